/*
 * Runs tasks after a delay on one shared background thread. runDelayed hands each non-null task to
 * a single-thread scheduler, so tasks run one at a time in order of due time; a null task is
 * ignored.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程延迟执行任务.
 */
public final class BackgroundExecutor {

    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(ThreadPools.newThreadFactory("BackgroundExecutor"));

    private BackgroundExecutor() {
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            SCHEDULER.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }
    }
}
