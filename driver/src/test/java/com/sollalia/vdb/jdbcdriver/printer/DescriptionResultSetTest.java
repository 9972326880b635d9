package com.sollalia.vdb.jdbcdriver.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Descriptions sent by the server in a message result become result sets through the handler that
 * conf/DriverConfig.properties maps to their class, as the driver's printer does it.
 */
class DescriptionResultSetTest {

    private static ResultSet print(final MessageVO description) throws Exception {
        final VDBJDBCPrinter printer = new VDBJDBCPrinter(null);
        new MessageResult(description).accept(printer);
        return (ResultSet) printer.getClientResult();
    }

    /** A description with no handler mapped falls back to one text column holding its text. */
    @Test
    void unmappedDescriptionGivesOneTextColumn() throws Exception {
        final ResultSet rs = print(new MessageVO() {
            @Override
            public String toString() {
                return "3 rows updated";
            }
        });
        assertEquals(1, rs.getMetaData().getColumnCount());
        assertEquals("result", rs.getMetaData().getColumnName(1));
        assertTrue(rs.next());
        assertEquals("3 rows updated", rs.getString(1));
        assertFalse(rs.next());
    }

    /** The function listing gives one row per '#'-separated syntax; a function without syntax gives none. */
    @Test
    void functionListingSkipsAFunctionWithoutSyntax() throws Exception {
        final VQLFunctionVO concat = new VQLFunctionVO();
        concat.setName("concat");
        concat.setSyntax("CONCAT(a, b)#CONCAT(a, b, c)");
        final VQLFunctionVO noSyntax = new VQLFunctionVO();
        noSyntax.setName("nosyntax");
        final VQLFunctionsVO functions = new VQLFunctionsVO();
        functions.setConditionFunctions(new ArrayList<VQLFunctionVO>(Arrays.asList(noSyntax, concat)));
        final ResultSet rs = print(functions);
        final List<String> rows = new ArrayList<String>();
        while (rs.next()) {
            rows.add(rs.getString("name") + "|" + rs.getString("type") + "|" + rs.getString("syntax"));
        }
        assertEquals(Arrays.asList("concat|Condition|CONCAT(a, b)", "concat|Condition|CONCAT(a, b, c)"), rows);
    }
}
