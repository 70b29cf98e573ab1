/*
 * Broadcast receiver that the activity registers for the auth browser action. It reads the access
 * token from the intent extras, stores it in the activity's static field and starts a token check
 * whose result goes to an AuthCallback. When the token is missing, nothing changes.
 */
package com.jalberio.ddt.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.a_2;

public class TAuthQQActivity$AuthReceiver extends BroadcastReceiver {
	final TAuthQQActivity activity;

	public TAuthQQActivity$AuthReceiver(TAuthQQActivity tAuthQQActivity) {
		activity = tAuthQQActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    Bundle bundle = intent.getExtras();
	    bundle.getString("raw");
	    String accessToken = bundle.getString("access_token");
	    String expiresIn = bundle.getString("expires_in");
	    bundle.getString("error");
	    bundle.getString("error_description");
	    // Of the extras read here, only the expiry is logged.
	    Log.i("AuthReceiver", String.format("expires_in:%s", new Object[] {expiresIn}));
	    if (accessToken != null) {
            TAuthQQActivity.accessToken = accessToken;
	      a_2.a(accessToken, new AuthCallback(this, accessToken));
    }
  }
}
