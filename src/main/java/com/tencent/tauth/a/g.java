/*
 * Trust manager that hands the server check to the platform's default X509 trust manager, built
 * fresh on each call from the default algorithm with no explicit key store. A missing algorithm, a
 * key store error or the lack of any X509 manager each surfaces as CertificateException.
 */
package com.tencent.tauth.a;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class g
	implements X509TrustManager
{
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)
	{
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// 使用系统默认的信任库校验服务器证书
		TrustManagerFactory factory;
		try
		{
			factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
		}
		catch (NoSuchAlgorithmException | KeyStoreException ex)
		{
			// Wrapped because checkServerTrusted may only declare CertificateException.
			throw new CertificateException(ex);
		}
		for (TrustManager manager : factory.getTrustManagers())
		{
			if (manager instanceof X509TrustManager)
			{
				((X509TrustManager) manager).checkServerTrusted(chain, authType);
				// The first X509 manager decides: its exception propagates unchanged, and a normal
				// return accepts the chain.
				return;
			}
		}
		throw new CertificateException("No X509TrustManager available");
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		// Returns an empty array, not null.
		return new X509Certificate[0];
	}
}
