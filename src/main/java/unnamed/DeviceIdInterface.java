/*
 * Binder client glue for a device-ID service. Stub.asInterface turns an IBinder into a
 * DeviceIdInterface. It reuses a same-process implementation when the binder has one registered
 * under the descriptor string, and otherwise wraps the binder in a Proxy that holds it and returns
 * it from asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DeviceIdInterface extends IInterface {

    abstract class Stub extends Binder implements DeviceIdInterface {

        public static DeviceIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            // A local object that is not a DeviceIdInterface is wrapped like a remote binder
            // instead of being cast, so the cast below cannot throw ClassCastException.
            if (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof DeviceIdInterface)) {
                return new Proxy(iBinder);
            }
            return (DeviceIdInterface) iInterfaceQueryLocalInterface;
        }

        public static class Proxy implements DeviceIdInterface {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

    }

}
