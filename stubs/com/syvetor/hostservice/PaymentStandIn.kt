/*
 * Stand-in for the host in-app purchase (membership payment) service behind
 * ComponentManager.getSyhInnerBuyService(). No payment channel is reachable in this build:
 * every payment answers "unpaid" (the result callback receives null).
 */
package com.syvetor.hostservice

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import org.json.JSONObject
import unnamed.BooleanCallback

class PaymentStandIn : ISyhInnerBuyService {

    override fun pay(
        activity: Activity,
        call: ISyhInnerBuyService.SyhInnerCall,
        payMode: Int,
        resultCallback: BooleanCallback<JSONObject?>,
        statusCallback: BooleanCallback<JSONObject?>
    ) {
        Handler(Looper.getMainLooper()).post { resultCallback.onResult(null) }
    }
}
