// Stand-in for the data-virtualization server's VQL interpreter, which can't be had: it reads VQL's literal
// escapes and turns the DROP VIEW and CREATE TABLE statements that the project's converters write for a table
// (DESC VQL) into H2 SQL; any other statement goes to H2 as it came.
package com.sollalia.standin;

import com.sollalia.util.vql.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@code DROP VIEW IF EXISTS x CASCADE} drops the table or view x; {@code CREATE [OR REPLACE] TABLE x
 * [I18N m] ( name:type (properties), ... ) ... [CONSTRAINT 'c'] PRIMARY KEY ( 'a', ... ) ...} creates an H2
 * table of those columns and key (the source type properties, else the VQL type, give a column's H2 type;
 * the other clauses have no H2 counterpart).
 */
final class VqlToH2 {

    /** A quoted identifier, kept as it is, or a literal, where {@code \'} and {@code \\} escape. */
    private static final Pattern QUOTED = Pattern.compile("`(?:[^`]|``)*`|\"(?:[^\"]|\"\")*\"|'((?:[^'\\\\]|''|\\\\.)*)'");
    private static final Pattern ESCAPE = Pattern.compile("\\\\([\\\\'])|'(')");
    private static final Pattern DROP_VIEW = Pattern.compile("(?is)DROP\\s+VIEW\\s+IF\\s+EXISTS\\s+(.+?)\\s+CASCADE");
    private static final Pattern CREATE_TABLE = Pattern.compile("(?is)CREATE\\s+(OR\\s+REPLACE\\s+)?TABLE\\s+(.*)");
    private static final Pattern TOKEN = Pattern.compile("\\s*(`(?:[^`]|``)*`|'(?:[^']|'')*'|-?[\\w$]+|\\S)");
    /** The H2 type of each VQL type, for a field without source type properties. */
    private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        final Object[] types = {TypeVO.INT, Types.INTEGER, TypeVO.LONG, Types.BIGINT, TypeVO.FLOAT, Types.REAL,
            TypeVO.DOUBLE, Types.DOUBLE, TypeVO.DECIMAL, Types.DECIMAL, TypeVO.BOOLEAN, Types.BOOLEAN,
            TypeVO.LOCALDATE, Types.DATE, TypeVO.DATE, Types.TIMESTAMP, TypeVO.TIME, Types.TIME,
            TypeVO.TIMESTAMP, Types.TIMESTAMP, TypeVO.TIMESTAMPTZ, Types.TIMESTAMP_WITH_TIMEZONE,
            TypeVO.BLOB, Types.VARBINARY, TypeVO.XML, Types.CLOB, TypeVO.TEXT, Types.VARCHAR};
        for (int i = 0; i < types.length; i += 2) {
            TYPES.put((String) types[i], (Integer) types[i + 1]);
        }
    }

    private VqlToH2() {
    }

    /** The statement as H2 runs it. */
    static String h2(String vql) {
        final String sql = literals(vql);
        final Matcher drop = DROP_VIEW.matcher(sql);
        if (drop.matches()) {
            return "DROP TABLE IF EXISTS " + identifier(drop.group(1)) + " CASCADE";
        }
        final Matcher create = CREATE_TABLE.matcher(sql);
        if (create.matches()) {
            final List<String> tokens = tokens(create.group(2));
            final String table = createTable(tokens);
            if (table != null) {
                return (create.group(1) != null ? "DROP TABLE IF EXISTS " + identifier(tokens.get(0)) + " CASCADE; " : "")
                        + table;
            }
        }
        return sql;
    }

    /** The literals written as H2 reads them: a quote doubled, a backslash as it is. */
    private static String literals(String sql) {
        final Matcher quoted = QUOTED.matcher(sql);
        final StringBuffer h2 = new StringBuffer();
        while (quoted.find()) {
            quoted.appendReplacement(h2, Matcher.quoteReplacement(quoted.group(1) == null ? quoted.group()
                    : "'" + ESCAPE.matcher(quoted.group(1)).replaceAll("$1$2").replace("'", "''") + "'"));
        }
        return quoted.appendTail(h2).toString();
    }

    private static List<String> tokens(String text) {
        final List<String> tokens = new ArrayList<String>();
        final Matcher token = TOKEN.matcher(text);
        while (token.lookingAt()) {
            tokens.add(token.group(1));
            token.region(token.end(), text.length());
        }
        return tokens;
    }

    /** The token at i, or "" past the end. */
    private static String at(List<String> tokens, int i) {
        return i < tokens.size() ? tokens.get(i) : "";
    }

    /** An H2 identifier: a VQL name in backquotes keeps its case, a plain one is left to H2. */
    private static String identifier(String token) {
        return token.startsWith("`") ? Catalogue.quote(UtilConverter.extractIdentifier(token)) : token;
    }

    /** The text of a literal. */
    private static String unquote(String literal) {
        return literal.substring(1, literal.length() - 1).replace("''", "'");
    }

    /** CREATE TABLE in H2's words, or null when the tokens after TABLE are not a VQL field list. */
    private static String createTable(List<String> t) {
        int i = "I18N".equalsIgnoreCase(at(t, 1)) ? 3 : 1;
        if (!"(".equals(at(t, i)) || !":".equals(at(t, i + 2))) {
            return null;
        }
        final StringBuilder create = new StringBuilder("CREATE TABLE ").append(identifier(t.get(0))).append(" (");
        while (":".equals(at(t, i + 2))) {
            create.append(identifier(at(t, i + 1))).append(' ');
            for (i += 3; ".".equals(at(t, i + 1)); i += 2) {
                // a type of another database: its name comes last
            }
            final String type = UtilConverter.extractIdentifier(at(t, i++)).toLowerCase();
            final Map<String, String> properties = new HashMap<String, String>();
            if ("(".equals(at(t, i))) {
                for (int depth = 1, start = ++i; depth > 0 && i < t.size(); i++) {
                    depth += "(".equals(t.get(i)) ? 1 : ")".equals(t.get(i)) ? -1 : 0;
                    if (depth == 0 || depth == 1 && ",".equals(t.get(i))) {
                        properties.put(t.get(start).toLowerCase(), i > start + 2 ? t.get(start + 2) : null);
                        start = i + 1;
                    }
                }
            }
            create.append(type(type, properties));
            if ("true".equalsIgnoreCase(properties.get(TableFieldPropertyVO.PROPERTY_AUTOINCREMENT))) {
                create.append(" GENERATED BY DEFAULT AS IDENTITY");
            }
            create.append(", ");
        }
        String constraint = "";
        for (i++; i < t.size(); i++) {
            if ("CONSTRAINT".equalsIgnoreCase(t.get(i)) && at(t, i + 1).startsWith("'")) {
                constraint = "CONSTRAINT " + Catalogue.quote(unquote(t.get(i + 1))) + " ";
            } else if ("PRIMARY".equalsIgnoreCase(t.get(i)) && "KEY".equalsIgnoreCase(at(t, i + 1))) {
                final List<String> key = new ArrayList<String>();
                for (i += 3; at(t, i).startsWith("'"); i += 2) {
                    key.add(identifier(UtilConverter.getIdentifier(unquote(t.get(i)))));
                }
                create.append(constraint).append("PRIMARY KEY (").append(String.join(", ", key)).append("), ");
            }
        }
        return create.substring(0, create.length() - 2) + ")";
    }

    /** The H2 type of a field: its source's JDBC type, size and decimals when it has them, else its VQL type's. */
    private static String type(String vqlType, Map<String, String> properties) {
        final String id = properties.get(TableFieldPropertyVO.PROPERTY_SOURCETYPEID);
        final String size = properties.get(TableFieldPropertyVO.PROPERTY_SOURCETYPESIZE);
        final int jdbcType = id != null ? Integer.parseInt(id) : TYPES.containsKey(vqlType) ? TYPES.get(vqlType) : Types.VARCHAR;
        final String type = JDBCType.valueOf(jdbcType).getName().replace("_WITH_TIMEZONE", " WITH TIME ZONE");
        if (size != null && type.matches("(VAR)?(CHAR|BINARY)")) {
            return type + "(" + size + ")";
        } else if (size != null && type.matches("DECIMAL|NUMERIC")) {
            final String decimals = properties.get(TableFieldPropertyVO.PROPERTY_SOURCETYPEDECIMALS);
            return type + "(" + size + (decimals != null ? ", " + decimals : "") + ")";
        }
        return type;
    }
}
