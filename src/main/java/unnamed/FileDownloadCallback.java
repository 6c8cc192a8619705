/*
 * Defines a one-method Binder interface that carries download message snapshots between processes.
 * The receiving side extends the abstract stub, which unpacks each incoming transaction and calls
 * onSnapshot. The sending side gets a FileDownloadCallback from asInterface: the local object when
 * both ends share a process, otherwise a proxy around the IBinder. Proxy and stub must agree on
 * the descriptor string, the transaction code and a parcel layout of an int presence flag followed
 * by the snapshot only when the flag is nonzero.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;

/**
 * Callback IPC interface carrying download message snapshots.
 */
public interface FileDownloadCallback extends IInterface {
    /**
     * According to the downloading status, send related callback notify.
     *
     * @param snapshot the message snapshot, may be null.
     */
    void onSnapshot(final MessageSnapshot snapshot) throws RemoteException;

    abstract class FileDownloadCallbackStub extends Binder implements FileDownloadCallback {
        /**
         * Both ends must use this exact token, because enforceInterface in onTransact rejects
         * parcels written with any other one.
         */
        private static final String DESCRIPTOR =
                "com.liulishuo.filedownloader.i.IFileDownloadIPCCallback";
        /**
         * FIRST_CALL_TRANSACTION is the lowest code open to user-defined methods, so this
         * interface's single method takes it.
         */
        public static final int TRANSACTION_onSnapshot = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public FileDownloadCallbackStub() {
            // Registering the descriptor is what lets queryLocalInterface return this object to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static FileDownloadCallback asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so the caller gets the
            // stub itself and calls run directly, without parceling.
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof FileDownloadCallback) {
                return (FileDownloadCallback) localInterface;
            }
            // Any other binder is remote, and calls go through the proxy, which parcels each
            // snapshot.
            return new FileDownloadCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {

            switch (code) {
                // Answers the framework's descriptor query, used to identify which interface this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSnapshot: {
                    data.enforceInterface(DESCRIPTOR);
                    final MessageSnapshot snapshot;
                    // Reads the presence flag the proxy wrote first; 0 means the sender passed
                    // null and no snapshot bytes follow.
                    if (0 != data.readInt()) {
                        snapshot = MessageSnapshot.CREATOR.createFromParcel(data);
                    } else {
                        snapshot = null;
                    }

                    this.onSnapshot(snapshot);

                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds the remote binder and turns each onSnapshot call into a one-way transaction on it.
         */
        public static class FileDownloadCallbackProxy implements FileDownloadCallback {
            private IBinder remote;

            public FileDownloadCallbackProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSnapshot(final MessageSnapshot snapshot) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != snapshot) {
                        _data.writeInt(1);
                        snapshot.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so no
                    // reply parcel is passed and exceptions thrown by the receiver do not reach
                    // this caller.
                    this.remote.transact(TRANSACTION_onSnapshot, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    _data.recycle();
                }
            }
        }

    }

}
