/*
 * A function object that passes a ready fragment and its refresh action to the owning
 * TabBaiduNewsItemFragment; either argument may be null.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.syvetor.drama.review.TabBaiduNewsItemFragment

/** 资讯频道页面创建完成后放入 Tab 页 */
class DpFragmentCallback(private val fragment: TabBaiduNewsItemFragment) : (Fragment?, Runnable?) -> Unit {
    override fun invoke(dpFragment: Fragment?, refresh: Runnable?) {
        fragment.onDpFragmentReady(dpFragment, refresh)
    }
}
