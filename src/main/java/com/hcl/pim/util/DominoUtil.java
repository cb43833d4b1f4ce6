package com.hcl.pim.util;

import com.hcl.pim.NotFoundException;
import com.ibm.domino.osgi.core.context.ContextInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import lotus.domino.Base;
import lotus.domino.Database;
import lotus.domino.Directory;
import lotus.domino.DirectoryNavigator;
import lotus.domino.Document;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.View;
import lotus.domino.ViewColumn;
import lotus.domino.ViewEntry;
import lotus.domino.ViewEntryCollection;

import org.apache.commons.lang3.StringUtils;

/**
 * Convenience methods and utilities for working with Domino objects
 */
public class DominoUtil {

	/**
	 * Entry iterator callback interface
	 */
	public interface ViewEntryCollectionIteratorCallback<T> {
		/**
		 * The callback method for the iterator
		 * 
		 * @param viewEntry
		 *            The entry for the current iteration
		 * @throws NotesException
		 */
		public void apply(T viewEntry) throws NotesException;
	}

	private static String serverName = null;

	private static final String CLASS_NAME = DominoUtil.class.getName();

	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	/**
	 * Not instantiable
	 */
	private DominoUtil() {
		// NOP
	}

	/**
	 * Get column values from entries in a view by matching a given key
	 * 
	 * @param serverName
	 *            Server name (canonical or abbreviated)
	 * @param dbName
	 *            Name of the database containing the view
	 * @param viewName
	 *            Name of the view
	 * @param key
	 *            Key to match
	 * @param returnField
	 *            Column name / field that we want to return
	 * @return A list of values from a column or (if returnField is not a column
	 *         name) field value(s) in the document for each entry that matched
	 *         the search key
	 * @throws NotesException
	 */
	public static List<String> dbLookup(String serverName, String dbName, String viewName, String key,
			String returnField) throws NotesException {
		final String sourceMethod = "dbLookup";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { serverName, dbName, viewName, key, returnField });
		}
		// Get/set default session
		Session session = DominoUtil.getSession();
		Database db = null;
		List<String> result;
		try {
			db = session.getDatabase(serverName, dbName, false);
			result = dbLookup(db, viewName, key, returnField);
		} finally {
			DominoUtil.recycleQuietly(db);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Get column values from entries in a view by matching a given key
	 * 
	 * @param db
	 *            Database containing the view
	 * @param viewName
	 *            Name of the view
	 * @param key
	 *            Key to match
	 * @param returnField
	 *            Column name / field that we want to return
	 * @return A list of values from a column or (if returnField is not a column
	 *         name) field value(s) in the document for each entry that matched
	 *         the search key
	 * @throws NotesException
	 */
	public static List<String> dbLookup(Database db, String viewName, String key, String returnField)
			throws NotesException {
		final String sourceMethod = "dbLookup";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { db, viewName, key, returnField });
		}
		// The return value
		List<String> result = new ArrayList<>();
		View view = null;
		ViewEntryCollection viewCol = null;
		try {
			view = db.getView(viewName);
			view.setAutoUpdate(false);
			List<String> columnNames = getColumnProgrammaticNames(view);
			viewCol = view.getAllEntriesByKey(key, true);
			forEach(viewCol, (ViewEntry viewEntry) -> addEntry(viewEntry, columnNames, returnField, result));
		} finally {
			// Recycle objects
			DominoUtil.recycleQuietly(view);
			DominoUtil.recycleQuietly(viewCol);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Lookup a list of field values from a user in the $Users view
	 * 
	 * @param userName
	 *            The user to lookup
	 * @param fieldNames
	 * 			  List of programmatic names of the fields that we want to lookup
	 * @return A key-value map of field names and values
	 * @throws NotesException
	 */
	public static Map<String, Object> lookupUserFields(String userName, List<String> fieldNames)
			throws NotesException {
		final String sourceMethod = "lookupUserFields";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINEST);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { userName, fieldNames });
		}
		Directory directory = null;
		DirectoryNavigator dirNav = null;
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// Get/set default session
			Session session = DominoUtil.getSession();
			directory = session.getDirectory();
			dirNav = directory.lookupNames("$Users", new Vector<String>(Arrays.asList(userName)), new Vector<String>(fieldNames), false);
			if (dirNav == null || dirNav.getCurrentMatches() == 0) {
				throw new NotFoundException("No entry for " + userName);
			}
			for (int i = 0; i < fieldNames.size(); i++) {
				String fieldName = fieldNames.get(i);
				Vector<?> vec = dirNav.getNthItemValue(i + 1);
				if (vec != null && vec.size() > 0) {
					result.put(fieldName, vec.get(0));
				}
			}
		} finally {
			DominoUtil.recycleQuietly(directory);
			DominoUtil.recycleQuietly(dirNav);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Add a column value or document field from the specified entry. This method will do
	 * one of the following: <br />
	 * <br />
	 * 1) If returnField is a column name or a happens to be a column number (as
	 * a string), the value of that column for the current entry will be added to
	 * the returned value list. <br />
	 * <br />
	 * 2) If returnField is not a column name, the document will be retrieved
	 * from the entry and, if an item named returnField exists, its value will be
	 * added to the results
	 * 
	 * @param viewEntry
	 *            The view entry to read values from
	 * @param columnNames
	 *            A list of the available input column names
	 * @param returnField
	 *            The column name or document field whose value(s) will be added
	 *            to the return list
	 * @param result
	 *            The return value for multiple addEntry calls.
	 * @throws NotesException
	 */
	public static void addEntry(ViewEntry viewEntry, List<String> columnNames, String returnField,
			List<String> result) throws NotesException {
		final String sourceMethod = "addEntry";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { viewEntry, columnNames, returnField, result });
		}
		// Check if we are looking for a column - if we are, add its value to
		// the result
		int columnNumber = getColumnNumber(columnNames, returnField);
		if (columnNumber != -1) {
			addColumnValueToResults(viewEntry, columnNumber, result);
		} else { // See if we are looking for a document item instead
			if (viewEntry.isDocument()) {
				addDocumentFieldToResults(viewEntry, returnField, result);
			}
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
	}

	/**
	 * Read the column programmatic names from a view
	 * 
	 * @param view
	 *            View to read
	 * @return A list of column names
	 * @throws NotesException
	 */
	public static List<String> getColumnProgrammaticNames(View view) throws NotesException {
		final String sourceMethod = "getColumnProgrammaticNames";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { view });
		}
		// Read the columns from the view
		Vector<ViewColumn> columns = view.getColumns();
		List<String> result;
		try {
			result = new ArrayList<String>(columns.size());
			// Iterate and push onto the names list
			for (ViewColumn viewColumn : columns) {
				result.add(viewColumn.getItemName());
			}
		} finally {
			// Recycle view columns
			recycleQuietly(view, columns);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Returns the position of a column in the list provided or -1 if the column
	 * does not exist in the list
	 * 
	 * @param columnNames
	 *            The available column names
	 * @param name
	 *            The column name to look for
	 * @return The position in the columns list, or -1 if the column was not
	 *         found
	 */
	public static int getColumnNumber(List<String> columnNames, String name) {
		final String sourceMethod = "getColumnNumber";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { columnNames, name });
		}
		int result = -1; // Default to not found
		// Try searching using the name first
		if (columnNames.contains(name)) {
			result = columnNames.indexOf(name);
		} else {
			// Maybe we just want to get column number
			try {
				result = Integer.parseInt(name);
			} catch (NumberFormatException nfe) {
				// No such column number
			}
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Simple utility method to add either lists of values from vectors in a
	 * returned result or single values to the List of result values
	 * 
	 * @param o
	 *            Either a Vector or an Object
	 * @param results
	 *            The List of results
	 */
	private static void addResult(Object o, List<String> results) {
		final String sourceMethod = "addResult";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { o, results });
		}
		if (o instanceof Vector) {
			for (Object value : (Vector<?>) o) {
				results.add(value.toString());
			}
		} else {
			results.add(o.toString());
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, results);
		}
	}

	/**
	 * Add a column value from a specified view entry to an output list
	 * 
	 * @param viewEntry
	 *            View entry to read
	 * @param columnNumber
	 *            Column number to read
	 * @param results
	 *            List of values
	 * @throws NotesException
	 */
	private static void addColumnValueToResults(ViewEntry viewEntry, int columnNumber, List<String> results)
			throws NotesException {
		final String sourceMethod = "addColumnValueToResults";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { viewEntry, columnNumber, results });
		}
		Vector<String> columnValues = viewEntry.getColumnValues();
		addResult(columnValues.get(columnNumber), results);
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, results);
		}
	}

	/**
	 * Read the document for the specified entry and extract the value of the
	 * given fieldName. If the field exists, the value will be added to the List
	 * of returned results.
	 * 
	 * @param viewEntry
	 *            View entry to read field from
	 * @param fieldName
	 *            Field name to read
	 * @param results
	 *            List of values
	 * @throws NotesException
	 */
	private static void addDocumentFieldToResults(ViewEntry viewEntry, String fieldName, List<String> results)
			throws NotesException {
		final String sourceMethod = "addDocumentFieldToResults";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { viewEntry, fieldName, results });
		}
		// Read the document and add the field from it, if it exists
		Document doc = null;
		try {
			doc = viewEntry.getDocument();
			if (doc.hasItem(fieldName)) {
				addResult(doc.getItemValue(fieldName), results);
			}
		} finally {
			DominoUtil.recycleQuietly(doc);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, results);
		}
	}

	/**
	 * Convert a name to its canonical (LDAP) form
	 * 
	 * @param session
	 *            The session to use to accomplish this
	 * 
	 * @param name
	 *            The name to canonicalize
	 * @return The canonical name
	 * @throws NotesException
	 */
	public static String canonicalize(Session session, String name) throws NotesException {
		final String sourceMethod = "canonicalize";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { session, name });
		}
		Name nameObj = null;
		String result;
		try {
			nameObj = session.createName(name);
			result = nameObj.getCanonical();
		} finally {
			DominoUtil.recycleQuietly(nameObj);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Convert a list of names to their canonical (LDAP) form
	 * 
	 * @param list
	 *            List of names to convert
	 * @return Converted list
	 * @throws NotesException
	 */
	public static List<String> canonicalize(List<String> list) throws NotesException {
		final String sourceMethod = "canonicalize";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { list });
		}
		// Get the current user session
		Session session = DominoUtil.getSession();
		for (int i = 0; i < list.size(); i++) {
			list.set(i, canonicalize(session, list.get(i)));
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, list);
		}
		return list;
	}

	/**
	 * Iterate through a view collection and call a callback for each entry.
	 * This method will recycle each entry after calling the callback to free
	 * objects (so do not recycle the entry in your callback method)
	 * 
	 * @param viewCol
	 *            ViewCollection to iterate through
	 * @param callback
	 *            Callback to call with each entry in the view collection
	 * @throws NotesException
	 */
	public static void forEach(ViewEntryCollection viewCol, ViewEntryCollectionIteratorCallback<ViewEntry> callback)
			throws NotesException {
		final String sourceMethod = "iterateViewEntries";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { viewCol, callback });
		}
		ViewEntry viewEntry = null;
		try {
			viewEntry = viewCol.getFirstEntry();
			while (viewEntry != null) {
				callback.apply(viewEntry);
				ViewEntry temp = viewCol.getNextEntry(viewEntry);
				DominoUtil.recycleQuietly(viewEntry);
				viewEntry = temp;
			}
		} finally {
			// Recycle temporary objects
			DominoUtil.recycleQuietly(viewEntry);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod);
		}
	}

	/**
	 * Convert a name to its abbreviated form
	 * 
	 * @param name
	 *            Name to convert
	 * @return The name's abbreviated form
	 * @throws NotesException
	 */
	public static String getAbbreviatedName(String name) throws NotesException {
		final String sourceMethod = "getAbbreviatedName";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { name });
		}
		String result = "";
		if (!StringUtils.isEmpty(name) && !".".contentEquals(name)) {
			Session session = DominoUtil.getSession();
			Name userName = null;
			try {
				userName = session.createName(name);
				result = userName.getAbbreviated();
			} finally {
				DominoUtil.recycleQuietly(userName);
			}
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Get multiple Notes environment string values from the specified keys. This
	 * method creates a separate session to read the system environment variables.
	 * 
	 * @param varNames
	 *            A list of key names to search for.
	 * @return HashMap of variable names and their values
	 * @throws NotesException 
	 */
	public static Map<String, String> getNotesEnvironmentStrings(List<String> varNames) throws NotesException {
		final String sourceMethod = "getNotesEnvironmentStrings";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { varNames });
		}
		Session session = null;
		Map<String, String> result = new HashMap<String, String>();
		try {
			NotesThread.sinitThread();
			session = NotesFactory.createSession();
			for (String name : varNames) {
				String value = session.getEnvironmentString(name, true);
				result.put(name, value);
			}
		} finally {
			DominoUtil.recycleQuietly(session);
			NotesThread.stermThread();
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Convenience method for getNotesEnvironmentStrings method.
	 * 
	 * @param name
	 *            Key name to retrieve.
	 * @return The value of the key
	 * @throws NotesException
	 */
	public static String getNotesEnvironmentString(String name) throws NotesException {
		return getNotesEnvironmentStrings(Arrays.asList(name)).get(name);
	}

	/**
	 * Recycle a Domino object, ignoring any error
	 * 
	 * @param obj
	 *            Object to recycle, may be null
	 * @return Always null
	 */
	@SuppressWarnings("null")
	public static <T extends Base>T recycleQuietly(Base obj) {
		final String sourceMethod = "recycleQuietly";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINEST);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { obj });
		}
		if (obj != null) {
			try {
				obj.recycle();
			} catch (NotesException e) {
				// This is quiet
			}
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, null);
		}
		return null;
	}

	/**
	 * Recycle a vector of Domino objects through a reference object, ignoring any error
	 * 
	 * @param refObj
	 *            Object used to recycle the vector
	 * @param objectsToRecycle
	 *            Vector of objects to recycle
	 */
	public static void recycleQuietly(Base refObj, Vector<?> objectsToRecycle) {
		final String sourceMethod = "recycleQuietly";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { refObj, objectsToRecycle });
		}
		if (objectsToRecycle != null) {
			try {
				refObj.recycle(objectsToRecycle);
			} catch (NotesException e) {
				// This is quiet
			}
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod);
		}
	}

	/**
	 * Internal method to lookup server's common name if uninitialized
	 * 
	 * @return Common name value
	 */
	private static String initServerCommonName() {
		final String sourceMethod = "initServerCommonName";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod);
		}
		Name serverNameObj = null;
		String result = null;
		try {
			Session session = getSession();
			serverNameObj = session.createName(session.getServerName());
			result = serverNameObj.getCommon();
		} catch (Exception e) {
			LOGGER.logp(Level.WARNING, CLASS_NAME, sourceMethod, "Failed to get server name", e);
		} finally {
			if (result == null) {
				result = "";
			}
			DominoUtil.recycleQuietly(serverNameObj);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, result);
		}
		return result;
	}

	/**
	 * Returns the current server's common name for use in user-friendly messages, or an empty string if none is found.
	 * @return Common name value
	 */
	public static String getServerCommonName() {
		final String sourceMethod = "getServerCommonName";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod);
		}
		if (serverName == null) {
			serverName = initServerCommonName();
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, serverName);
		}
		return serverName;
	}

	/**
	 * Gets the current user session from the context
	 * 
	 * @return Session to use
	 */
	@Generated
	public static Session getSession() {
		return ContextInfo.getUserSession();
	}

}
