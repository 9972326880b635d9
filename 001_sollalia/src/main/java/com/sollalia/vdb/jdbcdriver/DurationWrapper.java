package com.sollalia.vdb.jdbcdriver;

/**
 * A day-second interval received from the server with nanosecond precision.
 */
public class DurationWrapper {

    private final long nanoseconds;

    public DurationWrapper(long nanoseconds) {
        this.nanoseconds = nanoseconds;
    }

    public long getNanoseconds() {
        return this.nanoseconds;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nanoseconds);
    }
}
