/*
 * A process-wide singleton that counts load results per placement id in a concurrent map and keeps
 * a volatile reward-tracking flag that is visible across threads.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告位事件记录：按广告位统计加载结果次数，记录当前是否处于激励视频统计中。
 */
public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    private final Map<String, AtomicInteger> eventCounts = new ConcurrentHashMap<>();
    private volatile boolean rewardTracking;

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    /** 记录一次广告位加载结果 */
    public void recordEvent(String placementId) {
        if (placementId == null) {
            return;
        }
        AtomicInteger count = eventCounts.get(placementId);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            // If another thread inserted a counter first, putIfAbsent returns that counter and the
            // new one is discarded, so no increment is lost. The first call for an id yields 1,
            // and the second yields 2.
            count = eventCounts.putIfAbsent(placementId, created);
            if (count == null) {
                count = created;
            }
        }
        count.incrementAndGet();
    }

    public int getEventCount(String placementId) {
        AtomicInteger count = placementId == null ? null : eventCounts.get(placementId);
        // An unknown or null id reports 0.
        return count == null ? 0 : count.get();
    }

    /** 在主线程执行该广告位的操作 */
    public void runWhenReady(String placementId, Runnable action) {
        MainThread.post(action);
    }

    public void setRewardTracking(boolean rewardTracking) {
        this.rewardTracking = rewardTracking;
    }

    public boolean isRewardTracking() {
        return rewardTracking;
    }
}
