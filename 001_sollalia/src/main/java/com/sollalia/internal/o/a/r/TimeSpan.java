/*
 * Immutable amount of time paired with a TimeUnit. It compares both fields without any unit
 * conversion, so 1 SECONDS and 1000 MILLISECONDS are not equal and hash differently.
 */
package com.sollalia.internal.o.a.r;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * An amount of time in a given unit.
 */
public class TimeSpan {

    private final long time;
    private final TimeUnit timeUnit;

    public TimeSpan(long time, TimeUnit timeUnit) {
        this.time = time;
        this.timeUnit = timeUnit;
    }

    public long getTime() {
        return time;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimeSpan)) {
            return false;
        }
        TimeSpan that = (TimeSpan) o;
        return time == that.time && timeUnit == that.timeUnit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(time, timeUnit);
    }

    @Override
    public String toString() {
        // For example, new TimeSpan(5, SECONDS) prints as "5 SECONDS".
        return time + " " + timeUnit;
    }
}
