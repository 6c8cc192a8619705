/*
 * Holds only the nested MessageReceiver interface for FileDownloader message snapshots.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

/**
 * 下载状态快照的流转
 */
public class SnapshotFlow {

    /** 接收下载状态快照 */
    public interface MessageReceiver {
        void onMessage(MessageSnapshot snapshot);
    }
}
