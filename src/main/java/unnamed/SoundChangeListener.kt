/*
 * Function object bound to one DramaNotificationManagement that forwards each sound type to
 * onSoundChanged.
 */
package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** 声音提醒类型变化时刷新通知 */
class SoundChangeListener(private val management: DramaNotificationManagement) : (Int) -> Unit {
    override fun invoke(type: Int) {
        management.onSoundChanged(type)
    }
}
