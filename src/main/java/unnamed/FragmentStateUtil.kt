/*
 * Any single failed condition returns true, and the null check runs first, so a null fragment
 * returns true without being touched.
 */
package unnamed

import androidx.fragment.app.Fragment

/** Fragment 是否已不可用（未添加、已分离或正在移除） */
object FragmentStateUtil {
    @JvmStatic
    fun isDetached(fragment: Fragment?): Boolean {
        return fragment == null || !fragment.isAdded || fragment.isDetached || fragment.isRemoving || fragment.activity == null
    }
}
