package com.sollalia.util.interpreter.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class VQLFileLexerTest {

    private static List<String> nodes(final VQLFileLexer lexer) throws Exception {
        final List<String> nodes = new ArrayList<String>();
        while (lexer.yylex() != -1) {
            nodes.add(lexer.value().getNodeType() + ":" + lexer.value().getText());
        }
        return nodes;
    }

    @Test
    void splitsStatementsOutsideQuotesAndComments() throws Exception {
        final String script = "# header\n"
                + "CREATE TABLE t (a VARCHAR);\n"
                + "-- note; not a statement\n"
                + "INSERT INTO t VALUES ('x;y', 'it''s') # trailing; comment\n;\n"
                + "/* block; */ SELECT `we;ird``` FROM \"q;\" -- end\n"
                + ";;   \n"
                + "DROP TABLE t";
        final VQLFileLexer lexer = new VQLFileLexer(new StringReader(script));
        lexer.setRetrieveCommandsText(true);
        assertEquals(Arrays.asList(
                "COMMENT:# header\n",
                "COMMAND:CREATE TABLE t (a VARCHAR)",
                "COMMENT:-- note; not a statement\n",
                "COMMAND:INSERT INTO t VALUES ('x;y', 'it''s') # trailing; comment",
                "COMMENT:/* block; */",
                "COMMAND:SELECT `we;ird``` FROM \"q;\" -- end",
                "COMMAND:DROP TABLE t"), nodes(lexer));
    }

    @Test
    void deletesCommentsObfuscatesLiteralsAndFillsVariables() throws Exception {
        VQLFileLexer lexer = new VQLFileLexer(new StringReader("/* a */ SELECT 'secret' # x\n FROM v -- y\n"));
        lexer.setRetrieveCommandsText(true);
        lexer.setRetrieveCommandsAtTheBegginingComment(true);
        lexer.setDeleteCommentText(true);
        lexer.setObfuscateLiteralValues(true);
        assertEquals(Arrays.asList("COMMAND:SELECT '********' \n FROM v"), nodes(lexer));

        final Properties properties = new Properties();
        properties.setProperty("databases.admin.user", "sa");
        lexer = new VQLFileLexer(new StringReader("CONNECT '${databases.admin.user}' '${missing.pwd}';"));
        lexer.setRetrieveCommandsText(true);
        lexer.setProperties(properties);
        assertEquals(Arrays.asList("COMMAND:CONNECT 'sa' 'null'"), nodes(lexer));
        assertEquals(Arrays.asList("missing.pwd"), lexer.getMissingProperties());
    }
}
