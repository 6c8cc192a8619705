/*
 * Returns one int position for the top of the drama list area.
 */
package unnamed

/** 首页 Tab：提供剧集列表区域的顶部位置，供新手提示定位 */
interface DramaDataProvider {
    fun getDramaDataTop(): Int
}
