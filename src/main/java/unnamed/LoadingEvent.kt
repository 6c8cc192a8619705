package unnamed

/** 播放页加载提示，code == -1 时显示 message 并自动隐藏 */
class LoadingEvent {
    var code: Int = 0
    var message: String? = null
}
