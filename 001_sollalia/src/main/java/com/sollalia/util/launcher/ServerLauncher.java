/*
 * Starts an RMI server process and keeps it reachable for remote calls, JMX management and a
 * socket-based shutdown request. boot sets RMI system properties, then runs getValues, setup,
 * registerDataSource, configureServer, registerAuditDataSource and startServer in that order;
 * subclasses supply the abstract hooks and the static serverName, image names and
 * serverPrefixParameter. registerServer(server, authenticator) binds the remote object into an
 * existing registry or creates one, picking SSL or host-bound socket factories, then initialises
 * MBeansManager. Every configuration key is built by getServerProperty from the shared prefix, and
 * setup installs a JVM-wide RMISocketFactory that exportObject later reads back and adjusts.
 */
package com.sollalia.util.launcher;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.util.denodoplatform.vo.UpdateVO;
import com.sollalia.util.errorprinter.DialogErrorPrinter;
import com.sollalia.util.exceptions.InternalErrorException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.management.MBeansManager;
import com.sollalia.util.management.ProductInfo;
import com.sollalia.util.security.SollaliaRMISocketFactory;
import com.sollalia.util.security.SollaliaServerRMISocketFactory;
import com.sollalia.util.security.SollaliaSslRMIServerSocketFactory;
import com.sollalia.util.security.SSLStoreTester;
import com.sollalia.util.security.SSLSystemPropertiesLoader;
import com.sollalia.util.shutdown.ShutdownAction;
import com.sollalia.util.shutdown.ShutdownHandler;
import com.sollalia.util.sql.ComplexDataSource;
import com.sollalia.util.sql.DataSourceLocator;
import com.sollalia.util.system.OSUtil;

import java.awt.GraphicsEnvironment;
import java.awt.TrayIcon;
import java.io.IOException;
import java.net.BindException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import javax.management.remote.JMXAuthenticator;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.sql.DataSource;

