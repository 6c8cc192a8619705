/*
 * Injects two fragment arguments into DramaInnerBuyFragmentB, reading them from its arguments
 * bundle by keys produced with StringDecoder.decode.
 */
package com.syvetor.drama.innerbuy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import unnamed.StringDecoder

// ARouter finds this injector by the fragment's class name plus "$$ARouter$$Autowired"
class `DramaInnerBuyFragmentB$$ARouter$$Autowired`:ISyringe {
    private var serializationService:SerializationService?=null

    override fun inject(target: Any?) {
        // Looks up the serialization service on every injection; the two reads below never use it.
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val fragment=target as DramaInnerBuyFragmentB

        // Throws if arguments is null; a missing key keeps the field's current value.
        fragment.activityPageEntry = fragment.arguments!!.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),fragment.activityPageEntry)
        fragment.isNewUser = fragment.arguments!!.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()),fragment.isNewUser)
    }


}
