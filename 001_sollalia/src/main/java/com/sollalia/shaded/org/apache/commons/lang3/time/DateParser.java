package com.sollalia.shaded.org.apache.commons.lang3.time;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parser interface.
 *
 *
 * <p>
 * Provides the ability to parse a formatted date to a {@link Date} or {@link Calendar}.
 * </p>
 * <p>
 * Dates must be parsed using the format/locale/timezone settings provided by the parser instance.
 * </p>
 *
 * @see DatePrinter
 *
 */
public interface DateParser {

    /**
     * Parses the given text, returning a java.util.Date.
     *
     * @param source
     *            the text to parse.
     * @throws ParseException
     *             if the beginning of the specified string cannot be parsed.
     * @return a parsed Date.
     */
    Date parse(String source) throws ParseException;

    /**
     * Parses the given text and context, returning a java.util.Date. This method is 100% compatible with
     * '{@link DateFormat#parseObject(String, ParsePosition)}'.
     *
     * @param source
     *            the text to parse.
     * @param pos
     *            on input, the position at which to start parsing; on output, the position at which parsing terminated,
     *            or the start position if the parse failed.
     * @return a parsed Date. {@code pos} is updated to the ending position.
     */
    Date parse(String source, ParsePosition pos);

    /**
     * Parses the given text into the given Calendar.
     *
     * @param source the text to parse.
     * @param pos on input, the position at which to start parsing; on output, the position at which parsing terminated, or the start position if the parse failed.
     * @param calendar the Calendar that is parsed into; must not be {@code null}.
     * @return whether the text was parsed.
     */
    boolean parse(String source, ParsePosition pos, Calendar calendar);

    /**
     * Gets the pattern used by this parser.
     *
     * @return The pattern, {@link java.text.SimpleDateFormat} compatible.
     */
    String getPattern();

    /**
     * Gets the time zone used by this parser.
     *
     * @return The time zone used by this parser.
     */
    TimeZone getTimeZone();

    /**
     * Gets the locale used by this parser.
     *
     * @return The locale used by this parser.
     */
    Locale getLocale();

    /**
     * Parses a date/time string.
     *
     * @param source A date/time string to parse.
     * @return The parsed object.
     * @throws ParseException Throws if the source cannot be parsed.
     */
    Object parseObject(String source) throws ParseException;

    /**
     * Parses a date/time string according to the given parsePosition.
     *
     * @param source A date/time string to parse.
     * @param pos On input, the position in the parsed string to begin parsing; on output, the position in the parsed string after the last character parsed.
     * @return The parsed object.
     */
    Object parseObject(String source, ParsePosition pos);
}
