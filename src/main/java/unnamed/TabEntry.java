/*
 * Stores a title and a typed Fragment for one tab; overriding getFragment also serves TabPage's
 * default fragment(), which calls it.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * 标题 + 页面 的 Tab 项
 */
public class TabEntry<T extends Fragment> implements TabPage {
    private final String title;
    private final T fragment;

    public TabEntry(String title, T fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public T getFragment() {
        return fragment;
    }
}
