/*
 * Sends info and debug lines, wrapped in ***, to the Android log, but only while enabled is true
 * (false at start).
 */
package com.privirex.engine.log;

import android.util.Log;

public final class Logger {

	public static boolean enabled = false;

	public static void log(String tag, String msg) {
		if (enabled)
			Log.i(tag, "***" + msg + "***");
	}

	public static void logDebug(String tag, String msg) {
		if (enabled)
			Log.d(tag, "***" + msg + "***");
	}
}
