/*
 * Looks up the activity's drama balance view by id on every call.
 */
package com.syvetor.drama.play

import com.syvetor.drama.R

internal class DramaBalanceViewFinder(val activity:DramaPlayActivity) : () -> DramaBalanceView2{
    override fun invoke(): DramaBalanceView2 {
        return activity.findViewById(R.id.drama_balance_view)
    }
}
