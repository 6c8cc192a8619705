/*
 * A callback that ignores the Int it receives and does nothing.
 */
package com.syvetor.drama.datacenter

object RequestIndexCallback : (Int) -> Unit {
    override fun invoke(dramaItems: Int) {
    }
}
