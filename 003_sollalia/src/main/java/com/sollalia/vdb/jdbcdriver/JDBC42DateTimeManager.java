/*
 * Converts date/time values between the driver's received forms and Java objects, adding java.time
 * types and Period/Duration intervals on top of the java.sql handling inherited from
 * JDBCDateTimeManager. getDateTimeObject turns a received Long, Timestamp or Date into an Instant
 * and picks a helper by target class and the column's type name. When a helper returns null, or
 * the value or target is not handled here, the base class decides. getInternalDateTime and
 * getDateTimeObjectLiteral go the other way, turning java.time, Period and Duration objects into
 * InternalDateTime values or SQL literals and passing anything else to the base class. The two
 * formatters are built once and shared by all instances.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.data.InternalDateTime;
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
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implementation of the DateTimeDeserializer for when JDBC 4.2 data types are available.
 */
public class JDBC42DateTimeManager extends JDBCDateTimeManager {
    
    private static final DateTimeFormatter TIMESTAMP_FORMATTER;
    private static final DateTimeFormatter TIMESTAMPTZ_FORMATTER;

    
    static {
        // Prints date, a space, then time; the fraction has minimum width zero, so a zero nano
        // field prints no decimal point and trailing zeros are dropped, e.g. 250 ms prints as
        // ".25".
        TIMESTAMP_FORMATTER = new DateTimeFormatterBuilder()
                .appendPattern("yyyy-MM-dd HH:mm:ss")
                .optionalStart()
                .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
                .toFormatter();
        // Same date, time and fraction layout as TIMESTAMP_FORMATTER, with the fraction section
        // closed before the offset is appended.
        TIMESTAMPTZ_FORMATTER = new DateTimeFormatterBuilder()
                .appendPattern("yyyy-MM-dd HH:mm:ss")
                .optionalStart()
                .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
                .optionalEnd()
                .appendOffset("+HH:MM", "+00:00")
                .toFormatter();
    }
    
    /**
     * Never returns null by itself: whenever no branch here yields a result, including for values
     * of other classes, the base class converts or throws IllegalArgumentException.
     */
    @Override
    public Object getDateTimeObject(Object value, Class targetClass, TypeVO type,
                                    Calendar clientCalendar) {

        // Convert value to Instant
        Instant instant = null;
        // Timestamp is tested before Date because it extends java.util.Date; toInstant keeps its
        // nanoseconds, while the Date branch keeps milliseconds only.
        if (value instanceof Long) {
            instant = Instant.ofEpochMilli(((Long) value).longValue());
        } else if (value instanceof Timestamp){
            Timestamp timestamp = (Timestamp) value;
            instant = timestamp.toInstant();
        } else if (value instanceof Date){
            Date date = (Date) value;
            instant = Instant.ofEpochMilli(date.getTime());
        }

        Object out = null;
        // With a non-null client calendar the java.sql branches are skipped, so the base class
        // converts those targets and may shift the local value into that calendar's time zone.
        if (instant != null) {
            if (LocalDate.class.isAssignableFrom(targetClass)) {

                out = getLocalDate(instant, type);

            } else if (LocalDateTime.class.isAssignableFrom(targetClass)) {

                out = getLocalDateTime(instant, type);

            } else if (LocalTime.class.isAssignableFrom(targetClass)) {

                out = getLocalTime(instant, type);

            } else if (OffsetDateTime.class.isAssignableFrom(targetClass)) {

                out = getOffsetDateTime(instant, type);

            } else if (clientCalendar == null && java.sql.Date.class.isAssignableFrom(targetClass)) {

                // A null from the java.sql helpers for an unlisted type name falls to the base
                // class.
                out = getSqlDate(instant, type, targetClass, value);

            } else if (clientCalendar == null && Timestamp.class.isAssignableFrom(targetClass)) {

                out = getSqlTimestamp(instant, type, targetClass, value);

            } else if (clientCalendar == null && Time.class.isAssignableFrom(targetClass)) {

                out = getSqlTime(instant, type, targetClass, value);
            }
        }

        // Convert value to Period/Duration
        if (value instanceof Long) {
            // A Long is reread as an interval amount, months for Period and milliseconds for
            // Duration, but only when the type name matches.
            if (Period.class.isAssignableFrom(targetClass)) {

                out = getPeriodObject((Long) value, type);

            } else if (Duration.class.isAssignableFrom(targetClass)) {

                out = getDurationObject((Long) value, type);
            }
        }
        // A DurationWrapper carries nanoseconds and matches none of the instant branches, so it
        // reaches only this conversion or the base class.
        if (value instanceof DurationWrapper && Duration.class.isAssignableFrom(targetClass)) {

            out = getDurationObject((DurationWrapper) value, type);
        }


        // Example: a Long with type name "time" and target LocalDate gets null from getLocalDate,
        // and the base class then throws IllegalArgumentException.
        return out != null ? out : super.getDateTimeObject(value, targetClass, type, clientCalendar);
    }
    