public abstract class ServerLauncher<A extends Remote> {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ServerLauncher.class.getName());

    private static final SollaliaLog serverStartLog = SollaliaLogger.getSollaliaLogger("server.start");

    private static final SollaliaLog serverStopLog = SollaliaLogger.getSollaliaLogger("server.stop");

    private static final String UNEXPECTED_ERROR_MSG = "Unexpected error.\n";

    private static final int DEFAULT_REGISTRY_PORT = 2099;

    final static int DEFAULT_SHUTDOWN_PORT = 2100;

    private static final String REMOTE_URL_PARAMETER = "url";

    static final String REGISTRY_URL_PARAMETER = "registryURL";

    private static final String RESTRICTED_REGISTRY_URL = "registryURL.restricted";

    private static final String REGISTRY_PORT_PARAMETER = "registryPort";

    private static final String SHUTDOWN_PORT_PARAMETER = "shutdownPort";

    private static final String RUNTIME_REGISTRY_PORT_PARAMETER = "runtimeRegistryPort";

    final static String RUNTIME_SHUTDOWN_PORT_PARAMETER = "runtimeShutdownPort";

    private final static String FACTORY_PORT_PARAMETER = "factoryPort";

    private static final String ICON_ROUTE = "iconRoute";

    /**
     * Initialised by calling the abstract getDataSourceNameParameter while the superclass
     * constructor runs, before any subclass field initialisers, so an implementation must not read
     * its own instance fields.
     */
    protected final String dataSourceNameParameter = this.getDataSourceNameParameter();

    protected static String serverName;

    protected static String serverStartupImage;

    protected static String serverShutdownImage;

    protected static String serverPrefixParameter;

    private static final String WINDOWS_SERVICE = "WINDOWS_SERVICE";

    private static final String UNKNOWN = "unknown";

    private static boolean isWindowsService = false;
    
    // configured port used by the RMI socket factories created by the server
    private int nonRandomPort = 0;

    private static boolean sslEnabled = false;


    static {
        // Logger levels and SSL settings are fixed once per JVM here, before any launcher instance
        // exists; sslEnabled is read and then the server and client SSL system properties are
        // loaded.
        SollaliaLogger.existsLog("");
        SollaliaLogger.setLogLevel("server.start", "INFO");
        SollaliaLogger.setLogLevel("server.stop", "INFO");

        // run headless on non-Windows systems
        if (!OSUtil.IS_WINDOWS) {
            System.setProperty("java.awt.headless", "true");
        }

        // Only the exact value "true" of -DWINDOWS_SERVICE, in any case, counts; boot uses this
        // flag to suppress the error dialog.
        isWindowsService = "true".equalsIgnoreCase(System.getProperty(WINDOWS_SERVICE));
        sslEnabled = SSLSystemPropertiesLoader.isServerSSLEnabled();

        SSLSystemPropertiesLoader.loadServerProperties();
        SSLSystemPropertiesLoader.loadClientProperties();

    }

    protected CommonUtilManager commonUtilManager;

    public ServerLauncher(final CommonUtilManager commonUtilManager) {
        this.commonUtilManager = commonUtilManager;
    }

    /**
     * Registers the metadata data source under the name from getDataSourceNameParameter; a null
     * from initializeDataSource is logged as fatal but does not stop startup.
     */
    public void registerDataSource() {

        DataSource ds = this.initializeDataSource();

        if (ds != null) {
            DataSourceLocator.addDataSource(this.dataSourceNameParameter, ds);
            if (log.isDebugEnabled()) {
                log.debug("Registered Datasource for Metadata");
            }
        } else {
            log.fatal("No Datasource was registered for Metadata");
        }
    }

    /**
     * Registers the audit data source under the fixed name "AuditDataSourceName"; with the default
     * hooks this is a second ComplexDataSource, because initializeAuditDataSource calls
     * initializeDataSource again. A null result is only logged at debug level.
     */
    public void registerAuditDataSource() {
        final DataSource ds = this.initializeAuditDataSource();
        if (ds != null) {
            DataSourceLocator.addDataSource("AuditDataSourceName", ds);
            if (log.isDebugEnabled()) {
                log.debug("Registered Datasource for Auditing");
            }
        } else {
            if (log.isDebugEnabled()) {
                log.debug("No Datasource was registered for auditing");
            }
        }
    }

    /**
     * Final step of boot: it runs the subclass registerServer(args), records the registry and
     * shutdown ports in the runtime keys, and starts the shutdown listener. Exceptions other than
     * the two caught here propagate to boot.
     */
    public void startServer(final String[] args, final Tray tray)
            throws RemoteException, AlreadyBoundException, InternalErrorException {

        String shutdownInternalError = null;

        try {

            // Startup Server (Register and launch it)
            this.registerServer(args);

            // Ready to start
            if (tray != null) {
                tray.displayMessage(serverName + " is online",
                        serverName + " started successfully", TrayIcon.MessageType.INFO);
            }

            // Records the configured registry port, which defaults to 2099, under
            // runtimeRegistryPort so it can be read back at runtime.
            final int registryPort = getRegistryPort();

            // Store runtime port of registry
            ConfigurationParametersManager.setIntParameter(this.getServerProperty(RUNTIME_REGISTRY_PORT_PARAMETER),
                    registryPort);

            // Wait for commands
            final int shutdownPort = ConfigurationParametersManager.getIntParameter(this
                    .getServerProperty(SHUTDOWN_PORT_PARAMETER), DEFAULT_SHUTDOWN_PORT);

            // Store runtime port of shutdown socket
            ConfigurationParametersManager.setIntParameter(this.getServerProperty(RUNTIME_SHUTDOWN_PORT_PARAMETER),
                    shutdownPort);

            // The only shutdown action logs the system info and ends the JVM with status 0, so a
            // shutdown request stops the whole process rather than just the RMI export.
            final ShutdownHandler shutdownHandler = new ShutdownHandler();
            shutdownHandler.addShutdownAction(new ShutdownAction() {

                @Override
                public boolean execute() {
                    ServerLauncher.serverStopLog.info("Stopping {}", getSystemInfo());
                    System.exit(0);
                    return true;
                }

            });
            // With a restricted host the shutdown listener is given that host as well as the port;
            // getHostRestricted can throw MissingConfigurationParameterException, which is caught
            // below.
            if (this.isHostRestricted()) {
                shutdownHandler.start(this.getHostRestricted(), shutdownPort);
            } else {
                shutdownHandler.start(shutdownPort);
            }

        } catch (MalformedURLException | MissingConfigurationParameterException e) {
            log.fatal("ExporterServer.: MalformedURLException: " + e.getMessage(), e);
            shutdownInternalError = "MalformedURLException";
        } finally {
            final String strLog;
            if (shutdownInternalError != null) {
                strLog = ": " + shutdownInternalError;
            } else {
                strLog = "";
            }
            shutdownInternalError = "Unexpected SHUTDOWN" + strLog + '.';
        }
    }

    /**
     * Binds the server and starts JMX. The "url" parameter is mandatory, and its absence becomes
     * an IllegalArgumentException outside the RemoteException wrapping. Any Throwable from the
     * inner block, including AlreadyBoundException from exportObject and parse errors in
     * startMBean, is rethrown as a RemoteException.
     */
    protected void registerServer(final A server, final JMXAuthenticator jmxAuthenticator)
            throws AlreadyBoundException, RemoteException, MalformedURLException {

        // Get name of the Server to bind
        String serverBinding = "";

        try {
            serverBinding = ConfigurationParametersManager
                    .getParameter(this.getServerProperty(REMOTE_URL_PARAMETER));
        } catch (MissingConfigurationParameterException e) {
            throw new IllegalArgumentException("Undefined configuration parameter '"
                    + this.getServerProperty(REMOTE_URL_PARAMETER) + "'");
        }

        // Get the Port if it is defined
        final int registryDefaultPort = this.getRegistryPort();

        try {
            // The restricted host takes precedence over the registry URL
            final String registryMachineURL;
            if (this.isHostRestricted()) {
                registryMachineURL = this.getHostRestricted();
            } else {
                registryMachineURL = this.getRegistryURL();
            }

            if (log.isDebugEnabled()) {
                log.debug("Looking for register:" + registryMachineURL + ':' + registryDefaultPort);
            }

            // Both factories stay null when SSL is off and no host is restricted, so the registry
            // and export use the default RMI sockets.
            SslRMIClientSocketFactory clientSocketFactory = null;
            RMIServerSocketFactory serverSocketFactory = null;

            if (sslEnabled) {
                // The stores are checked before any SSL factory is built, so a bad keystore
                // configuration fails here and is wrapped as a RemoteException.
                SSLStoreTester.testSSLConfiguration();
                clientSocketFactory = new SslRMIClientSocketFactory();

                final String bindAddress;
                if (this.isHostRestricted()) {
                    bindAddress = this.getHostRestricted();
                } else {
                    bindAddress = null;
                }

                // nonRandomPort is 0 unless setup read a factoryPort value.
                serverSocketFactory = new SollaliaSslRMIServerSocketFactory(bindAddress, this.nonRandomPort);

            } else if (this.isHostRestricted()) {
                serverSocketFactory = new SollaliaServerRMISocketFactory(false, registryMachineURL, this.nonRandomPort);
            }

            final Registry registry = this.exportObject(registryMachineURL, registryDefaultPort, serverBinding,
                    serverSocketFactory, clientSocketFactory, server);

            if (log.isInfoEnabled()) {
                log.info("Server started on '" + registryMachineURL + ":" + registryDefaultPort + "/"
                        + serverBinding + "'");
            }

            if (log.isDebugEnabled()) {
                log.debug("Registry information ... " + registry);
            }

            // JMX name combines host, port and binding, e.g. host "srv1", port 2099, binding
            // "admin" gives "//srv1:2099/admin".
            final String name = "//" + registryMachineURL + ":" + registryDefaultPort + "/" + serverBinding;

            // Only the SSL path passes the registry and client factory to MBeansManager; otherwise
            // it gets only the server factory, which may be null.
            if (sslEnabled) {
                this.startMBean(name, registry, clientSocketFactory, serverSocketFactory, jmxAuthenticator);

            } else {
                this.startMBean(name, serverSocketFactory, jmxAuthenticator);
            }

        } catch (MissingConfigurationParameterException e) {

            // Fall back to binding the server through Naming
            if (log.isInfoEnabled()) {
                log.info("Starting Server ... '" + serverBinding + "'");
            }

            Naming.bind(serverBinding, server);

        } catch (Throwable e) {
            // Just re-throw the Exception
            throw new RemoteException(e.getLocalizedMessage(), e);
        }

        log.info("Server is ready.");

        // And now it's ready to start
        System.out.println(serverName + " is working ...");

    }

    /**
     * Must run before startServer because exportObject casts the factory installed here. A missing
     * factoryPort only logs a warning and leaves the port at 0.
     */
    public void setup() {
        try {
            this.nonRandomPort = ConfigurationParametersManager.getIntParameter(this.getServerProperty(FACTORY_PORT_PARAMETER));
        } catch (final MissingConfigurationParameterException e) {
            log.warn(e);
        }

        String bindAddress = null;
        if (this.isHostRestricted()) {
            // When a restricted host is set, the global factory binds to the registryURL value;
            // otherwise bindAddress stays null.
            bindAddress = this.getRegistryURL();
        }

        try {
            // RMISocketFactory.setSocketFactory may be called only once per JVM and throws
            // IOException afterwards, so a second call to setup logs an error and keeps the first
            // factory.
            RMISocketFactory.setSocketFactory(new SollaliaServerRMISocketFactory(sslEnabled, bindAddress,
                    this.nonRandomPort));
        } catch (final IOException e) {
            log.error(e);
        }
    }

    private void startMBean(final String name, final RMIServerSocketFactory serverSocketFactory,
            final JMXAuthenticator jmxAuthenticator) {
        this.startMBean(name, null, null, serverSocketFactory, jmxAuthenticator);
    }

    /**
     * Builds one ProductInfo from getInfoValues: index 0 is kept as text and indexes 1 to 4 are
     * parsed as ints. Fewer than five values or a non-numeric one throws, and registerServer wraps
     * that as a RemoteException.
     */
    private void startMBean(final String mbeanname, final Registry registry,
            final RMIClientSocketFactory clientSocketFactory, final RMIServerSocketFactory serverSocketFactory,
            final JMXAuthenticator jmxAuthenticator) {

        // Create and populate ProductInfo
        final String[] values = this.commonUtilManager.getInfoValues();
        final Collection<ProductInfo> collection = new LinkedList<ProductInfo>();
        collection.add(new ProductInfo(values[0], Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer
                .parseInt(values[3]), Integer.parseInt(values[4])));

        // The authenticator is set before init so that the initialised MBean server can use it; it
        // may be null.
        MBeansManager.getInstance().setJmxAuthenticator(jmxAuthenticator);

        if (registry != null) {
            MBeansManager.getInstance().init(mbeanname, collection, registry, clientSocketFactory, serverSocketFactory);
        } else {
            MBeansManager.getInstance().init(mbeanname, collection, serverSocketFactory);
        }

    }

    public int getRegistryPort() {
        return ConfigurationParametersManager.getIntParameter(this.getServerProperty(REGISTRY_PORT_PARAMETER),
                DEFAULT_REGISTRY_PORT);
    }

    public String getRegistryURL() {
        return ConfigurationParametersManager.getParameter(this.getServerProperty(REGISTRY_URL_PARAMETER), null);
    }

    /**
     * A blank or whitespace-only restricted value counts as not restricted, so callers that check
     * this first never reach getHostRestricted with a blank value.
     */
    public boolean isHostRestricted() {
        return StringUtils.isNotBlank(ConfigurationParametersManager.getParameter(this
                .getServerProperty(RESTRICTED_REGISTRY_URL), null));
    }

    /**
     * Throws when the key is absent, so callers call isHostRestricted first.
     */
    public String getHostRestricted() throws MissingConfigurationParameterException {
        return ConfigurationParametersManager.getParameter(this.getServerProperty(RESTRICTED_REGISTRY_URL));
    }

    /**
     * Entry point for a launcher process. Whenever the try block returns or throws, the finally
     * block prints a message and exits with -1, so the process stays up only while startServer has
     * not returned.
     */
    public void boot(final String[] args) {

        if (serverStartLog.isInfoEnabled()) {
            serverStartLog.info("Starting {}", getSystemInfo());
            if (sslEnabled) {
                serverStartLog.info("TLS is enabled on incoming connections");
            } else {
                serverStartLog.info("TLS is disabled on incoming connections");
            }
        }

        // The process exits with -1 before any logging setup or tray work if the home directory is
        // not writable.
        if (!SollaliaPlatformUtil.checkWritePrivilegesOnSollaliaHome(serverName,
                SollaliaPlatformUtil.SollaliaHomeVariable.SOLLALIA_HOME, true)) {
            System.exit(-1);
        }

        // We will check the exception to add the information to the Tray Icon
        String message = null;
        Tray tray = null;

        // To launch an icon in the system tray, we need to check the flag. If it is TRUE
        // we will launch it, in other case, nothing will happen.
        final String trayIconFlag = System.getProperty("createTrayIcon");
        // The tray is created only for -DcreateTrayIcon=true, trimmed and compared ignoring case;
        // createSystemTray returns null on any failure, and every later tray use is null-checked.
        if (trayIconFlag != null) {
            if ("true".equalsIgnoreCase(trayIconFlag.trim())) {
                // We wrap the tray icon creation in a try/catch clause, so if we have problem creating the icon, we
                // simply log the warning and continue...
                tray = ServerLauncher.createSystemTray();
            }
        }

        try {

            // Ready to start
            if (tray != null) {
                tray.displayMessage("Starting " + serverName, serverName + " is starting, please wait...",
                        TrayIcon.MessageType.INFO);
            }

            String serverHost;
            if (this.isHostRestricted()) {
                serverHost = this.getHostRestricted();
            } else {
                serverHost = this.getRegistryURL();
            }

            if (serverHost != null && !"localhost".equalsIgnoreCase(serverHost) && !"127.0.0.1".equals(serverHost)) {
                System.setProperty("java.rmi.server.hostname", serverHost);
            }

            // We only want to load classes from the codebase
            System.setProperty("java.rmi.server.useCodebaseOnly", "true");

            // Generate random RMI object IDs
            System.setProperty("java.rmi.server.randomIDs", "true");

            // Get values from the configuration
            this.getValues();

            // Check and setup RMI
            this.setup();

            // Initialise the Datasource
            this.registerDataSource();

            // Configure the server (if necessary)
            this.configureServer(args, tray);

            // Initialize the Audit framework
            this.registerAuditDataSource();

            // Register the server
            this.startServer(args, tray);

        } catch (final ServerLauncherException sle) {
            message = sle.getMessage();

            // Log is necessary to show in the console
            log.error("{} license error: {}", serverName, message);

        } catch (final RemoteException re) {
            log.error(serverName + ": RemoteException: " + re.getMessage(), re);

            // A port clash reaches here as a RemoteException whose detail is a BindException, for
            // example from createRegistry on a port that is in use, and gets a specific message.
            if (re.detail instanceof BindException) {
                message = serverName + " could not be started: port already in use";
            } else {
                message = UNEXPECTED_ERROR_MSG + re.getMessage();
            }

        } catch (final AlreadyBoundException abe) {
            log.fatal("AlreadyBoundException: error registering the server");
            message = UNEXPECTED_ERROR_MSG + "Error registering the server - " + abe.getMessage();

        } catch (final InternalErrorException iee) {
            boolean logError = true;

            // For SQL failures the deepest cause is shown instead of the wrapper. E.g.
            // SQLException, then cause A, then cause B with no cause: the loop moves from A to B,
            // sets cause to B, and ends with ex null. The loop also stops on a cause that refers
            // to itself.
            final Exception eEx = iee.getEncapsulatedException();
            if (eEx instanceof SQLException) {
                // Look for the root cause of the SQL error
                Throwable ex = eEx.getCause();
                Throwable cause = null;
                while (ex != null && !ex.equals(ex.getCause())) {
                    if (ex.getCause() == null) {
                        cause = ex;
                    }
                    ex = ex.getCause();
                }
                logError = false;
                // If the SQLException has no cause, both cause and ex are null, so the message
                // falls back to iee.getMessage().
                message = serverName + " could not be started:\n" + (cause == null ? iee.getMessage() : cause.getMessage());
                log.error(message, cause != null ? cause : ex);
            }

            if (logError) {
                message = UNEXPECTED_ERROR_MSG + iee.getMessage();
                log.error("Scheduler Server: Internal Error: " + iee.getMessage(), iee);
            }

        } catch (final Exception e) {
            log.error(serverName + ": Unexpected Shutdown: " + e.getMessage(), e);
            message = UNEXPECTED_ERROR_MSG + e.getMessage();

        } catch (final OutOfMemoryError oome) {
            log.fatal(serverName + ": OutOfMemoryError: " + oome.getMessage(), oome);
            message = UNEXPECTED_ERROR_MSG + "OutOfMemory.";

        } catch (final Throwable t) {
            log.fatal(serverName + ": Application Error: Unexpected shutdown: " + t.getMessage(), t);
            message = UNEXPECTED_ERROR_MSG + t.getMessage();

        } finally {
            // A normal return from startServer also lands here with a null message, so it too is
            // reported as "Unexpected error." and exits with -1.
            if (message == null) {
                message = "Unexpected error.";
            }

            // Always display the message
            System.err.println(message);

            // Only display the GUI when not running as a Windows service and when it is not headless
            if (!isWindowsService && !GraphicsEnvironment.isHeadless()) {
                new DialogErrorPrinter(serverName, "Accept").printMessage(message);
            }

            // Exit with error
            System.exit(-1);
        }
    }

    /**
     * Tries an existing registry first. LocateRegistry.getRegistry only builds a stub, so the
     * first contact is registry.bind; a RemoteException there, such as no listener on the port,
     * leads to creating a registry on the same port with the given factories.
     * AlreadyBoundException from the first bind propagates.
     */
    private Registry exportObject(final String serverHost, final int port, final String name,
            final RMIServerSocketFactory serverSocketFactory, final RMIClientSocketFactory clientSocketFactory,
            final A server) throws AlreadyBoundException, RemoteException {

        Registry registry;
        try {
            final RMISocketFactory socketFactory = RMISocketFactory.getSocketFactory();
            // Try to get an existing registry
            if (sslEnabled) {
                registry = LocateRegistry.getRegistry(serverHost, port, clientSocketFactory);
                // Adjusts the global factory installed by setup to match sslEnabled, since the
                // global factory was built before this method chose the per-registry factories.
                if (socketFactory instanceof SollaliaRMISocketFactory) {
                    ((SollaliaRMISocketFactory) socketFactory).setSsl(true, true, new HashSet<String>());
                }
            } else {
                registry = LocateRegistry.getRegistry(serverHost, port);
                if (socketFactory instanceof SollaliaRMISocketFactory) {
                    ((SollaliaRMISocketFactory) socketFactory).setSsl(false, true, new HashSet<String>());
                }
            }

            if (this.isHostRestricted()) {
                if (socketFactory instanceof SollaliaRMISocketFactory) {
                    ((SollaliaRMISocketFactory) socketFactory).setHostName(serverHost);
                }
            }

            log.info("Starting Server: " + serverHost + ":" + port);

            registry.bind(name, server);

        } catch (final RemoteException re) {

            // Creating the Registry in this Port
            log.info("Creating register on port " + port);
            // createRegistry takes only the port; any interface restriction comes from
            // serverSocketFactory, which may be null.
            registry = LocateRegistry.createRegistry(port, clientSocketFactory, serverSocketFactory);
            log.info("Starting Server: " + serverHost + ":" + port + "/" + name);

            registry.bind(name, server);
        }

        return registry;
    }

    /**
     * Builds the tray icon path as iconRoute followed directly by serverStartupImage, so the route
     * needs its own trailing separator, e.g. "icons/" + "start.png". A missing route or any
     * Throwable from Tray yields null.
     */
    private static Tray createSystemTray() {

        Tray tray = null;

        // Obtaining the icon to be used with the system tray icon
        String icon = null;

        try {
            icon = ConfigurationParametersManager.getParameter(ServerLauncher.getServerProperty(ICON_ROUTE));
        } catch (final MissingConfigurationParameterException mcpe) {
            if (log.isWarnEnabled()) {
                log.warn(mcpe.getMessage(), mcpe);
            }
        }

        if (icon != null) { // The configuration parameter was in the file so we can create icon
            try {
                tray = new Tray(serverName, SollaliaPlatformUtil.getPlatformVersion(), icon + serverStartupImage);
            } catch (final Throwable t) {
                log.warn("Unable to create system tray icon: " + t.getLocalizedMessage());
            }
        }

        return tray;
    }

    /**
     * Returns the full parameter name for the server
     */
    private static String getServerProperty(final String propertyPart) {
        // E.g. prefix "admin." and part "registryPort" give "admin.registryPort"; the prefix is
        // static, so all instances in the JVM share it.
        return serverPrefixParameter + propertyPart;
    }

    /**
     * Returns a string with the system information (owner, version, operating system, etc.).
     *
     * @return system information as a string.
     */
    private static String getSystemInfo() {
        final StringBuilder result = new StringBuilder();
        result.append("Sollalia Platform ").append(getServerUpdate());
        result.append(" - Process owner: ").append(System.getProperty("user.name", UNKNOWN));
        result.append(" - Operating system: ").append(System.getProperty("os.name", UNKNOWN)).append(" (")
                .append(System.getProperty("os.arch", UNKNOWN)).append(") - ");
        // These properties have no default here, so an unset one appears as "null" in the text.
        result.append(System.getProperty("java.runtime.name")).append(" (build ")
                .append(System.getProperty("java.runtime.version")).append(") - ");
        result.append(System.getProperty("java.vm.name")).append(" (build ")
                .append(System.getProperty("java.vm.version")).append(", ").append(System.getProperty("java.vm.info"))
                .append(")");

        return result.toString();
    }

    /**
     * Formats the version and last update. A 12-character id is cut to its first 8, e.g.
     * "ABCDEFGHIJKL" gives "ABCDEFGH", and a dependency becomes "<depends> hotfix ABCDEFGH". With
     * no update the trailing space is trimmed, leaving only the version.
     */
    @SuppressWarnings("null")
    private static String getServerUpdate() {
        final UpdateVO update = SollaliaPlatformUtil.getLastUpdate();
        String hotfix = "";
        if (update != null) {
            hotfix = update.getId();
            if (hotfix.length() == 12) {
                hotfix = hotfix.substring(0, 8);
            }
            if (update.getDepends() != null) {
                hotfix = update.getDepends() + " hotfix " + hotfix;
            }
        }
        final String version = SollaliaPlatformUtil.getPlatformVersion();
        return StringUtils.trim(version + " " + hotfix);
    }

    /**
     * A new ComplexDataSource is created on each call; subclasses override this to supply another
     * data source or null.
     */
    protected DataSource initializeDataSource() {
        return new ComplexDataSource();
    }

    protected DataSource initializeAuditDataSource() {
        return this.initializeDataSource();
    }

    protected abstract String getDataSourceNameParameter();

    /**
     * First hook run by boot, before setup and any RMI work; a ServerLauncherException is reported
     * as a license error.
     */
    protected abstract void getValues() throws ServerLauncherException, InternalErrorException;

    protected abstract void registerServer(String[] args) throws MalformedURLException, AlreadyBoundException,
            InternalErrorException, RemoteException;

    /**
     * tray may be null; runs after the metadata data source is registered and before the audit
     * data source.
     */
    protected abstract void configureServer(String[] args, Tray tray) throws ServerLauncherException,
            InternalErrorException;

}
