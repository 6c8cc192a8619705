/*
 * One shared clock; update records a server time together with the time elapsed since boot at that
 * moment.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 当前时间: 与服务端时间校准后, 以服务端时间加上本机经过的时间计算; 未校准时为本机时间.
 */
public final class TimeSource {

    private static final TimeSource INSTANCE = new TimeSource();

    private volatile boolean synced;
    private volatile long serverTimeAtSync;
    private volatile long elapsedAtSync;

    private TimeSource() {
    }

    public static TimeSource getInstance() {
        return INSTANCE;
    }

    /** 以服务端返回的当前时间 (毫秒) 校准. */
    public synchronized void update(long serverTimeMillis) {
        // Zero or negative server times are ignored, and any earlier calibration is kept.
        if (serverTimeMillis <= 0) {
            return;
        }
        serverTimeAtSync = serverTimeMillis;
        elapsedAtSync = SystemClock.elapsedRealtime();
        synced = true;
    }

    public synchronized long currentTimeMillis() {
        if (!synced) {
            return System.currentTimeMillis();
        }
        // Example: synced to 1000000 at elapsed 5000, a read at elapsed 8000 gives 1003000;
        // elapsedRealtime does not follow wall-clock changes.
        return serverTimeAtSync + (SystemClock.elapsedRealtime() - elapsedAtSync);
    }

    public long now() {
        return currentTimeMillis();
    }
}
