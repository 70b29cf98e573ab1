/*
 * Static helpers for the pay screen: a progress dialog, reading a response stream into a string,
 * splitting key=value text into a JSONObject, and a one-button alert.
 */
package com.jalberio.ddt.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.jalberio.ddtgame.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class PayUtils {
	public static ProgressDialog createProgressDialog(final Context context, final CharSequence message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(null);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// The cast requires the context to be an Activity.
		progressDialog.setOnCancelListener(new BackKeyCancelListener((Activity) context));
		progressDialog.show();

		return progressDialog;

	}

	public static String readStream(InputStream inStream) {
		BufferedReader is = new BufferedReader(new InputStreamReader(inStream));
		StringBuilder sb = new StringBuilder();
		try {
			String line = new String();
			// Lines are appended without line breaks. After an IOException the text read so far is
			// returned, and the stream is always closed.
			while ((line = is.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static JSONObject parseParams(String content, String dec) {
		JSONObject json = new JSONObject();

		try {
			// dec is a regular expression. For "a=1&b=x=y" split on "&", the result is {a:"1",
			// b:"x=y"}, since only the first '=' separates the key. A part with no '=' throws,
			// which ends the loop, and the pairs added so far are returned.
			String[] params = content.split(dec);
			for (int i = 0; i < params.length; i++) {
				String[] s = params[i].split("=");
				String value = params[i].substring(s[0].length() + 1);
				json.put(s[0], value);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void showAlert(Activity ctx, String title, String info, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(info);
		// The button has no listener, so it only closes the alert.
		builder.setPositiveButton(R.string.Ensure, null);
		builder.show();
	}
}
