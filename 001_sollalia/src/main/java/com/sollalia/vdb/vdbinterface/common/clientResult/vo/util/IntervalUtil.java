/*
 * Formats interval amounts as SQL interval literal text: a signed nanosecond count as
 * day-to-second text, and a signed month count as year-month text. The sign is removed first and
 * written back as a leading minus, and the absolute value is split into units.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

public class IntervalUtil {

    public static String toSqlDaySecondIntervalLiteral(long intervalNanos) {
        return toSqlDaySecondIntervalLiteral(intervalNanos, 0, 9);
    }

    public static String toSqlDaySecondIntervalLiteral(long intervalNanos, int minDigits, int maxDigits) {
        long totalNanos = intervalNanos;
        String prefix = (totalNanos < 0) ? "-" : "";
        long totalNanosAbs = Math.abs(totalNanos);
        long remainingSeconds = totalNanosAbs / 1000000000L;
        long nanoSeconds = totalNanosAbs % 1000000000L;

        long remainingMinutes = remainingSeconds / 60L;
        remainingSeconds = remainingSeconds % 60L;

        long remainingHours = remainingMinutes / 60L;
        remainingMinutes = remainingMinutes % 60L;

        long remainingDays = remainingHours / 24L;
        remainingHours = remainingHours % 24L;

        // Example: 93784500000000 ns splits into 93784 s and 500000000 ns, which is 1 day, 02
        // hours, 03 minutes and 04 seconds. The fraction keeps its first maxDigits digits and then
        // loses its trailing zeros, giving 1 02:03:04.5, or 1 02:03:04.500 with minDigits 3.
        String nanos = String.format("%09d", nanoSeconds);
        // Take only maxDigits
        nanos = nanos.substring(0, Math.min(maxDigits, nanos.length()));
        // trim trailing zeros
        nanos = StringUtils.stripEnd(nanos, "0");
        // Digits are cut, not rounded: 999999999 ns with maxDigits 3 gives 999. An all-zero
        // fraction becomes empty, and the dot is left out unless minDigits asks for padding.
        if (nanos.length() < minDigits) {
            StringBuilder extra = new StringBuilder();
            for (int i = 0; i < minDigits - nanos.length(); i++) {
                extra.append("0");
            }
            nanos = nanos + extra.toString();
        }
        return prefix
                +
                remainingDays
                +
                " "
                +
                (remainingHours < 10 ? "0" : "")
                +
                remainingHours
                +
                ":"
                +
                (remainingMinutes < 10 ? "0" : "")
                +
                remainingMinutes
                +
                ":"
                +
                (remainingSeconds < 10 ? "0" : "")
                +
                remainingSeconds
                +
                (
                        nanos.isEmpty() ?
                                ""
                                :
                                ("." + nanos)
                );
    }


    /**
     * For example, 14 gives 1-2 and -14 gives -1-2; months are not zero-padded.
     */
    public static String toSqlYearMonthIntervalLiteral(long months) {
        long remainingMonths = months;
        String prefix = (remainingMonths < 0) ? "-" : "";
        long totalMonthsAbs = Math.abs(remainingMonths);
        long years = totalMonthsAbs / 12L;
        long monthsAbs = totalMonthsAbs % 12L;

        return prefix
                +
                years
                +
                "-"
                +
                monthsAbs;
    }
}
