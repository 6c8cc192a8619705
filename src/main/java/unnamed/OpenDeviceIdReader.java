/*
 * Reads the open device identifier from a bound service through two raw binder transactions sent
 * with the same interface token. Code 1 returns the ID string and code 2 an int, where nonzero
 * means true. The result is a Pair of the ID and that flag, or null when no service is given.
 * wrapService turns the IBinder into the interface first.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.util.Pair;

public final class OpenDeviceIdReader implements OaidHelper.IdentifierConverter {
    @Override
    public Object convert(Object service) throws Exception {
        IOpenDeviceIdentifierService openDeviceService = (IOpenDeviceIdentifierService) service;
        if (openDeviceService == null) {
            return null;
        }
        // Uses the proxy's remote binder directly, so each call is made by its transaction code.
        IOpenDeviceIdentifierService.Stub.Proxy serviceProxy = (IOpenDeviceIdentifierService.Stub.Proxy) openDeviceService;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String id;
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            serviceProxy.remote.transact(1, data, reply, 0);
            // Rethrows an error reported by the service before reading the reply; the finally
            // block recycles both parcels in either case.
            reply.readException();
            id = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        boolean flag;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            serviceProxy.remote.transact(2, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return new Pair<>(id, Boolean.valueOf(flag));
    }

    @Override
    public Object wrapService(IBinder binder) {
        return IOpenDeviceIdentifierService.Stub.asInterface(binder);
    }
}
