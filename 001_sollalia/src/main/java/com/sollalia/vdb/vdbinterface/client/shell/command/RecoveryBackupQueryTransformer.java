package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A {@link VQLQueryTransformer} to be used when the input is a recovery backup to import.
 *
 */
public class RecoveryBackupQueryTransformer implements VQLQueryTransformer {

    /** List of transformed queries. */
    private List<String> queries = new LinkedList<String>();

    /** Flag that indicates if after processing "SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON'" query must be included */
    private boolean setCacheStatusToOn = false;

    private static final String SET_CACHE_STATUS_ON_SENTENCE = "SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON'";
    private static final String ALTER_DATABASE_SENTENCE = "ALTER DATABASE ";

    /** Collection with the databases with cache ON that should be included when importing */
    private Map<String, String> databasesWithCacheEnabledMap = new HashMap<String, String>();

    /**
     * Collection with the databases cache config for cache ON.
     */
    private Map<String, String> databasesCacheConfigMap = new HashMap<String, String>();

    public RecoveryBackupQueryTransformer(final Map<String, String> databasesCacheConfigMap){
		this.databasesCacheConfigMap = databasesCacheConfigMap;
    }

    @Override
    public List<String> getTransformedQueries(final List<String> originalQueries) {
        // The list field is reused between calls, so it is cleared before loading the new script.
        queries.clear();
        databasesWithCacheEnabledMap.clear();
        queries.addAll(originalQueries);

        // The flag is reset here and set again only if the script contains a cache status ON
        // statement.
        setCacheStatusToOn = false;
        // Order matters: drop statements are grouped before the cache ON statements are removed,
        // and the CACHE ON databases are collected before the config map fills in the rest.
        processDropDatabaseAndCacheStatus();
        processI18nMaps();
        collectCacheEnabledDatabases();
        addMissingCacheConfigs();

    	// Index 1 when the script opens with ENTER SINGLE USER MODE, so that statement stays first
    	// and the cache OFF statement follows it; otherwise index 0.
    	int offset = !CollectionUtils.isEmpty(queries) && queries.get(0).equalsIgnoreCase("ENTER SINGLE USER MODE") ? 1 : 0;
		queries.add(offset == 1 ? 1 : 0, "SET 'com.sollalia.vdb.cache.cacheStatus' = 'OFF'");

		// The ALTER DATABASE ... CACHE OFF() statements go directly after the SET ... 'OFF'
		// statement. For example [ENTER SINGLE USER MODE, A] becomes [ENTER SINGLE USER MODE, SET
		// ... 'OFF', ALTER DATABASE x CACHE OFF(), A].
		addCacheOffForDatabases(databasesWithCacheEnabledMap, offset == 1 ? 2 : 1);

        return this.queries;
    }

    /**
     * Adds missing databases with cache enabled configuration that are not added when transforming queries
     * */
    private void addMissingCacheConfigs() {
		// Entries found in the script take priority. The constructor map only adds databases the
		// script did not mention.
		for (Map.Entry<String, String> entry : databasesCacheConfigMap.entrySet()) {
			String databaseName = entry.getKey();
			if (!databasesWithCacheEnabledMap.containsKey(databaseName)) {
				databasesWithCacheEnabledMap.put(databaseName, databasesCacheConfigMap.get(databaseName));
			}
		}
	}

