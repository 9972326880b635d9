/*
 * Parses a connection URI of the form //host:port/database?login@password&key=value into its parts
 * and exposes them with defaults. The constructor does all the splitting once, at the first
 * occurrence of each separator, then URL-decodes the database, login and password as requested.
 * parseOptions fills the three numeric settings, where -1 means unset, and the getters substitute
 * the defaults. getPassword decrypts, on each call, a password stored with the ToolsUtil
 * encryption prefix.
 */
package com.sollalia.vdb.vdbinterface.client.tools;

import com.sollalia.util.crypt.tools.ToolsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Connection {

    private final static Logger LOGGER = Logger.getLogger(Connection.class.getName());

    /**
     * Used when the URI has no ':' after the host. The port is kept as text and never checked to
     * be numeric.
     */
    private static final String DEFAULT_PORT = "9999";
    private static final long DEFAULT_QUERY_TIMEOUT = 80000;
    private static final long DEFAULT_CHUNK_TIMEOUT = 80000;
    private static final long DEFAULT_CHUNK_SIZE = 1000;

    private static final String QUERY_TIMEOUT_PARAM = "queryTimeout";
    private static final String CHUNK_TIMEOUT_PARAM = "chunkTimeout";
    private static final String CHUNK_SIZE_PARAM = "chunkSize";

    private static final String PORT_SEPARATOR = ":";
    private static final String PATH_SEPARATOR = "/";
    private static final String PARAMS_SEPARATOR = "?";
    private static final String CREDENTIALS_SEPARATOR = "@";
    private static final String OPTION_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";

    private String host;
    private String port = DEFAULT_PORT;
    private String database;
    private String login;

    private String password;

    /**
     * The value -1 marks a setting that was absent or unparsable; the getters return the matching
     * default instead.
     */
    private long queryTimeout = -1;
    private long chunkTimeout = -1;
    private long chunkSize = -1;

    /**
     * @param decodePassword if <code>true</code> the password is URL decoded
     */
    public Connection(String uri, boolean decodeDatabase, boolean decodeLogin, boolean decodePassword) {

        // Leading slashes are stripped so "//host" and "host" parse alike. The rest is split at
        // the first '/' into a host-port part and a database-parameters part.
        while(uri.startsWith(PATH_SEPARATOR)) {
            uri = uri.substring(1);
        }

        String hostPort = null;
        String dbParams = null;

        int aux = uri.indexOf(PATH_SEPARATOR);

        if (aux > 0) {
            hostPort = uri.substring(0, aux);
            dbParams = uri.substring(aux + 1);
        } else {
            hostPort = uri;
        }

        // Without a ':', the default 9999 stays; "h:1234" gives host h and port 1234.
        aux = hostPort.indexOf(PORT_SEPARATOR);
        if (aux > 0) {
            host = hostPort.substring(0, aux);
            port = hostPort.substring(aux + 1);
        } else {
            host = hostPort;
        }

        if (dbParams != null) {

            aux = dbParams.indexOf(PARAMS_SEPARATOR);

            // A '?' at position 0 is not taken as a separator, so the whole remainder becomes the
            // database name.
            if (aux > 0) {

                database = dbParams.substring(0, aux);
                dbParams = dbParams.substring(aux + 1);

                // Without an '@', everything after the '?' becomes the login, including any
                // options.
                aux = dbParams.indexOf(CREDENTIALS_SEPARATOR);

                if (aux > 0) {
                    login = dbParams.substring(0, aux);

                    // Options start at the first '&' after the '@'; for "db?u@p&chunkSize=333" the
                    // login is u, the password p and the chunk size 333. Splitting happens before
                    // decoding, so a URL-encoded '&' in the password ends up as part of it.
                    int aux2 = dbParams.indexOf(OPTION_SEPARATOR, aux);
                    if (aux2 > 0) {
                        password = dbParams.substring(aux + 1, aux2);

                        String optionsStr = dbParams.substring(aux2 + 1);

                        parseOptions(optionsStr);
                    } else {
                        password = dbParams.substring(aux + 1);
                    }
                } else {
                    login = dbParams;
                }
            } else {
                database = dbParams;
            }

        }

        // URLDecoder also turns '+' into a space. An UnsupportedEncodingException is only logged,
        // and the fields keep whatever values they had reached.
        try {
            if (database != null && decodeDatabase) {
                database = URLDecoder.decode(database, "UTF-8");
            }

            if (login != null && decodeLogin) {
                login = URLDecoder.decode(login, "UTF-8");
            }

            if (password != null && decodePassword) {
                password = URLDecoder.decode(password, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            LOGGER.warn(e.getMessage(), e);
        }
    }

    /**
     * Decodes all three parts.
     */
    public Connection(String uri) {
        this(uri, true, true, true);
    }

    /**
     * Splits on '&' and keeps pairs whose '=' is not the first character; the key is the text
     * before the first '='. Unknown keys are ignored. An empty or non-numeric value such as
     * "chunkSize=" fails to parse and stays -1, and "chunkSize" without '=' is skipped, so both
     * fall back to the default.
     */
    private void parseOptions(String optionsStr) {

        HashMap<String, String> options = new HashMap<String, String>();

        StringTokenizer st = new StringTokenizer(optionsStr, OPTION_SEPARATOR);
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            if (pair.indexOf(KEY_VALUE_SEPARATOR) > 0) {
                options.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1, pair.length()));
            }
        }

        if (options.containsKey(QUERY_TIMEOUT_PARAM)) {
            try {
                queryTimeout = Long.parseLong(options.get(QUERY_TIMEOUT_PARAM));
            } catch (Exception exception) {
                queryTimeout = -1;
            }
        }

        if (options.containsKey(CHUNK_TIMEOUT_PARAM)) {
            try {
                chunkTimeout = Long.parseLong(options.get(CHUNK_TIMEOUT_PARAM));
            } catch (Exception exception) {
                chunkTimeout = -1;
            }
        }

        if (options.containsKey(CHUNK_SIZE_PARAM)) {
            try {
                chunkSize = Long.parseLong(options.get(CHUNK_SIZE_PARAM));
            } catch (Exception exception) {
                chunkSize = -1;
            }
        }

    }

    /**
     * @return the database
     */
    public String getDatabase() {
        return database;
    }

    /**
     * @return the host
     */
    public String getHost() {
        return host;
    }

    /**
     * @return the login
     */
    public String getLogin() {
        return login;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        // When the stored value starts with ToolsUtil.ENC_PREF, the prefix is stripped and the
        // rest decrypted on every call. Otherwise the value is returned as the constructor left
        // it.
        if (password != null && password.startsWith(ToolsUtil.ENC_PREF)) {
            return ToolsUtil.deCrypt(password.substring(ToolsUtil.ENC_PREF.length()));
        } else {
            return password;
        }
    }

    /**
     * @return the port
     */
    public String getPort() {
        return port;
    }

    /**
     * Leaves out the login, password and options. The port part is always present because of the
     * default.
     */
    public String getURI() {
        if (database == null) {
            return "//" + host + PORT_SEPARATOR + port;
        } else {
            return "//" + host + PORT_SEPARATOR + port + PATH_SEPARATOR + database;
        }
    }

    public long getQueryTimeout() {
        // An explicit value of -1 in the URI cannot be told apart from an absent one, so it also
        // yields the default.
        if (queryTimeout != -1) {
            return queryTimeout;
        } else {
            return DEFAULT_QUERY_TIMEOUT;
        }
    }

    public long getChunkTimeout() {
        if (chunkTimeout != -1) {
            return chunkTimeout;
        } else {
            return DEFAULT_CHUNK_TIMEOUT;
        }
    }

    public long getChunkSize() {
        if (chunkSize != -1) {
            return chunkSize;
        } else {
            return DEFAULT_CHUNK_SIZE;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // Uses the raw fields, not the getters, so null fields print as "null" and an encrypted
        // password appears in its stored form.
        sb.append(PATH_SEPARATOR + PATH_SEPARATOR).append(host).append(PORT_SEPARATOR).append(port);

        sb.append(PATH_SEPARATOR).append(database);
        sb.append(PARAMS_SEPARATOR).append(login);
        sb.append(CREDENTIALS_SEPARATOR).append(password);

        return sb.toString();
    }

    /**
     * Prints the parsed fields for a set of sample URIs with missing ports, empty or malformed
     * options and absent credentials.
     */
    public static void main(String[] args) {

        String[] uris = {
                "//host:port/database?login@password",
                "//host:port/database?login@password&queryTimeout=11111&chunkTimeout=22222&chunkSize=333",
                "//host:port/database?login@password&queryTimeout=11111&chunkTimeout=22222&chunkSize=",
                "//host:port/database?login@password&queryTimeout=11111&chunkTimeout=22222&chunkSize",
                "//host:port/database?login@password&chunkSize=333",
                "//host:port/database?login@password&queryTimeoutaasda=11111",
                "host/database",
                "//host/database?login",
        };

        for (int i = 0; i < uris.length; i++) {

            Connection c = new Connection(uris[i]);

            System.out.println("\n\n\n'" + uris[i] + "':");

            System.out.println("\tlogin: " + c.getLogin());
            System.out.println("\tPassword: " + c.getPassword());
            System.out.println("\tHost: " + c.getHost());
            System.out.println("\tPort: " + c.getPort());
            System.out.println("\tDatabase: " + c.getDatabase());

            System.out.println("\tQuery Timeout: " + c.getQueryTimeout());
            System.out.println("\tChunk Timeout: " + c.getChunkTimeout());
            System.out.println("\tChunk Size: " + c.getChunkSize());
        }
    }


}
