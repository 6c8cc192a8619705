/*
 * Builds a Runnable that logs and then, if the activity is still alive, tracks the current drama,
 * posts MovieTicketEvent(0) on the default EventBus and shows the activity's upLevelDramaDialog.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaTrackUtils
import unnamed.ListLogger
import unnamed.MovieTicketEvent
import unnamed.StringDecoder
import kotlin.Function0 as ZeroArgFunction

class UpLevelDramaDialogRunnableInitializer(private val activity: DramaPlayActivity) : ZeroArgFunction<Runnable> {
    override fun invoke(): Runnable {
        return Runnable {
            ListLogger.log(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Skip tracking and the dialog once the activity is gone
            if (activity.isDestroyed) {
                return@Runnable
            }
            DramaTrackUtils.track(activity.dramaItem, activity.moduleName, activity.moduleOrder,
                activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            EventBus.getDefault().post(MovieTicketEvent(0))
            // The dialog is read from the activity when the Runnable runs, not when it is built.
            activity.upLevelDramaDialog.show()
        }
    }
}
