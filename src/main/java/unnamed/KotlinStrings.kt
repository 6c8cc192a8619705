package unnamed

/**
 * 文本判断.
 */
object KotlinStrings {

    /** 文本为 null, 空或只有空白时为 true. */
    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrBlank()
}
