/*
 * Defines the Binder IPC contract for querying an open id from a remote service registered under
 * the DESCRIPTOR token. Stub.asInterface returns the local implementation when the binder lives in
 * the same process; otherwise it wraps the binder in Proxy. Proxy writes the interface token and
 * three strings in a fixed order and makes the transaction. It then rethrows any remote exception
 * and reads back a single string result.
 */
package com.weibo.ssosdk.oaid.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {
    String queryOpenId(String prjKey, String prjId, String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IOpenId {

        public static IOpenId asInterface(IBinder obj) {
            if (obj == null)
                return null;

            // This returns non-null only when the binder is a local object registered under
            // DESCRIPTOR, which avoids going through IPC.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (iin instanceof IOpenId) {
                return ((IOpenId) iin);
            }

            return new Proxy(obj);
        }

        /**
         * This must equal the interface token the remote service checks; it is written first in
         * every request.
         */
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        static class Proxy implements IOpenId {

            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryOpenId(String prjKey, String prjId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result = null;
                try {
                    // The remote side reads the token and the three strings in this same order, so
                    // reordering these writes would corrupt the request.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(prjKey);
                    _data.writeString(prjId);
                    _data.writeString(packageName);
                    boolean status = remote.transact(Stub.TRANSACTION_queryOpenId, _data, _reply, 0);
                    // If transact returns false and a defaultImpl has been assigned, the call goes
                    // to it instead; otherwise the reply is read anyway.
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().queryOpenId(prjKey, prjId, packageName);
                    }
                    // This rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    // The finally block returns both parcels to the pool, also on the early
                    // fallback return or an exception.
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * This is null unless some caller assigns it; getDefaultImpl reads it for the fallback
             * path.
             */
            public static IOpenId defaultImpl;
        }

        public static IOpenId getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * This is the first code available to user-defined transactions, and it is the only method
         * code used here.
         */
        static final int TRANSACTION_queryOpenId = (IBinder.FIRST_CALL_TRANSACTION);
    }
}
