/*
 * Stand-in for the QQ sign-in SDK's HTTP helper, which is outside code that is not in this
 * project: a plain request that returns the response body (the one caller passes no parameters).
 */
package com.tencent.tauth.a;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class f {

	public static String a(String url, String method, Bundle params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return out.toString("UTF-8");
	}
}
