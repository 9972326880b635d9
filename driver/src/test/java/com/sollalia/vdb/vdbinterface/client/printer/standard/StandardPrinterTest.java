package com.sollalia.vdb.vdbinterface.client.printer.standard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** StandardPrinter fed the partial results in the order the client reads them from the server. */
public class StandardPrinterTest {

    /** A chunk of (int, text) rows, serialized as the server sends it, decorating the given result. */
    private static ChunkResult chunk(PartialResult decorated, Object[]... rows) {
        final ChunkResult chunk = new ChunkResult(new int[] {2, 1}, decorated);
        for (Object[] row : rows) {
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

    /** What the client does: accept each result until the printer says it is finished. */
    private static StandardTableVO print(StandardPrinter printer, PartialResult... results) throws VQLException {
        for (PartialResult result : results) {
            if (printer.isFinished()) {
                break;
            }
            result.accept(printer);
        }
        return (StandardTableVO) printer.getClientResult();
    }

    private static List<String> cells(Object row) {
        final List<String> out = new ArrayList<>();
        for (Object v : ((ChunkRow) row).getValues()) {
            out.add(String.valueOf(v));
        }
        return out;
    }

    @Test
    void printsMetadataRowsAndMessagesIntoATable() throws VQLException {
        final StandardPrinter printer = new StandardPrinter();
        final StandardTableVO table = print(printer,
                new MetadataResult(Arrays.asList(new MetadataField("id", null), new MetadataField("name", null))),
                new MessageResult("2 rows"),
                chunk(null, new Object[] {1, "one"}),
                chunk(new EndResult(), new Object[] {2, null}));

        assertEquals("id", table.getSchema()[0].getName());
        assertEquals("name", table.getSchema()[1].getName());
        assertEquals(2, table.getRows().size());
        assertEquals(Arrays.asList("1", "one"), cells(table.getRows().get(0)));
        assertEquals(Arrays.asList("2", "null"), cells(table.getRows().get(1)));
        assertEquals("2 rows", table.getMessages().get(0).getMessage());
        assertNull(table.getError());
        assertTrue(printer.isFinished());
    }

    @Test
    void anErrorBeforeAnyResultIsThrownAndKeptInTheTable() {
        final StandardPrinter printer = new StandardPrinter();
        final ErrorResult error = new ErrorResult("Syntax error: exception parsing query", 1101);
        error.setCause(new ErrorResult("near SELEC", 1100));

        final VQLException thrown = assertThrows(VQLException.class, () -> print(printer, error));

        assertEquals("Syntax error: exception parsing query", thrown.getMessage());
        final StandardErrorVO vo = ((StandardTableVO) printer.getClientResult()).getError();
        assertEquals(1101, vo.getErrorCode());
        assertEquals("Syntax error: exception parsing query", vo.getMessage());
        assertEquals(1100, vo.getCause().getErrorCode());
        assertEquals(1101, printer.getErrorCode());
        assertTrue(printer.isFinished());
    }

    @Test
    void anErrorAfterRowsIsRecordedWithoutThrowing() throws VQLException {
        final StandardPrinter printer = new StandardPrinter();
        final StandardTableVO table = print(printer,
                new MetadataResult(Arrays.asList(new MetadataField("id", null), new MetadataField("name", null))),
                chunk(new ErrorResult("Query cancelled", 50016), new Object[] {1, "one"}),
                new EndResult());

        assertEquals(1, table.getRows().size());
        assertEquals("50016:Query cancelled", table.getError().toString());
        assertTrue(printer.isFinished());
    }
}
