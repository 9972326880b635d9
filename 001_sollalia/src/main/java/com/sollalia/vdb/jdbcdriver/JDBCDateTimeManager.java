/*
 * Converts the driver's raw temporal values (epoch milliseconds, seconds plus nanos, nanosecond
 * counts, interval numbers) into java.sql Date, Time and Timestamp objects, and renders such
 * objects back as SQL literals. getDateTimeObject is the main read path. It accepts a Date or a
 * Long, shifts local date, time and timestamp types from UTC to the caller's calendar zone (or the
 * JVM zone) while keeping the same wall-clock fields, and then treats instants before the cutover
 * as Julian dates before building the requested type. getDateTimeObjectLiteral goes the other way:
 * it shifts from the calendar zone to the JVM zone so that a default-zone formatter prints the
 * caller's wall clock. The shared zone state sits in two static fields, and the JVM zone is read
 * only once, when the class loads.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.IntervalUtil;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Manager for the Date and Time operations
 */
public class JDBCDateTimeManager implements DateTimeDeserializer {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String TIME_PATTERN = "HH:mm:ss.SSS";
    /**
     * Cutover instant in epoch milliseconds; useJulianCalendar moves this boundary by the JVM zone
     * offset before comparing.
     */
    private static final long DEFAULT_GREGORIAN_CUTOVER = -12219292800000L;

    private static TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
    /**
     * Captured at class load, so later changes to the JVM default zone are not seen by this class.
     */
    private static TimeZone jvmTimeZone = TimeZone.getDefault();

    public static boolean useJulianCalendar(long time){
        // Subtracting the JVM offset moves the boundary. With an offset of +3,600,000 ms the test
        // becomes time < cutover - 3,600,000, one hour earlier in epoch terms.
        return (time < DEFAULT_GREGORIAN_CUTOVER - jvmTimeZone.getOffset(time));
    }

    /**
     * Keeps the year, month, day and time fields of t as read in the proleptic Gregorian calendar,
     * and returns the UTC instant at which those same fields fall in the Julian calendar. Instants
     * at or after the boundary are returned unchanged.
     */
    private long makeJulianIfRequired(long t) {

        // we check if the time is before the cutover
        if (useJulianCalendar(t)) {
            GregorianCalendar calendar = new GregorianCalendar(utcTimeZone);
            // Pure Gregorian calendar to read the fields
            calendar.setGregorianChange(new Date(Long.MIN_VALUE));
            calendar.setTimeInMillis(t);
            int year = calendar.get(GregorianCalendar.YEAR);
            int month = calendar.get(GregorianCalendar.MONTH);
            int date = calendar.get(GregorianCalendar.DATE);
            int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
            int minute = calendar.get(GregorianCalendar.MINUTE);
            int second = calendar.get(GregorianCalendar.SECOND);
            int ms = calendar.get(GregorianCalendar.MILLISECOND);
            // A change date of Long.MAX_VALUE makes the calendar purely Julian, so the same fields
            // set below are resolved as a Julian date.
            calendar.setGregorianChange(new Date(Long.MAX_VALUE));
            calendar.set(GregorianCalendar.YEAR, year);
            calendar.set(GregorianCalendar.MONTH, month);
            calendar.set(GregorianCalendar.DATE, date);
            calendar.set(GregorianCalendar.HOUR_OF_DAY, hour);
            calendar.set(GregorianCalendar.MINUTE, minute);
            calendar.set(GregorianCalendar.SECOND, second);
            calendar.set(GregorianCalendar.MILLISECOND, ms);
            // Forces recalculation of internal fields
            calendar.getTime();
            return calendar.getTimeInMillis();
        } else {
            return t;
        }
    }

    @Override
    public Date deserializeDate(long localDate) {
        return new Date(localDate);
    }

    @Override
    public Timestamp deserializeTimestamp(long epochMillisOfTime) {
        return new Timestamp(epochMillisOfTime);
    }

    @Override
    public Timestamp deserializeTimestamp(long epochSecondOfTime, int nanoOfSecondTime) {
        // The seconds become whole milliseconds. setNanos then replaces the entire fractional
        // second, so nanoOfSecondTime must lie in 0..999,999,999.
        Timestamp timestamp = new Timestamp(epochSecondOfTime * 1000L);
        timestamp.setNanos(nanoOfSecondTime);
        return timestamp;
    }

    @Override
    public Time deserializeTime(long nanosecondsOfTime) {
        return new Time(nanosecondsOfTime);
    }

    @Override
    public Timestamp deserializeTimeFromNanos(long nanosecondsOfTime) {
        // Despite its name, this variable holds whole seconds. For example, 1,500,000,000 ns gives
        // 1 s, so Timestamp(1000) is created with nanos set to 500,000,000.
        long millis = nanosecondsOfTime / 1000000000L;
        int nanos = (int) (nanosecondsOfTime % 1000000000L);
        Timestamp timestamp = new Timestamp(millis * 1000);
        timestamp.setNanos(nanos);
        return timestamp;
    }

