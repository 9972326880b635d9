/*
 * Loads a VQL script from a file, a ZIP archive, a stream, a string or a ready list of statements,
 * fills in properties and runs the statements on one or more VDB connections, reporting progress
 * to an ImportProgressListener. The constructors read the inputs, parse them through CommandsUtil,
 * can wrap them in single-user mode, pass them through a VQLQueryTransformer, and then split them
 * into blocks at promotion-mode boundaries. execute walks each connection and each block.
 * executeQueryBlock runs a block in passes, retrying failed statements that follow CONNECT
 * statements, and ends each block with a promotion exit or a rollback. Output is filtered by level
 * in saveOutput, and per-server counts go into the ImportProgressInfo that execute returns, so a
 * constructor must have loaded the queries before execute is called.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.GetVDBObjectPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class implements the logic for importing and executing VQL scripts.
 */
public class ImportVQL { //NOSONAR Ignore duplicate literals

    /**
     * Logs failures that do not stop the import, such as errors setting or restoring the metadata
     * password, rollback errors and script update errors.
     */
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.shell.command.ImportVQL");

    /**
     * These suffixes are matched case-insensitively against file and ZIP entry names to choose the
     * VQL, properties and ZIP inputs.
     */
    public static final String VQL_EXTENSION = ".vql";
    public static final String PROPERTIES_EXTENSION = ".properties";
    public static final String ZIP_EXTENSION = ".zip";

    /**
     * Keys for the map of messages when loading or parsing the VQL file.
     */
    private static final String VQL_LABEL = "VQL File";
    /**
     * Key for a missing or unreadable properties input. Map put keeps only the last message per
     * key, so a later message under the same key replaces an earlier one.
     */
    private static final String VQL_PROPS_LABEL = "Properties File";


    /**
     * Message levels in rising severity. saveOutput publishes a message only when its level is at
     * least outputMessagesLogLevel, so VER shows everything and ERR shows only errors.
     */
    public static final int VER = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERR = 3;


    /**
     * Default line that starts command headers in VER mode and frames the error summary and the
     * per-server summary; setSeparator replaces it.
     */
    public static final String DEFAULT_SEPARATOR =
            "--------------------------------------------------------------------------------\n";

    /**
     * A SET statement that quotes any of these parameters makes executeQueryBlock send UPDATE
     * SCRIPTS after the pass. The same names are listed in the warning when that update fails. The
     * list is unmodifiable.
     */
    public static final List<String> configurationParametersThatRequireScriptsRegeneration = Collections
            .unmodifiableList(Arrays.asList(
                    "java.env.SOLLALIA_OPTS_START",
                    "java.env.SOLLALIA_OPTS_STOP",
                    "com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.registryURL"));

    /**
     * Fragments of the per-command output lines; handlePromotionExit joins QUERY and ERROR into
     * "QUERY ERROR".
     */
    public static final String QUERY_WARNING = "QUERY WARNING: ";
    public static final String QUERY = "QUERY ";
    public static final String ERROR = "ERROR";
    /**
     * EXIT PROMOTION MODE is held back from the passes and sent by handlePromotionExit. ROLLBACK
     * is sent instead when that exit fails, throws or never appears in the block.
     */
    private static final String EXIT_PROMOTION_MODE = "EXIT PROMOTION MODE";
    private static final String ROLLBACK = "ROLLBACK";

    /**
     * Maximum length of the commands shown in the output.
     * Use 0 to show the commands completely.
     */
    private int maxCommandLenthInResults = 1000;
    /**
     * Threshold for saveOutput. At VER, command headers also carry the separator and the statement
     * on its own line, and successful commands show their full output.
     */
    private int outputMessagesLogLevel;

    /**
     * Information about the progress of the execution.
     */
    private ImportProgressInfo progressInfo;
    /**
     * Set by executeCommand when the server returns error code 6 or 51603. Once it is non-null,
     * the current pass stops after the statement being handled and no further pass starts for the
     * block.
     */
    private String connectionErrorMsg = null;

    /**
     * The queries in the VQL file.
     */
    private List<String> queries;
    /**
     * The queries split by buildQueriesBlocks, so that each ENTER PROMOTION MODE to EXIT PROMOTION
     * MODE range is its own block. It stays null when the script text was empty, which is why
     * execute checks it.
     */
    private List<List<String>> queriesBlocks;

    /** To manage password when metadata import is executed **/
    private String customPassword = null;

    // We use this for our separate output (e.g. for showing the commands that will be executed)
    private String separator = DEFAULT_SEPARATOR;

    /**
     * Optional. When set, loadQueries rewrites the parsed queries through it and executeQueryBlock
     * runs its cache status commands after each block. Only one constructor sets it.
     */
    private VQLQueryTransformer vqlQueryTransformer;

    /**
     * Error tracking stack to detect old errors, as the ones produced in previous CONNECT or CLOSE
     */
    private final Deque<Boolean> connectErrorStack = new LinkedList<>();

    /**
     *
     * @param vqlFile the VQL file, or a ZIP file containing it
     * @param propertiesFile an optional properties file, or a ZIP file containing one, with the values used to
     *                       replace the variables in the VQL.
     * @param messages map where the errors found while loading the files are stored
     * @param addSingleUserMode
     * @throws MissingImportPropertiesException 
     */
    public ImportVQL(final File vqlFile, final File propertiesFile, Map<String, String> messages,
                     boolean addSingleUserMode) throws MissingImportPropertiesException {
        // Uses level VER, so every message is published, and no custom metadata password.
        this(vqlFile, propertiesFile, null, messages, addSingleUserMode, ImportVQL.VER, null);
    }

    /**
     *
     * @param vqlFile the VQL file, or a ZIP file containing it
     * @param propertiesFile an optional properties file, or a ZIP file containing one, with the values used to
     *                           replace the variables in the VQL.
     * @param messages map where the errors found while loading the files are stored
     * @param addSingleUserMode
     * @param outputMessagesLogLevel
     * @throws MissingImportPropertiesException
     */
    public ImportVQL(final File vqlFile, final File propertiesFile,
                     Map<String, String> messages, boolean addSingleUserMode, int outputMessagesLogLevel,
                     String customPassword) throws MissingImportPropertiesException {
        this(vqlFile, propertiesFile, null, messages, addSingleUserMode, outputMessagesLogLevel, customPassword);
    }

