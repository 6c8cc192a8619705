package unnamed

/** 应用工具, 即 [AppUtils2]. */
typealias AppUtils = AppUtils2
