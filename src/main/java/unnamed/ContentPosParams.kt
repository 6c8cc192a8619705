/*
 * Mutable holder; all four fields stay null until a caller sets them.
 */
package unnamed

/** 内容（资讯）位参数：内容位 id/名称、允许的频道与会话 */
class ContentPosParams {
    var posId: String? = null
    var posName: String? = null
    var channelIds: List<String>? = null
    var sessionId: String? = null
}
