package unnamed

import com.alibaba.fastjson.annotation.JSONField

/**
 * 启动记录: 上次启动时间, 今日与累计启动次数 (以 JSON 存在 [AppUsageStore] 中).
 */
class LaunchRecord {
    var lastTime: Long = 0L
    var todayCount: Int = 0
    var totalCount: Int = 0

    /** 累计启动次数. */
    val count: Int
        @JSONField(serialize = false)
        get() = totalCount
}

/** 启动统计, 与 [LaunchRecord] 结构相同. */
typealias LaunchStats = LaunchRecord
