/*
 * Volley response delivery that runs results and errors on the supplied Executor.
 */
package unnamed;

import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

/**
 * 在给定线程池上分发请求结果.
 */
public class ExecutorResponseDelivery extends ExecutorDelivery {

    public ExecutorResponseDelivery(Executor executor) {
        super(executor);
    }
}
