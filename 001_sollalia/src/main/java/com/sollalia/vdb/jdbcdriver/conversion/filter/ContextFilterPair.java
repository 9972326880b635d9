/*
 * Holds one context key and the clause text "'key' = value", built once at construction, which
 * ContextFilter uses both as its map key and as a piece of its context clause.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

public class ContextFilterPair {

	// Common context keys
	public static String I18N_KEY = "i18n";
	public static String QUERYLIMIT_KEY = "_querylimit";
	
	private String pairContextClause = null;
	private String contextKey = null;
	
	public ContextFilterPair(String contextKey, String contextValue){
		this.contextKey = contextKey;
		// Only the value goes through surroundAndEscapeLiteral; the key is placed between single
		// quotes as given.
		pairContextClause = "'" + contextKey + "' = " + UtilConverter.surroundAndEscapeLiteral(contextValue);
	}
	
	public String getPairContextClause(){
		return pairContextClause;
	}
	
	public String getContextKey(){
		return contextKey;
	}
	
}
