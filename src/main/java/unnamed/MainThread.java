/*
 * Runs tasks on the main thread through one lazily created Handler bound to the main Looper.
 * Background tasks go to a lazily created fixed thread pool. Most public methods are aliases of
 * three operations: post (optionally running at once), postDelayed and removeCallbacks. runAsync
 * is the only path to the pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * 主线程调度: 经主 Looper 的 Handler 投递任务; {@link #runAsync} 在后台线程池执行.
 * 带 {@code immediate} 参数的方法在已处于主线程且 {@code immediate} 为 true 时直接执行, 否则投递.
 */
public final class MainThread {

    /**
     * Both fields are volatile and created with double-checked locking, so concurrent first
     * callers share one Handler and one pool.
     */
    private static volatile Handler handler;
    private static volatile ExecutorService backgroundExecutor;

    private MainThread() {
    }

    private static Handler handler() {
        if (handler == null) {
            synchronized (MainThread.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    private static ExecutorService background() {
        if (backgroundExecutor == null) {
            synchronized (MainThread.class) {
                if (backgroundExecutor == null) {
                    // Pool size is the processor count with a floor of 2. An 8-core device gets 8
                    // threads; a single-core device gets 2.
                    backgroundExecutor = ThreadPools.newFixedThreadPool(
                            Math.max(2, Runtime.getRuntime().availableProcessors()), "MainThread-async");
                }
            }
        }
        return backgroundExecutor;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 投递到主线程. */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            handler().post(runnable);
        }
    }

    /** 在主线程执行; immediate 为 true 且已在主线程时直接执行. */
    public static void post(Runnable runnable, boolean immediate) {
        if (runnable == null) {
            return;
        }
        // When run immediately, the task finishes before post returns, ahead of anything already
        // queued. Otherwise it runs on a later Looper pass, even when called from the main thread.
        if (immediate && isMainThread()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    /**
     * Same behaviour as post(runnable, immediate).
     */
    public static void postWithFlag(Runnable runnable, boolean immediate) {
        post(runnable, immediate);
    }

    public static void dispatch(Runnable runnable, boolean immediate) {
        post(runnable, immediate);
    }

    public static void runOnUiThread(Runnable runnable, boolean immediate) {
        post(runnable, immediate);
    }

    /** 在主线程执行: 已在主线程时直接执行. */
    public static void runOnUiThread(Runnable runnable) {
        // Passes true, so a call made on the main thread runs synchronously.
        post(runnable, true);
    }

    /**
     * runOnUi, runOnMain, runOnMainThread and execute all behave the same as
     * runOnUiThread(runnable).
     */
    public static void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void execute(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** 延迟投递到主线程. */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // The delay is measured from now on the main Looper. These tasks can later be removed
            // with removeCallbacks.
            handler().postDelayed(runnable, delayMillis);
        }
    }

    public static void postDelayedTask(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** 移除尚未执行的任务. */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            // Only tasks still queued on the main Handler can be removed. A task that already ran
            // directly, or was handed to runAsync, is not affected.
            handler().removeCallbacks(runnable);
        }
    }

    public static void removeCallback(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static void cancel(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /** 在后台线程执行. */
    public static void runAsync(Runnable runnable) {
        if (runnable != null) {
            // A null runnable is ignored, and the pool is created on first use.
            background().execute(runnable);
        }
    }
}
