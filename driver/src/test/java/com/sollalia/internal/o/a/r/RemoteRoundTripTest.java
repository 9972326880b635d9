package com.sollalia.internal.o.a.r;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.server.ObjectID;

import java.net.InetSocketAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class RemoteRoundTripTest {

    public interface Counter extends Remote {
        int add(int value) throws RemoteException;

        void fail(String message) throws RemoteException, SQLException;

        Counter child(int base) throws RemoteException;
    }

    static class CounterImpl implements Counter {
        private final int base;

        CounterImpl(int base) {
            this.base = base;
        }

        @Override
        public int add(int value) {
            return base + value;
        }

        @Override
        public void fail(String message) throws SQLException {
            throw new SQLException(message);
        }

        @Override
        public Counter child(int childBase) {
            return new CounterImpl(base + childBase);
        }
    }

    @Test
    void callsExportedObjectsOverLoopback() throws Exception {
        final Modules server = Modules.getNewInstance();
        server.getExporter().export(new CounterImpl(1), ObjectID.getDefaultObjectID(), null);
        final int port = ((InetSocketAddress) server.getTransport().listen("127.0.0.1", 0).sync().channel()
                .localAddress()).getPort();
        final UUID clientSideId = UUID.randomUUID();
        final Modules client = ModulesManager.getClientModulesInstance(clientSideId, new Configuration()
                .setServerHostName("127.0.0.1").setConfigurePort(port)
                .setClientConnectTimeout(5000, TimeUnit.MILLISECONDS).setCompressData(true));
        try {
            final Counter counter = client.getExporter().createRemoteProxy(Counter.class, "127.0.0.1", port, clientSideId);
            assertEquals(3, counter.add(2));
            assertEquals("boom", assertThrows(SQLException.class, () -> counter.fail("boom")).getMessage());
            assertEquals(16, counter.child(10).add(5));
        } finally {
            ModulesManager.shutdownModules(client, clientSideId);
            server.getTransport().close();
        }
    }
}
