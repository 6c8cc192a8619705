/*
 * Function wrapper: invoking it with a type forwards that value to the management's
 * onActiveVibrateChanged.
 */
package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** 离开应用后：通知仍在通知栏时以振动再提醒一次 */
class CancelEventListener(private val management: DramaNotificationManagement) : (Int) -> Unit {
    override fun invoke(type: Int) {
        management.onActiveVibrateChanged(type)
    }
}
