package unnamed

/** 提现引导分组查询的回调类型 */
object GuideType {
    /** 只查询分组，不处理结果 */
    @JvmField
    val DEFAULT: (Boolean) -> Unit = {}
}
