/*
 * Stand-in for the host device-identifier service (MSA OAID/CDID and id encoding) behind
 * ComponentManager.getMdidProvider(). No identifier service is reachable in this build:
 * ids are passed through unencoded and no OAID/CDID is known.
 */
package com.syvetor.hostservice

import com.syvetor.basis.componentprovider.IMdidProvider
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean

class DeviceIdStandIn : IMdidProvider {

    override fun encodeId(deviceId: String?): String = deviceId ?: ""

    override fun getMdidInfo(): MdidInfoBean = MdidInfoBean(null, null)
}
