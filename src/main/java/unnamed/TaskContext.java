/*
 * The default result is public and mutable, and false unless passed in.
 */
package unnamed;

/**
 * 任务执行的上下文: 无法得出结果时使用的默认结果.
 */
public class TaskContext {
    public boolean defaultResult;

    public TaskContext() {
    }

    public TaskContext(boolean defaultResult) {
        this.defaultResult = defaultResult;
    }
}
