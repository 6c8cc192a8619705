/*
 * Ad types a source can return, with OTHER and ERROR covering anything else.
 */
package com.talratra.guang.adcore.global

/**
 * 广告源返回的广告类型
 */
enum class AdSourceType {
    SPLASH,
    BANNER,
    FEED,
    INTERACTION,
    FULL_VIDEO,
    REWARD_VIDEO,
    NOTIFICATION,
    OTHER,
    ERROR
}
