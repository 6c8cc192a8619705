/*
 * Immutable event whose status property always returns the value of type.
 */
package unnamed

/** 播放页暂停(0)/恢复(1)视频的通知 */
class MovieTicketEvent(eventType: Int) {
    val type: Int = eventType
    val status: Int get() = type
}
