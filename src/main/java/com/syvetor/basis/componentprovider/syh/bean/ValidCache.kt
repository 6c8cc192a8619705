/*
 * Mutable cache entry sorted by descending ecpm, so entries with ecpm 3.0 and 5.0 sort 5.0 first;
 * equal ecpm falls back to adId, with null treated as an empty string.
 */
package com.syvetor.basis.componentprovider.syh.bean

/**
 * 广告位上一条仍在有效期内的广告缓存；按 ecpm 从高到低排序
 */
class ValidCache(
    @JvmField var adId: String?,
    @JvmField var ecpm: Double,
    @JvmField var value: String?
) : Comparable<ValidCache> {

    override fun compareTo(other: ValidCache): Int {
        val byEcpm = other.ecpm.compareTo(ecpm)
        if (byEcpm != 0) {
            return byEcpm
        }
        return (adId ?: "").compareTo(other.adId ?: "")
    }
}
