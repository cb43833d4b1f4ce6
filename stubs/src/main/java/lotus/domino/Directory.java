/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.Vector;

/**
 * The server's directory, names.nsf
 */
public class Directory implements Base {

	private final Database namesDb;

	Directory(Database namesDb) {
		this.namesDb = namesDb;
	}

	/**
	 * Look the first name up in a view of the directory
	 * 
	 * @param view
	 *            View name, such as $Users
	 * @param names
	 *            Names to look up; the stand-in takes the first
	 * @param items
	 *            Items to read from the match
	 * @param partialMatches
	 *            Whether partial names match; the stand-in matches exactly
	 * @return The navigator on the match
	 */
	public DirectoryNavigator lookupNames(String view, Vector<String> names, Vector<String> items,
			boolean partialMatches) {
		ViewEntry match = namesDb.getView(view).getAllEntriesByKey(names.get(0), !partialMatches).getFirstEntry();
		return new DirectoryNavigator(match == null ? null : match.getDocument(), items);
	}

}
