/*
 * newFixedThreadPool builds a ThreadPoolExecutor whose core and maximum sizes both equal threads
 * and whose queue is unbounded, so extra tasks wait instead of adding threads.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工厂: 线程按给定前缀命名, 为后台 (daemon) 线程.
 */
public final class ThreadPools {

    private ThreadPools() {
    }

    public static ExecutorService newFixedThreadPool(int threads, String prefix) {
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(), newThreadFactory(prefix));
    }

    public static ThreadFactory newThreadFactory(final String prefix) {
        // Each factory has its own counter, so threads are numbered prefix-1, prefix-2 and so on
        // per pool.
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
