package com.sollalia.vdb.vdbinterface.common.connection;

public final class ConnectionConstants {

    /** Parameter that is the key to retrieve the connection's user. */
    public static final String PARAM_USER = "user";

    /** Parameter that is the key to retrieve the connection's password. */
    public static final String PARAM_PASSWORD = "password";

    /** Parameter that is the key to retrieve the new password. */
    public static final String PARAM_NEW_PASSWORD = "newPassword";

    /** Parameter that is the key to retrieve the connection's database. */
    public static final String PARAM_DATABASE = "database";
    
    
    public static final String PARAM_TENANTID = "tenantId";
    public static final String PARAM_CLIENTID = "clientId";
    public static final String PARAM_RESOURCEURI = "resourceURI";
    public static final String PARAM_SERVERNAME = "ServerName";
    public static final String PARAM_AZUREENV = "azureEnvironment";
    public static final String PARAM_AUTHENTICATIONMODE = "authenticationMode";
    
    
    /** Parameter that is the key to retrieve use or not secure connection */
    public static final String PARAM_FORCE_SSL = "ssl";

    /** Parameter to specify that the Sollalia native interface should be used */
    public static final String PARAM_SOLLALIA_NATIVE_INTERFACE = "sollaliaNativeInterface";

    /**
     * Parameter to indicate that the data transfer over Sollalia native interface should be compressed.
     */
    public static final String PARAM_NATIVE_COMPRESS = "nativeCompress";

    public static final String PARAM_KEEP_ALIVE = "keepAlive";

    public static final String PARAM_IDLE_KEEP_ALIVE = "idleKeepAlive";
    
    public static final String PARAM_SEND_SNI_HEADER = "sendSniHeader";

    public static final String PARAM_TRUST_SERVER_CERTIFICATE = "sslTrustServerCertificate";

    public static final String PARAM_TRUST_STORE_LOCATION = "sslTrustStoreLocation";

    public static final String PARAM_TRUST_STORE_PASSWORD = "sslTrustStorePassword";

    public static final String PARAM_SERVER_URL = "serverUrl";

    /**
     * Parameter to indicate the amount of time after which the query should be cancelled on the
     * server and the result should be returned.
     */
    public static final String PARAM_QUERY_TIMEOUT = "queryTimeout";

    /**
     * Timeout to stablish the connection.
     */
    public static final String PARAM_CONNECT_TIMEOUT = "connectTimeout";

    public static final String PARAM_TLS_HANDSHAKE_TIMEOUT = "tlsHandshakeTimeout";


    /**
     * Parameter to indicate the amount of time between requesting one row chunk and the next.
     */
    public static final String PARAM_CHUNK_TIMEOUT = "chunkTimeout";

    /**
     * Parameter to indicate the number of rows retrieved per request.
     */
    public static final String PARAM_CHUNK_SIZE = "chunkSize";

    /**
     * Parameter that is the key to retrieve use reuse sockets.
     */
    public static final String PARAM_REUSE_SOCKETS = "reuseSockets";

    /** Parameter that is the key to retrieve the access interface used. */
    public static final String PARAM_ACCESS_INTERFACE = "accessInterface";



    /** Parameter that is the key to retrieve the client ip. */
    public static final String PARAM_CLIENT_IP = "clientIp";

    /** Parameter that is the key to retrieve the intermediate client ip. */
    public static final String PARAM_INTERMEDIATE_CLIENT_IP = "intermediateClientIp";

    /** Parameter that is the key to retrieve the user agent. */
    public static final String PARAM_USER_AGENT = "userAgent";

    /** Parameter that is the key to retrieve the infrastructure provider. */
    public static final String PARAM_INFRASTRUCTURE_PROVIDER = "infrastructureProvider";

    /** Parameter that is the key to retrieve the infrastructure region. */
    public static final String PARAM_INFRASTRUCTURE_REGION = "infrastructureRegion";

    /** Parameter that is the key to retrieve the client update version. */
    public static final String PARAM_CLIENT_UPDATE_VERSION = "clientUpdateVersion";

    /**
     * Parameter that is the key to retrieve the web service name.
     */
    public static final String PARAM_WEB_SERVICE_NAME = "webServiceName";
    
    /**
     * Parameter that is the key to retrieve the JMS queue name.
     */
    public static final String PARAM_JMS_QUEUE_NAME = "jmsQueueName";

    /**
     * Reserved parameter used to store the result of the connection.
     */
    public static final String PARAM_CONNECTION_RESULT_DATA = "connectionResultData";

    /**
     * The major number of the client interface. This should be sent as a parameter to the server in
     * order to know current the client version.
     */
    public static final String PARAM_CLIENT_MAJOR_NUMBER = "clientMajorNumber";

    /**
     * The minor number of the client interface. This should be sent as a parameter to the server in
     * order to know current the client version.
     */
    public static final String PARAM_CLIENT_MINOR_NUMBER = "clientMinorNumber";

