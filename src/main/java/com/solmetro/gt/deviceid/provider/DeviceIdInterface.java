/*
 * Defines a two-call Binder interface, one call fetching a device id object and one sending a
 * fixed list of primitive parameters, together with the Stub and Proxy that marshal it. A client
 * calls Stub.asInterface on an IBinder. In the same process it gets the local implementation
 * directly; otherwise it gets a Proxy that writes the interface token and arguments into a Parcel
 * and calls transact. On the service side, onTransact checks the token, reads the arguments in the
 * same order, calls the abstract method and writes the reply, so the codes and argument order must
 * stay in step on both sides.
 */
package com.solmetro.gt.deviceid.provider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {

    public BBDDeviceIDObject getDeviceIdObject() throws RemoteException;

    public void sendParameters(int arg0, long arg1, boolean arg2, float arg3, double arg4, String arg5)
            throws RemoteException;

    public abstract static class Stub extends Binder implements DeviceIdInterface {
        /**
         * The Proxy writes this token and onTransact checks it with enforceInterface, and
         * queryLocalInterface uses it as the key, so both ends need the same string.
         */
        private static final String DESCRIPTOR = "com.solmetro.gt.deviceid.provider.IDeviceIDInterface";
        /**
         * Codes start at 1, the first value Binder allows for user-defined transactions.
         */
        static final int TRANSACTION_getDeviceIdObject = 1;
        static final int TRANSACTION_sendParameters = 2;

        public Stub() {
            // Registers this object so that queryLocalInterface on it returns itself, which lets
            // asInterface skip the Proxy for in-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iobj = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder, or a local one of another type, is wrapped in a Proxy that marshals
            // every call.
            if (iobj == null || !(iobj instanceof DeviceIdInterface)) {
                return new Proxy(obj);
            }
            return (DeviceIdInterface) iobj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getDeviceIdObject: {
                    data.enforceInterface(DESCRIPTOR);
                    BBDDeviceIDObject result = getDeviceIdObject();
                    reply.writeNoException();

                    // A leading 1 or 0 tells the Proxy whether an object follows, so a null result
                    // crosses as a lone 0; flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which
                    // writeToParcel ignores.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_sendParameters: {
                    data.enforceInterface(DESCRIPTOR);

                    int temp0 = data.readInt();
                    long temp1 = data.readLong();
                    // Booleans travel as ints, and any nonzero value reads as true, matching the 1
                    // or 0 the Proxy writes.
                    boolean temp2 = (0 != data.readInt()) ? true : false;
                    float temp3 = data.readFloat();
                    double temp4 = data.readDouble();
                    String temp5 = data.readString();

                    sendParameters(temp0, temp1, temp2, temp3, temp4, temp5);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements DeviceIdInterface {

            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public BBDDeviceIDObject getDeviceIdObject() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                BBDDeviceIDObject result;
                try {
                    request.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(TRANSACTION_getDeviceIdObject, request, reply, 0);
                    // Rethrows here any exception the service wrote instead of writeNoException,
                    // and it must run before the payload is read.
                    reply.readException();

                    if (reply.readInt() != 0) {
                        result = BBDDeviceIDObject.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws,
                    // and by then the result has already been copied out of reply.
                    reply.recycle();
                    request.recycle();
                }
                return result;
            }

            @Override
            public void sendParameters(int arg0, long arg1, boolean arg2, float arg3, double arg4, String arg5)
                    throws RemoteException {
                Parcel temp0 = Parcel.obtain();
                Parcel temp1 = Parcel.obtain();
                try {
                    temp0.writeInterfaceToken(DESCRIPTOR);
                    temp0.writeInt(arg0);
                    temp0.writeLong(arg1);
                    temp0.writeInt((arg2) ? 1 : 0);

                    temp0.writeFloat(arg3);
                    temp0.writeDouble(arg4);
                    temp0.writeString(arg5);

                    // Flags 0 makes this a blocking call, so the method waits for the service
                    // before checking for a remote exception.
                    remote.transact(TRANSACTION_sendParameters, temp0, temp1, 0);
                    temp1.readException();
                } finally {
                    temp1.recycle();
                    temp0.recycle();
                }
            }
        }

    }

}
