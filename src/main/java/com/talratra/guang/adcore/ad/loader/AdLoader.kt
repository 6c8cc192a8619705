package com.talratra.guang.adcore.ad.loader

import unnamed.AdInfo

/**
 * 广告源加载器：一次广告请求在某个广告源上的加载结果
 */
interface AdLoader {

    /** 已加载广告的信息（素材 id 等），未加载时为 null */
    fun lI1IlIi1I(): AdInfo?

    /** 已加载广告的 ecpm */
    fun ilIlI11i(): Double

    /** 广告源名称 */
    fun liilli1iI(): String?

    /** 广告网络 */
    fun I1IIii(): String?

    /** 是否已加载完成 */
    fun Il1IIi11l(): Boolean
}
