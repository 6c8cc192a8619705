/*
 * Each ad kind carries a fixed int code from 1 to 8, and ERROR carries -1.
 */
package com.syvetor.basis.componentprovider.syh.bean

/**
 * 广告信息里的广告类型
 */
enum class AInfoAdSourceType(val type: Int) {
    SPLASH(1),
    BANNER(2),
    FEED(3),
    INTERACTION(4),
    FULL_VIDEO(5),
    REWARD_VIDEO(6),
    NOTIFICATION(7),
    OTHER(8),
    ERROR(-1)
}