    /**
     * The java.time branches ignore calendar and contextTimeZone; only the base class uses them.
     */
    @Override
    public Object getInternalDateTime(Object object, Calendar calendar, TimeZone contextTimeZone) {
        if (object instanceof LocalDate) {
            // DATE
            return new InternalDateTime((short) 6, ((LocalDate) object).toEpochDay(), null);
            
        } else if (object instanceof LocalDateTime) {
            // TIMESTAMP
            ZonedDateTime zdt = ((LocalDateTime) object).atZone(jvmTimeZone.toZoneId());
            // atZone moves a local time in a daylight-saving gap forward and takes the earlier
            // offset in an overlap, so the epoch second follows those rules of the JVM zone.
            return new InternalDateTime((short) 1, zdt.toEpochSecond(), Integer.valueOf(zdt.getNano()),
                    jvmTimeZone.toZoneId().getId());
            
        } else if (object instanceof LocalTime) {
            // TIME
            return new InternalDateTime((short) 7, ((LocalTime) object).toNanoOfDay(), null);
            
        } else if (object instanceof OffsetDateTime) {
            // TIMESTAMPTZ
            ZonedDateTime zdt = ((OffsetDateTime) object).toZonedDateTime();
            // The zone ID of a ZonedDateTime built from an OffsetDateTime is the offset itself,
            // such as "+02:00" or "Z".
            return new InternalDateTime((short) 2, zdt.toEpochSecond(), Integer.valueOf(zdt.getNano()),
                    zdt.getZone().getId());
            
        } else {
            // For types the base class does not handle it calls getDateTimeObjectLiteral, which
            // dispatches to this class's override, so Period and Duration come back as literal
            // strings.
            return super.getInternalDateTime(object, calendar, contextTimeZone);
        }
    }
    
