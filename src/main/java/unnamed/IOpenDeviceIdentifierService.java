/*
 * Binder interface for a remote device-identifier service. Stub.asInterface returns null for a
 * null binder. It returns the local object when queryLocalInterface finds one under the service
 * descriptor, and otherwise wraps the binder in Proxy. Proxy only stores the binder and hands it
 * back from asBinder; it declares no calls of its own.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenDeviceIdentifierService extends IInterface {

    abstract class Stub extends Binder implements IOpenDeviceIdentifierService {
        public static IOpenDeviceIdentifierService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return (IOpenDeviceIdentifierService)(iin != null && iin instanceof IOpenDeviceIdentifierService?(IOpenDeviceIdentifierService)iin:new IOpenDeviceIdentifierService.Stub.Proxy(obj));
            }
        }

        public static class Proxy implements IOpenDeviceIdentifierService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
