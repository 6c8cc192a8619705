/*
 * Single-method source of the Fragment that shows info content.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * 资讯页面的加载器：提供展示资讯内容的页面
 */
public interface InfoLoader {
    Fragment getFragment();
}
