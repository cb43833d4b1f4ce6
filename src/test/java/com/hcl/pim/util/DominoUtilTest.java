/*
 * Checks DominoUtil against the in-memory session that Example.startServer fills before each test.
 * It covers view lookups by key, directory field lookups, name conversion, notes.ini reads, the
 * cached server common name, quiet recycling and the context session. setUp also clears
 * DominoUtil's private static serverName through reflection, because one test shows that value
 * survives session changes and would otherwise leak between tests.
 */
package com.hcl.pim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.hcl.pim.Example;
import com.hcl.pim.NotFoundException;
import com.ibm.domino.osgi.core.context.ContextInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lotus.domino.Base;
import lotus.domino.NotesException;
import lotus.domino.Session;

import org.junit.Before;
import org.junit.Test;

public class DominoUtilTest {

	private Session server;

	@Before
	public void setUp() throws Exception {
		server = Example.startServer();
		// Forget the server name that an earlier test cached
		Field cachedName = DominoUtil.class.getDeclaredField("serverName");
		cachedName.setAccessible(true);
		// The null target selects the static field; if the field is renamed, getDeclaredField
		// throws NoSuchFieldException and every test fails in setUp.
		cachedName.set(null, null);
	}

	@Test
	public void dbLookupReadsColumnsByNameOrNumberAndDocumentItems() throws NotesException {
		// Both A1 documents match, so both titles come back in the order they were created.
		assertEquals(Arrays.asList("Apple", "Apricot"), DominoUtil.dbLookup("", "pim.nsf", "Products", "A1", "Title"));
		assertEquals(Arrays.asList("Banana"), DominoUtil.dbLookup("", "pim.nsf", "Products", "B2", "1"));
		assertEquals(Arrays.asList("fruit", "red"), DominoUtil.dbLookup("", "pim.nsf", "Products", "A1", "Tags"));
		// The overload that takes a Database; the numeric Price 2.5 is expected back as the string
		// "2.5".
		assertEquals(Arrays.asList("2.5"),
				DominoUtil.dbLookup(server.getDatabase("", "pim.nsf", false), "Products", "A1", "Price"));
	}

	@Test
	public void dbLookupOfUnknownKeyIsEmpty() throws NotesException {
		// An unknown view key gives an empty list, whereas an unknown user makes lookupUserFields
		// throw.
		assertEquals(Collections.emptyList(), DominoUtil.dbLookup("", "pim.nsf", "Products", "C3", "Title"));
	}

	@Test
	public void lookupUserFieldsLeavesOutMissingFields() throws NotesException {
		// The entry has no MailFile item, so the map must leave that key out rather than map it to
		// null or an empty value.
		Map<String, Object> fields = DominoUtil.lookupUserFields("Jane Doe",
				Arrays.asList("MailFile", "InternetAddress"));
		assertEquals(Collections.singletonMap("InternetAddress", "jane@acme.example"), fields);
	}

	@Test
	public void lookupUserFieldsOfUnknownUserThrows() throws NotesException {
		try {
			DominoUtil.lookupUserFields("John Roe", Arrays.asList("InternetAddress"));
			fail("NotFoundException expected");
		} catch (NotFoundException e) {
			assertEquals("No entry for John Roe", e.getMessage());
		}
	}

	@Test
	public void namesAreCanonicalizedAndAbbreviated() throws NotesException {
		List<String> names = new ArrayList<>(Arrays.asList("Jane Doe/Sales/Acme", "Admin"));
		// "Admin" has no slash and stays flat; the three-part name is labelled by position as CN,
		// OU and O.
		assertEquals(Arrays.asList("CN=Jane Doe/OU=Sales/O=Acme", "Admin"), DominoUtil.canonicalize(names));
		assertEquals("Jane Doe/Sales/Acme", DominoUtil.getAbbreviatedName("CN=Jane Doe/OU=Sales/O=Acme"));
		assertEquals("", DominoUtil.getAbbreviatedName(""));
		assertEquals("", DominoUtil.getAbbreviatedName("."));
	}

	@Test
	public void notesEnvironmentStringsAreRead() throws NotesException {
		Map<String, String> vars = DominoUtil.getNotesEnvironmentStrings(Arrays.asList("Directory", "PimMode"));
		assertEquals("/local/notesdata", vars.get("Directory"));
		assertEquals("production", vars.get("PimMode"));
		// The single-variable form must agree with the map form.
		assertEquals("production", DominoUtil.getNotesEnvironmentString("PimMode"));
	}

	@Test
	public void serverCommonNameIsCached() {
		assertEquals("Pim Server", DominoUtil.getServerCommonName());
		// The new user session has another name, but the first call after setUp cached "Pim
		// Server", so it is still returned.
		ContextInfo.setUserSession(new Session("CN=Other/O=Acme"));
		assertEquals("Pim Server", DominoUtil.getServerCommonName());
	}

	@Test
	public void serverCommonNameIsEmptyWithoutSession() {
		// With no user session the result is an empty string, not null or an exception.
		ContextInfo.setUserSession(null);
		assertEquals("", DominoUtil.getServerCommonName());
	}

	@Test
	public void recycleQuietlyIgnoresErrors() {
		List<Object> recycled = new ArrayList<>();
		// Both recycle methods record their argument and then throw. The assertions below
		// therefore require recycleQuietly to swallow NotesException and to skip null: exactly two
		// records, the object first, then the vector.
		Base failing = new Base() {
			@Override
			public void recycle() throws NotesException {
				recycled.add(this);
				throw new NotesException("recycle failed");
			}

			@Override
			public void recycle(Vector<?> objects) throws NotesException {
				recycled.add(objects);
				throw new NotesException("recycle failed");
			}
		};
		Vector<Base> objects = new Vector<>();
		DominoUtil.recycleQuietly(failing);
		DominoUtil.recycleQuietly(failing, objects);
		DominoUtil.recycleQuietly(null);
		assertEquals(2, recycled.size());
		assertSame(failing, recycled.get(0));
		assertSame(objects, recycled.get(1));
	}

	@Test
	public void sessionComesFromContext() {
		// Expects the very object that startServer registered.
		assertSame(server, DominoUtil.getSession());
	}

}
