/*
 * Tracks a popup button click with the activity's drama item, module context and two decoded
 * labels. The bean is never read, so the click is logged even when it is null.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class RedpackBeanTrackCallback(
    private val activity: DramaPlayActivity
) : (ProgressRedpackBean?) -> Unit {

    override fun invoke(bean: ProgressRedpackBean?) {
        // 埋点-弹窗-点击
        DramaTrackUtils.trackPopupButtonClick(
            activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

}
