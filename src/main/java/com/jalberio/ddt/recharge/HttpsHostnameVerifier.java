/*
 * Checks a host name against the TLS session by passing both to the default HttpsURLConnection
 * verifier and returning that verifier's answer unchanged.
 */
package com.jalberio.ddt.recharge;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HttpsHostnameVerifier implements HostnameVerifier {

	private HttpHelper owner = null;
	
	HttpsHostnameVerifier(HttpHelper httpHelper)
	{
		owner = httpHelper;
	}
	
	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
	}

}
