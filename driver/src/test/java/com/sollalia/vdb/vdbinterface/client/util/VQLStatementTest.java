package com.sollalia.vdb.vdbinterface.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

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
 * VQLStatement and VDBResultSetIterator over a connection from VDBDataSource, against an
 * IVDBManager exported on loopback through the RMI fork that answers each statement with a
 * MetadataResult and a chunk of rows ending in an EndResult, or with an ErrorResult.
 */
public class VQLStatementTest {

    private static Object objectMethod(Object proxy, Method m, Object[] args) {
        return m.getName().equals("equals") ? proxy == args[0]
                : m.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "stand-in";
    }

    private static ChunkResult rows(String name) {
        final ChunkResult chunk = new ChunkResult(new int[] {2, 1}, new EndResult());
        chunk.resultAdded(false);
        chunk.addResult(new IntVO("1", 1));
        chunk.resultAdded(false);
        chunk.addResult(new TextVO(name));
        chunk.serialize();
        return chunk;
    }

    @Test
    void runsAStatementWithParametersAndReadsTheRows() throws Exception {
        final List<String> statements = new ArrayList<>();
        final Deque<PartialResult> pending = new ArrayDeque<>();
        final IQueryExecutor executor = (IQueryExecutor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IQueryExecutor.class}, (p, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return objectMethod(p, m, args);
                    }
                    if (m.getName().equals("executeStatement")) {
                        final String vql = new String((byte[]) args[1], StandardCharsets.UTF_8);
                        statements.add(vql);
                        pending.clear();
                        if (vql.startsWith("SELECT")) {
                            pending.add(new MetadataResult(Arrays.asList(new MetadataField("id", null),
                                    new MetadataField("name", null))));
                            pending.add(rows("one"));
                        } else {
                            pending.add(new ErrorResult("Syntax error: exception parsing query", 1101));
                        }
                    }
                    return m.getName().equals("getNextResult") ? pending.poll() : null;
                });
        final IVDBManager manager = (IVDBManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IVDBManager.class}, (p, m, args) -> m.getDeclaringClass() == Object.class
                        ? objectMethod(p, m, args) : m.getName().equals("open80") ? executor : null);

        final Modules server = Modules.getNewInstance();
        server.getExporter().export(manager, ObjectID.getDefaultObjectID(), null);
        final int port = ((InetSocketAddress) server.getTransport().listen("127.0.0.1", 0).sync().channel()
                .localAddress()).getPort();
        final Properties props = new Properties();
        props.setProperty("serverUrl", "//127.0.0.1:" + port + "/admin");
        props.setProperty("user", "admin");
        props.setProperty("password", "admin");
        props.setProperty("ssl", "false");
        final VDBConnection connection = new VDBDataSource(props).getConnection();
        try {
            final VQLStatement statement = connection.createVQLStatement();
            statement.setPreparedStatement("SELECT id, name FROM t WHERE name = ?1");
            statement.setParameters(Arrays.asList("O'Neil"));
            final VDBResultSetIterator rows = statement.executeQuery();
            assertEquals("SELECT id, name FROM t WHERE name = 'O\\'Neil'", statements.get(0));
            assertTrue(rows.hasNext());
            assertEquals("name", rows.getSchema()[1].getName());
            assertEquals("[1, one]", ((ChunkRow) rows.next()).getValues().toString());
            assertFalse(rows.hasNext());
            assertNull(rows.getError());

            statement.setPreparedStatement("SELEC");
            final VDBResultSetIterator failed = statement.executeQuery();
            assertFalse(failed.hasNext());
            assertEquals(1101, failed.getError().getErrorCode());
            assertEquals("Syntax error: exception parsing query", failed.getError().getMessage());
        } finally {
            connection.close();
            server.getTransport().close();
        }
    }
}
