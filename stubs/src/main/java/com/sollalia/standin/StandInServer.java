// Stand-in for the data-virtualization server, which can't be had: its entry point. It listens on the
// project's own transport (the async RMI fork) and serves an IVDBManager backed by an embedded H2 database.
package com.sollalia.standin;

import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.server.ObjectID;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the stand-in: {@code --port} (default 9999, 0 for a free port), {@code --host} (default
 * localhost), {@code --h2} (the H2 URL, in memory by default) and {@code --users} ({@code user:password}
 * pairs separated by commas, default admin:admin). Each option may also be given as the system
 * property {@code standin.<option>}.
 */
public class StandInServer {

    public static final String DEFAULT_H2_URL = "jdbc:h2:mem:vdb;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE";

    private final Modules modules = Modules.getNewInstance();
    private final StandInManager manager;
    private final Channel channel;

    public StandInServer(String host, int port, String h2Url, Map<String, String> users) throws Exception {
        this.manager = new StandInManager(h2Url, users);
        this.modules.getExporter().export(this.manager, ObjectID.getDefaultObjectID(), null);
        this.channel = this.modules.getTransport().listen(host, port).sync().channel();
    }

    public int getPort() {
        return ((InetSocketAddress) this.channel.localAddress()).getPort();
    }

    public void stop() {
        this.modules.getTransport().close();
        this.modules.getExporter().unexport();
        this.manager.shutdown();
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
        for (String option : new String[] {"port", "host", "h2", "users"}) {
            options.put(option, System.getProperty("standin." + option));
        }
        for (int i = 0; i < args.length; i++) {
            final String name = args[i].startsWith("--") ? args[i].substring(2) : null;
            if (name == null || !options.containsKey(name) || i + 1 == args.length) {
                System.err.println("usage: StandInServer [--port 9999] [--host localhost] [--h2 jdbc-url] "
                        + "[--users user:password,...]");
                System.exit(2);
            }
            options.put(name, args[++i]);
        }
        final StandInServer server = new StandInServer(
                options.get("host") != null ? options.get("host") : "localhost",
                options.get("port") != null ? Integer.parseInt(options.get("port")) : 9999,
                options.get("h2") != null ? options.get("h2") : DEFAULT_H2_URL,
                parseUsers(options.get("users") != null ? options.get("users") : "admin:admin"));
        System.out.println("Stand-in server listening on port " + server.getPort());
        server.channel.closeFuture().sync();
    }
}
