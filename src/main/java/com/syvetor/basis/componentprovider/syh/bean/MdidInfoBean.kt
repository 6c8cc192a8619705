/*
 * Immutable pair of nullable oaid and cdid strings, with plain getters.
 */
package com.syvetor.basis.componentprovider.syh.bean

/**
 * 移动安全联盟设备标识
 */
class MdidInfoBean(
    private val oaid: String?,
    private val cdid: String?
) {
    fun getOaid(): String? = oaid

    fun getCdid(): String? = cdid
}
