/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.Vector;

/**
 * A Domino object. The stand-in holds no native handle, so there is nothing to recycle.
 */
public interface Base {

	/**
	 * Free this object
	 * 
	 * @throws NotesException
	 */
	default void recycle() throws NotesException {
	}

	/**
	 * Free the objects of a vector
	 * 
	 * @param objects
	 *            Objects to free
	 * @throws NotesException
	 */
	default void recycle(Vector<?> objects) throws NotesException {
	}

}
