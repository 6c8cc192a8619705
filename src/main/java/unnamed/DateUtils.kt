package unnamed

/** 日期工具, 即 [DateUtils2]. */
typealias DateUtils = DateUtils2
