/*
 * Runs on the UI thread after the token check succeeds: stores the open ID read from the response,
 * then requests user info with it.
 */
package com.jalberio.ddt.login;

import com.tencent.tauth.a_2;
import com.tencent.tauth.b.b;

final class AuthInfoTask implements Runnable {
	final AuthCallback callback;
	private final Object response;

	AuthInfoTask(AuthCallback authCallback, Object obj) {
		callback = authCallback; 
		response= obj;
	}

	@Override
	public void run() {
		 // Throws ClassCastException if the success response is not a b.
		 b openIDobject = (b) response;
		TAuthQQActivity.openId = openIDobject.a();
        a_2.a(TAuthQQActivity.accessToken, 
        		callback.receiver.activity.appId, 
        		TAuthQQActivity.openId, new QQAuthListener(this));

	}

}
