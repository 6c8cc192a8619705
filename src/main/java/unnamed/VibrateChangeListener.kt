/*
 * Function object bound to one DramaNotificationManagement that forwards each vibrate type to
 * onVibrateChanged.
 */
package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** 振动提醒类型变化时刷新通知 */
class VibrateChangeListener(private val management: DramaNotificationManagement) : (Int) -> Unit {
    override fun invoke(type: Int) {
        management.onVibrateChanged(type)
    }
}
