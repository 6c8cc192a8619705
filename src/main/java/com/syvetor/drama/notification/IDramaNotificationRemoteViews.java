/*
 * Base RemoteViews for a persistent notification that also carries ids and titles of the drama and
 * push being shown. Subclasses implement loadDramaItem and report through the callback whether
 * there is content. The public string fields start empty until callers set them.
 */
package com.syvetor.drama.notification;

import android.widget.RemoteViews;

import unnamed.BooleanCallback;

/**
 * 常驻通知的 RemoteViews：除界面外还带着当前展示的剧集及推送信息，供点击/关闭埋点使用。
 */
public abstract class IDramaNotificationRemoteViews extends RemoteViews {
    public String dramaCode = "";
    public String subTitle = "";
    public String transientKey = "";
    public String pushId = "";
    public String pushTaskId = "";
    public String pushTitle = "";

    public IDramaNotificationRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /**
     * 载入要展示的剧集，结果通过 callback 返回是否有可展示的内容。
     */
    public abstract void loadDramaItem(BooleanCallback<Boolean> callback);
}
