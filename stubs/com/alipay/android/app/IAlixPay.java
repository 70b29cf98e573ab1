/*
 * Stand-in for the binder interface of the Alipay secure-pay service (outside code, not in this
 * project), in the shape the AIDL tool gives it, with only the calls the game makes.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for a pay call and callback registration. asInterface returns the local object
 * when the binder is in this process, and otherwise a Proxy that writes the descriptor token and
 * arguments into a Parcel, transacts and reads the reply. Stub.onTransact handles codes
 * FIRST_CALL_TRANSACTION plus 0, 2 and 3, and passes any other code to Binder.
 */
public interface IAlixPay extends IInterface {

	String Pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {
		private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
		static final int TRANSACTION_Pay = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAlixPay asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAlixPay) {
				return (IAlixPay) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_Pay || code == TRANSACTION_registerCallback || code == TRANSACTION_unregisterCallback) {
				data.enforceInterface(DESCRIPTOR);
				if (code == TRANSACTION_Pay) {
					String result = Pay(data.readString());
					reply.writeNoException();
					reply.writeString(result);
				} else {
					IRemoteServiceCallback callback = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
					if (code == TRANSACTION_registerCallback) {
						registerCallback(callback);
					} else {
						unregisterCallback(callback);
					}
					reply.writeNoException();
				}
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static final class Proxy implements IAlixPay {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String Pay(String orderInfo) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(orderInfo);
					remote.transact(TRANSACTION_Pay, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerCallback(IRemoteServiceCallback callback) throws RemoteException {
				call(TRANSACTION_registerCallback, callback);
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException {
				call(TRANSACTION_unregisterCallback, callback);
			}

			private void call(int code, IRemoteServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
