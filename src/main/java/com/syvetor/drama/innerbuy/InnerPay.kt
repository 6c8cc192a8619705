/*
 * Singleton wrapper over member purchases. queryCommodityList hands DataCenter's member goods list
 * straight to the caller. pay sends a one-unit order for a commodity id to the inner-buy service
 * obtained from ComponentManager. The service's two JSON callbacks are adapted into the caller's
 * string callbacks: a non-null result produces a success string, while a null result and every
 * status report go to failCallback.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.drama.datacenter.DataCenter

import org.json.JSONObject

import unnamed.BooleanCallback
import unnamed.StringDecoder
import unnamed.UserInfo2 as UserInfo

class InnerPay private constructor() {

    companion object {

        private val lazyInstance by lazy { InnerPay() }

        fun getInstance(): InnerPay {
            return lazyInstance
        }

        /**
         * A plain property getter would be named getInstance and clash with the function above, so
         * Java sees instanceValue() instead. Both return the same lazily built object.
         */
        @get:JvmName("instanceValue")
        val instance: InnerPay
            get() = lazyInstance
    }

    fun queryCommodityList(
        callback: BooleanCallback<List<UserInfo.MemberInfo.MemberGoods>?>
    ) {
        // The list is forwarded as delivered, so the callback can receive null.
        DataCenter.getInstance()
            .requestMemberGoodsConfigs { callback.onResult(it) }
    }

    fun pay(
        activity: Activity,
        commodityId: String,
        @ISyhInnerBuyService.PayMode payMode: Int,
        successCallback: BooleanCallback<String>,
        failCallback: BooleanCallback<String>
    ) {
        val service = ComponentManager.getService().getSyhInnerBuyService()
        val call = ISyhInnerBuyService.SyhInnerCall().apply {
            setCommodityId(commodityId)
            setCount(1)
        }

        // PayResultCallback takes the fail callback first, which is the reverse of this method's
        // parameter order.
        service.pay(
            activity, call, payMode, PayResultCallback(failCallback, successCallback),
            PayStatusCallback(failCallback)
        )
    }

    class PayResultCallback(
        private val failCallback: BooleanCallback<String>,
        private val successCallback: BooleanCallback<String>
    ) : BooleanCallback<JSONObject?> {

        override fun onResult(json: JSONObject?) {
            if (json != null) {
                // optString returns an empty string for a missing key, so success fires whenever
                // any JSON object arrives.
                val result = json.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                successCallback.onResult(result)
            } else {
                failCallback.onResult(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    class PayStatusCallback(
        private val failCallback: BooleanCallback<String>
    ) : BooleanCallback<JSONObject?> {

        /**
         * Every status report, with or without JSON, is passed to failCallback.
         */
        override fun onResult(json: JSONObject?) {
            if (json != null) {
                val result = json.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                failCallback.onResult(result)
            } else {
                failCallback.onResult(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
        }
    }

    /**
     * Linear scan that returns the first goods whose commodityId equals the argument, so later
     * duplicates are ignored. It returns null when none match.
     */
    private fun findCommodity(
        commodityId: String,
        list: List<UserInfo.MemberInfo.MemberGoods>
    ): UserInfo.MemberInfo.MemberGoods? {
        list.forEach {
            if (it.commodityId == commodityId) {
                return it
            }
        }
        return null
    }
}
