package com.sollalia.shaded.org.apache.commons.lang3.time;

import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * {@link java.text.DateFormat DateFormat}-like formatting and parsing. A {@link DatePrinter} is capable of formatting dates
 * based on a date-time format.
 * </p>
 *
 *
 * <p>
 * Subclasses can use Calendar methods that are not exposed by the DatePrinter interface as all methods that have an
 * Object parameter are defined to take a Calendar instance.
 * </p>
 *
 * @see java.text.DateFormat
 *
 */
public interface DatePrinter {

    /**
     * Formats a millisecond {@code long} value using the rules of this printer.
     *
     * @param millis
     *            millis to format.
     * @return The formatted value.
     */
    String format(long millis);

    /**
     * Formats a Date object using the rules of this printer.
     *
     * @param date
     *            date to format.
     * @return The formatted value.
     */
    String format(Date date);

    /**
     * Formats a Calendar object using the rules of this printer.
     *
     * @param calendar
     *            calendar to format.
     * @return The formatted value.
     */
    String format(Calendar calendar);

    /**
     * Formats a millisecond {@code long} value using the rules of this printer.
     *
     * @param millis
     *            millis to format.
     * @param buf
     *            the buffer to format into.
     * @return The specified string buffer.
     * @deprecated use {@link #format(long, Appendable)}.
     */
    @Deprecated
    StringBuffer format(long millis, StringBuffer buf);

    /**
     * Formats a Date object using the rules of this printer.
     *
     * @param date
     *            date to format.
     * @param buf
     *            the buffer to format into.
     * @return The specified string buffer.
     * @deprecated use {@link #format(Date, Appendable)}.
     */
    @Deprecated
    StringBuffer format(Date date, StringBuffer buf);

    /**
     * Formats a Calendar object using the rules of this printer.
     *
     * @param calendar
     *            calendar to format.
     * @param buf
     *            the buffer to format into.
     * @return The specified string buffer.
     * @deprecated use {@link #format(Calendar, Appendable)}.
     */
    @Deprecated
    StringBuffer format(Calendar calendar, StringBuffer buf);

    /**
     * Formats a millisecond {@code long} value.
     *
     * @param millis
     *            millisecond value to format.
     * @param buf
     *            the buffer to format into.
     * @param <B>
     *            the Appendable class type, usually StringBuilder or StringBuffer.
     * @return The specified string buffer.
     */
    <B extends Appendable> B format(long millis, B buf);

    /**
     * Formats a Date object using the rules of this printer.
     *
     * @param date
     *            date to format.
     * @param buf
     *            the buffer to format into.
     * @param <B>
     *            the Appendable class type, usually StringBuilder or StringBuffer.
     * @return The specified string buffer.
     */
    <B extends Appendable> B format(Date date, B buf);

    /**
     * Formats a Calendar object using the rules of this printer.
     *
     * @param calendar
     *            calendar to format.
     * @param buf
     *            the buffer to format into.
     * @param <B>
     *            the Appendable class type, usually StringBuilder or StringBuffer.
     * @return The specified string buffer.
     */
    <B extends Appendable> B format(Calendar calendar, B buf);

    /**
     * Gets the date-time format pattern used by this object.
     *
     * @return the date-time format pattern
     */
    String getPattern();

    /**
     * Gets the time zone used by this printer.
     *
     * @return the time zone
     */
    TimeZone getTimeZone();

    /**
     * Gets the locale used by this printer.
     *
     * @return the locale
     */
    Locale getLocale();

    /**
     * Formats an object.
     * <p>
     * See the contract of {@code Format}.
     * </p>
     *
     * @param obj
     *            the object to format
     * @param toAppendTo
     *            the buffer to append to
     * @param pos
     *            the position
     * @return the buffer passed in
     * @see Format
     */
    StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos);
}