    /**
     * Adds CASCADE to drop database queries and moves them after the first one when there are several,
     * and removes the queries that set the cache status to ON.
     */
    private void processDropDatabaseAndCacheStatus() {
    	List<Integer> indexesToRemove = new LinkedList<Integer>();
		List<Integer> cacheOnQueriesIndex = new LinkedList<Integer>();

		int index = 0;
		for (final String query : queries) {

			if (isCacheStatusOnQuery(query)){
				cacheOnQueriesIndex.add(Integer.valueOf(index));
				setCacheStatusToOn = true;
			}
			index++;
		}
		if (cacheOnQueriesIndex.size() > 1) {
			// Remove from the highest index down so earlier removals do not shift indexes still to
			// be removed.
			Collections.reverse(cacheOnQueriesIndex);
		}
		for(Integer dropDBIndex : cacheOnQueriesIndex) {
			// intValue() selects List.remove(int). Passing the Integer would call remove(Object)
			// and match by value instead of position.
			queries.remove(dropDBIndex.intValue());
		}
		// The drop statements are collected after the removals above, which shift them.
		for (int i = 0; i < queries.size(); i++) {
			if (isDropDatabaseQuery(queries.get(i))) {
				indexesToRemove.add(Integer.valueOf(i));
			}
		}
		// With a single drop statement nothing changes, not even the CASCADE suffix.
		if (indexesToRemove.size() > 1) {
			int afterFirstDropDatabase = -1;
			for(Integer dropDBIndex : indexesToRemove) {
				String query = queries.get(dropDBIndex);
				if (!StringUtils.endsWithIgnoreCase(query.trim(), " CASCADE")) {
					queries.set(dropDBIndex, query + " CASCADE");
				}
				// The first drop stays where it is, and each later drop moves to the slot right
				// after the previous one. For example, drops at 2, 5 and 9 end up at 2, 3 and 4.
				// Each move only shifts entries before the drop's old index, so the later drop
				// indexes in the list stay valid.
				if (afterFirstDropDatabase == -1) {
					afterFirstDropDatabase = dropDBIndex;
				} else {
					moveQuery(++afterFirstDropDatabase, dropDBIndex);
				}
			}
		}
	}

    private void collectCacheEnabledDatabases() {

    	List<Integer> indexesToRemove = new LinkedList<Integer>();

    	int index = 0;
		for (final String query : queries) {

			if (isAlterDatabaseCacheOnQuery(query)) {
		    	// If the same database appears twice, the later statement overwrites the earlier
		    	// one.
		    	databasesWithCacheEnabledMap.put(extractDatabaseName(query), query);
		    	indexesToRemove.add(Integer.valueOf(index));
			}
			index++;
		}
		if (indexesToRemove.size() > 1) {
			Collections.reverse(indexesToRemove);
		}
		for(Integer dropDBIndex : indexesToRemove) {
			queries.remove(dropDBIndex.intValue());
		}
	}

    private void addCacheOffForDatabases(Map<String, String> databasesWithCacheEnabledMap, int offset) {
		for(String databaseName : databasesWithCacheEnabledMap.keySet()){
	    	// Every insert uses the same index and pushes the earlier ones down, so the final
	    	// order is the reverse of the map's key order.
	    	queries.add(offset, ALTER_DATABASE_SENTENCE + databaseName + " CACHE OFF()");
	    }
    }

    /**
     * Verifies if a given statement is a query to SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON'.
     * @param query A statement.
     * @return True if is a query to SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON'. False otherwise.
     */
    private boolean isCacheStatusOnQuery(final String query) {
    	boolean isCacheStatusOn = false;
    	// Whitespace is removed only for the prefix test, so "SET
    	// 'com.sollalia.vdb.cache.cacheStatus' =" also matches.
    	String quertCleaned = query.replaceAll("\\s+", "");
    	if (StringUtils.startsWithIgnoreCase(quertCleaned, "SET'com.sollalia.vdb.cache.cacheStatus'=")) {
    		if (StringUtils.endsWithIgnoreCase(query, "ENCRYPTED")) {
    			// For "... = 'xyz' ENCRYPTED", this keeps "'xyz' ENCRYPTED". Next, the text before
    			// the last space gives "'xyz'", and the substring strips the surrounding quotes.
    			String configOnSt = StringUtils.substringAfterLast(query, "=").trim();
                String status = StringUtils.substringBeforeLast(configOnSt, " ");
                isCacheStatusOn =  "ON".equalsIgnoreCase(VQLClientUtil.formatVQL(StringUtils.substring(status, 1, status.length() - 1)));
    		} else {
    			// Compared without whitespace and case-insensitively, so "set '...cacheStatus' =
    			// 'on'" counts as ON.
    			isCacheStatusOn = StringUtils.equalsIgnoreCase(quertCleaned, "SET'com.sollalia.vdb.cache.cacheStatus'='ON'");
    		}
    	}
    	return isCacheStatusOn;
    }

