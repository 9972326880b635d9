/*
 * Appends a context clause that sets 'i18n' to the default given at construction, for select,
 * select-into, QUERY_IDU and QUERY_BATCH_IDU statements that don't already mention context or
 * trace.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

public class AddI18nContextFilter extends QueryFilter {

	private String defaultI18n;
	
	public AddI18nContextFilter(String defaultI18n) {
		super(QueryFilter.QUERY_SELECT, QueryFilter.QUERY_SELECTINTO, QueryFilter.QUERY_IDU, QueryFilter.QUERY_BATCH_IDU);
		this.defaultI18n = defaultI18n;
	}

	@Override
    protected String applyFilter(String query, String statement)
	{ 
	    // The check is a case-sensitive substring search on statement, while the clause is
	    // appended to query.
	    return statement.indexOf("context")!=-1||statement.indexOf("trace")!=-1?query:query+" context ('i18n' = "+UtilConverter.surroundAndEscapeLiteral(defaultI18n)+" )";		
	}
	
}
