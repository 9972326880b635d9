package com.sollalia.vdb.jdbcdriver.conversion.filter;

/**
 * Removes the semicolons (and blanks) that end a query, so that clauses can be appended to it.
 */
public class RemoveSemicolonFilter extends QueryFilter {

	public RemoveSemicolonFilter() {
		super(QueryFilter.QUERY_ALL);
	}

	@Override
	protected String applyFilter(String query, String statement) {
		int end = query.length();
		while (end > 0 && (query.charAt(end - 1) == ';' || Character.isWhitespace(query.charAt(end - 1)))) {
			end--;
		}
		return query.substring(0, end);
	}
}
