/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

/**
 * Thread initialisation for Domino calls; the in-memory stand-in needs none
 */
public class NotesThread {

	/**
	 * Initialise the current thread
	 */
	public static void sinitThread() {
	}

	/**
	 * Terminate the current thread
	 */
	public static void stermThread() {
	}

}
