/*
 * Carries the full configuration of a JMS listener: connection credentials, destination and
 * reply-to settings, a query with its output format and chunk size, free-form configuration
 * properties, the database and user it works under, plus folder, description and element
 * properties. Every field is a plain mutable property read and written through its own getter and
 * setter, with no checks between them. toString summarises most fields while masking the password
 * and leaving out folder, description, chunk size and element properties.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;

/**
 * This object is used to store information about a JMS listener
 *
 */
public class JMSListenerVO extends VDBObject{

    /**
     * Serial version UID
     */
    protected static final long serialVersionUID = 964742782678605794L;
    public static final String JMS_EXPRESSION = "JMSEXPRESSION";
    /**
     * Integer vendor codes; the jmsVendor default of 0 matches JNDI_VENDOR, and nothing here
     * checks that a value set later is one of the three.
     */
    public static final int JNDI_VENDOR = 0;
    public static final int ACTIVEMQ_VENDOR = 1;
    public static final int WEBSPHEREMQ_VENDOR = 2;
    //load attributes
    private String name;
    /**
     * Defaults: queue mode on, replies not ignored, message variable values off, listener
     * inactive, and null for the string fields.
     */
    private boolean isQueue = true;
    private String jmsUser = null;
    private String jmsPassword = null;
    private int jmsVendor = 0;
    private String jmsReplyTo = null;
    private boolean jmsIgnoreReplyTo = false;
    private String jmsDestination = null;
    private boolean msgContainVarValue = false;
    private String query = null;
    /**
     * Null until set; toString then leaves the output type out entirely.
     */
    private OutputType outputType;
    /**
     * Boxed so it can stay null when no chunk size is given; no default is applied here.
     */
    private Integer chunkSize;
    /**
     * Starts null, and the setter keeps the caller's map itself, so later edits to that map show
     * through.
     */
    private Map<String, String> configurationProperties = null;
    private String databaseName;
    private String vdpUser;

    private boolean active = false;
    private String folder = null;
    private String description = null;
    private ElementPropertiesVO elementProperties;

    public boolean isQueue() {
        return isQueue;
    }
    public void setQueue(boolean isQueue) {
        this.isQueue = isQueue;
    }
    public String getJmsUser() {
        return jmsUser;
    }
    public void setJmsUser(String jmsUser) {
        this.jmsUser = jmsUser;
    }
    public String getJmsPassword() {
        return jmsPassword;
    }
    public void setJmsPassword(String jmsPassword) {
        this.jmsPassword = jmsPassword;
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

    public Map<String, String> getConfigurationProperties() {
        return configurationProperties;
    }
    public void setConfigurationProperties(Map<String, String> configurationProperties) {
        this.configurationProperties = configurationProperties;
    }
    public String getDatabaseName() {
        return databaseName;
    }
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
    public String getVdpUser() {
        return vdpUser;
    }
    public void setVdpUser(String vdpUser) {
        this.vdpUser  = vdpUser;
    }
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }

    public String getQuery() {
        return query;
    }

    public boolean getMsgContainVarValue() {
        return msgContainVarValue;
    }

    public void setMsgContainVarValue(boolean msgContainVarValue) {
        this.msgContainVarValue = msgContainVarValue;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * @return the type
     */
    public OutputType getOutputType() {
        return outputType;
    }

    /**
     * @param type the type to set
     */
    public void setOutputType(OutputType type) {
        this.outputType = type;
    }

    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }
    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(Integer chunkSize) {
        this.chunkSize = chunkSize;
    }
    @Override
    public String toString() {
        // Prints the password only as "****" when it is non-null, even if empty, and as null
        // otherwise; the name shown comes from this class's own name field, not the inherited
        // getName(), and the query is wrapped in single quotes.
        return "JMSListenerVO [name=" + name + ", isQueue=" + isQueue + ", jmsUser=" + jmsUser + ", jmsPassword="
        + (jmsPassword != null ? "****" : null) + ", jmsVendor=" + jmsVendor + ", jmsReplyTo=" + jmsReplyTo + ", jmsIgnoreReplyTo="
        + jmsIgnoreReplyTo + ", jmsDestination=" + jmsDestination + (this.outputType!= null ? this.outputType.toString()+',': "") + ", configurationProperties="
        + configurationProperties + ", databaseName=" + databaseName + ", vdpUser=" + vdpUser
        + ", msgContainVarValue=" + msgContainVarValue + ", query='" + query + "', active=" + active + "]";
    }

    /**
     * The two formats a listener's output can take; getOutputType returns null when none was
     * chosen.
     */
    public static enum OutputType {

        XML, JSON
    }

}
