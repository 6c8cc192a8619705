package com.hh.pangle.loader

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import unnamed.DramaDetailListener

/**
 * 把穿山甲短剧详情组件的事件转给应用的 DramaDetailListener
 */
class DramaListenerAdapter(private val detailListener: DramaDetailListener?) : IDPDramaListener() {

    override fun isNeedBlock(drama: DPDrama?, index: Int, params: MutableMap<String, Any>?): Boolean {
        return detailListener?.isEpisodeBlocked(DramaLoader.fromDpDrama(drama), index, params) ?: false
    }

    override fun showAdIfNeeded(drama: DPDrama?, callback: Callback?, params: MutableMap<String, Any>?) {
        detailListener?.onUnlockRequest(
            DramaLoader.fromDpDrama(drama),
            object : DramaDetailListener.AdCallback {
                override fun onDramaRewardArrived() {
                    callback?.onDramaRewardArrived()
                }
            },
            params
        )
    }

    override fun onDPVideoPlay(params: MutableMap<String, Any>?) {
        detailListener?.onVideoStarted(params)
    }

    override fun onDPVideoPause(params: MutableMap<String, Any>?) {
        detailListener?.onVideoPaused(params)
    }

    override fun onDPVideoContinue(params: MutableMap<String, Any>?) {
        detailListener?.onVideoResumed(params)
    }

    override fun onDPVideoCompletion(params: MutableMap<String, Any>?) {
        detailListener?.onEpisodeFinished(params)
    }

    override fun onDurationChange(current: Long) {
        detailListener?.onPlayTimeUpdated((current / 1000).toInt(), current)
    }
}
