package com.sollalia.vdb.vdbinterface.client.shell.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CommandsUtilTest {

    @Test
    void splitsCommandsOutsideQuotesAndCommentsAndObfuscatesLiterals() throws Exception {
        // The trailing ";;" on a blank line yields no statement, and the last statement needs no
        // semicolon.
        assertEquals(Arrays.asList(
                "CREATE TABLE t (a VARCHAR)",
                "INSERT INTO t VALUES ('x;y', 'it''s') # trailing; comment",
                "SELECT `we;ird``` FROM \"q;\" -- end",
                "DROP TABLE t"), CommandsUtil.parseVQLString("# header\n"
                + "CREATE TABLE t (a VARCHAR);\n"
                + "-- note; not a statement\n"
                + "INSERT INTO t VALUES ('x;y', 'it''s') # trailing; comment\n;\n"
                + "/* block; */ SELECT `we;ird``` FROM \"q;\" -- end\n"
                + ";;   \n"
                + "DROP TABLE t"));
        // 'secret' has six letters but becomes eight asterisks, so the mask does not show the
        // literal's length. Both comments are removed, and nothing is left after FROM v.
        assertEquals("SELECT '********' \n FROM v", CommandsUtil.obfuscateLiterals("SELECT 'secret' # x\n FROM v -- y\n"));

        final Properties properties = new Properties();
        properties.setProperty("databases.admin.user", "sa");
        // The placeholder is replaced even inside a quoted literal.
        assertEquals(Arrays.asList("CONNECT 'sa'"), CommandsUtil.parseVQLString("CONNECT '${databases.admin.user}';", properties));
        final MissingImportPropertiesException missing = assertThrows(MissingImportPropertiesException.class,
                () -> CommandsUtil.parseVQLString("CONNECT '${databases.admin.user}' '${missing.pwd}';", properties));
        // Only the unresolved name is listed; the resolved user name is not.
        assertEquals(Arrays.asList("missing.pwd"), missing.getMissingProperties());
    }
}
