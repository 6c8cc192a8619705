/*
 * Wraps one ad position in an AdDisplayController. Each successful load is reported to the
 * onLoaded callback given at construction, and each load error schedules another request on the
 * main thread after RETRY_DELAY_MS. The controller is built once in init and reused by requestAd
 * and showAd, and getAdData reads its current AdInfo.
 */
package com.syvetor.drama.a

import android.app.Activity
import android.os.Handler
import android.os.Looper
import unnamed.AdDisplayController
import unnamed.AdInfo
import unnamed.AdListenerAdapter
import unnamed.AdParams
import unnamed.AppUtils2

class AHighEcpmDramaA(
    var posId: String,
    var onLoaded: ((AHighEcpmDramaA) -> Unit)
) {

    private var adListener: AdListenerAdapter? = null

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var adController: AdDisplayController

    /**
     * The listener goes into params before the controller is created, because the controller is
     * only ever given params.
     */
    init {
        val params = AdParams()
        params.context = AppUtils2.getApplication()
        params.posId = posId
        params.autoRequest = true
        params.listener = object : AdListenerAdapter() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onLoaded(this@AHighEcpmDramaA)
            }

            override fun onAdError(message: String?) {
                super.onAdError(message)
                // 加载失败后延时重新请求
                handler.postDelayed({
                    requestAd()
                }, RETRY_DELAY_MS)
            }
        }
        adController = AdDisplayController(params)
    }

    fun getAdData(): AdInfo? {
        return adController.adInfo
    }

    fun requestAd() {
        adController.showWithDefaultTimeout()
    }


    fun showAd(activity: Activity) {
        adController.show(activity)
        adController.showWithDefaultTimeout()
    }

    companion object {
        private const val RETRY_DELAY_MS: Long = 60 * 1000
    }
}
