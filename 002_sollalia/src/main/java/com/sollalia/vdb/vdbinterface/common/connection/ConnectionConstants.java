/*
 * Gathers the string keys that name connection settings, client-side query options and Kerberos
 * login options, plus the labels for each way a client reaches the server. The class holds only
 * constants and cannot be instantiated, so callers read its fields statically.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

public final class ConnectionConstants {

    /**
     * Basic login keys for the user name, password and database name; only the key names live
     * here.
     */
    public static final String PARAM_USER = "user"; // NOPMD - suppressed LongVariable - this may not be readable without this name
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_DATABASE = "database";

    /**
     * Keys for the server URL, the query and chunk timeouts, the chunk size and socket reuse.
     */
    public static final String PARAM_SERVER_URL = "serverUrl"; // NOPMD
    public static final String PARAM_QUERY_TIMEOUT = "queryTimeout";
    public static final String PARAM_CHUNK_TIMEOUT = "chunkTimeout";
    public static final String PARAM_CHUNK_SIZE = "chunkSize";
    public static final String PARAM_REUSE_SOCKETS = "reuseSockets";

    /**
     * Keys that describe the caller and the channel it came through.
     */
    public static final String PARAM_ACCESS_INTERFACE = "accessInterface";
    public static final String PARAM_CLIENT_IP = "clientIp";
    public static final String PARAM_INTERMEDIATE_CLIENT_IP = "intermediateClientIp";
    public static final String PARAM_USER_AGENT = "userAgent";
    public static final String PARAM_WEB_SERVICE_NAME = "webServiceName";
    public static final String PARAM_JMS_QUEUE_NAME = "jmsQueueName";

    /**
     * Keys for data source, connection and session identity and their start and end times,
     * followed by keys for authentication, pooling, ping queries and identifier and character
     * handling. PARAM_DATASOURCE_DESCRIPTION maps to the bare key "description", not to a
     * data-source-prefixed name.
     */
    public static final String PARAM_DATASOURCE_ID = "dataSourceId";
    public static final String PARAM_DATASOURCE_URL = "dataSourceURL";
    public static final String PARAM_DATASOURCE_NAME = "datasourceName";
    public static final String PARAM_DATASOURCE_DESCRIPTION = "description";
    public static final String PARAM_CONNECTION_ID = "connectionId";
    public static final String PARAM_SESSION_ID = "sessionId";
    public static final String PARAM_START_TIME = "connectionStartTime";
    public static final String PARAM_END_TIME = "connectionEndTime";
    public static final String PARAM_SESSION_START_TIME = "sessionStartTime";
    public static final String PARAM_SESSION_END_TIME = "sessionEndTime";
    public static final String PARAM_USER_AUTHENTICATION_TYPE = "userAuthenticationType";
    public static final String PARAM_LDAP_DATASOURCE = "ldapDataSource";
    public static final String PARAM_ADMIN_USER = "adminUser";
    public static final String PARAM_INIT_SIZE = "initSize";
    public static final String PARAM_MAX_ACTIVE = "maxActive";
    public static final String PARAM_MAX_IDLE = "maxIdle";
    public static final String PARAM_POOL_ENABLED = "poolEnabled";
    public static final String PARAM_REUSE_REGISTRY_SOCKET = "reuseRegistrySocket";
    public static final String PARAM_PING_QUERY = "pingQuery";
    public static final String PARAM_PING_QUERY_TIMEOUT = "pingQueryTimeout";
    public static final String PARAM_CHARSET_UNICODE = "charsetUnicode";
    public static final String PARAM_IDENTIFIERS_UPPERCASE = "identifiersUppercase";
    public static final String PARAM_PUBLISH_VIEWS_AS_TABLES = "publishViewsAsTables";
    public static final String PARAM_I18N = "i18n";

    // client side parameters
    public static final String PARAM_CLIENT_VQL = "_vql";
    /**
     * Each client-side key starts with an underscore, which sets it apart from the connection keys
     * above.
     */
    public static final String PARAM_CLIENT_QUERY_TYPE = "_queryType";
    public static final String PARAM_CLIENT_MAX_CELL_WIDTH = "_maxCellWidth";
    public static final String PARAM_CLIENT_MAX_CELL_HEIGHT = "_maxCellHeight";
    public static final String PARAM_CLIENT_MAX_RESULTS = "_maxResults";

    // kerberos parameters
    public static final String PARAM_KERBEROS_PASSWROD = "javax.security.auth.login.password";
    /**
     * The first two Kerberos keys are full javax.security.auth.login names, while the rest are
     * short option names such as useKeyTab and principal.
     */
    public static final String PARAM_KERBEROS_USER = "javax.security.auth.login.name";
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
    /**
     * Its value "KRBClientToken" starts with capitals, unlike the camel-case keys around it, so
     * lookups must match that case exactly.
     */
    public static final String PARAM_KRB_CLIENT_TOKEN = "KRBClientToken";



    /**
     * Interfaces through which a client accesses the server
     *
     */
    public enum AccessInterfaceType {
        /**
         * Each constant carries a label that may differ from its Java name: ADMIN_TOOL is labelled
         * "VDP-AdminTool" and RESTWS "WS-REST", while ODBC keeps "ODBC".
         */
        ODBC               ("ODBC"),
        JDBC               ("JDBC"),
        JMX                ("JMX"),
        JMS                ("JMS"),
        ADMIN_TOOL         ("VDP-AdminTool"),
        RESTWS             ("WS-REST"),
        SOAPWS             ("WS-SOAP"),
        GENERIC_RESTWS     ("WS-REST-Generic"),
        PORTLET            ("PORTLET"),
        VDP				   ("VDP"),
        ITP 			   ("ITP"),
        SCHED 			   ("SCHED");

        private String label;

        AccessInterfaceType(final String label) {
            this.label = label;
        }

        /**
         * Returns the label, not the enum's name(): ADMIN_TOOL.getName() gives "VDP-AdminTool",
         * while ADMIN_TOOL.name() gives "ADMIN_TOOL".
         */
        public String getName() {
            return this.label;
        }
    }

    /**
     * Private so the constants holder is never instantiated.
     */
    private ConnectionConstants() {
    }
}
