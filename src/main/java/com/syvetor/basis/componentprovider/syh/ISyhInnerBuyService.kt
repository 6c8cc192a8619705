/*
 * Contract for starting an in-app purchase with an activity, a SyhInnerCall that names the
 * commodity and count, a PayMode value and two callbacks. PayMode is a source-retained IntDef that
 * admits only PAY_MODE_WECHAT (1) and PAY_MODE_ALIPAY (2), so lint flags other ints at call sites.
 */
package com.syvetor.basis.componentprovider.syh

import android.app.Activity
import androidx.annotation.IntDef
import org.json.JSONObject
import unnamed.BooleanCallback

/**
 * 应用内购买（会员）支付服务
 */
interface ISyhInnerBuyService {

    /**
     * 发起支付：resultCallback 收到支付结果（成功时为订单信息，失败时为 null），
     * statusCallback 收到支付未完成时的状态信息
     */
    fun pay(
        activity: Activity,
        call: SyhInnerCall,
        @PayMode payMode: Int,
        resultCallback: BooleanCallback<JSONObject?>,
        statusCallback: BooleanCallback<JSONObject?>
    )

    @IntDef(PAY_MODE_ALIPAY, PAY_MODE_WECHAT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayMode

    /**
     * 一次购买请求：商品与数量
     */
    class SyhInnerCall {
        private var commodityId: String? = null
        /**
         * Stays 1 when setCount is never called; setCount does no range check, so zero or negative
         * counts are kept as given.
         */
        private var count: Int = 1

        fun setCommodityId(commodityId: String?) {
            this.commodityId = commodityId
        }

        fun getCommodityId(): String? = commodityId

        fun setCount(count: Int) {
            this.count = count
        }

        fun getCount(): Int = count
    }

    companion object {
        const val PAY_MODE_WECHAT = 1
        const val PAY_MODE_ALIPAY = 2
    }
}
