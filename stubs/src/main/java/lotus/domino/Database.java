/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.HashMap;
import java.util.Map;

/**
 * A database: its views by name
 */
public class Database implements Base {

	private final Map<String, View> views = new HashMap<>();

	/**
	 * The host's part: create an empty view
	 * 
	 * @param name
	 *            The view's name
	 * @param itemNames
	 *            Programmatic names of its columns, in order; the first is the key
	 * @return The new view
	 */
	public View createView(String name, String... itemNames) {
		View view = new View(itemNames);
		views.put(name, view);
		return view;
	}

	/**
	 * @param name
	 *            The view's name
	 * @return The view, null if there is none
	 */
	public View getView(String name) {
		return views.get(name);
	}

}
