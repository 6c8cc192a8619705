/*
 * Defines a Binder interface for a remote device-ID service, together with its client side.
 * asInterface turns an IBinder into a DeviceIdService: it returns the local object when the binder
 * lives in this process, and otherwise wraps the binder in a proxy that sends each call as a
 * Parcel transaction. The proxy writes the same descriptor string used in the lookup as its
 * interface token.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(IBinder iBinder) {
            // A null binder yields null instead of a proxy, so callers must null-check the result.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            // queryLocalInterface returns non-null only for an in-process Binder, and the
            // instanceof check rejects a local object of another type registered under this
            // descriptor.
            if (queryLocalInterface != null && (queryLocalInterface instanceof DeviceIdService)) {
                return (DeviceIdService)queryLocalInterface;
            }
            return new DeviceIdServiceProxy(iBinder);
        }

        public static class DeviceIdServiceProxy implements DeviceIdService {
            /**
             * Binder handle that every transaction is sent to; asBinder hands it back unchanged.
             */
            public IBinder remote;

            public DeviceIdServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            // Transaction 1 on the remote service returns a string
            public String getDeviceId() throws RemoteException {
                // Two pooled parcels: the first carries the request, and the second receives the
                // reply.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Flags 0 makes a two-way call, so this blocks until the remote reply arrives.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote into the reply; it must come
                    // before readString because the reply is read in the order it was written.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
