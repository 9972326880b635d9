/*
 * Holds one trace step: its type, name, description, row counts, timings, swapping flag and error
 * details, all set through the constructor and with no setters. toString turns a step into a
 * single line of KEY=value pairs, which VDBEventTraceVO joins with newlines.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.trace;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A runtime trace message
 */
public class VDBTraceEventStep extends MessageVO {

    protected static final long serialVersionUID = -1966342124918340575L;
    private String type;
    private String name;
    private String description;
    private int rowsAccept;
    private Date startTime = null;
    private Date responseTime = null;
    private Date endTime = null;
    private boolean errorEvent;
    private String errorMessage = null;
    private boolean swapping = false;
    private int rowsSwapped;

    public VDBTraceEventStep(String type, String name, String description, int rowsAccept, Date startTime, Date responseTime,
            Date endTime, boolean swapping, int rowsSwapped, boolean errorEvent, String errorMessage) {

        this.type = type;
        this.name = name;
        this.description = description;
        this.rowsAccept = rowsAccept;
        this.startTime = startTime;
        this.endTime = endTime;
        this.responseTime = responseTime;
        this.swapping = swapping;
        this.rowsSwapped = rowsSwapped;
        this.errorEvent = errorEvent;
        this.errorMessage = errorMessage;

    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getResponseTime() {
        return responseTime;
    }

    public int getRowsAccept() {
        return rowsAccept;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getRowsSwapped() {
        return rowsSwapped;
    }

    public boolean isSwapping() {
        return swapping;
    }

    public boolean isErrorEvent() {
        return errorEvent;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getType() {
        return type;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(" NAME=" + getName());
        buffer.append(" STATUS=" + getType());
        buffer.append(" DESCRIPTION=" + getDescription());
        // EXCEPTION is written only when the message is neither null nor the empty string.
        if (getErrorMessage() != null && !getErrorMessage().equalsIgnoreCase("")) {
            buffer.append(" EXCEPTION=" + getErrorMessage());
        }
        // Created on each call, so no formatter is shared between threads; START prints the date,
        // a dot, then the time down to milliseconds.
        SimpleDateFormat sdt = new SimpleDateFormat("yyyyMMdd.HHmmssSSS");
        buffer.append(" START=");
        if (getStartTime() != null) {
            buffer.append(sdt.format(getStartTime()));
        } else {
            buffer.append(new Long(0));
        }
        buffer.append(" RESPONSE=");
        // RESPONSE and TIME are durations in milliseconds from startTime, not timestamps: a start
        // at 1000 ms and a response at 1250 ms prints RESPONSE=250. If the start or the other time
        // is missing, 0 is printed.
        if (getStartTime() != null && getResponseTime() != null) {
            buffer.append((getResponseTime().getTime() - getStartTime().getTime()));
        } else {
            buffer.append(new Long(0));
        }
        buffer.append(" TIME=");
        if (getStartTime() != null && getEndTime() != null) {
            buffer.append(new Long((getEndTime().getTime() - getStartTime().getTime())));
        } else {
            buffer.append(new Long(0));
        }
        // Only ROWS_ACCEPT is printed from the counts; swapping, rowsSwapped and errorEvent never
        // appear in this text.
        buffer.append(" ROWS_ACCEPT=");
        buffer.append(getRowsAccept());

        return buffer.toString();
    }
}
