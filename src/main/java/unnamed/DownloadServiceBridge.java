package unnamed;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/**
 * "Bridge" between an Activity/Service and the download service.
 */
public interface DownloadServiceBridge {
    /**
     * Bind the download service.
     *
     * @param context The activity or the application context.
     */
    public void bindService(Context context);

    /**
     * Unbind the download service.
     *
     * @param context The activity or the application context.
     */
    public void unbindService(Context context);

    /**
     * Release all resources.
     */
    public void releaseResources();

    /**
     * Bind the download service and run this runnable.
     *
     * @param context  The activity or the application context.
     * @param runnable The runnable to run.
     */
    public void bindServiceAndRun(Context context, Runnable runnable);

    /**
     * Check whether the task is running.
     *
     * @param taskId The task id.
     */
    public boolean isTaskRunning(int taskId);

    /**
     * Check whether the task was paused.
     *
     * @param taskId The task id.
     */
    public boolean isPaused(int taskId);

    /**
     * Check whether the service has no pending nor running tasks.
     */
    public boolean isIdle();

    /**
     * Start a new file downloading task with the params which you pass into.
     */
    public boolean startTask(final String url, final String path, final boolean pathAsDirectory, final int callbackProgressTimes, final int callbackProgressMinIntervalMillis,
                             final int autoRetryTimes, final boolean forceReDownload, final FileDownloadHeader header, final boolean isWifiRequired);

    /**
     * Pause the download task with the specified downloadId.
     *
     * @param downloadId The download id.
     */
    public boolean pause(int downloadId);

    public boolean hasTask(String url, String path);

    /**
     * Pause all pending and running tasks.
     */
    public void pauseAllTasks();

    /**
     * @param downloadId The download id.
     *
     * @return The downloaded bytes so far.
     */
    public long getSoFarBytes(int downloadId);

    /**
     * @param downloadId The download id.
     *
     * @return The total bytes.
     */
    public long getTotalBytes(int downloadId);

    /**
     * Get the status of this downloadId.
     *
     * @param downloadId The download id.
     *
     * @return The status of the task.
     */
    public byte getStatus(int downloadId);

    public boolean isConnected();

    public boolean isDownloading();

    /**
     * Promote the download service to foreground.
     *
     * @param id           The identifier for this notification.
     * @param notification The Notification to be displayed.
     *
     * @see #stopForeground(boolean)
     */
    public void startForeground(int id, Notification notification);

    /**
     * Let the download service run in background.
     *
     * @see #startForeground(int, Notification)
     */
    public void stopForeground(boolean removeNotification);
}
