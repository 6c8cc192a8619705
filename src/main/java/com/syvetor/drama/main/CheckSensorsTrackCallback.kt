/*
 * Single shared listener that records activity state only when the key equals the home route path.
 */
package com.syvetor.drama.main

import com.syvetor.drama.constant.DramaRouterPath
import unnamed.SensorsEventTracker

object CheckSensorsTrackCallback : (String) -> Unit {
    override fun invoke(key: String) {
        if (key == DramaRouterPath.getHomePath()) {
            SensorsEventTracker.trackActivityState()
        }
    }
}
