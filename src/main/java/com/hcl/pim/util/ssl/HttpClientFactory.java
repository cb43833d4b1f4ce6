/*
 * Builds Apache HttpClient 4 clients that send HTTPS through an SSLContext from
 * DominoProtocolSocketFactory, limited to TLSv1.2, and plain HTTP through a plain socket factory.
 * The shorter overloads fill in the public static defaults and delegate step by step to the
 * seven-argument method, which does all the work. That method builds the scheme registry, a
 * pooling connection manager with size limits, timeouts, an optional proxy taken from JVM system
 * properties and a request executor. It can also hand the pool manager back to the caller.
 */
package com.hcl.pim.util.ssl;

import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.mutable.MutableObject;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpRequestExecutor;

public class HttpClientFactory {
	private HttpClientFactory() {
	}

	/**
	 * These defaults are mutable statics, so changing one affects every later call to the shorter
	 * overloads. With 100 total and 50 per route, only two hosts can use their full per-route
	 * share at the same time.
	 */
	public static int DEFAULT_MAX_CONNECTIONS_TOTAL = 100;
	public static int DEFAULT_MAX_CONNECTIONS_PER_ROUTE = 50;
	public static int DEFAULT_SOCKETREAD_TIMEOUT = 10 * 1000; // 10 seconds
	public static int DEFAULT_CONNECT_TIMEOUT = 10 * 1000; // 10 seconds
	public static int DEFAULT_CONNECTION_POOL_TIMEOUT = 10 * 1000; // 10 seconds
	// Time in milliseconds to wait for a 100-continue response
	public static int DEFAULT_EXPECTCONTINUE_TIMEOUT = 3000;

	// Supported TLS protocol versions for HTTPS connections
	static String[] supportedProtocols = new String[] { "TLSv1.2" };

	private static final String CLASS_NAME = HttpClientFactory.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	/**
	 * Each call builds a new client with its own connection pool, so callers should reuse and
	 * close the client rather than create one per request.
	 */
	public static CloseableHttpClient createHttpClient() {
		return createHttpClient(DEFAULT_MAX_CONNECTIONS_TOTAL, DEFAULT_MAX_CONNECTIONS_PER_ROUTE,
				DEFAULT_SOCKETREAD_TIMEOUT, DEFAULT_CONNECT_TIMEOUT, DEFAULT_CONNECTION_POOL_TIMEOUT,
				DEFAULT_EXPECTCONTINUE_TIMEOUT);
	}

	public static CloseableHttpClient createHttpClient(int maxConnTotal, int maxConnPerRoute) {
		return createHttpClient(maxConnTotal, maxConnPerRoute, DEFAULT_SOCKETREAD_TIMEOUT, DEFAULT_CONNECT_TIMEOUT,
				DEFAULT_CONNECTION_POOL_TIMEOUT, DEFAULT_EXPECTCONTINUE_TIMEOUT);
	}

	public static CloseableHttpClient createHttpClient(int maxConnTotal, int maxConnPerRoute, int readTimeout,
			int connTimeout, int connPoolTimeout, int getPostExpectContinueTimeout) {
		return createHttpClient(maxConnTotal, maxConnPerRoute, readTimeout, connTimeout, connPoolTimeout,
				getPostExpectContinueTimeout, null);
	}

	/**
	 * All timeouts are in milliseconds. Passing a non-null connMgr receives the pool manager, for
	 * example to read pool statistics or evict idle connections; passing null skips this.
	 */
	public static CloseableHttpClient createHttpClient(int maxConnTotal, int maxConnPerRoute, int readTimeout,
			int connTimeout, int connPoolTimeout,int getPostExpectContinueTimeout, MutableObject<PoolingHttpClientConnectionManager> connMgr) {
		String sourceMethod = "createHttpClient"; //$NON-NLS-1$
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER); // For tracing
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { maxConnTotal, maxConnPerRoute, readTimeout,
					connTimeout, connPoolTimeout, getPostExpectContinueTimeout, connMgr });
		}

		CloseableHttpClient ret = null;
		
		SSLContext sslContext = new DominoProtocolSocketFactory().getSSLContext();
		// A null cipher-suite array leaves the JSSE defaults in place. The default hostname
		// verifier rejects certificates whose names do not match the target host.
		SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext, supportedProtocols, null,
		SSLConnectionSocketFactory.getDefaultHostnameVerifier());

		// Only the "https" and "http" schemes are registered, so a request with any other scheme
		// fails because no socket factory is found for it.
		Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("https", sslsf) //$NON-NLS-1$
				.register("http", new PlainConnectionSocketFactory()) //$NON-NLS-1$
				.build();

        // The built client owns this manager and is not marked as sharing it, so closing the
        // returned client also shuts the pool down.
        PoolingHttpClientConnectionManager connMgr_ = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
		if (connMgr!=null) {
			connMgr.setValue(connMgr_);
		}
		connMgr_.setMaxTotal(maxConnTotal);
		connMgr_.setDefaultMaxPerRoute(maxConnPerRoute);

		ConnectionConfig connConfig = ConnectionConfig.custom().setCharset(Charset.forName("UTF-8")).build(); //$NON-NLS-1$

		connMgr_.setDefaultConnectionConfig(connConfig);

		// The socket timeout limits inactivity while reading, the connect timeout limits opening
		// the connection, and the request timeout limits how long a caller waits for a free pooled
		// connection.
		RequestConfig.Builder builder = RequestConfig.custom().setSocketTimeout(readTimeout)
				.setConnectTimeout(connTimeout).setConnectionRequestTimeout(connPoolTimeout);

		// Route through the web proxy given by the JVM system properties, if set
		String proxyHostStr = System.getProperty("http.proxyHost");
		String proxyPortStr = System.getProperty("http.proxyPort");
		// Both properties must be set. The port must parse as an int, or Integer.parseInt throws
		// NumberFormatException and no client is built. The proxy then applies to both http and
		// https requests.
		if ((null != proxyHostStr) && (null != proxyPortStr)) {
			HttpHost httpHost = new HttpHost(proxyHostStr, Integer.parseInt(proxyPortStr));

			builder.setProxy(httpHost);
		}

		HttpClientBuilder clientBuilder = HttpClients.custom().setConnectionManager(connMgr_)
				.setDefaultRequestConfig(builder.build())  ;

		// This is how long a request sent with Expect: 100-continue waits for the server's interim
		// reply before sending its body anyway.
		HttpRequestExecutor requestExecutor = new HttpRequestExecutor(getPostExpectContinueTimeout);
		clientBuilder.setRequestExecutor(requestExecutor);
		
		ret = clientBuilder.build();

		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, ret);
		}

		return ret;
	}

}
