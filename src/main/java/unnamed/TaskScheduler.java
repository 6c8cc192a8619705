/*
 * Passes the runnable and delay straight to MainThread.postDelayed.
 */
package unnamed;

/**
 * 延迟在主线程执行任务.
 */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }
}
