// Stand-in for the data-virtualization server's connection manager (IVDBManager), which can't be had:
// it checks users against the table the stand-in was started with (or their Kerberos ticket, SAML response or
// OAuth token) and opens H2-backed executors.
package com.sollalia.standin;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.RoleDefinition;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.VDBServerException.ExceptionSubType;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The manager exported under the default object id. Each VDB database is an H2 schema of the same
 * name, created when a session first opens it.
 */
public class StandInManager implements IVDBManager {

    /**
     * The newest update the client knows: with it the driver sends batch parameters as values
     * instead of inlining them in the statement.
     */
    static final String UPDATE_NAME = "8.0 20230914";

    private final String h2Url;
    private final Map<String, String> users;
    /** Server configuration parameters, shared by all sessions. */
    private final Map<String, String> configuration = new ConcurrentHashMap<String, String>();
    /** Held open for the server's lifetime so that an in-memory database outlives its sessions. */
    private final Connection keeper;
    /** The token endpoint that checks OAuth bearer tokens; null when OAuth logins are off. */
    String tokenEndpointUrl;
    /** The identity provider whose SAML responses are accepted; null when SAML logins are off. */
    StandInIdentityProvider identityProvider;
    /** The acceptor of Kerberos tickets; null when Kerberos logins are off. */
    StandInKerberos kerberos;
    /** The modules that export each executor to the client that opens it. */
    Modules modules;

    public StandInManager(String h2Url, Map<String, String> users) throws SQLException {
        this.h2Url = h2Url;
        this.users = new ConcurrentHashMap<String, String>(users);
        this.keeper = DriverManager.getConnection(h2Url);
    }

    String getH2Url() {
        return this.h2Url;
    }

    Map<String, String> getConfiguration() {
        return this.configuration;
    }

    void shutdown() {
        try {
            this.keeper.close();
        } catch (SQLException e) {
            // already closed
        }
    }

    /** Checks the user and password of the arguments and returns the user. */
    String authenticate(String user, String password) throws VDBServerException {
        final String expected = user == null ? null : this.users.get(user);
        if (expected == null) {
            throw new VDBServerException(VDBServerException.AUTHENTICATION,
                    ExceptionSubType.AUTHENTICATION_USER_NOT_FOUND, "The user '" + user + "' does not exist");
        }
        if (!expected.equals(password)) {
            throw new VDBServerException(VDBServerException.AUTHENTICATION,
                    ExceptionSubType.AUTHENTICATION_INVALID_PASSWORD, "Invalid password for user '" + user + "'");
        }
        return user;
    }

    /**
     * Checks the credential the client sent, in the client's order: a Kerberos ticket, a SAML
     * response, an OAuth bearer token, else user and password. Returns the user.
     */
    private String authenticate(Properties arguments) throws VDBServerException {
        if (Boolean.parseBoolean(arguments.getProperty("useKerberos"))) {
            return enabled(this.kerberos, "Kerberos").accept(arguments.getProperty("KRBClientToken"));
        }
        if (Boolean.parseBoolean(arguments.getProperty("useSAML"))) {
            return enabled(this.identityProvider, "SAML").verify(arguments.getProperty("SAMLResponse"));
        }
        if (Boolean.parseBoolean(arguments.getProperty("useOAuth2"))) {
            String user;
            try {
                user = StandInTokenEndpoint.check(enabled(this.tokenEndpointUrl, "OAuth 2.0"),
                        arguments.getProperty("accessToken"));
            } catch (IOException e) {
                throw new VDBServerException(VDBServerException.AUTHENTICATION, "The token endpoint can't be reached: " + e);
            }
            if (user == null) {
                throw new VDBServerException(VDBServerException.AUTHENTICATION, "Invalid OAuth access token");
            }
            return user;
        }
        return authenticate(arguments.getProperty(ConnectionConstants.PARAM_USER),
                arguments.getProperty(ConnectionConstants.PARAM_PASSWORD));
    }

