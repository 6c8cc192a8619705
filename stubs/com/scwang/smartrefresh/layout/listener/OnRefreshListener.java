// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Called once the user has pulled the content down past the header and let go. */
public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
