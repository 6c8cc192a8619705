/*
 * Binder interface whose stub resolves an IBinder into a RemoteService, reusing the local object
 * when it implements the interface and otherwise wrapping it in a Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteService extends IInterface {

	abstract class Stub extends Binder implements RemoteService {
		public static class Proxy implements RemoteService {
			public IBinder binder;

			public Proxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}
		}

		/**
		 * Null in gives null out; the Proxy only holds the binder and returns it from asBinder.
		 */
		public static RemoteService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("");
			if ((iin != null) && (iin instanceof RemoteService)) {
				return (RemoteService) iin;
			}
			return new Proxy(obj);
		}
	}

}