    private static <T> T enabled(T checker, String scheme) throws VDBServerException {
        if (checker == null) {
            throw new VDBServerException(VDBServerException.AUTHENTICATION, scheme + " logins are not enabled on this server");
        }
        return checker;
    }

    /** A new H2 connection whose current schema is the given database, created if missing. */
    Connection connect(String database) throws SQLException {
        final Connection connection = DriverManager.getConnection(this.h2Url);
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA IF NOT EXISTS " + Catalogue.quote(database));
            connection.setSchema(database);
        } catch (SQLException e) {
            connection.close();
            throw e;
        }
        return connection;
    }

    @Override
    public void ping() {
    }

    @Override
    public boolean ready() {
        try {
            return this.keeper.isValid(5);
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public IQueryExecutor open80(Properties arguments) throws VDBServerException {
        final String user = authenticate(arguments);
        final String database = arguments.getProperty(ConnectionConstants.PARAM_DATABASE, "admin");
        try {
            return (IQueryExecutor) this.modules.getExporter().export(new StandInExecutor(this, user, database),
                    new ObjectID(), UnicastRef.getCurrentClientSideId().get());
        } catch (SQLException e) {
            throw new VDBServerException(VDBServerException.CONNECTION, e.getMessage());
        }
    }

    @Override
    public IConnectionResultData open80Extended(Properties arguments) throws VDBServerException {
        return new ConnectionResultData(open80(arguments), null);
    }

    @Override
    public IQueryExecutor open(Properties arguments) throws VDBServerException {
        return open80(arguments);
    }

    /** The deprecated forms with separate arguments: the stand-in answers only the Properties forms. */
    @Override
    public IQueryExecutor open(String user, String password) {
        throw new UnsupportedOperationException("Use open(Properties)");
    }

    @Override
    public IQueryExecutor open(String adminPassword, String database, String user) {
        throw new UnsupportedOperationException("Use open(Properties)");
    }

    @Override
    public UserInfo getUserInfo(Properties arguments) throws VDBServerException {
        authenticate(arguments);
        return new UserInfo();
    }

    @Override
    public UserInfo getUserInfo(String adminPassword, String database, String user) {
        throw new UnsupportedOperationException("Use getUserInfo(Properties)");
    }

    /** Users of the stand-in have no roles. */
    @Override
    public DatabaseRoles getDatabaseRoles(Properties arguments) throws VDBServerException {
        authenticate(arguments);
        return new DatabaseRoles(new ArrayList<RoleDefinition>());
    }

    @Override
    public DatabaseRoles getDatabaseRoles(String adminPassword, String database, String user) {
        throw new UnsupportedOperationException("Use getDatabaseRoles(Properties)");
    }

    @Override
    public String getServerKerberosPrincipal() {
        return this.kerberos == null ? null : this.kerberos.getPrincipal();
    }

    @Override
    public SamlOptions getServerSamlOptions() {
        return this.identityProvider == null ? null : this.identityProvider.getOptions();
    }

    @Override
    public String[] getBuildInformation(Properties arguments) throws VDBServerException {
        authenticate(arguments);
        try {
            final DatabaseMetaData metaData = this.keeper.getMetaData();
            return new String[] {UPDATE_NAME, metaData.getDatabaseProductName() + " " + metaData.getDatabaseProductVersion()};
        } catch (SQLException e) {
            throw new VDBServerException(VDBServerException.UNKNOWN, e.getMessage());
        }
    }

    @Override
    public void changeUserPassword(Properties arguments) throws VDBServerException {
        final String user = authenticate(arguments);
        final String newPassword = arguments.getProperty(ConnectionConstants.PARAM_NEW_PASSWORD);
        if (newPassword == null) {
            throw new VDBServerException(VDBServerException.UNKNOWN, "No new password given");
        }
        this.users.put(user, newPassword);
    }

    /** The stand-in publishes no server information. */
    @Override
    public byte[] getServerInformation(String info) {
        return null;
    }

    @Override
    public String getUpdateName() {
        return UPDATE_NAME;
    }

    @Override
    public void close() {
    }
}
