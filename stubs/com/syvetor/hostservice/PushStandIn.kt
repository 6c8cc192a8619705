/*
 * Stand-in for the host push service (push SDK registration) behind
 * ComponentManager.getPushService(). No push channel is reachable in this build: init registers nothing.
 */
package com.syvetor.hostservice

import android.app.Application
import com.syvetor.basis.componentprovider.push.IPushService

class PushStandIn : IPushService {

    override fun init(application: Application?) {
    }
}
