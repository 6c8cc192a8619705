package com.talratra.guang.adcore.ad.loader

import unnamed.AdInfo

/**
 * 广告源加载器：一次广告请求在某个广告源上的加载结果
 */
interface AdLoader {

    /** 已加载广告的信息（素材 id 等），未加载时为 null */
    fun getAdInfo(): AdInfo?

    /** 已加载广告的 ecpm */
    fun getEcpm(): Double

    /** 广告源名称 */
    fun getSourceName(): String?

    /** 广告网络 */
    fun getAdNetwork(): String?

    /** 是否已加载完成 */
    fun isLoaded(): Boolean
}
