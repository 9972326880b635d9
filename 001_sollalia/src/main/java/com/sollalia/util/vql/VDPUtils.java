package com.sollalia.util.vql;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsing of server URLs of the form //host[:port][/database]. Group 1 of URL_PATTERN is the
 * host, group 2 the port with its colon and group 3 the text after the first slash.
 */
public final class VDPUtils {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(VDPUtils.class.getName());

    public static final Pattern URL_PATTERN = Pattern.compile("//([\\w|.-]+)(:\\d+)?(?:/(.*)?)?");

    public static final Pattern URL_WITH_PARAMS_REGEXP =
            Pattern.compile("//([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?");

    private VDPUtils() {
    }

    private static Matcher match(final String url) {
        final Matcher m = url == null ? null : URL_PATTERN.matcher(url);
        if (m == null || !m.matches()) {
            log.warn("Malformed URL: " + url);
            return null;
        }
        return m;
    }

    /**
     * Address of the server: "//myhost:9999/admin" gives "//myhost:9999/VQLServer". A URL that does
     * not match is returned unchanged.
     */
    public static String getServerURL(final String url) {
        final Matcher m = match(url);
        if (m == null) {
            return url;
        }
        return "//" + m.group(1) + (m.group(2) != null ? m.group(2) : "") + "/VQLServer";
    }

    /**
     * The database part of the URL, URL-decoded (UTF-8) when decode is set; null when absent or
     * malformed.
     */
    public static String getURLDatabase(final String url, final boolean decode) {
        final Matcher m = match(url);
        if (m == null || m.group(3) == null) {
            return null;
        }
        try {
            return decode ? URLDecoder.decode(m.group(3), "UTF-8") : m.group(3);
        } catch (Exception e) {
            log.warn("getURLDatabase: Malformed URL", e);
            return null;
        }
    }

    public static String getURLHostname(final String url) {
        final Matcher m = match(url);
        return m == null ? null : m.group(1);
    }

    /**
     * The port without its colon, e.g. "9999"; null when the URL has none.
     */
    public static String getURLPort(final String url) {
        final Matcher m = match(url);
        return m == null || m.group(2) == null ? null : m.group(2).substring(1);
    }
}
