/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

/**
 * Creates sessions on the in-memory server
 */
public class NotesFactory {

	private static Session server;

	/**
	 * The host's part: set the server that sessions are created on
	 * 
	 * @param session
	 *            The in-memory server
	 */
	public static void setServer(Session session) {
		server = session;
	}

	/**
	 * @return A session on the in-memory server
	 */
	public static Session createSession() {
		// Gives the one session set, or null; Domino opens a new session each call.
		return server;
	}

}
