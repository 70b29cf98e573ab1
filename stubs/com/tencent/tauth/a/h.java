/*
 * Stand-in for the QQ sign-in SDK's log and message helper, which is outside code that is not in
 * this project.
 */
package com.tencent.tauth.a;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class h {

	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void a(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
