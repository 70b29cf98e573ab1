package com.jalberio.ddtgame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network test of the title screen: a tap goes on to the version check only while a network is up.
 */
public final class HardChooseListener {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
		return activeInfo != null && activeInfo.isAvailable();
	}
}
