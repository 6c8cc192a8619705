package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * 经 binder 向厂商 id 服务查询的方式.
 */
public interface BinderProxy {

    /** 把服务 binder 包成接口, 并用接口查询标识. */
    interface ProxyHandler {
        Object wrapBinder(IBinder binder);

        Object queryIdentifier(Object service) throws RemoteException;
    }
}
