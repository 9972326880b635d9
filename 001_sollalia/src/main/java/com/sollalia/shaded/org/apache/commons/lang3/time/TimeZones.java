package com.sollalia.shaded.org.apache.commons.lang3.time;

/**
 * Internal use only.
 *
 */
public class TimeZones {

    /**
     * Constant to help Javadoc.
     */
    public static final String GMT_ID = "GMT";

    /**
     * GMT_ID is the only member, so there is no state to construct.
     */
    private TimeZones() {
        // Hide the constructor for a utility class.
    }

}
