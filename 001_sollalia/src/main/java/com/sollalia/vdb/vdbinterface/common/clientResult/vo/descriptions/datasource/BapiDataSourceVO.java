/*
 * Holds the connection, SNC and pool settings that SAP BAPI data sources share. The class exposes
 * only getters; subclasses write the protected fields directly and must implement the two host
 * setters. A fresh instance has every object field null and both flags false.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

/**
 * Common part of the SAP data sources reached through BAPI calls: connection, SNC and pool settings.
 */
public abstract class BapiDataSourceVO extends DataSourceVO {

    private static final long serialVersionUID = 1L;

    /**
     * These fields are protected because this class has no setters for them, so subclasses assign
     * them directly.
     */
    protected String systemName;
    protected String hostName;
    protected String clientID;
    protected String systemNumber;
    protected String userName;
    protected String userPassword;
    protected String sapRouter;
    protected String language;
    protected String msgHostName;
    protected String msgHostService;
    protected String sid;
    protected String group;
    /**
     * These flags are primitives, so they are never null and read false until set.
     */
    protected boolean useKerberos;
    protected boolean withUserCredentials;
    protected String sapAppServerUrl;
    protected String sncPartnerName;
    protected String sncLibrary;
    /**
     * The pool and SNC numbers are boxed, so null means unset and can be told apart from zero;
     * unboxing a null one into an int or long throws NullPointerException.
     */
    protected Integer sncQop;
    protected Integer maxActive;
    protected Integer maxIdle;
    protected Long maxWait;
    protected Long minEvictableIdleTimeMillis;
    protected Long timeBetweenEvictionRunsMillis;

    public String getSystemName() {
        return systemName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getClientID() {
        return clientID;
    }

    public String getSystemNumber() {
        return systemNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getSapRouter() {
        return sapRouter;
    }

    public String getLanguage() {
        return language;
    }

    public String getMsgHostName() {
        return msgHostName;
    }

    public String getMsgHostService() {
        return msgHostService;
    }

    public String getSid() {
        return sid;
    }

    public String getGroup() {
        return group;
    }

    public boolean isUseKerberos() {
        return useKerberos;
    }

    public boolean isWithUserCredentials() {
        return withUserCredentials;
    }

    public String getSapAppServerUrl() {
        return sapAppServerUrl;
    }

    public String getSncPartnerName() {
        return sncPartnerName;
    }

    public String getSncLibrary() {
        return sncLibrary;
    }

    public Integer getSncQop() {
        return sncQop;
    }

    public Integer getMaxActive() {
        return maxActive;
    }

    public Integer getMaxIdle() {
        return maxIdle;
    }

    public Long getMaxWait() {
        return maxWait;
    }

    public Long getMinEvictableIdleTimeMillis() {
        return minEvictableIdleTimeMillis;
    }

    public Long getTimeBetweenEvictionRunsMillis() {
        return timeBetweenEvictionRunsMillis;
    }

    /**
     * Each subclass decides how a host name is stored, but getHostName reads the hostName field
     * here, so an implementation must assign that field for the getter to see the value.
     */
    public abstract void setHostName(String hostName);

    /**
     * The same rule applies to msgHostName: getMsgHostName returns only what the subclass stores
     * in that field.
     */
    public abstract void setMsgHostName(String msgHostName);
}
