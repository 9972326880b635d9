/*
 * Base client proxy that keeps one connection's settings in a Properties object, runs statements
 * through an executor that subclasses set up, and feeds each result chunk to a Printer until the
 * printer reports it is finished. Subclasses open the connection through the abstract hooks. Every
 * server call is preceded by checkValidConnection, after which a null _executor means no usable
 * connection. exec sends a statement and pulls chunks in a loop; execDeferred only sends it and
 * leaves the chunk pulls to getNextResult. When wanOptimizedCalls is on, the first chunk comes
 * back with the execute call itself; when wanOptimized is on, getNextResult asks for the following
 * chunk on the shared static thread pool and passes the pending request and any failure through
 * the future and exception fields. The volatile _cancelExecution flag lets cancel, called from
 * another thread, stop an exec loop between chunks.
 */
package com.sollalia.vdb.vdbinterface.client;

import com.sollalia.shaded.org.apache.commons.codec.binary.Base64;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.denodoplatform.vo.SollaliaBuildVersion;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.vql.VDPUtils;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.util.KerberosSspiUtil;
import com.sollalia.vdb.vdbinterface.client.util.ThreadFactoryWithCustomPrefix;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosUtil;
import com.sollalia.vdb.vdbinterface.common.tls.TlsConnectionProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import javax.management.openmbean.CompositeDataSupport;
import javax.security.auth.Subject;

/**
 * Abstract class for all Client Proxy.
 *
 */
public abstract class AbstractVDBProxy implements IVDBProxy {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(
        "com.sollalia.vdb.vdbinterface.client.AbstractVDBProxy");

    //basic URL-with-params pattern
    public static final String URL_WITH_PARAMS_PATTERN =
        "//([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?";
    
    /**
     * The compiled pattern comes from VDPUtils and is not compiled from the string above, so
     * editing that string does not change what this pattern matches. As a worked case for the
     * string itself, "//host:9999/db?user=x" gives group 1 "host", group 2 ":9999", group 3 "db"
     * and group 5 "user=x"; the '|' inside the host class is a literal character, not alternation.
     */
    protected static final Pattern URL_WITH_PARAMS_REGEXP = VDPUtils.URL_WITH_PARAMS_REGEXP;

