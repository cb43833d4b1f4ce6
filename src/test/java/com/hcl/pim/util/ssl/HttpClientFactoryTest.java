/*
 * Runs HttpClientFactory clients against JDK HttpServer and HttpsServer instances on loopback
 * ports picked by the OS. It checks a plain GET, the pool limits handed back through a
 * MutableObject, routing through the http.proxyHost and http.proxyPort properties, and TLS: TLS
 * 1.2 succeeds while TLS 1.0 fails the handshake. Every system property a test sets is cleared in
 * a finally block, since such properties are JVM-wide and would affect later tests.
 */
package com.hcl.pim.util.ssl;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.lang3.mutable.MutableObject;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class HttpClientFactoryTest {

	static {
		// A server's JVM may still allow TLS 1.0: let the JVM allow it, so that only the factory can refuse it
		Security.setProperty("jdk.tls.disabledAlgorithms",
				Security.getProperty("jdk.tls.disabledAlgorithms").replace("TLSv1,", ""));
	}

	/** Serves the request's URI back, as given on the request line */
	private static HttpServer start(HttpServer server) {
		// Echoes the request URI from the request line. A direct request carries only the path,
		// such as /items; a request sent through a proxy carries the full absolute URI, which is
		// what the proxy test checks.
		server.createContext("/", exchange -> {
			byte[] body = ("got " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
			// Sending the exact body length gives a fixed-length response; closing the body stream
			// completes the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		// The server is started before it is returned, so callers can read the bound port at once.
		server.start();
		return server;
	}

	private static String get(String url) throws IOException {
		// Each call builds a fresh client, which picks up whatever system properties are set at
		// that moment; the body is read before the response and client close.
		try (CloseableHttpClient client = HttpClientFactory.createHttpClient();
				CloseableHttpResponse response = client.execute(new HttpGet(url))) {
			return EntityUtils.toString(response.getEntity());
		}
	}

	@Test
	public void getReturnsBody() throws IOException {
		// Port 0 lets the OS choose a free port, which getAddress().getPort() reads back.
		HttpServer server = start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
		try {
			assertEquals("got /items", get("http://localhost:" + server.getAddress().getPort() + "/items"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void poolManagerIsHandedBack() throws IOException {
		MutableObject<PoolingHttpClientConnectionManager> connMgr = new MutableObject<>();
		// The first two arguments, 7 and 3, must become the pool's maximum total and its default
		// per route. The client is closed at once, yet connMgr still holds the manager for the
		// assertions.
		HttpClientFactory.createHttpClient(7, 3, 1000, 1000, 1000, 1000, connMgr).close();
		assertEquals(7, connMgr.getValue().getMaxTotal());
		assertEquals(3, connMgr.getValue().getDefaultMaxPerRoute());
	}

	@Test
	public void requestGoesThroughProxy() throws IOException {
		HttpServer proxy = start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
		// The proxy is the same echo server, so the body shows which request line reached it.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		try {
			// Getting the absolute URI back proves the request went to the proxy; the target host
			// itself is never contacted.
			assertEquals("got http://pim.invalid/items", get("http://pim.invalid/items"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.stop(0);
		}
	}

	@Test
	public void httpsUsesDominoSslContext() throws Exception {
		assertEquals("got /secure", getHttps("TLSv1.2"));
	}

	@Test(expected = SSLHandshakeException.class)
	public void httpsRefusesTls10() throws Exception {
		// The server speaks only TLS 1.0, so the client must refuse the handshake.
		getHttps("TLSv1");
	}

	/** GETs /secure from a loopback https server that speaks only the given protocol */
	private static String getHttps(String protocol) throws Exception {
		// A certificate for localhost, trusted through the Domino SSL context's trust store
		File keyStore = File.createTempFile("localhost", ".p12");
		// The temp file is removed so keytool creates a new keystore at that path; keytool cannot
		// load an existing empty file as a keystore.
		keyStore.delete();
		// Uses the keytool of the JVM running the tests.
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keyStore.getPath(), "-storepass",
				"changeit", "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext",
				"san=dns:localhost").inheritIO().start();
		// A failed key generation stops the test before any server starts.
		assertEquals(0, process.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext serverContext = SSLContext.getInstance("TLS");
		// No trust managers are given, so the server does not verify client certificates; it only
		// presents its own key.
		serverContext.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serverContext) {
			@Override
			public void configure(HttpsParameters params) {
				// Limits the server to the one protocol the test names, so the handshake succeeds
				// only if the client allows it.
				params.setProtocols(new String[] { protocol });
			}
		});
		start(server);
		// The same file serves as the client's trust store. It is set after the server starts but
		// before get() builds the client, whose SSL context takes the JVM's default trust
		// managers.
		System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		try {
			return get("https://localhost:" + server.getAddress().getPort() + "/secure");
		} finally {
			// Clearing the trust store properties keeps later tests on the JVM defaults; the
			// server is stopped and the keystore file deleted, even when the request fails.
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
			server.stop(0);
			keyStore.delete();
		}
	}

}
