/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

/**
 * A view column
 */
public class ViewColumn implements Base {

	private final String itemName;

	ViewColumn(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @return The column's programmatic name
	 */
	public String getItemName() {
		return itemName;
	}

}
