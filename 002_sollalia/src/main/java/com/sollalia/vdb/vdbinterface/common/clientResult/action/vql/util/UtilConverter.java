/*
 * Builds VQL text fragments: quoting and escaping of identifiers and literals, plus the full
 * clause for a connection route (local, variable, FTP or HTTP), including its charset and filter
 * list. The large toVQL overload walks a RouteVO by its concrete type and appends keywords and
 * values to one StringBuilder. When resolveProperties is set, each configurable value goes through
 * extractPropertyValue, which asks VQLPropertiesExtractorUtil for a property under a path made of
 * the route-type prefix plus a suffix such as '.FTP.URL'. Named authentication and OAuth
 * parameters go through appendParam or appendListParam, which both funnel into appendParamValue,
 * so name, separator, quoting and the ENCRYPTED marker are laid out the same way. The class keeps
 * only static state, set once in the static initializer: a logger, the custom sub-type name, the
 * compiled identifier pattern and the reserved-word set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import com.sollalia.util.vql.VQLUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterParamVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UtilConverter {
    /**
     * Used in this class only to report an unrecognised HTTP proxy state while building a route
     * clause.
     */
    private static final Logger LOGGER;
    /**
     * Doubled-quote forms that write a quote inside a quoted string; unEscapeSimpleQuote and
     * unEscapeDoubleQuote collapse these same sequences back to one character.
     */
    public static final String SIMPLE_QUOTE_ESCAPE = "''";
    public static final String DOUBLE_QUOTE_ESCAPE = "\"\"";
    /**
     * Holds four backslash characters; passed to escape() as a regular expression, it matches a
     * pair of backslashes.
     */
    public static final String SLASH_ESCAPE = "\\\\\\\\";
    public static final String IDENTIFIER_SURROUND_CHAR = "'";
    /**
     * Name of the custom sub-type, read from RepositoryUtil in the static block;
     * extractPropertyValue compares subType to it to choose the wrapper extractor over the
     * data-source one.
     */
    private static final String CUSTOM_SUB_TYPE;
    /**
     * Delimiter for identifiers that cannot be written bare; a backtick inside such an identifier
     * is written twice.
     */
    private static final char IDENTIFIER_QUOTE_CHAR = '`';
    /**
     * Identifier grammar: one character from the start class (ASCII letters, underscore, or a
     * character in U+0080..U+00FF), then any number from the part class, which adds digits. For
     * example 'order_2' matches, while '2order' and 'a-b' do not.
     */
    private static final String IDENTIFIER_START_CHARS = "A-Za-z\u0080-\u00ff_";
    private static final String IDENTIFIER_PART_CHARS = "A-Za-z\u0080-\u00ff_0-9";
    private static final String IDENTIFIER_REGEX = "^[A-Za-z\u0080-\u00ff_][A-Za-z\u0080-\u00ff_0-9]*$";
    /**
     * Compiled from the same expression in the static block; isValidIdentifier matches whole
     * strings against it.
     */
    private static Pattern VALID_IDENTIFIER_PATTERN;
    /**
     * Built from RESERVED_WORD_ARRAY in the static block as a TreeSet, so lookups are exact and
     * case-sensitive: 'select' is found, 'Select' is not, though the latter is quoted anyway
     * because it is not lower case.
     */
    private static Set<String> RESERVED_WORDS;
    /**
     * inValidFolderOrDescription flags folder names and descriptions that end with this single
     * backslash.
     */
    public static final String INVALID_END_FOLDER_OR_DESCRIPTION_CHAR = "\\";
    /**
     * Lower-case words that getIdentifier wraps in backticks even when they fit the identifier
     * pattern.
     */
    private static final String[] RESERVED_WORD_ARRAY = new String[]{"add", "all", "alter", "and", "any", "arn", "as", "asc", "base", "call", "case", "connect", "context", "create", "cross", "current_date", "current_timestamp", "custom", "database", "default", "desc", "df", "distinct", "drop", "exists", "false", "fetch", "flatten", "from", "full", "grant", "group by", "gs", "hash", "having", "html", "if", "inner", "intersect", "into", "is", "jdbc", "join", "ldap", "left", "limit", "merge", "minus", "my", "natural", "nested", "nos", "not", "null", "obl", "odbc", "of", "off", "offset", "on", "one", "opt", "or", "order by", "ordered", "privileges", "read", "reverseorder", "revoke", "right", "row", "select", "swap", "table", "to", "trace", "true", "union", "user", "using", "view", "when", "where", "with", "write", "ws", "zero"};
    
    /**
     * Private, because the class has only static members and is never meant to be instantiated.
     */
    private UtilConverter() {
        super();
    }
    
    /**
     * Returns a restricted-charset identifier untouched. Any other identifier has every backtick
     * doubled, optionally has $, { and } doubled, and is wrapped in backticks. For example
     * 'Sales`Q1' becomes `Sales``Q1`, 'from' becomes `from`, and 'total_2' is returned as is. A
     * null identifier counts as restricted and comes back as null.
     */
    public static String getIdentifier(final String identifier, final boolean escapeVariables) {
        if (isRestrictedCharsetIdentifier(identifier)) {
            return identifier;
        }
        String escaped = escapeBackticks(identifier);
        if (escapeVariables) {
            // Variable characters are doubled after the backticks, so a name such as 'A${b}' ends
            // up as `A$${{b}}`.
            escaped = escapeVQLVariablesCharacters(escaped);
        }
        return '`' + escaped + '`';
    }
    
    /**
     * Shorthand that leaves $, { and } undoubled.
     */
    public static String getIdentifier(final String identifier) {
        return getIdentifier(identifier, false);
    }
    
    /**
     * Makes the same bare-or-quoted decision as getIdentifier but wraps the name exactly as given,
     * without doubling backticks; a name already holding doubled backticks keeps them, so 'A``b'
     * becomes `A``b`.
     */
    public static String getIdentifierWithoutEscaping(final String identifier) {
        if (isRestrictedCharsetIdentifier(identifier)) {
            return identifier;
        }
        return '`' + identifier + '`';
    }
    
    /**
     * Checks only the first and last characters, so a string made of a single backtick also
     * counts, since it both starts and ends with one.
     */
    public static boolean isEscapedIdentifier(final String identifier) {
        return identifier != null && identifier.startsWith(String.valueOf('`')) && identifier.endsWith(String.valueOf('`'));
    }
    
    /**
     * Null is accepted; otherwise the whole string must match VALID_IDENTIFIER_PATTERN.
     */
    public static boolean isValidIdentifier(final String identifier) {
        return identifier == null || UtilConverter.VALID_IDENTIFIER_PATTERN.matcher(identifier).matches();
    }
    
    /**
     * True when lower-casing changes nothing, so strings of digits, underscores or non-letters
     * pass too; toLowerCase() without arguments uses the default locale.
     */
    public static boolean isLowerCaseIdentifier(final String identifier) {
        return identifier == null || identifier.toLowerCase().equals(identifier);
    }
    
    /**
     * An identifier can be written bare only when it matches the pattern, has no upper-case
     * letters and is not a reserved word. For example 'name' qualifies, while 'Name' and 'select'
     * do not.
     */
    public static boolean isRestrictedCharsetIdentifier(final String identifier) {
        return identifier == null || (isValidIdentifier(identifier) && isLowerCaseIdentifier(identifier) && !isReservedWord(identifier));
    }
    
    /**
     * Exact, case-sensitive lookup in the TreeSet; callers inside this class check for null before
     * reaching it, since TreeSet.contains rejects null under natural ordering.
     */
    public static boolean isReservedWord(final String word) {
        return UtilConverter.RESERVED_WORDS.contains(word);
    }
    
    /**
     * Returns the very set that isReservedWord consults, not a copy, so changes made through it
     * change which identifiers get quoted.
     */
    public static Set<String> getReservedWords() {
        return UtilConverter.RESERVED_WORDS;
    }
    
    /**
     * Doubles each backtick: a`b becomes a``b.
     */
    private static String escapeBackticks(final String identifier) {
        return StringUtils.replace(identifier, new String(new char[] { '`' }), new String(new char[] { '`', '`' }));
    }
    
    /**
     * Reverses escapeBackticks by collapsing each pair of backticks to one, scanning left to
     * right: a``b becomes a`b, and four backticks become two. Surrounding backticks are not
     * removed.
     */
    public static String unescapeIdentifierNorWrapperNorDS(final String identifier) {
        return StringUtils.replace(identifier, new String(new char[] { '`', '`' }), new String(new char[] { '`' }));
    }
    
    /**
     * Returns true, meaning the text is not acceptable, when it ends with a backslash; null is
     * allowed and yields false.
     */
    public static boolean inValidFolderOrDescription(final String folderOrDescription) {
        if (folderOrDescription == null) {
            return false;
        }
        return folderOrDescription.endsWith("\\");
    }
    
    /**
     * Shorthand with no indentation.
     */
    public static String toVQL(final RouteVO route) {
        return toVQL(route, "");
    }
    
    /**
     * Defaults: AUTHENTICATION and PROXY clauses included, properties not resolved, values not
     * decrypted, raw custom values.
     */
    public static String toVQL(final RouteVO route, final String indent) {
        return toVQL(route, true, false, null, null, null, null, null, null, false, indent);
    }
    
    /**
     * Same defaults, but lets the caller drop the HTTP AUTHENTICATION and PROXY clauses by passing
     * false.
     */
    public static String toVQL(final RouteVO route, final boolean withAuthentication, final String indent) {
        return toVQL(route, withAuthentication, false, null, null, null, null, null, null, false, indent);
    }
    
    /**
     * Resolving variant with no indentation.
     */
    public static String toVQL(final RouteVO route, final boolean withAuthentication, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String routeTypeOverride, final String parentName, final boolean decryptValues) {
        return toVQL(route, withAuthentication, resolveProperties, propertiesVO, ownerName, subType, elementName, routeTypeOverride, parentName, decryptValues, "");
    }
    
    /**
     * Passes rawCustomValues as true, so for the custom sub-type the fields that check this flag
     * take the route's own values instead of property lookups.
     */
    public static String toVQL(final RouteVO route, final boolean withAuthentication, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String routeTypeOverride, final String parentName, final boolean decryptValues, final String indent) {
        return toVQL(route, withAuthentication, resolveProperties, propertiesVO, ownerName, subType, elementName, routeTypeOverride, parentName, decryptValues, indent, true);
    }
    
    /**
     * Appends parts in a fixed order: route kind, connection class, optional specification, then
     * the kind-specific values, then CHARSET and FILTER, which apply to every route kind.
     * routeType (default ROUTE) prefixes each property path, so with routeTypeOverride 'SUBROUTE'
     * the FTP URL is looked up as 'SUBROUTE.FTP.URL'. When resolveProperties is true, subType must
     * be non-null because it is compared with equalsIgnoreCase. A null route yields an empty
     * string, and a route of any other subclass gets only its CHARSET and FILTER parts.
     */
    public static String toVQL(final RouteVO route, final boolean withAuthentication, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String routeTypeOverride, final String parentName, final boolean decryptValues, final String indent, final boolean rawCustomValues) {
        String routeType = "ROUTE";
        if (routeTypeOverride != null) {
            routeType = routeTypeOverride;
        }
        // Every branch appends to this one builder, and the helper methods below write into it as
        // well.
        final StringBuilder routeStr = new StringBuilder();
        if (route != null) {
            if (route instanceof LocalRouteVO) {
                final LocalRouteVO localRouteVO = (LocalRouteVO) route;
                routeStr.append("LOCAL ");
                // Fields written literally have $, { and } doubled only when resolving. Values
                // that may come from a property lookup, such as the file name below, are quoted
                // without that doubling.
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRouteVO.getConnectionClassName(), resolveProperties));
                if (localRouteVO.getSpecification() != null) {
                    routeStr.append(' ');
                    routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRouteVO.getSpecification(), resolveProperties));
                }
                routeStr.append(' ');
                String fileName = "";
                // Three sources for the path: with resolving off, the route's own file name; with
                // resolving on, a custom sub-type (any case) and rawCustomValues, also the route's
                // own value; otherwise the extractor's result for the LOCAL.PATH property, which
                // is handed the route's value.
                if (resolveProperties) {
                    if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                        fileName = localRouteVO.getFileName();
                    }
                    else {
                        fileName = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".LOCAL.PATH", localRouteVO.getFileName(), propertiesVO, decryptValues);
                    }
                }
                else {
                    fileName = localRouteVO.getFileName();
                }
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(fileName));
                // Appends FILENAMEPATTERN = <quoted pattern> through getStrKeyValuePair; the
                // pattern has its variable characters doubled only when resolving.
                if (((LocalRouteVO) route).getRoutePattern() != null) {
                    routeStr.append(' ');
                    routeStr.append(getStrKeyValuePair("FILENAMEPATTERN", ((LocalRouteVO) route).getRoutePattern(), resolveProperties));
                }
            }
            else if (route instanceof VariableRouteVO) {
                final VariableRouteVO variableRouteVO = (VariableRouteVO) route;
                // A variable route is also written with the LOCAL keyword; its inline content
                // takes the place a local route gives to its file name and is never replaced by a
                // property value.
                routeStr.append("LOCAL ");
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRouteVO.getConnectionClassName(), resolveProperties));
                if (variableRouteVO.getSpecification() != null) {
                    routeStr.append(' ');
                    routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRouteVO.getSpecification(), resolveProperties));
                }
                routeStr.append(' ');
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRouteVO.getContent(), resolveProperties));
            }
            else if (route instanceof FTPRouteVO) {
                final FTPRouteVO ftpRouteVO = (FTPRouteVO) route;
                routeStr.append("FTP ");
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(ftpRouteVO.getConnectionClassName(), resolveProperties));
                if (ftpRouteVO.getSpecification() != null) {
                    // The FTP specification has its quotes doubled but, unlike in the other route
                    // kinds, is not surrounded.
                    routeStr.append(' ').append(escapeSimpleQuote(ftpRouteVO.getSpecification(), resolveProperties));
                }
                routeStr.append(' ');
                String url = "";
                if (resolveProperties) {
                    if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                        url = ftpRouteVO.getUrl();
                    }
                    else {
                        url = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".FTP.URL", ftpRouteVO.getUrl(), propertiesVO, decryptValues);
                    }
                }
                else {
                    url = ftpRouteVO.getUrl();
                }
                // URL, login and password are each quoted without variable escaping, because they
                // may hold the result of a property lookup.
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(url));
                routeStr.append(' ');
                String login = "";
                if (resolveProperties) {
                    if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                        login = ftpRouteVO.getLogin();
                    }
                    else {
                        login = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".FTP.LOGIN", ftpRouteVO.getLogin(), propertiesVO, decryptValues);
                    }
                }
                else {
                    login = ftpRouteVO.getLogin();
                }
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(login));
                routeStr.append(' ');
                String password = "";
                // The marker after the password defaults to ENCRYPTED. When the password is
                // resolved through properties, the marker is looked up separately under the
                // '.FTP.PASSWORD.ENCRYPTED' path, and that result replaces the word itself.
                String passwordEncrypted = "ENCRYPTED";
                if (resolveProperties) {
                    if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                        password = ftpRouteVO.getPassword();
                    }
                    else {
                        password = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".FTP.PASSWORD", ftpRouteVO.getPassword(), propertiesVO, decryptValues);
                        passwordEncrypted = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".FTP.PASSWORD.ENCRYPTED", passwordEncrypted, propertiesVO, decryptValues);
                    }
                }
                else {
                    password = ftpRouteVO.getPassword();
                }
                // The FTP order is URL, login, password, marker, with one space between each.
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(password)).append(" ").append(passwordEncrypted);
                if (((FTPRouteVO) route).getRoutePattern() != null) {
                    routeStr.append(' ');
                    routeStr.append(getStrKeyValuePair("FILENAMEPATTERN", ((FTPRouteVO) route).getRoutePattern(), resolveProperties));
                }
            }
            else if (route instanceof HTTPRouteVO) {
                final HTTPRouteVO httpRouteVO = (HTTPRouteVO) route;
                routeStr.append("HTTP ");
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRouteVO.getConnectionClassName(), resolveProperties));
                if (httpRouteVO.getSpecification() != null) {
                    routeStr.append(" ");
                    routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRouteVO.getSpecification(), resolveProperties));
                }
                routeStr.append(" ");
                // The HTTP method is written unquoted, with only its quotes doubled.
                routeStr.append(escapeSimpleQuote(httpRouteVO.getMethod(), resolveProperties));
                routeStr.append(" ");
                String urlProxyChecked = "";
                if (resolveProperties) {
                    if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                        urlProxyChecked = httpRouteVO.getUrl();
                    }
                    else {
                        urlProxyChecked = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".HTTP.URL", httpRouteVO.getUrl(), propertiesVO, decryptValues);
                    }
                }
                else {
                    urlProxyChecked = httpRouteVO.getUrl();
                }
                routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(urlProxyChecked));
                // POSTBODY and MIME are written together, and only when a post body exists; each
                // starts a new line indented by the caller's indent plus four spaces.
                if (httpRouteVO.getPostBody() != null) {
                    routeStr.append("\n").append(indent).append("    POSTBODY ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRouteVO.getPostBody(), resolveProperties));
                    routeStr.append("\n").append(indent).append("    MIME ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRouteVO.getPostBodyMime(), resolveProperties));
                }
                // Writes HEADERS ( name=value, ... ) with each header on its own line, eight
                // spaces past the indent; the comma goes before the newline of the next entry. The
                // order follows the headers map's iteration order.
                if (httpRouteVO.getHeaders() != null && httpRouteVO.getHeaders().size() > 0) {
                    routeStr.append("\n").append(indent).append("    HEADERS (");
                    // True until the first header is written, so separators appear only between
                    // entries.
                    boolean aux = true;
                    // Keys and values are cast to String, so the headers map must hold only
                    // strings.
                    for (final Map.Entry entry : httpRouteVO.getHeaders().entrySet()) {
                        if (aux) {
                            aux = false;
                        }
                        else {
                            routeStr.append(", ");
                        }
                        routeStr.append("\n").append(indent).append("        ");
                        routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP((String) entry.getKey(), resolveProperties) + "=" + surroundAndEscapeDSOrWrapperLiteralNotITP((String) entry.getValue(), resolveProperties));
                    }
                    routeStr.append("\n").append(indent).append("    )");
                }
                // CHECKCERTIFICATES is a bare keyword, present only when certificate checking is
                // on.
                if (httpRouteVO.isCheckHttpsCertificates()) {
                    routeStr.append("\n").append(indent).append("    CHECKCERTIFICATES");
                }
                // The AUTHENTICATION and PROXY clauses are written only when withAuthentication is
                // set; the toVQL(route, false, indent) overload uses this to leave them out.
                if (withAuthentication) {
                    routeStr.append("\n").append(indent).append("    AUTHENTICATION ");
                    // Credentials are used only when both user and password are set. The scheme is
                    // chosen in the order DIGEST, NTLM, SPNEGO, with BASIC as the fallback, so a
                    // route flagged for both DIGEST and NTLM is written as DIGEST. Without
                    // credentials the code tries OAuth 1.0a, then OAuth 2.0, and otherwise writes
                    // OFF.
                    if (httpRouteVO.getHttpUser() != null && httpRouteVO.getHttpPassword() != null) {
                        if (httpRouteVO.isDigestAuthentication()) {
                            routeStr.append("DIGEST ( ");
                        }
                        else if (httpRouteVO.isNtlmAuthentication()) {
                            routeStr.append("NTLM ( ");
                        }
                        else if (httpRouteVO.isSPNEGOAuthentication()) {
                            routeStr.append("SPNEGO ( ");
                        }
                        else {
                            routeStr.append("BASIC ( ");
                        }
                        // With pass-through session credentials, USER and PASSWORD are nested in
                        // an extra bracketed block. Their indent grows by two spaces, and a
                        // matching ')' is written after the credentials.
                        String ident = indent;
                        if (httpRouteVO.isWithUserCredentials()) {
                            routeStr.append("\n").append(indent).append("      WITH PASS-THROUGH SESSION CREDENTIALS (");
                            ident = indent + "  ";
                        }
                        final String userIndent = '\n' + ident + "      ";
                        // USER and PASSWORD are written as 'NAME value' with no equals sign, each
                        // value quoted; only PASSWORD carries the ENCRYPTED marker.
                        appendParam(routeStr, "USER", ".HTTP.USER", httpRouteVO.getHttpUser(), false, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, userIndent);
                        appendParam(routeStr, "PASSWORD", ".HTTP.PASSWORD", httpRouteVO.getHttpPassword(), false, true, true, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, userIndent);
                        // DOMAIN is written only for NTLM, and only when a domain is set.
                        if (httpRouteVO.isNtlmAuthentication() && httpRouteVO.getHttpDomain() != null) {
                            appendParam(routeStr, "DOMAIN", ".HTTP.DOMAIN", httpRouteVO.getHttpDomain(), false, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, userIndent);
                        }
                        routeStr.append(" )");
                        if (httpRouteVO.isWithUserCredentials()) {
                            routeStr.append("\n").append(indent).append("    )");
                        }
                    }
                    else if (httpRouteVO.getOAuth10Authentication() != null) {
                        // The OAuth helpers open their own bracketed block and close it on a new
                        // line at the caller's indent plus four spaces.
                        appendOAuth10Authentication(routeStr, httpRouteVO.getOAuth10Authentication(), resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, decryptValues, indent, routeType);
                    }
                    else if (httpRouteVO.getOAuth20Authentication() != null) {
                        appendOAuth20Authentication(routeStr, httpRouteVO.getOAuth20Authentication(), resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, decryptValues, indent, routeType);
                    }
                    else {
                        routeStr.append("OFF");
                    }
                    // PROXY is written whenever authentication output is enabled, even when
                    // authentication itself is OFF.
                    routeStr.append("\n").append(indent).append("    PROXY ");
                    // The stored proxy state is mapped as follows: 10 to OFF, 1 to ON with
                    // explicit host and port, 20 to DEFAULT, and 30 to AUTOMATIC with a PAC URI.
                    if (httpRouteVO.getProxyState() == 10) {
                        routeStr.append("OFF");
                    }
                    else if (httpRouteVO.getProxyState() == 1) {
                        routeStr.append("ON ( ");
                        String hostProxyChecked = "";
                        if (resolveProperties) {
                            if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                                hostProxyChecked = httpRouteVO.getProxyHost();
                            }
                            else {
                                hostProxyChecked = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".HTTP.PROXY.HOST", httpRouteVO.getProxyHost(), propertiesVO, decryptValues);
                            }
                        }
                        else {
                            hostProxyChecked = httpRouteVO.getProxyHost();
                        }
                        // HOST is quoted on its own line, six spaces past the indent.
                        routeStr.append("\n").append(indent).append("      HOST ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(hostProxyChecked));
                        String portProxyChecked = "";
                        if (resolveProperties) {
                            if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                                // The port is written unquoted from getProxyPort().toString(), so
                                // state 1 needs a non-null port.
                                portProxyChecked = httpRouteVO.getProxyPort().toString();
                            }
                            else {
                                portProxyChecked = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".HTTP.PROXY.PORT", httpRouteVO.getProxyPort().toString(), propertiesVO, decryptValues);
                            }
                        }
                        else {
                            portProxyChecked = httpRouteVO.getProxyPort().toString();
                        }
                        routeStr.append("\n").append(indent).append("      PORT ").append(portProxyChecked);
                        // USER and PASSWORD lines appear only when the route holds them; the proxy
                        // password's marker is looked up the same way as the FTP one.
                        if (httpRouteVO.getProxyUser() != null) {
                            String userProxyChecked = "";
                            if (resolveProperties) {
                                if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                                    userProxyChecked = httpRouteVO.getProxyUser();
                                }
                                else {
                                    userProxyChecked = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".HTTP.PROXY.USER", httpRouteVO.getProxyUser(), propertiesVO, decryptValues);
                                }
                            }
                            else {
                                userProxyChecked = httpRouteVO.getProxyUser();
                            }
                            routeStr.append("\n").append(indent).append("      USER ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(userProxyChecked));
                        }
                        if (httpRouteVO.getProxyPassword() != null) {
                            String passwordProxyChecked = "";
                            String passwordEncryptedChecked = "ENCRYPTED";
                            if (resolveProperties) {
                                if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                                    passwordProxyChecked = httpRouteVO.getProxyPassword();
                                }
                                else {
                                    passwordProxyChecked = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".HTTP.PROXY.PASSWORD", httpRouteVO.getProxyPassword(), propertiesVO, decryptValues);
                                    passwordEncryptedChecked = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".HTTP.PROXY.PASSWORD.ENCRYPTED", passwordEncryptedChecked, propertiesVO, decryptValues);
                                }
                            }
                            else {
                                passwordProxyChecked = httpRouteVO.getProxyPassword();
                            }
                            routeStr.append("\n").append(indent).append("      PASSWORD ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(passwordProxyChecked)).append(" ").append(passwordEncryptedChecked);
                        }
                        routeStr.append(" )");
                    }
                    else if (httpRouteVO.getProxyState() == 20) {
                        // DEFAULT is a bare keyword with no bracketed block.
                        routeStr.append("DEFAULT");
                    }
                    else if (httpRouteVO.getProxyState() == 30) {
                        String pacuriProxyChecked = "";
                        if (resolveProperties) {
                            if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                                pacuriProxyChecked = httpRouteVO.getProxyPacUri();
                            }
                            else {
                                pacuriProxyChecked = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".HTTP.PROXY.PACURI", httpRouteVO.getProxyPacUri(), propertiesVO, decryptValues);
                            }
                        }
                        else {
                            pacuriProxyChecked = httpRouteVO.getProxyPacUri();
                        }
                        // Written as AUTOMATIC ( PACURI <quoted uri> ), with PACURI on its own
                        // line.
                        routeStr.append("AUTOMATIC (");
                        routeStr.append("\n").append(indent).append("      PACURI ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(pacuriProxyChecked));
                        routeStr.append(" )");
                    }
                    else {
                        // For any other state the state is logged, and nothing is written after
                        // the PROXY keyword.
                        UtilConverter.LOGGER.error("Unexpected proxy state: " + httpRouteVO.getProxyState());
                    }
                }
            }
            // CHARSET and FILTER follow the kind-specific part for every route kind; an empty
            // charset string is treated like null.
            if (route.getCharset() != null && route.getCharset().length() > 0) {
                routeStr.append("\n").append(indent).append("    CHARSET = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(route.getCharset(), resolveProperties));
            }
            if (route.getFiltersVO() != null && route.getFiltersVO().size() > 0) {
                // Writes FILTER ( name params, name params ), with a space before FILTER but no
                // newline.
                routeStr.append(" FILTER (");
                final Iterator itFilters = route.getFiltersVO().iterator();
                while (itFilters.hasNext()) {
                    final ConnectionFilterVO filter = (ConnectionFilterVO) itFilters.next();
                    routeStr.append(filter.getVqlName() + " ");
                    // A filter whose parameter list is null still gets its name and the fixed
                    // parts below.
                    final List listFilterParams = filter.getParameters();
                    // decompression filters take no parameters
                    if (!filter.getVqlName().equals(ConnectionFilterVO.DECOMPRESSZIP_VQL_NAME) && !filter.getVqlName().equals(ConnectionFilterVO.DECOMPRESSGZIP_VQL_NAME)) {
                        // The crypt filter writes its PASSWORD clause first, wherever the password
                        // parameter sits in the list, followed by the other parameters in list
                        // order.
                        if (filter.getVqlName().equals(ConnectionFilterVO.CRYPT_VQL_NAME)) {
                            String password = "PASSWORD='";
                            String remainingParams = "";
                            if (listFilterParams != null) {
                                final Iterator i = listFilterParams.iterator();
                                while (i.hasNext()) {
                                    final ConnectionFilterParamVO param = (ConnectionFilterParamVO) i.next();
                                    // The password parameter name is matched ignoring case; its
                                    // value is quote-escaped and placed between literal quotes
                                    // here, rather than passed to surroundLiteral.
                                    if (param.getParamName().equalsIgnoreCase("password")) {
                                        String value = "";
                                        String encrypted = "ENCRYPTED";
                                        if (resolveProperties) {
                                            if (subType.equalsIgnoreCase("custom") && rawCustomValues) {
                                                value = param.getParamValue().toString();
                                            }
                                            else {
                                                // Crypt passwords are looked up under
                                                // '.DECRYPTFILTER.PASSWORD', and the marker under
                                                // the same path plus '.ENCRYPTED'.
                                                value = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".DECRYPTFILTER.PASSWORD", param.getParamValue().toString(), propertiesVO, decryptValues);
                                                encrypted = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + ".DECRYPTFILTER.PASSWORD.ENCRYPTED", encrypted, propertiesVO, decryptValues);
                                            }
                                        }
                                        else {
                                            value = param.getParamValue().toString();
                                        }
                                        password = password + escapeSimpleQuote(value) + "'";
                                        // The marker is appended only when the parameter is
                                        // flagged encrypted, whatever value the marker resolved
                                        // to.
                                        if (param.isEncrypted()) {
                                            password = password + " " + encrypted;
                                        }
                                    }
                                    else if (param.getParamValue() instanceof String) {
                                        // String parameters become ' name=<quoted value>' with a
                                        // leading space.
                                        remainingParams = remainingParams + " " + param.getParamName() + "=" + surroundAndEscapeDSOrWrapperLiteralNotITP((String) param.getParamValue(), resolveProperties);
                                        if (param.isEncrypted()) {
                                            remainingParams += " ENCRYPTED";
                                        }
                                    }
                                    else {
                                        // Any non-string value is cast to a list of strings, so
                                        // parameter values must be either a String or a List of
                                        // String.
                                        final List paramValue = (List) param.getParamValue();
                                        remainingParams = remainingParams + " " + param.getParamName() + "=";
                                        for (final String singleValue : (List<String>) paramValue) {
                                            remainingParams += surroundAndEscapeDSOrWrapperLiteralNotITP(singleValue, resolveProperties);
                                        }
                                    }
                                }
                            }
                            routeStr.append(password);
                            routeStr.append(remainingParams);
                        }
                        else {
                            // Filters other than crypt and decompression are written as an
                            // optional JARS list, then CLASSNAME, then the remaining parameters,
                            // regardless of their order in the parameter list.
                            String remainingParams = "";
                            final String jarnames = " JARS ";
                            final StringBuilder jars = new StringBuilder();
                            String classname = " CLASSNAME='";
                            if (listFilterParams != null) {
                                final Iterator i = listFilterParams.iterator();
                                while (i.hasNext()) {
                                    final ConnectionFilterParamVO param = (ConnectionFilterParamVO) i.next();
                                    if (param.getParamName().equalsIgnoreCase("classname")) {
                                        // The class name goes between literal quotes without
                                        // escaping, giving for example CLASSNAME='MyFilter'.
                                        classname = classname + param.getParamValue() + "'";
                                        if (param.isEncrypted()) {
                                            classname += " ENCRYPTED";
                                        }
                                    }
                                    else if (param.getParamName().equalsIgnoreCase("jarnames")) {
                                        // jarnames must hold a List; its entries are quoted and
                                        // joined with ', '.
                                        final Iterator j = ((List) param.getParamValue()).iterator();
                                        while (j.hasNext()) {
                                            jars.append(surroundAndEscapeDSOrWrapperLiteralNotITP((String) j.next(), resolveProperties));
                                            if (j.hasNext()) {
                                                jars.append(", ");
                                            }
                                        }
                                    }
                                    else if (param.getParamValue() instanceof String) {
                                        remainingParams = remainingParams + " " + param.getParamName() + "=" + surroundAndEscapeDSOrWrapperLiteralNotITP((String) param.getParamValue(), resolveProperties);
                                        if (param.isEncrypted()) {
                                            remainingParams += " ENCRYPTED";
                                        }
                                        // Only these general filters write a HIDDEN marker; when
                                        // both flags are set, it follows ENCRYPTED.
                                        if (param.isHidden()) {
                                            remainingParams += " HIDDEN";
                                        }
                                    }
                                    else {
                                        final List paramValue = (List)param.getParamValue();
                                        remainingParams = remainingParams + " " + param.getParamName() + "=";
                                        for (final String singleValue : (List<String>) paramValue) {
                                            remainingParams += surroundAndEscapeDSOrWrapperLiteralNotITP(singleValue, resolveProperties);
                                        }
                                    }
                                }
                            }
                            // JARS is left out entirely when no jar names were collected.
                            if (jars.length() > 0) {
                                routeStr.append(jarnames).append(jars.toString());
                            }
                            routeStr.append(classname);
                            routeStr.append(remainingParams);
                        }
                    }
                    // The separator is written only when another filter follows, so there is no
                    // trailing comma.
                    if (itFilters.hasNext()) {
                        routeStr.append(", ");
                    }
                }
                routeStr.append(")");
            }
        }
        return routeStr.toString();
    }
    
    /**
     * Writes OAUTH10A ( ... ) in a fixed order, with each named parameter on its own line six
     * spaces past the indent. The access-token pair appears only when an access token exists.
     * Endpoint URLs, verbs and the redirect URL appear only when a temporary-credential request
     * URL exists. Each property path is the route type plus a '.HTTP.' suffix, for example
     * ROUTE.HTTP.CLIENTSHAREDSECRET.
     */
    private static void appendOAuth10Authentication(final StringBuilder routeStr, final HTTPRouteVO.OAuth10AuthenticationVO oauth10AuthenticationVO, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String parentName, final boolean decryptValues, final String indent, final String routeType) {
        routeStr.append("OAUTH10A ( ");
        final String ident = '\n' + indent + "      ";
        appendParam(routeStr, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oauth10AuthenticationVO.getClientIdentifier(), true, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        appendParam(routeStr, "CLIENTSHAREDSECRET", ".HTTP.CLIENTSHAREDSECRET", oauth10AuthenticationVO.getClientSharedSecret(), true, true, true, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        final String accessToken = oauth10AuthenticationVO.getAccessToken();
        // ACCESSTOKENSECRET is written only together with ACCESSTOKEN; both carry the ENCRYPTED
        // marker.
        if (accessToken != null) {
            appendParam(routeStr, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", accessToken, true, true, true, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            appendParam(routeStr, "ACCESSTOKENSECRET", ".HTTP.ACCESSTOKENSECRET", oauth10AuthenticationVO.getAccessTokenSecret(), true, true, true, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        }
        // The signature method comes from its enum's toVQL() and is written unquoted.
        appendParam(routeStr, "SIGNATUREMETHOD", ".HTTP.SIGNATUREMETHOD", oauth10AuthenticationVO.getSignatureMethod().toVQL(), true, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        if (oauth10AuthenticationVO.getTemporaryCredentialRequestURL() != null) {
            appendParam(routeStr, "TEMPORARYCREDENTIALREQUESTURL", ".HTTP.TEMPORARYCREDENTIALREQUESTURL", oauth10AuthenticationVO.getTemporaryCredentialRequestURL(), true, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            // Verbs have no parameter name and use a single space as indent, so each lands on the
            // same line right after the URL before it, as '... = <url> <verb>'.
            appendParam(routeStr, null, ".HTTP.TEMPORARYCREDENTIALREQUESTVERB", oauth10AuthenticationVO.getTemporaryCredentialRequestVerb().toVQL(), false, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, " ");
            appendParam(routeStr, "RESOURCEOWNERAUTHORIZATIONURL", ".HTTP.RESOURCEOWNERAUTHORIZATIONURL", oauth10AuthenticationVO.getResourceOwnerAuthorizationURL(), true, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            appendParam(routeStr, "TOKENREQUESTURL", ".HTTP.TOKENREQUESTURL", oauth10AuthenticationVO.getTokenRequestURL(), true, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            appendParam(routeStr, null, ".HTTP.TOKENREQUESTVERB", oauth10AuthenticationVO.getTokenRequestVerb().toVQL(), false, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, " ");
            final HTTPRouteVO.OAuth10RedirectURL redirectURL = oauth10AuthenticationVO.getRedirectURL();
            String url;
            boolean wrapInQuotes;
            // OOB and DEFAULT are keywords and stay unquoted; only an explicit URL is quoted. OOB
            // is checked first, so it wins when both flags are set.
            if (redirectURL.getOob()) {
                url = "OOB";
                wrapInQuotes = false;
            }
            else if (redirectURL.getDefaultURL()) {
                url = "DEFAULT";
                wrapInQuotes = false;
            }
            else {
                url = redirectURL.getUrl();
                wrapInQuotes = true;
            }
            appendParam(routeStr, "REDIRECTURL", ".HTTP.REDIRECTURL", url, true, wrapInQuotes, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        }
        routeStr.append("\n").append(indent).append("    )");
    }
    
    /**
     * Writes OAUTH20 ( ... ) in a fixed order. The access token and signing method are always
     * written. The query-parameter name appears only with the QueryParameter signing method. Token
     * endpoint, client credentials, refresh token and the authorization-server group each appear
     * only when their leading value is present.
     */
    private static void appendOAuth20Authentication(final StringBuilder routeStr, final HTTPRouteVO.OAuth20AuthenticationVO oauth20AuthenticationVO, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String parentName, final boolean decryptValues, final String indent, final String routeType) {
        routeStr.append("OAUTH20 ( ");
        final String ident = '\n' + indent + "      ";
        appendParam(routeStr, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", oauth20AuthenticationVO.getAccessToken(), true, true, true, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        appendParam(routeStr, "REQUESTSIGNINGMETHOD", ".HTTP.REQUESTSIGNINGMETHOD", oauth20AuthenticationVO.getRequestSigningMethod().toVQL(), true, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        if (oauth20AuthenticationVO.getRequestSigningMethod().equals(HTTPRouteVO.OAuth20AuthenticationVO.RequestSigningMethodVOEnum.QueryParameter) && oauth20AuthenticationVO.getQueryParameter() != null) {
            // The query parameter name follows the signing method on the same line, quoted and
            // with no name of its own.
            appendParam(routeStr, null, ".HTTP.URLREQUESTSIGNINGMETHOD", oauth20AuthenticationVO.getQueryParameter(), false, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, " ");
        }
        if (oauth20AuthenticationVO.getTokenEndpointURL() != null) {
            appendParam(routeStr, "TOKENENDPOINTURL", ".HTTP.TOKENENDPOINTURL", oauth20AuthenticationVO.getTokenEndpointURL(), true, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        }
        if (oauth20AuthenticationVO.getClientIdentifier() != null) {
            appendParam(routeStr, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oauth20AuthenticationVO.getClientIdentifier(), true, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            appendParam(routeStr, "CLIENTSECRET", ".HTTP.CLIENTSECRET", oauth20AuthenticationVO.getClientSecret(), true, true, true, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            // The authentication method of authorization servers is written only when it is
            // HTTP_BASIC; any other value is left out of the text.
            if (oauth20AuthenticationVO.getAuthenticationMethodOfAuthorizationServers().equals(HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.HTTP_BASIC)) {
                appendParam(routeStr, "AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS", ".HTTP.AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS", oauth20AuthenticationVO.getAuthenticationMethodOfAuthorizationServers().toVQL(), true, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            }
        }
        if (oauth20AuthenticationVO.getRefreshToken() != null) {
            appendParam(routeStr, "REFRESHTOKEN", ".HTTP.REFRESHTOKEN", oauth20AuthenticationVO.getRefreshToken(), true, true, true, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            // ACCESSTOKENEXPIRESIN is an unquoted number and appears only together with a refresh
            // token.
            if (oauth20AuthenticationVO.getAccessTokenExpiresInSeconds() != null) {
                appendParam(routeStr, "ACCESSTOKENEXPIRESIN", ".HTTP.ACCESSTOKENEXPIRESIN", oauth20AuthenticationVO.getAccessTokenExpiresInSeconds().toString(), true, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            }
        }
        if (oauth20AuthenticationVO.getAuthorizationServerURL() != null) {
            appendParam(routeStr, "AUTHORIZATIONSERVERURL", ".HTTP.AUTHORIZATIONSERVERURL", oauth20AuthenticationVO.getAuthorizationServerURL(), true, true, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            final HTTPRouteVO.OAuth20RedirectURL redirectURL = oauth20AuthenticationVO.getRedirectURL();
            // A DEFAULT redirect stays an unquoted keyword; an explicit URL is quoted.
            if (redirectURL != null) {
                String url;
                boolean wrapInQuotes;
                if (redirectURL.getDefaultURL()) {
                    url = "DEFAULT";
                    wrapInQuotes = false;
                }
                else {
                    url = redirectURL.getUrl();
                    wrapInQuotes = true;
                }
                appendParam(routeStr, "REDIRECTIONENDPOINTURL", ".HTTP.REDIRECTIONENDPOINTURL", url, true, wrapInQuotes, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            }
            final List<String> scopes = oauth20AuthenticationVO.getScopes();
            if (scopes != null) {
                // Scopes go through appendListParam with wrapParam false; when not resolving,
                // surroundAndEscapeLiteralList quotes each element, so the joined text is not
                // quoted again.
                appendListParam(routeStr, "SCOPES", ".HTTP.SCOPES", scopes, true, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
            }
            // SETSTATEPARAMETER is always written within the authorization-server group, as the
            // unquoted String.valueOf of the flag.
            appendParam(routeStr, "SETSTATEPARAMETER", ".HTTP.SETSTATEPARAMETER", String.valueOf(oauth20AuthenticationVO.getSetStateParameter()), true, false, false, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
        }
        routeStr.append("\n").append(indent).append("    )");
    }
    
    /**
     * Passes the list and a null single value on to appendParamValue.
     */
    private static void appendListParam(final StringBuilder routeStr, final String paramName, final String path, final List<String> list, final boolean isEqualsSign, final boolean wrapParam, final boolean wrapEncrypted, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String parentName, final String routeType, final boolean decryptValues, final String ident) {
        appendParamValue(routeStr, paramName, path, null, list, isEqualsSign, wrapParam, wrapEncrypted, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
    }
    
    /**
     * Passes the single value and a null list on to appendParamValue.
     */
    private static void appendParam(final StringBuilder routeStr, final String paramName, final String path, final String value, final boolean isEqualsSign, final boolean wrapParam, final boolean wrapEncrypted, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String parentName, final String routeType, final boolean decryptValues, final String ident) {
        appendParamValue(routeStr, paramName, path, value, null, isEqualsSign, wrapParam, wrapEncrypted, resolveProperties, propertiesVO, ownerName, subType, elementName, parentName, routeType, decryptValues, ident);
    }
    
    /**
     * Shared writer for each named authentication and OAuth parameter. It resolves or takes the
     * value, then appends ident, the optional name followed by ' = ' or ' ', the value (quoted
     * when wrapParam is set) and, when wrapEncrypted is set, a space and the marker. Example with
     * resolving off: name USER, value bob, isEqualsSign false, wrapParam true, wrapEncrypted
     * false, and ident a newline plus six spaces give a new line reading 'USER ' followed by bob
     * as returned by surroundAndEscapeDSOrWrapperLiteralNotITP.
     */
    private static void appendParamValue(final StringBuilder routeStr, final String paramName, final String path, final String paramValue, final List<String> listValue, final boolean isEqualsSign, final boolean wrapParam, final boolean wrapEncrypted, final boolean resolveProperties, final VQLPropertiesVO propertiesVO, final String ownerName, final String subType, final String elementName, final String parentName, final String routeType, final boolean decryptValues, final String ident) {
        String value = "";
        String encrypted = "ENCRYPTED";
        // When resolving, the single value takes precedence over the list, and if both are null
        // the value stays empty.
        if (resolveProperties) {
            if (paramValue != null) {
                value = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + path, paramValue, propertiesVO, decryptValues);
            }
            else if (listValue != null) {
                value = extractPropertyList(ownerName, subType, elementName, parentName, routeType + path, listValue, propertiesVO, decryptValues);
            }
            // The marker is itself resolved under the parameter path plus '.ENCRYPTED', so it can
            // differ from the default word.
            if (wrapEncrypted) {
                encrypted = extractPropertyValue(ownerName, subType, elementName, parentName, routeType + path + ".ENCRYPTED", encrypted, propertiesVO, decryptValues);
            }
        }
        else if (paramValue != null) {
            value = paramValue;
        }
        else {
            value = surroundAndEscapeLiteralList(listValue);
        }
        // ident carries its own newline and spaces; a lone space keeps the value on the current
        // line.
        routeStr.append(ident);
        if (paramName != null) {
            routeStr.append(paramName);
            if (isEqualsSign) {
                routeStr.append(" = ");
            }
            else {
                routeStr.append(' ');
            }
        }
        // Resolved values are quoted without variable escaping.
        if (wrapParam) {
            routeStr.append(surroundAndEscapeDSOrWrapperLiteralNotITP(value));
        }
        else {
            routeStr.append(value);
        }
        // The marker follows whether or not the value was quoted.
        if (wrapEncrypted) {
            routeStr.append(' ').append(encrypted);
        }
    }
    
    /**
     * Joins the elements with ', ', each passed through surroundAndEscapeDSOrWrapperLiteralNotITP.
     * An empty list yields an empty string, and a null element becomes a quoted empty value,
     * because escape() turns null into ''.
     */
    public static String surroundAndEscapeLiteralList(final List<String> list) {
        final StringBuilder stringBuffer = new StringBuilder();
        boolean aux = true;
        for (final String value : list) {
            if (aux) {
                aux = false;
            }
            else {
                stringBuffer.append(", ");
            }
            stringBuffer.append(surroundAndEscapeDSOrWrapperLiteralNotITP(value));
        }
        return stringBuffer.toString();
    }
    
    /**
     * Doubles every single quote, so it's becomes it''s; null becomes an empty string through
     * escape().
     */
    public static String escapeSimpleQuote(final String str) {
        return escapeSimpleQuote(str, false);
    }
    
    /**
     * With escapeVQLVariables set, $, { and } are doubled first and then the quotes, so a'${b}
     * becomes a''$${{b}}.
     */
    public static String escapeSimpleQuote(final String str, final boolean escapeVQLVariables) {
        if (escapeVQLVariables) {
            return escape(escapeVQLVariablesCharacters(str), new String[][] { { "'", "''" } });
        }
        return escape(str, new String[][] { { "'", "''" } });
    }
    
    public static String unEscapeSimpleQuote(final String str) {
        return unEscapeSimpleQuote(str, false);
    }
    
    /**
     * Without the flag, only '' collapses to '. With the flag, a backslash-quote pair is first
     * rewritten as two quotes unless another quote follows it directly; then each double backslash
     * is halved; finally '' becomes '. Example: a\'b becomes a''b and then a'b, while a\''b keeps
     * its backslash-quote pair and ends as a\'b.
     */
    public static String unEscapeSimpleQuote(final String str, final boolean escapeVQLVariables) {
        String escapedStr = str;
        if (escapeVQLVariables) {
            // Regular expression for a backslash followed by a single quote.
            final Pattern pattern = Pattern.compile("\\\\'");
            final Matcher matcher = pattern.matcher(escapedStr);
            int lastEnd = 0;
            final StringBuffer stringBufer = new StringBuffer();
            while (matcher.find()) {
                stringBufer.append(escapedStr.substring(lastEnd, matcher.start()));
                final int matchEnd = matcher.end();
                // Checking the next character keeps a backslash-quote pair that begins a doubled
                // quote intact, so the '' that follows still collapses to one quote in the last
                // step.
                if (matchEnd < escapedStr.length() && escapedStr.charAt(matchEnd) == '\'') {
                    stringBufer.append(matcher.group());
                }
                else {
                    stringBufer.append("''");
                }
                lastEnd = matchEnd;
            }
            // Copies the tail after the last match; with no match at all, lastEnd is 0 and the
            // whole string is copied.
            if (lastEnd < escapedStr.length()) {
                stringBufer.append(escapedStr.substring(lastEnd));
            }
            escapedStr = stringBufer.toString();
            // Runs after the quote rewrite, halving doubled backslashes: two backslashes become
            // one.
            escapedStr = escape(escapedStr, new String[][] { { "\\\\\\\\", "\\\\" } });
        }
        return escape(escapedStr, new String[][] { { "''", "'" } });
    }
    
    /**
     * Performs the same three steps as unEscapeSimpleQuote with the flag, but for double quotes. A
     * backslash-double-quote pair becomes two double quotes unless a double quote follows; double
     * backslashes are halved; then each doubled double quote becomes one.
     */
    public static String unEscapeDoubleQuote(final String str, final boolean escapeVQLVariables) {
        String escapedStr = str;
        if (escapeVQLVariables) {
            final Pattern pattern = Pattern.compile("\\\\\"");
            final Matcher matcher = pattern.matcher(escapedStr);
            int lastEnd = 0;
            final StringBuffer stringBufer = new StringBuffer();
            while (matcher.find()) {
                stringBufer.append(escapedStr.substring(lastEnd, matcher.start()));
                final int matchEnd = matcher.end();
                if (matchEnd < escapedStr.length() && escapedStr.charAt(matchEnd) == '\"') {
                    stringBufer.append(matcher.group());
                }
                else {
                    stringBufer.append("\"\"");
                }
                lastEnd = matchEnd;
            }
            if (lastEnd < escapedStr.length()) {
                stringBufer.append(escapedStr.substring(lastEnd));
            }
            escapedStr = stringBufer.toString();
            escapedStr = escape(escapedStr, new String[][] { { "\\\\\\\\", "\\\\" } });
        }
        return escape(escapedStr, new String[][] { { "\"\"", "\"" } });
    }
    
    /**
     * Doubles every backslash. The pattern matches one backslash, and the replacement writes two,
     * because in replaceAll a backslash in the replacement must itself be escaped. Example: C:\dir
     * becomes C:\\dir.
     */
    public static String escapeSlash(final String str) {
        return escape(str, new String[][] { { "\\\\", "\\\\\\\\" } });
    }
    
    /**
     * Puts a backslash before each {, }, ^, @ and backslash. StringUtils.replaceEach does one
     * pass, so the backslashes it inserts are not escaped again: a{b\c becomes a\{b\\c.
     */
    public static String escapeInterpolatorChars(final String str) {
        return StringUtils.replaceEach(str, new String[] { "{", "}", "^", "@", "\\" }, new String[] { "\\{", "\\}", "\\^", "\\@", "\\\\" });
    }
    
    /**
     * Reverses escapeInterpolatorChars in one pass, turning a\{b\\c back into a{b\c.
     */
    public static String unEscapeInterpolatorChars(final String str) {
        return StringUtils.replaceEach(str, new String[] { "\\{", "\\}", "\\^", "\\@", "\\\\" }, new String[] { "{", "}", "^", "@", "\\" });
    }
    
    /**
     * Delegates quoting to VQLUtil.surroundIdentifier and does no escaping of its own, so callers
     * escape first.
     */
    public static String surroundLiteral(final String str) {
        return VQLUtil.surroundIdentifier(str);
    }
    
    /**
     * Maps the java.sql.Connection isolation levels 0, 1, 2, 4 and 8 to their constant names, and
     * -1 to TRANSACTION_DEFAULT. Any other number, for example 3, reaches the default branch,
     * which recurses once with -1 and also returns TRANSACTION_DEFAULT.
     */
    public static String getTransactionIsolationAsText(final int isolation) {
        String isolationDescription = "";
        switch (isolation) {
            case -1: {
                isolationDescription = "TRANSACTION_DEFAULT";
                break;
            }
            case 0: {
                isolationDescription = "TRANSACTION_NONE";
                break;
            }
            case 1: {
                isolationDescription = "TRANSACTION_READ_UNCOMMITTED";
                break;
            }
            case 2: {
                isolationDescription = "TRANSACTION_READ_COMMITTED";
                break;
            }
            case 4: {
                isolationDescription = "TRANSACTION_REPEATABLE_READ";
                break;
            }
            case 8: {
                isolationDescription = "TRANSACTION_SERIALIZABLE";
                break;
            }
            default: {
                isolationDescription = getTransactionIsolationAsText(-1);
                break;
            }
        }
        return isolationDescription;
    }
    
    @Deprecated
    public static String surroundAndEscape(final String str) {
        // Gives the same result as surroundAndEscapeDSOrWrapperLiteralNotITP(str): quotes doubled,
        // then surroundLiteral.
        return surroundLiteral(escapeSimpleQuote(str));
    }
    
    /**
     * Quoting and escaping are left entirely to VQLUtil.surroundAndEscapeVQL; the flag variant
     * doubles $, { and } before handing the string over.
     */
    public static String surroundAndEscapeITPWrapperLiteral(final String str) {
        return VQLUtil.surroundAndEscapeVQL(str);
    }
    
    public static String surroundAndEscapeITPWrapperLiteral(final String str, final boolean escapeVQLVariables) {
        if (escapeVQLVariables) {
            return VQLUtil.surroundAndEscapeVQL(escapeVQLVariablesCharacters(str));
        }
        return VQLUtil.surroundAndEscapeVQL(str);
    }
    
    public static String surroundAndEscapeDSOrWrapperLiteralNotITP(final String str) {
        return surroundAndEscapeDSOrWrapperLiteralNotITP(str, false);
    }
    
    /**
     * Doubles quotes (with the flag, after doubling $, { and }) and then surrounds the result, so
     * O'Neil becomes O''Neil before surroundLiteral. Unlike surroundAndEscapeLiteral, it leaves
     * backslashes as they are.
     */
    public static String surroundAndEscapeDSOrWrapperLiteralNotITP(final String str, final boolean escapeVQLVariables) {
        if (escapeVQLVariables) {
            return surroundLiteral(escapeSimpleQuote(escapeVQLVariablesCharacters(str)));
        }
        return surroundLiteral(escapeSimpleQuote(str));
    }
    
    /**
     * One pass of StringUtils.replaceEach: ${x} becomes $${{x}}, and already doubled characters
     * are doubled again, so $$ becomes $$$$. A null input returns null.
     */
    public static String escapeVQLVariablesCharacters(final String str) {
        return StringUtils.replaceEach(str, new String[] { "$", "{", "}" }, new String[] { "$$", "{{", "}}" });
    }
    
    /**
     * Reverse pass: $${{x}} becomes ${x}, and a lone $ without a partner is left unchanged.
     */
    public static String unEscapeVQLVariablesCharacters(final String str) {
        return StringUtils.replaceEach(str, new String[] { "$$", "{{", "}}" }, new String[] { "$", "{", "}" });
    }
    
    /**
     * Quotes like the NotITP variant but also doubles backslashes, via
     * escapeSimpleQuotesOfLiteral.
     */
    public static String surroundAndEscapeLiteral(final String str) {
        return surroundLiteral(escapeSimpleQuotesOfLiteral(str));
    }
    
    public static String surroundAndEscapeLiteral(final String str, final boolean escapeVQLVariables) {
        if (escapeVQLVariables) {
            return surroundLiteral(escapeSimpleQuotesOfLiteral(escapeVQLVariablesCharacters(str)));
        }
        return surroundLiteral(escapeSimpleQuotesOfLiteral(str));
    }
    
    /**
     * With escapeVQLVariables true, the string is only surrounded, with no quote, backslash or
     * variable escaping. With false, it gets full literal escaping but no variable escaping.
     */
    public static String surroundAndEscapeVariableLiteral(final String str, final boolean escapeVQLVariables) {
        if (escapeVQLVariables) {
            return surroundLiteral(str);
        }
        return surroundAndEscapeLiteral(str, escapeVQLVariables);
    }
    
    /**
     * Quotes are doubled first, then backslashes, so a'b\c becomes a''b\\c; a null input becomes
     * an empty string through escape().
     */
    public static String escapeSimpleQuotesOfLiteral(final String str) {
        return StringUtils.replace(escapeSimpleQuote(str), "\\", "\\\\");
    }
    
    /**
     * Halves doubled backslashes only; doubled quotes are left as they are.
     */
    public static String unEscapeLiteral(final String str) {
        return StringUtils.replace(str, "\\\\", "\\");
    }
    
    /**
     * Applies each pattern and replacement pair in order with String.replaceAll, so patterns are
     * regular expressions, replacements treat backslash and $ specially, and each pair sees the
     * output of the earlier ones. Rows without exactly two entries are skipped. A null input
     * returns an empty string, never null.
     */
    public static String escape(final String str, final String[][] escapeItem) {
        if (str == null) {
            return "";
        }
        String result = str;
        for (int i = 0; i < escapeItem.length; ++i) {
            if (escapeItem[i].length == 2) {
                result = result.replaceAll(escapeItem[i][0], escapeItem[i][1]);
            }
        }
        return result;
    }
    
    public static String getStrKeyValuePair(final String key, final String value) {
        return getStrKeyValuePair(key, value, false);
    }
    
    public static String getStrKeyValuePair(final String key, final String value, final boolean escapeVQLVariables) {
        String keyValuePair = key;
        if (value != null) {
            // Returns the bare key when value is null. Otherwise it returns 'key = ' followed by
            // the value with quotes doubled (and, with the flag, $, { and } doubled) passed to
            // surroundLiteral; for example key CHARSET with value it's yields CHARSET = followed
            // by the surrounded it''s.
            keyValuePair = keyValuePair + " = " + surroundAndEscape(escapeVQLVariables ? escapeVQLVariablesCharacters(value) : value);
        }
        return keyValuePair;
    }
    
    public static String getStrKeyValuePairMap(final Map map) {
        return getStrKeyValuePairMap(map, ',');
    }
    
    public static String getStrKeyValuePairMap(final Map map, final boolean quoteKeys) {
        return getStrKeyValuePairMap(map, ',', quoteKeys);
    }
    
    /**
     * Joins entries in map iteration order as key = value pairs, separated by the separator and a
     * space. A null or empty map yields an empty string, and a null value yields just the key;
     * with ',', a map of A=1 and B=null gives 'A = <quoted 1>, B'.
     */
    public static String getStrKeyValuePairMap(final Map map, final char separator) {
        if (MapUtils.isEmpty(map)) {
            return "";
        }
        final StringBuilder propertiesPairs = new StringBuilder();
        final Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry pair = (Map.Entry) it.next();
            propertiesPairs.append(getStrKeyValuePair(pair.getKey().toString(),
                    pair.getValue() == null ? null : pair.getValue().toString()));
            if (it.hasNext()) {
                propertiesPairs.append(separator).append(' ');
            }
        }
        return propertiesPairs.toString();
    }
    
    public static String getStrKeyValuePairMap(final Map map, final char separator, final boolean quoteKeys) {
        if (MapUtils.isEmpty(map)) {
            return "";
        }
        final StringBuilder propertiesPairs = new StringBuilder();
        final Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry pair = (Map.Entry) it.next();
            String key = pair.getKey().toString();
            if (quoteKeys) {
                // Keys are wrapped in single quotes as they are, without doubling any quote inside
                // them.
                key = new StringBuffer("'").append(key).append("'").toString();
            }
            propertiesPairs.append(getStrKeyValuePair(key, pair.getValue() == null ? null : pair.getValue().toString()));
            if (it.hasNext()) {
                propertiesPairs.append(separator).append(' ');
            }
        }
        return propertiesPairs.toString();
    }
    
    /**
     * Strips one pair of brackets only when the trimmed text both starts with ( and ends with ),
     * cutting between the first ( and the last ), so ' (SELECT 1) ' becomes 'SELECT 1'.
     */
    public static String removeBrackets(final String query) {
        final String trimmed = query.toString().trim();
        if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
            return trimmed.substring(trimmed.indexOf("(") + 1, trimmed.lastIndexOf(")"));
        }
        // Returns the original, untrimmed query when no bracket pair was stripped.
        return query;
    }
    
    public static void appendBrackets(final StringBuffer buff, final String query) {
        appendBrackets(buff, query, false);
    }
    
    /**
     * Appends the trimmed query to buff and wraps it in brackets unless it already starts with (
     * and ends with ). Text that starts with ( but ends otherwise is wrapped and, with addSelect,
     * prefixed, so '(v) AS x' becomes '(SELECT * FROM (v) AS x)'. 'SELECT 1' becomes '(SELECT 1)',
     * and '(SELECT 1)' is appended unchanged.
     */
    public static void appendBrackets(final StringBuffer buff, final String query, final boolean addSelect) {
        final String trimmed = query.trim();
        boolean appendBrackets = false;
        boolean startsWithBracket = false;
        if (trimmed.startsWith("(")) {
            startsWithBracket = true;
            if (!trimmed.endsWith(")")) {
                appendBrackets = true;
            }
        }
        else {
            appendBrackets = true;
        }
        if (appendBrackets) {
            buff.append("(");
            if (startsWithBracket && addSelect) {
                buff.append("SELECT * FROM ");
            }
        }
        buff.append(trimmed);
        if (appendBrackets) {
            buff.append(")");
        }
    }
    
    /**
     * Builds ' (key=value, ...) ' with a leading and a trailing space, keys written as they are
     * and values quoted by surroundAndEscapeDSOrWrapperLiteralNotITP. If no entry is written, the
     * result is empty rather than ' () '.
     */
    public static String getPropertiesMap(final HashMap<String, String> map) {
        final StringBuilder properties = new StringBuilder();
        boolean first = true;
        if (map != null && map.size() > 0) {
            // count tracks entries actually written, so skipped entries never add a comma.
            int count = 0;
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                // entries with blank values are skipped
                if (entry.getValue() != null && !entry.getValue().trim().equals("")) {
                    if (first) {
                        properties.append(" (");
                        first = false;
                    }
                    if (count > 0) {
                        properties.append(", ");
                    }
                    properties.append(entry.getKey()).append("=").append(surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));
                    count++;
                }
            }
            // first is still true when every entry was skipped, so no closing bracket is written
            // without an opening one.
            if (!first) {
                properties.append(") ");
            }
        }
        return properties.toString();
    }
    
    /**
     * Chooses the extractor by sub-type: a value equal to the custom sub-type name goes to the
     * wrapper extractor, anything else to the data-source extractor. This comparison is
     * case-sensitive, unlike the equalsIgnoreCase checks in toVQL.
     */
    private static String extractPropertyValue(final String ownerName, final String subType, final String elementName, final String parentElementName, final String propertyPath, final String value, final VQLPropertiesVO propertiesVO, final boolean decryptProperty) {
        if (UtilConverter.CUSTOM_SUB_TYPE.equals(subType)) {
            return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(ownerName, subType, elementName, parentElementName, propertyPath, value, propertiesVO, decryptProperty);
        }
        return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(ownerName, subType, elementName, parentElementName, propertyPath, value, propertiesVO, decryptProperty);
    }
    
    /**
     * Lists always use the data-source extractor, whatever the sub-type.
     */
    private static String extractPropertyList(final String ownerName, final String subType, final String elementName, final String parentElementName, final String propertyPath, final List<String> values, final VQLPropertiesVO propertiesVO, final boolean decryptProperty) {
        return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyListForDS(ownerName, subType, elementName, parentElementName, propertyPath, values, propertiesVO, decryptProperty);
    }
    
    /**
     * Null and empty strings return false without scanning; otherwise the scan stops at the first
     * character for which Character.isWhitespace is true.
     */
    public static boolean containsWhitespace(final String str) {
        if (!hasLength(str)) {
            return false;
        }
        for (int strLen = str.length(), i = 0; i < strLen; ++i) {
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean hasLength(final String str) {
        // True for any non-empty string, including one made only of spaces.
        return str != null && str.length() > 0;
    }
    
    static {
        // The static block runs after the field initializers above, in textual order, so
        // RESERVED_WORD_ARRAY is already filled when the reserved-word set is built from it.
        LOGGER = Logger.getLogger(UtilConverter.class);
        // Uses the enum constant's toString(), which extractPropertyValue compares with subType.
        CUSTOM_SUB_TYPE = RepositoryUtil.subTypes.custom.toString();
        UtilConverter.VALID_IDENTIFIER_PATTERN = null;
        UtilConverter.RESERVED_WORDS = null;
        // Compiled once and reused for every call; a compiled Pattern can be shared across
        // threads, with a new Matcher created for each match.
        UtilConverter.VALID_IDENTIFIER_PATTERN = Pattern.compile("^[A-Za-z\u0080-\u00ff_][A-Za-z\u0080-\u00ff_0-9]*$");
        // The TreeSet keeps the words in natural String order and drops duplicates, so lookups are
        // case-sensitive.
        UtilConverter.RESERVED_WORDS = new TreeSet<String>(Arrays.asList(UtilConverter.RESERVED_WORD_ARRAY));
    }
}
