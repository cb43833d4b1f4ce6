/*
 * Fills an in-memory Domino Session with data, then prints what DominoUtil, StringUtil and
 * HttpClientFactory return for it. The session holds a products database, a directory entry and
 * two notes.ini variables. startServer registers that one Session both as the NotesFactory server
 * and as the ContextInfo user session, so it must run before any library call. DominoUtilTest
 * calls it again before each test.
 */
package com.hcl.pim;

import com.hcl.pim.util.DominoUtil;
import com.hcl.pim.util.StringUtil;
import com.hcl.pim.util.ssl.HttpClientFactory;
import com.ibm.domino.osgi.core.context.ContextInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.View;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * The library's example: puts data into the Domino stand-in as the server would, then calls the library
 */
public class Example {

	/**
	 * The host's part: fill the in-memory Domino server and set the current user's session
	 * 
	 * @return The server
	 */
	public static Session startServer() {
		// The tests expect "Pim Server", the CN part of this name, as the server's common name.
		Session server = new Session("CN=Pim Server/OU=Apps/O=Acme");
		server.setEnvironmentVar("Directory", "/local/notesdata");
		server.setEnvironmentVar("PimMode", "production");
		// Code comes first, so it is the key that View.getAllEntriesByKey matches against; Title
		// is the second column.
		View products = server.createDatabase("pim.nsf").createView("Products", "Code", "Title");
		// Tags and Price are not view columns, yet the tests expect lookups of them to return the
		// item values, ["fruit", "red"] and ["2.5"].
		products.createDocument().replaceItemValue("Code", "A1").replaceItemValue("Title", "Apple")
				.replaceItemValue("Tags", "fruit", "red").replaceItemValue("Price", 2.5);
		// A second document with key A1: a lookup of A1 matches both, in creation order, giving
		// Apple then Apricot.
		products.createDocument().replaceItemValue("Code", "A1").replaceItemValue("Title", "Apricot");
		products.createDocument().replaceItemValue("Code", "B2").replaceItemValue("Title", "Banana");
		// FullName holds two values, and the key match tests whether any value equals the key, so
		// either the plain or the canonical form finds this entry; there is no MailFile item.
		server.createDatabase("names.nsf").createView("$Users", "FullName").createDocument()
				.replaceItemValue("FullName", "CN=Jane Doe/OU=Sales/O=Acme", "Jane Doe")
				.replaceItemValue("InternetAddress", "jane@acme.example");
		// Both registries must get the same object, so that each way of obtaining a session sees
		// this data.
		NotesFactory.setServer(server);
		ContextInfo.setUserSession(server);
		return server;
	}

	/**
	 * @param args
	 *            An optional URL to fetch
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		startServer();
		System.out.println("Titles of A1: " + DominoUtil.dbLookup("", "pim.nsf", "Products", "A1", "Title"));
		// A column given by number; the expected result is Banana, the view's second column.
		System.out.println("Column 1 of B2: " + DominoUtil.dbLookup("", "pim.nsf", "Products", "B2", "1"));
		System.out.println("Tags of A1: " + DominoUtil.dbLookup("", "pim.nsf", "Products", "A1", "Tags"));
		System.out.println("Jane Doe: "
				+ DominoUtil.lookupUserFields("Jane Doe", Arrays.asList("InternetAddress", "MailFile")));
		System.out.println("Canonical: "
				+ DominoUtil.canonicalize(new ArrayList<>(Arrays.asList("Jane Doe/Sales/Acme", "Admin"))));
		System.out.println("Abbreviated: " + DominoUtil.getAbbreviatedName("CN=Jane Doe/OU=Sales/O=Acme"));
		System.out.println("notes.ini: " + DominoUtil.getNotesEnvironmentStrings(Arrays.asList("Directory", "PimMode")));
		System.out.println("Server: " + DominoUtil.getServerCommonName());
		// Only "user" is in the map, so ${server} is left as written.
		System.out.println(StringUtil.replaceTags("Hello ${user} from ${server}",
				Collections.singletonMap("user", "Jane Doe")));
		// The HTTP call runs only when a URL is passed; try-with-resources closes the response
		// before the client.
		if (args.length > 0) {
			try (CloseableHttpClient client = HttpClientFactory.createHttpClient();
					CloseableHttpResponse response = client.execute(new HttpGet(args[0]))) {
				System.out.println(args[0] + ": " + response.getStatusLine());
			}
		}
	}

}
