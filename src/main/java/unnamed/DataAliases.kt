package unnamed

// 同一类型在调用处的其它名字

/** 短剧剧本（列表项） */
typealias ItemKey = DramaScript

/** 短剧剧本（分页列表项） */
typealias PageItem = DramaScript

/** 播放页赚钱进度（首页数据接口） */
typealias HomeResponse = EarnProgressResult

/** 首页数据接口的解析结果 */
typealias DramaResult = ResultModel

/** 播放页影票余额（解锁时附带的余额信息） */
typealias MovieTicketCallback = MovieTicketBalance

/** 用户信息 */
typealias UserInfo = UserInfo2

/** 短剧（含剧集列表） */
typealias DramaInfo = DramaItem
