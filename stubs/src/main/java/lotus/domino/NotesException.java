/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

/**
 * An error reported by the Domino server
 */
public class NotesException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param text
	 *            The error's text
	 */
	public NotesException(String text) {
		super(text);
	}

}
