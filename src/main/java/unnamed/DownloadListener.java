/*
 * Download callbacks that report progress as downloaded and total byte counts, success with the
 * file, or failure with the throwable.
 */
package unnamed;

import java.io.File;

/**
 * 下载过程的回调.
 */
public interface DownloadListener {

    void updateNotification();

    void onDownloadProgress(long downloadedBytes, long totalBytes);

    void onDownloadSuccess(File file);

    void onDownloadFailed(Throwable t);
}
