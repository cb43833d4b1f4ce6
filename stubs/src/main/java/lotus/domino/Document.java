/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A document: its items by name, each a Vector of values
 */
public class Document implements Base {

	private final Map<String, Vector<Object>> items = new HashMap<>();

	Document() {
	}

	/**
	 * The host's part: set an item
	 * 
	 * @param name
	 *            Item name
	 * @param values
	 *            Its values
	 * @return This document
	 */
	public Document replaceItemValue(String name, Object... values) {
		// Domino returns the new Item; this stub returns the document.
		items.put(name, new Vector<>(Arrays.asList(values)));
		return this;
	}

	/**
	 * @param name
	 *            Item name
	 * @return Whether the document has the item
	 */
	public boolean hasItem(String name) {
		return items.containsKey(name);
	}

	/**
	 * @param name
	 *            Item name
	 * @return The item's values, empty if there is no such item
	 */
	public Vector<Object> getItemValue(String name) {
		return items.containsKey(name) ? items.get(name) : new Vector<>();
	}

}
