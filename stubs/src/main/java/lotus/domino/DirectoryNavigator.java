/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.Vector;

/**
 * The result of a directory lookup
 */
public class DirectoryNavigator implements Base {

	private final Document match;

	private final Vector<String> items;

	DirectoryNavigator(Document match, Vector<String> items) {
		this.match = match;
		this.items = items;
	}

	/**
	 * @return The number of matches: 0 or 1
	 */
	public int getCurrentMatches() {
		return match == null ? 0 : 1;
	}

	/**
	 * @param n
	 *            1-based position of the item among those requested
	 * @return Its values in the match, empty where the entry lacks it
	 */
	public Vector<Object> getNthItemValue(int n) {
		return match.getItemValue(items.get(n - 1));
	}

}
