/*
 * Runs Runnables on two background HandlerThreads and sends each new task to the worker with the
 * fewest pending messages. startWorkers must run before any post, dispatch or removeTask, because
 * until then the worker array holds nulls. Each WorkerHandler counts its own load:
 * sendMessageAtTime, which Handler's post and send calls pass through, increments the count, and
 * dispatchMessage decrements it after the message runs.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class TaskDispatcher {

    private static final int THREAD_COUNT = 2;
    private final WorkerHandler[] workers = new WorkerHandler[THREAD_COUNT];

    // Picks the worker with the fewest queued messages
    private WorkerHandler leastBusyHandler() {
        WorkerHandler selected = null;
        if (workers.length > 0) {
            selected = workers[0];
            for (WorkerHandler worker : workers) {
                // The comparison is strict, so on a tie the earlier worker is kept.
                if (WorkerHandler.getPendingCount(worker) < WorkerHandler.getPendingCount(selected)) {
                    selected = worker;
                }
            }
        }
        return selected;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        Handler h = leastBusyHandler();
        if (h != null) {
            h.postDelayed(task, delayMillis);
        }
    }

    public void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        for (WorkerHandler w : workers) {
            // The task is removed from every worker, since it may have been queued on either one.
            w.removeCallbacks(task);
        }
    }

    public void startWorkers() {
        for (int i = 0; i < THREAD_COUNT; i++) {
            HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + i);
            thread.start();
            // getLooper blocks until the new thread has its looper ready, so the handler is bound
            // to a running loop.
            workers[i] = new WorkerHandler(thread.getLooper());
        }
    }

    public void dispatch(Runnable task, boolean force) {
        if (task == null) {
            return;
        }
        Handler h = leastBusyHandler();
        if (h != null) {
            // If the caller is already on the chosen worker's thread, the task runs inline unless
            // force asks for it to be queued.
            if (Looper.myLooper() == h.getLooper() && !force) {
                task.run();
            } else {
                h.post(task);
            }
        }
    }

    public void post(Runnable task) {
        dispatch(task, false);
    }

    private static final String tagText = StringDecoder.decode(new byte[]{},
        new byte[]{});

    public static class WorkerHandler extends Handler {

        private int pendingCount = 0;

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        public static int getPendingCount(WorkerHandler worker) {
            return worker.pendingCount;
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            pendingCount--;
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            pendingCount++;
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }
}
