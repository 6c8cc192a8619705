/*
 * Caches FileDownloader's processNonSeparate setting as useServiceDownloader on the first
 * getInstance call.
 */
package unnamed;

import com.liulishuo.filedownloader.util.FileDownloadProperties;

/**
 * 下载服务的配置: 下载服务与应用在同一进程时使用共享进程的下载实现.
 */
public final class DownloaderConfig {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloaderConfig instance;

    public final boolean useServiceDownloader;

    private DownloaderConfig() {
        useServiceDownloader = FileDownloadProperties.getImpl().processNonSeparate;
    }

    public static DownloaderConfig getInstance() {
        if (instance == null) {
            synchronized (DownloaderConfig.class) {
                if (instance == null) {
                    instance = new DownloaderConfig();
                }
            }
        }
        return instance;
    }
}
