/*
 * Single-method interface, so a Kotlin lambda can serve as a cancel handle.
 */
package unnamed

/** 取消尚未执行的跳转 */
fun interface CancelCallback {
    fun cancel()
}
