/*
 * Adapts a Boolean callback to a nullable-Boolean one and forwards the negated value, so null is
 * never passed.
 */
package com.syvetor.drama.datacenter

internal class IsWeakNoYipCallback(
    private val callback: ((Boolean?) -> Unit)
) : ((Boolean) -> Unit) {

    override fun invoke(isFree: Boolean) {
        if (isFree) {
            this.callback.invoke(false)
        } else {
            this.callback.invoke(true)
        }
    }
}
