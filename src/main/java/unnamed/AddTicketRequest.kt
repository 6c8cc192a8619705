/*
 * A mutable request body in which the numbers default to 0 and the strings to null.
 */
package unnamed

/**
 * 增加观影券 (解锁剧集) 的请求参数.
 */
class AddTicketRequest {
    var dramaId: String? = null
    var episodeIndex: Int = 0
    var episodeCount: Int = 0
    var source: String? = null
    var adType: Int = 0
}
