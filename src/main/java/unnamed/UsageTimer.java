/*
 * Totals active time in PreferenceStore by timing segments on SystemClock uptime. start marks a
 * segment and schedules run on a private HandlerThread a minute later. run credits one full minute
 * and restarts, while stop credits a shorter partial segment and cancels the pending run. pause
 * and resume map to stop and start.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

public class UsageTimer implements TimerControl, Runnable {
    private static final String totalKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final int MAX_SEGMENT_MS = 60 * 1000;

    /**
     * Zero means no segment is running; otherwise this holds the uptime at which the current
     * segment began.
     */
    private long startTime;
    private long totalTime = PreferenceStore.openSession(AppUtils2.getApplication()).getLong(StringDecoder.decode(new byte[]{},
            new byte[]{}), 0);
    private TimerHandler handler;

    private UsageTimer() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        handlerThread.start();
        handler = new TimerHandler(handlerThread.getLooper());
    }

    public static UsageTimer getInstance() {
        return InstanceHolder.getInstance();
    }

    private void accumulate(long durationMs) {
        PreferenceStore store = PreferenceStore.openSession(AppUtils2.getApplication());
        // Adds to the in-memory total and writes that sum, so each write replaces the stored value
        // with this field's total.
        long total = this.totalTime += durationMs;
        store.putLong(totalKey, total);
        store.commit2();
    }

    public long getElapsedTime() {
        long currentSegment = 0;
        if (this.startTime != 0) {
            long now = SystemClock.uptimeMillis();
            currentSegment = now - this.startTime;
        }
        // Example: a stored total of 120000 and a segment started 15000 ms ago give 135000.
        return PreferenceStore.openSession(AppUtils2.getApplication()).getLong(totalKey, 0L) + currentSegment;
    }

    // Time is stored in segments; a full segment is flushed every minute while running.
    @Override
    public synchronized void start() {
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(this, MAX_SEGMENT_MS);
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public synchronized void stop() {
        if (startTime != 0) {
            long now = SystemClock.uptimeMillis();
            long duration = now - startTime;
            startTime = 0;
            // A segment reaching 60000 ms is left to run, which credits full minutes. For example,
            // stopping 45000 ms in adds 45000.
            if (duration < MAX_SEGMENT_MS) {
                accumulate(duration);
            }
        }
        handler.removeCallbacks(this);
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public synchronized void run() {
        if (startTime == 0) {
            return;
        }
        startTime = 0;
        // Credits exactly 60000 ms, whatever the callback's actual delay was.
        accumulate(MAX_SEGMENT_MS);
        start();
    }

    public static class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }
    }

    public static class InstanceHolder {
        private static final UsageTimer instance = new UsageTimer();

        private InstanceHolder() {
        }

        public static UsageTimer getInstance() {
            return instance;
        }
    }
}
