/*
 * Defines a binder contract with one call. Stub is the receiving side: a service subclasses it and
 * returns it as its binder. The caller passes the binder it receives to asInterface. In the same
 * process that returns the stub itself, so the call is a plain method call. Across processes it
 * wraps the binder in a Proxy, which writes the interface token and sends the transaction;
 * Stub.onTransact checks the token, runs bindService and writes back a reply with no exception.
 */
package com.selravo.wjz.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that MainService and DeamonService hand each other, in the form the AIDL tool
 * generates for {@code interface IBindInterface { void bindService(); }}.
 */
public interface IBindInterface extends IInterface {

    void bindService() throws RemoteException;

    abstract class Stub extends Binder implements IBindInterface {
        private static final String DESCRIPTOR = "com.selravo.wjz.aidl.IBindInterface";
        /**
         * The single transaction code; both sides must use the same value.
         */
        static final int TRANSACTION_bindService = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // finds it and skips parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IBindInterface asInterface(IBinder obj) {
            // A null binder gives a null interface.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBindInterface) {
                return (IBindInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query with the interface name.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_bindService) {
                // Throws a SecurityException if the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                bindService();
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBindInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void bindService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: it waits for the remote reply.
                    remote.transact(TRANSACTION_bindService, data, reply, 0);
                    // Rethrows on this side an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