    @Override
    public Timestamp deserializeTimestamptz(long utcEpochMillis, int offsetMin) {
        return new Timestamp(utcEpochMillis);
    }

    @Override
    public Timestamp deserializeTimestamptz(long utcEpochSeconds, int nanos, int offsetMin) {
        return deserializeTimestamp(utcEpochSeconds, nanos);
    }

    @Override
    public Timestamp deserializeTimestamptz(String timestamptzStr, int offsetSec, SimpleDateFormat format) throws IOException {

        Timestamp ts = null;

        try {
            //the date format contains timezone information
            java.util.Date parsedDate = format.parse(timestamptzStr);
            // The parsed instant already reflects the zone information carried by the format.
            ts = new Timestamp(parsedDate.getTime());

        } catch (ParseException pe) {
            // Only the parse message is carried into the IOException.
            throw new IOException(pe.getMessage());
        }

        return ts;
    }

    @Override
    public Long deserializeIntervalYearMonth(int intervalMonths) {
        // intervalMonths is long in JDBCDateTimeManager
        return (long)intervalMonths;
    }

    @Override
    public Long deserializeIntervalDaySecond(long intervalMsec) {
        return intervalMsec;
    }

    @Override
    public DurationWrapper deserializeIntervalDaySecondFromNanos(long intervalNanos) {
        return new DurationWrapper(intervalNanos);
    }

    public Object getDateTimeObject(Object dateTimeObj, Class clazz, TypeVO typeVO, Calendar calendar){

        long time;

        // This branch also covers java.sql Date, Time and Timestamp, since each of them extends
        // java.util.Date.
        if (dateTimeObj instanceof java.util.Date) {
            time = ((java.util.Date)dateTimeObj).getTime();
        } else if (dateTimeObj instanceof Long) {
            time = ((Long)dateTimeObj).longValue();
        } else {
            throw new IllegalArgumentException("Could not convert to class " + clazz.getName());
        }

        // Long targets get the raw value, with no zone shift and no calendar change.
        if (Long.class.isAssignableFrom(clazz)) {
            return time;

        } else {

            // The zone shift runs first, so the cutover test in makeJulianIfRequired sees the
            // shifted instant.
            time = changeTimeZoneSameLocalIfRequired(time, typeVO, calendar);
            time = makeJulianIfRequired(time);

            if (Date.class.isAssignableFrom(clazz)) {
                return new Date(time);
            } else if (Timestamp.class.isAssignableFrom(clazz)) {
                Timestamp ts = new Timestamp(time);
                // Timestamp(long) keeps only millisecond precision, so the sub-millisecond nanos
                // of the source are copied back here.
                if (dateTimeObj instanceof Timestamp) {
                    Timestamp origTs = (Timestamp) dateTimeObj;
                    // we need to update de nanos
                    ts.setNanos(origTs.getNanos());
                }
                return ts;
            } else if (Time.class.isAssignableFrom(clazz)) {
                return new Time(time);
            } else {
                throw new IllegalArgumentException("Could not convert to class " + clazz.getName());
            }
        }
    }

    public String getIntervalLiteral (Long intervalMillis, TypeVO typeVO){

        String result;

        if ("intervaldaysecond".equals(typeVO.getName())) {

            // Converts milliseconds to nanoseconds for IntervalUtil. For example, 1500 ms becomes
            // 1,500,000,000 ns.
            long nanoseconds = intervalMillis.longValue() * 1000000L;
            result = IntervalUtil.toSqlDaySecondIntervalLiteral(nanoseconds);

        } else if ("intervalyearmonth".equals(typeVO.getName())) {

            // For this type the value holds months, as returned by deserializeIntervalYearMonth,
            // even though the parameter is named intervalMillis.
            result = IntervalUtil.toSqlYearMonthIntervalLiteral(intervalMillis);

        } else {
            // this condition should not happen.
            result = intervalMillis.toString();
        }

        return result;
    }

    public String getIntervalLiteral (DurationWrapper intervals, TypeVO typeVO){

        String result;

        // Only the day-second type is turned into a SQL interval literal here; any other type
        // falls back to toString.
        if ("intervaldaysecond".equals(typeVO.getName())) {

            result = IntervalUtil.toSqlDaySecondIntervalLiteral(intervals.getNanoseconds());

        } else {
            // this condition should not happen.
            result = intervals.toString();
        }

        return result;
    }

