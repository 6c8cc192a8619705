/*
 * Holds immutable logging settings that are filled in through a Builder. format() puts the current
 * thread name and a slice of the current call stack in front of a message. The Builder starts with
 * thread info on, two stack lines, offset 0 and an empty tag. build() copies these values into
 * final fields, so changing the Builder later does not affect instances already built.
 */
package unnamed;

/**
 * 日志输出格式: 标签, 是否带线程信息, 调用栈行数与偏移.
 */
public final class LogFormatStrategy {

    public final boolean showThreadInfo;
    public final int methodCount;
    public final int methodOffset;
    public final String tag;

    private LogFormatStrategy(Builder builder) {
        this.showThreadInfo = builder.showThreadInfo;
        this.methodCount = builder.methodCount;
        this.methodOffset = builder.methodOffset;
        this.tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** 按格式组织一条日志. */
    public String format(String message) {
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        // Frame 0 is format() itself, because the Throwable is created here. For example, with
        // count 2 and offset 0, the output shows format() and its direct caller.
        if (methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // Both bounds are clamped to the stack length. An offset of 20 on a 10-frame stack
            // gives start = end = 10, so no frames are printed.
            int start = Math.min(methodOffset, trace.length);
            int end = Math.min(start + methodCount, trace.length);
            for (int i = start; i < end; i++) {
                text.append(trace[i]).append('\n');
            }
        }
        return text.append(message).toString();
    }

    public static final class Builder {
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private int methodOffset = 0;
        private String tag = "";

        public Builder showThreadInfo(boolean value) {
            showThreadInfo = value;
            return this;
        }

        public Builder methodCount(int value) {
            methodCount = value;
            return this;
        }

        public Builder methodOffset(int value) {
            methodOffset = value;
            return this;
        }

        public Builder tag(String value) {
            tag = value;
            return this;
        }

        public LogFormatStrategy build() {
            return new LogFormatStrategy(this);
        }
    }
}
