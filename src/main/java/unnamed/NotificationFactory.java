/*
 * Base class for building download listeners. downloadCallback is set through the setter, may stay
 * null, and is visible to subclasses that implement createListener.
 */
package unnamed;

import android.app.Activity;

/**
 * 为下载任务创建 (带通知的) 下载监听器.
 */
public abstract class NotificationFactory {

    protected DownloadCallback downloadCallback;

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public abstract DownloadListener createListener(CacheKey cacheKey, Activity activity);
}
