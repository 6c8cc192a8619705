/*
 * Keeps one lazily created pool of four AHighEcpmDramaA positions that all share a single
 * onAdLoaded lambda, so a load on any position reaches every registered callback in the order they
 * were registered. Callers register and unregister through addCallback and removeCallback, trigger
 * every position with requestAllAds, and gather cached ads from all positions with getValidCaches.
 */
package com.syvetor.drama.a

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import unnamed.StringDecoder

/**
 * 预加载的高价广告位，任一广告位加载成功时通知所有回调
 */
class AHighEcpmPool private constructor() {
    companion object {
        private val INSTANCE: AHighEcpmPool by lazy { AHighEcpmPool() }

        fun getInstance(): AHighEcpmPool {
            return INSTANCE
        }
    }

    private val dramas = ArrayList<AHighEcpmDramaA>()
    private val callbacks = ArrayList<((AHighEcpmDramaA) -> Unit)>()

    /**
     * Reads the callbacks list at the moment of each load, so a load that happens while no
     * callback is registered is reported to nobody.
     */
    private val onAdLoaded = { drama: AHighEcpmDramaA ->
        callbacks.forEach {
            it(drama)
        }
    }

    /**
     * The positions are created when the instance is first obtained, so their controllers already
     * exist before any call to requestAllAds.
     */
    init {
        val drama1 = AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded)
        dramas.add(drama1)
        val drama2 = AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded)
        dramas.add(drama2)
        val drama3 = AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded)
        dramas.add(drama3)
        val drama4 = AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded)
        dramas.add(drama4)
    }

    fun requestAllAds() {
        dramas.forEach {
            it.requestAd()
        }
    }

    fun removeCallback(callback: ((AHighEcpmDramaA) -> Unit)) {
        callbacks.remove(callback)
    }

    fun addCallback(callback: ((AHighEcpmDramaA) -> Unit)) {
        callbacks.add(callback)
    }

    fun getValidCaches(): Set<ValidCache> {
        // sortedSetOf builds a TreeSet, so caches are ordered by ValidCache's comparison, and
        // entries that compare equal across positions are kept only once.
        val cacheSet = sortedSetOf<ValidCache>()
        dramas.forEach { drama ->
            //从缓存找该广告位的可用缓存
            val validCaches = ComponentManager.getAdInternalService().getAdStrategyService().getValidCacheList(drama.posId, 6)
            if (validCaches.isNotEmpty()) {
                cacheSet.addAll(validCaches)
            }
        }
        return cacheSet
    }

}
