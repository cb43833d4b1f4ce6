/*
 * Stand-in for the HCL Domino server's Java API, for builds and tests off the server; not shipped.
 */
package lotus.domino;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory server: its name, its databases by file name and its notes.ini variables
 */
public class Session implements Base {

	private final String serverName;

	private final Map<String, Database> databases = new HashMap<>();

	private final Map<String, String> environment = new HashMap<>();

	/**
	 * @param serverName
	 *            The server's hierarchical name
	 */
	public Session(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * The host's part: create an empty database
	 * 
	 * @param fileName
	 *            The database's file name
	 * @return The new database
	 */
	public Database createDatabase(String fileName) {
		Database db = new Database();
		databases.put(fileName, db);
		return db;
	}

	/**
	 * The host's part: set a notes.ini variable
	 * 
	 * @param name
	 *            Variable name
	 * @param value
	 *            Variable value
	 */
	public void setEnvironmentVar(String name, String value) {
		environment.put(name, value);
	}

	/**
	 * @param server
	 *            Server name; the stand-in has one server
	 * @param fileName
	 *            The database's file name
	 * @param createOnFail
	 *            Not supported by the stand-in
	 * @return The database
	 * @throws NotesException
	 *             If there is no such database
	 */
	public Database getDatabase(String server, String fileName, boolean createOnFail) throws NotesException {
		Database db = databases.get(fileName);
		if (db == null) {
			throw new NotesException("File does not exist: " + fileName);
		}
		return db;
	}

	/**
	 * @return The directory, held in names.nsf
	 * @throws NotesException
	 */
	public Directory getDirectory() throws NotesException {
		return new Directory(getDatabase(serverName, "names.nsf", false));
	}

	/**
	 * @param name
	 *            A flat or hierarchical name
	 * @return The name object
	 */
	public Name createName(String name) {
		return new Name(name);
	}

	/**
	 * @param name
	 *            Variable name
	 * @param isSystem
	 *            Whether the name is taken as it is; the stand-in always does
	 * @return The variable's value, null if unset
	 */
	public String getEnvironmentString(String name, boolean isSystem) {
		return environment.get(name);
	}

	/**
	 * @return The server's hierarchical name
	 */
	public String getServerName() {
		return serverName;
	}

}
