/*
 * Holds a SOAP web service connection: WSDL location and endpoint, then authentication, HTTPS
 * checking, proxy and connection-pool settings. Each authentication credential is kept both as a
 * plain value and as a variable name-and-value pair, next to the flags that pick between them.
 * Only getters are provided; a fresh instance has every object field null, the primitives false
 * and authenticationType at zero.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;
import java.util.List;

/**
 * Web service (SOAP) data source.
 */
public class WSDataSourceVO extends DataSourceVO {

    private static final long serialVersionUID = 1L;

    private String wsdlLocation;
    private String endPoint;
    /**
     * These flags are primitives, so they are never null and read false until set.
     */
    private boolean endPointAsVariable;
    private int authenticationType;
    private boolean authenticationPassThrough;
    private boolean authenticationVariable;
    private String authenticationUser;
    private String authenticationPassword;
    private String authenticationDomain;
    /**
     * For the user, password and domain, each credential has a variable-name and a variable-value
     * field beside the plain field.
     */
    private String authenticationUserVarName;
    private String authenticationUserVarValue;
    private String authenticationPasswordVarName;
    private String authenticationPasswordVarValue;
    private String authenticationDomainVarName;
    private String authenticationDomainVarValue;
    /**
     * The getter returns this list itself, which is null if it was never set.
     */
    private List<UTElement> authenticationUTElements;
    private boolean checkHttpsCertificates;
    private boolean defaultProxyConfig;
    private String proxyHost;
    /**
     * The proxy port and pool numbers are boxed; unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer proxyPort;
    private String proxyUser;
    private String proxyPassword;
    private String proxyPacUri;
    private Integer maxTotalConnections;
    private Integer connectionPoolTimeout;
    private Integer connectionPoolReadTimeout;

    public String getWsdlLocation() {
        return wsdlLocation;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public boolean isEndPointAsVariable() {
        return endPointAsVariable;
    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public boolean isAuthenticationPassThrough() {
        return authenticationPassThrough;
    }

    public boolean isAuthenticationVariable() {
        return authenticationVariable;
    }

    public String getAuthenticationUser() {
        return authenticationUser;
    }

    public String getAuthenticationPassword() {
        return authenticationPassword;
    }

    public String getAuthenticationDomain() {
        return authenticationDomain;
    }

    public String getAuthenticationUserVarName() {
        return authenticationUserVarName;
    }

    public String getAuthenticationUserVarValue() {
        return authenticationUserVarValue;
    }

    public String getAuthenticationPasswordVarName() {
        return authenticationPasswordVarName;
    }

    public String getAuthenticationPasswordVarValue() {
        return authenticationPasswordVarValue;
    }

    public String getAuthenticationDomainVarName() {
        return authenticationDomainVarName;
    }

    public String getAuthenticationDomainVarValue() {
        return authenticationDomainVarValue;
    }

    public List<UTElement> getAuthenticationUTElements() {
        return authenticationUTElements;
    }

    public boolean isCheckHttpsCertificates() {
        return checkHttpsCertificates;
    }

    public boolean isDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public String getProxyPacUri() {
        return proxyPacUri;
    }

    public Integer getMaxTotalConnections() {
        return maxTotalConnections;
    }

    public Integer getConnectionPoolTimeout() {
        return connectionPoolTimeout;
    }

    public Integer getConnectionPoolReadTimeout() {
        return connectionPoolReadTimeout;
    }

    /**
     * Element of the WS-Security UsernameToken (e.g. Nonce, Created) sent with the credentials.
     */
    public static class UTElement implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;

        /**
         * Because toString returns the name, a list holding elements named a and b prints as [a,
         * b]; an element with no name returns null here and prints as "null" inside a list.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
