/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package com.ibm.domino.napi.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * The server's SSL factory. The stand-in takes the JVM's defaults (trust managers from javax.net.ssl.trustStore,
 * no client key) for the server's keyring.
 */
public class DominoSSLSocketFactory {

	/**
	 * @return An initialised TLS context
	 */
	public SSLContext createSSLContext() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);
			return sslContext;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

}
