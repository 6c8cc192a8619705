/*
 * One group in a debug panel: a title, an optional action run when the title is clicked, and an
 * ordered list of items. Groups are created through the two factory methods and filled with
 * chained appendItem calls. getItems exposes a read-only view of the list.
 */
package com.talratra.guang.debugtools.model;

import android.content.Context;

import com.talratra.guang.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 调试面板中的一组调试项；带点击动作的分组点击标题即执行动作
 */
public class DebugModel {

    private final Context context;
    private final String title;
    private final Runnable clickAction;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(Context context, String title, Runnable clickAction) {
        this.context = context;
        this.title = title;
        this.clickAction = clickAction;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(context, title, null);
    }

    public static DebugModel newDebugModel(Context context, String title, Runnable clickAction) {
        return new DebugModel(context, title, clickAction);
    }

    /**
     * Null items are skipped, so a chain can pass optional items without checking them. Returns
     * this for chaining.
     */
    public DebugModel appendItem(DebugModelItem item) {
        if (item != null) {
            items.add(item);
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null for groups created without an action.
     */
    public Runnable getClickAction() {
        return clickAction;
    }

    public List<DebugModelItem> getItems() {
        // A read-only view backed by the live list: items appended later show through, but callers
        // cannot add or remove items.
        return Collections.unmodifiableList(items);
    }
}
