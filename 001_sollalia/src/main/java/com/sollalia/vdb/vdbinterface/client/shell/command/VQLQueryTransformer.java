package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.List;
import java.util.Map;

/**
 * Rewrites the statements of a script before {@link ImportVQL} runs them, and runs the statements
 * it held back (cache status) once the import has finished.
 */
public interface VQLQueryTransformer {

    List<String> getTransformedQueries(List<String> originalQueries);

    /**
     * Whether the script turned the cache status on, so that it must be turned on after the import.
     */
    boolean isCacheStatusToOn();

    void executeSetCacheStatusOn(ImportVQL importVQL, ImportVQL.ImportProgressListener listener, int commandNumber,
            VDBConnection vdbCon, boolean verbose);

    void executeSetCacheStatusOnForDatabases(ImportVQL importVQL, ImportVQL.ImportProgressListener listener,
            int commandNumber, VDBConnection vdbCon, boolean verbose);

    /**
     * Cache configuration of each database whose cache is to be turned on, by database name.
     */
    Map<String, String> getDatabasesCacheConfigMap();
}
