/*
 * Describes a JMS listener by queue mode, vendor code, reply-to and destination settings, database
 * name, active flag and description, each held in a mutable field with a plain getter and setter.
 * toString combines them with the inherited name into one brace-delimited line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * This object is used to store information about a JMS listener (name, etc.)
 *
 */
public class JMSListenerInfoVO extends VDBObject {

    /**
     * Serial version UID
     */
    protected static final long serialVersionUID = 864742782678605694L;


    /**
     * Defaults: queue mode, vendor code 0 (the value JMSListenerVO names JNDI_VENDOR), replies not
     * ignored, inactive, and null for every string field.
     */
    private boolean isQueue = true;
    private int jmsVendor = 0;
    private String jmsReplyTo = null;
    private boolean jmsIgnoreReplyTo = false;
    private String jmsDestination = null;
    private String databaseName;

    private boolean active = false;

    private String description = null;

    public boolean isQueue() {
        return isQueue;
    }

    public void setQueue(boolean isQueue) {
        this.isQueue = isQueue;
    }
    public int getJmsVendor() {
        return jmsVendor;
    }
    public void setJmsVendor(int jmsVendor) {
        this.jmsVendor = jmsVendor;
    }
    public String getJmsReplyTo() {
        return jmsReplyTo;
    }
    public void setJmsReplyTo(String jmsReplyTo) {
        this.jmsReplyTo = jmsReplyTo;
    }
    public boolean isJmsIgnoreReplyTo() {
        return jmsIgnoreReplyTo;
    }
    public void setJmsIgnoreReplyTo(boolean jmsIgnoreReplyTo) {
        this.jmsIgnoreReplyTo = jmsIgnoreReplyTo;
    }
    public String getJmsDestination() {
        return jmsDestination;
    }
    public void setJmsDestination(String jmsDestination) {
        this.jmsDestination = jmsDestination;
    }
    public String getDatabaseName() {
        return databaseName;
    }
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null shows as 'null', while the name,
        // the booleans and the vendor code print bare. Unlike JMSListenerVO, this class holds no
        // user or password, so nothing here needs masking.
        return "JMSListenerInfoVO{" +
    "name=" + this.getName            () +
    ", description='" + description + '\'' +
                ", isQueue=" + isQueue +
                ", jmsVendor=" + jmsVendor +
                ", jmsReplyTo='" + jmsReplyTo + '\'' +
                ", jmsIgnoreReplyTo=" + jmsIgnoreReplyTo +
                ", jmsDestination='" + jmsDestination + '\'' +
                ", databaseName='" + databaseName + '\'' +
                ", active=" + active +
                '}';
    }

}
