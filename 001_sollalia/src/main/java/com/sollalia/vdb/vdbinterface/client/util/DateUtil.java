package com.sollalia.vdb.vdbinterface.client.util;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers for the client.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Keeps the wall-clock time that {@code date} shows in {@code from} and returns the instant at
     * which {@code to} shows that same wall-clock time.
     */
    public static Timestamp convertDateTimezone(Date date, TimeZone from, TimeZone to) {
        Calendar source = Calendar.getInstance(from);
        source.setTime(date);
        Calendar target = Calendar.getInstance(to);
        target.clear();
        target.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH),
                source.get(Calendar.HOUR_OF_DAY), source.get(Calendar.MINUTE), source.get(Calendar.SECOND));
        target.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND));
        target.set(Calendar.ERA, source.get(Calendar.ERA));
        return new Timestamp(target.getTimeInMillis());
    }
}
