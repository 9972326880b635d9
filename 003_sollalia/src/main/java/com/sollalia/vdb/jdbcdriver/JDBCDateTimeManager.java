package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.data.InternalDateTime;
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
 * This class will get an {@link Object} representing a date/time value from a deserialized client result response.
 */
public class JDBCDateTimeManager implements DateTimeDeserializer  {

    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own formatter from these
     * patterns. The literals keep only milliseconds.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String TIME_PATTERN = "HH:mm:ss.SSS";

    /**
     *  This date occurs during the gregorian/julian change. 1582, October 15,
     *  time 00 hrs, 00 minutes, 00 seconds and 00 milliseconds. This,
     *  for a timezone of GMT is the time in milliseconds: <br>
     *  -12219292800000L <br>. Before of this time, julian calendar is used
     */
    private static final long DEFAULT_GREGORIAN_CUTOVER = -12219292800000L;

    // Time zone in which the received date/time values are interpreted.
    private static TimeZone utcTimeZone = java.util.TimeZone.getTimeZone("UTC");
    // jvm = java virtual machine
    protected static TimeZone jvmTimeZone = java.util.TimeZone.getDefault();

    /**
     * It indicates if the julian calendar is used for this UTC date.
     *
     * @param utc the time in milliseconds
     * @return true if pre-gregorian (1582,October,15), false otherwise.
     */
    public static boolean useJulianCalendar(long utc) {
        // The JVM offset at that instant is subtracted so the cutover is compared in JVM local
        // time. At +01:00 the limit becomes -12219292800000 - 3600000 = -12219296400000.
        // jvmTimeZone is captured once at class load, so a later TimeZone.setDefault is not seen.
        return (utc < (DEFAULT_GREGORIAN_CUTOVER -
                                jvmTimeZone.getOffset(utc)));
    }

    /**
     * This method makes a Date julian.
     * @param time the time in milliseconds
     * @return The time in milliseconds
     */
    private long makeJulianIfRequired(long time) {
        // The fields are read with a proleptic Gregorian calendar in UTC (change at
        // Long.MIN_VALUE). They are then set again under a pure Julian one (change at
        // Long.MAX_VALUE), so the returned milliseconds show the same year, month, day and time in
        // the Julian calendar. Values from the cutover onward are returned unchanged.
        if (useJulianCalendar(time)) {
            GregorianCalendar cal = new GregorianCalendar(utcTimeZone);
            cal.setGregorianChange(new Date(Long.MIN_VALUE));
            cal.setTimeInMillis(time);

            int year        = cal.get(GregorianCalendar.YEAR);
            int month       = cal.get(GregorianCalendar.MONTH);
            int date        = cal.get(GregorianCalendar.DAY_OF_MONTH);
            int hourOfDay   = cal.get(GregorianCalendar.HOUR_OF_DAY);
            int minute      = cal.get(GregorianCalendar.MINUTE);
            int second      = cal.get(GregorianCalendar.SECOND);
            int millis      = cal.get(GregorianCalendar.MILLISECOND);

            cal.setGregorianChange(new Date(Long.MAX_VALUE));
            cal.set(GregorianCalendar.YEAR,year);
            cal.set(GregorianCalendar.MONTH, month);
            cal.set(GregorianCalendar.DAY_OF_MONTH, date);
            cal.set(GregorianCalendar.HOUR_OF_DAY,hourOfDay);
            cal.set(GregorianCalendar.MINUTE, minute);
            cal.set(GregorianCalendar.SECOND,second);
            cal.set(GregorianCalendar.MILLISECOND, millis);
            cal.getTime(); // force a recomputation of the calendar values for the new settings to have effect.
            return cal.getTimeInMillis();
        } else {
            return time;
        }
    }

    @Override
    public Date deserializeDate(long milliseconds) {
        return new java.sql.Date(milliseconds);
    }

    @Override
    public Timestamp deserializeTimestamp(long milliseconds) {
        return new Timestamp(milliseconds);
    }

    @Override
    public Timestamp deserializeTimestamp(long second, int nanos) {
        // The seconds give the whole-second part. setNanos then replaces the fraction and throws
        // IllegalArgumentException outside 0 to 999999999.
        Timestamp ts = new Timestamp(second * 1000);
        ts.setNanos(nanos);
        return ts;
    }

    @Override
    public java.sql.Time deserializeTime(long milliseconds) {
        return new java.sql.Time(milliseconds);
    }

    @Override
    public Timestamp deserializeTimeFromNanos(long nanos) {
        // Splits into whole seconds and the nanoseconds left within the second: 3600000000123
        // gives 3600 seconds and 123 nanos. A negative input leaves a negative remainder, which
        // setNanos rejects.
        long seconds = nanos / 1000000000;
        int microseconds = (int)(nanos % 1000000000);
        Timestamp ts = new Timestamp(seconds * 1000);
        ts.setNanos(microseconds);
        return ts;
    }

