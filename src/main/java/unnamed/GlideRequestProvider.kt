package unnamed

import android.app.Activity
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideRequestProvider {

    val instance: GlideRequestProvider
        get() = this
    /**
     * Returns a RequestManager, bound to the application when given an Activity.
     *
     * @param context Application or Activity context
     */
    fun getRequestManager(context: Context): RequestManager {
        return if (context is Activity) {
            val requestManager: RequestManager = Glide.with(context.application)
            requestManager
        } else {
            Glide.with(context)
        }
    }
}
