package com.sollalia.vdb.vdbinterface.client;

import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.ConnectIOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.security.PrivilegedActionException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.security.auth.Subject;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class VDBProxy {

    /** log4j logger */
    private static final Logger LOG = Logger.getLogger(VDBProxy.class.getName());

    /**
     * Group 1 is the host, group 2 the port including its colon, and group 3 the text after the
     * first slash. For "//myhost:9999/admin" this gives "myhost", ":9999" and "admin"; for
     * "//myhost" groups 2 and 3 are null.
     */
    private static final String URL_PATTERN_REGEX = "//([\\w|.|-]+)(:\\d+)?(?:/(.*)?)?";
    /** regex to scan the connection url */
    private static final Pattern URL_PATTERN = Pattern.compile(URL_PATTERN_REGEX);

    /** host:port addresses whose sockets are wrapped in proxy sockets */
    private static Set<String> proxiedAddresses = new HashSet<String>();
    /**
     * Shared by all proxies in the JVM, matching the single factory RMISocketFactory allows.
     */
    private static boolean socketFactoryInstalled = false;

    /** The default server port */
    private static final String DEFAULT_PORT = "9999";

    public static final long MAX_CHUNK_SIZE = Long.MAX_VALUE;

    /**
     * A query timeout of 0 or less selects the untimed getNextResult, which ignores chunkTimeout
     * and chunkSize. Chunked fetching happens only with a positive query timeout.
     */
    private static final long DEFAULT_QUERY_TIMEOUT = 0l;
    private static final long DEFAULT_CHUNK_TIMEOUT = 0l;
    private static final long DEFAULT_CHUNK_SIZE =  100l;

    private IVDBManager vdbManager = null;
    // The query executor
    private IQueryExecutor queryExecutor = null;

    /** cancel a query execution */
    private volatile boolean cancelled = false;

    // Connection properties
    private Properties properties = null;

    // Connection changed 
    private boolean connectionChanged = false;

    /**
     * With SSL_AUTO a plain RMI lookup is tried first, and SSL only after a ConnectIOException or
     * UnmarshalException. SSL_ENABLED goes straight to SSL, and SSL_DISABLED never tries it.
     */
    public static final int SSL_AUTO = 0;
    public static final int SSL_ENABLED = 1;
    public static final int SSL_DISABLED = -1;
    private int sslMode = SSL_AUTO;

    /**
     * This default holds only for the deprecated constructor; the Properties constructor
     * overwrites it from "reuseSockets".
     */
    protected boolean reuseSockets = true;

    /**
     * Constructor.
     * @param user the user name.
     * @param password the user password.
     * @param serverUrl the server to connect.
     * @deprecated use {@link #VDBProxy(Properties)}
     */
    @Deprecated
    protected VDBProxy(String user, String password, String serverUrl, long queryTimeout,
            long chunkTimeout, long chunkSize) {
        // Initialize the properties
        this.properties = new Properties();
        if (user != null) {
            this.properties.setProperty("user", user);
        }
        if (password != null) {
            this.properties.setProperty("password", password);
        }
        if (serverUrl != null) {
            this.properties.setProperty("serverUrl", serverUrl);
        }
        this.properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
        this.properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
        this.properties.setProperty("chunkSize", String.valueOf(chunkSize));
    }
    
    /**
     * Constructor.
     * @param properties the connection properties
     */
    protected VDBProxy(Properties properties) {
        // Initialize the properties
        this.properties = properties;
        // parseBoolean gives false for a missing property, so this constructor turns socket reuse
        // off unless "reuseSockets" is "true". The deprecated constructor keeps the field default
        // of true.
        reuseSockets = Boolean.parseBoolean(properties.getProperty("reuseSockets"));


        // Long.parseLong also throws NumberFormatException on null, so a missing or non-numeric
        // value is replaced by its default. The replacement is written into the caller's
        // Properties object, which this proxy keeps and edits in place.
        String queryTimeout = this.properties.getProperty("queryTimeout");
        try {
       	    Long.parseLong(queryTimeout);
        } catch (NumberFormatException e) {
            this.properties.setProperty("queryTimeout", String.valueOf(DEFAULT_QUERY_TIMEOUT));
        }
        String chunkTimeout = this.properties.getProperty("chunkTimeout");
        try {
       	    Long.parseLong(chunkTimeout);
        } catch (NumberFormatException e) {
            this.properties.setProperty("chunkTimeout", String.valueOf(DEFAULT_CHUNK_TIMEOUT));
        }
        String chunkSize = this.properties.getProperty("chunkSize");
        try {
       	    Long.parseLong(chunkSize);
        } catch (NumberFormatException e) {
            this.properties.setProperty("chunkSize", String.valueOf(DEFAULT_CHUNK_SIZE));
        }
    }

    /**
     * Returns the VDBUpdateName.
     * @return The VDBUpdateName of the current server
     * @throws VQLException
     */
    public String getServerUpdateName() throws VQLException {
        try {
            // vdbManager and query executor could be different objects
            if (vdbManager == null || queryExecutor == null) {
                // This VQLException is caught below and rewrapped with the same message.
                throw new VQLException("Connection error");
            }
            return vdbManager.getUpdateName();
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }

    /**
     * Cancel the query being executed
     */
    public void cancel() {
        try {
            if (queryExecutor != null) {
                queryExecutor.cancelExecution();
            }
        } catch (Exception e) {
            LOG.warn(e);
        }
        // The flag is set even when no query is running. Each exec clears it before sending its
        // statement, and it is cleared again when a result loop ends.
        this.cancelled = true;
    }

    /**
     * Executes a statement.
     * @param sentence the sql statement.
     * @return the object which represent the result.
     * @throws VQLException if there is any problem with the connection or
     *             query.
     */
    public Object exec(String sentence, Printer printer) throws VQLException {
        LOG.debug("sentence: " + sentence);

        String user = properties.getProperty("user", "");
        String serverUrl = properties.getProperty("serverUrl", "");

        printer.reset();

        // Establish the server connection
        ensureConnection(printer, properties);
        // A manager without an executor means the lookup worked but open gave no executor, and
        // this is reported as an authentication error. Failures inside openConnection throw
        // VQLException instead of reaching here.
        if (queryExecutor == null) {
            if (vdbManager == null) {
                return printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            }
            return printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
        }
        printer.log("Connection: established");

        Object result = null;
        try {
            // Execution
            printer.log("Executing statement: '" + sentence + "'");
            if (sentence == null) {
                return printer.format(new Exception("sentence cannot be null"));
            }
            long queryTimeout = getQueryTimeout();
            long chunkTimeout = getChunkTimeout();
            long chunkSize = getChunkSize();

            cancelled = false;
            if (queryTimeout > 0l) {
                // UTF-8 is always supported by the JVM, so the UnsupportedEncodingException branch
                // below is not reached in practice.
                queryExecutor.executeStatement(false, queryTimeout, sentence.getBytes("UTF-8"));
            } else {
                queryExecutor.executeStatement(false, sentence.getBytes("UTF-8"));
            }

            result = null;
            PartialResult retrieved = null;
            printer.log("Waiting for results ...");
            do {
                if (queryTimeout > 0l) {
                    retrieved = queryExecutor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
                } else {
                    retrieved = queryExecutor.getNextResult();
                }
                // Fetching repeats until the printer reports the result complete or cancel() has
                // set the flag; each round is one remote call.
                retrieved.accept(printer);
            } while (!printer.isFinished() && !cancelled);
            cancelled = false;
            result = printer.getClientResult();
        } catch (RemoteException e) {
            LOG.warn("exec:", e);
            result = printer.format(e);
        } catch (UnsupportedEncodingException e) {
            LOG.warn("exec:", e);
            result = printer.format(e);
        }
        return result;
    }

    /**
     * Executes a list of statements.
     * @param sentences the list of sql statements
     * @return the object which represent the result.
     * @throws VQLException if there is any problem with the connection or
     *             query.
     */
    public Object exec(List<String> sentences, Printer printer) throws VQLException {
        return exec(properties, sentences, printer);
    }

    /**
     * <p>
     * Executes a statement without the engine synchronous behaviour;
     * the query is not automatically cancelled if the client closes the connection
     * </p>
     * 
     * @param sentence the sql statement.
     * @param printer the representation of the result
     * @throws VQLException
     */
    public void execDeferred(String sentence, Printer printer) throws VQLException {
        execDeferred(sentence, printer, false);
    }

    /**
     * Execute deferred query
     * @param sentence the query to execute
     * @param printer the printer to format the server response
     * @param shallPersist  true to store the deferred query information in the database,
     * false otherwise 
     * @throws VQLException
     */
    public void execDeferred(String sentence, Printer printer, boolean shallPersist) throws VQLException {
        execDeferred(sentence, printer, shallPersist, null);
    }

    /**
     * Execute deferred query
     * @param sentence the query to execute
     * @param printer the printer to format the server response
     * @param shallPersist  true to store the deferred query information in the database,
     * false otherwise 
     * @param parameters Map of other parameters
     * @throws VQLException
     */
    public void execDeferred(String sentence, Printer printer,
            boolean shallPersist, Map<String, Object> parameters) throws VQLException {
        // parameters may be null, as the three-argument overload passes.
        LOG.debug("sentence: " + sentence);

        String user = properties.getProperty("user", "");
        String serverUrl = properties.getProperty("serverUrl", "");

        printer.reset();

        // Establish the server connection
        ensureConnection(printer, properties);
        if (queryExecutor == null) {
            if (vdbManager == null) {
                printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            } else {
                printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
            }
        }
        printer.log("Connection: established");

        try {
            // Execution
            printer.log("Executing statement: '" + sentence + "'");
            // The statement is sent only when there is an executor and a sentence, and a null
            // sentence is skipped silently. No results are fetched here; callers read them with
            // getNextResult.
            if (queryExecutor != null && sentence != null) {
                long queryTimeout = getQueryTimeout();
                if (queryTimeout > 0l) {
                    queryExecutor.executeStatement(shallPersist, queryTimeout, sentence.getBytes("UTF-8"), parameters);
                } else {
                    queryExecutor.executeStatement(shallPersist, sentence.getBytes("UTF-8"), parameters);
                }
            }
        } catch (RemoteException e) {
            LOG.warn("execDeferred:", e);
            printer.format(e);
        } catch (UnsupportedEncodingException e) {
            LOG.warn("execDeferred:", e);
            printer.format(e);
        }
    }

    /**
     * Executes a list of statements
     * @param properties the connection properties
     * @param sentences a list of sql statements
     * @param printer the representation of the result
     * @return the object which represent the result
     * @throws VQLException if there is any problem with the connection or    query.
     */
    public Object exec(Properties properties, List<String> sentences, Printer printer) throws VQLException {
        // The given properties are used only when a connection has to be opened or reopened; a
        // live connection to another server is kept.
        String user = properties.getProperty("user", "");
        String serverUrl = properties.getProperty("serverUrl", "");

        printer.reset();

        // Establish the server connection
        ensureConnection(printer, properties);
        if (queryExecutor == null) {
            if (vdbManager == null) {
                return printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            }
            return printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
        }
        printer.log("Connection: established");

        Object result = null;
        try {
            // Execution
            printer.log("Executing statements: '" + sentences + "'");
            // The statement list has no timed variant; the query timeout applies only to fetching
            // results.
            cancelled = false;
            queryExecutor.executeStatements(sentences);

            result = null;
            PartialResult retrieved = null;
            printer.log("Waiting for results ...");

            // Timeouts and chunk size come from this proxy's own properties, not from the
            // argument.
            long queryTimeout = getQueryTimeout();
            long chunkTimeout = getChunkTimeout();
            long chunkSize = getChunkSize();

            do {
                if (queryTimeout > 0l) {
                    retrieved = queryExecutor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
                } else {
                    retrieved = queryExecutor.getNextResult();
                }
                retrieved.accept(printer);

            } while (!printer.isFinished() && !cancelled);
            cancelled = false;
            result = printer.getClientResult();
        } catch (RemoteException e) {
            LOG.warn("exec:", e);
            result = printer.format(e);
        }
        return result;
    }

    /**
     * Executes a list of statements
     * @deprecated use {@link #exec(Properties, List, Printer)}
     * @param user the user name
     * @param password the user password
     * @param serverUrl the url to connect.
     * @param input a list of sql statements.
     * @param printer the representation of the result.
     * @return the object which represent the result.
     * @throws VQLException if there is any problem with the connection or
     *             query.
     */
    @Deprecated
    public Object exec(String user, String password, String serverUrl,
            List<String> input, Printer printer) throws VQLException {
        // Properties is a Hashtable, so a null user, password or serverUrl throws
        // NullPointerException here. The deprecated constructor skips nulls instead.
        Properties properties = new Properties();
        properties.setProperty("user", user);
        properties.setProperty("password", password);
        properties.setProperty("serverUrl", serverUrl);
        return exec(properties, input, printer);
    }

    /**
     * Get the next results step by step for the last query.
     * 
     * @param printer the object that formats the results.
     * @return the formated object.
     */
    public Object getNextResult(Printer printer) throws VQLException {
        return getNextResult(printer, getChunkSize());
    }

    /**
     * Get the next results step by step for the last query.
     * @param printer the object that formats the results.
     * @param maxElementsToReturn the maximum number of elements to return
     * 
     * @return the formated object.
     * 
     * @throws VQLException
     */
    public Object getNextResult(Printer printer, long maxElementsToReturn) throws VQLException {
        // Precondition: a statement was started on an open connection. maxElementsToReturn is
        // honoured only with a positive query timeout.
        Object result = null;

        long queryTimeout = getQueryTimeout();
        long chunkTimeout = getChunkTimeout();

        PartialResult retrieved = null;
        try {
            if (queryTimeout > 0l) {
                retrieved = queryExecutor.getNextResult(queryTimeout, chunkTimeout, maxElementsToReturn);
            } else {
                retrieved = queryExecutor.getNextResult();
            }
        } catch (RemoteException e) {
            LOG.warn("getNextResult:", e);
            return printer.format(e);
        }
        retrieved.accept(printer);
        result = printer.getClientResult();

        return result;
    }

    /**
     * Installs an RMI socket factory that wraps sockets to the proxied addresses.
     */
    private static void installProxySocketFactory() {
        try {
            // setSocketFactory throws an IOException if a factory is already set, and that
            // exception is logged here; callers guard with socketFactoryInstalled.
            RMISocketFactory.setSocketFactory(new RMISocketFactory() {

                public ServerSocket createServerSocket(int port) throws IOException {
                    return new ServerSocket(port);
                }

                // RMI passes the host and port it is about to dial. Only an exact "host:port"
                // match in proxiedAddresses gets a ProxySocket, so a host written as a name in the
                // URL does not match the same host reached by address.
                public Socket createSocket(String host, int port)
                    throws IOException {
                    String address = host + ":" + port;
                    if (proxiedAddresses.contains(address)) {
                        // The lock on VDBProxy.class serialises proxy socket creation across all
                        // proxies in the JVM.
                        synchronized (VDBProxy.class) {
                            ProxySocket proxy = new ProxySocket(host, port);
                            LOG.trace("Created proxy socket " + proxy);
                            return proxy;
                        }
                    } else {
                        return new Socket(host, port);
                    }
                }
            });
        } catch (IOException e) {
            LOG.error(e);
        }
    }

    /**
     * Returns the host name and the port of a given connection URL.
     */
    private static String getHostAndPortFromURL(String url) {
        // For "//myhost/admin" this returns "myhost:9999". A URL the pattern does not match,
        // including null, gives ":9999" because both parts come back null.
        try {
            // Get the url host and port
            String host = getURLHostname(url);
            String port = getURLPort(url);

            if (host == null) {
                host = "";
            }
            if (port == null) {
                port = DEFAULT_PORT;
            }
            if (LOG.isTraceEnabled()) {
                LOG.trace("getHostAndPortFromURL: host: " + host + " port: " + port);
            }
            return host + ":" + port;
        } catch (Exception e) {
            LOG.warn("getHostAndPortFromURL: Malformed URL", e);
        }
        return "";
    }

    /**
     * Establishes the server connection  
     * @param user the user name 
     * @param password the user password
     * @param serverUrl the url to connect
     * @throws VQLException If it cannot connect
     * @deprecated use {@link #openClientConnection()} 
     */
    @Deprecated
    public void openClientConnection(String user, String password, String serverUrl) throws VQLException {
        // RMISocketFactory accepts a factory only once per JVM, and this flag is static. So only
        // the address of the first connection opened with reuseSockets false is added to
        // proxiedAddresses; connections opened later to other servers get plain sockets.
        if (!reuseSockets && !socketFactoryInstalled) {
            String address = getHostAndPortFromURL(serverUrl);
            proxiedAddresses.add(address);
            installProxySocketFactory();
            socketFactoryInstalled = true;
            LOG.debug("Installed custom socket factory");
        }

        // Update the properties
        if (user != null) {
            this.properties.setProperty("user", user);
        }
        if (password != null) {
            this.properties.setProperty("password", password);
        }
        if (serverUrl != null) {
            this.properties.setProperty("serverUrl", serverUrl);
        }
        openConnection(properties);

    }


    /**
     * Establishes the server connection using the properties set
     * in the construction or modified by the set methods  
     */
    protected void openClientConnection() throws VQLException {

        if (properties == null) {
            throw new VQLException("No values given for create a client connection");
        }
        String serverUrl = properties.getProperty("serverUrl");
        if (!reuseSockets && !socketFactoryInstalled) {
            // Create a new custom socket factory
            String address = getHostAndPortFromURL(serverUrl);
            proxiedAddresses.add(address);
            installProxySocketFactory();
            socketFactoryInstalled = true;
            LOG.debug("Installed custom socket factory");

        }
        openConnection(properties);

    }

    /**
     * Closes the client connection
     */
    public void destroyClientConnection() {
        // The manager and the executor are closed in separate try blocks, so a failure on one
        // still closes the other. The fields keep their values, so the next ensureConnection pings
        // the old executor.
        try {
            if (vdbManager != null) {
                vdbManager.close();
            }
        } catch (RemoteException e) {
            LOG.warn("destroyClientConnection: " + e.getMessage());
        }
        try {
            if (queryExecutor != null) {
                queryExecutor.destroy();
            }
        } catch (RemoteException e) {
            LOG.warn("destroyClientConnection: " + e.getMessage());
        }
    }

    /**
     * Connects to the defined server 
     */
    private void openConnection(Properties properties) throws VQLException {
        if (properties == null) {
            throw new VQLException("No values given for open a connection");
        }

        final String serverUrl = properties.getProperty("serverUrl");
       
        final String urlDatabase = getURLDatabase(serverUrl);

        final String user = properties.getProperty("user");

        // Same once-per-JVM guard as in openClientConnection; after the first install this block
        // is skipped and no new address is added.
        if (!reuseSockets && !socketFactoryInstalled) {
            // Create a new custom socket factory
            String address = getHostAndPortFromURL(serverUrl);
            proxiedAddresses.add(address);
            installProxySocketFactory();
            socketFactoryInstalled = true;
            LOG.debug("Installed custom socket factory");
        }

        // Both references are cleared before connecting, so any failure below leaves queryExecutor
        // null and the next ensureConnection opens a fresh connection instead of pinging.
        this.vdbManager = null;
        this.queryExecutor = null;

        // This is reset before the attempt, so a failed attempt leaves it false; the null executor
        // is what triggers the retry on the next call.
        this.connectionChanged = false;
        int port = Integer.parseInt(DEFAULT_PORT);
        String hostname = null;
        try {
            // Hostname and port are needed only for the SSL registry lookup; the plain path builds
            // its URL from serverUrl directly. Without a port in the URL, 9999 is used.
            if (sslMode != SSL_DISABLED) {
                hostname = getURLHostname(serverUrl);
                String portStr = getURLPort(serverUrl);
                if (portStr != null) {
                    port = Integer.parseInt(portStr);
                }
                if (LOG.isTraceEnabled()) {
                    LOG.trace("using hostname: " + hostname);
                    LOG.trace("using port: " + port);
                }
            }

            if (sslMode != SSL_ENABLED) {
                try {
                    if (LOG.isTraceEnabled()) {
                        LOG.trace("Trying no ssl connection...");
                    }

                    String url = getServerURL(serverUrl);

                    this.vdbManager = (IVDBManager) Naming.lookup(url);
                    if (LOG.isTraceEnabled()) {
                        LOG.trace("Obtained interface");
                    }
                } catch (RemoteException failedNoSSL) {
                    // These two exceptions are taken to mean the endpoint does not answer plain
                    // RMI. In SSL_AUTO mode the lookup is then retried through an SSL registry on
                    // the same host and port; any other RemoteException is rethrown.
                    if ((failedNoSSL instanceof ConnectIOException
                            || failedNoSSL instanceof UnmarshalException)
                            && sslMode == SSL_AUTO) {
                        if (LOG.isTraceEnabled()) {
                            LOG.trace("Trying ssl connection...");
                        }
                        RMIClientSocketFactory clientSocketFactory = null;
                        // With reuseSockets off, SSL sockets to proxied addresses are wrapped in a
                        // ProxySocket too, matching the plain factory from
                        // installProxySocketFactory.
                        if (!reuseSockets) {
                            clientSocketFactory = new RMISocketFactory() {

                                private RMIClientSocketFactory sslFactory = new SslRMIClientSocketFactory();

                                @Override
                                public ServerSocket createServerSocket(int port)
                                    throws IOException {
                                    return new ServerSocket(port);
                                }

                                @Override
                                public Socket createSocket(String host, int port)
                                    throws IOException {
                                    String address = host + ":" + port;
                                    if (proxiedAddresses.contains(address)) {
                                        synchronized (VDBProxy.class) {
                                            ProxySocket proxy = new ProxySocket(sslFactory.createSocket(host, port));
                                            LOG.trace("Created proxy socket over ssl" + proxy);
                                            return proxy;
                                        }
                                    } else {
                                        return sslFactory.createSocket(host, port);
                                    }

                                }
                            };

                        } else {
                            clientSocketFactory = new SslRMIClientSocketFactory();
                        }
                        Registry registry = LocateRegistry.getRegistry(hostname, port, clientSocketFactory);

                        this.vdbManager = (IVDBManager) registry.lookup("VQLServer");
                        if (LOG.isTraceEnabled()) {
                            LOG.trace("Obtained interface");
                        }
                    } else {
                        throw failedNoSSL;
                    }
                }

            } else {
                if (LOG.isTraceEnabled()) {
                    LOG.trace("Trying ssl connection...");
                }
                Registry registry = LocateRegistry.getRegistry(hostname, port, new SslRMIClientSocketFactory());
                this.vdbManager = (IVDBManager) registry.lookup("VQLServer");
                if (LOG.isTraceEnabled()) {
                    LOG.trace("Obtained interface");
                }
            }

            // create connection properties
            Properties connectionProperties = new Properties();

            String password = properties.getProperty("password");
            String userAgent = properties.getProperty("userAgent","");
            String clientIp = properties.getProperty("clientIp","");
            String intermediateClientIp = properties.getProperty("intermediateClientIp","");
            String accessInterface = properties.getProperty("accessInterface","");
            String webServiceName = properties.getProperty("webServiceName","");
            
            // The database is taken only from the URL path; a URL without one sends no database
            // property.
            if (urlDatabase != null) {
            	connectionProperties.setProperty("database",urlDatabase);
            }
            String useKerberos = properties.getProperty("useKerberos", "false");

            if (Boolean.parseBoolean(useKerberos)) {

                // if present use previous cached Kerberos Client Token
                String krbClientToken = properties.getProperty("KRBClientToken");
                if (StringUtils.isEmpty(krbClientToken)) {
                    // collect credentials from the properties
                    krbClientToken = authenticateWithKerberos(properties);
                }

                connectionProperties.setProperty("KRBClientToken", krbClientToken);
                connectionProperties.setProperty("useKerberos", String.valueOf(true));

            } else {	                
                if (user != null) {
                    connectionProperties.setProperty("user", user);
                }
                if (password != null) {
                    connectionProperties.setProperty("password", password);
                }
            }
            if (StringUtils.isNotEmpty(accessInterface)) {
                connectionProperties.setProperty("accessInterface", accessInterface);

            }else{ // if interface is null or empty the type is VDP
                connectionProperties.setProperty("accessInterface",
                        ConnectionConstants.AccessInterfaceType.VDP.getName());
            }

            
            
            if (StringUtils.isNotEmpty(clientIp)) {
                connectionProperties.setProperty("clientIp", clientIp);
            }
            if (StringUtils.isNotEmpty(intermediateClientIp)) {
                connectionProperties.setProperty("intermediateClientIp", intermediateClientIp);
            }
            if (StringUtils.isNotEmpty(webServiceName)) {
                connectionProperties.setProperty("webServiceName", webServiceName);
            }
            if (StringUtils.isNotEmpty(userAgent)) {
                connectionProperties.setProperty("userAgent", userAgent);
            }

            this.queryExecutor = this.vdbManager.open(connectionProperties);

        } catch (NotBoundException e) {
            LOG.warn("openClientConnection: " + e.getMessage(), e);
            throw new VQLException("connection error: " + e.getMessage());
        } catch (MalformedURLException e) {
            LOG.warn("openClientConnection: " + e.getMessage(), e);
            throw new VQLException("connection error: " + e.getMessage());
        } catch (RemoteException e) {

            LOG.warn("openClientConnection: " + e.getMessage(), e);

            // This means that we need to unwrap the exception to remove 
            // some of the exception layers in order to provide meaningful 
            // errors to the user
            if (e.getCause() != null) {
                // A VDBServerException carried as the cause gets the same typed message as one
                // thrown directly, but no error code.
                if (e.getCause() instanceof VDBServerException) {
                    VDBServerException serverException = (VDBServerException) e.getCause();
                    final String errorMsg = getServerExceptionMessage(serverException); 
                    throw new VQLException(errorMsg);
                } else {
                    throw new VQLException("connection error: " + e.getCause().getMessage());
                }
            } else {
                throw new VQLException("connection error: " + e.getMessage());
            }
        } catch (VDBServerException e) {
            // type 0 is an authentication error
            if (e.getType() == 0) {
                // Authentication failures are logged only at debug level; other server errors go
                // to warn with the stack trace.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("User '" + user + "': " + e.getMessage());
                }
            } else {
                LOG.warn("Open client connection: " + e.getMessage(), e);
            }
            int errorCode = getErrorCode(e);
            // We send the error code to the client so it can
            // display a more user friendly message
            final String errorMsg = getServerExceptionMessage(e); 
            throw new VQLException(errorMsg, errorCode);
        }
    }

    // This method resolves the error code when a user tries to connect to one 
    // of the virtual databases
    private static int getErrorCode(VDBServerException e) {
        // On an authentication error, codes 20 to 23 mean database not found, insufficient
        // privileges, user not found and invalid password. Every other case, including a missing
        // subtype or a non-authentication type, is 99.
        int errorCode = 99;
        if (e.getType() == 0) {
            // Switching on a null enum throws NullPointerException, so a missing subtype is
            // handled first.
            if (e.getSubType() == null) {
                errorCode = 99;
            } else {
                switch (e.getSubType()) {
                    case AUTHENTICATION_DATABASE_NOT_FOUND:
                        errorCode = 20;
                        break;
                    case AUTHENTICATION_INSUFFICIENT_PRIVILEGES:
                        errorCode = 21;
                        break;
                    case AUTHENTICATION_USER_NOT_FOUND:
                        errorCode = 22;
                        break;
                    case AUTHENTICATION_INVALID_PASSWORD:
                        errorCode = 23;
                        break;
                    default:
                        errorCode = 99;
                        break;
                }
            }
        } else {
            errorCode = 99;
        }
        return errorCode;
    }
    
    /**
     * Authenticate the user with the Kerberos Authentication Server and return the mutual authentication token
     * @param properties
     * @return Client Token
     * @throws VQLException
     */
    private static String authenticateWithKerberos(Properties properties) throws VQLException {
        if (properties == null) {
            throw new VQLException("No values given to authenticate the user with Kerberos");
        }
        KerberosOptions ko = new KerberosOptions(properties, null);
        String serverPrincipal = properties.getProperty("serverPrincipal");
        // The server principal is required; the client token is requested for it after logging in
        // with the options read from properties.
        if (serverPrincipal == null) {
            throw new VQLException("Kerberos Server Principal not found in the configuration");
        }
        Subject subject = new Subject();

        try {
            KerberosUtil.Authenticate(subject, ko);
            byte[] kerberosToken = KerberosUtil.getClientToken(subject, serverPrincipal);
            // Base64 output is ASCII, so building the String with the platform default charset
            // gives the same text everywhere.
            return new String(Base64.encodeBase64(kerberosToken));
        } catch (PrivilegedActionException e) {
            LOG.error("Error authenticating client with kerberos: ", e);
            throw new VQLException("Error authenticating client with kerberos: " + e.getException().getMessage());
        }
    }

    /**
     * Establishes the connection, if its not already established.
     * @param printer the printer to log the connection steps, may be null
     * @param properties the connection properties
     * @throws VQLException if it can't connect to the specified server.
     */
    private void ensureConnection(Printer printer, Properties properties) throws VQLException {
        String user = properties.getProperty("user", "");
        String serverUrl = properties.getProperty("serverUrl", "");

        // There are three cases. An executor marked as changed is reopened without a ping. An
        // unchanged one is pinged and reopened only if the ping fails. A missing one is opened for
        // the first time.
        if (queryExecutor != null) {
            if (this.connectionChanged) {
                // Connecting to a new server
                if (printer != null) {
                    printer.log("Connection: changed");
                    printer.log("Trying to change connection to '" + user + "@" + serverUrl + "'");
                }
            } else {
                // Checking the current connection
                try {
                    // Any exception from ping, not only RemoteException, counts as a lost
                    // connection.
                    queryExecutor.ping();
                } catch (Exception e) {
                    // Lost connection
                    if (printer != null) {
                        LOG.warn("openConnection:", e);
                        printer.log("Connection: broken");
                        printer.log("Trying to reestablish connection '" + user + "@" + serverUrl + "'");
                    }
                    this.connectionChanged = true;
                }
            }
        } else {
            // Connecting for the first time
            if (printer != null) {
                printer.log("Connection: closed");
                printer.log("Trying to open connection '" + user + "@" + serverUrl + "'");
            }
            this.connectionChanged = true;
        }
        // Establish the connection if needed
        if (this.connectionChanged) {
            openConnection(properties);
        }
    }

    /**
     * Tests the current connection.
     * @throws VQLException if there is a problem with the connection.
     */
    public void test() throws VQLException {
        boolean connected = false;
        try {
            // No executor counts as closed; a ping failure is rethrown with its message only.
            if (this.queryExecutor != null) {
                this.queryExecutor.ping();
                connected = true;
            }
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
        if (!connected) {
            throw new VQLException("Connection closed");
        }
    }

    /**
     * Pings the defined server
     * @param dbURI uri of the server
     * @throws VQLException if there is a problem with the connection.
     */
    public static void ping(String dbURI) throws VQLException {
        Object result = null;
        try {
            getVDBManager(dbURI).ping();
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }

    /**
     * Gets information about a user
     * @param properties Map with the properties fields
     * <lu>
     * <li>dataSourceURL: uri of the server</li>
     * <li>database: Data base name</li>
     * <li>user: name of the user</li>
     * <li>password: password (might be encrypted)</li>
     * <li>encrypted: indicates if the password is encrypted
     * <li>useKerberos: indicates if kerberos should be used
     * <li>kerberosSubject: Subject with the kerberos credentials
     * @return the info about the user
     * @throws VQLException if there is a problem with the connection
     */
    public static UserInfo getUserInfo(Properties properties) throws VQLException {
        Object result = null;
        try {
            String dataSourceURL = properties.getProperty("dataSourceURL");
            String database = properties.getProperty("database");
            IVDBManager vdbManager = getVDBManager(dataSourceURL);

            String urlDatabase = getURLDatabase(dataSourceURL);
            // The database in the URL wins over the "database" property, with "admin" when neither
            // is set, and the caller's properties are changed. For example, "//h:9999/sales" with
            // database "hr" sends "sales".
            properties.setProperty("database", urlDatabase != null ? urlDatabase : (database != null ? database: "admin"));

            return vdbManager.getUserInfo(properties);
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }

    /**
     * Returns the Kerberos Server Principal defined in the server
     * @param dataSourceURL 
     * @return String with the defined server principal or null if the kerberos 
     * is not configured in the server
     * @throws VQLException
     */
    public static String getServerKerberosPrincipal(String dataSourceURL) throws VQLException {
        try {
            IVDBManager vdbManager = getVDBManager(dataSourceURL);

            return vdbManager.getServerKerberosPrincipal();
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }

    /**
     * Gets information about a user
     * @param dbURI uri of the server
     * @param user name of the user
     * @param password password (might be encrypted)
     * @return the info about the user
     * @throws VQLException if there is a problem with the connection
     * @deprecated use {@link #getUserInfo(Properties)}
     */
    @Deprecated
    public static UserInfo getUserInfo(String dbURI, String user, String password) throws VQLException {
        Object result = null;
        try {
            IVDBManager vdbManager = getVDBManager(dbURI);

            String urlDatabase = getURLDatabase(dbURI); 
            return vdbManager.getUserInfo(user, password, urlDatabase != null ? urlDatabase : "admin");
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }

    /**
     * Gets a representation of the IVDBManager to connect in the server
     * @param dataSourceURL uri of the server
     * @return the manager
     * @throws MalformedURLException
     * @throws RemoteException
     * @throws NotBoundException
     */
    private static IVDBManager getVDBManager(String dataSourceURL) throws MalformedURLException, RemoteException, NotBoundException {
        IVDBManager vdbManager = null;
        String url = getServerURL(dataSourceURL);
        boolean tryToUseSSL = false;
        try {
            // Only ConnectIOException and UnmarshalException lead to the SSL retry, which never
            // uses proxy sockets; other RemoteExceptions propagate.
            vdbManager = (IVDBManager) Naming.lookup(url);
        } catch (ConnectIOException e) {
            tryToUseSSL = true;
            if (LOG.isTraceEnabled()) {
                LOG.trace("Remote object not found.", e);
            }

        } catch (UnmarshalException e) {
            tryToUseSSL = true;
            if (LOG.isTraceEnabled()) {
                LOG.trace("Remote object not found.", e);
            }
        }
        if (vdbManager == null && tryToUseSSL) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("Trying ssl connection...");
            }
            String hostname = getURLHostname(dataSourceURL);
            String portStr = getURLPort(dataSourceURL);
            if (portStr == null) {
                portStr = DEFAULT_PORT;
            }
            RMIClientSocketFactory clientSocketFactory = new SslRMIClientSocketFactory();
            Registry registry = LocateRegistry.getRegistry(hostname, Integer.parseInt(portStr), clientSocketFactory);
            vdbManager = (IVDBManager) registry.lookup("VQLServer");
        }
        return vdbManager;
    }

    /**
     * Returns the database roles
     * @param properties Map with the properties fields
     * <lu>
     * <li>dataSourceURL: uri of the server</li>
     * <li>database: Data base name</li>
     * <li>user: name of the user</li>
     * <li>password: password (might be encrypted)</li>
     * <li>encrypted: indicates if the password is encrypted
     * <li>useKerberos: indicates if kerberos should be used
     * <li>kerberosSubject: Subject with the kerberos credentials
     * @return the info about the user
     * @throws VQLException if there is a problem with the connection
     */
    public static DatabaseRoles getDatabaseRoles(Properties properties) throws VQLException {
        Object result = null;
        try {
            String dataSourceURL = properties.getProperty("dataSourceURL");
            String database = properties.getProperty("database");            
            IVDBManager vdbManager = getVDBManager(dataSourceURL);

            String urlDatabase = getURLDatabase(dataSourceURL);
            properties.setProperty("database", urlDatabase != null ? urlDatabase : (database != null ? database : "admin"));
            return vdbManager.getDatabaseRoles(properties);
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }

    /**
     * Gets information about the roles of a user in a data base
     * @param dbURI uri of the server
     * @param user name of the user
     * @param password password (might be encrypted)
     * @return the info including the roles
     * @throws VQLException if there is a problem with the connection
     * @deprecated use {@link #getDatabaseRoles(Properties)} instead 
     */
    @Deprecated
    public static DatabaseRoles getDatabaseRoles(String dbURI, String user, String password) throws VQLException {
        Object result = null;
        try {
            IVDBManager vdbManager = getVDBManager(dbURI);

            String urlDatabase = getURLDatabase(dbURI);
            return vdbManager.getDatabaseRoles(user, password, urlDatabase != null ? urlDatabase : "admin"); 
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }

    /**
     * Gets the name of the user
     * @return the name
    */
    public String getUserName() {
        return properties.getProperty("user", "");
    }

    /**
     * Sets the name of the user
     * @param user name of the user
     */
    public void setUserName(String user) {
        // The connection is marked changed even when a null value is ignored, so the next call
        // reopens it without pinging. The password and URL setters behave the same way.
        this.connectionChanged = true;
        if (user != null) {
            this.properties.setProperty("user", user);
        }
    }

    /**
     * Gets the use password
     * @return the password
     */   
    public String getUserPwd() {
        return this.properties.getProperty("password", "");
    }

    /**
     * Sets the use password
     * @param password the user password
     */
    public void setUserPwd(String password) {
        this.connectionChanged = true;
        if (password != null) {
            this.properties.setProperty("password", password);
        }
    }

    /**
     * Gets the URL of the server
     * @return the URL
     */
    public String getDbURI() {
        return this.properties.getProperty("serverUrl", "");
    }

    /**
     * Sets the URL of the server
     * @param dbURI the url
     */
    public void setDbURI(String dbURI) {
        this.connectionChanged = true;
        if (dbURI != null) {
            this.properties.setProperty("serverUrl", dbURI);
        }
    }

    /**
     * Get the configured query timeout
     * @return the query timeout
     */
    public long getQueryTimeout() {
    	try {
    		// The value is parsed on every call, so edits to the shared Properties object are
    		// seen; an unparsable value falls back to 0.
    		long t = Long.parseLong(this.properties.getProperty("queryTimeout"));
    		return t;
        } catch (NumberFormatException e) {
            return DEFAULT_QUERY_TIMEOUT;
        }
    }
    
    /**
     * Set the QueryTimeout value to the given 
     */
    public void setQueryTimeout(long queryTimeout) {
        this.properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
    }

    /**
     * Get the ChunkTimeout configured
     * @return timeout
     */
    public long getChunkTimeout() {
    	try {
    		long t = Long.parseLong(this.properties.getProperty("chunkTimeout"));
    		return t;
        } catch (NumberFormatException e) {
            return DEFAULT_CHUNK_TIMEOUT;
        }
    }
    
    /**
     * Set the chunkTimeout value to the given 
     */
    public void setChunkTimeout(long chunkTimeout) {
        this.properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
    }

    /**
     * Get the configured ChunkSize
     * @return chunk sizes
     */
    public long getChunkSize() {

        try {
            return Long.parseLong(this.properties.getProperty("chunkSize"));
         } catch (NumberFormatException e) {
            return DEFAULT_CHUNK_SIZE;
        }
   }
    
    /**
     * Sets the chunk size
     */
    public void setChunkSize(long chunkSize) {
        this.properties.setProperty("chunkSize", String.valueOf(chunkSize));
    }


    public void setParameter(String id, String param) throws Exception {
        // These helpers pass no printer, so connection steps are not logged. A failed open shows
        // up as the VQLException from openConnection or as RuntimeException "Connection error".
        ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        this.queryExecutor.setParameter(id, param);
    }
    
    /**
     * 
     * @param parameters
     * @throws Exception
     */
    public void setParameters(Map<String, String> parameters) throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        this.queryExecutor.setParameters(parameters);
    }

    /**
     * 
     * @throws Exception
     */
    public Map<String, String> getConfiguration() throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getConfiguration();
    }
    
    /**
     * 
     * @param parameters
     * @throws Exception
     */
    public void setConfiguration(Map<String, String> parameters) throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        this.queryExecutor.setConfiguration(parameters);
        // After a configuration change the connection is marked changed, so the next call reopens
        // it instead of pinging; setParameter does not do this.
        this.connectionChanged = true;
    }

    /**
     * 
     * @param id
     * @throws Exception
     */
    public void removeParameter(String id) throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        this.queryExecutor.removeParameter(id);
        // Removing parameters likewise forces a reopen on the next call.
        this.connectionChanged = true;
    }

    /**
     * 
     * @param ids
     * @throws Exception
     */
    public void removeParameters(List<String> ids) throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        this.queryExecutor.removeParameters(ids);
        this.connectionChanged = true;
    }

    /**
     * 
     * @param id
     * @return
     * @throws Exception
     */
    public String getParameter(String id) throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getParameter(id);
    }

    /**
     * 
     * @param ids
     * @return
     * @throws Exception
     */
    public Map<String, String> getParameter(List<String> ids) throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getParameter(ids);
    }

    /**
     * 
     * @param ids
     * @return
     * @throws Exception
     */
    public Map<String, String> getOptionalParameter(List<String> ids) throws Exception {
        this.ensureConnection(null, properties);
        if (this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getOptionalParameter(ids);
    }
    
    /**
     * 
     * @return
     * @throws Exception
     * 
     * @deprecated use {@link #getProgressInfo()}
     */
    @Deprecated
    public State getState() throws Exception {
        if (this.queryExecutor != null) {
            return this.queryExecutor.getCurrentState();
        } else {
            // Without an executor the state is UNKNOWN rather than an exception.
            return State.UNKNOWN;
        }
    }
    
    /**
     * Get the progress information of the statement
     * description.
     * @return The current progress information of this statement
     */
    public ProgressInfo getProgressInfo() throws Exception {
        if (this.queryExecutor != null) {
            return this.queryExecutor.getProgressInfo();
        } else {
            return new ProgressInfo(State.UNKNOWN);
        }
    }
    
    public State getProgressInfoState() throws Exception {
        if (this.queryExecutor != null) {
            return this.queryExecutor.getProgressInfo().getState();
        } else {
            return State.UNKNOWN;
        }
    }

    // Builds the RMI address of the server from the connection URL
    public static String getServerURL(String aURL) {

        try {
            // Uri example:
            // 1) //myhost:9999/admin
            if (LOG.isDebugEnabled()) {
                LOG.debug("getDatabaseFromURL - url: " + aURL);
            }

            final Matcher m = URL_PATTERN.matcher(aURL);

            if (m.matches()) {

                final String host = m.group(1);
                final String port = m.group(2);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("getDatabaseFromURL - host: " + host);
                    LOG.debug("getDatabaseFromURL - port: " + (port != null ? port : "<none>"));
                }

                StringBuilder sb = new StringBuilder();
                sb.append("//");
                sb.append(host);
                // Group 2 still holds its colon and is appended as is, so "//myhost:9999/admin"
                // becomes "//myhost:9999/VQLServer". The database part is dropped.
                if (port != null) {
                    sb.append(port);
                }

                sb.append("/");
                sb.append("VQLServer");

                if (LOG.isDebugEnabled()) {
                    LOG.debug("getServerURI - server url:" + sb);
                }
                return sb.toString();
            } else {
                LOG.warn("getDatabaseFromURL: Malformed URL");
            }
        } catch (Exception e) {
            LOG.warn("getServerURI: Malformed URL", e);
        }
        // A URL the pattern does not match, or null, is returned unchanged.
        return aURL;

    }

    public static final String getURLDatabase(String url) {
        String database = null;
        try {
            // Uri example:
            // 1) //myhost:9999/admin

            if (LOG.isDebugEnabled()) {
                LOG.debug("getURLDatabase - url: " + url);
            }

            final Matcher m = URL_PATTERN.matcher(url);

            if (m.matches()) {

                final String host = m.group(1);
                final String port = m.group(2);
                database = m.group(3);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("getURLDatabase - host: " + host);
                    LOG.debug("getURLDatabase - port: " + (port != null ? port : "<none>"));
                    LOG.debug("getURLDatabase - database: " + (database != null ? database : "<none>"));
                }
            } else {
                LOG.warn("getURLDatabase: Malformed URL");
            }
        } catch (Exception e) {
            LOG.warn("getURLDatabase: Malformed URL", e);
            database = null;
        }
        return database;
    }

    private static final String getURLHostname(String url) {
        String host = null;
        try {
            // Uri example:
            // 1) //myhost:9999/admin

            if (LOG.isDebugEnabled()) {
                LOG.debug("getURLHostname - url: " + url);
            }

            final Matcher m = URL_PATTERN.matcher(url);

            if (m.matches()) {

                host = m.group(1);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("getURLHostname - host: " + host);
                }
            } else {
                LOG.warn("getURLHostname: Malformed URL");
            }
        } catch (Exception e) {
            LOG.warn("getURLHostname: Malformed URL", e);
            host = null;
        }
        return host;
    }

    private static final String getURLPort(String url) {
        String port = null;
        try {
            // Uri example:
            // 1) //myhost:9999/admin

            if (LOG.isDebugEnabled()) {
                LOG.debug("getURLPort - url: " + url);
            }

            final Matcher m = URL_PATTERN.matcher(url);

            if (m.matches()) {

                port = m.group(2);
                if (port != null) {
                    // This drops the colon kept by group 2, so ":9999" becomes "9999".
                    port = port.substring(1);
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("getURLPort - port: " + (port != null ? port : "<none>"));
                }
            } else {
                LOG.warn("getURLPort: Malformed URL");
            }
        } catch (Exception e) {
            LOG.warn("getURLPort: Malformed URL", e);
            port = null;
        }
        return port;
    }
      
    /**
     * The prefix follows the server error type: 0 authentication, 1 license, 2 connection, and
     * anything else internal.
     */
    private static String getServerExceptionMessage(VDBServerException e) {
        String errorTypeMsg = "";
        switch (e.getType()) {
            case 0:
                errorTypeMsg = "authentication error: ";
                break;
            case 1:
                errorTypeMsg = "license error: ";
                break;
            case 2:
                errorTypeMsg = "connection error: ";
                break;
            default:
                errorTypeMsg = "internal error: ";
                break;
        }
        return errorTypeMsg + e.getMessage();
    }

    public enum State {
        READY,
        SAFE_SHUTDOWN_QUEUED,
        SINGLE_USER_MODE_QUEUED,
        CONCURRENT_LIMIT_QUEUED,
        WAITING_FOR_QUERIES,
        RUNNING,
        UNKNOWN,
        INPROGRESS
    }
}
