/*
 * Binder IPC contract for remote audio control with three calls. RemoteAudioStub is the receiving
 * side: onTransact checks the interface token and dispatches by transaction code to abstract
 * methods that a subclass implements. RemoteAudioProxy is the calling side: it writes the token
 * and arguments into a Parcel, calls transact on the remote binder and reads the reply. Both sides
 * must use the same DESCRIPTOR and codes, and must write and read parcel fields in the same order.
 * DefaultRemoteAudio is a no-op implementation that reports disabled.
 */
package app.roku.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteAudioInterface extends IInterface {
    boolean isEnabled() throws RemoteException;

    void selectDevice(String ip) throws RemoteException;

    void stopAudio() throws RemoteException;

    public static abstract class RemoteAudioStub extends Binder implements RemoteAudioInterface {
        /**
         * This string is both the token that enforceInterface checks and the key for
         * queryLocalInterface, so changing it on only one side breaks every call.
         */
        public static final String DESCRIPTOR = "com.example.remote.roku.audio.IRemoteAudioInterface";
        /**
         * The codes are wire values shared by proxy and stub. Renumbering one without the other
         * routes calls to the wrong method.
         */
        public static final int TRANSACTION_isEnabled = 3;
        public static final int TRANSACTION_selectDevice = 1;
        public static final int TRANSACTION_stopAudio = 2;

        public RemoteAudioStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process hand back the stub itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteAudioInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so calls go through a proxy
            // that marshals them. A same-process binder returns the object directly with no
            // parcels.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteAudioInterface)) {
                return new RemoteAudioProxy(binder);
            }
            return (RemoteAudioInterface) queryLocalInterface;
        }

        public static RemoteAudioInterface getDefaultImpl() {
            return RemoteAudioProxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(RemoteAudioInterface impl) {
            // Only the first non-null implementation is accepted; later calls return false and
            // leave the existing one in place.
            if (RemoteAudioProxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            RemoteAudioProxy.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_isEnabled) {
                if (code == TRANSACTION_selectDevice) {
                    // Rejects a parcel whose token does not match DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    selectDevice(data.readString());
                    reply.writeNoException();
                    return true;
                } else if (code == TRANSACTION_stopAudio) {
                    data.enforceInterface(DESCRIPTOR);
                    stopAudio();
                    reply.writeNoException();
                    return true;
                } else if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                // The reply order is no-exception marker first, then 1 or 0. The proxy's isEnabled
                // reads them in that same order.
                data.enforceInterface(DESCRIPTOR);
                boolean isEnabled = isEnabled();
                reply.writeNoException();
                reply.writeInt(isEnabled ? 1 : 0);
                return true;
            }
        }

        public static class RemoteAudioProxy implements RemoteAudioInterface {
            /**
             * Static and therefore shared by every proxy. It is used only when transact returns
             * false.
             */
            public static RemoteAudioInterface sDefaultImpl;
            public IBinder remote;

            public RemoteAudioProxy(IBinder remote) {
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
            public void selectDevice(String ip) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(ip);
                    // If transact succeeds, or no default is set, readException rethrows any
                    // exception the remote wrote. Only a false transact with a default set runs
                    // the call locally instead.
                    if (this.remote.transact(TRANSACTION_selectDevice, obtain, obtain2, 0) || RemoteAudioStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.selectDevice(ip);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException or the fallback throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void stopAudio() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (this.remote.transact(TRANSACTION_stopAudio, obtain, obtain2, 0) || RemoteAudioStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.stopAudio();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (this.remote.transact(TRANSACTION_isEnabled, obtain, obtain2, 0) || RemoteAudioStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Any nonzero int means true. For example, a reply of 1 gives true and 0
                        // gives false.
                        if (obtain2.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    }
                    return sDefaultImpl.isEnabled();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Every call does nothing, isEnabled reports false and asBinder returns null, so this object
     * cannot be sent over Binder.
     */
    class DefaultRemoteAudio implements RemoteAudioInterface {

        @Override
        public boolean isEnabled() throws RemoteException {
            return false;
        }

        @Override
        public void selectDevice(String str) throws RemoteException {
        }

        @Override
        public void stopAudio() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
