/*
 * Client side of a binder interface that fetches a device id for a package name from a service in
 * another process. Stub.asInterface turns an IBinder into an IDeviceIdManager, returning the local
 * object when in-process or wrapping the remote binder in Proxy, which marshals each call into
 * Parcels and sends it with transact.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {
   public static abstract class Stub extends Binder implements IDeviceIdManager{

	public static IDeviceIdManager asInterface(IBinder service) {
	// A null binder gives null; a local object implementing the interface is returned as is, so
	// its calls skip marshalling.
	if (service == null) {
	return null;
	}
	IInterface iInterface = service.queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
	if ((iInterface != null) && (iInterface instanceof IDeviceIdManager)) {
	return (IDeviceIdManager) iInterface;
	}
	return new Proxy(service);
	}

	public static IDeviceIdManager getDefaultImpl() {
	return Proxy.sDefaultImpl;
	}

	public static class Proxy implements IDeviceIdManager {
	/**
	 * Fallback used when transact reports the call unhandled; null unless assigned elsewhere.
	 */
	public static IDeviceIdManager sDefaultImpl;
	public IBinder mRemote;

	public Proxy(IBinder remote) {
	mRemote = remote;
	}

	@Override 
	public IBinder asBinder() {
	return mRemote;
	}

	public java.lang.String getDeviceId(java.lang.String packageName) throws RemoteException {
	// Both parcels come from the pool and are recycled in finally, even when transact or
	// readException throws.
	Parcel _data = Parcel.obtain();
	Parcel _reply = Parcel.obtain();
	java.lang.String _result;
	try {
	// The token goes first and must match the descriptor the remote side checks; the argument
	// follows in declaration order.
	_data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
	_data.writeString(packageName);
	// transaction code 2 is getDeviceId
	boolean _status = mRemote.transact(2, _data, _reply, 0);
	if (!_status && IDeviceIdManager.Stub.getDefaultImpl() != null) {
	// the interface declares no methods, so the default implementation is reached through the proxy type
	return ((Proxy) IDeviceIdManager.Stub.getDefaultImpl()).getDeviceId(packageName);
	}
	// Rethrows any exception the remote side wrote into the reply before the string is read.
	_reply.readException();
	_result = _reply.readString();
	} finally {
	_reply.recycle();
	_data.recycle();
	}
	return _result;
	}
	}
	}
}
