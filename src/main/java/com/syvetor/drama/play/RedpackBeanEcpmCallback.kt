/*
 * Tracks a redpack click. When a bean is present, it logs a module tap and then a popup name with
 * a decoded label, using the activity's drama item and module context. A null bean records
 * nothing.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class RedpackBeanEcpmCallback(
    private val activity: DramaPlayActivity
) : (ProgressRedpackBean?) -> Unit {

    override fun invoke(bean: ProgressRedpackBean?) {
        // 埋点-模块-点击/浮层-点击
        bean?.let {
            DramaTrackUtils.trackModuleTap(
                activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords
            )
            // 弹窗-名称
            DramaTrackUtils.trackPopupName(
                (activity.dramaItem),
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
    }
}
