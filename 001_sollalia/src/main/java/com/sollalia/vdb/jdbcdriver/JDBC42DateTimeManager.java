/*
 * Turns raw driver values into java.time and JDBC date-time objects, and turns such objects back
 * into SQL literal text. getDateTimeObject first reads a Long (taken as epoch milliseconds),
 * Timestamp or Date as an Instant. It then chooses a private helper by the requested class and the
 * TypeVO type name. Each helper returns null for type names it does not handle, and any null
 * result falls back to the JDBCDateTimeManager superclass. getDateTimeObjectLiteral renders
 * LocalDate, LocalDateTime, LocalTime, OffsetDateTime, Period and Duration as SQL literals and
 * passes every other value to the superclass.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.Time;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class JDBC42DateTimeManager extends JDBCDateTimeManager {
    @Override
    public Object getDateTimeObject(Object value, Class clazz, TypeVO vo, Calendar calendar) {

        Instant instantValue = null;
        // Timestamp is tested before Date because it is a subclass of java.util.Date, and
        // toInstant keeps its nanoseconds where getTime would drop them below the millisecond.
        if (value instanceof Long) {
            instantValue = Instant.ofEpochMilli((Long) value);
        }
        else if (value instanceof Timestamp) {
            instantValue = ((Timestamp) value).toInstant();
        }
        else if (value instanceof Date) {
            // getTime is used here rather than toInstant; this also covers java.sql.Date and
            // java.sql.Time, whose toInstant throws UnsupportedOperationException.
            instantValue = Instant.ofEpochMilli(((Date)value).getTime());
        }

        Object result = null;

        if (instantValue != null) {

            // The java.time targets are converted whatever the calendar, while the java.sql
            // branches below run only when calendar is null; a non-null calendar sends those
            // targets to the superclass.
            if (LocalDate.class.isAssignableFrom(clazz)) {
                result = getLocalDate(instantValue, vo);
            }
            else if (LocalDateTime.class.isAssignableFrom(clazz)) {
                result = getLocalDateTime(instantValue, vo);
            }
            else if (LocalTime.class.isAssignableFrom(clazz)) {
                result = getLocalTime(instantValue, vo);
            }
            else if (OffsetDateTime.class.isAssignableFrom(clazz)) {
                result = getOffsetDateTime(instantValue, vo);
            }
            // Use Instant to get JDBC objects only if calendar == null
            else if (calendar == null && java.sql.Date.class.isAssignableFrom(clazz)) {
                // As in the java.time branches, a null from these JDBC conversions falls back to
                // super.
                result = getSqlDate(instantValue, vo, clazz, value);
            }
            else if (calendar == null && Timestamp.class.isAssignableFrom(clazz)) {
                result = getSqlTimestamp(instantValue, vo, clazz, value);
            }
            else if (calendar == null && Time.class.isAssignableFrom(clazz)) {
                result = getSqlTime(instantValue, vo, clazz, value);
            }
        }

        // For a Long, Period and Duration targets are tried too; no earlier branch matches those
        // classes, so result is still null here. For example, 14 with type "intervalyearmonth"
        // gives P1Y2M.
        if (value instanceof Long) {
            if (Period.class.isAssignableFrom(clazz)) {
                result = getPeriodObject(((Long)value), vo);
            }
            else if (Duration.class.isAssignableFrom(clazz)) {
                result = getDurationObject((Long)value, vo);
            }
        }

        // A DurationWrapper supplies nanoseconds, whereas a Long supplies only milliseconds.
        if (value instanceof DurationWrapper && Duration.class.isAssignableFrom(clazz)) {
            result = getDurationObject(((DurationWrapper) value), vo);
        }

        return result != null ? result : super.getDateTimeObject(value, clazz, vo, calendar);
    }

    @Override
    public String getDateTimeObjectLiteral(Object value, Calendar calendar, TimeZone defaultTimeZone) {
        if (value instanceof LocalDate) {
            return "DATE '" + ((LocalDate)value).format(DateTimeFormatter.ISO_LOCAL_DATE) + "'";
        }
        else if (value instanceof LocalDateTime) {
            return "TIMESTAMP '" + ((LocalDateTime)value).format(TIMESTAMP_FORMATTER) + "'";
        }
        else if (value instanceof LocalTime) {
            return "TIME '" + ((LocalTime)value).format(DateTimeFormatter.ISO_LOCAL_TIME) + "'";
        }
        else if (value instanceof OffsetDateTime) {
            return "TIMESTAMP WITH TIME ZONE '" + ((OffsetDateTime)value).format(TIMESTAMPTZ_FORMATTER) + "'";
        }
        else if (value instanceof Period) {
            // normalized folds months into years, so years and months share one sign. For example,
            // Period.ofMonths(-14) becomes -1 years -2 months and is written as INTERVAL '-1-2'
            // YEAR TO MONTH.
            Period normalized = ((Period)value).normalized();
            // Years and months are written as absolute values, so the sign is added separately
            String sign = (normalized.getYears() >= 0 && normalized.getMonths() >= 0) ? "" : "-";

            return "INTERVAL '" + sign + Math.abs(normalized.getYears()) + "-" + Math.abs(normalized.getMonths()) + "' YEAR TO MONTH";
        }
        else if (value instanceof Duration) {
            Duration duration = (Duration)value;
            // toNanos throws ArithmeticException for durations too large to fit in a long of
            // nanoseconds. The fields are not zero-padded: 90061.5 seconds gives '1 1:1:1.5'.
            long totalNanos = duration.toNanos();
            String sign = totalNanos < 0 ? "-" : "";
            totalNanos = Math.abs(totalNanos);
            long totalSeconds = totalNanos / 1_000_000_000L;
            long nanos = totalNanos % 1_000_000_000L;
            long totalMinutes = totalSeconds / 60L;
            long seconds = totalSeconds % 60L;
            long totalHours = totalMinutes / 60L;
            long minutes = totalMinutes % 60L;
            long days = totalHours / 24L;
            long hours = totalHours % 24L;

            String intervalValue = sign + days + " " + hours + ":" + minutes + ":" + seconds;
            // The nanoseconds are padded to 9 digits, then trailing zeros are stripped. For
            // example, 5_000_000 becomes "005000000" and then "005".
            if (nanos != 0)
                intervalValue += "." + StringUtils.stripEnd(StringUtils.leftPad(Long.toString(nanos), 9, '0'), "0");

            return "INTERVAL '" + intervalValue + "' DAY TO SECOND";
        }

        return super.getDateTimeObjectLiteral(value, calendar, defaultTimeZone);
    }

    /**
     * Reads the date in UTC, with no shift to the JVM zone. For example, 2020-01-01T23:30Z gives
     * 2020-01-01.
     */
    private LocalDate getLocalDate(Instant value, TypeVO vo) {
        if ("localdate".equals(vo.getName())
            || "timestamp".equals(vo.getName())
            || "timestamptz".equals(vo.getName())
            || "date".equals(vo.getName())) {
            return value.atOffset(ZoneOffset.UTC).toLocalDate();
        }
        return null;
    }

    /**
     * For localdate and timestamp, the UTC wall-clock date is kept and re-read in the system
     * default zone, so the java.sql.Date shows the same calendar day in any JVM zone. For
     * timestamptz and date, the original value goes to the superclass with a null calendar.
     */
    private Object getSqlDate(Instant value, TypeVO vo, Class c, Object javaDateObject) {
        if ("localdate".equals(vo.getName())
            || "timestamp".equals(vo.getName())) {
            return java.sql.Date.valueOf(value.atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault()).toLocalDate());
        }
        else if ("timestamptz".equals(vo.getName())
            || "date".equals(vo.getName())) {
            return super.getDateTimeObject(javaDateObject, c, vo, null);
        }

        return null;
    }

    private LocalDateTime getLocalDateTime(Instant value, TypeVO vo) {
        if ("localdate".equals(vo.getName())
            || "timestamp".equals(vo.getName())
            || "timestamptz".equals(vo.getName())
            || "date".equals(vo.getName())) {
            return value.atOffset(ZoneOffset.UTC).toLocalDateTime();
        }
        return null;
    }

    /**
     * For timestamptz and date, the inherited useJulianCalendar check on the epoch millis decides
     * the route: if it is true, the superclass converts the value; otherwise Timestamp.from keeps
     * the same instant.
     */
    private Object getSqlTimestamp(Instant value, TypeVO vo, Class c, Object javaDateObject) {
        if ("localdate".equals(vo.getName())
            || "timestamp".equals(vo.getName())) {
                return Timestamp.valueOf(value.atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault()).toLocalDateTime());
        }
        else if ("timestamptz".equals(vo.getName())
            || "date".equals(vo.getName())) {
            long timeValue = value.toEpochMilli();
            if (useJulianCalendar(timeValue))
                return super.getDateTimeObject(javaDateObject, c, vo, null);
            else
                return java.sql.Timestamp.from(value);
        }
        return null;
    }

    /**
     * Only the "time" type name yields a LocalTime; every other name returns null and defers to
     * the superclass.
     */
    private LocalTime getLocalTime(Instant value, TypeVO vo) {
        if ("time".equals(vo.getName())) {
            return value.atOffset(ZoneOffset.UTC).toLocalTime();
        }
        return null;
    }

    /**
     * The Time is built from the millis of a local-zone Timestamp, so its value still includes the
     * date part, not just the time of day.
     */
    private Object getSqlTime(Instant value, TypeVO vo, Class c, Object javaDateObject) {
        if ("localdate".equals(vo.getName())
            || "timestamp".equals(vo.getName())
            || "time".equals(vo.getName())) {
            java.sql.Timestamp sqlTimestamp = Timestamp.valueOf(value.atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault()).toLocalDateTime());
            return new Time(sqlTimestamp.getTime());
        }
        else if ("timestamptz".equals(vo.getName())
            || "date".equals(vo.getName())) {
            return super.getDateTimeObject(javaDateObject, c, vo, null);
        }

        return null;
    }

    /**
     * The result always has offset UTC, whatever offset the source data had.
     */
    private OffsetDateTime getOffsetDateTime(Instant value, TypeVO vo) {
        if ("localdate".equals(vo.getName())
            || "timestamp".equals(vo.getName())
            || "timestamptz".equals(vo.getName())
            || "date".equals(vo.getName())) {
            return value.atOffset(ZoneOffset.UTC);
        }
        return null;
    }

    private Period getPeriodObject(Long value, TypeVO vo) {
        if ("intervalyearmonth".equals(vo.getName())) {
            return Period.ofMonths((int)value.longValue()).normalized();
        }
        return null;
    }

    /**
     * Here the Long is read as milliseconds; the DurationWrapper overload below gives nanosecond
     * precision.
     */
    private Duration getDurationObject(Long value, TypeVO vo) {
        if ("intervaldaysecond".equals(vo.getName())) {
            return Duration.ofMillis(value);
        }
        return null;
    }

    private Duration getDurationObject(DurationWrapper wrapper, TypeVO vo) {
        if ("intervaldaysecond".equals(vo.getName())) {
            return Duration.ofNanos(wrapper.getNanoseconds());
        }
        return null;
    }


    /**
     * The fraction prints 0 to 9 digits, with its decimal point, and is left out entirely when the
     * nanosecond value is zero. For example, 03:04:05.120 prints as "03:04:05.12".
     */
    private static final DateTimeFormatter TIMESTAMP_FORMATTER =  new DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
        .toFormatter();

    /**
     * optionalEnd closes the fraction section, so the offset is always printed in +HH:MM form,
     * with a zero offset shown as "+00:00", for example "2020-01-02 03:04:05+02:00".
     */
    private static final DateTimeFormatter TIMESTAMPTZ_FORMATTER =  new DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
        .optionalEnd()
        .appendOffset("+HH:MM", "+00:00")
        .toFormatter();
}
