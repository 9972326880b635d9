/*
 * Static helpers that detect percent escapes, encode paths and query values through
 * commons-httpclient, and canonicalize URL strings. normalize is the main path: it trims the
 * string, strips spaces around separators, drops PHP and Java session ids, parses the result with
 * java.net.URL, and rebuilds it only when some part would change.
 * substituteUnnecessaryRelativePaths and removeSessionId are private steps that only normalize
 * calls, and addTrailingSlash relies on urlStrIsDir. The only shared state is the immutable
 * compiled patterns.
 */
package com.sollalia.util.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.log4j.Logger;

public final class URLUtil {

    private static final Logger log = Logger.getLogger(URLUtil.class);

    /**
     * The first % must begin a two-hex-digit escape, so "a%20b" matches but "a%zz%20" does not.
     */
    private static final Pattern URL_HEX_ENCODING_PATTERN = Pattern.compile("^[^%]*%[\\p{XDigit}][\\p{XDigit}].*");

    /**
     * The segment needs at least one character other than a dot, so a "/../../" pair is never
     * collapsed; for "/a/b/../c" the leftmost match "/b/../" becomes "/", giving "/a/c".
     */
    private static final Pattern RELATIVE_PATH_PATTERN = Pattern.compile("(/[^/]*[^/.]{1}[^/]*/\\.\\./)");

    // "/libs/netbeans/6.8/javadoc/../../ide/docs/org-openide-options/../org-openide-util/org/openide/util/SharedClassObject.html"
    // to "/libs/netbeans/6.8/ide/docs/org-openide-options/org-openide-util/org/openide/util/SharedClassObject.html"

    private static final Pattern LEADING_RELATIVE_PATH_PATTERN = Pattern.compile("^(/\\.\\./)+");

    // "/../../libs/svg/svg-latest/"
    // to "/libs/svg/svg-latest/"

    private static final Pattern PHPSESSIONID_01_PATTERN = Pattern.compile("(.*)(\\?|\\&|\\&&)PHPSESSID=[a-zA-Z0-9]{1,32}$", Pattern.CASE_INSENSITIVE);
    /**
     * Handles PHPSESSID followed by more parameters: "?PHPSESSID=ab&x=1" keeps group 1 "?" and
     * group 3 "x=1", giving "?x=1".
     */
    private static final Pattern PHPSESSIONID_02_PATTERN = Pattern.compile("(\\?|\\&|\\&&)PHPSESSID=[a-zA-Z0-9]{1,32}(\\?|\\&|\\&&)?(.*)", Pattern.CASE_INSENSITIVE);
    /**
     * Removes the jsessionid path parameter while keeping what surrounds it:
     * "/a;jsessionid=AB?x=1" becomes "/a?x=1".
     */
    private static final Pattern JSESSIONID_PATTERN = Pattern.compile("(.*)(;jsessionid=[a-zA-Z0-9]{1,32})(.*)", Pattern.CASE_INSENSITIVE);

    /**
     * Used with "$2" so "a = b & c" becomes "a=b&c", keeping only the separator.
     */
    private static final Pattern URL_ATTR_SPACES_PATTERN = Pattern.compile("(\\s)*(=|&|\\?)(\\s)*", Pattern.CASE_INSENSITIVE);


    private URLUtil() {
    }



    public static boolean isEscaped(String url) {
        boolean escaped = false;
        if (url != null && !url.isEmpty()) {
            // matches() needs the whole string, so the ^ anchor and the trailing .* together test
            // only the first %.
            escaped = URL_HEX_ENCODING_PATTERN.matcher(url).matches();
        }

        return escaped;
    }



    public static String encode(String url) {
        try {
            return URIUtil.encodePathQuery(url);
        } catch (URIException e) {
            log.error("Error encoding url " + url, e);
        }
        // When encoding fails, the error is logged and the input is returned unchanged.
        return url;  // use default
    }

    public static String encodeQueryParam(String value) {
        try {
            return URIUtil.encodeWithinQuery(value);
        } catch (URIException e) {
            log.error("Error encoding query param " + value, e);
        }
        return value;  // use default
    }



