package com.sollalia.util.xml;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build XML text into a StringBuilder and turn arbitrary strings into legal
 * element names. The class cannot be instantiated.
 */
public final class XMLUtil {

    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";

    private XMLUtil() {
        super();
    }

    /**
     * Escapes the reserved XML characters in the text. The list of reserved XML
     * characters: & < > " '
     * <p>
     * Prohibited XML characters are replaced with a blank space.
     * 
     * @param text
     *            the text to be encoded in XML
     * @return the XML version of the text
     * @see XMLUtil#isValidXML(char)
     */
    public static String encodeXML(final String text) {
	// A null text gives an empty string, not null, so tag() with null text writes an empty
	// element.
	final StringBuilder result = new StringBuilder();

	if (text != null) {
	    for (int i = 0; i < text.length(); i++) {

		char c = text.charAt(i);

		// Both quote kinds are escaped, so the result fits element content and attribute values
		// with either delimiter.
		switch (c) {
		case '&':
		    result.append("&amp;");
		    break;
		case '<':
		    result.append("&lt;");
		    break;
		case '>':
		    result.append("&gt;");
		    break;
		case '"':
		    result.append("&quot;");
		    break;
		case '\'':
		    result.append("&apos;");
		    break;
		default:
		    // Surrogate code units fail isValidXML, so each half of a supplementary character
		    // becomes its own blank.
		    if (isValidXML(c)) {
			result.append(c);
		    } else {
			// Prohibited escape character replaced with a blank
			// space
			result.append(' ');
		    }
		}
	    }
	}

	return result.toString();
    }

    /**
     * Escapes the reserved XML characters in the CDATA {@link String}. The
     * list of reserved XML characters that may alter the CDATA definition is
     * the following: ]]>
     * <p>
     * Prohibited XML characters are replaced with a blank space.
     * 
     * @param cdata
     *            the text to be encoded in CDATA
     * @return the CDATA version of the text
     * @see XMLUtil#isValidXML(char)
     */
    public static String encodeCDATA(String cdata) {
	// A null argument gives an empty string.
	final StringBuilder result = new StringBuilder();

	if (cdata != null) {
	    for (int i = 0; i < cdata.length(); i++) {

		final char c = cdata.charAt(i);
		switch (c) {
		case '>':
		    // Only a '>' that closes "]]" is escaped, so "a]]>b" becomes "a]]&gt;b" and cannot end
		    // the section early. The i > 1 test keeps charAt(i - 2) in range. decodeCDATA reverses
		    // this.
		    if (i > 1 && cdata.charAt(i - 1) == ']' && cdata.charAt(i - 2) == ']') {
			result.append("&gt;");
		    } else {
			result.append(c);
		    }
		    break;
		default:
		    if (isValidXML(c)) {
			result.append(c);
		    } else {
                        // Prohibited escape character replaced with a blank space
			result.append(' ');
		    }
		}
	    }
	}

	return result.toString();
    }

    /**
     * Un-escape the <code>]]></code> text if its inside a CDATA element.
     * <p>
     * Strings like <code>
     * 
     * <pre>
     * <![CDATA[ ]]&gt; ]]> ]]&gt;
     * </pre>
     * 
     * </code> will be returned as <code>
     * 
     * <pre>
     * <![CDATA[ ]]> ]]> ]]>
     * </pre>
     * 
     * </code>
     * 
     * @param cdata
     *            the CDATA string to be un-escaped
     * @return the CDATA version string un-escaped
     */
    public static String decodeCDATA(final String cdata) {
	// A lone ']' is literal in a Java regex, so this is a plain text replacement. A null argument
	// throws NullPointerException, unlike the encoders.
	return cdata.replaceAll("]]&gt;", CDATA_END);
    }

    /**
     * @param c
     *            a character
     * @return <code>true</code> if the input character is a valid XML character
     */
    public static boolean isValidXML(char c) {
	// Accepts tab, LF, CR and the XML Char ranges that fit in a char. The surrogate units 0xD800
	// to 0xDFFF are rejected.
	return c == 0x0009 || c == 0x000A || c == 0x000D
		|| (0x0020 <= c && c <= 0xD7FF)
		|| (0xE000 <= c && c <= 0xFFFD)
		|| (0x10000 <= c && c <= 0x0010FFFF);
    }

