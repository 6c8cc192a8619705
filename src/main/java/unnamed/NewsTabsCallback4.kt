/*
 * Function object for the tab-list callback. A null list becomes an empty one, so onTabsLoaded
 * never receives null.
 */
package unnamed

import com.syvetor.drama.review.TabBaiduNewsFragment4

/** 资讯频道列表返回后建立 Tab */
class NewsTabsCallback4(private val fragment: TabBaiduNewsFragment4) : (List<*>?) -> Unit {
    override fun invoke(tabs: List<*>?) {
        fragment.onTabsLoaded(tabs ?: emptyList<Any>())
    }
}
