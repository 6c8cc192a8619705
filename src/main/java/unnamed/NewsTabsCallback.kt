/*
 * Function object for the tab-list callback. A null list becomes an empty one, so onTabsLoaded
 * never receives null.
 */
package unnamed

import com.syvetor.drama.review.TabBaiduNewsFragment

/** 资讯频道列表返回后建立 Tab */
class NewsTabsCallback(private val fragment: TabBaiduNewsFragment) : (List<*>?) -> Unit {
    override fun invoke(tabs: List<*>?) {
        fragment.onTabsLoaded(tabs ?: emptyList<Any>())
    }
}
