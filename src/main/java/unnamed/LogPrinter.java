/*
 * Sends each log call to every registered adapter whose isLoggable accepts that priority and tag.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志输出: 交给已登记的输出适配器.
 */
public final class LogPrinter {

    /**
     * A copy-on-write list lets log() iterate while another thread adds an adapter. Nothing
     * removes duplicates, so an adapter added twice prints each message twice.
     */
    private static final List<DefaultLogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private LogPrinter() {
    }

    public static void addLogAdapter(DefaultLogAdapter adapter) {
        if (adapter != null) {
            ADAPTERS.add(adapter);
        }
    }

    public static void log(int priority, String tag, String message) {
        for (DefaultLogAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }
}
