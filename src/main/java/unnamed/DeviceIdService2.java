/*
 * Minimal Binder interface for a device id service identified by a fixed descriptor string.
 * asInterface returns the local implementation when the binder lives in this process; otherwise it
 * wraps the remote binder in a Proxy, which only exposes that binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DeviceIdService2 extends IInterface {

    abstract class Stub extends Binder implements DeviceIdService2 {

        private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

        public Stub() {
            //no op
        }

        /**
         * A null binder yields null, so callers must check the result before using it.
         */
        public static DeviceIdService2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface only finds an object when the service runs in the same process.
            if (iInterface != null && iInterface instanceof DeviceIdService2) {
                return (DeviceIdService2) iInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements DeviceIdService2 {

            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
