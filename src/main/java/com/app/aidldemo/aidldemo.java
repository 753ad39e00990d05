package com.app.aidldemo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the plugin's remote service (package mig.remote.service): a local service
 * asks it to register (true) or unregister (false) the service that it should keep running.
 */
public interface aidldemo extends IInterface {

	void registerRemoteService(String packageName, String className, boolean register)
			throws RemoteException;

	/** The service side, and asInterface for the client side. */
	abstract class Stub extends Binder implements aidldemo {

		private static final String DESCRIPTOR = "com.app.aidldemo.aidldemo";

		static final int TRANSACTION_registerRemoteService = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The local object when the service runs in this process, otherwise a proxy. */
		public static aidldemo asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof aidldemo) {
				return (aidldemo) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_registerRemoteService:
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String className = data.readString();
				boolean register = data.readInt() != 0;
				registerRemoteService(packageName, className, register);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements aidldemo {

			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void registerRemoteService(String packageName, String className,
					boolean register) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(className);
					data.writeInt(register ? 1 : 0);
					mRemote.transact(TRANSACTION_registerRemoteService, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
