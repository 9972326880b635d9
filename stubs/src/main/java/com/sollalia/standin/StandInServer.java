// Stand-in for the data-virtualization server, which can't be had: its entry point. It listens on the
// project's own transport (the async RMI fork) and serves an IVDBManager backed by an embedded H2 database.
package com.sollalia.standin;

import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.config.TLSConfiguration;
import com.sollalia.internal.o.a.r.server.ObjectID;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the stand-in: {@code --port} (default 9999, 0 for a free port), {@code --host} (default
 * localhost), {@code --h2} (the H2 URL, in memory by default) and {@code --users} ({@code user:password}
 * pairs separated by commas, default admin:admin). Each option may also be given as the system
 * property {@code standin.<option>}. Logins and transport security, each off unless given:
 * <ul>
 * <li>{@code --keystore} (a key store file, of the JVM's default type) and {@code --keystore-password}:
 * the server listens with TLS, with the key and certificate of that store;</li>
 * <li>{@code --oauth} (a port): starts a {@link StandInTokenEndpoint} there, and OAuth logins with its
 * tokens are accepted; {@code --oauth-client} gives its clients as {@code id:secret,...} (default
 * standin:standin);</li>
 * <li>{@code --saml} (a port): starts a {@link StandInIdentityProvider} there, and SAML logins with its
 * responses are accepted;</li>
 * <li>{@code --kerberos-principal} and {@code --kerberos-keytab}: Kerberos logins with tickets for that
 * service principal are accepted, with its keys from the keytab (the KDC comes from
 * {@code java.security.krb5.conf}).</li>
 * </ul>
 */
public class StandInServer {

    public static final String DEFAULT_H2_URL = "jdbc:h2:mem:vdb;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE";

    private final Modules modules = Modules.getNewInstance();
    private final StandInManager manager;
    private final Channel channel;
    private StandInTokenEndpoint tokenEndpoint;
    private StandInIdentityProvider identityProvider;

    public StandInServer(String host, int port, String h2Url, Map<String, String> users) throws Exception {
        this(host, port, h2Url, users, Collections.<String, String>emptyMap());
    }

    /** @param security the login and transport security options, by their names without "--" */
    public StandInServer(String host, int port, String h2Url, Map<String, String> users, Map<String, String> security)
            throws Exception {
        this.manager = new StandInManager(h2Url, users);
        if (security.get("keystore") != null) {
            this.modules.getConfiguration().setTlsConfiguration(new TLSConfiguration().setActive(true)
                    .setKeyStoreUri(Paths.get(security.get("keystore")).toUri())
                    .setKeyStorePassword(security.get("keystore-password")));
        }
        if (security.get("oauth") != null) {
            this.tokenEndpoint = new StandInTokenEndpoint(host, Integer.parseInt(security.get("oauth")), this.manager,
                    parseUsers(security.get("oauth-client") != null ? security.get("oauth-client") : "standin:standin"));
            this.manager.tokenEndpointUrl = this.tokenEndpoint.getTokenUrl();
        }
        if (security.get("saml") != null) {
            this.manager.identityProvider = this.identityProvider = new StandInIdentityProvider(host,
                    Integer.parseInt(security.get("saml")), this.manager);
        }
        if (security.get("kerberos-principal") != null) {
            this.manager.kerberos = new StandInKerberos(security.get("kerberos-principal"),
                    security.get("kerberos-keytab"));
        }
        this.manager.modules = this.modules;
        this.modules.getExporter().export(this.manager, ObjectID.getDefaultObjectID(), null);
        this.channel = this.modules.getTransport().listen(host, port).sync().channel();
    }

    public int getPort() {
        return ((InetSocketAddress) this.channel.localAddress()).getPort();
    }

    /** The token endpoint started with {@code --oauth}, else null. */
    public StandInTokenEndpoint getTokenEndpoint() {
        return this.tokenEndpoint;
    }

    public void stop() {
        this.modules.getTransport().close();
        this.modules.getExporter().unexport();
        this.manager.shutdown();
        if (this.tokenEndpoint != null) {
            this.tokenEndpoint.stop();
        }
        if (this.identityProvider != null) {
            this.identityProvider.stop();
        }
    }

    /** Parses {@code user:password,user:password}. */
    static Map<String, String> parseUsers(String spec) {
        final Map<String, String> users = new LinkedHashMap<String, String>();
        for (String pair : spec.split(",")) {
            final int colon = pair.indexOf(':');
            if (colon <= 0) {
                throw new IllegalArgumentException("Users are given as user:password, not '" + pair + "'");
            }
            users.put(pair.substring(0, colon).trim(), pair.substring(colon + 1));
        }
        return users;
    }

    public static void main(String[] args) throws Exception {
        final Map<String, String> options = new LinkedHashMap<String, String>();
        for (String option : new String[] {"port", "host", "h2", "users", "keystore", "keystore-password", "oauth",
                "oauth-client", "saml", "kerberos-principal", "kerberos-keytab"}) {
            options.put(option, System.getProperty("standin." + option));
        }
        for (int i = 0; i < args.length; i++) {
            final String name = args[i].startsWith("--") ? args[i].substring(2) : null;
            if (name == null || !options.containsKey(name) || i + 1 == args.length) {
                System.err.println("usage: StandInServer [--port 9999] [--host localhost] [--h2 jdbc-url] "
                        + "[--users user:password,...] [--keystore file --keystore-password password] "
                        + "[--oauth port [--oauth-client id:secret,...]] [--saml port] "
                        + "[--kerberos-principal principal --kerberos-keytab file]");
                System.exit(2);
            }
            options.put(name, args[++i]);
        }
        final StandInServer server = new StandInServer(
                options.get("host") != null ? options.get("host") : "localhost",
                options.get("port") != null ? Integer.parseInt(options.get("port")) : 9999,
                options.get("h2") != null ? options.get("h2") : DEFAULT_H2_URL,
                parseUsers(options.get("users") != null ? options.get("users") : "admin:admin"), options);
        System.out.println("Stand-in server listening on port " + server.getPort()
                + (options.get("keystore") != null ? " with TLS" : ""));
        if (server.tokenEndpoint != null) {
            System.out.println("OAuth token endpoint: " + server.tokenEndpoint.getTokenUrl());
        }
        if (server.identityProvider != null) {
            System.out.println("SAML identity provider: " + server.identityProvider.getOptions().getIdentityProviderUrl());
        }
        server.channel.closeFuture().sync();
    }
}
