/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.Vector;

/**
 * A view entry: a document as the view shows it
 */
public class ViewEntry implements Base {

	private final View view;

	private final Document doc;

	ViewEntry(View view, Document doc) {
		this.view = view;
		this.doc = doc;
	}

	/**
	 * @return Each column's item value: a single value as itself, several as a Vector
	 */
	@SuppressWarnings("rawtypes")
	public Vector getColumnValues() {
		Vector<Object> values = new Vector<>();
		for (String itemName : view.itemNames) {
			Vector<Object> value = doc.getItemValue(itemName);
			values.add(value.size() == 1 ? value.get(0) : value);
		}
		return values;
	}

	/**
	 * @return Always true: the stand-in's views have no categories or totals
	 */
	public boolean isDocument() {
		return true;
	}

	/**
	 * @return The entry's document
	 */
	public Document getDocument() {
		return doc;
	}

}