    /**
     * Verifies if a given statement is a query to drop a database.
     * @param query A statement.
     * @return True if is a query to drop a database. False otherwise.
     */
    private boolean isDropDatabaseQuery(final String query) {
        final String queryNormalized = query.trim().replaceAll("\\s+", " ");

        return StringUtils.startsWithIgnoreCase(queryNormalized, "DROP DATABASE ");
    }

    private boolean isAlterDatabaseCacheOnQuery(final String query) {
        final String queryNormalized = query.trim().replaceAll("\\s+", " ");

        boolean result = false;
        if (StringUtils.startsWithIgnoreCase(queryNormalized, ALTER_DATABASE_SENTENCE)) {
        	String queryWithoutAlterDatabase = StringUtils.substringAfter(query, ALTER_DATABASE_SENTENCE);
        	// This check for "CACHE ON" is case-sensitive.
        	result = StringUtils.contains(queryWithoutAlterDatabase, "CACHE ON");
        }

        return result;
    }

    private String extractDatabaseName(final String query) {
    	final String queryWithoutStart = StringUtils.substringAfter(query, ALTER_DATABASE_SENTENCE);
    	// The name is the text between "ALTER DATABASE " and the next space. For example "ALTER
    	// DATABASE sales CACHE ON ..." gives "sales".
    	final String queryWithoutEnd = StringUtils.substringBefore(queryWithoutStart, " ");
    	return queryWithoutEnd.trim();
    }

   /**
    * Removes statements to drop i18n maps and changes create i18n maps to create or replace i18n maps.
    */
    private void processI18nMaps() {
    	List<Integer> indexesToRemove = new LinkedList<Integer>();
		List<Integer> createI18nMapQueriesIndex = new LinkedList<Integer>();

		int index = 0;
		for (final String query : queries) {

	    	if (isDropI18nMapQuery(query)) {
		    	indexesToRemove.add(Integer.valueOf(index));
		    } else if (isCreateI18nMapQuery(query)) {
		    	createI18nMapQueriesIndex.add(Integer.valueOf(index));
		    }

		    index++;
		}
		// Rewriting in place does not shift indexes, so this runs before the removals. "create map
		// i18n es ..." becomes "CREATE OR REPLACE map i18n es ...".
		for (Integer queryIndex : createI18nMapQueriesIndex) {
			String query = queries.get(queryIndex);
			queries.set(queryIndex, query.replaceFirst("(?i)create ", "CREATE OR REPLACE "));
		}
		if (indexesToRemove.size() > 1) {
			// Remove from the highest index down so pending indexes stay valid.
			Collections.reverse(indexesToRemove);
		}
		for(Integer queryIndex : indexesToRemove) {
			queries.remove(queryIndex.intValue());
		}
	}

    /**
     * Verifies if a given statement is a query to drop i18n map.
     * @param query A statement.
     * @return True if it is a query to drop i18n map. False otherwise.
     */
    private boolean isDropI18nMapQuery(final String query) {
        final String queryNormalized = query.trim().replaceAll("\\s+", " ");

        return StringUtils.startsWithIgnoreCase(queryNormalized, "DROP MAP i18n ");
    }

    /**
     * Verifies if a given statement is a query to create i18n map.
     * @param query A statement.
     * @return True if it is a query to create i18n map. False otherwise.
     */
    private boolean isCreateI18nMapQuery(final String query) {
        final String queryNormalized = query.trim().replaceAll("\\s+", " ");

        return StringUtils.startsWithIgnoreCase(queryNormalized, "CREATE MAP I18n ");
    }

