/*
 * A single object usable as an (Int) -> Unit function that passes each type to
 * DramaNotificationManagement.onCancelCallback.
 */
package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** 通知栏关闭按钮之后的事件：移除通知 */
object RouterEventListener : (Int) -> Unit {
    override fun invoke(type: Int) {
        DramaNotificationManagement.onCancelCallback(type)
    }
}
