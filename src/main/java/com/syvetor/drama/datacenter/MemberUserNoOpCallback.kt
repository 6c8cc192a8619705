/*
 * Boolean callback that discards its value and does nothing.
 */
package com.syvetor.drama.datacenter

internal object MemberUserNoOpCallback : ((Boolean) -> Unit) {

    override fun invoke(value: Boolean) {
    }
}
