/*
 * Reports a fixed build version made of three string parts, which are joined into one dotted
 * string.
 */
package com.sollalia.util.denodoplatform.vo;

public class SollaliaBuildVersion {
    
    private final String majorVersion = "8";

    private final String minorVersion = "0";

    private final String revision = "9";

    /**
     * Joins the three parts with dots to give 8.0.9, the value that both getVersionString and
     * toString return.
     */
    private final String version = majorVersion + "." + minorVersion + "." + revision;


    public String getMajorVersion() {
        return this.majorVersion;
    }

    public String getMinorVersion() {
        return this.minorVersion;
    }

    public String getRevision() {
        return this.revision;
    }

    public String getVersionString() {
        return this.version;
    }

    @Override
    public String toString() {
        return this.version;
    }
}
