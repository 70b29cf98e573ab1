/*
 * Stand-in for the callback binder interface of the Alipay secure-pay service (outside code, not
 * in this project), in the shape the AIDL tool gives it: the service calls the game back through it.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback binder interface. Each Proxy call writes the descriptor token and then its arguments,
 * and Stub.onTransact reads them back in the same order under codes FIRST_CALL_TRANSACTION plus 0
 * to 2. A Bundle travels behind an int flag, where 0 means null, and booleans travel as ints,
 * where any non-zero value reads as true.
 */
public interface IRemoteServiceCallback extends IInterface {

	void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

	void payEnd(boolean isPaySuccess, String result) throws RemoteException;

	boolean isHideLoadingScreen() throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";
		static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_payEnd = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_isHideLoadingScreen = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteServiceCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IRemoteServiceCallback) {
				return (IRemoteServiceCallback) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_startActivity:
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String className = data.readString();
				int callingPid = data.readInt();
				Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				startActivity(packageName, className, callingPid, bundle);
				reply.writeNoException();
				return true;
			case TRANSACTION_payEnd:
				data.enforceInterface(DESCRIPTOR);
				payEnd(data.readInt() != 0, data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_isHideLoadingScreen:
				data.enforceInterface(DESCRIPTOR);
				boolean hide = isHideLoadingScreen();
				reply.writeNoException();
				reply.writeInt(hide ? 1 : 0);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static final class Proxy implements IRemoteServiceCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(className);
					data.writeInt(callingPid);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_startActivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void payEnd(boolean isPaySuccess, String result) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(isPaySuccess ? 1 : 0);
					data.writeString(result);
					remote.transact(TRANSACTION_payEnd, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isHideLoadingScreen() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isHideLoadingScreen, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