    /**
     *
     * @param vqlFile the VQL file, or a ZIP file containing it
     * @param propertiesFile an optional properties file, or a ZIP file containing one, with the values used to
     *                           replace the variables in the VQL.
     * @param propertiesOutputPath if not null, then only the properties file is generated.
     * @param messages map where the errors found while loading the files are stored
     * @param addSingleUserMode
     * @param outputMessagesLogLevel
     * @throws MissingImportPropertiesException
     */
    public ImportVQL(final File vqlFile,
                     final File propertiesFile,
                     String propertiesOutputPath,
                     Map<String, String> messages,
                     boolean addSingleUserMode,
                     int outputMessagesLogLevel,
                     String customPassword) throws MissingImportPropertiesException {
        // Missing files are recorded in messages, but construction goes on. Opening a missing file
        // then throws, and the catch below records an "Invalid VQL file" message under the VQL
        // key, replacing any earlier VQL message.
        this.outputMessagesLogLevel = outputMessagesLogLevel;

        // Check that the files exist
        if (!vqlFile.exists()) {
            messages.put(VQL_LABEL, "The specified file does not exist");
        }
        if (propertiesFile != null && !propertiesFile.exists()) {
            messages.put(VQL_PROPS_LABEL, "The specified file does not exist");
        }

        // ZIP handling is chosen by file name alone and ignores case; for example "Export.ZIP" is
        // read as a ZIP archive.
        boolean vqlIsZip = vqlFile.getName().toLowerCase().endsWith(ZIP_EXTENSION);
        boolean propertiesIsZip = propertiesFile != null && propertiesFile.getName().toLowerCase().endsWith(ZIP_EXTENSION);
        
        // Try-with-resources closes both file streams after initWithStream returns. A null
        // properties stream is allowed there and is skipped on close.
        try (FileInputStream vqlStream = new FileInputStream(vqlFile);
             FileInputStream propertiesStream = propertiesFile != null ? new FileInputStream(propertiesFile) : null) {
            this.initWithStream(vqlStream,
                    vqlIsZip,
                    propertiesStream,
                    propertiesIsZip,
                    addSingleUserMode,
                    outputMessagesLogLevel,
                    messages,
                    customPassword,
                    propertiesOutputPath);
        } catch (IOException e) {
            messages.put(VQL_LABEL, "Invalid VQL file: " + e.getMessage());
        }

        // Set again because the catch path can skip loadQueries, which otherwise sets it.
        this.customPassword = customPassword;
    }
    
    public ImportVQL(final String vql, final Properties props, boolean addSingleUserMode) throws MissingImportPropertiesException, IOException {
        this(vql, props, null, addSingleUserMode, ImportVQL.VER, null);
    }

    public ImportVQL(final String vql,
                     final Properties props,
                     String propertiesOutputPath,
                     boolean addSingleUserMode,
                     int outputMessagesLogLevel,
                     String customPassword) throws MissingImportPropertiesException, IOException {
        // No messages map is passed, so read and parse failures come back as IOException instead
        // of being recorded.
        this.loadQueries(vql, props, addSingleUserMode, outputMessagesLogLevel, null, customPassword, propertiesOutputPath);
    }

    public ImportVQL(final String vql,
                     final Properties props,
                     boolean addSingleUserMode,
                     int outputMessagesLogLevel,
                     String customPassword) throws MissingImportPropertiesException, IOException {
        this.loadQueries(vql, props, addSingleUserMode, outputMessagesLogLevel, null, customPassword, null);
    }

    /**
     * No messages map is passed, so failures propagate. A ZIP input is closed through its
     * ZipInputStream wrapper, and a plain stream is left open for the caller to close.
     */
    public ImportVQL(InputStream vqlStream,
                     boolean vqlIsZip,
                     InputStream propertiesStream,
                     boolean propertiesIsZip, boolean addSingleUserMode,
                     int outputMessagesLogLevel, String customPassword) throws IOException, MissingImportPropertiesException {

        this.initWithStream(vqlStream, vqlIsZip, propertiesStream, propertiesIsZip, addSingleUserMode, outputMessagesLogLevel, null, customPassword);
    }

    public ImportVQL(final String vql,
                     final Properties props,
                     boolean addSingleUserMode,
                     int outputMessagesLogLevel,
                     String customPassword,
                     VQLQueryTransformer vqlQueryTransformer) throws MissingImportPropertiesException, IOException {
        // The transformer has to be stored before loadQueries, because loadQueries applies it to
        // the parsed queries.
        this.vqlQueryTransformer = vqlQueryTransformer;
        this.loadQueries(vql, props, addSingleUserMode, outputMessagesLogLevel, null, customPassword, null);
    }
    /**
     * 
     * @param queries
     * @param addSingleUserMode
     */
    public ImportVQL(final List<String> queries, boolean addSingleUserMode) {
        this(queries, addSingleUserMode, ImportVQL.VER);
    }

    /**
     * 
     * @param queries
     * @param addSingleUserMode
     * @param outputMessagesLogLevel
     */
    public ImportVQL(final List<String> queries, boolean addSingleUserMode, int outputMessagesLogLevel) {

        // The given list is kept as it is, not copied. Single-user wrapping therefore inserts into
        // the caller's list, which must accept add. No parsing, property substitution or
        // transformer is applied.
        this.outputMessagesLogLevel = outputMessagesLogLevel;
        this.queries = queries;
        if (addSingleUserMode) {
            wrapWithSingleUserMode();
        }
        this.queriesBlocks = buildQueriesBlocks();
    }

    public void initWithStream(InputStream vqlStream, boolean vqlIsZip,
                               InputStream propertiesStream, boolean propertiesIsZip, boolean addSingleUserMode,
                               int outputMessagesLogLevel, Map<String, String> messages, String customPassword) throws IOException, MissingImportPropertiesException {
        this.initWithStream(vqlStream, vqlIsZip, propertiesStream, propertiesIsZip, addSingleUserMode, outputMessagesLogLevel, messages, customPassword, null);
    }

