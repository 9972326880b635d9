package com.sollalia.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class defines methods for dealing with date and time.
 *
 */
public final class DateTime {
	// atributos de la clase
  private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.util.DateTime");

	// metodos de la clase
	/**
	 * Method which returns the date in the passed locale.
	 * @param d Date to be formatted.
	 * @param locale Locale to use in date format.
	 * @return the date in the passed locale.
	 */
	public static String showDate(Date d, Locale locale)
	{
		// A new DateFormat is built per call because DateFormat instances are not thread-safe to
		// share.
		DateFormat df = DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale);

		return df.format(d);
	}

	/**
	 * Method which returns the date and time in the passed locale.
	 * @param d Date to be formatted.
	 * @param locale Locale to use in date/time format.
	 * @return the date and time in the passed locale.
	 */
	public static String showDateTime(Date d, Locale locale, int dstyle, int tstyle)
	{
		DateFormat df = DateFormat.getDateTimeInstance(dstyle, tstyle, locale);

		return df.format(d);
	}

	/**
	 * Method which returns the date in the passed locale.
	 * @param d Date to be formatted.
	 * @param locale Locale to use in date/time format.
	 * @param style Valid values SHORT, MEDIUM, LONG, FULL.
	 * @return the date in the passed locale.
	 */
	public static String showDate(Date d, Locale locale, int style)
	{
		DateFormat df = DateFormat.getDateInstance(style, locale);

		return df.format(d);
	}

	/**
	 * Method which returns the time in the passed locale.
	 * @param d Date to be formatted.
	 * @param locale Locale to use in date/time format.
	 * @param style Valid values SHORT, MEDIUM, LONG, FULL.
	 * @return the time in the passed locale.
	 */
	public static String showTime(Date d, Locale locale, int style)
	{
		DateFormat df = DateFormat.getTimeInstance(style, locale);

		return df.format(d);
	}

	/**
	 * Method which returns the date in the passed format and locale.
	 * If format is null we will use the FULL date/time format of the locale.
	 * @param c Calendar to be formatted.
	 * @param outputFormat Output format.
	 * @param locale Locale to use in date format.
	 * @param timeZone Output timeZone; current time zone will be used if this parameter is null.
	 * @return the date in the passed format.
	 */
	public static String showDate(Calendar c, String outputFormat, Locale locale, TimeZone timeZone)
	{
		// A null calendar yields null instead of failing.
		if (c == null)
		{
			return null;
		}

		DateFormat df = null;

		if (outputFormat != null)
		{
			df = new SimpleDateFormat(outputFormat, locale);
		}
		else
		{
			// With no pattern, the locale's FULL date and FULL time styles are used.
			df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, locale);
		}

		// Without a zone, the formatter keeps the JVM default zone.
		if (timeZone != null)
		{
			df.setTimeZone(timeZone);
		}

		return df.format(c.getTime());
	}

	/**
	 * Method which returns the date in the passed format and locale.
	 * If format is null we will use the FULL date/time format of the locale.
	 * @param d Date to be formatted.
	 * @param outputFormat Output format.
	 * @param locale Locale to use in date format.
	 * @param timeZone Output timeZone; current time zone will be used if this parameter is null.
	 * @return the date in the passed format.
	 */
	public static String showDate(Date d, String outputFormat, Locale locale, TimeZone timeZone)
	{
		if (d == null)
		{
			return null;
		}

		DateFormat df = null;

		if (outputFormat != null)
		{
			df = new SimpleDateFormat(outputFormat, locale);
		}
		else
		{
			df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, locale);
		}

		if (timeZone != null)
		{
			df.setTimeZone(timeZone);
		}

		// DateFormat.format(Object) treats a Number as epoch milliseconds, so this formats the
		// same instant as d.
		return df.format(Long.valueOf(d.getTime()));
	}


	/**
	 * Parse the date represented by <i>sValue</i> with format
	 * <i>_dateInputFormat</i> in the timezone passed represented by <i>_timeZone</i>.
	 * If <i>_dateInputFormat</i> is null will try to detect the format
	 * (test with several format styles MEDIUM, SHORT, LONG and FULL)
	 *
	 * @param sValue  Date represented in sValue.
	 * @param _dateInputFormat  Input format.
	 * @param _timeZone Input timezone.
	 * @return the parsed date, or null if it cannot be parsed.
	 */
	public static Date parseDateFromString(String sValue, String _dateInputFormat, Locale locale, TimeZone _timeZone)
	{
		return parseDateFromString(sValue, _dateInputFormat, locale, _timeZone, null);
	}

	/**
	 * Parse the date represented by <i>sValue</i> with format
   * <i>_dateInputFormat</i> in the timezone passed represented by <i>_timeZone</i>.
   * If <i>_dateInputFormat</i> is null will try to detect the format
   * (test with several format styles MEDIUM, SHORT, LONG and FULL)
   *
   * @param sValue  Date represented in sValue.
   * @param _dateInputFormat  Input format.
   * @param _timeZone Input timezone.
   * @param dateFormat Format to parse with; if not null, the other format arguments are ignored
   * @return the parsed date, or null if it cannot be parsed.
	 */
  public static Date parseDateFromString(String sValue, String _dateInputFormat, Locale locale,
      TimeZone _timeZone, DateFormat dateFormat)
  {
    // The guard avoids building the message string when debug logging is off.
    if ( _log.isDebugEnabled() )
    {
      _log.debug("parseDateFromString('" + sValue + "', '" + _dateInputFormat + "', '"+ locale + "', '" +_timeZone+"')");
    }

    // Styles are tried in this order when no pattern is given. The first style that parses wins.
    int[] formats = { DateFormat.MEDIUM,DateFormat.SHORT,DateFormat.LONG,DateFormat.FULL };
    Date output = null;

    //Parse the input formatDate and convert it to the output format
    if ( dateFormat == null )
    {
      // An empty pattern is handled like a missing one and triggers style detection.
      if ( _dateInputFormat == null || "".equals(_dateInputFormat) )
      {
        // We do no know the input format so we are going to iterate over possible input formats ...
        int indxFormat = 0;
        while ( output == null && indxFormat < formats.length )
        {
          dateFormat = getDateFormat(_dateInputFormat, locale, _timeZone, formats[indxFormat]);

          if ( _log.isTraceEnabled() )
          {
            _log.trace("Testing with style ... " + (indxFormat - 1) + " value= " + sValue);
          }

          // Parsing from a ParsePosition returns null on failure instead of throwing, which drives
          // the loop. It also accepts a match on a leading part of the text only.
          output = dateFormat.parse(sValue, new ParsePosition(0));
          indxFormat++;
        }
      }
      else
      {
        // The style argument is not used when a pattern is present, so -1 only fills the slot.
        dateFormat = getDateFormat(_dateInputFormat, locale, _timeZone, -1);
        output = dateFormat.parse(sValue, new ParsePosition(0));
      }
    }
    else
    {
      // A caller-supplied format is used as given. The locale and zone arguments are not applied
      // to it.
      output = dateFormat.parse(sValue, new ParsePosition(0));
    }

    if ( _log.isDebugEnabled() )
    {
      _log.debug("Output value ... '" + output + "'");
    }

    return output;
  }

   /**
    * Gets the date format.
    *
    * @param _dateInputFormat  Input format.
    * @param locale
    * @param _timeZone Input timezone.
    * @param style
  * @return Date format; if <i>_dateInputFormat</i> is null or empty, a date/time format with the given style.
   */
  public static DateFormat getDateFormat(String _dateInputFormat, Locale locale, TimeZone _timeZone, int style)
  {
    // Get an instance of date format object to parse input date
    DateFormat dateFormat = null;
    if ( _dateInputFormat != null && !"".equals(_dateInputFormat) )
    {
      dateFormat = new SimpleDateFormat(_dateInputFormat, locale);
    }
    else
    {
      // Date and time use the same style, so a text with a date and no time may fail to parse.
      dateFormat = DateFormat.getDateTimeInstance(style, style, locale);
    }

    // Lenient parsing accepts out-of-range fields and rolls them over, for example a 32nd day
    // moves into the next month.
    dateFormat.setLenient(true);
    dateFormat.setTimeZone(_timeZone);

    return dateFormat;
  }

	/**
	 * Return time in the format hours:minutes:seconds
   * @param longValue long time value representing milliseconds.
   * @return String with format hours:minutes:seconds
   */
  public static String showTime(long longValue)
  {
    // milliseconds, seconds, minutes, hours
    final long LONG_1000_MILLIS = 1000;

    final long LONG_60SECS = 60;

    final long LONG_60MIN = 60;

    // remove milliseconds part
    long longRet = longValue / LONG_1000_MILLIS;
    // caculate seconds
    long seconds = longRet % LONG_60SECS;
    longRet = longRet / LONG_60SECS;
    // caculate minutes
    long minutes = longRet % LONG_60MIN;
    // Hours are not wrapped at 24, so 90000000 ms shows as "25:0:0". Fields are not zero-padded.
    longRet = longRet / LONG_60MIN;
    // caculate hours
    long hours = longRet;

    return hours+":"+minutes+":"+seconds;
  }


}
