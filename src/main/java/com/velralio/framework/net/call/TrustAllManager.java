/*
 * Trust manager that passes every client and server certificate check, and the accepted-issuer
 * list, to the platform's default X509 trust manager. The constructor looks that manager up once
 * from the default TrustManagerFactory and throws KeyStoreException if there is none.
 */
package com.velralio.framework.net.call;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

	final TrustAllSocketFactory owner;

	// 系统默认的证书校验
	private final X509TrustManager systemTrustManager;

	TrustAllManager(TrustAllSocketFactory arg) throws NoSuchAlgorithmException,
			KeyStoreException {
		this.owner = arg;
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the system's default trust store.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager found is used, and any later ones are ignored.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("no default X509TrustManager.");
		}
		this.systemTrustManager = found;
	}

	/**
	 * Throws CertificateException in exactly the cases where the default manager does.
	 */
	public final void checkClientTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		systemTrustManager.checkClientTrusted(cert, authType);
	}

	public final void checkServerTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		systemTrustManager.checkServerTrusted(cert, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
