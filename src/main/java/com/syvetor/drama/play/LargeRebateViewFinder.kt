/*
 * Looks up double_it_red_envelope_view2 on every call and returns it as RadarRedPacketsView.
 */
package com.syvetor.drama.play

import com.syvetor.drama.R

internal class LargeRebateViewFinder(val activity: DramaPlayActivity) : () -> RadarRedPacketsView{
    override fun invoke(): RadarRedPacketsView {
        return activity.findViewById(R.id.double_it_red_envelope_view2)
    }
}
