/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A view: its columns' item names and its documents
 */
public class View implements Base {

	final String[] itemNames;

	private final List<Document> documents = new ArrayList<>();

	View(String[] itemNames) {
		this.itemNames = itemNames;
	}

	/**
	 * The host's part: create a document shown in this view
	 * 
	 * @return The new document
	 */
	public Document createDocument() {
		Document doc = new Document();
		documents.add(doc);
		return doc;
	}

	/**
	 * @param autoUpdate
	 *            The stand-in's views are always current
	 */
	public void setAutoUpdate(boolean autoUpdate) {
	}

	/**
	 * @return One column a column item name
	 */
	public Vector<ViewColumn> getColumns() {
		Vector<ViewColumn> columns = new Vector<>();
		for (String itemName : itemNames) {
			columns.add(new ViewColumn(itemName));
		}
		return columns;
	}

	/**
	 * @param key
	 *            Key to match
	 * @param exact
	 *            The stand-in matches exactly
	 * @return The entries whose first column holds the key
	 */
	public ViewEntryCollection getAllEntriesByKey(Object key, boolean exact) {
		List<ViewEntry> entries = new ArrayList<>();
		for (Document doc : documents) {
			// A Vector key is one value here; Domino matches its elements against the leading
			// columns.
			if (doc.getItemValue(itemNames[0]).contains(key)) {
				entries.add(new ViewEntry(this, doc));
			}
		}
		return new ViewEntryCollection(entries);
	}

}