    @Override
    public String getDateTimeObjectLiteral(Object object, Calendar calendar, TimeZone contextTimeZone) {
        if (object instanceof LocalDate) {
            // DATE
            return "DATE '" + ((LocalDate) object).format(DateTimeFormatter.ISO_LOCAL_DATE) + '\'';
            
        } else if (object instanceof LocalDateTime) {
            // TIMESTAMP
            // The major difference from ISO_LOCAL_DATE_TIME is the space separating the date and the time.
            return "TIMESTAMP '" + ((LocalDateTime) object).format(TIMESTAMP_FORMATTER) + '\'';
            
        } else if (object instanceof LocalTime) {
            // TIME
            return "TIME '" + ((LocalTime) object).format(DateTimeFormatter.ISO_LOCAL_TIME) + '\'';
            
        } else if (object instanceof OffsetDateTime) {
            // TIMESTAMPTZ
            // In addition to the TIMESTAMP conditions, the offset uses a colon; UTC is written as "+00:00".
            return "TIMESTAMP WITH TIME ZONE '" + ((OffsetDateTime) object).format(TIMESTAMPTZ_FORMATTER) + '\'';
            
        } else if (object instanceof Period) {
            // INTERVAL YEAR-MONTH
            Period normalized = ((Period) object).normalized();
            // normalized() gives years and months the same sign, so one sign covers both; e.g. 1
            // year and -14 months becomes -2 months and is written "-0-2". Days are not written.
            String sign = normalized.getYears() >= 0 && normalized.getMonths() >= 0 ? "" : "-";
            return "INTERVAL '" + sign + Math.abs(normalized.getYears()) + '-' + Math.abs(normalized.getMonths()) +
                    "' YEAR TO MONTH";
            
        } else if (object instanceof Duration) {
            // INTERVAL DAY-SECOND
            long nanos = ((Duration) object).toNanos();
            // toNanos throws ArithmeticException when the duration exceeds the long nanosecond
            // range, about 292 years.
            String sign = nanos < 0 ? "-" : "";
            nanos = Math.abs(nanos);
            // Example: 1 day 2 h 3 min 4.5 s is 93784 s plus 500000000 ns, giving 1563 min and 4
            // s, then 26 h and 3 min, then 1 day and 2 h.
            long seconds = nanos / 1000000000;
            nanos %= 1000000000;
            long minutes = seconds / 60;
            seconds %= 60;
            long hours = minutes / 60;
            minutes %= 60;
            long days = hours / 24;
            hours %= 24;
            // The fraction is padded to nine digits before trailing zeros are removed.
            String lit = sign + days + ' ' + hours + ':' + minutes + ':' + seconds +
                    (nanos != 0 ? '.' + StringUtils.stripEnd(Long.toString(1000000000L + nanos).substring(1), "0") : "");
            // Fields are not zero-padded, so the example above yields "1 2:3:4.5", and 5000 ns
            // yields ".000005".
            return "INTERVAL '" + lit + "' DAY TO SECOND";
            
        } else {
            // The base class returns null for objects it does not recognise.
            return super.getDateTimeObjectLiteral(object, calendar, contextTimeZone);
        }
    }
    
    
    /**
     * Other type names, including "time", return null. Example: an instant at 23:30 UTC keeps that
     * UTC date in any JVM zone.
     */
    private LocalDate getLocalDate(Instant value, TypeVO type) {
        if ("localdate".equals(type.getName()) || "timestamp".equals(type.getName()) ||
                "timestamptz".equals(type.getName()) || "date".equals(type.getName())) {
            // The received instant is read in UTC.
            return value.atOffset(ZoneOffset.UTC).toLocalDate();
        }
        return null;
    }
    
