package com.sollalia.util.vql;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.Pair;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VQL text helpers: identifier quoting (backticks), literal quoting (single quotes, doubled inside)
 * and escaping of the variable characters $ { }.
 */
public final class UtilConverter {

    private static final char IDENTIFIER_QUOTE_CHAR = '`';

    private static final Pattern VALID_IDENTIFIER_PATTERN =
            Pattern.compile("^[A-Za-z\u0080-\u00ff_][A-Za-z\u0080-\u00ff_0-9]*$");

    /**
     * All entries are lowercase; lookups are case-sensitive.
     */
    private static final Set<String> RESERVED_WORDS = Collections.unmodifiableSet(new TreeSet<String>(Arrays.asList(
            "add", "all", "alter", "and", "any", "arn", "as", "asc", "base", "call", "case", "connect", "context",
            "create", "cross", "current_date", "current_timestamp", "custom", "database", "default", "desc", "df",
            "distinct", "drop", "exists", "false", "fetch", "flatten", "from", "full", "grant", "group by", "gs",
            "hash", "having", "html", "if", "inner", "intersect", "into", "is", "jdbc", "join", "ldap", "left",
            "limit", "merge", "minus", "my", "natural", "nested", "nos", "not", "null", "obl", "odbc", "of", "off",
            "offset", "on", "one", "opt", "or", "order by", "ordered", "privileges", "read", "reverseorder",
            "revoke", "right", "row", "select", "swap", "table", "to", "trace", "true", "union", "user", "using",
            "view", "when", "where", "with", "write", "ws", "zero")));

    private UtilConverter() {
    }

    /**
     * Lowercase, valid, non-reserved names (and null) are returned bare; any other name is wrapped
     * in backticks with inner backticks doubled: My`T becomes `My``T`.
     */
    public static String getIdentifier(final String identifier, final boolean escapeVariables) {
        if (isRestrictedCharsetIdentifier(identifier)) {
            return identifier;
        }
        return getIdentifierAlwaysWithQuotes(identifier, escapeVariables);
    }

    public static String getIdentifier(final String identifier) {
        return getIdentifier(identifier, false);
    }

    public static String getIdentifierAlwaysWithQuotes(final String identifier, final boolean escapeVariables) {
        String escaped = StringUtils.replace(identifier, "`", "``");
        if (escapeVariables) {
            escaped = escapeVQLVariablesCharacters(escaped);
        }
        return IDENTIFIER_QUOTE_CHAR + escaped + IDENTIFIER_QUOTE_CHAR;
    }

    /**
     * database.element, each part quoted as needed; the database part is left out when null.
     */
    public static String getElementIdentifier(final String databaseName, final String elementName) {
        return (databaseName != null ? getIdentifier(databaseName) + '.' : "") + getIdentifier(elementName);
    }

    /**
     * Wraps in backticks without doubling inner ones.
     */
    public static String getIdentifierWithoutEscaping(final String identifier) {
        if (isRestrictedCharsetIdentifier(identifier)) {
            return identifier;
        }
        return IDENTIFIER_QUOTE_CHAR + identifier + IDENTIFIER_QUOTE_CHAR;
    }

    public static boolean isEscapedIdentifier(final String identifier) {
        return identifier != null && identifier.length() > 1 && identifier.charAt(0) == IDENTIFIER_QUOTE_CHAR
                && identifier.charAt(identifier.length() - 1) == IDENTIFIER_QUOTE_CHAR;
    }

    public static boolean isValidIdentifier(final String identifier) {
        return identifier == null || VALID_IDENTIFIER_PATTERN.matcher(identifier).matches();
    }

    public static boolean isLowerCaseIdentifier(final String identifier) {
        return identifier == null || identifier.toLowerCase().equals(identifier);
    }

    public static boolean isRestrictedCharsetIdentifier(final String identifier) {
        return identifier == null
                || (isValidIdentifier(identifier) && isLowerCaseIdentifier(identifier) && !isReservedWord(identifier));
    }

    public static boolean isReservedWord(final String word) {
        return RESERVED_WORDS.contains(word);
    }

    public static Set<String> getReservedWords() {
        return RESERVED_WORDS;
    }

    /**
     * The identifier without its backticks, inner doubled backticks halved: `My``T` gives My`T.
     * A name without backticks is returned as is.
     */
    public static String extractIdentifier(final String identifier) {
        if (!isEscapedIdentifier(identifier)) {
            return identifier;
        }
        return StringUtils.replace(identifier.substring(1, identifier.length() - 1), "``", "`");
    }

    /**
     * A folder or description ending in a backslash is invalid; null is valid.
     */
    public static boolean inValidFolderOrDescription(final String folderOrDescription) {
        return folderOrDescription != null && folderOrDescription.endsWith("\\");
    }

