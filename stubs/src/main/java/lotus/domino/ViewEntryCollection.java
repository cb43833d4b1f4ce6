/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.List;

/**
 * The entries of a view lookup
 */
public class ViewEntryCollection implements Base {

	private final List<ViewEntry> entries;

	ViewEntryCollection(List<ViewEntry> entries) {
		this.entries = entries;
	}

	/**
	 * @return The first entry, null if there is none
	 */
	public ViewEntry getFirstEntry() {
		return entries.isEmpty() ? null : entries.get(0);
	}

	/**
	 * @param entry
	 *            The current entry
	 * @return The entry after it, null after the last
	 */
	public ViewEntry getNextEntry(ViewEntry entry) {
		int next = entries.indexOf(entry) + 1;
		return next < entries.size() ? entries.get(next) : null;
	}

}
