/*
 * Lifecycle hook that shows a FloatWebView popup when certain activities resume. Only
 * onActivityResumed does anything. It shows the popup for activities the controller reports as
 * opened, or for BaseTitleBarActivity subclasses whose class name contains a decoded marker.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.syvetor.basis.base.activity.BaseTitleBarActivity

class PopupLifecycleCallbacks(private val popupController: FloatWebView) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (popupController.isActivityOpened(activity)) {
            popupController.show(activity)
            return
        }

        // This is reached only when the controller does not track the activity, and the name match
        // ignores case.
        if (activity is BaseTitleBarActivity && activity.javaClass.name.contains(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)) {
            popupController.show(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
