/*
 * Wraps the inherited Domino SSL socket factory so callers can get an SSLContext from
 * createSSLContext, with FINER entry and exit tracing around the call.
 */
package com.hcl.pim.util.ssl;

import com.ibm.domino.napi.ssl.DominoSSLSocketFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

public class DominoProtocolSocketFactory extends DominoSSLSocketFactory {
	private static final String CLASS_NAME = DominoProtocolSocketFactory.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	public DominoProtocolSocketFactory() {
	}

	public SSLContext getSSLContext() {
		String sourceMethod = "getSSLContext";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER); // For tracing
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod);
		}

		// The context comes entirely from the inherited createSSLContext; this class adds only the
		// logging around it.
		SSLContext ret = createSSLContext();

		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, ret);
		}
		return ret;
	}
}
