/*
 * Keeps one process-wide download manager that picks its backend once and forwards every
 * DownloadServiceBridge call to it unchanged. The choice between ServiceDownloader and
 * DefaultServiceDownloader is read from DownloaderConfig when the holder class first initializes,
 * on the first getInstance call. Changing the config after that point has no effect for the rest
 * of the process. No method adds checks or state of its own, so the behaviour for bad ids, null
 * contexts or a service that is not bound is whatever the chosen delegate does.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/** 下载管理器，按配置选择具体的下载实现并将调用转发给它。 */
public class DownloadManager2 implements DownloadServiceBridge {

    /**
     * Returns the delegate as a connection listener only when the service-based backend was
     * selected; with DefaultServiceDownloader the caller gets null and must handle it.
     */
    public static FileDownloadServiceBinder.ConnectionListener getConnectionListener() {
        if (getInstance().delegate instanceof ServiceDownloader) {
            return (FileDownloadServiceBinder.ConnectionListener) getInstance().delegate;
        }
        return null;
    }

    /**
     * Set once in the constructor and never reassigned, so every forwarded call reaches the same
     * backend instance.
     */
    private final DownloadServiceBridge delegate;

    private DownloadManager2() {
        // The flag is read here and only here, so the backend is fixed for the lifetime of the
        // singleton.
        delegate = DownloaderConfig.getInstance().useServiceDownloader ?
                new ServiceDownloader() :
                new DefaultServiceDownloader();
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * lazily and once, so no explicit locking is needed.
     */
    public static final class InstanceHolder {
        private static final DownloadManager2 INSTANCE = new DownloadManager2();

        private InstanceHolder() {}

        public static DownloadManager2 getInstance() {
            return INSTANCE;
        }
    }

    /**
     * @return The instance.
     */
    public static DownloadManager2 getInstance() {
        // The first call triggers construction and therefore the config read.
        return InstanceHolder.getInstance();
    }

    @Override
    public boolean isDownloading() {
        return delegate.isDownloading();
    }

    @Override
    public byte getStatus(final int taskId) {
        return delegate.getStatus(taskId);
    }

    @Override
    public void bindServiceAndRun(final Context context, final Runnable runnable) {
        this.delegate.bindServiceAndRun(context, runnable);
    }

    @Override
    public boolean isConnected() {
        return delegate.isConnected();
    }

    @Override
    public void bindService(final Context context) {
        this.delegate.bindService(context);
    }

    @Override
    public void unbindService(final Context context) {
        this.delegate.unbindService(context);
    }

    @Override
    public boolean isTaskRunning(final int id) {
        return this.delegate.isTaskRunning(id);
    }

    @Override
    public long getSoFarBytes(int downloadId) {
        return delegate.getSoFarBytes(downloadId);
    }

    @Override
    public long getTotalBytes(final int id) {
        return this.delegate.getTotalBytes(id);
    }

    @Override
    public boolean isIdle() {
        return this.delegate.isIdle();
    }

    @Override
    public boolean isPaused(final int id) {
        return this.delegate.isPaused(id);
    }

    @Override
    public boolean pause(final int id) {
        return this.delegate.pause(id);
    }

    @Override
    public void pauseAllTasks() {
        this.delegate.pauseAllTasks();
    }

    @Override
    public void startForeground(final int id, final Notification notification) {
        this.delegate.startForeground(id, notification);
    }

    @Override
    public void stopForeground(final boolean removeNotification) {
        this.delegate.stopForeground(removeNotification);
    }

    @Override
    public void releaseResources() {
        this.delegate.releaseResources();
    }

    @Override
    public boolean hasTask(final String url, final String path) {
        return this.delegate.hasTask(url, path);
    }

    /**
     * All nine arguments pass through in the same order; the boolean result comes straight from
     * the delegate.
     */
    @Override
    public boolean startTask(String url, String path, boolean pathAsDirectory, int callbackProgressTimes, int callbackProgressMinIntervalMillis, int autoRetryTimes, boolean forceReDownload,
                             FileDownloadHeader header, final boolean isWifiRequired) {
        return delegate.startTask(url, path, pathAsDirectory, callbackProgressTimes, callbackProgressMinIntervalMillis, autoRetryTimes, forceReDownload, header, isWifiRequired);
    }
}
