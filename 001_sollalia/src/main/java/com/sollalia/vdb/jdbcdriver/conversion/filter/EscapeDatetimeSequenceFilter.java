/*
 * Rewrites JDBC escapes {t x}, {d x} and {ts x} into TIME x, DATE x and TIMESTAMP x, for every
 * statement kind. LiteralsExtractedQuery first swaps quoted literals for placeholders, so the
 * patterns see only placeholders and braces inside string literals are left alone. The literal
 * text is put back afterwards. One shared instance comes from getInstance.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscapeDatetimeSequenceFilter extends QueryFilter {

    /**
     * Each pattern accepts only a placeholder in the format LiteralsExtractedQuery generates; for
     * example "{ts __LITERAL_1a2b_0__ }" becomes "TIMESTAMP __LITERAL_1a2b_0__".
     */
    private static final Pattern JDBC_TIME_REGEXP = Pattern.compile("\\{t\\s*(__LITERAL_[\\dabcdefABCDEF]+_\\d+__)\\s*\\}");
    private static final Pattern JDBC_DATE_REGEXP = Pattern.compile("\\{d\\s*(__LITERAL_[\\dabcdefABCDEF]+_\\d+__)\\s*\\}");
    private static final Pattern JDBC_TIMESTAMP_REGEXP = Pattern.compile("\\{ts\\s*(__LITERAL_[\\dabcdefABCDEF]+_\\d+__)\\s*\\}");
	
	/**
	 * Created by the first getInstance call and returned by all later ones.
	 */
	private static EscapeDatetimeSequenceFilter instance;

	private EscapeDatetimeSequenceFilter() {
		super(QueryFilter.QUERY_ALL);
	}

	public static EscapeDatetimeSequenceFilter getInstance() {
		if (null == instance) {
			instance = new EscapeDatetimeSequenceFilter();
		}
		return instance;
	}
	
	@Override
	protected String applyFilter(String query, String statement) {
		
		LiteralsExtractedQuery literalsExtractedQuery = new LiteralsExtractedQuery(query);
		Map<String, String> literals = literalsExtractedQuery.getLiterals();
		String queryWithoutLiterals = literalsExtractedQuery.getQuery();
		boolean processedMatches = false;
		Matcher matcher = JDBC_TIME_REGEXP.matcher(queryWithoutLiterals);
		if (matcher.find()) {
			processedMatches = true;
			queryWithoutLiterals = matcher.replaceAll("TIME $1");	
		}
		matcher = JDBC_DATE_REGEXP.matcher(queryWithoutLiterals);
		if (matcher.find()) {
			processedMatches = true;
			queryWithoutLiterals = matcher.replaceAll("DATE $1");	
		}		
		matcher = JDBC_TIMESTAMP_REGEXP.matcher(queryWithoutLiterals);
		if (matcher.find()) {
			processedMatches = true;
			queryWithoutLiterals = matcher.replaceAll("TIMESTAMP $1");	
		}
		
		// When nothing matched, the original query is returned untouched. This also covers a
		// failed literal extraction: it leaves no placeholders, so none of the patterns can match.
		if (processedMatches) {
			for (Map.Entry<String, String> entry : literals.entrySet()) {
				queryWithoutLiterals = queryWithoutLiterals.replace(entry.getKey(), entry.getValue());
			}
			return queryWithoutLiterals;
		} else {
			return query;
		}
		
	}

}
