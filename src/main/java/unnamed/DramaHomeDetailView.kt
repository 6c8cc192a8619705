/*
 * Receives the drama lists grouped by heat type for one home tab.
 */
package unnamed

/** 首页某一热度类型下的剧集列表 */
interface DramaHomeDetailView {
    fun allDramaListByHeatTypeCallback(dramaList: List<DramaTypeList>)
}