    @Override
    public Timestamp deserializeTimestamptz(long milliseconds,
                                            int offsetsseconds) {
        // TODO: take into account offsets seconds.
        return new Timestamp(milliseconds);
    }

    /**
     * offsetsseconds is not used; the value is built like a TIMESTAMP.
     */
    @Override
    public Timestamp deserializeTimestamptz(long second, int nanos, int offsetsseconds) {
        return deserializeTimestamp(second, nanos);
    }

    /**
     * subType is not used. A parse failure becomes an IOException that carries only the message.
     */
    @Override
    public Timestamp deserializeTimestamptz(String value,
                                             int subType,
                                             SimpleDateFormat simpleDateFormat) throws IOException {
        try {
            java.util.Date d = simpleDateFormat.parse(value);
            return new Timestamp(d.getTime());
        } catch (ParseException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public Long deserializeIntervalYearMonth(int value) {
        return (long)value;
    }

    @Override
    public Long deserializeIntervalDaySecond(long value) {
        return value;
    }

    @Override
    public DurationWrapper deserializeIntervalDaySecondFromNanos(long nanos) {
        return new DurationWrapper(nanos);
    }

    /**
     * value is a java.util.Date (Timestamp included) or epoch milliseconds as a Long; anything
     * else throws IllegalArgumentException. Date here is java.sql.Date.
     */
    public Object getDateTimeObject(Object value, Class targetClass, TypeVO type,
                                    Calendar clientCalendar) {
        long millis;
        if (value instanceof java.util.Date) {
            millis = ((java.util.Date) value).getTime();
        } else if (value instanceof Long) {
            millis = (Long) value;
        } else {
            throw new IllegalArgumentException(
                    "Could not convert to class " + targetClass.getName());
        }

        // A Long target gets the raw milliseconds, with no zone or calendar adjustment.
        if (Long.class.isAssignableFrom(targetClass)) {
            return millis;
        } else {

            // The zone shift comes first, so the Julian check sees the shifted value.
            millis = changeTimeZoneSameLocalIfRequired(millis, type, clientCalendar);
            millis = makeJulianIfRequired(millis);

            if (Date.class.isAssignableFrom(targetClass)) {
                return new Date(millis);
            } else if (Timestamp.class.isAssignableFrom(targetClass)) {
                Timestamp t = new Timestamp(millis);
                // setNanos replaces the whole fraction of t, milliseconds included, with the
                // original value's fraction.
                if(value instanceof Timestamp){
                    // deserializeTimestamp puts nanos already
                    t.setNanos(((Timestamp) value).getNanos());
                }
                return t;
            } else if (Time.class.isAssignableFrom(targetClass)) {
                return new Time(millis);
            }
        }
        throw new IllegalArgumentException("Could not convert to class " + targetClass.getName());
    }

    /**
     * A day-second Long is in milliseconds, while IntervalUtil takes nanoseconds, so 1500 becomes
     * 1500000000. A year-month Long is a month count. Other type names give the plain number.
     */
    public String getIntervalLiteral(Long value, TypeVO type) {
        if ("intervaldaysecond".equals(type.getName())) {
            return IntervalUtil.toSqlDaySecondIntervalLiteral(value * 1000 * 1000);
        } else if ("intervalyearmonth".equals(type.getName())) {
            return IntervalUtil.toSqlYearMonthIntervalLiteral(value);
        }

        return value.toString();
    }

    public String getIntervalLiteral(DurationWrapper value, TypeVO type) {
        if ("intervaldaysecond".equals(type.getName())) {
            return IntervalUtil.toSqlDaySecondIntervalLiteral(value.getNanoseconds());
        }

        return value.toString();
    }

    /**
     * With a calendar, the local fields in the calendar's zone are kept and re-read in the JVM
     * zone before sending.
     */
    public Object getInternalDateTime(Object object, Calendar calendar, TimeZone contextTimeZone) {

        if (object instanceof Timestamp) {
            // TIMESTAMPTZ

            Timestamp ts = (Timestamp) object;

            if (calendar != null) {
                // We need to preserve the date if the calendar sent by the user is different from the JVM's default calendar.
                ts = new Timestamp(changeTimeZoneSameLocal(ts.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }

            return new InternalDateTime((short) 2, ts.getTime(), null, null);

        } else if (object instanceof java.sql.Date) {
            // DATE

            Date date = (Date) object;

            if (calendar != null) {
                // We need to preserve the date if the calendar sent by the user is different from the JVM's default calendar.
                date = new Date(changeTimeZoneSameLocal(date.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }

            // Unlike TIMESTAMPTZ, DATE and TIME carry the JVM zone id.
            return new InternalDateTime((short) 0, date.getTime(), jvmTimeZone.getID());

        } else if (object instanceof java.sql.Time) {
            // TIME

            Time time = (Time) object;

            if (calendar != null) {
                // We need to preserve the date if the calendar sent by the user is different from the JVM's default calendar.
                time = new Time(changeTimeZoneSameLocal(time.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }

            return new InternalDateTime((short) 3, time.getTime(), jvmTimeZone.getID());

        } else {
            // The call is virtual, so an override of getDateTimeObjectLiteral handles the
            // remaining types. The result here is a String, or null for a type no literal method
            // handles.
            return getDateTimeObjectLiteral(object, calendar, contextTimeZone);
        }
    }

    /**
     * Returns null for types other than Timestamp, java.sql.Date and java.sql.Time.
     */
    public String getDateTimeObjectLiteral(Object object, Calendar calendar, TimeZone contextTimeZone) {

        if (object instanceof java.sql.Timestamp) {
            // TIMESTAMPTZ

            Timestamp ts = (Timestamp) object;

            if (calendar != null) {
                // We need to preserve the date if the calendar sent by the user is different from the JVM's default calendar.
                ts = new Timestamp(changeTimeZoneSameLocal(ts.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }

            SimpleDateFormat df = new SimpleDateFormat(TIMESTAMP_PATTERN);

            // Without a context zone the formatter uses the default zone. DATE and TIME literals
            // never use the context zone.
            if (contextTimeZone != null) {
                df.setTimeZone(contextTimeZone);
            }

            return "TIMESTAMP WITH TIME ZONE '" +df.format(ts) + '\'';

        } else if (object instanceof java.sql.Date) {
            // DATE

            Date date = (Date) object;

            if (calendar != null) {
                // We need to preserve the date if the calendar sent by the user is different from the JVM's default calendar.
                date = new Date(changeTimeZoneSameLocal(date.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }

            SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);

            return "DATE '" + df.format(date) + '\'';

        } else if (object instanceof java.sql.Time) {
            // TIME

            Time time = (Time) object;

            if (calendar != null) {
                // We need to preserve the date if the calendar sent by the user is different from the JVM's default calendar.
                time = new Time(changeTimeZoneSameLocal(time.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }

            SimpleDateFormat df = new SimpleDateFormat(TIME_PATTERN);

            return "TIME '" + df.format(time) + '\'';

        } else {
            return null;
        }
    }

    /**
     * For example, 10:00 UTC with a JVM at +02:00 becomes 10:00 local time, which is 7200000
     * milliseconds earlier as an instant.
     */
    public long changeTimeZoneSameLocalIfRequired(long receivedMilliseconds,
                                                  TypeVO type,
                                                  Calendar clientCalendar) {
        String typeName = type.getName();
        if ("localdate".equals(typeName) || "time".equals(typeName) ||
                "timestamp".equals(typeName)) {
            // These types are received in UTC; the local value is kept in the client calendar's time zone
            // (or the JVM's one when there is no client calendar).
            return changeTimeZoneSameLocal(receivedMilliseconds, utcTimeZone,
                    clientCalendar != null ? clientCalendar.getTimeZone() : jvmTimeZone);
        }
        return receivedMilliseconds;
    }

    public long changeTimeZoneSameLocal(long receivedMilliseconds,
                                        TimeZone sourceTimeZone,
                                        TimeZone targetTimezone) {
        if (targetTimezone.getID().equals(sourceTimeZone.getID())) {
            return receivedMilliseconds;
        }

        // The local representation in the source time zone is read and then interpreted as the same local
        // representation in the target time zone.

        GregorianCalendar cal = new GregorianCalendar(sourceTimeZone);
        // The proleptic Gregorian change is kept after setTimeZone, so no Julian cut is applied
        // here; that is left to makeJulianIfRequired. The calendar stays lenient, so a wall time
        // missing in the target zone is resolved rather than rejected.
        cal.setGregorianChange(new Date(Long.MIN_VALUE));

        cal.setTimeInMillis(receivedMilliseconds);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int millis = cal.get(Calendar.MILLISECOND);

        // The zone must be switched before the fields are set. Switching alone keeps the instant
        // and recomputes the fields, so every field is set again to be read in the target zone.
        cal.setTimeZone(targetTimezone);

        cal.set(GregorianCalendar.YEAR,year);
        cal.set(GregorianCalendar.MONTH, month);
        cal.set(GregorianCalendar.DAY_OF_MONTH, date);
        cal.set(GregorianCalendar.HOUR_OF_DAY,hour);
        cal.set(GregorianCalendar.MINUTE, minute);
        cal.set(GregorianCalendar.SECOND,second);
        cal.set(GregorianCalendar.MILLISECOND, millis);

        return cal.getTimeInMillis();
    }




}
