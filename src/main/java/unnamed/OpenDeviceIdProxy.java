/*
 * Implements BinderProxy.ProxyHandler for a device identifier service reached over Binder.
 * wrapBinder turns the raw IBinder into the AIDL interface. queryIdentifier then sends two raw
 * transactions on it, code 1 reading a string and code 2 reading an int flag, and returns both as
 * a Pair.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

/**
 * OpenDeviceIdProxy类是用来处理设备标识符查询的代理
 */
public class OpenDeviceIdProxy implements BinderProxy.ProxyHandler {
    /**
     * 封装绑定IOpenDeviceIdentifierService对象
     *
     * @param binder 远程服务连接返回的IBinder对象
     * @return 封装后的IOpenDeviceIdentifierService代理对象
     */
    @Override
    public Object wrapBinder(IBinder binder) {
        return IOpenDeviceIdentifierService.Stub.asInterface(binder);
    }

    /**
     * 查询设备标识符
     *
     * @param obj 传入的对象，预期为IOpenDeviceIdentifierService类型
     * @return 返回一个包含OAID字符串和布尔值的Pair对象，用于标识开放设备标识符及其状态
     * @throws RemoteException 如果远程调用过程中出现异常
     */
    @Override
    public Object queryIdentifier(Object obj) throws RemoteException {
        // 如果传入的对象为空，则直接返回空
        if (obj == null) {
            return null;
        }
        // 封装关联服务
        IOpenDeviceIdentifierService service = (IOpenDeviceIdentifierService) obj;
        // asInterface returns a local stub when the service is in the same process, and in that
        // case this cast fails; only a remote Stub.Proxy works.
        IOpenDeviceIdentifierService.Stub.Proxy proxy = (IOpenDeviceIdentifierService.Stub.Proxy) service;

        // 事务1：读取OAID字符串
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String oaid;
        try {
            // The token must match the descriptor the service checks, and it has to be written
            // before any other data.
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote before the reply payload is read.
            reply.readException();
            oaid = reply.readString();
        } finally {
            // Recycles both parcels even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }

        // 事务2：读取状态标志
        Parcel stateData = Parcel.obtain();
        Parcel stateReply = Parcel.obtain();
        Boolean tracking;
        try {
            stateData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(2, stateData, stateReply, 0);
            stateReply.readException();
            // Any nonzero int becomes true.
            tracking = stateReply.readInt() != 0;
        } finally {
            stateReply.recycle();
            stateData.recycle();
        }
        // 返回包含OAID和跟踪状态的Pair对象
        return new Pair<>(oaid, tracking);
    }

    /**
     * The options argument is ignored.
     */
    public OpenDeviceIdProxy(ServiceOptions options) {
    }

}
