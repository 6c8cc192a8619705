/*
 * Hands onAdShow the presenter's current ad id, or an empty string when it has none.
 */
package com.syvetor.drama.play

class RadarRedpackTrack1(private val activity: DramaPlayActivity) : ((String) -> Unit) -> Unit {
    override fun invoke(onAdShow: (String) -> Unit) {
        // The cast throws unless presenter is a DramaPlayPresenter.
        onAdShow((activity.presenter as DramaPlayPresenter).getCurrentAdId() ?: "")
    }
}
