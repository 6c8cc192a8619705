/*
 * Download bridge backed by FileDownloader. Every method forwards to the service proxy, and some
 * translate the status byte into a yes-or-no answer, so task state and service binding live in
 * that library. Tasks are identified either by their int download id or by url and path.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

/**
 * 经 FileDownloader 的下载服务执行下载.
 */
public class DefaultServiceDownloader implements DownloadServiceBridge {

    /**
     * Taken from getImpl when this object is built; every call goes through this one proxy.
     */
    protected final FileDownloadServiceProxy proxy = FileDownloadServiceProxy.getImpl();

    @Override
    public void bindService(Context context) {
        proxy.bindStartByContext(context);
    }

    @Override
    public void unbindService(Context context) {
        proxy.unbindByContext(context);
    }

    @Override
    public void releaseResources() {
        proxy.clearAllTaskData();
    }

    @Override
    public void bindServiceAndRun(Context context, Runnable runnable) {
        // The runnable is handed to the proxy together with the bind request.
        proxy.bindStartByContext(context, runnable);
    }

    @Override
    public boolean isTaskRunning(int taskId) {
        // isIng counts the status byte as still in progress, unlike isPaused, which matches only
        // the paused status.
        return FileDownloadStatus.isIng(proxy.getStatus(taskId));
    }

    @Override
    public boolean isPaused(int taskId) {
        return proxy.getStatus(taskId) == FileDownloadStatus.paused;
    }

    @Override
    public boolean isIdle() {
        return proxy.isIdle();
    }

    @Override
    public boolean startTask(String url, String path, boolean pathAsDirectory, int callbackProgressTimes,
                             int callbackProgressMinIntervalMillis, int autoRetryTimes, boolean forceReDownload,
                             FileDownloadHeader header, boolean isWifiRequired) {
        // The arguments pass through in the same order, and the result is whatever the proxy's
        // start returns.
        return proxy.start(url, path, pathAsDirectory, callbackProgressTimes, callbackProgressMinIntervalMillis,
                autoRetryTimes, forceReDownload, header, isWifiRequired);
    }

    @Override
    public boolean pause(int downloadId) {
        return proxy.pause(downloadId);
    }

    @Override
    public boolean hasTask(String url, String path) {
        return proxy.isDownloading(url, path);
    }

    @Override
    public void pauseAllTasks() {
        proxy.pauseAllTasks();
    }

    @Override
    public long getSoFarBytes(int downloadId) {
        return proxy.getSofar(downloadId);
    }

    @Override
    public long getTotalBytes(int downloadId) {
        return proxy.getTotal(downloadId);
    }

    @Override
    public byte getStatus(int downloadId) {
        // Raw FileDownloadStatus byte, the same value that isTaskRunning and isPaused interpret.
        return proxy.getStatus(downloadId);
    }

    @Override
    public boolean isConnected() {
        return proxy.isConnected();
    }

    @Override
    public boolean isDownloading() {
        // Simply the negation of isIdle.
        return !proxy.isIdle();
    }

    @Override
    public void startForeground(int id, Notification notification) {
        proxy.startForeground(id, notification);
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        proxy.stopForeground(removeNotification);
    }
}
