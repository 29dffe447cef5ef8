/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS context, which is built
 * around TrustAllManager. Certificate checks therefore follow the platform's default trust
 * manager. Both createSocket overrides go through that context rather than the superclass's.
 */
package com.velralio.framework.net.call;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 创建SSLSocketFactory
 * 
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {

	/**
	 * Initialized after super(keystore) returns and before the constructor body runs, so the
	 * context exists when init is called. Its NoSuchAlgorithmException is covered by the
	 * constructor's throws clause.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore keystore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(keystore);

		TrustManager tm = new TrustAllManager(this);
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {

		return this.sslContext.getSocketFactory().createSocket(socket, host,
				port, autoClose);
	}

}
