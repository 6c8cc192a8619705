// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served here: only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item that tells which of several item layouts it is shown in. */
public interface MultiItemEntity {
    int getItemType();
}