    public void initWithStream(InputStream vqlStream, boolean vqlIsZip,
            InputStream propertiesStream, boolean propertiesIsZip, boolean addSingleUserMode,
            int outputMessagesLogLevel, Map<String, String> messages, String customPassword, String propertiesOutputPath) throws IOException, MissingImportPropertiesException {

        // Both start as null. If a ZIP has no .vql entry, vqlText stays null, and loadQueries
        // treats that as an empty script.
        String vqlText = null;
        Properties properties = null;
        
        // In a VQL ZIP, the first entry ending in .vql is the script and the first entry ending in
        // .properties supplies properties. The scan stops once both are found or the entries run
        // out.
        if (vqlIsZip) {
            boolean vqlFound = false;
            boolean propertiesFound = false;
            
            try (ZipInputStream zipStream = new ZipInputStream(vqlStream)) {
                ZipEntry entry;
                while ((!propertiesFound || !vqlFound) && (entry = zipStream.getNextEntry()) != null) {
                    if (!vqlFound && entry.getName().toLowerCase().endsWith(VQL_EXTENSION)) {
                        vqlFound = true;
                        try {
                            vqlText = readStream(zipStream);
                        } catch (IOException e) {
                            // With a messages map, the read error is recorded and vqlText stays
                            // null, which gives an empty query list later. Without a map, the
                            // exception propagates.
                            if (messages == null) {
                                throw e;
                            }
                            messages.put(VQL_LABEL, "Error reading file");
                        }
                    }
                    if (!propertiesFound && entry.getName().toLowerCase().endsWith(PROPERTIES_EXTENSION)) {
                        propertiesFound = true;
                        properties = loadProperties(zipStream, messages);
                    }
                }
            }
        } else {
            vqlText = readStream(vqlStream);
        }

        // A separate properties input replaces any properties found inside the VQL ZIP. If a
        // properties ZIP holds no .properties entry, the result is the empty object created here;
        // it is non-null, so it satisfies the required-properties check in loadQueries.
        if (propertiesStream != null) {
            properties = new Properties();

            if (propertiesIsZip) {
                boolean propertiesFound = false;
                try (ZipInputStream zipStream = new ZipInputStream(propertiesStream)) {
                    ZipEntry entry;
                    while (!propertiesFound && (entry = zipStream.getNextEntry()) != null) {
                        if (entry.getName().toLowerCase().endsWith(PROPERTIES_EXTENSION)) {
                            propertiesFound = true;
                            properties = loadProperties(zipStream, messages);
                        }
                    }
                }
            } else {
                properties = loadProperties(propertiesStream, messages);
            }
        }

        this.loadQueries(vqlText, properties, addSingleUserMode, outputMessagesLogLevel, messages, customPassword, propertiesOutputPath);
    }
    
