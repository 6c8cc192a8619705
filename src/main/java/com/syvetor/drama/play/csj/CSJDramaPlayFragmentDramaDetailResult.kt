/*
 * Success callback for a drama-detail request: it dismisses through the play callback, tracks a
 * module-enter event and posts MovieTicketEvent(1) on the default EventBus. For a non-null episode
 * it then reports either unlock success or load complete.
 */
package com.syvetor.drama.play.csj

import com.syvetor.drama.util.UserGroupTestManager
import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MovieTicketEvent

class CSJDramaPlayFragmentDramaDetailResult(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem
) : Function1<DramaItem.Episode?, Unit> {
    override fun invoke(episode: DramaItem.Episode?) {
        fragment.dramaPlayCallBack?.onDismiss()
        DramaTrackUtils.trackModuleEnter(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
        EventBus.getDefault().post(MovieTicketEvent(1))
        // The branches differ only in when the widget index is set. For a locked episode 3, the
        // test group moves the widget to 3 before onUnlockSuccess, and other users only get
        // onUnlockSuccess.
        if (UserGroupTestManager.getInstance().isTestGroup) {
            // A null episode skips the index update and both callbacks.
            episode?.let{
                // episodeIndex is narrowed with toInt().
                fragment.gzDPWidget?.setCurrentDramaIndex(it.episodeIndex.toInt())
                if(it.locked){
                    fragment.dramaPlayCallBack?.onUnlockSuccess(it)
                } else {
                    fragment.dramaPlayCallBack?.onLoadComplete()
                }
            }
        } else {
            episode?.let {
                if (it.locked) {
                    fragment.dramaPlayCallBack?.onUnlockSuccess(it)
                } else {
                    fragment.gzDPWidget?.setCurrentDramaIndex(it.episodeIndex.toInt())
                    fragment.dramaPlayCallBack?.onLoadComplete()
                }
            }
        }
    }
}
