/*
 * Receives the result of the token check started by the auth receiver and moves each outcome onto
 * the activity's UI thread as a separate Runnable task.
 */
package com.jalberio.ddt.login;

import com.tencent.tauth.a.a_2;

final class AuthCallback implements a_2 {
	final TAuthQQActivity$AuthReceiver receiver;
	private final String accessToken;

	AuthCallback(TAuthQQActivity$AuthReceiver authReceiver, String token) {
		receiver = authReceiver;
		accessToken = token;
	}

	@Override
	public void a(Object obj) {
		receiver.activity.runOnUiThread(new AuthInfoTask(this, obj));
	}

	@Override
	public void a(String msg) {
		receiver.activity.runOnUiThread(new AuthTokenFailTask(this,
				accessToken, msg));
	}

}
