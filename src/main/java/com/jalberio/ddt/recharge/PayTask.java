/*
 * Runs a single payment off the calling thread. It waits on the payer's lock until the service is
 * bound, registers the callback, and passes the order text to Pay. It then unregisters the
 * callback, unbinds, and sends the result as a message with what 1. If anything throws, it tries
 * the same cleanup and sends the exception text instead.
 */
package com.jalberio.ddt.recharge;

import android.os.Handler;
import android.os.Message;

final class PayTask implements Runnable {

	private MobileSecurePayer payer;
	private final String orderInfo;
	private final int messageWhat;
	private final Handler handler;

	PayTask(MobileSecurePayer payer, String orderInfo, Handler handler) {
		this.payer = payer;
		this.orderInfo = orderInfo;
		this.messageWhat = 1;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			
			synchronized (this.payer.lock) {

				// The check runs under the same lock PayServiceConnection notifies, so a service
				// that is already set skips the wait.
				if (this.payer.service == null) {
					this.payer.lock.wait();
				}
			}
			this.payer.service.registerCallback(this.payer.callback);
			String result = this.payer.service.Pay(this.orderInfo);
			String ret = "After Pay: " + result;
			this.payer.busy = false;
			this.payer.service.unregisterCallback(this.payer.callback);
			this.payer.activity.getApplicationContext().unbindService(this.payer.connection);
			Message msg = new Message();
			msg.what = this.messageWhat;
			msg.obj = result;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				this.payer.service.unregisterCallback(this.payer.callback);
			} catch (Exception ignored) {
			}
			try {
				this.payer.activity.getApplicationContext().unbindService(this.payer.connection);
			} catch (Exception ignored) {
			}
			Message msg = new Message();
			msg.what = this.messageWhat;
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}

	}
}
