/*
 * Drives the filters directly, each called with the statement and its upper-cased copy. The
 * escapes helper runs the datetime filter first and hands its output to the outer-join filter.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The client-side rewrites applied to every statement before it is sent: JDBC escapes, trailing
 * semicolons and the context clause.
 */
class QueryFilterTest {

    private static String escapes(String sql) {
        String upper = sql.toUpperCase();
        return EscapeOuterJoinFilter.getInstance().filter(EscapeDatetimeSequenceFilter.getInstance().filter(sql, upper),
            upper);
    }

    @Test
    void jdbcEscapesBecomeVqlLiteralsOutsideStrings() {
        assertEquals("SELECT * FROM t WHERE d = DATE '2020-01-02' AND h < TIME '10:00:00'"
            + " AND ts > TIMESTAMP '2020-01-02 10:00:00'",
            escapes("SELECT * FROM t WHERE d = {d '2020-01-02'} AND h < {t '10:00:00'}"
                + " AND ts > {ts '2020-01-02 10:00:00'}"));
        // Removing "{oj " and the closing brace leaves the two spaces after FROM.
        assertEquals("SELECT * FROM  a LEFT OUTER JOIN b ON a.id = b.id",
            escapes("SELECT * FROM {oj a LEFT OUTER JOIN b ON a.id = b.id}"));
        // The escape sits inside a string literal with doubled quotes, so it is left as is.
        assertEquals("SELECT '{d ''2020-01-02''}' FROM t", escapes("SELECT '{d ''2020-01-02''}' FROM t"));
    }

    @Test
    void contextIsAppendedOnlyWhenTheStatementHasNone() {
        ContextFilter filter = new ContextFilter();
        filter.addContextFilterPair(new ContextFilterPair(ContextFilterPair.I18N_KEY, "us_est"));
        // The trailing semicolon and the whitespace around it are removed before the context is
        // added.
        String semicolonFree = new RemoveSemicolonFilter().filter("SELECT context FROM t ; ", "");
        // The word context used as a column name does not count as a clause, so the pair is
        // appended.
        assertEquals("SELECT context FROM t context ('i18n' = 'us_est' )",
            filter.filter(semicolonFree, semicolonFree.toUpperCase()));
        // A statement that already ends with its own CONTEXT, TRACE or both is returned unchanged.
        for (String sql : new String[] { "SELECT * FROM t CONTEXT ('i18n' = 'es_euro')", "SELECT * FROM t TRACE",
            "SELECT * FROM t CONTEXT ('i18n' = 'es_euro') TRACE" }) {
            assertEquals(sql, filter.filter(sql, sql.toUpperCase()));
        }
        // A CONTEXT only inside a subquery does not count, so the outer statement still gets one.
        String nested = "SELECT * FROM (SELECT a FROM t CONTEXT ('i18n' = 'es_euro')) x";
        assertEquals(nested + " context ('i18n' = 'us_est' )", filter.filter(nested, nested.toUpperCase()));
    }
}
