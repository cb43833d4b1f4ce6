/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package com.ibm.domino.osgi.core.context;

import lotus.domino.Session;

/**
 * The context of the current web request
 */
public class ContextInfo {

	private static Session userSession;

	/**
	 * The host's part: set the session of the current web user
	 * 
	 * @param session
	 *            The user's session, null for none
	 */
	public static void setUserSession(Session session) {
		userSession = session;
	}

	/**
	 * @return The current web user's session
	 */
	public static Session getUserSession() {
		return userSession;
	}

}
