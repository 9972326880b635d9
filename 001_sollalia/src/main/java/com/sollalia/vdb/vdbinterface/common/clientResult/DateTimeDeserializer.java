package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Turns the date, time and interval values read from a chunk into client objects. The client
 * chooses the implementation, for example to apply its own time zone.
 */
public interface DateTimeDeserializer {

    Date deserializeDate(long localDate);

    Timestamp deserializeTimestamp(long epochMillisOfTime);

    Timestamp deserializeTimestamp(long epochSecondOfTime, int nanoOfSecondTime);

    Time deserializeTime(long nanosecondsOfTime);

    Timestamp deserializeTimeFromNanos(long nanosecondsOfTime);

    Timestamp deserializeTimestamptz(long utcEpochMillis, int offsetMin);

    Timestamp deserializeTimestamptz(long utcEpochSeconds, int nanos, int offsetMin);

    Timestamp deserializeTimestamptz(String timestamptzStr, int offsetSec, SimpleDateFormat format) throws IOException;

    Long deserializeIntervalYearMonth(int intervalMonths);

    Long deserializeIntervalDaySecond(long intervalMsec);

    Object deserializeIntervalDaySecondFromNanos(long intervalNanos);
}
