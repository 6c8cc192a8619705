/*
 * Base of all debug panel items; each subtype supplies its display title.
 */
package com.talratra.guang.debugtools.model.subitem;

/**
 * 调试面板中的一项
 */
public abstract class DebugModelItem {

    public abstract String getTitle();
}
