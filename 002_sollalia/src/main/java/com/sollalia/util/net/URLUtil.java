/*
 * Static helpers for URL strings: they detect percent-escapes, encode text through
 * commons-httpclient URIUtil, and normalize URLs so equal addresses compare equal. normalize first
 * strips whitespace around separators and session ids, then parses the string. For http, https and
 * ftp it rebuilds the URL with a lowercase host, no default port, "/" for an empty path, no
 * fragment and collapsed "dir/.." segments, and it splices the user info back in. urlStrIsDir and
 * addTrailingSlash guess from the last path segment whether a URL names a directory.
 */
package com.sollalia.util.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class URLUtil {

    private static final Log log = LogFactory.getLog("com.sollalia.util.net.URLUtil");
    /**
     * Only the first '%' is tested, because [^%]* cannot skip past it: "a%20b" matches, "a%zz%41"
     * and "100%" do not.
     */
    private static final Pattern URL_HEX_ENCODING_PATTERN = Pattern.compile("^[^%]*%[\\p{XDigit}][\\p{XDigit}].*");

    /**
     * The segment must hold a character other than '/' or '.', so "/../" itself is never consumed
     * as a segment: "/a/b/../c" becomes "/a/c".
     */
    private static final Pattern RELATIVE_PATH_PATTERN = Pattern.compile("(/[^/]*[^/.]{1}[^/]*/\\.\\./)");
    /**
     * A run of "/../" at the start cannot climb above the root and collapses to "/": "/../../x"
     * becomes "/x".
     */
    private static final Pattern LEADING_RELATIVE_PATH_PATTERN = Pattern.compile("^(/\\.\\./)+");

    /**
     * Matches a PHPSESSID that ends the string, and group 1 keeps everything before the separator:
     * "/p?PHPSESSID=abc" becomes "/p".
     */
    private static final Pattern PHPSESSIONID_01_PATTERN = Pattern.compile("(.*)(\\?|\\&|\\&&)PHPSESSID=[a-zA-Z0-9]{1,32}$", Pattern.CASE_INSENSITIVE);
    /**
     * Replaced by $1$3, which keeps the leading separator and the text after the id:
     * "/p?PHPSESSID=abc&x=1" becomes "/p?x=1".
     */
    private static final Pattern PHPSESSIONID_02_PATTERN = Pattern.compile("(\\?|\\&|\\&&)PHPSESSID=[a-zA-Z0-9]{1,32}(\\?|\\&|\\&&)?(.*)", Pattern.CASE_INSENSITIVE);

    /**
     * Removes a ";jsessionid=..." path parameter wherever it occurs: "/a;jsessionid=ABC?x" becomes
     * "/a?x".
     */
    private static final Pattern JSESSIONID_PATTERN = Pattern.compile("(.*)(;jsessionid=[a-zA-Z0-9]{1,32})(.*)", Pattern.CASE_INSENSITIVE);

    /**
     * Replaced by $2, which keeps the separator and drops the surrounding whitespace: "a = b & c"
     * becomes "a=b&c".
     */
    private static final Pattern URL_ATTR_SPACES_PATTERN = Pattern.compile("(\\s)*(=|&|\\?)(\\s)*", Pattern.CASE_INSENSITIVE);

    /**
     * private constructor for an utility class
     */
    private URLUtil() {
    }

    /**
     * Check if the passed url is escaped or not.
     *
     * @param url
     * @return true if the url is escaped, otherwise false.
     */
    public static boolean isEscaped(final String url) {
        // Null and empty input count as not escaped.
        boolean escaped = false;
        if (url != null && url.length() > 0) {
            final Matcher m = URL_HEX_ENCODING_PATTERN.matcher(url);
            escaped = m.matches();
        }
        return escaped;
    }

    /**
     * Encodes the path and query of the given url.
     *
     * @param url
     * @return the encoded url, or the original one if it could not be encoded
     */
    public static String encode(final String url) {
        try {
            return URIUtil.encodePathQuery(url);
        } catch (URIException e) {
            // On failure the input is logged and returned as it was, so callers always get a
            // string back.
            log.error("Error encoding url " + url, e);
            return url;
        }
    }

    public static String encodeQueryParam(final String param) {
        try {
            return URIUtil.encodeWithinQuery(param);
        } catch (URIException e) {
            // As in encode, a failure returns the raw parameter.
            log.error("Error encoding query param " + param, e);
            return param;
        }
    }

    public static String normalize(String originalURL) throws MalformedURLException {
        originalURL = originalURL.trim();
        // Cleanup happens on the raw text before parsing, so java.net.URL sees no stray spaces or
        // session ids.
        originalURL = URL_ATTR_SPACES_PATTERN.matcher(originalURL).replaceAll("$2");
        originalURL = removeSessionId(originalURL);
        final URL url = new URL(originalURL);
        final String protocol = url.getProtocol();
        String host = url.getHost();
        int port = url.getPort();
        String file = url.getFile();
        boolean changed = false;

        if (!originalURL.startsWith(protocol)) {
            changed = true;
        }

        // Other schemes get no host, port or path changes; they are rebuilt only when the scheme's
        // case differed.
        if ("http".equals(protocol) || "https".equals(protocol) || "ftp".equals(protocol)) {
            if (host != null) {
                final String newHost = host.toLowerCase();
                if (!host.equals(newHost)) {
                    host = newHost;
                    changed = true;
                }
            }

            if (port == url.getDefaultPort()) {
                port = -1;
                changed = true;
            }

            if (file == null || "".equals(file)) {
                file = "/";
                changed = true;
            }

            // prune text markers at the end (concrete portions of the
            // document after the address, not part of the address itself)
            if (url.getRef() != null) {
                // Only flags a rebuild: the four-argument URL constructor takes no ref, so the
                // fragment is dropped there.
                changed = true;
            }

            // simplify relative paths that are uselessly long: "/general/.."
            final String file2 = substituteUnnecessaryRelativePaths(file);
            if (!file.equals(file2)) {
                changed = true;
                file = file2;
            }
        }

        if (changed) {
            // building the new url
            originalURL = new URL(protocol, host, port, file).toString();
            final String userInfo = url.getUserInfo();
            final String prefix = protocol + "://";
            if (userInfo != null && originalURL.startsWith(prefix)) {
                originalURL = prefix + userInfo + "@" + originalURL.substring(prefix.length());
            }
        }

        // When nothing changed, the cleaned string is returned as typed, not URL.toString().
        return originalURL;
    }

    /**
     * Each pass removes the first "seg/../" plus any leading "/../" run. The loop repeats until a
     * pass no longer shortens the text, and newLen starts at oldLen-1 to force the first pass.
     * Trace for "/a/b/../../c": it becomes "/a/../c", then "/c", then a pass with no change ends
     * the loop.
     */
    private static String substituteUnnecessaryRelativePaths(final String file) {
        String fileWorkCopy = file;
        int oldLen = file.length();
        int newLen = oldLen - 1;

        while (oldLen != newLen) {
            oldLen = fileWorkCopy.length();

            // Elements like foo/.. (eliminates foo entirely)
            fileWorkCopy = RELATIVE_PATH_PATTERN.matcher(fileWorkCopy).replaceFirst("/");
            fileWorkCopy = LEADING_RELATIVE_PATH_PATTERN.matcher(fileWorkCopy).replaceFirst("/");

            newLen = fileWorkCopy.length();
        }

        return fileWorkCopy;
    }

    /**
     * The trailing PHPSESSID is removed before the mid-query form, so the second pattern never has
     * to handle an id with nothing after it.
     */
    private static String removeSessionId(String originalURL) {
        originalURL = PHPSESSIONID_01_PATTERN.matcher(originalURL).replaceAll("$1");
        originalURL = PHPSESSIONID_02_PATTERN.matcher(originalURL).replaceAll("$1$3");
        originalURL = JSESSIONID_PATTERN.matcher(originalURL).replaceAll("$1$3");
        return originalURL;
    }

    /**
     * Anything is a directory unless a '.' follows the last '/'. So "a/b.html" is false, while
     * "a/b" and "a.b/c" are true.
     */
    public static boolean urlStrIsDir(final String urlStr) {
        if (urlStr.endsWith("/")) {
            return true;
        }

        final int lastSlash = urlStr.lastIndexOf('/');
        final int lastPeriod = urlStr.lastIndexOf('.');

        if (lastPeriod != -1 && (lastSlash == -1 || lastPeriod > lastSlash)) {
            return false;
        }

        return true;
    }

    public static String addTrailingSlash(final String originalURL) {
        if (!originalURL.endsWith("/") && originalURL.indexOf('?') == -1) {
            if (urlStrIsDir(originalURL)) {
                return originalURL + '/';
            }
        }
        return originalURL;
    }
}
