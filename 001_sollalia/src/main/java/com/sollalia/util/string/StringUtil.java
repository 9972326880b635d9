/*
 * Static string helpers with no shared state. They read a whole Reader or stream into one string,
 * keep characters in a code range, and do literal replacement. They also map four typographic
 * characters to HTML entities, strip accents, and escape for regular expressions or a custom
 * escape character. Finally, they mask given values in text and in exception traces. The stream
 * readers delegate to getReaderAsString, and the exception-description methods build a message
 * plus stack trace and pass it to getMaskedString.
 */
package com.sollalia.util.string;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public final static String UTF8_CHARSET = "UTF-8";
	
	/**
	 * 
	 * Return the string from the reader passed as parameter<br>
	 * <i>This method closes the reader</i>
	 * @param reader
	 * @return
	 */
	
	public static String getReaderAsString(Reader reader) throws IOException {
		String result = "";
		
		StringBuffer sb = new StringBuffer();
		
		// Closing this wrapper in the finally below also closes the caller's reader, even when
		// reading fails.
		BufferedReader buffReader = new BufferedReader(reader);
		
		String line = null; 
		
		try {
			while ((line = buffReader.readLine()) != null) {
				// Every line is rejoined with CRLF whatever its original ending, so "a\nb" becomes
				// "a\r\nb\r\n" before trimming.
				sb.append(line + "\r\n");
			}
		} finally {
			buffReader.close();
		}
		
		// The trim removes the final CRLF, but also any leading or trailing spaces and blank lines
		// of the content itself; an empty reader gives an empty string.
		result = sb.toString().trim();
		
		return result;
	}
	
	public static String getInputStreamAsString(InputStream inputStream) throws IOException {
		// Without a charset the platform default is used; the overload below takes a name such as
		// UTF8_CHARSET and throws UnsupportedEncodingException for an unknown one.
		return getReaderAsString(new InputStreamReader(inputStream));
	}
	
	public static String getInputStreamAsString(InputStream inputStream, String charsetName) throws IOException {
		return getReaderAsString(new InputStreamReader(inputStream, charsetName));
	}
	

	/**
	 * Eliminate chars which don't exist in ASCII<br>
	 * These chars are avaliable from space<br>
	 * <i>Note that this method admit some chars which don't exist in ASCII</i>
	 * 
	 * @param stringToSanitize
	 * @return
	 */
	
	public static String getASCIIString(String stringToSanitize) {
		StringBuffer sanitizedString = new StringBuffer();
		
		// The input must be non-null, since length() is called without a check.
		for (int counter = 0; counter < stringToSanitize.length(); counter++) {
			char charOfString = stringToSanitize.charAt(counter);
			
			// Parsed as (space through 255) OR isSpaceChar, so control characters such as tab and
			// newline are dropped while a Unicode space separator above 255 is kept.
			if (((int) charOfString >= (int) ' ') && ((int) charOfString <= 255) || Character.isSpaceChar(charOfString)) {
				sanitizedString.append(charOfString);
			}
			
		}
		
		return sanitizedString.toString();
	}
	
	
	/**
	 * Method to replace old pattern with new pattern without use of regular expressions 
	 * 
	 * @param text Initial text
	 * @param oldPattern Pattern to replace 
	 * @param newPattern New text to put
	 * @return String with replaced pattern
	 */
	public static String replaceWithoutRegExp(String text, String oldPattern, String newPattern) {
		
		// An empty pattern would be found at the same index on every pass, because lastPosition
		// would never advance.
		if("".equals(oldPattern)) {
			throw new IllegalArgumentException("Old pattern must have content.");
		}

		StringBuffer result = new StringBuffer();
		
		// Step through the text, looking for the old pattern and appending the new pattern.
		int oldPatternPosition;
		int lastPosition = 0;
		
		while ((oldPatternPosition = text.indexOf(oldPattern, lastPosition)) >= 0) {
			result.append(text.substring(lastPosition, oldPatternPosition));
			result.append(newPattern);
			// Resuming after the match means replaced text is never rescanned and matches never
			// overlap: replacing "aa" with "b" in "aaa" gives "ba".
			lastPosition = oldPatternPosition + oldPattern.length();
		}
		
		// Appends the tail after the last match, or the whole text when nothing matched.
		result.append(text.substring(lastPosition));

		return result.toString();
	}

	
	/**
	 * Method the translate some unicode characters to HTML format
	 * 
	 * @param character
	 * @return
	 */
	private static String getUnicodeToHTML(char character) {
		String unicodeConverted = "" + character;
		
		// Only these four characters become named entities; every other character is returned as a
		// one-character string.
		switch (character) {
			case (char)8211:
				unicodeConverted = "&ndash;";
				break;
			case (char)8212:
				unicodeConverted = "&mdash;";
				break;
			case (char)8220:
				unicodeConverted = "&ldquo;";
				break;
			case (char)8221:
				unicodeConverted = "&rdquo;";
				break;
			default:
				break;
		}
		
		return unicodeConverted;
	}
	
	
	public static String getUnicodeToHTML(String inputString) {
		String outputString = "";
		
		// A null input is returned as null, and an empty one gives an empty string.
		if (inputString != null) {
			StringBuffer newOutputString = new StringBuffer("");
			
			for (int counter = 0; counter < inputString.length(); counter++) {
				newOutputString.append(getUnicodeToHTML(inputString.charAt(counter)));
			}
			
			outputString = newOutputString.toString();
		} else {
			outputString = inputString;
		}
		
		return outputString;
	}
	

	/**
	 * Method to remove accents on a string and replace it
	 * 
	 * @param sourceString Source string
	 * @return String with accents removed
	 */
	public static String removeAccents(String sourceString) {
		StringBuffer result = new StringBuffer();
				
		// The input must be non-null. The ligatures, sharp s and thorn expand to two letters, so
		// the result can be longer than the source.
		for (int counter = 0; counter < sourceString.length(); counter++) {
			char character = sourceString.charAt(counter);
			switch (character) {
				case '\u00C0':
				case '\u00C1':
				case '\u00C2':
				case '\u00C3':
				case '\u00C4':
				case '\u00C5':
					result.append( "A" ); 
					break;
				case '\u00C7':
					result.append( "C" ); 
					break;
				case '\u00C8':
				case '\u00C9':
				case '\u00CA':
				case '\u00CB':
					result.append( "E" ); 
					break;
				case '\u00CC':
				case '\u00CD':
				case '\u00CE':
				case '\u00CF':
					result.append( "I" ); 
					break;
				case '\u00D1':
					result.append( "N" );
					break;
				case '\u00D2':
				case '\u00D3':
				case '\u00D4':
				case '\u00D5':
				case '\u00D6':
				case '\u00D8':
					result.append( "O" ); 
					break;
				case '\u0152':
					result.append( "OE" ); 
					break;
				case '\u00DD':
					result.append( "Y" ); 
					break;
				case '\u0178':
					result.append( "Y" ); 
					break;
				case '\u00DE':
					result.append( "TH" );
					break;
				case '\u00D9':
				case '\u00DA':
				case '\u00DB':
				case '\u00DC':
					result.append( "U" ); 
					break;
				case '\u00D0':
					result.append( "D" );
					break;
				case '\u00C6':
					result.append( "AE" );
					break;
				case '\u00DF':
					result.append( "ss" );
					break;
				case '\u00E0':
				case '\u00E1':
				case '\u00E2':
				case '\u00E3':
				case '\u00E4':
				case '\u00E5':
					result.append( "a" ); 
					break;
				case '\u00E7':
					result.append( "c" ); 
					break;
				case '\u00E8':
				case '\u00E9':
				case '\u00EA':
				case '\u00EB':
					result.append( "e" );
					break;
				case '\u00EC':
				case '\u00ED':
				case '\u00EE':
				case '\u00EF':
					result.append( "i" ); 
					break;
				case '\u00F1':
					result.append( "n" ); 
					break;                
				case '\u00F2':
				case '\u00F3':
				case '\u00F4':
				case '\u00F5':
				case '\u00F6':
				case '\u00F8':
					result.append( "o" ); 
					break;
				case '\u0153':
					result.append( "oe" ); 
					break;
				case '\u00FD':
				case '\u00FF':
					result.append( "y" ); 
					break;
				case '\u00FE':
					result.append( "th" );
					break;
				case '\u00F9':
				case '\u00FA':
				case '\u00FB':
				case '\u00FC':
					result.append( "u" ); 
					break;
				case '\u00F0':
					result.append( "d" );
					break;
				case '\u00E6':
					result.append( "ae" );
					break;
				// Characters outside the table, including other accented letters, are copied
				// unchanged.
				default:
					result.append(sourceString.charAt(counter));
			}
		}
		
		return result.toString();
	}
	

	/**
	 * Method to escape the regular expression special characters of a string
	 * 
	 * @param str
	 * @return
	 */
	public static String escapeRegExp(String str) {
		StringBuilder sb = new StringBuilder();
		
		// A null input gives an empty string rather than null.
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char charAt = str.charAt(i);
				switch (charAt) {
					case '<': 
					case '>':
					case '^':
					case '-':
					case '+':
					case '$':
					case '.':
					case '?':
					case '[':
					case ']':
					case '(':
					case ')':
					case '\\':
					case '*':
					case '&':
					case '"':
					case '!':
					case '/':
					case '|':
					case '{':
					case '}':
					case ':':
					case '=':
					case ',': 
						// Each listed character gets one backslash before it, so "a.b" becomes
						// "a\.b". Listed punctuation that is not special in Java regex still
						// matches literally when escaped.
						sb.append("\\").append(charAt);
						break;
					default:
						sb.append(charAt);
						break;
				}
			}
		}
		
		return sb.toString();
	}

	public static String escapeCharIfNecessary(String str, char charToScape, char lastCharToAddBackSlash, char defaultEscapeChar) {
		
		// Holds the index of the next occurrence to escape; with none, the same string is
		// returned.
		int lastIndexOf = str.indexOf(charToScape);
		if (lastIndexOf < 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		int lasIndexAdded = 0;
		
		// indexOf returns -1 once no occurrence remains, which ends the loop.
		while (lastIndexOf >= lasIndexAdded) {
			sb.append(str, lasIndexAdded, lastIndexOf);
			// The previous character is read from the original string and was already copied with
			// the preceding chunk. With charToScape ', lastCharToAddBackSlash \ and
			// defaultEscapeChar ', "it's" becomes "it''s" and "a\'b" becomes "a\\'b".
			if (lastIndexOf > 0 && str.charAt(lastIndexOf - 1) == lastCharToAddBackSlash) {
				sb.append(String.valueOf(lastCharToAddBackSlash)).append(String.valueOf(charToScape));
			} else {
				sb.append(String.valueOf(defaultEscapeChar)).append(String.valueOf(charToScape));
			}
			lasIndexAdded = lastIndexOf + 1;
			lastIndexOf = str.indexOf(charToScape, lasIndexAdded);
		}
		
		// Copies any text after the last escaped character.
		if (lasIndexAdded < str.length()) {
			sb.append(str, lasIndexAdded, str.length());
		}
		
		return sb.toString();
	}
	
	public static List<String> toLowerCaseAndTrim(Collection<String> strings) {
		
		List<String> result = new ArrayList<String>(strings.size());
		for (String str : strings) {
			// A null element throws, and toLowerCase uses the default locale.
			result.add(str.trim().toLowerCase());
		}
		
		return result;
	}
	
	public static String getMaskedString(String content, Collection<String> valuesToMask) {
		
		String result = content;
		
		// A null collection leaves the content unmasked.
		if(valuesToMask != null) {
			
			// Values are insertion-sorted longest first; values of equal length keep their input
			// order because the comparison is strict.
			List<String> valuesSortedByLegth = new ArrayList<String>();
			// Sort valuesToMaks by lenght
			for(String value : valuesToMask) {
				
				boolean inserted = false;
				
				if(valuesSortedByLegth.isEmpty()) {
					
					valuesSortedByLegth.add(value);
				} else {
					
					for(int i = 0; i < valuesSortedByLegth.size(); i++) {
						
						String elementSorted = valuesSortedByLegth.get(i);
						if(value.length() > elementSorted.length()) {
							
							valuesSortedByLegth.add(i, value);
							inserted = true;
							break;
						}
					}
					
					if(!inserted) {
						
						valuesSortedByLegth.add(value);
					}
				}
			}
			
			Pattern pattern;
			// Masking longest values first keeps a shorter value inside a longer one from breaking
			// it. With "ab" and "abc", "abc" becomes "***"; masking "ab" first would leave "**c",
			// and "abc" would no longer match.
			for(String value : valuesSortedByLegth) {
				// Pattern.quote quotes the whole value so regex characters match literally. The mask
				// has the value's length. The first pass is case-sensitive, the second ignores
				// case.
				String re = Pattern.quote(value);
				String maskedElement = StringUtils.repeat("*", value.length());
				String replacedString = result.replaceAll(re, maskedElement);
				pattern = Pattern.compile(Pattern.quote(value), Pattern.CASE_INSENSITIVE);
				Matcher m = pattern.matcher(replacedString);
				result = m.replaceAll(maskedElement);
			}
		}
		
		return result;
	}
	
	public static String getMaskedExceptionDescription(Throwable e, Collection<String> valuesToMask){
		
		return getMaskedExceptionDescription(e.getMessage(), e, valuesToMask);
	}
	
	public static String getMaskedExceptionDescription(String message, Throwable e, Collection<String> valuesToMask){
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		
		// A null message is appended as the text "null". The trace's first line holds the
		// throwable's toString, and the whole text, frames included, goes through masking.
		pw.append(message).append("\n");
		e.printStackTrace(pw);
		
		String content = sw.toString();
		return getMaskedString(content, valuesToMask);
	}
	
	/**
	 * Rewrites escapes from one escape character to another. With original \ and new ', "a\%b"
	 * gives "a'%b", a doubled "\\" gives a single "\", and a bare ' in the input is doubled to
	 * "''".
	 */
	public static String changeEscapeCharacter(String str, char originalEscapeChar, char newEscapeChar){
		StringBuilder sb = new StringBuilder();
		// True right after an unpaired original escape character; the next character decides what
		// is written for it.
		boolean isCharAfterescapeOne = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == originalEscapeChar) {
				if (isCharAfterescapeOne) {
					isCharAfterescapeOne = false;
					sb.append(c);
				} else {
					isCharAfterescapeOne = true;
				}
			} else if(c == newEscapeChar) {
				sb.append(newEscapeChar);
				sb.append(c);
			} else{
				if (isCharAfterescapeOne) {
					isCharAfterescapeOne = false;
					sb.append(newEscapeChar);
					sb.append(c);
				}
				else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	public static boolean isAllAscii(String s) {
		// Null and empty strings count as all ASCII.
		if (s == null || s.isEmpty()) {
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Accepts codes from space through 255, so a tab or newline returns false while a
			// Latin-1 letter such as é returns true.
			if (c < ' ' || c > 255) {
				return false;
			}
		}
		return true;
	}

}