    /**
     * On a read failure with a messages map, the failure is recorded and whatever keys were loaded
     * before it are returned. Without a map, the IOException propagates.
     */
    private Properties loadProperties(InputStream inputStream, Map<String, String> messages) throws IOException {
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
        } catch (IOException e) {
            if (messages == null) {
                throw e;
            }
            messages.put(VQL_PROPS_LABEL, "Error reading file");
        }
        return properties;
    }
    
    /**
     * Sets the level and password first, so they hold even on an early return. It then parses,
     * wraps in single-user mode, applies the transformer and builds the blocks, in that order.
     * Because of this order, the transformer sees the ENTER and EXIT SINGLE USER MODE statements.
     */
    private void loadQueries(String vql,
                             Properties properties,
                             boolean addSingleUserMode,
                             int outputMessagesLogLevel,
                             Map<String, String> messages,
                             String customPassword,
                             String propertiesOutputPath) throws MissingImportPropertiesException, IOException {
        this.outputMessagesLogLevel = outputMessagesLogLevel;
        this.customPassword = customPassword;

        // Empty or null text gives an immutable empty list and returns before the blocks are
        // built, so queriesBlocks stays null and single-user wrapping is not attempted.
        if (StringUtils.isEmpty(vql)) {
            this.queries = Collections.emptyList();
            return;
        }
        
        // The marker must be the exact first line, including its newline. A script that starts
        // with it and has neither properties nor an output path fails here. An empty but non-null
        // Properties object counts as supplied.
        if (vql.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n") 
                && properties == null && propertiesOutputPath == null) {
            throw new MissingImportPropertiesException("This VQL requires a properties file containing the value for the environment dependent properties");
        }

        // With an output path, only the properties file is generated from the script and the given
        // properties; no queries are parsed on this path.
        if (propertiesOutputPath != null) {
            // generate properties file
            CommandsUtil.generateProperties(vql, properties, propertiesOutputPath);

        } else {
            // load queries in VQL
            try {
                if (properties != null) {
                    this.queries = CommandsUtil.parseVQLString(vql, properties);
                } else {
                    this.queries = CommandsUtil.parseVQLString(vql);
                }
            } catch (IOException e) {
                // With a messages map, the parse failure is recorded under the VQL key instead of
                // being thrown.
                if (messages == null) {
                    throw e;
                }
                messages.put(VQL_LABEL, "Invalid VQL file: " + e.getMessage());
            }
        }

        // We need to update the class attributes for single user mode
        if (addSingleUserMode) {
            wrapWithSingleUserMode();
        }
        if (vqlQueryTransformer != null)
            this.queries = vqlQueryTransformer.getTransformedQueries(this.queries);

        this.queriesBlocks = buildQueriesBlocks();
    }

    /**
     * Changes queries in place; for example [A, B] becomes [ENTER SINGLE USER MODE, A, B, EXIT
     * SINGLE USER MODE].
     */
    private void wrapWithSingleUserMode() {
        this.queries.add(0, "ENTER SINGLE USER MODE");
        this.queries.add("EXIT SINGLE USER MODE");
    }

    /**
     * Walks the queries once and stores trimmed copies; this.queries itself is not trimmed. For
     * example, [A, ENTER PROMOTION MODE, B, EXIT PROMOTION MODE, C] gives [[A], [ENTER PROMOTION
     * MODE, B, EXIT PROMOTION MODE], [C]]. An EXIT without an earlier ENTER still ends its block,
     * and an ENTER without an EXIT keeps the rest of the script in its block.
     */
    private List<List<String>> buildQueriesBlocks() {
        long t1 = System.currentTimeMillis();

        List<List<String>> queryBlocks = new ArrayList<>();
        queryBlocks.add(new ArrayList<>());
        int index = 0;
        for (String query : this.queries) {
            query = query.trim();
            List<String> currentQueryBlocks = queryBlocks.get(index);
            // An ENTER opens a new block unless the current block is still empty, so a script that
            // starts with ENTER does not leave an empty first block.
            if (isEnterPromotionMode(query)) {
                if (!currentQueryBlocks.isEmpty()) {
                    index++;
                    currentQueryBlocks = new ArrayList<>();
                    queryBlocks.add(currentQueryBlocks);
                }
                currentQueryBlocks.add(query);
            } else if (isExitPromotionMode(query)) {
                currentQueryBlocks.add(query);
                index++;
                queryBlocks.add(new ArrayList<>());
            } else {
                currentQueryBlocks.add(query);
            }
        }
        // A trailing EXIT or an empty query list leaves an empty last block, which is removed
        // here. An empty list therefore yields no blocks at all.
        List<String> lastBlock = queryBlocks.get(queryBlocks.size() - 1);
        if (lastBlock.isEmpty()) {
            queryBlocks.remove(queryBlocks.size() - 1);
        }

        return queryBlocks;
    }

    /**
     * 
     * @param connections the list of {@link VDBConnection}
     * @param listener the listener to receive progress notification
     * @return the progress info
     */
    public ImportProgressInfo execute(final List<VDBConnection> connections, ImportProgressListener listener){
        // Sized with the full query count, which includes any single-user wrap statements. The
        // same count is the denominator of #Runs in the summary.
        this.progressInfo = new ImportProgressInfo(connections, this.queries.size());

        boolean showTargets = CollectionUtils.isNotEmpty(connections) && connections.size() > 1;
        // Numbers commands across all blocks of one connection. It is reset to 1 for each server,
        // so each server's commands are numbered from #1.
        final AtomicInteger iterationCounter = new AtomicInteger(1);
        saveOutput("Begin batch execution\n", INFO, listener);
        saveOutput("Number of jobs: " + this.queries.size() + "\n", INFO, listener);
        listener.updateProgress(this.progressInfo);

        if (showTargets) {
            StringBuilder targetsMessage = new StringBuilder();
            targetsMessage.append("\nTarget servers:\n");
            for (VDBConnection connection : connections) {
                String dbURI = connection.getDbURI();
                targetsMessage.append("\t").append(dbURI).append("\n");
            }
            saveOutput(targetsMessage.toString(), INFO, listener);
        }

        StringBuilder checkingWarningsOutput = new StringBuilder();
        
        // We execute the command in the connections in order
        int idx = 0;
        // Each server starts with the progress fields reset to pass 1 and no delayed queries, so
        // the values from the previous server are not carried over.
        for (VDBConnection c : connections) {
            if (listener.isCancel()) {
                break;
            }
            this.progressInfo.setCurrentServerNumber(idx + 1);
            this.progressInfo.setCurrentIteration(1);
            this.progressInfo.setCurrentDelayedQueries(0);
            iterationCounter.set(1);
            if (connections.size() > 1) {
                saveOutput("\nServer: " + c.getDbURI() + "\n", INFO, listener);
            }
            // The password is escaped for single quotes and sent once per connection, before the
            // first block. A failure is only logged and the import goes on. Each block's finally
            // sends METADATA ENCRYPTION DEFAULT.
            if (customPassword != null) {
                try {
                    GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
                    String exec = 
                        StringUtils.replaceOnce("METADATA ENCRYPTION PASSWORD '@PW'", 
                            "@PW", UtilConverter.escapeSimpleQuote(customPassword));
                    c.exec(exec, printer);
                } catch (Exception e) {
                    log.error("Error setting custom password for metadata import", e);
                }
            }
            ExecuteQueriesResult mergedExecuteQueriesResult = new ExecuteQueriesResult();
            boolean invalidSession = false;
            if (this.queriesBlocks != null) {
                // Stops at the first block that reports an invalid session; later blocks are not
                // sent on this connection.
                for (Iterator<List<String>> it = this.queriesBlocks.iterator(); it.hasNext() && !invalidSession;) {
                    List<String> queriesBlock = it.next();
                    ExecuteQueriesResult executeQueriesResult = executeQueryBlock(queriesBlock, c, listener, iterationCounter, idx, checkingWarningsOutput);
                    mergedExecuteQueriesResult.merge(executeQueriesResult);
                    invalidSession = executeQueriesResult.invalidSession;
                }
            }
            // The import job was cancelled -> reset single user mode in case it was active
            if (!invalidSession && listener.isCancel()) {
                GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
                try {
                    c.exec("EXIT SINGLE USER MODE", null);
                } catch (Exception e) {
                    // Ignore
                    if (log.isDebugEnabled()) {
                        log.debug("Error exiting a possible single user mode after the cancelation of the import. May be the server was not in single user mode: " + printer.toString(), e);
                    }
                }
            }

            // We have to save the msg of execution errors
            progressInfo.setNumOfErrorJobsByServer(idx, mergedExecuteQueriesResult.currentIterationErrors);
            boolean printedSummary = false;
            // Failures from before any CONNECT in a block are final and always listed. Delayed
            // failures are listed only when the last passes still had errors, and each is shown
            // with the message from its first failure.
            if (CollectionUtils.isNotEmpty(mergedExecuteQueriesResult.errorsNoDelayedQueries)) {
                saveOutput(this.separator + "\nERRORS SUMMARY:\n\n", ImportVQL.ERR, listener);
                printedSummary = true;
                saveErrorSummary(listener, mergedExecuteQueriesResult.noDelayedQueries, mergedExecuteQueriesResult.errorsNoDelayedQueries);
            }
            if (CollectionUtils.isNotEmpty(mergedExecuteQueriesResult.originalError) && mergedExecuteQueriesResult.currentIterationErrors > 0) {
                if (!printedSummary) {
                    saveOutput(this.separator + "\nERRORS SUMMARY:\n\n", ImportVQL.ERR, listener);
                }
                saveErrorSummary(listener, mergedExecuteQueriesResult.delayedQueries, mergedExecuteQueriesResult.originalError);
            }
            idx++;
        }
        // Append all the warnings at the end, if there are some
        if (checkingWarningsOutput.length() > 0) {
            saveOutput(checkingWarningsOutput.toString(), ImportVQL.ERR, listener);
        }
        // Show the summary
        StringBuilder summary = new StringBuilder();
        summary.append(this.separator);
        for (int i = 0; i < connections.size(); i++) {
            summary
                    .append("[JobStatistics [")
                    .append(connections.get(i).getDbURI()).append("?").append(connections.get(i).getUserName())
                    .append("] #Runs: ")
                    .append(this.progressInfo.getnumOfExecutedJobsByServer(i))
                    .append("/").append(this.queries.size()).append(" #Errors: ")
                    .append(this.progressInfo.getNumOfErrorJobsByServer(i)).append(" #Warnings: ")
                    .append(this.progressInfo.getNumOfWarningJobsByServer(i)).append("]\n");
        }
        summary.append(this.separator);
        saveOutput(summary.toString(), INFO, listener);
        progressInfo.setResultsMessage(summary.toString());

        return progressInfo;
    }

    /**
     * Runs one block on one connection in passes. Pass 1 runs every statement. Each CONNECT and
     * CLOSE, and each statement that fails after a CONNECT has been seen, is queued in
     * delayedQueries with its error, and the next pass runs only that queue. EXIT PROMOTION MODE
     * is never sent here; the finally sends it, or a rollback, through handlePromotionExit and
     * restores the default metadata password. The result carries the last-pass counts, the final
     * failures and whether the session became invalid.
     */
    private ExecuteQueriesResult executeQueryBlock(List<String> queriesBlock, final VDBConnection connection,
                                                        ImportProgressListener listener, AtomicInteger iterationCounter,
                                                        int idx, StringBuilder checkingWarningsOutput) {
        // The execution of queries can be done again when there is connection errors
        ExecuteQueriesResult executeQueriesResult = new ExecuteQueriesResult();
        boolean firstExecution = true;
        boolean endExecution = false;
        // Becomes true at the first CONNECT in the block and stays true in later passes. From then
        // on, failed statements are queued for retry, while failures before it are final.
        boolean delayedQueries = false;
        // True while the innermost CONNECT has failed. executeCommand then fails every non-CONNECT
        // statement without sending it.
        boolean connectionErrorDueNoPreviousConnection = false;
        boolean shouldCallUpdateScripts = false;
        boolean enterPromotionModeFound = false, exitPromotionModeFound = false;
        boolean invalidSession = false;

        int numExecutions = 0;
        try {
            while (!endExecution && !listener.isCancel() && !invalidSession) {
                int numOfRetrialQueries = 0;
                executeQueriesResult.currentIterationErrors = 0;
                executeQueriesResult.currentIterationSuccess = 0;
                // The stack is cleared together with the flag, so each pass tracks CONNECT and
                // CLOSE nesting from the start.
                connectErrorStack.clear();
                connectionErrorDueNoPreviousConnection = false;
                // in each round, we execute the queries which have errors in the previous one.
                List<String> listQueries = queriesBlock;
                // Taken before the swap below, so it is the previous pass's error list, kept in
                // the same order as the delayed statements this pass runs.
                List<String> listOriginalErrors = executeQueriesResult.originalError;

                // From pass 2 on, the statements to run are the ones queued in the previous pass,
                // and fresh lists collect what gets queued again.
                if (!firstExecution) {
                    listQueries = executeQueriesResult.delayedQueries;
                    executeQueriesResult.delayedQueries = new ArrayList<>();
                    executeQueriesResult.originalError = new ArrayList<>();
                    this.progressInfo.setCurrentDelayedQueries(0);
                    this.progressInfo.setCurrentIteration(this.progressInfo.getCurrentIteration() + 1);
                }

                if (!firstExecution) {
                    saveOutput("\nPASS #" + (numExecutions + 1) + "\n", INFO, listener);
                }

                // True only right after a CONNECT. A CLOSE that directly follows its CONNECT
                // removes that pair from the queue, as there is no statement between them to
                // retry. For example, "CONNECT a; X fails; CLOSE" keeps all three, while "CONNECT
                // a; CLOSE" keeps neither.
                boolean previousIterationQueryIsDelayed = false;
                int count = 0;
                for (Iterator<String> it = listQueries.iterator(); it.hasNext() && !listener.isCancel() && !invalidSession;) {
                    String originalErrorMessage = null;

                    boolean delayedQueryRetrial = false;
                    boolean executeQuery = true;

                    String query = it.next();
                    query = query.trim();
                    
                    // Updated for every statement, including blank ones and the held-back EXIT,
                    // before deciding whether to send it.
                    shouldCallUpdateScripts = needsScriptUpdate(shouldCallUpdateScripts, query);

                    boolean delayedQueryFirstExecution = false;

                    // A CONNECT is always queued for the next pass with a null error and counted
                    // in numOfRetrialQueries, so later passes reopen the same connections before
                    // the retried statements.
                    if (isConnectStatement(query)) {
                        delayedQueryFirstExecution = true;
                        delayedQueries = true;
                        executeQueriesResult.delayedQueries.add(query);
                        executeQueriesResult.originalError.add(null);
                        previousIterationQueryIsDelayed = true;
                        delayedQueryRetrial = true;
                        numOfRetrialQueries++;
                    } else {
                        if (isCloseStatement(query)) {
                            if (previousIterationQueryIsDelayed) {
                                executeQueriesResult.delayedQueries.remove(executeQueriesResult.delayedQueries.size() - 1);
                                executeQueriesResult.originalError.remove(executeQueriesResult.originalError.size() - 1);
                            } else {
                                executeQueriesResult.delayedQueries.add(query);
                                executeQueriesResult.originalError.add(null);
                            }
                            // A CONNECT or CLOSE is already queued, so it never enters the error
                            // lists when it fails, and its success does not count toward
                            // currentIterationSuccess.
                            delayedQueryFirstExecution = true;
                            delayedQueryRetrial = true;
                        }

                        // Recorded but not sent, so the retries of later passes still run inside
                        // promotion mode; handlePromotionExit sends it after the last pass.
                        if (isExitPromotionMode(query)) {
                            exitPromotionModeFound = true;
                            executeQuery = false;
                        }
                        
                        enterPromotionModeFound = enterPromotionModeFound || isEnterPromotionMode(query);
                        previousIterationQueryIsDelayed = false;
                    }
                    this.progressInfo.setCurrentDelayedQueries(executeQueriesResult.delayedQueries.size());

                    // Built before execution, because the counter is advanced only after a
                    // first-pass statement runs.
                    String commandNumber = buildCommandHeader(iterationCounter, firstExecution, query);

                    // Blank statements are skipped entirely: they get no command number, no job
                    // count and no success or error.
                    if (executeQuery && !"".equals(query.replace('\t', ' ').replace('\n', ' ').trim())) {
                        // Update the progress info
                        progressInfo.setCurrentQuery(query);
                        // -1 marks a retry, which has no command number.
                        progressInfo.setCurrentQueryNumber(firstExecution ? iterationCounter.get() : -1);
                        listener.updateProgress(this.progressInfo);
                        // Variables where the output and error messages will be saved
                        StringBuilder output = new StringBuilder();
                        StringBuilder error = new StringBuilder();

                        // The CONNECT/CLOSE state is updated after the statement with its own
                        // result, so a failed CONNECT blocks the statements that follow it but not
                        // itself.
                        int executionCode =  executeCommand(query, output, error, connection, connectionErrorDueNoPreviousConnection);
                        invalidSession = (executionCode == -2);
                        connectionErrorDueNoPreviousConnection = updateConnectErrorState(
                                connectionErrorDueNoPreviousConnection, query, executionCode);

                        if (executionCode < 0) {
                            String errorMessage;
                            // A retry reports the message from the first pass. The message is
                            // found at the same position in the previous error list, because count
                            // advances for every statement, including skipped ones.
                            if (firstExecution) {
                                errorMessage = error.toString();
                            } else {
                                // keep the error of the first pass
                                errorMessage = listOriginalErrors.get(count);
                            }
                            executeQueriesResult.currentIterationErrors++;

                            // Failures after a CONNECT are queued for retry with their message.
                            // Failures before any CONNECT are final and kept for the summary. A
                            // failing CONNECT or CLOSE is already queued, so it is not added
                            // again.
                            if (delayedQueries && !delayedQueryFirstExecution) {
                                executeQueriesResult.delayedQueries.add(query);
                                executeQueriesResult.originalError.add(errorMessage);
                            } else {
                                if (!delayedQueries) {
                                    executeQueriesResult.noDelayedQueries.add(query);
                                    executeQueriesResult.errorsNoDelayedQueries.add(errorMessage);
                                }
                            }
                            progressInfo.setCurrentDelayedQueries(executeQueriesResult.delayedQueries.size());
                            // Reported as DELAYED once a CONNECT has been seen in the block, and
                            // as ERROR otherwise.
                            String msg = commandNumber + ImportVQL.QUERY
                                    + (delayedQueries ? "DELAYED" : ImportVQL.ERROR) + "\n";
                            saveOutput(msg, endExecution ? ImportVQL.ERR : ImportVQL.WARN, listener);

                        } else if (executionCode > 0) {
                            // Only increase the warnings when is the first execution
                            if (firstExecution) {
                                // Warnings are counted only in pass 1, so a retried statement is
                                // not counted twice.
                                progressInfo.setNumOfWarningJobsByServer(idx, progressInfo.getNumOfWarningJobsByServer(idx) + 1);
                            }
                            saveOutput(commandNumber + ImportVQL.QUERY_WARNING + output, ImportVQL.WARN, listener);

                        } else { // executionCode == 0
                            // Only VER shows the command's output lines; other levels print just
                            // the header at INFO.
                            if (this.outputMessagesLogLevel == VER) {
                                saveOutput(commandNumber + output.toString(), VER, listener);
                            } else {
                                saveOutput(commandNumber, INFO, listener);
                            }

                            if (!delayedQueryRetrial) {
                                executeQueriesResult.currentIterationSuccess++;
                            }
                        }

                        // Update the number of executed jobs
                        if (firstExecution) {
                            int jobsExecuted = progressInfo.getnumOfExecutedJobsByServer(idx);
                            progressInfo.setNumOfExecutedJobsByServer(idx, jobsExecuted + 1);
                        }
                        if (firstExecution) {
                            iterationCounter.incrementAndGet();
                        }
                    }

                    listener.updateProgress(this.progressInfo);

                    
                    count++;

                    //Check if there is a problem in the connection
                    if (connectionErrorMsg != null) {
                        break;
                    }
                }

                //Check if there is a problem in the connection
                if (connectionErrorMsg != null) {
                    break;
                }

                firstExecution = false;
                // Another pass runs only when this pass had both a success and an error. A pass
                // with no success has nothing left that can change, and a pass with no error needs
                // no retry. CONNECT and CLOSE do not count as successes.
                if (executeQueriesResult.currentIterationSuccess == 0 || executeQueriesResult.currentIterationErrors == 0) {
                    endExecution = true;
                }

                // stop retrying unless there are delayed queries with at least 2 CONNECT statements
                if (!delayedQueries ||  (numOfRetrialQueries < 2)) {
                    endExecution = true;
                }
                numExecutions++;
                
    
                // Runs after every pass while the flag is set, because the flag is cleared only
                // when the script itself has an UPDATE SCRIPTS statement after the SET. A failure
                // is only collected for the warning list printed at the end of execute.
                if (!invalidSession && shouldCallUpdateScripts) {
                    VDBResultSetIterator updateScriptsIt = new VDBResultSetIterator(connection, "UPDATE SCRIPTS");
                    updateScriptsIt.executeQuery();
                    if (updateScriptsIt.getError() != null) {
                        logScriptUpdateError(connection, checkingWarningsOutput);
                    }
                }
            }

            // Cache status commands run after all passes, each with the next command number,
            // unless the session became invalid.
            if (!invalidSession && vqlQueryTransformer != null) {
                vqlQueryTransformer.executeSetCacheStatusOnForDatabases(this, listener, iterationCounter.incrementAndGet(), connection, connectionErrorDueNoPreviousConnection);
                if (vqlQueryTransformer.isCacheStatusToOn()) {
                    vqlQueryTransformer.executeSetCacheStatusOn(this, listener, iterationCounter.incrementAndGet(), connection, connectionErrorDueNoPreviousConnection);
                }
            }
        } finally {
            
            // The finally runs even if a pass throws, so the default metadata password is restored
            // and any promotion mode is exited or rolled back on every path except an invalid
            // session.
            if (!invalidSession && customPassword != null) {
                GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
                try {
                    connection.exec("METADATA ENCRYPTION DEFAULT", printer);
                } catch (Exception e) {
                    log.error("Error disabling custom password for metadata import", e);
                }
            }
            if (!invalidSession && enterPromotionModeFound) {
                
                handlePromotionExit(iterationCounter, connection, idx, exitPromotionModeFound, listener);                
            }
        }
        executeQueriesResult.invalidSession = invalidSession;
        return executeQueriesResult;
    }

    /**
     * Called once for each block that contained ENTER PROMOTION MODE. If the block also had EXIT
     * PROMOTION MODE, it is sent now, counted as an executed job and shown without a command
     * number. A failing or throwing exit is followed by ROLLBACK. Without an EXIT, the promotion
     * is rolled back.
     */
    private void handlePromotionExit(AtomicInteger iterationCounter, final VDBConnection connection, int idx, boolean exitPromotionModeFound, ImportProgressListener listener) {
        if (exitPromotionModeFound) {
            try {
                final String commandNumber = buildCommandHeader(iterationCounter, false, EXIT_PROMOTION_MODE);
                int jobsExecuted = progressInfo.getnumOfExecutedJobsByServer(idx);
                progressInfo.setNumOfExecutedJobsByServer(idx, jobsExecuted + 1);
                StringBuilder output = new StringBuilder();
                int executionCode =  this.executeCommand(EXIT_PROMOTION_MODE, 
                                      output, new StringBuilder(), connection, false);
                if (executionCode < 0) {
                    saveOutput(commandNumber + QUERY + ERROR + '\n', ERR, listener);
                    executeRollback(connection);
                } else if (executionCode > 0) {
                    saveOutput(commandNumber 
                            + ImportVQL.QUERY_WARNING + output, ImportVQL.WARN, listener);
                } else if (this.outputMessagesLogLevel == VER) {
                    saveOutput(commandNumber + output, VER, listener);

                } else {
                    saveOutput(commandNumber, INFO, listener);
                }
            } catch (Exception e) {
                log.error("Error exiting from PROMOTION MODE. A {} will be executed",
                        ROLLBACK, e);
                executeRollback(connection);
            }
        }else {
            log.info("Executing a {} because no {} was found",
                    ROLLBACK, EXIT_PROMOTION_MODE);
            executeRollback(connection);
        }
    }
    
    /**
     * Failures are logged and never thrown, so callers in the finally path always complete.
     */
    private static void executeRollback(final VDBConnection connection) {
        GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
        try {
            connection.exec(ROLLBACK, printer);
        } catch (Exception e2) {
            log.error("Error executing a " + ROLLBACK, e2);
        }
    }

    /**
     * Builds a line such as "[uri?user] Error updating the server's scripts ...", with empty parts
     * for a null connection. It logs the line at warn level and adds it to the buffer that execute
     * prints after all servers.
     */
    private static void logScriptUpdateError(final VDBConnection connection, StringBuilder checkingWarningsOutput) {

        StringBuilder logMessage = new StringBuilder();
        logMessage.append("\n[");
        logMessage.append(connection != null ? connection.getDbURI() : "");
        logMessage.append("?");
        logMessage.append(connection != null ? connection.getUserName() : "");
        logMessage.append(
                "] Error updating the server's scripts after changing some of the following configuration parameters: ");
        logMessage.append(String.join(", ", configurationParametersThatRequireScriptsRegeneration));
        if (log.isWarnEnabled()) {
            log.warn(logMessage.toString());
        }

        checkingWarningsOutput.append(logMessage).append("\n");
    }

    /**
     * Truncates the statement when the limit is positive and shorter than the statement. For
     * example, with limit 1000 a 1500-character statement shows its first 1000 characters plus
     * "...". Retries omit the "#n" number, giving "Command : stmt" outside VER mode.
     */
    private String buildCommandHeader(AtomicInteger iterationCounter, boolean firstExecution, String query) {
        final String commandNumber;
        if (this.outputMessagesLogLevel == VER) {
            commandNumber = this.separator
                    + "Command " + (firstExecution ? "#" + iterationCounter.get() : "")
                    + "\nStatement: " + (0 < this.maxCommandLenthInResults && this.maxCommandLenthInResults < query.length() ? query
                    .substring(
                            0,
                            this.maxCommandLenthInResults)
                    + "..." : query) + "\n";
        } else {
            commandNumber = "Command " + (firstExecution ? "#" + iterationCounter.get() : "")
                    + ": " + (0 < this.maxCommandLenthInResults
                    && this.maxCommandLenthInResults < query.length() ? query
                    .substring(0, this.maxCommandLenthInResults) + "..." : query)
                    + "\n";
        }
        return commandNumber;
    }

    /**
     * @param listener the listener that shows the progress or errors
     * @param delayedQueries the delayed queries
     * @param originalError list of the original errors
     */
    private void saveErrorSummary(ImportProgressListener listener, List<String> delayedQueries,
            List<String> originalError) {
        // Walks both lists index by index. Null errors, the placeholders queued for CONNECT and
        // CLOSE, are skipped.
        int iterations = 0;
        for (String error : originalError) {
            String currentQuery = delayedQueries.get(iterations);
            iterations++;
            if (error != null) {
                saveOutput("Command: " + currentQuery + "\n" + error, ERR, listener);
            }
        }
    }

    /**
     * Matches only a statement that is exactly CLOSE, ignoring case and surrounding whitespace;
     * "CLOSE x" is not a close.
     */
    private boolean isCloseStatement(String query) {
        return StringUtils.equalsIgnoreCase(query.trim(), "CLOSE");
    }

    /**
     * Prefix matches ignore case and expect leading whitespace to be trimmed already, as
     * executeQueryBlock does.
     */
    static boolean isConnectStatement(String query) {
        return StringUtils.startsWithIgnoreCase(query, "CONNECT DATABASE");
    }

    static boolean isEnterPromotionMode(String query) {
        return StringUtils.startsWithIgnoreCase(query, "ENTER PROMOTION MODE");
    }

    static boolean isExitPromotionMode(String query) {
        return StringUtils.startsWithIgnoreCase(query, "EXIT PROMOTION MODE");
    }
    
    /**
     * CONNECT pushes the enclosing flag and starts a new one that holds whether this CONNECT
     * failed. CLOSE restores the enclosing flag, or false when nothing was pushed. For example,
     * CONNECT a fails, then CONNECT b succeeds, then CLOSE: the flag is true again, so statements
     * for a are still not sent. connectErrorStack belongs to this instance and is cleared at the
     * start of each pass.
     */
    private boolean  updateConnectErrorState(boolean connectErrorDueNoPreviousConnection, String query, int executionCode) {
        if ( isConnectStatement(query)){
            // a new connection is created.
            connectErrorStack.push(connectErrorDueNoPreviousConnection);
            connectErrorDueNoPreviousConnection = executionCode < 0 ;
        }else if ( isCloseStatement(query) ){
            // The previous connection is active
            try{
                connectErrorDueNoPreviousConnection = connectErrorStack.pop();
            }catch(NoSuchElementException e){
                connectErrorDueNoPreviousConnection = false;
            }
        }
        return connectErrorDueNoPreviousConnection;
    }

    /**
     * The flag is sticky: once true, it stays true until a statement equal to UPDATE SCRIPTS in
     * any case or spacing, such as "update  scripts", clears it. Otherwise a SET statement turns
     * it on when it quotes a listed parameter in single quotes, such as SET
     * 'java.env.SOLLALIA_OPTS_START' followed by a value.
     */
    private boolean needsScriptUpdate(boolean shouldCallUpdateScripts, String query) {
        if (shouldCallUpdateScripts) {
            return !StringUtils.equalsIgnoreCase(StringUtils.deleteWhitespace(query), 
                    "UPDATESCRIPTS");
        }
        if (StringUtils.startsWithIgnoreCase(query.trim(), "SET")) {
            for (String p : configurationParametersThatRequireScriptsRegeneration) {
                if (StringUtils.containsIgnoreCase(query, "'" + p + "'")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Executes a command in the given VDB connection. Saves the output and returns -1 if it was an execution error, 1 if
     * it was a warning, 0 if no errors were found and -2 if the session is no longer valid.
     */
    protected int executeCommand(final String command, StringBuilder output, StringBuilder error, final VDBConnection connection, boolean connectErrorDueNoPreviousConnection) {
        boolean isError = false;
        boolean isWarning = false;
        String errorMessage = null;
        boolean invalidSession = false;

        // After a failed CONNECT, statements other than CONNECT are not sent and fail with a fixed
        // message. A new CONNECT is still sent so it can change the state.
        if (connectErrorDueNoPreviousConnection && !isConnectStatement(command)) {
            error.append("ERROR: There was an error in previous CONNECT statement.\n");
            isError = true;
        } else {
            // Execute the command
            VDBResultSetIterator resultSet = new VDBResultSetIterator(connection, command);
            resultSet.executeQuery();
            // Rows are drained and discarded; only the error, the warnings and the messages of the
            // result are used.
            while (resultSet.hasNext()) {
                resultSet.next(); // NO-SONAR
            }

            if (resultSet.getError() != null) {
                // Error executing the command
                errorMessage = resultSet.getError().getMessage();
                // Code 51603 marks the session invalid and yields -2. Code 6 yields -1 like any
                // other error. Both set connectionErrorMsg, which ends the pass.
                if (51603 == resultSet.getError().getErrorCode()) {
                    invalidSession = true;
                    connectionErrorMsg = errorMessage;
                } else if (6 == resultSet.getError().getErrorCode()) {
                    // There is a connection error to save it for stopping later
                    connectionErrorMsg = errorMessage;
                }
                isError = true;
                error.append("ERROR:");
            } else if (CollectionUtils.isNotEmpty(resultSet.getWarnings())) {
                isWarning = true;
                errorMessage = resultSet.getWarnings().get(0).getMessage();
                output.append("WARNING:");
            }
            // On error, the messages go into the error buffer that callers use for the summary;
            // otherwise they go into the output that is shown.
            appendMessages(resultSet.getMessages(), errorMessage, (isError ? error : output));
        }
        if (invalidSession){
            // session is no longer valid. it must finish now.
            return -2;
        }
        // An invalid session is checked first, so it takes precedence over the plain error code.
        return (isWarning ? 1 : isError ? -1 : 0);
    }

    /**
     * Appends the error or warning text first, then one line per non-null server message.
     * Affected-row messages use the JDBC Statement constants: 5 gives "5 rows affected.",
     * SUCCESS_NO_INFO gives "Rows affected: SUCCESS_NO_INFO" and other negatives are unknown. Any
     * exception is logged and swallowed, so the text appended before it remains.
     */
    private void appendMessages(List<?> messages, String errorMessage, StringBuilder result) {
        try {
            if (StringUtils.isNotEmpty(errorMessage)) {
                result.append(errorMessage + "\n");
            }
            if (messages != null) {
                for (Object message : messages) {
                    if (message != null) {
                        String msg;
                        if (message instanceof StandardMessageVO
                                && ((StandardMessageVO) message).getObject() instanceof AffectedRowsVO) {
                            AffectedRowsVO affectedRows = (AffectedRowsVO) ((StandardMessageVO) message).getObject();
                            if (affectedRows.getAffectedRows() == Statement.SUCCESS_NO_INFO) {
                                msg = "Rows affected: SUCCESS_NO_INFO\n";
                            } else if (affectedRows.getAffectedRows() == Statement.EXECUTE_FAILED) {
                                msg = "EXECUTE_FAILED\n";
                            } else if (affectedRows.getAffectedRows() < 0) {
                                msg = "Unknown number of rows affected.\n";
                            } else {
                                msg = affectedRows.getAffectedRows() + " rows affected.\n";
                            }
                        } else {
                            msg = message.toString() + "\n";
                        }
                        result.append(msg);
                    }
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Save command and message to listener with the specific log level
     *
     * @param message the message to show.
     * @param level the level of the message
     * @param listener the listener to show the message
     */
    protected void saveOutput(String message, int level, ImportProgressListener listener) {
        // With the threshold at WARN, for example, INFO lines such as "Begin batch execution" are
        // dropped, while WARN and ERR lines reach the listener with their level.
        if (level >= this.outputMessagesLogLevel) {
            listener.publishOutputMessage(message, level);
        }
    }

    public int getOutputMessagesLogLevel() {
        return this.outputMessagesLogLevel;
    }

    public void setOutputMessagesLogLevel(int outputMessagesLogLevel) {
        this.outputMessagesLogLevel = outputMessagesLogLevel;
    }

    public int getMaxCommandLenthInResults() {
        return this.maxCommandLenthInResults;
    }

    /**
     * Zero or a negative value disables truncation, because buildCommandHeader truncates only when
     * the limit is positive.
     */
    public void setMaxCommandLenthInResults(int maxCommandLenthInResults) {
        this.maxCommandLenthInResults = maxCommandLenthInResults;
    }

    /**
     * Used as the header prefix in VER mode and around the error and per-server summaries.
     */
    public void setSeparator(String separator) {
        this.separator = separator;
    }

    
    /**
     * @return the attribute {@link #progressInfo}
     */
    public ImportProgressInfo getProgressInfo() {
        return this.progressInfo;
    }

    /**
     * execute and executeQueryBlock call updateProgress after each statement and check isCancel
     * before each connection, each pass and each statement. Messages reach publishOutputMessage
     * only through saveOutput's level filter.
     */
    public interface ImportProgressListener {
        void updateProgress(ImportProgressInfo progressInfo);
        boolean isCancel();
        void publishOutputMessage(String message, int severity);
    }

    /**
     * Reads an entire stream and returns it as a String
     * 
     * @throws IOException
     */
    private String readStream(InputStream stream) throws IOException {
        try (Reader inputStreamReader = FileUtils.getInputStreamReader(new FilterInputStream(stream) {
            @Override
            public void close() throws IOException {
                // Prevent the stream from being closed by the reader. There may be other entries after this one in the zip
                // stream.
            }
        }, true)) {
            return readReader(inputStreamReader);
        }
    }

    /**
     * Reads all the characters of the reader and returns them as a String
     *
     * @throws IOException
     */
    private String readReader(Reader reader) throws IOException {
        // Reads in chunks of 8192 characters until read returns -1, holding the whole text in
        // memory.
        char[] buf = new char[8192];
        int length;
        StringBuilder sb = new StringBuilder();
        while ((length = reader.read(buf, 0, buf.length)) != -1) {
            sb.append(buf, 0, length);
        }
        return sb.toString();
    }

    /**
     * Null when the script text was empty; otherwise holds the trimmed statements grouped by
     * promotion-mode boundaries.
     */
    public List<List<String>> getQueriesBlocks() {
        return this.queriesBlocks;
    }


    /**
     * Result of one block's passes. execute merges one of these per block into a total for the
     * server.
     */
    private static class ExecuteQueriesResult {
        /**
         * After a block, these hold only the counts of its last pass, because executeQueryBlock
         * resets them at the start of each pass.
         */
        private int currentIterationErrors = 0;
        private int currentIterationSuccess = 0;
        private List<String> noDelayedQueries = new ArrayList<>();
        private List<String> errorsNoDelayedQueries = new ArrayList<>();
        /**
         * Same-length lists, added to and removed from in pairs, so an index into one selects the
         * matching entry of the other. A null error marks a queued CONNECT or CLOSE.
         */
        private List<String> delayedQueries = new ArrayList<>();
        private List<String> originalError = new ArrayList<>();
        private boolean invalidSession = false;

        /**
         * Concatenates the lists and adds the counts. invalidSession is not merged; execute reads
         * it from each block's own result.
         */
        private void merge(ExecuteQueriesResult toAdd) {
            this.currentIterationErrors += toAdd.currentIterationErrors;
            this.currentIterationSuccess += toAdd.currentIterationSuccess;
            this.noDelayedQueries.addAll(toAdd.noDelayedQueries);
            this.errorsNoDelayedQueries.addAll(toAdd.errorsNoDelayedQueries);
            this.delayedQueries.addAll(toAdd.delayedQueries);
            this.originalError.addAll(toAdd.originalError);
        }
    }

    /**
     * @return the cache configuration of the databases, as given by the query transformer
     */
    public Map<String, String> getDatabasesCacheConfigMap() {
        // Requires an instance built with a VQLQueryTransformer; the other constructors leave that
        // field null.
        return this.vqlQueryTransformer.getDatabasesCacheConfigMap();
    }

    /**
     * @return whether the query transformer sets the cache status to ON
     */
    public boolean isCacheStatusOn() {
        return this.vqlQueryTransformer.isCacheStatusToOn();
    }

}
