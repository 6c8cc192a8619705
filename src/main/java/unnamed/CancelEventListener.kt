package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** 收到取消事件时移除通知 */
class CancelEventListener(private val management: DramaNotificationManagement) : (Int) -> Unit {
    override fun invoke(type: Int) {
        DramaNotificationManagement.onCancelCallback(type)
    }
}
