/*
 * Log categories that can be switched on one by one; AdConfig holds an array of them.
 */
package com.talratra.guang.base.log;

/**
 * 可单独开关的日志类别
 */
public enum LogConfigE {
    AD_LOAD,
    AD_LOADER_INTERCEPT,
    AD_SOURCE,
    AD_STAT_UPLOAD_TAG,
    AD_STATIST_LOG,
    BEHAVIOR,
    HIGH_ECPM,
    INNER_SENSORS_DATA,
    NET_REQUEST,
    PUSH,
    RECORD_AD_SHOW_COUNT,
    USER_TAG,
    WIND_CONTROL
}
