package unnamed;

import androidx.fragment.app.Fragment;

/**
 * ViewPager 中的一页：标题与页面 Fragment（实现 getFragment 或 fragment 其中之一即可）
 */
public interface TabPage {
    String title();

    default Fragment getFragment() {
        return fragment();
    }

    default Fragment fragment() {
        return getFragment();
    }
}
