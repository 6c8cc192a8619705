/*
 * Shortens text longer than maxLength to maxLength minus three characters plus a decoded suffix.
 */
package unnamed

/**
 * 文本截断工具
 */
object TextTruncator {

    /**
     * 超过最大长度时截断文本并追加后缀
     */
    fun truncate(text: String, maxLength: Int): String {
        if (text.length > maxLength) {
            // When text is too long, maxLength must be at least 3; a smaller value makes substring
            // throw.
            val truncated = text.substring(0, maxLength - 3)
            return truncated + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        return text
    }
}
