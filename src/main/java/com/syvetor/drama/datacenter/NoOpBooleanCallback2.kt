/*
 * A second callback that ignores the load result and does nothing.
 */
package com.syvetor.drama.datacenter

object NoOpBooleanCallback2 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }

}
