/*
 * Three Java-callable aliases that pass the context and message unchanged to
 * DeniedNotifier.notifyDenied, so any null handling happens there.
 */
package unnamed

import android.content.Context

/**
 * 以 Toast 显示提示信息 (见 [DeniedNotifier]).
 */
object MessageHelper {

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        DeniedNotifier.notifyDenied(context, message)
    }

    @JvmStatic
    fun showMessage(context: Context?, message: String?) {
        showToast(context, message)
    }

    @JvmStatic
    fun show(context: Context?, message: String?) {
        showToast(context, message)
    }
}
