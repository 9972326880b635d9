/*
 * Base class for query-rewriting filters. Each subclass passes scope codes to the constructor, and
 * filter() calls applyFilter only when the statement falls in at least one scope; otherwise it
 * returns the query unchanged. The scope test runs on statement while the rewrite is applied to
 * query. QUERY_ALL matches every statement.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

public abstract class QueryFilter {

	protected static final int QUERY_ALL = 0;
	protected static final int QUERY_SELECT = 1;
	protected static final int QUERY_SELECTINTO = 2;
	protected static final int QUERY_IDU = 10;
	protected static final int QUERY_BATCH_IDU = 100;

	/**
	 * Kept as the varargs array passed in; an empty array matches no statement, so filter then
	 * always returns query unchanged.
	 */
	protected int[] filterScope;

	public QueryFilter(int... filterScope) {
		this.filterScope = filterScope;
	}

	public String filter(String query, String statement) {
		if (isApplicable(statement)) {
			return applyFilter(query, statement);
		} else {
			return query;
		}
	}

	protected abstract String applyFilter(String query, String statement);

	/**
	 * Stops at the first scope that matches; the argument is the statement passed to filter.
	 */
	private boolean isApplicable(String query) {
		for (int filterScope : filterScope) {
			if (isApplicable(filterScope, query)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isApplicable(int filterScope, String query) {
		if (QUERY_ALL == filterScope) {
			return true;
		}
		switch (filterScope) {
		case QUERY_SELECT:
			return UtilConverter.isSelectStatement(query);
		case QUERY_SELECTINTO:
			return VDBJDBCStatement.isSelectIntoStatement(query);
		case QUERY_IDU:
			return VDBJDBCStatement.isIDUStatement(query);
		case QUERY_BATCH_IDU:
			return VDBJDBCStatement.isBatchIDUStatement(query);
		// A code outside the known constants counts as matching.
		default:
			return true;
		}
	}

	private static String cleanComments(String query) {
		String queryTrimmed = query.trim();
		int beginCOMMENT;
		int endCOMMENT;
		String queryComment = queryTrimmed;
		while (queryComment.startsWith("/*")) {
			if ((beginCOMMENT = queryComment.indexOf("/*")) != -1) {
				endCOMMENT = queryComment.indexOf("*/");
				if (endCOMMENT != -1) {
					queryComment = queryComment.substring(0, beginCOMMENT)
							+ queryComment.substring(endCOMMENT + 2, queryComment.length());
					queryComment = queryComment.trim();
				} else {
					return queryComment;
				}
			}
		}
		return queryComment;
	}

}