    public String getDateTimeObjectLiteral(Object dateTimeObj, Calendar calendar, TimeZone timeZone){

        if (dateTimeObj instanceof Timestamp) {
            Timestamp ts = (Timestamp)dateTimeObj;
            Timestamp newTs;
            if (calendar != null) {
                // Moves the instant so that its JVM-zone wall clock matches its wall clock in the
                // calendar zone. For example, a timestamp showing 12:00 in Tokyo becomes the
                // instant showing 12:00 in the JVM zone, which the formatter then prints.
                long newTime = changeTimeZoneSameLocal(ts.getTime(), calendar.getTimeZone(), jvmTimeZone);
                newTs = new Timestamp(newTime);
            } else {
                newTs = ts;
            }
            SimpleDateFormat formatter = new SimpleDateFormat(TIMESTAMP_PATTERN);
            // Only timestamp literals use this zone; the date and time formatters below always use
            // the JVM zone.
            if (timeZone != null) {
                formatter.setTimeZone(timeZone);
            }
            return "TIMESTAMP WITH TIME ZONE '" + formatter.format(newTs) + "'";
        } else if (dateTimeObj instanceof Date) {
            Date d = (Date)dateTimeObj;
            Date newD;
            if (calendar != null) {
                long newTime = changeTimeZoneSameLocal(d.getTime(), calendar.getTimeZone(), jvmTimeZone);
                newD = new Date(newTime);
            } else {
                newD = d;
            }
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
            return "DATE '" + formatter.format(newD) + "'";
        } else if (dateTimeObj instanceof Time) {
            Time t = (Time)dateTimeObj;
            Time newT;
            if (calendar != null) {
                long newTime = changeTimeZoneSameLocal(t.getTime(), calendar.getTimeZone(), jvmTimeZone);
                newT = new Time(newTime);
            } else {
                newT = t;
            }
            SimpleDateFormat formatter = new SimpleDateFormat(TIME_PATTERN);
            return "TIME '" + formatter.format(newT) + "'";
        }
        // Any other type, including null, yields null.
        return null;
    }

    /**
     * As the VDP does not manage timezones, the temporal values are returned in UTC (long values representing utc time)
     * and they should be stored in the database as if they represent the same local date that the UTC value.
     * For example: 2018-06-20 12:00:00.000 (VDP, UTC) --> 2018-06-20 12:00 (Timezone: Asia/Tokyo)
     *
     * This method performs the conversion of the timezone (keeping the same local date) if required,
     * to store the date in the local timezone specified in the calendar parameter (can be null).
     */
    public long changeTimeZoneSameLocalIfRequired(long dateTime, TypeVO typeVO, Calendar calendar) {
        // Obtain name
        String typeName = typeVO.getName();
        // Check if it is a date/time/timestamp field
        if ("localdate".equals(typeName) || "time".equals(typeName) || "timestamp".equals(typeName)) {
            // Change timezone
            return changeTimeZoneSameLocal(dateTime, utcTimeZone, calendar != null ? calendar.getTimeZone() : jvmTimeZone);
        } else {
            // No need to change timezone
            return dateTime;
        }
    }

    /**
     * Returns the instant in `to` whose wall-clock fields match those of dateTime in `from`. For
     * example, 2018-06-20 12:00 read in UTC and moved to a +9 h zone returns the epoch value minus
     * 32,400,000 ms.
     */
    public long changeTimeZoneSameLocal(long dateTime, TimeZone from, TimeZone to) {
        // Zones with the same ID skip the calendar work; zones with different IDs but identical
        // rules still go through it.
        if (to.getID().equals(from.getID())) {
            return dateTime;
        }

        GregorianCalendar calendar = new GregorianCalendar(from);
        // Pure Gregorian calendar
        calendar.setGregorianChange(new Date(Long.MIN_VALUE));
        calendar.setTimeInMillis(dateTime);
        int year = calendar.get(GregorianCalendar.YEAR);
        int month = calendar.get(GregorianCalendar.MONTH);
        int date = calendar.get(GregorianCalendar.DATE);
        int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = calendar.get(GregorianCalendar.MINUTE);
        int second = calendar.get(GregorianCalendar.SECOND);
        int ms = calendar.get(GregorianCalendar.MILLISECOND);
        // The calendar keeps its pure Gregorian setting. The fields are then set again in the new
        // zone, and getTimeInMillis recomputes the instant from them.
        calendar.setTimeZone(to);
        calendar.set(GregorianCalendar.YEAR, year);
        calendar.set(GregorianCalendar.MONTH, month);
        calendar.set(GregorianCalendar.DATE, date);
        calendar.set(GregorianCalendar.HOUR_OF_DAY, hour);
        calendar.set(GregorianCalendar.MINUTE, minute);
        calendar.set(GregorianCalendar.SECOND, second);
        calendar.set(GregorianCalendar.MILLISECOND, ms);
        return calendar.getTimeInMillis();
    }
}
