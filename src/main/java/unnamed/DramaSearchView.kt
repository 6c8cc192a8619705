/*
 * Search page contract covering results, suggestions, the mutable search history and two
 * recommendation lists.
 */
package unnamed

/** 搜索页 */
interface DramaSearchView {
    fun searchDramaResultCallback(data: List<DramaItem>)

    fun searchDramaTipCallback(data: List<DramaItem>)

    fun searchRecordListCallback(data: MutableList<String>)

    fun guestYouLikeDramaListCallback(data: List<DramaItem>)

    fun allSeeDramaListCallback(data: List<DramaItem>)
}
