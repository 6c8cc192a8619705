/*
 * Binder interface for a device ID service. asInterface returns the local implementation when one
 * is registered under the descriptor, and otherwise wraps the binder in Proxy. Proxy's getDeviceId
 * sends transaction code 1 and reads the ID string from the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    public abstract static class IDeviceIdServiceStub extends Binder implements IDeviceIdService {
        // Returns the local implementation when available, otherwise a proxy to the remote binder.
        public static IDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            // A missing local interface, or one of another type, is handled through the remote
            // Proxy.
            if (iInterface == null || !(iInterface instanceof IDeviceIdService)) {
                return new Proxy(binder);
            } else {
                return (IDeviceIdService) iInterface;
            }
        }

        public static class Proxy implements IDeviceIdService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            /**
             * The interface token must match the descriptor the remote side checks. Flags 0 make
             * the call synchronous, and readException rethrows any error raised remotely. Both
             * parcels are recycled in finally, even when transact throws.
             */
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
