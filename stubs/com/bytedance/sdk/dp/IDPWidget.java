// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/** A content page (drama player, video feed or news feed), shown through its Fragment. */
public interface IDPWidget {

    Fragment getFragment();

    void refresh();

    void backRefresh();

    void seekTo(long position);

    void scrollToTop();

    boolean canBackPress();

    void destroy();

    void setCurrentDramaIndex(int index);

    int getCurrentDramaIndex();

    void setCurrentPage(int page);
}
