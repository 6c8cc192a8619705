/*
 * Extends the default service downloader and, as a binder connection listener, passes each connect
 * and disconnect on to whatever shared connection FileDownloadServiceProxy reports at that moment.
 */
package unnamed;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.services.FDServiceSharedHandler;

/**
 * 下载服务与应用同进程时的下载实现: 另把服务的连接与断开转给 FileDownloader.
 */
public class ServiceDownloader extends DefaultServiceDownloader implements FileDownloadServiceBinder.ConnectionListener {

    @Override
    public void onConnected(FDServiceSharedHandler handler) {
        FDServiceSharedHandler.FileDownloadServiceSharedConnection connection = FileDownloadServiceProxy.getConnectionListener();
        // The proxy may report no listener; the event is then dropped, not kept for later.
        if (connection != null) {
            connection.onConnected(handler);
        }
    }

    @Override
    public void onDisconnected() {
        FDServiceSharedHandler.FileDownloadServiceSharedConnection connection = FileDownloadServiceProxy.getConnectionListener();
        if (connection != null) {
            connection.onDisconnected();
        }
    }
}