    /**
     * The revision number of the client interface. This should be sent as a parameter to the server in
     * order to know current the client version.
     */
    public static final String PARAM_CLIENT_REVISION_NUMBER = "clientRevisionNumber";

    /**
     * Parameter for the server to know if CHAR/VARCHAR/LONGVARCHAR column types with national char
     * semantics should be described as NCHAR/NVARCHAR/NLONGVARCHAR.
     */
    public static final String PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES = "describeNationalCharTypesAsBasicTypes";
    public static final boolean PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES_DEFAULT_VALUE = false;

    /** Parameter that is the key to retrieve the editing data source ID. */
    public static final String PARAM_DATASOURCE_ID = "dataSourceId";

    /** Parameter that is the key to retrieve the editing data source URL. */
    public static final String PARAM_DATASOURCE_URL = "dataSourceURL";

    /**
     * Parameter that is the key to retrieve the editing data source Name.
     */
    public static final String PARAM_DATASOURCE_NAME = "datasourceName";

    public static final String PARAM_DATASOURCE_DESCRIPTION = "description";

    /**
     * Parameter to indicate to the server that Smart Connects (multi-connection) are being used in
     * this connection.
     */
    public static final String USE_SMART_CONNECTS = "use_smart_connects";

    /**
     * Parameter used to control if the connection must be closed synchronously or asynchronously.
     */
    public static final String ASYNCHRONOUS_CLOSE = "asynchronousClose";

    /**
     * Parameter used to register active connections.
     */
    public static final String PARAM_CONNECTION_ID = "connectionId";

    /**
     * Parameter used to register active sessions.
     */
    public static final String PARAM_SESSION_ID = "sessionId";

    /**
     * Parameter used to register the start time of a connection.
     */
    public static final String PARAM_START_TIME = "connectionStartTime";

    /**
     * Parameter used to register the end time of a connection.
     */
    public static final String PARAM_END_TIME = "connectionEndTime";
    
    /**
     * Parameter used to register the start time of a session.
     */
    public static final String PARAM_SESSION_START_TIME = "sessionStartTime";

    /**
     * Parameter used to register the end time of a session.
     */
    public static final String PARAM_SESSION_END_TIME = "sessionEndTime";


    /**
     * Specifies the authentication method used when a user connects to Sollalia.
     */
    public static final String PARAM_USER_AUTHENTICATION_TYPE = "userAuthenticationType";

    /** Data source that represents the LDAP connection. */
    public static final String PARAM_LDAP_DATASOURCE = "ldapDataSource";

    /**
     * User defined as superuser.
     */
    public static final String PARAM_ADMIN_USER = "adminUser";

    public static final String PARAM_INIT_SIZE = "initSize";

    public static final String PARAM_MAX_ACTIVE = "maxActive";

    public static final String PARAM_MAX_IDLE = "maxIdle";

    public static final String PARAM_POOL_ENABLED = "poolEnabled";

    /**
     * Allows to reuse a registry already used by this same user.
     */
    public static final String PARAM_REUSE_REGISTRY_SOCKET = "reuseRegistrySocket";


    public static final String PARAM_PING_QUERY = "pingQuery";

    public static final String PARAM_PING_QUERY_TIMEOUT = "pingQueryTimeout";

    /**
     * ODBC connection properties.
     */
    public static final String PARAM_CHARSET_UNICODE = "charsetUnicode";

    public static final String PARAM_IDENTIFIERS_UPPERCASE = "identifiersUppercase";

    public static final String PARAM_PUBLISH_VIEWS_AS_TABLES = "publishViewsAsTables";

    public static final String PARAM_PUBLISH_CATALOGS_AS_SCHEMAS = "publishCatalogsAsSchemas";

    public static final String PARAM_PUBLISH_TIMESTAMPTZ_AS_TIMESTAMP = "publishTimestamptzAsTimestamp";

    public static final String PARAM_AUTOCOMMIT = "autoCommit";

    public static final String PARAM_I18N = "i18n";


    public static final String PARAM_WAN_OPTIMIZED_CALLS = "wanOptimizedCalls";

    public static final String PARAM_WAN_OPTIMIZED = "wanOptimized";

    public static final String PARAM_COMPRESS = "compress";

    public static final String PARAM_LOGGER_LEVEL = "loggerLevel";

    public static final String PARAM_LOGGER_FILE = "loggerFile";

    public static final String PARAM_LOGGER_CONSOLE = "loggerConsole";

    public static final String PARAM_LOGGER_NATIVE_CALLS = "loggerNativeCalls";


    /*
     * Client query parameter names
     */
    public static final String PARAM_CLIENT_VQL = "_vql";

    public static final String PARAM_CLIENT_QUERY_TYPE = "_queryType";

    public static final String PARAM_CLIENT_MAX_CELL_WIDTH = "_maxCellWidth";

    public static final String PARAM_CLIENT_MAX_CELL_HEIGHT = "_maxCellHeight";

