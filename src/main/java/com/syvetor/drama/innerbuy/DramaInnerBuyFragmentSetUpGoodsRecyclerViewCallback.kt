/*
 * Passes an expiry time to the fragment's stay dialog, doing nothing while it is null.
 */
package com.syvetor.drama.innerbuy

class DramaInnerBuyFragmentSetUpGoodsRecyclerViewCallback(private val fragment: DramaInnerBuyFragment) : Function1<String, Unit> {
    override fun invoke(expireTime: String) {
        fragment.stayDialog?.setExpireTime(expireTime)
    }
}
