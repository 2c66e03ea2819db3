/*
 * Defines a Binder interface with two calls. getStatusUpdate sends a nonce and gets back a Bundle,
 * and sendEnrollmentKey sends three strings and gets nothing back. The stub decodes incoming
 * transactions inside the service, and the proxy encodes calls on the client side. Both sides must
 * agree on the descriptor string, the transaction codes 1 and 2, and the argument order. Otherwise
 * enforceInterface rejects the call or the fields are read out of order.
 */
package com.solmetro.gt.MDMProvider;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface MDMProviderService extends IInterface {

	public abstract void sendEnrollmentKey(String version, String key_id, String encryptedKey) throws RemoteException;

	public abstract Bundle getStatusUpdate(byte[] nonce) throws RemoteException;

	public abstract static class MDMProviderServiceStub extends Binder implements MDMProviderService {

		public MDMProviderServiceStub() {
			// Registering under the descriptor lets queryLocalInterface find this object when
			// caller and service share a process.
			attachInterface(this, "com.solmetro.gt.MDMProvider.MDMProviderService");
		}

		/**
		 * Returns null for a null binder. In the same process it returns the stub itself, so calls
		 * skip parceling; across processes it wraps the binder in a proxy.
		 */
		public static MDMProviderService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			} else {
				IInterface iInterface = iBinder.queryLocalInterface("com.solmetro.gt.MDMProvider.MDMProviderService");
				return iInterface != null && iInterface instanceof MDMProviderService ? (MDMProviderService) iInterface : new MDMProviderServiceStub.MDMProviderServiceProxy(iBinder);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case 1: // getStatusUpdate( byte[])
					data.enforceInterface("com.solmetro.gt.MDMProvider.MDMProviderService");
					byte[] nonce = data.createByteArray();
					Bundle bundle = this.getStatusUpdate(nonce);
					reply.writeNoException();
					// A 1 or 0 presence flag precedes the bundle, so the proxy can tell a null
					// result from an empty one.
					if (bundle != null) {
						reply.writeInt(1);
						bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}

					return true;
				case 2: // sendEnrollmentKey()
					data.enforceInterface("com.solmetro.gt.MDMProvider.MDMProviderService");
					String version = data.readString();
					String key_id = data.readString();
					String encryptedKey = data.readString();
					this.sendEnrollmentKey(version, key_id, encryptedKey);
					reply.writeNoException();
					return true;
				// Answers the system's interface query with the descriptor. Codes the switch does
				// not handle fall through to the default Binder handling.
				case INTERFACE_TRANSACTION:
					reply.writeString("com.solmetro.gt.MDMProvider.MDMProviderService");
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		public static class MDMProviderServiceProxy implements MDMProviderService {

			private IBinder remote;

			public MDMProviderServiceProxy(IBinder iBinder) {
				this.remote = iBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public Bundle getStatusUpdate(byte[] nonce) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				Bundle result;
				try {
					data.writeInterfaceToken("com.solmetro.gt.MDMProvider.MDMProviderService");
					data.writeByteArray(nonce);
					// Flags 0 makes this a synchronous call, so it blocks until the service has
					// written its reply.
					this.remote.transact(1, data, reply, 0);
					// Rethrows any exception the service side recorded in the reply before the
					// result is read.
					reply.readException();
					if (reply.readInt() != 0) {
						result = (Bundle) Bundle.CREATOR.createFromParcel(reply);
					} else {
						result = null;
					}
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			public void sendEnrollmentKey(String version, String key_id, String encryptedKey) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.solmetro.gt.MDMProvider.MDMProviderService");
					data.writeString(version);
					data.writeString(key_id);
					data.writeString(encryptedKey);
					// The three strings are written in the same order in which case 2 of
					// onTransact reads them.
					this.remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}


		}
	}
}