    public static final String PARAM_CLIENT_MAX_RESULTS = "_maxResults";

    public static final String PARAM_WEB_SERVICE_DATABASE = "webServiceDatabase";

    /**
     * Kerberos login credentials.
     */
    public static final String PARAM_KERBEROS_PASSWROD = "javax.security.auth.login.password";
    public static final String PARAM_KERBEROS_USER = "javax.security.auth.login.name";

    /**
     * Kerberos configuration file parameters.
     */
    public static final String PARAM_KERBEROS_DEBUG = "debug";
    public static final String PARAM_KERBEROS_DONOTPRONT = "doNotPrompt";
    public static final String PARAM_KERBEROS_KEYTAB = "keyTab";
    public static final String PARAM_KERBEROS_PRINCIPAL = "principal";
    public static final String PARAM_KERBEROS_RENEWTGT = "renewTGT";
    public static final String PARAM_KERBEROS_STOREKEY = "storeKey";
    public static final String PARAM_KERBEROS_TICKETCACHE = "ticketCache";
    public static final String PARAM_KERBEROS_USEFIRSTPASS = "useFirstPass";
    public static final String PARAM_KERBEROS_USEKEYTAB = "useKeyTab";
    public static final String PARAM_KERBEROS_USETICKETCACHE = "useTicketCache";
    public static final String PARAM_KERBEROS_SERVER_PRINCIPAL = "serverPrincipal";
    public static final String PARAM_KERBEROS_USE_KERBEROS = "useKerberos";
    public static final String PARAM_KERBEROS_CONF_FILE = "kerberosConfigFile";
    public static final String PARAM_KERBEROS_REFRESH_CONF_FILE = "refreshKrb5Config";
    public static final String PARAM_KRB_CLIENT_TOKEN = "KRBClientToken";
    public static final String PARAM_KERBEROS_USER_GSS_CREDENTIAL = "userGSSCredential";
    public static final String PARAM_KERBEROS_KEEP_GSS_CREDENTIAL = "keepGSSCredential";

    /**
     * SAML authentication api parameters.
     */
    public static final String PARAM_SAML_USE_SAML = "useSAML";
    public static final String PARAM_SAML_IDPMETADATAURI = "idpMetadataURI";
    public static final String PARAM_SAML_IDPENTITYID = "idpEntityId";
    public static final String PARAM_SAML_SPENTITYID = "spEntityId";
    public static final String PARAM_SAML_ASSERTION_CONSUMER_URL = "assertionConsumerURL";
    public static final String PARAM_SAML_RESPONSE = "SAMLResponse";


    /**
     * OAUTH2 authentication api parameters.
     */
    public static final String PARAM_OAUTH2_USE_OAUTH2 = "useOAuth2";
    public static final String PARAM_OAUTH2_ACCESS_TOKEN = "accessToken";
    public static final String PARAM_OAUTH2_TOKEN_ENDPOINT = "tokenEndpoint";
    public static final String PARAM_OAUTH2_CLIENT_ID = "clientId";
    public static final String PARAM_OAUTH2_CLIENT_SECRET = "clientSecret";
    public static final String PARAM_OAUTH2_SCOPE = "scope";
    public static final String PARAM_OAUTH2_EXTRA_PARAMS = "extraParams";
    public static final String PARAM_OAUTH2_USE_ID_TOKEN = "useIdToken";
    public static final String PARAM_OAUTH2_SSL_VERIFY = "oauthSSLVerify";

    /**
     * Delegated node token authentication parameters.
     */
    public static final String PARAM_DNDTOKEN_USE_DNDTOKEN = "useDndToken";
    public static final String PARAM_DNDTOKEN_TOKEN = "dndToken";

    public static final String PARAM_CUSTOM_AUTH_ID = "customAuthId";
    public static final String PARAM_NOAUTH = "noAuth";



    // Private constructor to avoid an instance of this class
    private ConnectionConstants() {}


    /*
     * Access Interfaces types supported by the connection
     */
    public enum AccessInterfaceType{

    	ODBC("ODBC"),
        JDBC("JDBC"),
        JMX("JMX"),
        JMS("JMS"),
        KAFKA_LISTENER("Kafka-Listener"),
        ADMIN_TOOL("VDP-AdminTool"),
        WEB_ADMIN_TOOL("Web-Design-Studio"),
        RESTWS("WS-REST"),
        SOAPWS("WS-SOAP"),
        GENERIC_RESTWS("WS-REST-Generic"),
        PORTLET("PORTLET"), VDP("VDP"), ITP("ITP"), SCHED("SCHED"),
        SELF_SERVICE("Data-Catalog"),
        DIAGNOSTIC_MONITORING_TOOL("Diagnostic-Monitoring-Tool"),
        SOLUTION_MANAGER("Solution-Manager"),
        ODATA("ODATA");

        /** Name of the interface */
        private String name;

        private AccessInterfaceType(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String toString(){
        	return this.name;
        }
    }

}
