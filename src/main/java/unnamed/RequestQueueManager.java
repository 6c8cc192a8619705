/*
 * Keeps lazily created, shared Volley request queues that send requests through an OkHttp client
 * and cache responses on disk. Both getters are synchronized, so each queue is created once.
 * createQueue builds and starts a fresh queue on every call.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;

import java.io.File;

import okhttp3.OkHttpClient;

public class RequestQueueManager {
    private static RequestQueue contextQueue;
    private static RequestQueue appQueue;
    private static RequestQueue fallbackQueue;

    private RequestQueueManager() {}

    /**
     * The pool is cores - 1, clamped to 1..4. For example, 8 cores gives min(4, 7) = 4, and 1 core
     * gives max(1, 0) = 1.
     */
    public static synchronized RequestQueue getAppQueue() {
        int cores = Runtime.getRuntime().availableProcessors();
        if (appQueue == null) {
            Context appContext = AppUtils2.getApplication();
            appQueue = createQueue(appContext, Math.max(1, Math.min(4, cores - 1)));
        }
        return appQueue;
    }

    /**
     * The context is used only on the first call. Later calls return the same queue whatever
     * context they pass. The pool is max(6, cores - 1): 4 cores gives 6, and 8 cores gives 7.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        int cores = Runtime.getRuntime().availableProcessors();

        if (contextQueue == null) {
            contextQueue = createQueue(context, Math.max(6, cores - 1));
        }
        return contextQueue;
    }

    /**
     * Not synchronized. Each call creates its own OkHttpClient and queue over the same cache
     * directory.
     */
    public static RequestQueue createQueue(Context context, int pool) {
        File cacheDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // 创建OkHttp客户端
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        // 创建OkHttp栈和适配器
        OkHttpStack stack = new OkHttpStack(okHttpClient);
        HttpStackAdapter httpStack = new HttpStackAdapter(stack);

        // 创建Volley RequestQueue
        Cache cache = new DiskRequestCache(cacheDir);
        // pool sets the number of network dispatcher threads. Responses are delivered one at a
        // time through AsyncTask's serial executor, not on the main thread.
        RequestQueue queue = new RequestQueue(cache, httpStack, pool, new ExecutorResponseDelivery(AsyncTask.SERIAL_EXECUTOR));
        // Requests are not dispatched until the queue is started.
        queue.start();
        return queue;
    }
}
