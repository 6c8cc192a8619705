/*
 * Holder for ConnectionListener, which adds nothing to FileDownloader's shared-process service
 * connection callback.
 */
package unnamed;

import com.liulishuo.filedownloader.services.FDServiceSharedHandler;

/**
 * 与下载服务的连接.
 */
public final class FileDownloadServiceBinder {

    private FileDownloadServiceBinder() {
    }

    /** 与同进程下载服务连接, 断开时的回调. */
    public interface ConnectionListener extends FDServiceSharedHandler.FileDownloadServiceSharedConnection {
    }
}
