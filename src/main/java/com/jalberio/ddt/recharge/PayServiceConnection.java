/*
 * Stores the IAlixPay interface on the payer when the service binds and wakes one thread waiting
 * on payer.lock; on disconnect it clears the stored service.
 */
package com.jalberio.ddt.recharge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class PayServiceConnection implements ServiceConnection {
	private MobileSecurePayer payer = null;
	
	PayServiceConnection(MobileSecurePayer payer)
	{
		this.payer = payer;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		synchronized (payer.lock) {
			payer.service = IAlixPay.Stub.asInterface(service);
			payer.lock.notify();

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		payer.service = null;
	}
}