    /**
     * Remove all non-XML-valid characters.
     * 
     * @param text
     *            the XML {@link String}
     * @return an XML {@link String} only with valid XML characters
     */
    public static String removeForbiddenXMLCharacters(String text) {
        // Null in, null out.
        if (text == null) {
            return null;
        }
        final int textLength = text.length();

        // The builder is created only at the first invalid character and is seeded with the prefix
        // before it. If no invalid character is found, the same String instance is returned.
        StringBuilder result = null;
        for (int i = 0; i < textLength; i++) {
            final char c = text.charAt(i);
            // Invalid characters are dropped here, whereas encodeXML and encodeCDATA replace them
            // with a blank.
            if (!isValidXML(c)) {
                if (result == null) {
                    result = new StringBuilder(textLength);
                    result.append(text.substring(0, i));
                }
            } else if (result != null) {
                result.append(c);
            }
        }
        if (result != null) {
            text = result.toString();
        }
        return text;
    }

    /**
     * @see <a
     *      href="https://www.w3.org/TR/REC-xml/#NT-NameChar">namechar</a> .
     * @param c
     *            a character
     * @return <code>true</code> if the input character is a valid start
     *         character for an XML element name
     */
    public static boolean isValidStartElementName(char c) {
	// U+00D7 and U+00F7 fall in the gaps between ranges and are rejected.
	return (c == ':')
		|| ('A' <= c && c <= 'Z')
		|| (c == '_')
		|| ('a' <= c && c <= 'z')
		|| ('\u00C0' <= c && c <= '\u00D6')
		|| ('\u00D8' <= c && c <= '\u00F6')
		|| ('\u00F8' <= c && c <= '\u02FF')
		|| ('\u0370' <= c && c <= '\u037D')
		|| ('\u037F' <= c && c <= '\u1FFF')
		|| ('\u200C' <= c && c <= '\u200D')
		|| ('\u2070' <= c && c <= '\u218F')
		|| ('\u2C00' <= c && c <= '\u2FEF')
		|| ('\u3001' <= c && c <= '\uD7FF')
		|| ('\uF900' <= c && c <= '\uFDCF')
		|| ('\uFDF0' <= c && c <= '\uFFFD')
		|| (0x10000 <= c && c <= 0xEFFFF);
    }

    /**
     * @see <a
     *      href="https://www.w3.org/TR/REC-xml/#NT-NameChar">NameChar</a> .
     * @param elementName
     *            an XML element name
     * @return a {@link List} with the indexes of the invalid characters of the
     *         input element name as indicated in the <a
     *         href="https://www.w3.org/TR/REC-xml/#NT-NameChar">NameChar</a> :
     *         ".", "0" to "9", diacriticals (see
     *         <code>\u0300</code> - <code>\u036F</code> and
     *         <code>\u203F</code> - <code>\u2040</code>). This list will be
     *         null if the input string did not have any invalid
     *         characters.
     */
    public static List<Integer> getInvalidCharactersOfElementName(final String elementName) {
	// Stays null until the first invalid character, so a fully valid name gives null, never an
	// empty list. Indexes are added in ascending order. A null name throws NullPointerException.
	List<Integer> result = null;

	final char[] characters = elementName.toCharArray();
	for (int i = 0; i < characters.length; i++) {
	    final char c = characters[i];

	    if (i == 0) {
		// The initial character of a name is more restrictive as it is
		// not possible to be the concatenation of a NameStartChar and
		// a NameChar
		if (!isValidStartElementName(c)) {
		    result = new ArrayList<Integer>();
		    result.add(Integer.valueOf(i));
		}

	    } else if (!isValidStartElementName(c) && (c != '-')
		    && (c != '.') && ('0' > c || c > '9') && (c != '\u00B7')
		    && (('\u0300' > c || c > '\u036F'))
		    && (('\u203F' > c || c > '\u2040'))) {
		if (result == null) {
		    result = new ArrayList<Integer>();
		}
		result.add(Integer.valueOf(i));
	    }
	}

	return result;
    }

