/*
 * One shared fixed pool of daemon threads named with the TaskExecutor prefix runs submitted work;
 * a null runnable is ignored.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * 后台任务执行器 (单例): 存储写入, 数据整理等不在主线程做的工作.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * At least two threads: a single-core device gets 2, an eight-core device gets 8.
     */
    private final ExecutorService executor = ThreadPools.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), "TaskExecutor");

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
