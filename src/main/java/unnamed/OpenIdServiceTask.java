/*
 * Binds to the intent's service and waits up to 3000 ms for its binder. It then converts the
 * binder to an interface and the interface to a result, and always unbinds if the bind succeeded.
 * Every failure path returns null: a refused bind, a timeout, or an exception from either
 * conversion step.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 绑定厂商的 id 服务, 取得 binder 后转换出结果, 再解绑. {@link #fetch} 会阻塞, 不要在主线程调用.
 */
public class OpenIdServiceTask<T> {

    private static final long TIMEOUT_MS = 3000L;

    /** 把服务的 binder 转成接口, 并从接口读出结果. */
    public interface IdentifierConverter<T> {
        Object toInterface(IBinder binder);

        T convert(Object service) throws Exception;
    }

    private final Context context;
    private final Intent intent;
    private final IdentifierConverter<T> converter;

    public OpenIdServiceTask(Context context, Intent intent, IdentifierConverter<T> converter) {
        this.context = context;
        this.intent = intent;
        this.converter = converter;
    }

    /** 取得结果; 服务不存在, 超时或出错时返回 null. */
    public T fetch() {
        // A queue of capacity 1 hands the binder from the connection callback to the waiting
        // thread. offer never blocks, and an extra binder arriving before poll is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return null;
            }
            // Service connection callbacks arrive on the main thread. If fetch ran there, the
            // callback could not be delivered and this poll would wait the full timeout.
            IBinder binder = binders.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (binder == null) {
                return null;
            }
            return converter.convert(converter.toInterface(binder));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Unbinds only after a successful bind. Errors from unbindService are swallowed so
            // they cannot replace the result being returned.
            if (bound) {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
