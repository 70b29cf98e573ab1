/*
 * Billing stand-in for the Alipay secure-pay service (outside code, not in this project). It pays
 * nothing: every order is answered "unpaid" (status 4000, no signed result) unless a test sets
 * its own answer with setAnswer. Bound through the action "com.alipay.android.app.IAlixPay".
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StandInPayService extends Service {

	static final String UNPAID = "resultStatus={4000};memo={};result={}";
	private static String answer = UNPAID;
	private static String lastOrder = null;

	public static void setAnswer(String result) {
		answer = result != null ? result : UNPAID;
	}

	public static String getLastOrder() {
		return lastOrder;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IAlixPay.Stub() {
			@Override
			public String Pay(String orderInfo) {
				lastOrder = orderInfo;
				return answer;
			}

			@Override
			public void registerCallback(IRemoteServiceCallback callback) {
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback callback) {
			}
		};
	}
}
