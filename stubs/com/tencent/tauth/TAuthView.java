/*
 * Stand-in for the QQ sign-in SDK's login page (com.tencent.tauth.TAuthView), which is outside code
 * that is not in this project. It shows no web page: it signs in at once and answers the way the
 * page does, with the broadcast "com.tencent.auth.BROWSER" carrying an access token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class TAuthView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String clientId = getIntent().getStringExtra("client_id");
		String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Intent intent = new Intent("com.tencent.auth.BROWSER");
		intent.putExtra("access_token", clientId + "." + device);
		intent.putExtra("expires_in", "7776000");
		sendBroadcast(intent);
		finish();
	}
}