    /**
     * Connection parameter names handed out through getParamsToEscape; this class never escapes
     * anything with them itself.
     */
    private static final String[] PARAMS_TO_ESCAPE = new String[] {"user",
                                                                   "pingQuery",
                                                                   "sslTrustStoreLocation",
                                                                   "sslTrustStorePassword"};
    /**
     * Wrapped as unmodifiable over a private HashSet copy, so callers of getParamsToEscape cannot
     * add or remove names.
     */
    protected static Set<String> paramsToEscape = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(PARAMS_TO_ESCAPE)));

    private static final SollaliaBuildVersion sollaliaBuildVersion = new SollaliaBuildVersion();
    /**
     * getMajorVersion and getMinorVersion return Strings (they are passed to setProperty in
     * getProperties), so the char '.' is concatenated as text: major "8" and minor "0" give "8.0".
     */
    public static final String MAJOR_VERSION = sollaliaBuildVersion.getMajorVersion() + '.' + 
            sollaliaBuildVersion.getMinorVersion();

    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final long MAX_CHUNK_SIZE = Long.MAX_VALUE;
    protected static final String CLIENT_PREFIX_PROP = "com.sollalia.vdb.vdbinterface.client.connection.";
    /**
     * Host, optional ":port", then an optional path: "//host:9999/admin" yields "host", ":9999"
     * and "admin", and "//host" matches with the last two groups absent. The compiled pattern on
     * the next line also comes from VDPUtils.
     */
    protected static final String URL_REGEXP = "//([\\w|.-]+)(:\\d+)?(?:/(.*)?)?";
    protected static final Pattern urlPattern = VDPUtils.URL_PATTERN;

    protected static final String JVM_KEY_STORE_PROP="javax.net.ssl.keyStore";
    protected static final String JVM_KEY_STORE_PASSW_PROP="javax.net.ssl.keyStorePassword";
    protected static final String JVM_TRUST_STORE_PROP="javax.net.ssl.trustStore";
    protected static final String JVM_TRUST_STORE_PASSW_PROP="javax.net.ssl.trustStorePassword";

    protected static final String VALIDATOR_EXCEPTION_CLASSNAME = "sun.security.validator.ValidatorException";

    protected static final String DEFAULT_PORT = "9999";

    /**
     * One cached pool shared by every proxy in the JVM: it creates threads on demand and reuses
     * idle ones. getNextResult uses it to fetch the next chunk ahead of time.
     */
    protected static ExecutorService threadPoolExecutor =
            Executors.newCachedThreadPool(new ThreadFactoryWithCustomPrefix(Executors.defaultThreadFactory(),
                                                                            "VDBProxy",
                                                                            true));

    /**
     * The constructor writes these three defaults into the properties whenever the stored value
     * does not parse as a long. A timeout of 0 is sent to the server as 0, and a chunk request
     * whose timeout is 0 uses the executor's parameterless getNextResult.
     */
    protected static final long DEFAULT_QUERY_TIMEOUT = 0;

    protected static final long DEFAULT_CHUNK_TIMEOUT = 0;

    protected static final long DEFAULT_CHUNK_SIZE = 100;

    protected static final File SSL_CONFIG_FILE;
    static {
        // Read once, at class load. When the system property is unset the file stays null for the
        // life of the JVM.
        final String configFile = System.getProperty("com.sun.management.jmxremote.ssl.config.file");
        SSL_CONFIG_FILE = (configFile == null) ? null : new File (configFile);
    }

    protected static Properties sslPropertiesFile = null;

    protected static Lock sslPropertiesFileLock = new ReentrantLock();
    protected static Lock configureApiLogging = new ReentrantLock();

    protected static boolean apiLoggingConfigured = false;

    /**
     * Set by subclass connection code. After checkValidConnection, exec reports "unable to open
     * connection" when _vdb is still null and "authentication error" when _vdb exists but
     * _executor does not.
     */
    protected IVDBManager _vdb = null;
    protected IQueryExecutor _executor = null;
    /**
     * Volatile because cancel may run on another thread while exec is looping; the loop reads it
     * once per chunk.
     */
    protected volatile boolean _cancelExecution = false;
    /**
     * The same Properties object the caller passed to the constructor. The constructor defaults
     * and every setter write into it, so the caller's object sees those changes.
     */
    protected Properties _properties = null;
    /**
     * Set to true by the user, password and URL setters, even when they ignore a null argument,
     * and by calls that change server configuration; nothing in this class resets it.
     */
    protected boolean _change = false;
    protected boolean autoReconnect = true;
    /**
     * Built once from the constructor's properties.
     */
    protected final TlsConnectionProperties tlsConnectionProperties; 

    
    /**
     * When true, exec and execDeferred use executor calls that return the first chunk together
     * with the statement execution, so no separate fetch is needed for it.
     */
    protected boolean wanOptimizedCalls = false;
    /**
     * When true, getNextResult requests the next chunk in the background, and getProperties adds
     * both wanOptimized and compress to the connection properties.
     */
    protected boolean wanOptimized = false;

    /*
     * These two variables are used just for wanOptimized mode
     */
    protected Future<PartialResult> future = null;
    /**
     * Holds a RemoteException thrown inside the background fetch task, whose call method returns
     * null in that case; getNextResult rethrows it after future.get() and then clears it.
     */
    protected RemoteException exception = null;

    protected static final String CONNECTION_ERROR = "Connection error: ";
    protected static final String GENERIC_CONNECTION_ERROR_MSG = "Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.";

    /**
     * The properties object is kept and changed in place. Long.parseLong throws
     * NumberFormatException for null as well as for bad text, so a missing or malformed
     * queryTimeout, chunkTimeout or chunkSize is replaced. For example, an absent chunkSize
     * becomes "100" and a queryTimeout of "abc" becomes "0".
     */
    protected AbstractVDBProxy(final Properties prop) {

        _properties = prop;
        this.tlsConnectionProperties = new TlsConnectionProperties(prop);
        
        // An explicit wanOptimizedCalls value always wins. Otherwise it is true only when
        // accessInterface is "JDBC", ignoring case.
        String stringWanOptimizedCalls = prop.getProperty("wanOptimizedCalls");
        if (stringWanOptimizedCalls == null)
        {
            //accessInterface was not supplied explicitly we try to supply a default value
            wanOptimizedCalls = isWanAccessInterface(prop.getProperty("accessInterface"));

        } else {
           //the user has supplied a value for wanOptimizedCalls attribute we use this value
           wanOptimizedCalls = Boolean.parseBoolean(stringWanOptimizedCalls);
        }

        // Set wanOptimized attribute
        final String tmpWanOptimized = prop.getProperty("wanOptimized");
        // Only the text "true", in any case, enables wanOptimized; a missing value, "yes" or "1"
        // leave it false.
        if (tmpWanOptimized == null || !Boolean.parseBoolean(tmpWanOptimized)) {
            wanOptimized = false;
        } else {
            wanOptimized = true;
        }

        // Only the format is checked here: a negative value such as "-5" parses and is kept as it
        // is.
        try {
           Long.parseLong(_properties.getProperty("queryTimeout"));
        } catch (final NumberFormatException nfe) {
           _properties.setProperty("queryTimeout", String.valueOf(DEFAULT_QUERY_TIMEOUT));
        }

        try {
           Long.parseLong(_properties.getProperty("chunkTimeout"));
        } catch (final NumberFormatException nfe) {
           _properties.setProperty("chunkTimeout", String.valueOf(DEFAULT_CHUNK_TIMEOUT));
        }

        try {
           Long.parseLong(_properties.getProperty("chunkSize"));
        } catch (final NumberFormatException nfe) {
           _properties.setProperty("chunkSize", String.valueOf(DEFAULT_CHUNK_SIZE));
        }
    }

    public static String getURLPort(final String url) {
       return VDPUtils.getURLPort(url);
    }

    /**
     * Both the manager and the executor must already be present. Every exception, including the
     * "Connection error" thrown just below, is caught and wrapped again, so callers receive a
     * VQLException that carries the same message.
     */
    public String getServerUpdateName() throws VQLException {
        try {
            if (_vdb != null && _executor != null) {
               checkValidConnection (null, _properties);
               return _vdb.getUpdateName();
            }
            throw new VQLException("Connection error");
        } catch (final Exception e) {
            throw new VQLException(e.getMessage(), e);
        }
    }

    /**
     * Unlike most calls in this class, this one runs no connection check and uses _vdb directly.
     */
    @Override
    public byte[] getServerInformation (final String info) throws Exception {
        return _vdb.getServerInformation (info);
    }

    public void setAutoReconnect(final boolean auto) {
        autoReconnect = auto;
    }

    /**
     * Validates or reopens the connection first, then forwards all session arguments to the
     * executor unchanged.
     */
    public void createSession(final String url, final String user, final String password, final String context,
            final String catalog, final String schema, final String authenticationTag) throws RemoteException, VQLException {
        checkValidConnection(null, _properties);
        _executor.createSession(url, user, password, context, catalog, schema, authenticationTag);
    }

    @Override
    public void impersonateUser(final String url, final String user, final String context, final String catalog,
            final String schema, final String password, final String connectedUser, final String authenticationTag)
        throws RemoteException, VQLException {

        checkValidConnection(null, _properties);
        _executor.impersonateUser(url, user, context, catalog, schema, password, connectedUser, authenticationTag);

    }

    /**
     * Runs no connection check; it goes straight to the executor.
     */
    public void closeSession() throws RemoteException {
        _executor.closeSession();
    }

    /**
     * Failures of the remote cancel are only logged. The local flag is set afterwards in every
     * case, so a running exec loop still stops after its current chunk even when the server could
     * not be told.
     */
    public void cancel() {
        log.trace("Enter method cancel()");
        try {
            if (_executor != null) {
                _executor.cancelExecution();
            }
        } catch (final Exception e) {
            log.warn(e);
        }
        _cancelExecution = true;
        log.trace("Exit method cancel()");
    }
    
    /**
     * True for either of the two admin-tool access interface values. A null or unknown value gives
     * false, and exec then does not forward per-call properties to the executor.
     */
    protected static boolean isAdminTool(String wsInterfaceStrValue) {
        if (wsInterfaceStrValue == null) {
            return false;
        }
        return ConnectionConstants.AccessInterfaceType.ADMIN_TOOL.toString().equals(wsInterfaceStrValue) ||
               ConnectionConstants.AccessInterfaceType.WEB_ADMIN_TOOL.toString().equals(wsInterfaceStrValue);
    }

    public Object exec(final String query, final Printer printer) throws VQLException {
        // A null Properties makes the private exec use the connection-level query timeout.
        return exec(query, printer, (Properties)null);
    }

    public Object exec(final String query, final Printer printer, final long queryTimeout) throws VQLException {
        // The timeout travels in a fresh Properties object. It has no "database" key, so the
        // private exec logs that no new session is created.
        final Properties props = new Properties();
        props.put("queryTimeout", String.valueOf(queryTimeout));
        return exec(query, printer, props);
    }

    /**
     * Executes a batch statement.
     * @param query the statement to execute in SQL language.
     * @param parameters the list of parameters
     * @param printer the printer used to print the result
     * @param queryTimeout the timeout for the query
     * @return the result of the query
     */
    public Object execBatch(final String query, final List<Object[]> parameters,
            final Printer printer, final long queryTimeout) throws VQLException {

        // A non-null parameter list is what makes the private exec pick the batch executor call.
        final Properties props = new Properties();
        props.put("queryTimeout", String.valueOf(queryTimeout));
        return exec(query, parameters, printer, props);
    }

    public Object exec(final String query, final Printer printer, final Properties prop) throws VQLException {
        return exec(query, null, printer, prop);
    }

    /**
     * Executes the query, obtaining the first chunk together with the execution call
     * when wanOptimizedCalls is true.
     *
     * @param query the statement to execute in SQL language
     * @param parameters the list of parameters
     * @param printer the printer used to print the result
     * @param prop the query properties
     * @return the result of the query
     * @throws VQLException when an error occurs when executing the query
     */
    private Object exec(final String query,
                        final List<Object[]> parameters,
                        final Printer printer,
                        final Properties prop) throws VQLException {

        // Errors found before the statement is sent, such as no connection, no executor or a null
        // query, are returned as printer-formatted results rather than thrown.
        if (log.isDebugEnabled()) log.debug("sentence: "+ query);

        if ((prop == null || !prop.containsKey("database")) && log.isDebugEnabled()) {
            log.debug("Executing sentence without creating a new session");
        }

        // Used only to build the connection error messages below; when unset they are empty,
        // giving "@" alone.
        final String vdpAccessUser = _properties.getProperty("user", "");
        final String serverUrl = _properties.getProperty("serverUrl", "");
        final boolean adminTool = isAdminTool(_properties.getProperty("accessInterface", ""));
        // Falls back to the connection's queryTimeout when prop is null, has no queryTimeout, or
        // holds text that is not a number.
        final long queryTimeought = getQueryTimeout(prop);
        // Reset before any work so output from an earlier call does not mix with this one.
        // Clearing future drops any chunk prefetched by an earlier getNextResult, so it is never
        // consumed here.
        printer.reset();
        this.future = null;
        // Subclasses may leave _executor null here; the check just below turns that into a
        // formatted error and sends nothing to the server.
        this.checkValidConnection(printer, _properties);
        if (_executor == null) {
           if (_vdb == null) {
                return printer.format(new Exception("unable to open connection: " + vdpAccessUser + "@" + serverUrl));
           }
           return printer.format(new Exception("authentication error: " + vdpAccessUser + "@" + serverUrl));
        }
        printer.log("Connection: established");
        // Records whether a request actually reached the server; the finally block calls
        // notifyEndRequest only in that case.
        boolean notify = false;
        try {
            printer.log("Executing statement: '"+query+"'");
            // Returns before any server call, so notify stays false and no end-of-request
            // notification is sent.
            if (query == null) {
               return printer.format(new Exception("sentence cannot be null"));
            }
            final long chunkTimeout = getChunkTimeout();
            final long chunkSize = getChunkSize();
            // Cleared before sending so that a cancel from an earlier statement does not stop this
            // one.
            _cancelExecution = false;
            if (!wanOptimizedCalls) {
                notify = true;
                // Negative timeouts are clamped to 0: -5 is sent as 0, and 30 stays 30.
                final long timeout = queryTimeought > 0 ? queryTimeought: 0;
                // Only the admin-tool path forwards prop to the server. The parameter list is used
                // only on the other path, where a non-null list selects the batch call.
                if (adminTool) {
                    _executor.executeStatement(timeout, query.getBytes(StandardCharsets.UTF_8), null, prop);
                } else {
                    if (parameters != null) {
                        _executor.executeBatchStatement(timeout, query.getBytes(StandardCharsets.UTF_8), parameters, null);
                    } else {
                        _executor.executeStatement(timeout, query.getBytes(StandardCharsets.UTF_8), null);
                    }
                }
                printer.log("Waiting for results ...");
                PartialResult newResult = null;
                // Runs at least once, since the plain execute call returns no rows. With a
                // positive timeout each fetch is bounded by the query timeout, chunk timeout and
                // chunk size; otherwise the parameterless fetch is used. The loop ends when the
                // printer finishes or cancel sets the flag.
                do {
                    if (queryTimeought > 0) {
                        newResult = _executor.getNextResult(queryTimeought, chunkTimeout, chunkSize);
                    } else {
                        newResult = _executor.getNextResult();
                    }
                    newResult.accept(printer);

                } while (!printer.isFinished() &&  !_cancelExecution);
            } else {

                // Here the execute call itself returns the first chunk, with the timeout clamped
                // at 0 as above.
                PartialResult startResult = null;
                if (adminTool) {
                    startResult = _executor.executeStatement(query.getBytes(StandardCharsets.UTF_8), null,
                                                             Math.max(0, queryTimeought), chunkTimeout, chunkSize, prop);
                } else {
                    if (parameters != null) {
                        startResult = _executor.executeBatchStatement(
                                query.getBytes(StandardCharsets.UTF_8), parameters, null,
                                Math.max(0, queryTimeought), chunkTimeout, chunkSize);
                    } else {
                        startResult = _executor.executeStatement(
                                query.getBytes(StandardCharsets.UTF_8), null,
                                Math.max(0, queryTimeought), chunkTimeout, chunkSize);
                    }
                }
                startResult.accept(printer);

                PartialResult newResult = null;
                // notify becomes true only when at least one more fetch is needed. If the first
                // chunk already finishes the printer, the finally block does not call
                // notifyEndRequest.
                while (!printer.isFinished() && !_cancelExecution) {
                    notify = true;
                    // The raw timeout is passed here, without the clamping applied to the execute
                    // call.
                    newResult = _executor.getNextResult(queryTimeought, chunkTimeout, chunkSize);
                    newResult.accept(printer);
                }
               
            }
            // Cleared again so that a cancel that ended this loop does not carry over to the next
            // call.
            _cancelExecution = false;
            return printer.getClientResult();

        } catch (final RemoteException e) {
            log.warn("exec:" , e);
            return printer.format(e);

        } finally {
            // A failed end-of-request notification is only logged and does not replace the result
            // already computed.
            if (printer.isFinished() && notify) {
                // Only notify the end of request in case the printer has finished the printing
                // and if the request was executed.
                try {
                    _executor.notifyEndRequest();
                } catch (final RemoteException e) {
                    log.error("Error notifying request finalization to the server", e);
                }
            }
        }
    }

    public Object exec(final List<String> queries, final Printer printer) throws VQLException {
        // Uses the connection's own properties as the session properties for the list of queries.
        return exec(_properties, queries, printer);
    }

    public void execDeferred(final String sentence, final Printer printer) throws VQLException {
        // A null parameter map is forwarded to the executor unchanged.
        execDeferred(sentence, printer, null);
    }

    @Override
    public void execDeferred(final String query,
            final Printer printer,
            final Map<String, Object> parameters) throws VQLException {
        // A null Properties means smart connects are off and the connection-level query timeout
        // applies.
        execDeferred(query, printer, parameters, null);
    }

    @Override
    public void execDeferred(final String query,
            final Printer printer,
            final Map<String, Object> parameters,
            final long queryTimeout) throws VQLException {

        // Smart connects are disabled, so the per-call Properties only carries the timeout and is
        // not forwarded to the executor.
        final Properties props = new Properties();
        props.put("use_smart_connects", FALSE);
        props.put("queryTimeout", String.valueOf(queryTimeout));
        execDeferred(query, printer, parameters, props);
    }

    @Override
    public void execDeferred(final String query,
            final Printer printer,
            final Map<String, Object> parameters,
            final Properties prop) throws VQLException {
        // Sends the statement without reading results; the caller later pulls chunks through
        // getNextResult, which sends notifyEndRequest once the printer finishes. No end-of-request
        // notification is sent from this method.
        if (log.isDebugEnabled()) log.debug("sentence: "+ query);

        final String vdpAccessUser = _properties.getProperty("user", "");
        final String serverUrl = _properties.getProperty("serverUrl", "");
        // True by default when prop is non-null but has no use_smart_connects key; a null prop
        // gives false.
        final boolean useSmartConnects = useSmartConnects(prop);
        final long queryTimeought = getQueryTimeout(prop);
        printer.reset();
        this.future = null;
        this.checkValidConnection(printer, _properties);
        // Unlike exec, a connection failure is only formatted onto the printer and the method
        // continues; the guard further down then skips sending.
        if (_executor == null) {
           if (_vdb == null) {
              printer.format(new Exception("unable to open connection: " + vdpAccessUser + "@" + serverUrl));
           } else {
              printer.format(new Exception("authentication error: " + vdpAccessUser + "@" + serverUrl));
           }
        }
        printer.log("Connection: established");
        try {
            printer.log("Executing statement: '"+query+"'");
            if (_executor != null && query != null) {
                if (!wanOptimizedCalls) {
                    // Negative timeouts are clamped to 0, as in exec.
                    final long timeout = queryTimeought > 0 ? queryTimeought: 0;
                    if (useSmartConnects) {
                        _executor.executeStatement(timeout, query.getBytes(StandardCharsets.UTF_8), parameters, prop);
                    } else {
                        _executor.executeStatement(timeout, query.getBytes(StandardCharsets.UTF_8), parameters);
                    }
                } else {
                    PartialResult startResult = null;
                    if (useSmartConnects) {
                        // On this path the query timeout is passed without clamping, and the chunk
                        // timeout and size come from the connection properties.
                        startResult = _executor.executeStatement(
                                query.getBytes(StandardCharsets.UTF_8), parameters,
                                queryTimeought, getChunkTimeout(), getChunkSize(), prop);
                    } else {
                        startResult = _executor.executeStatement(
                                query.getBytes(StandardCharsets.UTF_8), parameters,
                                queryTimeought, getChunkTimeout(), getChunkSize());
                    }
                    // Only the first chunk is printed here; any later chunks are left for
                    // getNextResult.
                    startResult.accept(printer);
                }
            }
            return;

        } catch (final RemoteException e) {
            log.warn("execDeferred:" , e);
            printer.format(e);
            return;
        }
    }

    public Object exec(final Properties prop, final List<String> queries, final Printer printer) throws VQLException {
        // Takes the timeout from the connection properties, which the constructor guarantees to be
        // a number.
        return exec(prop, queries, printer, getQueryTimeout());
    }

    public Object exec(final Properties prop,
                       final List<String> queries,
                       final Printer printer,
                       final long queryTimeout) throws VQLException {

        // The per-call properties hold the timeout and turn smart connects off, while the session
        // properties are passed separately as the first argument.
        final Properties properties = new Properties();
        properties.put("queryTimeout", String.valueOf(queryTimeout));
        properties.put("use_smart_connects", FALSE); // No smart connect
        return exec(prop, queries, printer, properties);
    }

    public Object getNextResult(final Printer output) throws VQLException {
        // The chunk size and timeout default to the connection-level settings.
        return getNextResult(output, getChunkSize());
    }

    public Object getNextResult(final Printer output, final long maxSize) throws VQLException {
        return getNextResult(output, maxSize, getQueryTimeout());
    }

    public Object getNextResultWithTimeout(final Printer output, final long timeout) throws VQLException {
        // Note the argument order: the chunk size comes from the connection and the caller's value
        // is the timeout.
        return getNextResult(output, getChunkSize(), timeout);
    }

    /**
     * When a background fetch is pending, its chunk is used instead of making a new request. A
     * non-null result that is not an EmptyResult is taken as is; an EmptyResult triggers a fresh
     * fetch. A null result caused by a stored RemoteException is rethrown. After the current chunk
     * is known, the next one may be requested in the background before this one is printed.
     */
    public Object getNextResult(final Printer output, final long maxSize, final long timeout) throws VQLException {
        boolean execute = true;
        PartialResult result = null;
        final long chunkTimeout = getChunkTimeout();
        try {
            try {
                if (future != null) {
                    try {
                    // Waiting for the results of the chunk requested in advance
                        result = future.get();
                        // Cleared as soon as the result arrives, so a later call does not wait on
                        // the same future again.
                        future = null;
                        if (result != null && !(result instanceof EmptyResult)) {
                            // If the results doesn't need to be executed (result != null && result != EmptyResult)
                            execute = false;
                        }
                        if (exception != null) {
                          throw exception;
                        }
                      } catch (final ExecutionException ee) {
                           // The task's own exception is unwrapped. A RemoteException cause goes
                           // to the first catch below, and any other cause is reduced to a plain
                           // Exception that carries only its message.
                           throw ee.getCause();
                      } finally {
                         // Cleared in every case, so a failure in one background fetch is reported
                         // at most once.
                         exception = null;
                      }
                }
                if (execute) {
                    result = obtainResult(timeout, chunkTimeout, maxSize);
                }
               } catch (final RemoteException e) {
                      log.warn("getNextResult:" , e);
                      return output.format(e);
               } catch (final Throwable e) {
                      log.error("getNextResult:" , e);
                      return output.format(new Exception(e.getMessage()));
               }

               // The next chunk is prefetched only when wanOptimized is on, the current result is
               // a ChunkResult, and nothing in its decorator chain is an end or error. Stopping
               // here avoids asking the server for a chunk after the data has ended.
               if (wanOptimized && result instanceof ChunkResult
                 && !containsEndOrErrorResult(result)) {
                // Request the next chunk in background
                future = threadPoolExecutor.submit(new Callable<PartialResult>() {
                    @Override
                    public PartialResult call() {

                        try {
                            // Captures the same timeout, chunk timeout and size as this call, so
                            // the prefetched chunk uses the caller's settings.
                            return obtainResult(timeout, chunkTimeout, maxSize);
                        } catch (final RemoteException e) {
                            exception = e;
                            return null;
                        }
                    }
                });
            }

            // Printed after the prefetch is scheduled, so downloading the next chunk overlaps with
            // printing this one.
            result.accept(output);
        } finally {
            // Once printing is finished, any pending prefetch is dropped and the server is told
            // the request ended; a notification failure is only logged.
            if (output.isFinished()) {
                // Only notify the end of request in case the printer has finished the printing.
                try {
                    future = null;
                    _executor.notifyEndRequest();
                } catch (final RemoteException e) {
                    log.error("Error notifying request finalization to the server", e);
                }
            }
        }
        return output.getClientResult();
    }

    /**
     * Checks if the result of the executed chunk is an end of data or an error. When wanOptimized is activated
     * the next chunk is obtained in advance, so this check avoids requesting a chunk after the end of data.
     *
     * @param result the result of the chunk received from the server to check if contains a end or error result
     * @return true if the result is a end of data or an error result
     */
    public static boolean containsEndOrErrorResult(final PartialResult result) {
        // Follows the getDecorated chain recursively: a ChunkResult that decorates an EndResult
        // gives true, and a chain that ends in null without either type gives false.
        if (result instanceof EndResult || result instanceof ErrorResult) {
            return true;
        } else if (result.getDecorated() != null) {
            return containsEndOrErrorResult(result.getDecorated());
        } else {
            return false;
        }
    }

    private PartialResult obtainResult(final long timeout, final long chunkTimeout, final long maxSize) throws RemoteException {

        // A timeout of 0 or less uses the parameterless call, which ignores chunkTimeout and
        // maxSize: timeout 0 with maxSize 500 requests no particular size.
        if (timeout > 0) {
            return _executor.getNextResult(timeout, chunkTimeout, maxSize);
        } else {
            return _executor.getNextResult();
        }
    }

    /**
     * Opens the session on the given manager with the property set built, for example, by
     * getProperties.
     */
    abstract protected IConnectionResultData doIVDBManagerOpen(final IVDBManager manager, final Properties prop) throws VDBServerException, RemoteException;

    /**
     * The reconnect flag tells the implementation whether this open replaces an earlier
     * connection.
     */
    abstract protected IConnectionResultData openClientConnection(boolean reconnect) throws VQLException;

    abstract protected IConnectionResultData openConnection(final Properties prop, final boolean create) throws VQLException;

    /**
     * The ordinary first open, never a reconnect.
     */
    protected final IConnectionResultData openClientConnection() throws VQLException {
        return openClientConnection(false);
    }

    /**
     * Called before almost every server call with the connection properties; the printer may be
     * null. Callers treat a null _executor afterwards as a failed connection.
     */
    abstract protected void checkValidConnection(Printer printer, Properties prop) throws VQLException;

    /**
     * Builds the property set for opening a connection. Exactly one authentication mode is chosen,
     * in this order: Kerberos, SAML, OAuth2, token, and otherwise user and password. Client
     * details are copied only when non-empty, and the client version numbers are always added.
     */
    protected Properties getProperties(final Properties prop, final String database, final String vdpAccessUser) throws VDBServerException, RemoteException, VQLException {
        final Properties properties = new Properties();
        final String pwd = prop.getProperty("password");
        final String userAgent = prop.getProperty("userAgent", "");
        final String clientIp = prop.getProperty("clientIp", "");
        final String originClientIp = prop.getProperty("intermediateClientIp", "");
        final String accessInterface = prop.getProperty("accessInterface", "");
        final String webServiceDatabase = prop.getProperty("webServiceDatabase", "");
        final String webServiceName = prop.getProperty("webServiceName", "");
        final String describeNationalCharTypesAsBasicTypes = prop.getProperty("describeNationalCharTypesAsBasicTypes", "");
        final String clientUpdateVersion = prop.getProperty("clientUpdateVersion");
        final String infrastructureProvider = prop.getProperty("infrastructureProvider");
        final String infrastructureRegion = prop.getProperty("infrastructureRegion");
        final String customAuthId = prop.getProperty("customAuthId");
        
        if (database != null) {
             properties.setProperty("database", database);
        }

        // An existing KRBClientToken is reused. Otherwise the server principal comes from prop or,
        // failing that, from _vdb, which must already be set; it is written back into the caller's
        // prop before the user is authenticated.
        if(Boolean.parseBoolean(prop.getProperty("useKerberos", FALSE))){
            String token = prop.getProperty("KRBClientToken");
            if (StringUtils.isEmpty(token)) {
            	if (StringUtils.isEmpty(prop.getProperty("serverPrincipal"))) {
                    final String serverPrincipal = _vdb.getServerKerberosPrincipal();
                    // Same as an isEmpty check: an empty or null principal from the server aborts
                    // the Kerberos login.
                    if (!StringUtils.isNotEmpty(serverPrincipal)) {
                        throw new VQLException("Kerberos Server Principal not found in the configuration");
                    }
                    //We add the kerberos Principal found to the properties to authenticate the user
                    prop.setProperty("serverPrincipal", serverPrincipal);
                }
                //Authenticate the user to Kerberos and get the token
                token = authenticateUsertoKerberos(prop);
            }
            properties.setProperty("KRBClientToken", token);
            properties.setProperty("useKerberos", String.valueOf(true));
        } else if (Boolean.parseBoolean(prop.getProperty("useSAML", FALSE))) {
            properties.setProperty("useSAML", TRUE);
            // SAMLResponse must be present when useSAML is true, because Properties, like
            // Hashtable, throws NullPointerException for a null value. The same holds for
            // accessToken and dndToken below.
            properties.setProperty("SAMLResponse", prop.getProperty("SAMLResponse"));
            final String entityId = prop.getProperty("spEntityId");
            if (entityId != null) {
                properties.setProperty("spEntityId", entityId);
            }
            final String assertionConsumerUrl = prop.getProperty("assertionConsumerURL");
            if (assertionConsumerUrl != null) {
                properties.setProperty("assertionConsumerURL", assertionConsumerUrl);
            }
        } else if (Boolean.parseBoolean(prop.getProperty("useOAuth2", FALSE))) {
            properties.setProperty("useOAuth2", TRUE);
            final String accessToken = prop.getProperty("accessToken");
            properties.setProperty("accessToken", accessToken);
        } else if (Boolean.parseBoolean(prop.getProperty("useDndToken", FALSE))) {
            properties.setProperty("useDndToken", TRUE);
            final String dndToken = prop.getProperty("dndToken");
            properties.setProperty("dndToken", dndToken);
        
        } else {
            // The user comes from the vdpAccessUser argument, not from prop, so callers can
            // override the stored user.
            if (vdpAccessUser != null) {
                properties.setProperty("user", vdpAccessUser);
            }

            if (pwd != null) {
                properties.setProperty("password", pwd);
            }
            
            if (StringUtils.isNotBlank(customAuthId)) {
                properties.setProperty("customAuthId", customAuthId);
            }
        }

        // An empty or missing accessInterface falls back to the VDP interface name, so the key is
        // always sent.
        if (StringUtils.isNotEmpty(accessInterface)) {
            properties.setProperty("accessInterface", accessInterface);
        } else {
            properties.setProperty("accessInterface",
                                   ConnectionConstants.AccessInterfaceType.VDP.getName());
        }

        if (StringUtils.isNotEmpty(clientIp)) {
            properties.setProperty("clientIp", clientIp);
        }

        if (StringUtils.isNotEmpty(originClientIp)) {
            properties.setProperty("intermediateClientIp", originClientIp);
        }

        if (StringUtils.isNotEmpty(webServiceDatabase)) {
            properties.setProperty("webServiceDatabase", webServiceDatabase);
        }

        if (StringUtils.isNotEmpty(webServiceName)) {
            properties.setProperty("webServiceName", webServiceName);
        }

        if (StringUtils.isNotEmpty(userAgent)) {
            properties.setProperty("userAgent", userAgent);
        }
        
        if (StringUtils.isNotEmpty(describeNationalCharTypesAsBasicTypes)) {
            properties.setProperty("describeNationalCharTypesAsBasicTypes",
                                   describeNationalCharTypesAsBasicTypes);
        }
       
        if (Boolean.parseBoolean(prop.getProperty("noAuth", FALSE))) {
            properties.setProperty("noAuth", TRUE);
        }

        // It the wanOptimized attribute is set to true, the wire compression needs
        // to be enabled
        if (Boolean.parseBoolean(prop.getProperty("wanOptimized"))) {
            properties.setProperty("wanOptimized", TRUE);
            properties.setProperty("compress", TRUE);
        }
        
        // Must run after the wanOptimized block: with wanOptimized "true" and nativeCompress set,
        // compress is removed again and only nativeCompress is sent.
        final String nativeCompress = prop.getProperty("nativeCompress");
        if (StringUtils.isNotEmpty(nativeCompress)) {
            // If the nativeCompess is defined, we cannot use the default compression property
            // between the client and the server. Instead, we pass the compression property to 
            // the VDB Server. 
            properties.remove("compress"); // Avoid to use this flag
            properties.setProperty("nativeCompress", nativeCompress);
        }

        final String format = prop.getProperty("connectionResultData");
        if (StringUtils.isNotEmpty(format)) {
            properties.setProperty("connectionResultData", format);
        }

        if (StringUtils.isNotBlank(clientUpdateVersion)) {
            properties.setProperty("clientUpdateVersion", clientUpdateVersion);
        }
        
        if (StringUtils.isNotBlank(infrastructureProvider)) {
            properties.setProperty("infrastructureProvider", infrastructureProvider);
        }

        if (StringUtils.isNotBlank(infrastructureRegion)) {
            properties.setProperty("infrastructureRegion", infrastructureRegion);
        }
        
        // Sent on every connection whatever the authentication mode.
        properties.setProperty("clientMajorNumber", sollaliaBuildVersion.getMajorVersion());
        properties.setProperty("clientMinorNumber", sollaliaBuildVersion.getMinorVersion());
        properties.setProperty("clientRevisionNumber", sollaliaBuildVersion.getRevision());

        return properties;
    }

    /**
     * Obtaining the error number from the exceptionTypes. It Processes the Server Sub Exception Type.
     * For authentication exceptions the number returned is the one mapped from the subexception.
     */
    protected static int getSubTypeExcepctionErrorCode (final VDBServerException vdbEx) {
        // Only authentication errors are mapped; every other type, and any unmapped subtype code,
        // returns 99. For example, code 104 gives 23, while 105 is not listed and gives 99.
        switch (vdbEx.getType()) {
            case VDBServerException.AUTHENTICATION:
                // Checked before getSubTypeCode is read, so an authentication error without a
                // subtype also gives 99.
                if (vdbEx.getSubType() == null) {
                    return 99;
                }

                switch (vdbEx.getSubTypeCode()) {
                    case 101: {
                            return 20;
                        }
                    case 102: {
                            return 21;
                        }
                    case 103: {
                            return 22;
                        }
                    case 104: {
                        return 23;
                    }
                    case 106: {
                            return 6;
                        }
                    case 107: {
                            return 27;
                        }
                    case 108: {
                            return 28;
                        }
                    case 109: {
                            return 30;
                        }
                    case 110: {
                            return 31;
                        }
                    case 111: {
                            return 32;
                        }
                    case 112: {
                            return 34;
                        }
                    case 113: {
                            return 36;
                        }
                    default:
                        return 99;
                }
            default:
                return 99;
        }
    }
    
    /**
     * This authenticate the user using Kerberos.
     * This method authenticate in a transparent way the user and obtain a token that will be used to
     * identify the user in the VDB Servers.
     * For get the token we can use 2 ways:
     * Use the credentials stored in a ticket cache.
     * This will happens when the user have logged into the account host using kerberos and have the ticket cache generated
     * Otherwise the token will be get using the principal and password of the user.
     *
     * @param prop Object with the kerberos config to initialize the Log In process
     * @return the token obtained from kerberos
     * @throws VQLException
     */
    public static String authenticateUsertoKerberos(final Properties prop) throws VQLException {

        // A null prop is rejected before KerberosOptions reads it.
        if (prop == null) {
            throw new VQLException(
                    "No values given to authenticate the user with Kerberos");
        }

        // Retrieve the kerberos options
        final KerberosOptions kerbOptions = new KerberosOptions(prop, null);

        // Unlike getProperties, this method does not look the principal up on the server; it must
        // already be in prop.
        final String serverPrincipal = prop.getProperty("serverPrincipal");

        if (serverPrincipal == null) {
            throw new VQLException(
                    "Kerberos Server Principal not found in the configuration");
        }

        // Don't go throught the kerberos initLogIn if there is no credentials available to log in (Cached ticket or explicit data to logIn)
        final boolean noCredentialsAvailable = StringUtils.isEmpty(kerbOptions.getUserPassword())
                                                         && !kerbOptions.isUseKeyTab()
                                                         && StringUtils.isEmpty(kerbOptions.getTicketCacheName())
                                                         && (Subject.getSubject(AccessController.getContext()) == null)
                                                         && kerbOptions.getUserGSSCredential() == null;

        // Windows SSPI is tried only when SSPI is enabled and there is no password, no keytab, no
        // ticket cache name, no Subject in the current access context and no GSS credential. An
        // empty SSPI token falls through to the standard login below.
        if (KerberosSspiUtil.isSSPIEnabled() && noCredentialsAvailable) {
            final String token = KerberosSspiUtil.getServiceTicketSSPI(serverPrincipal);
            if (!token.isEmpty()) {
                return token;
            }
        }

        // Stays null when a Subject is already in the access context or a GSS credential is given;
        // getClientToken then receives a null subject.
        Subject loginContext = null;
         try {
            // Log In to Kerberos and obtain the subject...
            if ((Subject.getSubject(AccessController.getContext()) == null) && kerbOptions.getUserGSSCredential() == null) {
                loginContext = KerberosUtil.authenticate(null, kerbOptions);
            }
            // ... and now get the token
            return new String(Base64.encodeBase64(KerberosUtil.getClientToken(loginContext, serverPrincipal,
                                                                              kerbOptions.getUserGSSCredential())));

         } catch (final PrivilegedActionException pae) {
             // Only PrivilegedActionException is translated; the message of the wrapped exception
             // is carried into the VQLException.
             log.warn("Error authenticating client with kerberos: ", pae.getException());
             throw new VQLException("Error authenticating client with kerberos: " + pae.getException().getMessage(), pae);
         }

    }

    public void test () throws VQLException {
        log.trace("Enter method test()");
        boolean connected = false;
        try {
            // A missing executor is not treated as an error inside the try; it leaves connected
            // false, giving "Connection closed" below.
            if (_executor != null) {
                _executor.ping();
                connected = true;
            }
        } catch (final Exception e) {
            // Ping failures are mapped to error codes by processRemoteException.
            throw processRemoteException(e);
        }
        if (!connected) {
            throw new VQLException("Connection closed");
        }
        log.trace("Exit method test()");
    }

    /**
    * Processed RemoteException obtaining  the error number from the exceptionTypes.
    * If contains a {@link VDBServerException} the internal delegation is used
    *
    * @param e
    * @return error number obtained from the exception parameter taken in account the exception types configured
    */
   protected static VQLException processRemoteException(final Exception e) {

       // A RemoteException is unwrapped to its cause when it has one. A VDBServerException becomes
       // a VQLException with the code from getSubTypeExcepctionErrorCode, except that type 5 with
       // subtype 100 uses code 33 and keeps the server's arguments. For any other exception, the
       // cause of the unwrapped exception, not the exception itself, is attached: a
       // RuntimeException("x") with no cause yields VQLException("x", null).
       Throwable remoteErr = e;
       if (e instanceof RemoteException) {
           if (e.getCause() != null) {
               remoteErr = e.getCause();
           }
       }

       if (remoteErr instanceof VDBServerException) {
           final int internalErrorCode = getSubTypeExcepctionErrorCode((VDBServerException)remoteErr);
           final int type = ((VDBServerException) remoteErr).getType();
           final int subType = ((VDBServerException)remoteErr).getSubTypeCode();
           if (type == 5 && subType == 100) {
               return new VQLException(remoteErr.getMessage(), 33,
                                       remoteErr, ((VDBServerException)remoteErr).getArguments());
           }
           
           return new VQLException(remoteErr.getMessage(), internalErrorCode, remoteErr);
       } else {
           final VQLException sqle = new VQLException(remoteErr.getMessage(), remoteErr.getCause());
           return sqle;
       }
   }

    public String getUserName() {
        return _properties.getProperty("user", "");
    }

    /**
     * A null argument leaves the stored user unchanged but still marks the proxy as changed; the
     * password and URL setters below behave the same way.
     */
    public void setUserName(final String vdpAccess) {
        _change = true;
        if (vdpAccess != null) {
            _properties.setProperty("user", vdpAccess);
        }
    }

    public String getUserPwd() {
        return _properties.getProperty("password", "");
    }

    public void setUserPwd(final String pushdown) {
        _change = true;
        if (pushdown != null) {
            _properties.setProperty("password", pushdown);
        }
    }

    public String getDbURI() {
        return _properties.getProperty("serverUrl", "");
    }

    public void setDbURI(final String vdpUrl) {
        _change = true;
        if (vdpUrl != null) {
            _properties.setProperty("serverUrl", vdpUrl);
        }
    }

    protected boolean useSmartConnects(final Properties prop) {
        if (prop == null) {
            return false;
        }
        try {
            // Boolean.parseBoolean treats anything other than "true", in any case, as false, so
            // "yes" disables smart connects.
            return Boolean.parseBoolean(prop.getProperty("use_smart_connects", "true"));
        } catch (final Exception e) {
            // If something fails, smart connects are used
            return true;
        }
    }

    /**
     * The per-call value wins only when it parses; a missing or non-numeric value falls back to
     * the connection-level timeout.
     */
    protected long getQueryTimeout(final Properties properties) {
        if (properties == null) {
            return getQueryTimeout();
        }

        try {
            return Long.parseLong(properties.getProperty("queryTimeout"));
        } catch (final Exception e) {
            return getQueryTimeout();
        }
    }

    public long getQueryTimeout() {
        try {
            // A missing or non-numeric value gives 0.
            return Long.parseLong(_properties.getProperty("queryTimeout"));
        } catch (final NumberFormatException nfe) {
            return 0;
        }
    }

    public void setQueryTimeout(final long queryTimeout) {
        _properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
    }

    /**
     * A missing or non-numeric value gives DEFAULT_CHUNK_TIMEOUT.
     */
    public long getChunkTimeout() {
        try {
            return Long.parseLong(_properties.getProperty("chunkTimeout"));
        } catch (final NumberFormatException nfe) {
            return DEFAULT_CHUNK_TIMEOUT;
        }
    }

    public void setChunkTimeout(final long chunkTimeout) {
        _properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
    }

    /**
     * A missing or non-numeric value gives DEFAULT_CHUNK_SIZE, 100.
     */
    public long getChunkSize() {
        try {
            return Long.parseLong(_properties.getProperty("chunkSize"));
        } catch (final NumberFormatException nfe) {
            return DEFAULT_CHUNK_SIZE;
        }
    }

    /**
     * Despite the parameter name, the value is stored as the chunk size.
     */
    public void setChunkSize(final long timeout) {
        _properties.setProperty("chunkSize", String.valueOf(timeout));
    }

    @Override
    public void setParameter(final String key, final String value) throws Exception {

        // Configuration calls follow one pattern: validate or reopen the connection, then throw an
        // unchecked "Connection error" if there is still no executor.
        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        _executor.setParameter(key, value);
    }

    @Override
    public void setParameters(final Map<String, String> params) throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        _executor.setParameters(params);
    }

    public Map<String, String> getConfiguration () throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        return _executor.getConfiguration ();
    }

    public Map<String, String> getConfigurationParametersParametersByPrefix(final String prefixParameterName) throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        return _executor.getConfigurationParametersByPrefix(prefixParameterName);
    }

    public void setConfiguration (final Map<String, String> config) throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        _executor.setConfiguration(config);
        // Marked as changed only after the executor call returns without throwing.
        _change = true;
    }

    @Override
    public void removeParameter(final String key) throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        _executor.removeParameter(key);
        _change = true;
    }

    @Override
    public void removeParameters(final List<String> keys) throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        _executor.removeParameters(keys);
        _change = true;
    }

    @Override
    public String getParameter(final String key) throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        return _executor.getParameter(key);
    }

    @Override
    public Map<String, String> getParameter(final List<String> keys) throws Exception {

        checkValidConnection(null, _properties);
        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }
        return _executor.getParameter(keys);
    }

    @Override
    public Map<String, String> getOptionalParameter(final List<String> keys) throws Exception {

        checkValidConnection(null, _properties);

        if (_executor == null) {
            throw new RuntimeException("Connection error");
        }

        return _executor.getOptionalParameter(keys);
    }

    @Override
    public ProgressInfo getProgressInfo() throws Exception {
        // Runs no connection check: with no executor the state is UNKNOWN instead of an error.
        if (_executor != null) {
            return _executor.getProgressInfo();
        }
        return new ProgressInfo(State.UNKNOWN);
    }

    @Override
    public State getProgressInfoState() throws Exception {
       if (_executor != null) {
          return _executor.getProgressInfo().getState();
       }
       return State.UNKNOWN;
    }

    /**
     * @see IVDBProxy#getActiveRequestList(int, String)
     */
    @Override
    public CompositeDataSupport[] getActiveRequestList(final int limit,
                                                       final String databaseName) throws Exception {

        this.checkValidConnection(null, _properties);
        if (_executor == null) {
           throw new RuntimeException("Connection error");
        }

        return _executor.getActiveRequestList(limit, databaseName);
    }

       @Override
       public String cancelRequest (final long queryId) throws Exception {
           // Only the executor's presence is checked; the connection is not revalidated before
           // cancelling.
           if (_executor == null) {
               throw new RuntimeException("Connection error");
           }
           return _executor.cancelRequest (queryId);
       }

    public static String getServerURL(final String url) {
        return VDPUtils.getServerURL(url);
    }

    public static String getURLDatabase(final String url) {
            return getURLDatabase(url, false);
    }

    /**
     * False only when the agent equals the admin-tool agent string exactly, case-sensitive; a null
     * or any other agent gives true.
     */
    public static boolean encodeUrlForUserAgent(final String userAgent) {
        if (userAgent == null) {
            return true;
        }
        return !"Sollalia-VDP-AdminTool".equals(userAgent);
    }

    public static String getURLDatabase(final String url, final boolean tryDefaultDatabase) {
        return VDPUtils.getURLDatabase(url, tryDefaultDatabase);
    }

    @Override
    public void resetExecution() {
        _cancelExecution = false;
    }

    protected boolean isAsynchronousClosing() {
        // Requires exactly "true"; unlike Boolean.parseBoolean, "TRUE" does not count.
        return _properties != null && TRUE.equals(_properties.getProperty("asynchronousClose"));
    }

    public static String getURLHostname(final String url) {
        return VDPUtils.getURLHostname(url);
    }

    protected static String getErrorMessage (final VDBServerException vdbEx) {
        String errorMsg;
        // The prefix depends only on the exception type; any type other than the three listed is
        // reported as "internal error: " followed by the server's message.
        switch (vdbEx.getType()) {
            case VDBServerException.AUTHENTICATION:
                errorMsg = "authentication error: ";
                break;
            case VDBServerException.LICENSE:
                errorMsg = "license error: ";
                break;
            case VDBServerException.CONNECTION:
                errorMsg = "Connection error: ";
                break;
            default:
                errorMsg = "internal error: ";
        }
        errorMsg += vdbEx.getMessage ();
        return errorMsg;
    }

    private static boolean isWanAccessInterface (final String accessInterface) {
        if (accessInterface == null) {
            return false;
        }
        // Matching ignores case, so "jdbc" also turns on wanOptimizedCalls when that property is
        // not given.
        if ("JDBC".equalsIgnoreCase(accessInterface)) {
            return true;
        }
        return false;
    }
    
    public static Set<String> getParamsToEscape() {
        // Returns the shared unmodifiable set itself, not a copy.
        return AbstractVDBProxy.paramsToEscape;
    }
}
