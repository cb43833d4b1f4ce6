/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

/**
 * A user or server name, flat or hierarchical (CN=Jane Doe/OU=Sales/O=Acme or Jane Doe/Sales/Acme)
 */
public class Name implements Base {

	private final String name;

	private final String[] parts;

	Name(String name) {
		this.name = name;
		this.parts = name.split("/");
	}

	/**
	 * @return The name with its components labelled (CN, OU, O); a flat name as it is
	 */
	public String getCanonical() {
		if (parts.length == 1) {
			return name;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			String label = i == 0 ? "CN=" : i == parts.length - 1 ? "O=" : "OU=";
			sb.append(i == 0 ? "" : "/").append(parts[i].contains("=") ? parts[i] : label + parts[i]);
		}
		return sb.toString();
	}

	/**
	 * @return The name without its labels
	 */
	public String getAbbreviated() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			sb.append(i == 0 ? "" : "/").append(value(i));
		}
		return sb.toString();
	}

	/**
	 * @return The common name
	 */
	public String getCommon() {
		return value(0);
	}

	private String value(int i) {
		return parts[i].substring(parts[i].indexOf('=') + 1);
	}

}
