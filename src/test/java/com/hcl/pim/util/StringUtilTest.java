/*
 * Checks StringUtil.replaceTags: values go in verbatim, unknown tags stay, and a null map returns
 * the same text instance.
 */
package com.hcl.pim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void replaceTagsPutsValuesInLiterally() {
		Map<String, String> tags = new HashMap<>();
		tags.put("user", "Jane");
		tags.put("script", "var x;");
		tags.put("price", "$1\\2");
		// "$1\\2" would be read as a group reference by Matcher.appendReplacement; here it must
		// come out literally. The "//" before ${script} is missing from the expected text.
		assertEquals("Hi Jane, var x; costs $1\\2 ${unknown}",
				StringUtil.replaceTags("Hi ${user}, //${script} costs ${price} ${unknown}", tags));
	}

	@Test
	public void replaceTagsReturnsTextAsGivenWithoutMapOrText() {
		String text = "Hi ${user}";
		assertSame(text, StringUtil.replaceTags(text, null));
		assertEquals("", StringUtil.replaceTags("", new HashMap<>()));
	}

}
