package com.hcl.pim.util;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Useful methods for managing strings
 */
public class StringUtil {
	private static final Logger LOGGER = Logger.getLogger(StringUtil.class.getName());

	private final static String sourceClass = StringUtil.class.getName();

	private StringUtil() {}

	/**
	 * Replace tags contained within source contents with corresponding values
	 * 
	 * @param srcContents
	 *            Text containing ${tag} placeholders
	 * @param tagMap
	 *            Map from tags to values
	 * @return String with tags replaced. If a tag is not found within tagMap
	 *         then it is left as is.
	 */
	public static String replaceTags(String srcContents, Map<String, String> tagMap) {
		String sourceMethod = "replaceTags";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(sourceClass, sourceMethod, new Object[] { srcContents, tagMap });
		}
		// A null map, or null or empty text, is returned unchanged.
		if (tagMap != null && !StringUtils.isEmpty(srcContents)) {
			// Group 2 is the tag name. An optional leading "//" is part of the match, so "//${a}"
			// with a=x becomes "x", while an unknown tag keeps "//${b}" as it stands.
			Pattern p = Pattern.compile("(//)?\\$\\{([^\\}]*)\\}");
			Matcher m = p.matcher(srcContents);

			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String value = tagMap.get(m.group(2));
				m.appendReplacement(sb, ""); // Copy text before the match; the
												// value is appended literally
				if (value != null) {
					// This keeps "$" and "\" in values from being read as group references.
					sb.append(value);
				} else {
					sb.append(m.group(0));
				}

			}
			m.appendTail(sb);
			if (isTraceLogging) {
				LOGGER.exiting(sourceClass, sourceMethod, sb.toString());
			}
			return sb.toString();
		}
		if (isTraceLogging) {
			LOGGER.exiting(sourceClass, sourceMethod, srcContents);
		}
		return srcContents;
	}

}
