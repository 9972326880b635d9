package com.sollalia.vdb.vdbinterface.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * VDBProxy against an IVDBManager exported on loopback through the RMI fork: ping, open80, then a
 * query whose results arrive as a MetadataResult, a chunk of rows and its EndResult.
 */
public class VDBProxyRoundTripTest {

    /** Records what the client reads, in order. */
    static class RecordingPrinter extends Printer {
        final List<String> read = new ArrayList<>();

        @Override
        public void format(MetadataResult result) throws VQLException {
            for (MetadataField field : result.getFields()) {
                read.add("field " + field.getName());
            }
        }

        @Override
        public void format(ChunkResult result) throws VQLException {
            for (Object row : result.getResults()) {
                read.add("row " + ((ChunkRow) row).getValues());
            }
            result.getDecorated().accept(this);
        }

        @Override
        public void format(EndResult result) {
            read.add("end");
            setFinished(true);
        }

        @Override
        public void format(ErrorResult result) {
            read.add("error " + result.getMessage());
            setFinished(true);
        }

        @Override
        public Object format(Exception e) {
            read.add("exception " + e.getMessage());
            return null;
        }

        @Override
        public Object getClientResult() {
            return read;
        }
    }

    private static ChunkResult rows(Object[][] values) {
        final ChunkResult chunk = new ChunkResult(new int[] {2, 1}, new EndResult());
        for (Object[] row : values) {
            chunk.resultAdded(false);
            chunk.addResult(new IntVO(row[0].toString(), (Integer) row[0]));
            chunk.resultAdded(row[1] == null);
            if (row[1] != null) {
                chunk.addResult(new TextVO((String) row[1]));
            }
        }
        chunk.serialize();
        return chunk;
    }

    /** equals, hashCode and toString of the in-test stand-ins. */
    private static Object objectMethod(Object proxy, Method m, Object[] args) {
        return m.getName().equals("equals") ? proxy == args[0]
                : m.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "stand-in";
    }

    @Test
    void pingsOpensAndReadsTheResultChain() throws Exception {
        final List<String> calls = new ArrayList<>();
        final Deque<PartialResult> pending = new ArrayDeque<>();
        final IQueryExecutor executor = (IQueryExecutor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IQueryExecutor.class}, (p, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return objectMethod(p, m, args);
                    }
                    calls.add(m.getName());
                    if (m.getName().equals("executeStatement")) {
                        pending.clear();
                        if (new String((byte[]) args[0], StandardCharsets.UTF_8).startsWith("SELECT")) {
                            pending.add(rows(new Object[][] {{1, "one"}, {2, null}}));
                            return new MetadataResult(Arrays.asList(new MetadataField("id", null),
                                    new MetadataField("name", null)));
                        }
                        return new ErrorResult("syntax error", 1);
                    }
                    return m.getName().equals("getNextResult") ? pending.poll() : null;
                });
        final IVDBManager manager = (IVDBManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IVDBManager.class}, (p, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return objectMethod(p, m, args);
                    }
                    calls.add(m.getName());
                    return m.getName().equals("open80") ? executor : null;
                });

        final Modules server = Modules.getNewInstance();
        server.getExporter().export(manager, ObjectID.getDefaultObjectID(), null);
        final int port = ((InetSocketAddress) server.getTransport().listen("127.0.0.1", 0).sync().channel()
                .localAddress()).getPort();
        final Properties props = new Properties();
        props.setProperty("serverUrl", "//127.0.0.1:" + port + "/admin");
        props.setProperty("user", "admin");
        props.setProperty("password", "admin");
        props.setProperty("ssl", "false");
        props.setProperty("wanOptimizedCalls", "true");
        final VDBProxy proxy = new VDBProxy(props);
        try {
            VDBProxy.ping("//127.0.0.1:" + port + "/admin?ssl=false");
            assertEquals(Arrays.asList("field id", "field name", "row [1, one]", "row [2, null]", "end"),
                    proxy.exec("SELECT id, name FROM t", new RecordingPrinter()));
            assertEquals(Arrays.asList("error syntax error"), proxy.exec("SELEC", new RecordingPrinter()));
            assertTrue(calls.containsAll(Arrays.asList("ping", "open80", "executeStatement", "getNextResult",
                    "notifyEndRequest")), calls.toString());
        } finally {
            proxy.destroyClientConnection();
            server.getTransport().close();
        }
    }
}
