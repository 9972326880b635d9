/*
 * Adapts a VDB client connection to the driver's DAO interface and turns its exceptions into JDBC
 * SQLExceptions. connect reads the connection properties, fetches an OAuth token when asked to,
 * builds or reuses a VDBDataSource and opens a VDBConnection from it. It then reads the session
 * i18n map and the identifier length limit, and finally builds the query filters. Every execution
 * runs its text through filterQuery and opens a transaction when auto-commit is off; it then runs
 * either eagerly through a VDBJDBCPrinter kept in the printer field or lazily through a
 * VDBResultSetIterator, and a configured ping query is bounded by a separate thread. Transactions
 * are emulated with BEGIN, COMMIT and ROLLBACK commands tracked by activeTransaction. connect must
 * run before any query, and close clears the connection, datasource, filters and printer.
 */
package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager;
import com.sollalia.vdb.jdbcdriver.VDBJDBCAsyncResultSet;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilterPair;
import com.sollalia.vdb.jdbcdriver.conversion.filter.EscapeDatetimeSequenceFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.EscapeOuterJoinFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.QueryFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.RemoveSemicolonFilter;
import com.sollalia.vdb.jdbcdriver.oauth.OAuthManager;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.jdbcdriver.printer.VDBJDBCPrinter;
import com.sollalia.vdb.jdbcdriver.printer.ViewVOHandler;
import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session.SessionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.DataSourceException;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.net.URLDecoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLInvalidAuthorizationSpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DAOVDBProxy implements DAO {

    /**
     * Regular expression to parse a connection URL.
     */
    public static final String URL_REGEXP = "jdbc:(?:vdb|denodo)://([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?";

    private static final Pattern urlPattern = Pattern.compile(URL_REGEXP);

    /**
     * Key of the optional server parameter requested in getIdentifiersMaxLengthFromServer; its
     * string value is parsed as the identifier length limit.
     */
    private static final String IDENTIFIERS_MAX_LENGTH_PARAM = "com.sollalia.vdb.catalog.Catalog.deprecated.identifiersMaxLength";

    /**
     * Used before connect has run, when the server returns no value for the parameter, and when
     * the value cannot be parsed.
     */
    private static final int IDENTIFIERS_MAX_LENGTH_DEFAULT_VALUE = 100;

    // for logging
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(DAOVDBProxy.class);

    /**
     * Matched by execute against the trimmed, upper-cased query, so 'desc  extended v' sets
     * descExt on the printer; the bare text DESC EXTENDED does not match, because after trimming
     * nothing follows the last word.
     */
    private static final Pattern DESC_EXTENDED = Pattern.compile("DESC\\s+EXTENDED\\s.+");

    // connection properties that are left out of the datasource id built from the properties map
    private static final Set<String> excludeFromDataSourceCache;
    static {
        // Filled once at class load and only read afterwards, by getDataSourceId, so connections
        // that differ only in these keys produce the same id string.
        excludeFromDataSourceCache = new HashSet<>();
        excludeFromDataSourceCache.add("accessInterface"); // different string is sent according to the interface
        excludeFromDataSourceCache.add("clientIp"); // client IP may change with network interface or
                                                    // proxy configuration; don't use it in the key
                                                    // to avoid spawning new data sources needlessly
        excludeFromDataSourceCache.add("intermediateClientIp"); // the same for intermediate client IP
        excludeFromDataSourceCache.add("userAgent");
        excludeFromDataSourceCache.add("KRBClientToken"); // the same kerberos user can have different kerberos tokens
        excludeFromDataSourceCache.add("clientUpdateVersion");
        excludeFromDataSourceCache.add("infrastructureProvider");
        excludeFromDataSourceCache.add("infrastructureRegion");
    }

    // if the datasource is null a new one is created on connect
    private VDBDataSource vdbDataSource = null;

    /**
     * Opened from vdbDataSource in connect; checkConnection and the query methods refuse to run
     * while it is null, which is its state before connect and after close.
     */
    private VDBConnection connection = null;

    /**
     * Printer of the most recent execute or executeDescSelect call; getGeneratedKeys and
     * getExecutionPlan read that last execution's results from it, so each later query replaces
     * them.
     */
    private Printer printer = null;

    /**
     * Global query filters built by setFilters, the semicolon filter first and then an i18n
     * context filter when a map is known; filterQuery iterates this list, so connect or setI18n
     * must build it before any query.
     */
    private List<QueryFilter> filters;
    /**
     * chunkSize starts at -1 from the constructor and is parsed in connect; chunkTimeout and
     * queryTimeout are only set when createDatasource runs.
     */
    private long chunkSize;
    private long chunkTimeout;
    private long queryTimeout;
    /**
     * Map loaded from the server, whose name feeds the context filter; it stays null when the
     * lookup fails or, with noAuth, when no lookup runs.
     */
    private MapVO i18n;

    private static final Map<String, VDBDataSource> datasources = new HashMap<>();

    /**
     * Trimmed once in connect; incoming queries are compared to it without trimming, so they must
     * equal the trimmed text exactly.
     */
    private String pingQuery = null;
    /**
     * Milliseconds the ping query may run; it stays -1 when the property is absent or not an
     * integer.
     */
    private int pingQueryTimeout = -1;
    /**
     * True only when connect was given both a non-empty ping query and a positive timeout; it
     * gates ping detection in executeDeferred and executeDescQueryPlan.
     */
    private boolean checkPingQuery = false;

    /**
     * When true, executeDeferred upper-cases the column names it returns.
     */
    private boolean identifiersUppercase = false;

    private int identifiersMaxLength = IDENTIFIERS_MAX_LENGTH_DEFAULT_VALUE;

    /**
     * When false, checkStartTransaction sends BEGIN before the first statement, and
     * activeTransaction records the open transaction until COMMIT or ROLLBACK.
     */
    private boolean autoCommit = true;
    private boolean activeTransaction = false;
    /**
     * When true, connect skips both the session i18n lookup and the identifier length query.
     */
    private boolean noAuth = false;

    /**
     * Shared by every instance and handed to printers and iterators as their date-time
     * deserializer; it stays null if neither class below could be loaded and instantiated.
     */
    private static JDBCDateTimeManager dateTimeManager = null;
    static {
        // The JDBC42 manager is tried first and the base manager is the fallback when that class
        // is absent; failing to load the fallback or to instantiate either class is only logged.
        String className_52 = "com.sollalia.vdb.jdbcdriver.JDBC42DateTimeManager";
        String className_50 = "com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager";
        Class classH = null;

        try {
            classH = Class.forName(className_52);
        } catch (ClassNotFoundException e) {
            logger.debug("class not found: " + className_52, e);
            try {
                classH = Class.forName(className_50);
            } catch (ClassNotFoundException e2) {
                logger.fatal("class not found: " + className_50, e2);
            }
        }
        if (classH != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; any exception
                // from it leaves dateTimeManager null.
                dateTimeManager = (JDBCDateTimeManager) classH.newInstance();
            } catch (Exception e) {
                logger.fatal("could not create instance", e);
            }
        }
    }

    /**
     * Instantiates a new Connection Manager.
     */
    public DAOVDBProxy() {
        super();
        // Stays -1 until connect parses the chunkSize property, which must be present and numeric
        // because Long.parseLong throws otherwise.
        this.chunkSize = -1;
    }

    /**
     *
     * Connect to the database.
     *
     * @param connectionProperties Connection properties
     *
     * @throws SQLException
     */
    @Override
    public void connect(final Properties connectionProperties)
    throws SQLException {
        // work on a copy of the properties
        Properties newConnectionProperties = (Properties) connectionProperties.clone();

        this.pingQuery = newConnectionProperties.getProperty("pingQuery");
        if (this.pingQuery != null) {
            this.pingQuery = this.pingQuery.trim();
        }
        // A non-numeric value falls back to -1, which keeps ping detection off.
        String strPingQueryTimeout = newConnectionProperties.getProperty("pingQueryTimeout");
        if (strPingQueryTimeout != null) {
            try {
                this.pingQueryTimeout = Integer.parseInt(strPingQueryTimeout);
            } catch (Exception e) {
                this.pingQueryTimeout = -1;
            }
        }
        // Example: pingQuery 'SELECT 1' with pingQueryTimeout 500 turns detection on; an empty
        // query or a timeout of 0 leaves it off.
        if (this.pingQuery != null && !this.pingQuery.isEmpty() && this
                .pingQueryTimeout > 0) {
            this.checkPingQuery = true;
        }

        // Boolean.valueOf is true only for 'true' in any letter case, so a missing property gives
        // false.
        this.noAuth = Boolean.valueOf(newConnectionProperties.getProperty("noAuth")).booleanValue();

        String identifiersUppercase = newConnectionProperties
                .getProperty("identifiersUppercase");
        // An absent property keeps the field's previous value, which is false on a new instance.
        if (identifiersUppercase != null) {
            try {
                this.identifiersUppercase = Boolean.valueOf(identifiersUppercase).booleanValue();
            } catch (Exception e) {
                this.identifiersUppercase = false;
            }
        }

        // An explicit i18n property skips the DESC SESSION lookup further down.
        String parI18n = newConnectionProperties.getProperty("i18n");

//      apply default value to chunk size (iterator)
        this.chunkSize = Long.parseLong(newConnectionProperties.getProperty("chunkSize"));

        // The id is computed before any OAuth token is added below, so a fetched access token does
        // not change it; getDataSourceId shows which keys are left out.
        String dataSourceID = getDataSourceId(newConnectionProperties);
        
                
        // Check if OAuth 2 is enabled
        boolean useOAuth2 = Boolean.parseBoolean(newConnectionProperties.getProperty("useOAuth2"));
        // Check if accessToken is already set in properties
        boolean hasAccessToken = StringUtils.isNotBlank(newConnectionProperties.getProperty("accessToken"));
        // If OAuth2 is enabled AND accessToken is NOT present, try to get it
        if (useOAuth2 && !hasAccessToken) {
            try {
                // Uses the resource owner password flow of OAuthManager; a null or empty token is
                // raised as an exception so that the catch reports it as a SQLException, and
                // connect stops before any datasource work.
                String accessToken = OAuthManager.getOAuthTokenByResourceOwnerPassword(
                    newConnectionProperties
                );
                if (accessToken == null || accessToken.isEmpty()) {
                    throw new IllegalArgumentException("Access token not found in the OAuth response");
                }
                // Adds the token to our properties
                newConnectionProperties.put("accessToken", accessToken);

            } catch (Exception e) {
                logger.error("Error getting OAuth access token: ", e);
                throw new SQLException("Error getting OAuth access token by Resource Owner Password Credentials: " +
                    e.getMessage());
            }
        }
        
        
        // Otherwise an existing vdbDataSource is reused and createDatasource is not called, so
        // queryTimeout and chunkTimeout keep the values from the earlier connect on this instance.
        if (ConnectionConstants.AccessInterfaceType.ODBC.getName().equals(newConnectionProperties.getProperty("accessInterface")) ||
                newConnectionProperties.containsKey("KRBClientToken")
        ) {
//          always create a new datasource
            createDatasource(newConnectionProperties, dataSourceID);
        } else if (this.vdbDataSource == null) {
//          create a datasource only if there is none yet
            createDatasource(newConnectionProperties, dataSourceID);
        }
        // A SQLException from createDatasource above propagates unchanged; only
        // VDBConnectionException is translated below.
        try {
            this.connection = this.vdbDataSource.getConnection();
            checkConnection();

            // With noAuth the session is not queried, so i18n keeps its previous value and
            // identifiersMaxLength its previous or default value.
            if (!this.noAuth) {
                if (parI18n == null) {
                    parI18n = getSessionI18n();
                }
                // getI18nDetails returns null on any failure; setFilters then builds only the
                // semicolon filter.
                this.i18n = getI18nDetails(parI18n);
                getIdentifiersMaxLengthFromServer();
            }
            // The filters must exist before the first filterQuery call; a connect that fails
            // before this line leaves them unset.
            setFilters();

        } catch (VDBConnectionException e) {

            // these error types are reported as authorization failures
            switch(e.getType()) {
            case 21:
            case 22:
            case 23:
            case 31:
            case 32:
            case 34:
            case 36:
                // The error type is kept as the vendor code and the original exception as the
                // cause; every other type becomes a plain SQLException with an empty SQLState.
                throw new SQLInvalidAuthorizationSpecException(e.getMessage(), "28000", e.getType(), e);
            default:
                throw new SQLException(e.getMessage(), "", e.getType(), e);
            }
        }
    }

    /**
     * Builds the datasource from the copied properties, writes the normalised timeouts and chunk
     * size into them, and stores the result in vdbDataSource. queryTimeout and chunkTimeout must
     * parse as longs, because only DataSourceException is caught here, and it is rethrown with its
     * message alone.
     */
    private void createDatasource(Properties newConnectionProperties, String dataSourceId)
    throws SQLException {

        // Because of the empty default, a missing URL still yields a description, and getServerURL
        // returns null for it, so no serverUrl is set.
        String dataSourceURL = newConnectionProperties.getProperty("dataSourceURL", "");
        try {
            this.queryTimeout = Long.parseLong(newConnectionProperties.getProperty("queryTimeout"));
            this.chunkTimeout = Long.parseLong(newConnectionProperties.getProperty("chunkTimeout"));
            // reuseSockets is derived from reuseRegistrySocket; Boolean.parseBoolean maps a
            // missing value to false.
            newConnectionProperties.setProperty("reuseSockets", String.valueOf(Boolean.parseBoolean(newConnectionProperties.getProperty("reuseRegistrySocket"))));
            // The cache id also serves as the datasource name.
            newConnectionProperties.setProperty("datasourceName", dataSourceId);

            if (dataSourceURL != null) {
                newConnectionProperties.setProperty("description", "DataSource: " + dataSourceURL);
                String serverUrl = getServerURL(dataSourceURL);
                if (serverUrl != null) {
                    newConnectionProperties.setProperty("serverUrl", serverUrl);
                }
            }
            // The parsed values are written back so the datasource receives the normalised
            // numbers, including the chunkSize that connect already parsed.
            newConnectionProperties.setProperty("queryTimeout", String.valueOf(this.queryTimeout));
            newConnectionProperties.setProperty("chunkTimeout", String.valueOf(this.chunkTimeout));
            newConnectionProperties.setProperty("chunkSize", String.valueOf(this.chunkSize));

            this.vdbDataSource = new VDBDataSource(newConnectionProperties);

        } catch (DataSourceException e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public int getIdentifiersMaxLength() {
        return this.identifiersMaxLength;
    }

    private String getSessionI18n() {
        // Falls back to the code es_euro when the session cannot be read.
        String i18nC = "es_euro";
        SessionVO sessionVO = getSession();
        if (sessionVO != null) {
            i18nC = sessionVO.getI18n();
        }
        return i18nC;
    }

    /**
     * Runs DESC SESSION through a fresh StandardPrinter and returns the object of the first
     * message when it is a SessionVO; any other result shape, an empty message list or an
     * exception yields null, and exceptions are logged.
     */
    private SessionVO getSession() {
        try {
            StandardPrinter stdPrinter = new StandardPrinter();
            this.connection.exec("DESC SESSION", stdPrinter);

            Object result = stdPrinter.getClientResult();
            if ((result == null) || !(result instanceof StandardTableVO)) {
                return null;
            }
            StandardTableVO table = (StandardTableVO) result;
            if ((table.getMessages() == null) || (table.getMessages().isEmpty())) {
                return null;
            }
            StandardMessageVO message = table.getMessages().get(0);
            if (!(message.getObject() instanceof SessionVO)) {
                return null;
            }
            return (SessionVO) message.getObject();
        } catch (Exception e) {
            logger.error("Error obtaining connection session.", e);
            return null;
        }

    }

    /**
     * Example: a returned value '64' sets 64; a missing value gives 100; 'abc' throws
     * NumberFormatException, which the catch turns into 100. With no connection the field is left
     * as it was.
     */
    private void getIdentifiersMaxLengthFromServer() {
        if (this.connection != null) {
            try {

                Map<String, ?> properties = this.connection
                        .getOptionalParameter(Arrays
                                .asList(new String[] { IDENTIFIERS_MAX_LENGTH_PARAM }));

                // The value is cast to String; a value of another type throws ClassCastException,
                // which the catch handles like any other failure.
                String maxLength = (String) properties.get(IDENTIFIERS_MAX_LENGTH_PARAM);
                this.identifiersMaxLength = (maxLength == null)
                        ? IDENTIFIERS_MAX_LENGTH_DEFAULT_VALUE
                        : Integer.parseInt(maxLength);
            } catch (Exception e) {
                logger.warn("Error obtaining identifiers max length. Using default value");
                this.identifiersMaxLength = IDENTIFIERS_MAX_LENGTH_DEFAULT_VALUE;
            }
        }
    }

    /**
     * The I18n details obtained from the database.
     * 
     * @param i18nC
     *            I18n code
     * @return I18nVO data
     */
    @Override
    public MapVO getI18nDetails(String i18nC) {
        // Parses the result the same way as getSession, but for DESC MAP I18N, with the code
        // passed through UtilConverter.getIdentifier before it is appended to the statement;
        // connect and setI18n both call it, and any failure returns null.
        try {
            StandardPrinter stdPrinter = new StandardPrinter();
            this.connection.exec("DESC MAP I18N " + UtilConverter.getIdentifier(i18nC), stdPrinter);

            Object result = stdPrinter.getClientResult();
            if ((result == null) || !(result instanceof StandardTableVO)) {
                return null;
            }
            StandardTableVO table = (StandardTableVO) result;
            if ((table.getMessages() == null) || (table.getMessages().isEmpty())) {
                return null;
            }
            StandardMessageVO message = table.getMessages().get(0);
            if (!(message.getObject() instanceof MapVO)) {
                return null;
            }
            return (MapVO) message.getObject();
        } catch (Exception e) {
            logger.error("Error obtaining i18n details", e);
            return null;
        }
    }

    /**
     * Rebuilds the list from scratch on every call, so setI18n can replace the context filter
     * without leaving the old one behind; filterQuery applies the non-context filters in list
     * order and merges the context filters into one.
     */
    private void setFilters() {
        this.filters = new LinkedList<>();
        RemoveSemicolonFilter semicolonFilter = new RemoveSemicolonFilter();
        this.filters.add(semicolonFilter);

        if (this.i18n != null) {
            ContextFilter contextFilter = new ContextFilter();
            ContextFilterPair contextFilterPair = new ContextFilterPair(
                    ContextFilterPair.I18N_KEY, this.i18n.getName());
            contextFilter.addContextFilterPair(contextFilterPair);
            this.filters.add(contextFilter);
        }

    }

    /**
     * Close the connection.
     * 
     * @throws SQLException
     */
    @Override
    public void close()
    throws SQLException {
        try {
            if (this.connection != null) {
                // Rollback is called only when auto-commit is off, the one state in which it does
                // not throw for auto-commit mode, so an open transaction is rolled back before the
                // connection closes.
                if (!isAutoCommit()) {
                    rollback();
                }
                this.connection.close();
            }
            // anything created by this connection may be deleted
            this.vdbDataSource = null;
            this.connection = null;
            this.filters = null;
            this.printer = null;
        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public void cancel()
    throws SQLException {
        // The connection is used without a null check, so cancel needs connect to have run and
        // close not to have run since.
        this.connection.cancel();
    }

    @Override
    public ResultSet executeDeferred(final String query, final VDBJDBCStatement originalStatement, final long getterChunkSize)
    throws SQLException {
        // -1: use the default query timeout
        return executeDeferred(query, originalStatement, -1L, getterChunkSize);
    }
    
    /**
     * Starts a query whose rows are read lazily: a VDBResultSetIterator is wrapped in a
     * VDBJDBCAsyncResultSet, and the iterator's schema becomes the Field array. The configured
     * ping query runs on an ExecutionThread bounded by pingQueryTimeout; any other query runs
     * directly. A result without a schema is treated as an error and turned into a SQLException
     * chain.
     */
    @Override
    public ResultSet executeDeferred(final String query, final VDBJDBCStatement originalStatement,
            final long queryTimeout, final long getterChunkSize)
    throws SQLException {
        VDBResultSetIterator iterator;

        try {
            boolean isPingQuery = false;
            // The length comparison is a cheap test before the full compare; the query must equal
            // the trimmed ping text exactly, letter case included.
            if (this.checkPingQuery && query.length() == this.pingQuery.length()) {
                isPingQuery =  query.equals(this.pingQuery);
            }

            // Filtering runs before the connection and transaction checks, and
            // checkStartTransaction may send BEGIN before the iterator is created.
            String newQuery = filterQuery(query, originalStatement);
            checkConnection();
            checkStartTransaction();

//          apply value to chunk size
            if (getterChunkSize > 0) {
                // A positive value changes the connection-wide chunk size and is not restored
                // here; a value of 0 or less leaves it as it is.
                this.connection.setChunkSize(getterChunkSize);
            }

            iterator = new VDBResultSetIterator(this.connection, newQuery);
            iterator.setDateTimeDeserializer(getDateTimeManager());
            // Query timeout was set. Thus, apply it for the existing statement.
            if (queryTimeout >= 0) {
                // A negative value, such as -1 from the shorter overload, leaves the iterator's
                // own timeout in place.
                iterator.setQueryTimeout(queryTimeout);
            }

            // start time used to compute the ping query deadline
            long currentTimeMillis = System.currentTimeMillis();

            // Execute ping query
            long deadline = -1;
            if (isPingQuery) {
                // Start time plus the ping timeout in milliseconds, handed to the result set; a
                // start of 10000 and a timeout of 500 give 10500.
                deadline = currentTimeMillis+this.pingQueryTimeout;
                // The current thread is handed to ExecutionThread, and an InterruptedException
                // during the sleep below is treated as the query finishing in time; with a timeout
                // of 500, a query not finished after the 500 ms sleep raises 'Ping query timed
                // out'.
                ExecutionThread executionThread = new ExecutionThread(iterator, Thread.currentThread(), this.connection);
                executionThread.start();
                try {
                    Thread.sleep(this.pingQueryTimeout);
                    executionThread.timeoutExpired();
                    if (!executionThread.isFinished()) {
                        logger.warn("Ping query timed out");
                        throw new SQLException("Ping query timed out");
                    }
                } catch (InterruptedException e) {
                    logger.debug("Execute finished in time");
                }
                // A result closed by the execution thread is also reported as a timeout, even when
                // the wait itself ended in time.
                if (executionThread.isClosed()) {
                    logger.warn("Ping query timed out (result was closed)");
                    throw new SQLException("Ping query timed out");
                }

            } else {
                iterator.executeQuery();
            }

            Field[] fields = null;
            // Fields are built either after hasNext with the statement's fetch size or when a
            // schema exists, so an empty result that has a schema still gets fields.
            if (iterator.hasNext(originalStatement.getFetchSize()) || (iterator.getSchema() != null)) {
                fields = new Field[iterator.getSchema().length];
                for (int i = 0; i < iterator.getSchema().length; i++) {
                    MetadataField vdbField = iterator.getSchema()[i];
                    String fieldName;
                    // Only the names are upper-cased; types and properties are copied as given.
                    if (this.identifiersUppercase) {
                        fieldName = vdbField.getName().toUpperCase();
                    } else {
                        fieldName = vdbField.getName();
                    }
                    fields[i] = new Field(fieldName, vdbField.getType(),
                            vdbField.getProperties());
                }
            }

            // Without fields, the iterator's error chain is converted by generateSQLException when
            // it carries a message; otherwise a generic internal error is thrown.
            if (fields == null) {
                String messageS = "Internal error executing query. No results returned.";

                StandardErrorVO error = iterator.getError();
                if (error != null && error.getMessage() != null) {
                    SQLException tmpException = generateSQLException(null, error);
                    throw tmpException;
                }

                throw new SQLException(messageS);
            }
            if (isPingQuery) {
                return new VDBJDBCAsyncResultSet(originalStatement, fields, iterator, deadline);
            }
            return new VDBJDBCAsyncResultSet(originalStatement, fields, iterator);

        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        } catch (RuntimeException e) { // jdbc throws SQLExceptions, but vdp may throw other kind of exceptions
            throw new SQLException(e.getMessage());
        }
    }
    
    /**
     * Recursively converts an error chain: each error's cause chain becomes initCause, and its
     * next error is linked through setNextException. Example: error A with next B, where B has
     * cause C, returns A's exception, with B chained as next and C as B's cause; a null error
     * returns null.
     */
    public static SQLException generateSQLException(SQLException exception, StandardErrorVO error) {
        if (error == null) {
            return null;
        }
        
        SQLException cause = generateSQLException(null, error.getCause());
        SQLException newException = new SQLException(error.getMessage(), error.getSqlState(), error.getErrorCode());
        newException.initCause(cause);
        
        if (exception != null) {
            exception.setNextException(newException);
        }
        
        // The next error is attached to newException itself, and the recursion builds the rest of
        // the chain the same way.
        if (error.getNext() != null) {
            generateSQLException(newException, error.getNext());
        }
        
        return newException;
    }

    /**
     * Follows the same ping and execution path as executeDeferred, but does not touch the chunk
     * size and builds no Field array, so the result set receives null fields.
     */
    @Override
    public ResultSet executeDescQueryPlan(final VDBJDBCStatement originalStatement,
            final String query, final long queryTimeout)
    throws SQLException {
        VDBResultSetIterator iterator;

        try {
            boolean isPingQuery = false;
            if (this.checkPingQuery && query.length() == this.pingQuery.length()) {
                isPingQuery =  query.equals(this.pingQuery);
            }

            String newQuery = filterQuery(query, originalStatement);
            checkConnection();
            checkStartTransaction();

            iterator = new VDBResultSetIterator(this.connection, newQuery);
            iterator.setDateTimeDeserializer(getDateTimeManager());
            // Query timeout was set. Thus, apply it for the existing statement.
            if (queryTimeout >= 0) {
                iterator.setQueryTimeout(queryTimeout);
            }

            // start time used to compute the ping query deadline
            long currentTimeMillis = System.currentTimeMillis();

            // Execute ping query
            long deadline = -1;
            if (isPingQuery) {
                deadline = currentTimeMillis+this.pingQueryTimeout;
                ExecutionThread executionThread = new ExecutionThread(iterator, Thread.currentThread(), this.connection);
                executionThread.start();
                try {
                    Thread.sleep(this.pingQueryTimeout);
                    executionThread.timeoutExpired();
                    if (!executionThread.isFinished()) {
                        logger.warn("Ping query timed out");
                        throw new SQLException("Ping query timed out");
                    }
                } catch (InterruptedException e) {
                    logger.debug("Execute finished in time");
                }
                if (executionThread.isClosed()) {
                    logger.warn("Ping query timed out (result was closed)");
                    throw new SQLException("Ping query timed out");
                }

            } else {
                iterator.executeQuery();
            }

            // hasNext pulls the first response so that a server error is on the iterator before
            // this method returns; only the error message is kept, without SQLState or chain.
            iterator.hasNext();

            // In case the query has returned any error, it will be thrown
            StandardErrorVO error = iterator.getError();
            if (error != null && error.getMessage() != null) {
                throw new SQLException(error.getMessage());
            }

            if (isPingQuery) {
                return new VDBJDBCAsyncResultSet(originalStatement, null, iterator, deadline);
            }

            return new VDBJDBCAsyncResultSet(originalStatement, null, iterator);

        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        } catch (RuntimeException e) { // jdbc throws SQLExceptions, but vdp may throw other kind of exceptions
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public ResultSet getGeneratedKeys()
    throws SQLException {

        // Returns an empty VDBJDBCResultSet before any execution, after close, or when the last
        // printer holds no keys.
        if (this.printer == null) {
            return createEmptyResultSet();
        }

        // Every printer this class creates is a VDBJDBCPrinter, so the cast holds for any non-null
        // printer.
        ResultSet resultSet = ((VDBJDBCPrinter) this.printer).getGeneratedKeys();
        if (resultSet == null) {
            return createEmptyResultSet();
        }

        return resultSet;

    }

    private ResultSet createEmptyResultSet() {
        return new VDBJDBCResultSet();
    }

    /**
     * Runs a description statement through a new VDBJDBCPrinter and maps each row to a Field:
     * column 1 gives the name, column 2 the type, and the optional numeric columns come from
     * getPropertiesMapFromResultSet. Returns null when the result is neither a ResultSet nor
     * accompanied by printer errors.
     */
    @Override
    public Field[] executeDescSelect(VDBJDBCStatement originalStatement, String query)
    throws SQLException {
        Field[] fields = null;

        try {
            String newQuery = filterQuery(query, originalStatement);
            // Replacing printer makes getGeneratedKeys and getExecutionPlan refer to this call
            // from now on.
            this.printer = new VDBJDBCPrinter(originalStatement);
            this.printer.setDateTimeDeserializer(getDateTimeManager());

            if (logger.isDebugEnabled()) {
                logger.debug("Query = " + newQuery);
            }

            checkConnection();
            checkStartTransaction();
            Object result =
                this.connection.exec(newQuery, this.printer);

            if (result instanceof ResultSet) {
                ResultSet resultSet = (ResultSet) result;
                List fieldsL = new LinkedList();
                Field field;

                while (resultSet.next()) {

                    // 1 column: name - 2 column: type

                    String colName = resultSet.getString(1);
                    String colType = resultSet.getString(2);

                    Map<String, Object> properties = getPropertiesMapFromResultSet(resultSet);
                    field = new Field(colName, new TypeVO(colType), properties);
                    fieldsL.add(field);
                }

                // Copied in list order, so the fields keep the row order of the description.
                fields = new Field[fieldsL.size()];
                for (int i = 0; i < fieldsL.size(); i++) {
                    fields[i] = (Field) fieldsL.get(i);
                }
            } else if ((result == null) && (this.printer != null)
                    && (((VDBJDBCPrinter) this.printer).getErrors() != null)) {
                // With a null result, the errors the printer collected are thrown as they are.
                throw ((VDBJDBCPrinter) this.printer).getErrors();
            }
            return fields;

        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        } catch (VQLException e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Execute a query and return a result.
     * 
     * @param query
     *            Query to execute
     * @param fetchChunkSize
     *            the number of rows to fetch from the server to the client at once
     * @return the execution result
     * @throws SQLException
     */
    @Override
    public Object execute(String query, VDBJDBCStatement originalStatement, final long fetchChunkSize)
    throws SQLException {
        // -1: use the default query timeout
        return execute(query, originalStatement, -1L, fetchChunkSize);
    }

    /**
     * Execute a query with a batch of parameters and return a result.
     * 
     * @param query
     *            Query to execute
     * @param fetchChunkSize
     *            the number of rows to fetch from the server to the client at once
     * @return the execution result
     * @throws SQLException
     */
    @Override
    public Object execute(String query, List<Object[]> parameters, String queryStart,
            VDBJDBCStatement originalStatement, final long fetchChunkSize)
    throws SQLException {

        // Batch overload with no query tail and the default timeout; the non-null parameter list
        // makes the full overload call execBatch.
        return execute(query, parameters, null, queryStart,
            originalStatement, -1L, false,
            false, false, false, null, fetchChunkSize);
    }

    @Override
    public Object execute(final String query, final String queryStart, final String queryTail,
            final VDBJDBCStatement originalStatement, final long fetchChunkSize)
    throws SQLException {
        // Overload with no parameters, so the query runs once through exec; a non-null queryTail
        // also stops filterQuery from applying the context filter.
        return execute(query, (List<Object[]>) null, queryStart, queryTail, originalStatement,
            -1L, false, /* descExt */
            false, /* descPK */false, /* descFK */false, /* descIndex */null, /* view name */
            fetchChunkSize);
    }


    public Object execute(final String query, final VDBJDBCStatement originalStatement,
            final long queryTimeout, final long fetchChunkSize)
    throws SQLException {
        // Detects DESC EXTENDED from the text itself; ' desc extended myview' matches after
        // trimming and upper-casing, so the printer is created in extended-description mode.
        Matcher m = DESC_EXTENDED.matcher(query.trim().toUpperCase());
        boolean descExt = m.matches();

        return execute(query, originalStatement, queryTimeout, descExt,
            /* descPK */false, /* descFK */false, /* descIndex */false, fetchChunkSize);
    }

    public Object execute(final String query, final VDBJDBCStatement originalStatement,
            final long queryTimeout, final boolean descExt, final boolean descPK,
            final boolean descFK, final boolean descIndex, final long fetchChunkSize)
    throws SQLException {
        return execute(query, originalStatement, queryTimeout, descExt, descPK,
            descFK, descIndex, (String) null, fetchChunkSize);
    }

    public Object execute(final String query, final VDBJDBCStatement originalStatement,
            final long queryTimeout, final boolean descExt, final boolean descPK,
            final boolean descFK, final boolean descIndex, String viewName,
            final long fetchChunkSize)
    throws SQLException {

        // Passes null for parameters, queryStart and queryTail into the full overload.
        return execute(query, null, null, null, originalStatement, queryTimeout, descExt, descPK,
            descFK, descIndex, viewName, fetchChunkSize);

    }

    /**
     * All the execute overloads end here. A fresh VDBJDBCPrinter is built and configured, the
     * query is filtered, the connection is checked and a transaction begun if needed, the chunk
     * size adjusted, and then execBatch or exec runs with the effective timeout. A null result
     * means the printer recorded an error, and format turns that error into the SQLException that
     * is thrown.
     */
    public Object execute(final String query, final List<Object[]> parameters,
            final String queryStart, final String queryTail, final VDBJDBCStatement originalStatement,
            final long queryTimeout, final boolean descExt, final boolean descPK,
            final boolean descFK, final boolean descIndex, String viewName,
            final long getterChunkSize)
    throws SQLException {

        // result
        Object result = null;
        // Handed to printer.format when execution returns no result; the printer returns the
        // exception that is thrown.
        SQLException execException = new SQLException("");

        // create printer, and save query execution plan to the statement
        this.printer = new VDBJDBCPrinter(originalStatement, descExt);
        this.printer.setDateTimeDeserializer(getDateTimeManager());
        ((VDBJDBCPrinter) this.printer).setPksDesc(descPK);
        ((VDBJDBCPrinter) this.printer).setFksDesc(descFK);
        ((VDBJDBCPrinter) this.printer).setIndexes(descIndex);
        ((VDBJDBCPrinter) this.printer).setViewName(viewName);

        // filterQuery runs outside the try below, so its exceptions are not translated here.
        String newQuery = filterQuery(query, queryStart, queryTail, originalStatement);
        if (logger.isDebugEnabled()) {
            logger.debug("Query = " + newQuery);
        }

        try {
            checkConnection();
            checkStartTransaction();

//          apply value to chunk size
            if ((getterChunkSize > 0) && (getterChunkSize != this.connection.getChunkSize())) {
                // Changed only for a positive size that differs from the current one, and not
                // restored afterwards.
                this.connection.setChunkSize(getterChunkSize);
            }

//          execute batch or execute at once
            long effectiveQueryTimeout = (queryTimeout >= 0)
                                            ? queryTimeout
                                            : this.connection.getQueryTimeout();
            // The timeout above uses a non-negative argument as given and otherwise the
            // connection's own value; a non-null parameter list selects batch execution.
            if (parameters != null) {
                result = this.connection.execBatch(newQuery, parameters, this.printer,
                    effectiveQueryTimeout);
            } else {
                result = this.connection.exec(newQuery, this.printer, effectiveQueryTimeout);
            }

        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        } catch (VQLException e) {
            throw new SQLException(e.getMessage());
        }

//      process return value
        if (result == null) {

            SQLException exceptionS = null;
            try {
                exceptionS = (SQLException) this.printer.format(execException);
            } catch (VQLException e) {
                throw new SQLException(e.getMessage());
            }
            throw exceptionS;
        }

        return result;
    }

    @Override
    public ExecutionPlanVO getExecutionPlan() {
        // Plan held by the printer of the last execute or executeDescSelect; null when nothing has
        // run or after close.
        if (this.printer instanceof VDBJDBCPrinter) {
            return ((VDBJDBCPrinter) this.printer).getExecutionPlan();
        } else {
            return null;
        }
    }

    /**
     * Prefers the user from DESC SESSION and falls back to the datasource's user name when the
     * session cannot be read; the fallback needs vdbDataSource, which is null after close.
     */
    @Override
    public String getUserName() {
        String userName;
        SessionVO sessionVO = getSession();
        if (sessionVO != null) {
            userName = sessionVO.getUserName();
        } else {
            userName = this.vdbDataSource.getUserName();
        }

        return userName;
    }

    @Override
    public String getDatabaseName() {
        String databaseName = null;
        // Stays null when the session cannot be read.
        SessionVO sessionVO = getSession();
        if (sessionVO != null) {
            databaseName = sessionVO.getDatabaseName();
        }

        return databaseName;
    }
    
    @Override
    public String getServerUpdateName() throws SQLException {
        // Any failure, including a missing connection, is wrapped with its message only.
        try {
            checkConnection();
            return this.connection.getServerUpdateName();
        }
        catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }



    /**
     * 
     * @param url
     *            Connection URL
     * @return Data source URL
     */
    private static String getServerURL(String url) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getServerURL - url: " + url);
            }

            Matcher m = urlPattern.matcher(url);
            if (m.matches()) {
                String host = m.group(1);
                String port = m.group(2);
                String database = m.group(3);
                if (database != null) {
                    database = URLDecoder.decode(database, "UTF-8");
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("getServerURL - host: " + host);
                    logger.debug("getServerURL - port: " + (port != null ? port : "<none>"));
                    logger.debug("getServerURL - database: " + (database != null
                            ? database
                            : "<none>"));
                }

                final StringBuilder dsUrl = new StringBuilder("//");
                dsUrl.append(host);
                if (port != null) {
                    // The port still carries the colon captured by the regex group, so nothing is
                    // inserted between host and port.
                    dsUrl.append(port);
                }
                if (database != null) {
                    dsUrl.append('/').append(database);
                }
                return dsUrl.toString();
            } else {
                logger.warn("getServerURL: Malformed URL");
            }
        } catch (Exception e) {
            // should not need to result in an error
            logger.warn("getServerURL: Malformed URL", e);
        }
        return null;
    }

    private String filterQuery(String query, VDBJDBCStatement originalStatement) {
        return filterQuery(query, null, null, originalStatement);
    }


    /**
     * Builds the text sent to the server in a fixed order: the statement's escape filters, then
     * queryStart and queryTail appended, then the global non-context filters in list order, then
     * the merged context filter. uppercaseQueryClean is the upper-cased, comment-free original
     * that filters use to recognise statements; it receives the tail but not queryStart.
     */
    private String filterQuery(String query, String queryStart, String queryTail,
            VDBJDBCStatement originalStatement) {

//      BEGIN Local Filters

        // Query (modified)
        String newQuery = query;
        // Context Filter for the query
        ContextFilter myContext = null;
        // Query defined in uppercase, used to compare
        String uppercaseQueryClean = CommandsUtil.cleanComments(newQuery.trim().toUpperCase());

//      statement filters
        if (null != originalStatement) {
            // get the context and create a local copy
            ContextFilter originalContext = originalStatement.getContextFilter();
            if (null != originalContext) {
                // Copied so that merging the global context filters below does not alter the
                // statement's own context.
                myContext = new ContextFilter(originalContext);
            }

            // process escape sequences if enabled
            if (originalStatement.isEscapeProcessing()) {
                // Both escape filters see the upper-cased text of the original query, not the
                // partly filtered one.
                newQuery = EscapeDatetimeSequenceFilter.getInstance().filter(newQuery,
                    uppercaseQueryClean);
                newQuery = EscapeOuterJoinFilter.getInstance().filter(newQuery,
                    uppercaseQueryClean);
            }
        }

//      define queryStart (VDP)
        if (StringUtils.isNotBlank(queryStart)) {
            // queryStart is appended after the query text, and only when it is not blank.
            newQuery = newQuery + queryStart;
        }

//      define queryTail (VDP)
        if (StringUtils.isNotBlank(queryTail)) {
            newQuery = newQuery + queryTail;
            uppercaseQueryClean = uppercaseQueryClean + queryTail;
        }

//      global filters: context filters are merged, the rest are applied to the query
        for (final QueryFilter filter : filters) {
            // Context filters are not applied in this loop; they accumulate into one ContextFilter
            // that runs once below.
            if (filter instanceof ContextFilter) {
                if (myContext == null) {
                    myContext = new ContextFilter();
                }
                myContext.addContextFilter((ContextFilter) filter);
            } else {
                newQuery = filter.filter(newQuery, uppercaseQueryClean);
            }
        }

//      apply the context only when no query tail was given
        if (null == queryTail && null != myContext) {
            // Only a null queryTail lets the merged context run, so callers that supply a tail get
            // their query without context clauses.
            newQuery = myContext.filter(newQuery, uppercaseQueryClean);
        }

//      END Local Filters

        // Return processed Query
        return newQuery;
    }

    /**
     * Reads the optional numeric columns at the ViewVOHandler positions into sourcetypedecimals,
     * sourcetypesize, sourcetyperadix and sourcetypeid, in that insertion order; a column that is
     * null, non-numeric or missing is left out, so the map may be empty.
     */
    private static Map<String, Object> getPropertiesMapFromResultSet(ResultSet resultSet) {

        final Map<String, Object> properties = new LinkedHashMap<>(8);

        final Integer decimals =
            getIntegerProperty(resultSet, ViewVOHandler.FIELD_DECIMALS_POS_AT_RESULT_SET);
        if (decimals != null) {
            properties.put("sourcetypedecimals", decimals);
        }
             
        final Integer size =
            getIntegerProperty(resultSet, ViewVOHandler.FIELD_SIZE_POS_AT_RESULT_SET);
        if (size != null) {
            properties.put("sourcetypesize", size);
        }

        final Integer radix =
            getIntegerProperty(resultSet, ViewVOHandler.FIELD_RADIX_POS_AT_RESULT_SET);
        if (radix != null) {
            properties.put("sourcetyperadix", radix);
        }

        final Integer typeCode = getIntegerProperty(resultSet,
            ViewVOHandler.FIELD_TYPE_CODE_POS_AT_RESULT_SET);
        if (typeCode != null) {
            properties.put("sourcetypeid", typeCode);
        }

        return properties;
    }

    /**
     * Returns null for any error, including an invalid column index, so a column that cannot be
     * read counts as missing; '12' gives 12 and 'abc' gives null.
     */
    private static Integer getIntegerProperty(ResultSet rs, int pos) {

        try {
            final String propertyValue = rs.getString(pos);
            if (propertyValue == null) {
                return null;
            } else {
                return Integer.valueOf(propertyValue);
            }
        }

        catch (Exception e) {
            return null;
        }

    }


    /**
     * Raised as VDBConnectionException so that the query methods' catch blocks turn it into a
     * SQLException.
     */
    private void checkConnection()
    throws VDBConnectionException {
        // check
        if (this.connection == null) {
            throw new VDBConnectionException("Unable to open connection");
        }
    }

    /**
     * Get unique datasource id from user, password and all the other
     * properties. We are using a treeset to ensure always the same
     * order of the suffix. We use the name and value of the properties
     * to discriminate.
     * 
     * @param connectionProperties the connection properties
     *
     * @return unique datasource id
     */
    private static String getDataSourceId(Properties connectionProperties) {
        // Example: properties user=u, chunkSize=1000 and clientIp give 'chunkSize1000useru', since
        // chunkSize sorts before user and clientIp is excluded; there is no separator, so names
        // and values run together.
        TreeSet<String> sortedProperties = new TreeSet<>(connectionProperties.stringPropertyNames()); // gets property names and sorts them
        // The capacity is only the number of names, a starting size that the builder grows as
        // needed.
        StringBuilder sb = new StringBuilder(sortedProperties.size());
        for (String key : sortedProperties) {
            if (!excludeFromDataSourceCache.contains(key)) {
                sb.append(key).append(connectionProperties.getProperty(key));
            }
        }
        return sb.toString();
    }

    @Override
    public long getChunkSize() {
        return this.chunkSize;
    }

    @Override
    public long getChunkTimeout() {
        return this.chunkTimeout;
    }

    @Override
    public long getQueryTimeout() {
        return this.queryTimeout;
    }

    @Override
    public MapVO getI18n() {
        return this.i18n;
    }

    @Override
    public void setChunkSize(long chunkSize) {
        // Applied to the field, the open connection and the datasource, unlike the two timeout
        // setters, which leave the datasource alone.
        this.chunkSize = chunkSize;
        if (this.connection != null) {
            this.connection.setChunkSize(chunkSize);
        }
        if (this.vdbDataSource != null) {
            this.vdbDataSource.setChunkSize(chunkSize);
        }
    }

    @Override
    public void setChunkTimeout(long chunkTimeout) {
        // Only the field and the open connection are updated, not the datasource.
        this.chunkTimeout = chunkTimeout;
        if (this.connection != null) {
            this.connection.setChunkTimeout(chunkTimeout);
        }

    }

    @Override
    public void setQueryTimeout(long queryTimeout) {
        // Only the field and the open connection are updated; execute falls back to the
        // connection's timeout when it is given a negative one.
        this.queryTimeout = queryTimeout;
        if (this.connection != null) {
            this.connection.setQueryTimeout(queryTimeout);
        }
    }

    @Override
    public void setI18n(final String i18n) {
        // An unknown name or a failed lookup gives a null map, and the rebuilt filters then hold
        // only the semicolon filter.
        this.i18n = getI18nDetails(i18n);
        setFilters();
    }

    @Override
    public void ping() throws VQLException {
        if (this.connection == null) {
            throw new VQLException("Connection closed");
        }
        // Pings by the connection's database URI through the static VDBProxy.ping, not through the
        // connection object.
        VDBProxy.ping(this.connection.getDbURI());
    }

    @Override
    public void resetExecution() {
        if (this.connection != null) {
            this.connection.resetExecution();
        }
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Changing the mode commits any open transaction first, whatever value is passed; the flag
        // is cleared in finally even if the commit fails, so the next statement in manual mode
        // sends a fresh BEGIN.
        if (this.activeTransaction) {
            try {
                execTransactionCommand("COMMIT");
            } catch (Exception e) {
                throw new SQLException("Unable to commit transaction: " + e.getMessage());
            } finally {
                this.activeTransaction = false;
            }
        }
        this.autoCommit = autoCommit;
    }

    @Override
    public boolean isAutoCommit() {
        return this.autoCommit;
    }

    @Override
    public void commit() throws SQLException {
        // Rejected in auto-commit mode; with no statement since the last COMMIT or ROLLBACK
        // nothing is sent, and finally clears the flag so a failed COMMIT still ends the tracked
        // transaction.
        if (this.autoCommit) {
            throw new SQLException("Auto-commit mode is enabled.");
        }
        try {
            if (this.activeTransaction) {
                execTransactionCommand("COMMIT");
            }
        } catch (Exception e) {
            throw new SQLException("Unable to commit transaction: " + e.getMessage());
        } finally {
            this.activeTransaction = false;
        }

    }

    @Override
    public void rollback() throws SQLException {
        // Same rules as commit: rejected in auto-commit mode, silent when no transaction is open,
        // and the flag is cleared even if ROLLBACK fails.
        if (this.autoCommit) {
            throw new SQLException("Auto-commit mode is enabled.");
        }
        try {
            if (this.activeTransaction) {
                execTransactionCommand("ROLLBACK");
            }
        } catch (Exception e) {
            throw new SQLException("Unable to rollback transaction: " + e.getMessage());
        } finally {
            this.activeTransaction = false;
        }

    }

    @Override
    public boolean isNoAuth() {
        return this.noAuth;
    }

    /**
     * Opens a transaction lazily: the first statement after auto-commit is turned off, or after a
     * commit or rollback, sends BEGIN; activeTransaction becomes true in finally, even when BEGIN
     * fails and the exception propagates.
     */
    private void checkStartTransaction() throws SQLException {
        if (!this.autoCommit && !this.activeTransaction) {
            try {
                execTransactionCommand("BEGIN");
            } finally {
                this.activeTransaction = true;
            }
        }
    }

    /**
     * Runs the command through a StandardPrinter and turns an error reported in the result table
     * into a SQLException with its external message and SQLState; a VQLException from exec becomes
     * a SQLException with its message, and a result that is not a table passes unchecked.
     */
    private void execTransactionCommand(final String cmd)
    throws SQLException {

        StandardPrinter stdPrinter = new StandardPrinter();

        try {
            if (this.connection == null) {
                // Thrown inside the try, but as a SQLException it passes the VQLException catch
                // unchanged.
                throw new SQLException("Connection closed");
            }
            this.connection.exec(cmd, stdPrinter);

            Object result = stdPrinter.getClientResult();
            if ((result != null) && (result instanceof StandardTableVO)) {
                StandardTableVO table = (StandardTableVO) result;
                StandardErrorVO error = table.getError();
                if (error != null) {
                    throw new SQLException(error.getExternalMessage(), error.getSqlState());
                }
            }

        } catch (VQLException e) {
            throw new SQLException(e.getMessage());
        }
    }

    public static JDBCDateTimeManager getDateTimeManager() {
        // Null when the static initializer could not create a manager.
        return dateTimeManager;
    }
}
