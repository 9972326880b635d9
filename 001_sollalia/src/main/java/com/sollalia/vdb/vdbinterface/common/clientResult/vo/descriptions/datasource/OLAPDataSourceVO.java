/*
 * Holds an XMLA connection (URI, database, credentials), pool sizes and extra driver properties. A
 * second group of fields, namely azureEnv, serverName, resourceURI, tenantID and clientID, sits
 * beside the olapAAS flag. The class offers only getters, so a fresh instance has every object
 * field null and both flags false.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Map;

/**
 * OLAP (XMLA) data source.
 */
public class OLAPDataSourceVO extends DataSourceVO {

    private static final long serialVersionUID = 1L;

    private String databaseName;
    private String databaseVersion;
    private String xmlaUri;
    private String userName;
    private String userPassword;
    private boolean emptyUserPassword;
    /**
     * The pool sizes are boxed, so null means unset and is distinct from zero; unboxing a null one
     * throws NullPointerException.
     */
    private Integer maxActive;
    private Integer initialSize;
    /**
     * getProperties returns this map itself, so a caller's changes to it show up in this object.
     */
    private Map<String, String> properties;
    private boolean olapAAS;
    private String azureEnv;
    private String serverName;
    private String resourceURI;
    private String tenantID;
    private String clientID;

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public String getXmlaUri() {
        return xmlaUri;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public boolean isEmptyUserPassword() {
        return emptyUserPassword;
    }

    public Integer getMaxActive() {
        return maxActive;
    }

    public Integer getInitialSize() {
        return initialSize;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public boolean isOlapAAS() {
        return olapAAS;
    }

    public String getAzureEnv() {
        return azureEnv;
    }

    public String getServerName() {
        return serverName;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public String getTenantID() {
        return tenantID;
    }

    public String getClientID() {
        return clientID;
    }
}
