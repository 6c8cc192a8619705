/*
 * Holds one mutable route address; null until it is set.
 */
package unnamed

/** 主页面要加载的页面（路由地址） */
class PageInfo {
    var url: String? = null
}
