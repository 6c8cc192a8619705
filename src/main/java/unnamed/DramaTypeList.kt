/*
 * A heat type, a tab name and a drama list. name and items read and write typeName and dramaItems,
 * and two type aliases name this same class.
 */
package unnamed

/** 按热度类型分组的剧集列表（首页各 Tab） */
class DramaTypeList {
    var type: Int = 0
    var typeName: String? = null
    var dramaItems: List<DramaItem>? = null

    /** Tab 名称 */
    var name: String?
        get() = typeName
        set(value) {
            typeName = value
        }

    var items: List<DramaItem>?
        get() = dramaItems
        set(value) {
            dramaItems = value
        }
}

typealias DramaItem2 = DramaTypeList

typealias DramaTypeListHeat = DramaTypeList