    // java.sql.Date counterpart of getLocalDate
    private Object getSqlDate(Instant instant, TypeVO type, Class targetClass, Object value) {
        // A value at 00:00 UTC keeps its calendar date even in a zone west of UTC, where the
        // instant itself falls on the previous day.
        if ("localdate".equals(type.getName()) || "timestamp".equals(type.getName())) {
            // The UTC local date is kept and expressed in the system's default time zone.
            return java.sql.Date.valueOf(
                    instant.atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault()).toLocalDate());
                    
        } else if ("timestamptz".equals(type.getName()) || "date".equals(type.getName())) {

            // The base class leaves timestamptz and date milliseconds unchanged apart from the
            // Julian adjustment for early values.
            return super.getDateTimeObject(value, targetClass, type, null);
        }
        return null;
    }
    
    /**
     * Unlike getLocalTime, the "time" type name is not accepted here.
     */
    private LocalDateTime getLocalDateTime(Instant value, TypeVO type) {
        if ("localdate".equals(type.getName()) || "timestamp".equals(type.getName()) ||
                "timestamptz".equals(type.getName()) || "date".equals(type.getName())) {
            // The received instant is read in UTC.
            return value.atOffset(ZoneOffset.UTC).toLocalDateTime();
        }
        return null;
    }
    
    // java.sql.Timestamp counterpart of getLocalDateTime
    private Object getSqlTimestamp(Instant instant, TypeVO type, Class targetClass, Object value) {
        // Example: 10:15 UTC becomes a Timestamp that reads 10:15 in the default zone;
        // Timestamp.valueOf keeps the nanoseconds.
        if ("localdate".equals(type.getName()) || "timestamp".equals(type.getName())) {
            // The UTC local date-time is kept and expressed in the system's default time zone.
            return java.sql.Timestamp.valueOf(
                    instant.atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault()).toLocalDateTime());
                    
        } else if ("timestamptz".equals(type.getName()) || "date".equals(type.getName())) {
            // Dates before the Gregorian cutover are converted by the base class.
            if (useJulianCalendar(instant.toEpochMilli())) {

                // The base class gets the original value, so a Timestamp keeps its nanoseconds
                // there too.
                return super.getDateTimeObject(value, targetClass, type, null);

            } else {

                // Keeps the original instant.
                return java.sql.Timestamp.from(instant);
            }
        }
        return null;
    }
    
    /**
     * Only "time" is accepted. An instant at 01:02:03.5 UTC yields 01:02:03.500 whatever the JVM
     * zone.
     */
    private LocalTime getLocalTime(Instant value, TypeVO type) {
        if ("time".equals(type.getName())) {
            // The TIME value has no date information, so it is read in UTC.
            return value.atOffset(ZoneOffset.UTC).toLocalTime();
        }
        return null;
    }
    
    // java.sql.Time counterpart of getLocalTime
    private Object getSqlTime(Instant instant, TypeVO type, Class targetClass, Object value) {
        // The Timestamp serves only to turn the shifted local date-time into epoch milliseconds;
        // Time keeps milliseconds, so sub-millisecond digits are lost.
        if ("localdate".equals(type.getName()) || "timestamp".equals(type.getName()) ||
                "time".equals(type.getName())) {
            // The UTC local date-time is kept and expressed in the system's default time zone.
            return new java.sql.Time(
                    java.sql.Timestamp.valueOf(
                            instant.atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault()).toLocalDateTime()
                    ).getTime());
                    
        } else if ("timestamptz".equals(type.getName()) || "date".equals(type.getName())) {

            return super.getDateTimeObject(value, targetClass, type, null);
        }
        return null;
    }
    
    /**
     * Every accepted type name gives the same instant at offset zero; the JVM zone plays no part.
     */
    private OffsetDateTime getOffsetDateTime(Instant value, TypeVO type) {
        if ("localdate".equals(type.getName()) || "timestamp".equals(type.getName()) ||
                "timestamptz".equals(type.getName()) || "date".equals(type.getName())) {
            // The instant is expressed with a UTC offset.
            return value.atOffset(ZoneOffset.UTC);
        }
        
        return null;
    }
    
    /**
     * intValue keeps only the low 32 bits of the Long. Example: 14 months normalizes to 1 year 2
     * months, -14 to -1 year -2 months.
     */
    private Period getPeriodObject(Long value, TypeVO type) {
        if ("intervalyearmonth".equals(type.getName())) {
            return Period.ofMonths(value.intValue()).normalized();
        }
        return null;
    }
    
    /**
     * The Long is taken as milliseconds, e.g. 1500 gives PT1.5S.
     */
    private Duration getDurationObject(Long value, TypeVO type) {
        if ("intervaldaysecond".equals(type.getName())) {
            return Duration.ofMillis(value);
        }
        return null;
    }
    
    /**
     * The wrapper holds nanoseconds, so precision below a millisecond survives, unlike the Long
     * overload.
     */
    private Duration getDurationObject(DurationWrapper value, TypeVO type) {
        if ("intervaldaysecond".equals(type.getName())) {
            return Duration.ofNanos(value.getNanoseconds());
        }
        return null;
    }
    
}
