/*
 * Wraps a fragment with mutable paging and display state, and compares and hashes it by that state
 * alone, so holders of different fragments with equal state count as equal.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * Because every field is mutable, changing one after insertion into a hash set or map changes the
 * hash.
 */
class FragmentState(var fragment: Fragment) {
    var loaded = false
    var title: String? = null
    var pageSize = 0
    var totalCount = 0
    var currentPage = 0
    var position = 0

    // The fragment is not part of equality or the hash code.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FragmentState

        if (loaded != other.loaded) return false
        if (title != other.title) return false
        if (pageSize != other.pageSize) return false
        if (totalCount != other.totalCount) return false
        if (currentPage != other.currentPage) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares, using the usual multiplier of 31. A null
        // title contributes 0.
        var result = loaded.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + pageSize
        result = 31 * result + totalCount
        result = 31 * result + currentPage
        result = 31 * result + position
        return result
    }
}
