/*
 * Runs on the UI thread when the token check fails: logs to standard output, then passes the
 * failure message and the application context to h.a.
 */
package com.jalberio.ddt.login;

final class AuthTokenFailTask implements Runnable {
	private AuthCallback callback;
	private final String accessToken;
	private final String message;

	AuthTokenFailTask(AuthCallback authCallback, String token, String msg) {
		callback = authCallback;
		accessToken = token;
		message = msg;
	}

	@Override
	public void run() {
		System.out.println("fail access_token");
		com.tencent.tauth.a.h.a(message, callback.receiver.activity.getApplicationContext());
	}

}
