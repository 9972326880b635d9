/*
 * Feeds hand-built partial results to a StandardPrinter and inspects the StandardTableVO it
 * builds. The loop stops as soon as the printer reports it is finished. An ErrorResult that
 * arrives first makes accept throw a VQLException, yet the error and its cause chain still end up
 * in the table and in the printer's error code. An error that a chunk of rows decorates is only
 * recorded, next to the rows already read, and nothing is thrown.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** StandardPrinter fed the partial results in the order the client reads them from the server. */
public class StandardPrinterTest {

    /** A chunk of one (int, text) row, serialized as the server sends it, decorating the given result. */
    private static ChunkResult chunk(PartialResult decorated, int id, String name) {
        final ChunkResult chunk = new ChunkResult(new int[] {2, 1}, decorated);
        // Each value is added right after a resultAdded call, in the order of the (int, text) row.
        chunk.resultAdded(false);
        chunk.addResult(new IntVO(String.valueOf(id), id));
        chunk.resultAdded(false);
        chunk.addResult(new TextVO(name));
        // Serializing puts the chunk into the form the printer reads its rows from.
        chunk.serialize();
        return chunk;
    }

    /** What the client does: accept each result until the printer says it is finished. */
    private static StandardTableVO print(StandardPrinter printer, PartialResult... results) throws VQLException {
        for (PartialResult result : results) {
            // Checking before each result means nothing is delivered after the printer finishes,
            // such as results after an error.
            if (printer.isFinished()) {
                break;
            }
            result.accept(printer);
        }
        return (StandardTableVO) printer.getClientResult();
    }

    @Test
    void anErrorBeforeAnyResultIsThrownAndKeptInTheTable() {
        final StandardPrinter printer = new StandardPrinter();
        final ErrorResult error = new ErrorResult("Syntax error: exception parsing query", 1101);
        // The cause becomes the table error's cause, with its own code 1100.
        error.setCause(new ErrorResult("near SELEC", 1100));

        final VQLException thrown = assertThrows(VQLException.class, () -> print(printer, error));

        assertEquals("Syntax error: exception parsing query", thrown.getMessage());
        final StandardErrorVO vo = ((StandardTableVO) printer.getClientResult()).getError();
        assertEquals(1101, vo.getErrorCode());
        assertEquals("Syntax error: exception parsing query", vo.getMessage());
        assertEquals(1100, vo.getCause().getErrorCode());
        // The printer reports the outer error's code, not the cause's.
        assertEquals(1101, printer.getErrorCode());
        assertTrue(printer.isFinished());
    }

    @Test
    void anErrorAfterRowsIsRecordedWithoutThrowing() throws VQLException {
        final StandardPrinter printer = new StandardPrinter();
        // The two metadata fields match the two values in each chunk row.
        final StandardTableVO table = print(printer,
                new MetadataResult(Arrays.asList(new MetadataField("id", null), new MetadataField("name", null))),
                chunk(new ErrorResult("Query cancelled", 50016), 1, "one"),
                new EndResult());

        // The chunk's single row is kept even though an error came with it.
        assertEquals(1, table.getRows().size());
        // toString shows the error as code, a colon, then the message.
        assertEquals("50016:Query cancelled", table.getError().toString());
        assertTrue(printer.isFinished());
    }
}
