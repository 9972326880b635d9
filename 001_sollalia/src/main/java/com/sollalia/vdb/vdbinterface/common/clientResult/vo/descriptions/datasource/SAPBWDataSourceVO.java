/*
 * Holds an SAP BW connection over XMLA: URI, database, system, language, credentials and extra
 * properties. The values are exposed through getters only.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Map;

/**
 * SAP BW (XMLA) data source.
 */
public class SAPBWDataSourceVO extends DataSourceVO {

    private static final long serialVersionUID = 1L;

    private String databaseName;
    private String databaseVersion;
    private String xmlaUri;
    private String systemName;
    private String language;
    private String userName;
    private String userPassword;
    /**
     * This flag is a separate field and is not derived from userPassword.
     */
    private boolean emptyPassword;
    /**
     * The getter returns this map itself, which is null if it was never set.
     */
    private Map<String, String> properties;

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public String getXmlaUri() {
        return xmlaUri;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public boolean isEmptyPassword() {
        return emptyPassword;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
