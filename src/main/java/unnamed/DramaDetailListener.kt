/*
 * Base listener whose methods all have defaults, so subclasses override only the events they need.
 * isEpisodeBlocked returns false unless it is overridden, so by default no episode counts as
 * locked.
 */
package unnamed

/**
 * 短剧详情播放组件的事件：解锁请求、是否锁定某集、播放进度与状态
 */
abstract class DramaDetailListener {

    /** 解锁结果回调给播放组件 */
    interface AdCallback {
        fun onDramaRewardArrived()
    }

    /** 用户点击了锁定的剧集，解锁成功后调用 callback */
    open fun onUnlockRequest(script: DramaScript?, callback: AdCallback?, param: Map<String, Any?>?) {
    }

    /** 第 index 集是否锁定 */
    open fun isEpisodeBlocked(script: DramaScript?, index: Int, param: Map<String, Any?>?): Boolean {
        return false
    }

    open fun onVideoStarted(param: Map<String, Any?>?) {
    }

    open fun onVideoPaused(param: Map<String, Any?>?) {
    }

    open fun onVideoResumed(param: Map<String, Any?>?) {
    }

    open fun onVideoProgress(duration: Int, param: Map<String, Any?>?) {
    }

    open fun onPlayTimeUpdated(duration: Int, position: Long) {
    }

    open fun onEpisodeFinished(param: Map<String, Any?>?) {
    }
}
