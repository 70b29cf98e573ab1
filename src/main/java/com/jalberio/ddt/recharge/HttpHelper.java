/*
 * Sends form posts and downloads files over HttpURLConnection. Both methods first call
 * configureProxy, so each request uses the HTTP proxy that is current for a mobile connection, or
 * none. Both apply 30-second connect and read timeouts and return a failure value instead of
 * throwing an IOException.
 */
package com.jalberio.ddt.recharge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class HttpHelper{
	private Context context;
	private int connectTimeout = 30000;
	private int readTimeout = 30000;
	private Proxy proxy = null;

	public HttpHelper(Context context) {
		this.context = context;
		this.init();
	}

	private void init() {
	}

	private void configureProxy() {
		// proxy is cleared first, so a switch from mobile data to another network stops using the
		// old proxy.
		proxy = null;
		ConnectivityManager connectivity =  (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
		
		if(activeInfo != null && activeInfo.isAvailable() && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			if(proxyHost != null) {
				InetSocketAddress addr = new InetSocketAddress(proxyHost, proxyPort);
				proxy = new Proxy(Proxy.Type.HTTP, addr);
			}
		}
	}

	/**
	 * Posts the data as a single form field named requestData in UTF-8. It returns the response
	 * body, or null after an IOException.
	 */
	public final String post(String requestData, String url) {
		configureProxy();
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("requestData", requestData));
		UrlEncodedFormEntity entity = null;
		HttpURLConnection conn = null;
		String response = null;
		
		try {
			entity = new UrlEncodedFormEntity(list, "utf-8");
			URL serverUrl = new URL(url);
			
			if (proxy != null) {
				conn = (HttpURLConnection)serverUrl.openConnection(proxy);
			} else {
				conn = (HttpURLConnection)serverUrl.openConnection();
			}
			
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			conn.connect();

			OutputStream os = conn.getOutputStream();
			entity.writeTo(os);
			os.flush();

			// readStream joins the lines without separators, so any line breaks in the reply are
			// lost.
			response = PayUtils.readStream(conn.getInputStream());
			String responseLog = "response " + response;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection is closed on both success and failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return response;
	}
	
	
	public final boolean download(String url, String path){
		configureProxy();
		
		try {
			URL serverUrl = new URL(url);
			HttpURLConnection http = null;
			
			if (proxy != null) {
				http = (HttpURLConnection)serverUrl.openConnection(proxy);
			} else {
				http = (HttpURLConnection)serverUrl.openConnection();
			}
			
			http.setConnectTimeout(connectTimeout);
			http.setReadTimeout(readTimeout);
			http.setDoInput(true);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				http.connect();

				is = http.getInputStream();
				File file = new File(path);
				file.createNewFile();
				fos = new FileOutputStream(file);
				int byteRead;
				byte[] temp = new byte[1024];
				// Copies the body in 1024-byte chunks until read returns no more bytes.
				while ((byteRead = is.read(temp)) > 0) {
					fos.write(temp, 0, byteRead);
				}
			} finally {
				// The nested finally blocks close the file, then the input stream, then the
				// connection, so each step runs even if an earlier one throws.
				try {
					if (fos != null) {
						fos.close();
					}
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} finally {
						http.disconnect();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
