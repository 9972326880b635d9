package com.sollalia.vdb.jdbcdriver.conversion.filter;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Strips the JDBC outer-join escape and copies everything else unchanged. For example, "{oj a LEFT
 * OUTER JOIN b ON c}" becomes " a LEFT OUTER JOIN b ON c".
 */
public class EscapeOuterJoinFilter extends QueryFilter {

	/**
	 * Case-sensitive: only a lowercase "{oj" is recognized.
	 */
	private static final Pattern OUTERJOIN_REGEXP = Pattern.compile("\\{oj");
	
	private static EscapeOuterJoinFilter instance;

	private EscapeOuterJoinFilter() {
		super(QueryFilter.QUERY_ALL);
	}

	public static EscapeOuterJoinFilter getInstance() {
		if (null == instance) {
			instance = new EscapeOuterJoinFilter();
		}
		return instance;
	}

	@Override
	protected String applyFilter(String query, String statement) {		
		// Once literals are placeholders, braces and quotes inside string literals cannot end the
		// escape or an identifier.
		LiteralsExtractedQuery literalsExtractedQuery = new LiteralsExtractedQuery(query);
		Map<String, String> literals = literalsExtractedQuery.getLiterals();
		String queryWithoutLiterals = literalsExtractedQuery.getQuery();

		java.util.regex.Matcher matcher = OUTERJOIN_REGEXP.matcher(queryWithoutLiterals);
		// With no escape outside literals, the input is returned untouched and both the copy and
		// the restore are skipped.
		if (!matcher.find()) {
			return query;
		}
		
		StringBuilder output = new StringBuilder();
		for (int i=0;i<queryWithoutLiterals.length(); i++) {
			char c = queryWithoutLiterals.charAt(i);
			//The last character of the string is appended as is
			if ( i+1 == queryWithoutLiterals.length() ) {
				output.append(queryWithoutLiterals.charAt(i));
			//If we have an outer-join statement we remove the '{oj' and '}' from the statement and read until the close curly bracket '}'
			} else if (c == '{' && queryWithoutLiterals.substring(i+1,i+3).equals("oj")) {
				// Returns the index of the closing brace, or the length, and the loop's i++ then
				// steps over it. A doubled "}}" is kept as both characters.
				i = readUntilChar(output, queryWithoutLiterals, i+3, '}','}',false);
			// double-quoted identifier: copied as is, keeping its escaped quotes
			} else if (c == '\"') {
				boolean dualQuote = true;
				StringBuilder tmp = new StringBuilder();
				i = readUntilChar(tmp, queryWithoutLiterals, i+1, '\"','\"',false);
				
				// No closing quote was found, so the opening quote is written here. The loop then
				// ends because i already equals the length.
				if (i == queryWithoutLiterals.length()) {
				    dualQuote = false;
				    output.append(c);
				}
				if (dualQuote) {
					output.append('\"');
				}
				output.append(tmp);
				if (dualQuote) {
					output.append('\"');
				}
			} else {
				output.append(c);
			}
		}

		String queryWithoutComments = output.toString();

		// Restore literals
		for (Map.Entry<String, String> entry : literals.entrySet()) {
			queryWithoutComments = queryWithoutComments.replace(entry.getKey(), entry.getValue());
		}
		
		return queryWithoutComments;
	}

	/**
	 * Copy characters of a string into a StringBuilder until a specific character or the 
	 * end of the string is reached
	 * 
	 * @param output The StringBuilder that receives the characters read
	 * @param str The string to be read
	 * @param startIdx The position where you should start reading ie. where you left off
	 * @param endChar The character that should stop the reader
	 * @param escapeChar The character that escapes a following escapeChar or endChar
	 * @param ignoreDuplicateEndChar If true an escaped character is written without its escapeChar. If false 
	 * 								 both the escapeChar and the escaped character are written
	 * 
	 * @return Position of the last character read: Either the end char or the end of the string
	 */
	protected static int readUntilChar(StringBuilder output, String str, int startIdx, char endChar, char escapeChar, boolean ignoreDuplicateEndChar) {
		// When endChar and escapeChar are the same, a doubled char is an escape and a single one
		// ends the read. From a""b" it copies a""b and returns the index of the last quote.
		int idx = startIdx;
		while (idx < str.length()) {
			char c = str.charAt(idx);
			//If this is an escaped character then write it out and skip a char
			if (c == escapeChar && idx + 1 < str.length() && (str.charAt(idx + 1) == escapeChar || str.charAt(idx + 1) == endChar)) {
				if (!ignoreDuplicateEndChar) {
					output.append(c);					
				}
				idx++;  //Skip the next character, it is written out here
				output.append(str.charAt(idx));
				
			} else if (c == endChar) {
				return idx;
			} else {
				output.append(c);
			}
			idx++;
		}
		return idx;
	}

}