    /**
     * Splits a dotted name into its parts; backtick-quoted parts may hold dots.
     */
    private static List<String> splitName(final String name) {
        final List<String> parts = new ArrayList<String>();
        final StringBuilder part = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            if (c == IDENTIFIER_QUOTE_CHAR) {
                if (quoted && i + 1 < name.length() && name.charAt(i + 1) == IDENTIFIER_QUOTE_CHAR) {
                    part.append(c);
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (c == '.' && !quoted) {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        return parts;
    }

    /**
     * "db.view" gives (db, view), "view" gives (null, view); with more than two parts the last two
     * are used. The parts are returned without backticks.
     */
    public static Pair<String, String> parseEscaped(final String name) {
        final List<String> parts = splitName(name);
        final int n = parts.size();
        return new Pair<String, String>(n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
    }

    public static String getCatalogFromViewName(final String viewName) {
        return parseEscaped(viewName).getFirst();
    }

    public static String getViewFromViewName(final String viewName) {
        return parseEscaped(viewName).getSecond();
    }

    /**
     * database.name built from the last two parts of the name, without quotes; just the name when
     * it has a single part.
     */
    public static String getCompleteViewName(final String name) {
        final Pair<String, String> parts = parseEscaped(name);
        return parts.getFirst() == null ? parts.getSecond() : parts.getFirst() + '.' + parts.getSecond();
    }

    /**
     * Comma separated quoted literals; an empty list gives "".
     */
    public static String surroundAndEscapeLiteralList(final List<String> values) {
        return joinLiterals(values, ", ");
    }

    /**
     * Space separated quoted literals, as a CLASSPATH list is written.
     */
    public static String surroundAndEscapeLiteralListWithSpaces(final List<String> values) {
        return joinLiterals(values, " ");
    }

    private static String joinLiterals(final List<String> values, final String separator) {
        final StringBuilder sb = new StringBuilder();
        for (final String value : values) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(value, false));
        }
        return sb.toString();
    }

    /**
     * Doubles single quotes (after doubling $ { } when escapeVariables is set). Null gives "".
     */
    public static String escapeSimpleQuote(final String text, final boolean escapeVariables) {
        return escape(escapeVariables ? escapeVQLVariablesCharacters(text) : text, new String[][] { { "'", "''" } });
    }

    /**
     * Halves doubled single quotes. With escapeVariables, a backslash-quote not followed by
     * another quote is first read as a doubled quote and doubled backslashes are halved:
     * a\'b gives a'b.
     */
    public static String unEscapeSimpleQuote(final String text, final boolean escapeVariables) {
        return unEscapeQuote(text, '\'', escapeVariables);
    }

    public static String unEscapeDoubleQuote(final String text, final boolean escapeVariables) {
        return unEscapeQuote(text, '"', escapeVariables);
    }

    private static String unEscapeQuote(final String text, final char quote, final boolean escapeVariables) {
        final String doubled = new String(new char[] { quote, quote });
        String result = text;
        if (escapeVariables && text != null) {
            final Matcher matcher = Pattern.compile(Pattern.quote("\\" + quote)).matcher(text);
            final StringBuilder sb = new StringBuilder();
            int lastEnd = 0;
            while (matcher.find()) {
                sb.append(text, lastEnd, matcher.start());
                final int end = matcher.end();
                sb.append(end < text.length() && text.charAt(end) == quote ? matcher.group() : doubled);
                lastEnd = end;
            }
            sb.append(text.substring(lastEnd));
            result = StringUtils.replace(sb.toString(), "\\\\", "\\");
        }
        return result == null ? "" : StringUtils.replace(result, doubled, String.valueOf(quote));
    }

    /**
     * "a\"b" gives "\"a\"\"b\"".
     */
    public static String surroundAndEscapeDoubleQuote(final String text) {
        return '"' + escapeDoubleQuote(text) + '"';
    }

    public static String escapeDoubleQuote(final String text) {
        return escape(text, new String[][] { { "\"", "\"\"" } });
    }

    /**
     * One backslash becomes two. Null gives "".
     */
    public static String escapeSlash(final String text) {
        return escape(text, new String[][] { { "\\\\", "\\\\\\\\" } });
    }

    /**
     * Inverse of escapeSlash: two backslashes become one. Null gives "".
     */
    public static String unEscapeSlash(final String text) {
        return escape(text, new String[][] { { "\\\\\\\\", "\\\\" } });
    }

    /**
     * a{b}\ gives a\{b\}\\ (one pass, added backslashes are not escaped again).
     */
    public static String escapeInterpolatorChars(final String text) {
        return StringUtils.replaceEach(text, new String[] { "{", "}", "^", "@", "\\" },
                new String[] { "\\{", "\\}", "\\^", "\\@", "\\\\" });
    }

    public static String unEscapeInterpolatorChars(final String text) {
        return StringUtils.replaceEach(text, new String[] { "\\{", "\\}", "\\^", "\\@", "\\\\" },
                new String[] { "{", "}", "^", "@", "\\" });
    }

    /**
     * ${v} gives $${{v}}.
     */
    public static String escapeVQLVariablesCharacters(final String text) {
        return StringUtils.replaceEach(text, new String[] { "$", "{", "}" }, new String[] { "$$", "{{", "}}" });
    }

    public static String surroundLiteral(final String text) {
        return "'" + text + "'";
    }

    /**
     * Removes one pair of surrounding single quotes, if present.
     */
    public static String unSurroundLiteral(final String text) {
        if (text != null && text.length() > 1 && text.startsWith("'") && text.endsWith("'")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * Names of the java.sql.Connection isolation levels; unknown values give TRANSACTION_DEFAULT.
     */
    public static String getTransactionIsolationAsText(final int isolationLevel) {
        switch (isolationLevel) {
            case Connection.TRANSACTION_NONE:
                return "TRANSACTION_NONE";
            case Connection.TRANSACTION_READ_UNCOMMITTED:
                return "TRANSACTION_READ_UNCOMMITTED";
            case Connection.TRANSACTION_READ_COMMITTED:
                return "TRANSACTION_READ_COMMITTED";
            case Connection.TRANSACTION_REPEATABLE_READ:
                return "TRANSACTION_REPEATABLE_READ";
            case Connection.TRANSACTION_SERIALIZABLE:
                return "TRANSACTION_SERIALIZABLE";
            default:
                return "TRANSACTION_DEFAULT";
        }
    }

    public static String surroundAndEscapeITPWrapperLiteral(final String text) {
        return surroundAndEscapeITPWrapperLiteral(text, false);
    }

    /**
     * ITP wrapper literals double backslashes as well as single quotes: a'\ gives 'a''\\'.
     */
    public static String surroundAndEscapeITPWrapperLiteral(final String text, final boolean escapeVariables) {
        return surroundLiteral(StringUtils.replace(escapeSimpleQuote(text, escapeVariables), "\\", "\\\\"));
    }

    public static String surroundAndEscapeDSOrWrapperLiteralNotITP(final String text, final boolean escapeVariables) {
        return surroundLiteral(escapeSimpleQuote(text, escapeVariables));
    }

    public static String surroundAndEscapeLiteral(final String text, final boolean escapeVariables) {
        return surroundLiteral(escapeSimpleQuote(text, escapeVariables));
    }

    /**
     * With escapeVariables the text is surrounded as is (it holds a variable reference); otherwise
     * it is escaped like any literal.
     */
    public static String surroundAndEscapeVariableLiteral(final String text, final boolean escapeVariables) {
        return escapeVariables ? surroundLiteral(text) : surroundAndEscapeLiteral(text, false);
    }

    /**
     * Applies each {regex, replacement} pair in order with String.replaceAll; rows that are not
     * pairs are skipped. Null gives "".
     */
    public static String escape(final String text, final String[][] extraEscapes) {
        if (text == null) {
            return "";
        }
        String result = text;
        for (final String[] item : extraEscapes) {
            if (item.length == 2) {
                result = result.replaceAll(item[0], item[1]);
            }
        }
        return result;
    }

    /**
     * "KEY = 'value'", or the key alone when the value is null.
     */
    public static String getStrKeyValuePair(final String key, final String value, final boolean escapeVariables) {
        if (value == null) {
            return key;
        }
        return key + " = " + surroundLiteral(escapeSimpleQuote(value, escapeVariables));
    }

    public static String getStrKeyValuePairMap(final Map map, final char delimiter) {
        return getStrKeyValuePairMap(map, delimiter, false);
    }

    /**
     * The pairs in map order, joined by the delimiter and a space: "a = 'x', b = 'y'".
     */
    public static String getStrKeyValuePairMap(final Map map, final char delimiter, final boolean escapeVariables) {
        if (MapUtils.isEmpty(map)) {
            return "";
        }
        final StringBuilder pairs = new StringBuilder();
        for (final Iterator it = map.entrySet().iterator(); it.hasNext();) {
            final Map.Entry pair = (Map.Entry) it.next();
            pairs.append(getStrKeyValuePair(pair.getKey().toString(),
                    pair.getValue() == null ? null : pair.getValue().toString(), escapeVariables));
            if (it.hasNext()) {
                pairs.append(delimiter).append(' ');
            }
        }
        return pairs.toString();
    }

    /**
     * "( select 1 )" gives " select 1 "; text not enclosed in brackets is returned as is.
     */
    public static String removeBrackets(final String text) {
        final String trimmed = text.trim();
        if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        return text;
    }

    /**
     * Appends the trimmed text, wrapped in brackets unless it is already enclosed. With addSelect
     * a text that starts with a bracket but does not end with one is read as a FROM clause:
     * "(a) x" gives "(SELECT * FROM (a) x)".
     */
    public static void appendBrackets(final StringBuffer buffer, final String text, final boolean addSelect) {
        final String trimmed = text.trim();
        final boolean startsWithBracket = trimmed.startsWith("(");
        final boolean wrap = !startsWithBracket || !trimmed.endsWith(")");
        if (wrap) {
            buffer.append('(');
            if (startsWithBracket && addSelect) {
                buffer.append("SELECT * FROM ");
            }
        }
        buffer.append(trimmed);
        if (wrap) {
            buffer.append(')');
        }
    }

    public static boolean containsWhitespace(final String str) {
        if (!hasLength(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLength(final String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Converts through the decimal text of the float, so 0.1f gives 0.1 rather than
     * 0.10000000149011612. Null gives null.
     */
    public static Double toDouble(final Float number) {
        return number == null ? null : Double.valueOf(number.toString());
    }
}
