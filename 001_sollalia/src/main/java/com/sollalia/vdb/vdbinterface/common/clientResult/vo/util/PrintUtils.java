/*
 * Formats collections, maps and byte counts as text for toString output. The shorter printList and
 * printMap overloads fill in a comma-plus-space separator and empty prefix and suffix, then
 * delegate to the full versions. A null collection or map prints as an empty string.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Text helpers for the toString methods of the description objects.
 */
public final class PrintUtils {

    public static final String COMMA = ",";
    public static final String LINE = "\n";
    public static final String SPACE = " ";
    public static final String TAB = "\t";

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private PrintUtils() {
    }

    public static String printList(final Collection<?> list) {
        return printList(list, COMMA + SPACE);
    }

    public static String printList(final Collection<?> list, final String separator) {
        return printList(list, separator, "", "");
    }

    public static String printList(final Collection<?> list, final String separator, final String prefix) {
        return printList(list, separator, prefix, "");
    }

    /**
     * Joins the elements with the separator, each element between the prefix and the suffix.
     */
    public static String printList(final Collection<?> list, final String separator, final String prefix,
            final String suffix) {
        if (list == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final Iterator<?> it = list.iterator(); it.hasNext();) {
            sb.append(prefix).append(it.next()).append(suffix);
            // The separator goes only between elements: [a, b] with separator ", ", prefix "<" and
            // suffix ">" gives "<a>, <b>".
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static String printMap(final Map<?, ?> map) {
        return printMap(map, COMMA + SPACE);
    }

    /**
     * Joins the entries as key=value with the separator.
     */
    public static String printMap(final Map<?, ?> map, final String separator) {
        if (map == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final Iterator<? extends Map.Entry<?, ?>> it = map.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<?, ?> entry = it.next();
            // append on objects goes through String.valueOf, so a null key or value prints as
            // "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * A byte count in the largest unit that keeps it at one or more, e.g. "1.5 MB".
     */
    public static String bytesToStr(final long bytes) {
        double value = bytes;
        int unit = 0;
        // Divides by 1024 until below 1024 or at TB: 1572864 becomes 1536 KB, then 1.5 MB; larger
        // amounts stay in TB, e.g. "2048.0 TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Counts below 1024, including negative ones, print whole ("512 B"); other units get one
        // decimal, with the ROOT locale so the point is always a dot.
        return unit == 0 ? bytes + " " + UNITS[0] : String.format(java.util.Locale.ROOT, "%.1f %s", value, UNITS[unit]);
    }
}
