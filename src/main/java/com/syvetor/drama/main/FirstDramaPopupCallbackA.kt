/*
 * Tracks a popup button event for the first drama, but only when the popup result is true; a false
 * result sends nothing.
 */
package com.syvetor.drama.main

import unnamed.DramaItem
import unnamed.SensorsTracker
import unnamed.StringDecoder

/**
 * The drama item is captured at construction and attached to every event this instance sends.
 */
class FirstDramaPopupCallbackA(
    private val firstDrama: DramaItem
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            SensorsTracker.trackPopupButton(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                firstDrama
            )
        }
    }
}
