package unnamed;

/**
 * 一项可执行的检查任务: 同步时用 {@link #execute} (由 {@link #run} 实现),
 * 异步时用 {@link #handle} 经回调给出布尔结果.
 */
public interface Task<T> {

    default T run(Object... params) {
        return null;
    }

    default T execute(Object... params) {
        return run(params);
    }

    default void handle(TaskContext context, Callback callback) {
        T result = run(context);
        callback.onResult(result instanceof Boolean ? (Boolean) result : context.defaultResult);
    }

    /** 异步结果. */
    interface Callback {
        void onResult(boolean result);
    }
}
