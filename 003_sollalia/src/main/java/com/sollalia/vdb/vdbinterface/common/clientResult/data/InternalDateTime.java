/*
 * Holds a date, time, timestamp or interval value as a short type code, a long count since the
 * epoch, optional nanoseconds and a zone id. An optional text literal can be attached. That
 * literal is transient, so serialization drops it, and copy does not carry it over.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.data;

import java.io.Serializable;

public class InternalDateTime implements Serializable {
    private static final long serialVersionUID = 5709434763004431852L;

    /**
     * These are the values used for type; this class does not check that a given type is one of
     * them.
     */
    public static final short DATE = 0;
    public static final short TIMESTAMP = 1;
    public static final short TIMESTAMP_WTZ = 2;
    public static final short TIME = 3;
    public static final short INTERVAL_YEAR_TO_MONTH = 4;
    public static final short INTERVAL_DAY_TO_SECOND = 5;
    public static final short DATE42 = 6;
    public static final short TIME42 = 7;

    private short type;
    private long sinceEpoch;
    /**
     * Stays null when the three-argument constructor is used.
     */
    private Integer nanos;
    private String zoneId;
    /**
     * Set only through setDateLiteral; it is null after deserialization and in copies.
     */
    private transient String dateLiteral;

    public InternalDateTime(final short type, final long sinceEpoch,
        final Integer nanos, final String zoneId) {
        this.type = type;
        this.sinceEpoch = sinceEpoch;
        this.nanos = nanos;
        this.zoneId = zoneId;
    }

    public InternalDateTime(final short type, final long sinceEpoch,
        final String zoneId) {
        this(type, sinceEpoch, null, zoneId);
    }

    public InternalDateTime() {
    }

    public short getType() {
        return this.type;
    }

    public long getSinceEpoch() {
        return this.sinceEpoch;
    }

    public Integer getNanos() {
        return this.nanos;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    /**
     * Copies the four serialized fields; the copy's dateLiteral starts as null.
     */
    public InternalDateTime copy() {
        return new InternalDateTime(this.type, this.sinceEpoch, this.nanos,
            this.zoneId);
    }

    public String getDateLiteral() {
        return this.dateLiteral;
    }

    public void setDateLiteral(final String dateLiteral) {
        this.dateLiteral = dateLiteral;
    }

    /**
     * Returns the stored literal exactly as getDateLiteral does; it does not format the other
     * fields.
     */
    public String toDateLiteral() {
        return this.dateLiteral;
    }

    @Override
    public String toString() {
        return "[" + this.type + ", " + this.sinceEpoch + ", "
            + this.nanos + ", " + this.zoneId + ']';
    }

}