    /**
     * Move a query to the an specific position.
     * @param position New position of the query.
     * @param index Original position of the query.
     */
    private void moveQuery(final int position, final int index) {
        final String query = queries.get(index);
        // The list size is unchanged. The query ends up at position and the entries in between
        // shift by one.
        queries.remove(index);
        queries.add(position, query);
    }

	@Override
	public boolean isCacheStatusToOn(){
		return setCacheStatusToOn;
	}

	@Override
	public void executeSetCacheStatusOn(ImportVQL importVQL, ImportVQL.ImportProgressListener listener, int commandNumber, VDBConnection vdbCon, boolean verbose){
		String commandToDisplay = formatCommandHeader(commandNumber, SET_CACHE_STATUS_ON_SENTENCE, importVQL.getOutputMessagesLogLevel(), importVQL.getMaxCommandLenthInResults());

		importVQL.getProgressInfo().setCurrentQuery(SET_CACHE_STATUS_ON_SENTENCE);
		importVQL.getProgressInfo().setCurrentQueryNumber(commandNumber);
		listener.updateProgress(importVQL.getProgressInfo());

		/** Show Command execution being done */
		StringBuilder message = new StringBuilder();
		StringBuilder cancelled = new StringBuilder();
		int errorCode = importVQL.executeCommand(SET_CACHE_STATUS_ON_SENTENCE,
									  		     message, cancelled, vdbCon, verbose);

		// Negative codes are reported as errors, positive codes as warnings with the server
		// message, and zero as success.
		if (errorCode < 0){
			importVQL.saveOutput(commandToDisplay + "QUERY " + "ERROR" + "\n",
 		   			ImportVQL.ERR, listener);
		} else if (errorCode  > 0) {
			importVQL.saveOutput(commandToDisplay+ "QUERY WARNING: " + message,
	   	   		   ImportVQL.WARN, listener);
		} else { /** Success */
			if (importVQL.getOutputMessagesLogLevel() == ImportVQL.VER) {
				importVQL.saveOutput(commandToDisplay + message.toString(),
						ImportVQL.VER, listener);
			} else {
				importVQL.saveOutput(commandToDisplay, ImportVQL.INFO, listener);
			}
		}
	}


	@Override
	public void executeSetCacheStatusOnForDatabases(ImportVQL importVQL, ImportVQL.ImportProgressListener listener, int commandNumber, VDBConnection vdbCon, boolean verbose){
		// These are the CACHE ON statements taken out of the script or supplied by the config map.
		// Each result is discarded, and all of them share one command number.
		for(String query : databasesWithCacheEnabledMap.values()){
			importVQL.getProgressInfo().setCurrentQuery(query);
			importVQL.getProgressInfo().setCurrentQueryNumber(commandNumber);
			listener.updateProgress(importVQL.getProgressInfo());
			importVQL.executeCommand(query, new StringBuilder(), new StringBuilder(), vdbCon, verbose);
		}
	}

	private String formatCommandHeader(int commandNumber, String query, int logLevel, int commandLenInResults){
		// Zero or a negative limit disables truncation. A limit of 10 keeps the first 10
		// characters plus "...".
		if ((0 < commandLenInResults) && (commandLenInResults < query.length())) {
			query = query.substring(0, commandLenInResults) + "...";
		}
		String commandToDisplay = "";
		if (logLevel == ImportVQL.VER){
			commandToDisplay = "--------------------------------------------------------------------------------\n"+
			"Command #" + commandNumber + "\n" +
			"Statement: " + query + "\n";
		} else {
			commandToDisplay = "Command #" + commandNumber + ": " + query + "\n";
		}
		return commandToDisplay;
	}

	/**
	 * Gets the databases cache config map
	 *
	 * @return the map
	 */
	@Override
	public Map<String, String> getDatabasesCacheConfigMap(){
		// This is the same map instance the constructor received.
		return this.databasesCacheConfigMap;
	}
}