    public static String normalize(String url) throws MalformedURLException {
        url = url.trim();
        // Spaces are stripped first so that "? PHPSESSID=..." still fits the session-id patterns.
        url = removeSessionId(URL_ATTR_SPACES_PATTERN.matcher(url).replaceAll("$2"));

        URL urlObj = new URL(url);
        String protocol = urlObj.getProtocol();
        String host = urlObj.getHost();
        int port = urlObj.getPort();
        String path = urlObj.getFile();

        boolean normalize = false;

        if (!url.startsWith(protocol)) {
            normalize = true;
        }

        if ("http".equals(protocol) || "https".equals(protocol) || "ftp".equals(protocol)) {
            if (host != null) {
                String prev = host;
                host = host.toLowerCase();
                if (!prev.equals(host)) {
                    normalize = true;
                }
            }
            // a URL on the default port must not include the port
            if (port == urlObj.getDefaultPort()) {
                port = -1;
                normalize = true;
            }

            if (path == null || "".equals(path)) {
                path = "/";
                normalize = true;
            }

            // rebuilding the URL discards the reference
            if (urlObj.getRef() != null) {
                normalize = true;
            }

            String newPath = substituteUnnecessaryRelativePaths(path);
            if (!path.equals(newPath)) {
                normalize = true;
                path = newPath;
            }
        }

        if (normalize) {
            url = new URL(protocol, host, port, path).toString();
            String userInfo = urlObj.getUserInfo();
            String prefix = protocol + "://";
            if (userInfo != null && url.startsWith(prefix)) {
                url = prefix + userInfo + "@" + url.substring(prefix.length());
            }
        }

        return url;
    }



    /**
     *  example:
     *    /libs/netbeans/6.8/javadoc/../../ide/docs/org-openide-options/../org-openide-util/org/openide/util/SharedClassObject.html
     *  to
     *   /libs/netbeans/6.8/ide/docs/org-openide-options/org-openide-util/org/openide/util/SharedClassObject.html
     *
     *  /../../libs/svg/svg-latest/
     *  to
     *  /libs/svg/svg-latest/
     */
    private static String substituteUnnecessaryRelativePaths(String path) {
        String nPath = path;

        int pathLength = path.length();
        int nPathLength = pathLength - 1;

        // Starting nPathLength one below the length forces at least one pass; passes repeat until
        // one no longer shortens the path. "/a/b/../../c" becomes "/a/../c", then "/c", and a
        // third pass stops.
        while (pathLength != nPathLength) {
            pathLength = nPath.length();

            // remove unnecessary relative paths. Ex: "/a/b/../" ->  "/a/"
            nPath = RELATIVE_PATH_PATTERN.matcher(nPath).replaceFirst("/");

            // remove unnecessary leading relative paths. Ex: "/../../" ->  "/"
            nPath = LEADING_RELATIVE_PATH_PATTERN.matcher(nPath).replaceFirst("/");

            nPathLength = nPath.length();
        }

        return nPath;
    }



    private static String removeSessionId(String url) {
        String cleanedUrl = url;
        // Drops a trailing PHPSESSID together with its separator: "p?x=1&PHPSESSID=ab" becomes
        // "p?x=1".
        cleanedUrl = PHPSESSIONID_01_PATTERN.matcher(cleanedUrl).replaceAll("$1");
        cleanedUrl = PHPSESSIONID_02_PATTERN.matcher(cleanedUrl).replaceAll("$1$3");
        cleanedUrl = JSESSIONID_PATTERN.matcher(cleanedUrl).replaceAll("$1$3");

        return cleanedUrl;
    }


    /**
     * Treats a URL as a directory unless its last dot comes after its last slash: "/a/b" is a
     * directory, "/a/b.html" is not.
     */
    public static boolean urlStrIsDir(String url) {
        if (url.endsWith("/")) {
            return true;
        }

        int posSep = url.lastIndexOf('/');
        int posDot = url.lastIndexOf('.');
        if (posDot != -1 && (posSep == -1 || posDot > posSep)) {
            return false;
        }
        return true;
    }

    public static String addTrailingSlash(String url) {
        if (!url.endsWith("/") && url.indexOf('?') == -1 && urlStrIsDir(url)) {
            return url + '/';
        }

        return url;
    } // addTrailingSlash
}