    /**
     * @see <a
     *      href="https://www.w3.org/TR/REC-xml/#NT-NameChar">NameChar</a> .
     * @param elementName
     *            an XML element name
     * @return the input element name without spaces and without the
     *         characters that are not allowed by NameStartChar (first
     *         character) or NameChar (remaining characters). A leading digit
     *         is prefixed with an underscore.
     */
    public static String getValidXMLElementName(String elementName) {
	// Null and empty input are returned unchanged.
	if (StringUtils.isEmpty(elementName)) {
	    return elementName;
	}

	// remove spaces
	String validElementName = StringUtils.remove(elementName, ' ');
	// A name made only of spaces ends up empty and is returned as such.
	if (validElementName.isEmpty()) {
	    return validElementName;
	}

	// prefix an underscore if the first character is a digit
	if (Character.isDigit(validElementName.charAt(0))) {
	    validElementName = "_" + validElementName;
	}

	List<Integer> invalidCharactersOfElementName = null;
	// One pass may not be enough, because removing an invalid first character can expose one that
	// is valid only in later positions. For example, "#1a" loses '#' to give "1a", then '1' fails
	// the start rule and the result is "a". Each pass removes at least one character, so the loop
	// ends. The result may be empty, e.g. "#" gives "".
	do {
	    invalidCharactersOfElementName = getInvalidCharactersOfElementName(validElementName);
	    if (invalidCharactersOfElementName != null) {
		int lastInitialPosition = 0;
		final StringBuilder buffer = new StringBuilder();
		// Copies the segments between removed indexes, which relies on the list being ascending.
		for (int i = 0; i < invalidCharactersOfElementName.size(); i++) {
		    final int indexOfCharacterToRemove = invalidCharactersOfElementName
			    .get(i).intValue();
		    buffer.append(validElementName.substring(
			    lastInitialPosition, indexOfCharacterToRemove));
		    lastInitialPosition = indexOfCharacterToRemove + 1;
		}
		if (lastInitialPosition < validElementName.length()) {
		    buffer.append(validElementName.substring(lastInitialPosition));
		}
		validElementName = buffer.toString();
	    }
	} while (invalidCharactersOfElementName != null);

	return validElementName;
    }

    /**
     * Writes <tag attr="v"/> using openTag's attribute rules.
     */
    public static void emptyTag(StringBuilder buffer, String tag, String[] attributes) {
	openTag(buffer, tag, attributes);
	buffer.append("/>");
    }

    public static void tag(StringBuilder buffer, String tag, String text, boolean cdata) {
	tag(buffer, tag, null, text, cdata);
    }

    public static void tag(StringBuilder buffer, String tag, String[] attributes,
	    String text, boolean cdata) {
	startTag(buffer, tag, attributes);

	// CDATA content keeps < and & literal; only "]]>" is escaped.
	if (cdata) {
	    buffer.append(CDATA_START);
	    buffer.append(encodeCDATA(text));
	} else {
	    buffer.append(encodeXML(text));
	}

	if (cdata) {
	    buffer.append(CDATA_END);
	}

	closeTag(buffer, tag);
    }

    public static void startTag(StringBuilder buffer, String tag) {
	startTag(buffer, tag, null);
    }

    public static void startTag(StringBuilder buffer, String tag, String[] attributes) {
	openTag(buffer, tag, attributes);
	buffer.append('>');
    }

    public static void closeTag(StringBuilder buffer, String tag) {
	buffer.append("</");
	buffer.append(tag);
	buffer.append('>');
    }

    /**
     * attributes is a flat name/value array such as {"id", "1", "name", null}. It must have even
     * length, or the value lookup for the last name goes out of bounds. Pairs with a null value
     * are omitted. Only values are escaped; tag and attribute names are written as given.
     */
    public static void openTag(StringBuilder buffer, String tag, String[] attributes) {
	buffer.append('<');
	buffer.append(tag);

	if (attributes != null) {
	    for (int i = 0; i < attributes.length; i += 2) {
		final String value = attributes[i + 1];
		if (value != null) {
		    buffer.append(' ');
		    buffer.append(attributes[i]);
		    buffer.append("=\"");
		    buffer.append(encodeXML(value));
		    buffer.append('"');
		}
	    }
	}

    }

}
