/*
 * Collects context key/value pairs and appends them as one context clause to select, select-into,
 * QUERY_IDU and QUERY_BATCH_IDU statements. Pairs come in one at a time through
 * addContextFilterPair, or are merged from another ContextFilter through the copy constructor or
 * addContextFilter. A later pair with the same key replaces the earlier one. applyFilter runs
 * VQLContextLexer over the statement to see whether it already has a context or trace clause. It
 * appends only when no such clause is found and at least one pair is held.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.util.interpreter.parser.VQLContextLexer;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class ContextFilter extends QueryFilter {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ContextFilter.class);

	/**
	 * Keyed by context key, which is why duplicates replace each other; HashMap iteration order
	 * decides the order of pairs in the emitted clause.
	 */
	private Map<String, ContextFilterPair> contextFilterPairs = new HashMap<String, ContextFilterPair>();

	public ContextFilter(ContextFilter filterToAdd) {
		super(QueryFilter.QUERY_SELECT, QueryFilter.QUERY_SELECTINTO, QueryFilter.QUERY_IDU, QueryFilter.QUERY_BATCH_IDU);
		contextFilterPairs.putAll(filterToAdd.contextFilterPairs);
	}

	public ContextFilter() {
		super(QueryFilter.QUERY_SELECT, QueryFilter.QUERY_SELECTINTO, QueryFilter.QUERY_IDU, QueryFilter.QUERY_BATCH_IDU);
	}

	public void addContextFilterPair(ContextFilterPair pairToAdd) {
		contextFilterPairs.put(pairToAdd.getContextKey(), pairToAdd);
	}

	public void addContextFilter(ContextFilter filterToAdd) {
		contextFilterPairs.putAll(filterToAdd.contextFilterPairs);
	}

	public void removeContextFilterPair(String key) {
		if (contextFilterPairs != null) {
			contextFilterPairs.remove(key);
		}
	}

	@Override
	protected String applyFilter(String query, String statement) { 		
		String filteredQuery = query;

		// Starts true, so an empty statement (the lexer returns -1 at once) counts as already
		// having a context and is left unchanged.
		boolean hasContextOrTrace = true;
		try (Reader input = new StringReader(statement)) {
			VQLContextLexer vqlContextLexer = new VQLContextLexer(input);
			while (true) {
				int type = vqlContextLexer.yylex();
				// The lexer returns -1 at the end of the input
				if (type == -1) {
					break;
				}
				// Read after every token, so the value after the last token decides whether a
				// clause is appended.
				hasContextOrTrace = vqlContextLexer.getHasContextOrTrace();
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			// On a read failure no clause is appended and the query passes through unchanged.
			hasContextOrTrace = true;
		}
		
		if ( contextFilterPairs != null && !contextFilterPairs.isEmpty() && !hasContextOrTrace ) {
			boolean addedOne = false;
			StringBuilder aux = new StringBuilder();
			for (ContextFilterPair pair: contextFilterPairs.values() ) {
				if (addedOne) {
					aux.append(", ");
				}
				aux.append(pair.getPairContextClause());
				addedOne = true;
			}
			// With two pairs A and B this yields query + " context (A, B )", where each of A and B
			// is a pair's prebuilt "'key' = value" text.
			filteredQuery =  query + " context (" + aux.toString() + " )";
		}

		return filteredQuery;
	}

	
}
