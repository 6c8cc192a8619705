/*
 * Stand-in for the host ad network / ad mediation SDK (the ad provider behind
 * ComponentManager.getAdProvider()). No ad network is reachable in this build: every
 * ad load fails with onAdFailed, nothing is ever ready or cached, no placement is blocked; a loader's
 * ad info is empty (no ad id, no price).
 */
package com.syvetor.hostservice

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.IAdProvider
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import org.json.JSONObject
import unnamed.AdInfo
import unnamed.AdItem
import unnamed.AdListener
import unnamed.AdListenerAdapter
import unnamed.AdLoader
import unnamed.AdLoader2
import unnamed.AdParams
import unnamed.AdSlot

class AdNetworkStandIn : IAdProvider {

    override fun createAd(params: AdParams, listener: AdListenerAdapter?): AdLoader2 {
        params.listener = listener
        return NoAdLoader2(params)
    }

    override fun createAdLoader(params: AdParams): AdLoader2 = NoAdLoader2(params)

    override fun createAdLoader(params: AdParams, listener: AdListenerAdapter?): AdLoader2 = createAd(params, listener)

    override fun createByWid(activity: Activity?, tui: JSONObject?, listener: AdListenerAdapter?): AdLoader2 {
        val params = AdParams()
        params.activity = activity
        params.context = activity
        return createAd(params, listener)
    }

    override fun showSafely(activity: Activity?, tui: JSONObject?, component: AdLoader2?) {
        component?.show(activity)
    }

    override fun isAvailable(sourceId: String?): Boolean = false

    override fun createLoader(params: AdParams): AdLoader = NoAdLoader(params)

    override fun loadFeedAd(slot: AdSlot): AdItem = NoAdItem(slot)

    override fun getValidCaches(positionId: String?, adType: Int): List<ValidCache> = emptyList()

    override fun getValidCacheList(positionId: String?, adType: Int): List<ValidCache> = emptyList()

    override fun getAdStrategyService(): IAdProvider = this

    override fun isPlacementBlocked(placementId: String?): Boolean = false

    private class NoAdLoader2(params: AdParams) : AdLoader2(params) {
        override fun loadAd(activity: Activity?, params: AdParams?) {
        }

        override fun pauseAd(activity: Activity?) {
            failLater(adParams.listener)
        }

        override fun resumeAd(activity: Activity?) {
            failLater(adParams.listener)
        }

        override fun resetAd() {
        }

        override fun destroyAd() {
        }

        override fun stopAd() {
        }

        override fun showAd() {
        }

        override fun preloadAd() {
            failLater(adParams.listener)
        }

        override fun pauseLoadedAd() {
        }

        override fun isAdLoaded(): Boolean = false

        override fun getAdInfo(): AdInfo? = AdInfo()
    }

    private class NoAdLoader(private val params: AdParams) : AdLoader {
        override fun getParams(): AdParams = params

        override fun setListener(listener: AdListenerAdapter?) {
            params.listener = listener
        }

        override fun preload() {
            failLater(params.listener)
        }

        override fun request() {
            failLater(params.listener)
        }

        override fun fetch() {
            failLater(params.listener)
        }

        override fun loadAd() {
            failLater(params.listener)
        }

        override fun isReady(): Boolean = false

        override fun showIn(activity: Activity?) {
        }

        override fun pause() {
        }

        override fun resume() {
        }

        override fun close() {
        }

        override fun getAdInfo(): AdInfo? = AdInfo()
    }

    private class NoAdItem(private val slot: AdSlot) : AdItem {
        private var listener: AdListener? = null

        override fun getSlot(): AdSlot = slot

        override fun setAdListener(listener: AdListener?) {
            this.listener = listener
        }

        override fun show() {
            val target = listener ?: return
            mainHandler.post { target.onAdError(NO_AD_NETWORK) }
        }

        override fun bindActivity(activity: Activity?) {
        }

        override fun notifyVisibilityChanged() {
        }

        override fun pause() {
        }

        override fun resume() {
        }
    }

    companion object {
        const val NO_AD_NETWORK = "no ad network in this build"

        private val mainHandler = Handler(Looper.getMainLooper())

        private fun failLater(listener: AdListenerAdapter?) {
            if (listener != null) {
                mainHandler.post { listener.onAdFailed(NO_AD_NETWORK) }
            }
        }
    }
}
