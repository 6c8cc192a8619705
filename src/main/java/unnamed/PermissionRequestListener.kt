/*
 * Covers the start, grant, denial and already-granted outcomes of a permission request.
 */
package unnamed

/** 运行时权限申请的结果 */
interface PermissionRequestListener {
    fun onRequestStart()

    fun onAllowed()

    fun onRejected()

    fun onAlreadyGranted()
}
