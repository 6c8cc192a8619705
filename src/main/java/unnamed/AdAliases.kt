package unnamed

// 同一类型在调用处的其它名字

/** 广告请求的广告位参数 */
typealias AdRequestInfo = AdOptions

/** 单次展示的广告配置 */
typealias AdConfigBuilder = AdConfig

/** 播放页的广告位控制器 */
typealias AdWorker = AdDisplayController

/** 播放页的广告位参数 */
typealias AdWorkerParams = AdParams

/** 只关心部分回调的广告监听 */
typealias SimpleAdListener = AdListenerAdapter

/** 广告展示失败信息 */
typealias AdErrorInfo = ResultInfo
