/*
 * Reports that the host is unusable when the target fragment is null, detached or not added.
 */
package unnamed

import androidx.fragment.app.Fragment

fun Fragment.isHostInvalid(targetFragment: Fragment?): Boolean {
    targetFragment?.activity?.let {
        if (it.isDestroyed) return true
        if (targetFragment.isDetached) return true
        if (!targetFragment.isAdded) return true
        return false
    }
    // This is reached when the fragment or its activity is null.
    return true
}
