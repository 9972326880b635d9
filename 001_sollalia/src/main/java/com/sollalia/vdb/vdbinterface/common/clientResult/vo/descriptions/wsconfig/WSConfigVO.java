/*
 * Holds the read view of a published web service. This covers description, folder and i18n, query
 * and pool tuning, output formatting flags, HTTP and SOAP credentials and accepted users,
 * operations and output types, OpenAPI 2 settings, the service kind and REST settings. Only the
 * two authentication types have setters, which come from WSConfigObjectWithAuthentication; every
 * other field is read-only here. New objects start as SOAP_REST_TYPE with both authentication
 * types at -1. Lists and nested objects are returned as held, without a copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ObjectWithProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Web service published by the server (SOAP and/or REST): its operations, output types, options and authentication.
 */
public class WSConfigVO extends ObjectWithProperties implements WSConfigObjectWithAuthentication {

    private static final long serialVersionUID = 1L;

    private String elementDescription;
    private String folder;
    private String i18n;
    /**
     * Boxed Integers, unlike the string-typed equivalents in WidgetConfigVO, so null is possible
     * and unboxing needs a check.
     */
    private Integer chunkSize;
    private Integer chunkTimeout;
    private Integer queryTimeout;
    private Boolean poolEnabled;
    private Integer poolInitSize;
    private Integer poolMaxActive;
    /**
     * A primitive int, so unlike the boxed settings around it, it cannot be null and reads as 0
     * when unset.
     */
    private int dateFormat;
    /**
     * Boxed and read through isCaseSensitiveFieldNames, so that getter can return null.
     */
    private Boolean caseSensitiveFieldNames;
    /**
     * These output flags are primitive booleans and read as false unless set.
     */
    private boolean forceCamelCase;
    private boolean noWrapArrays;
    private boolean preserveOperations;
    private boolean raiseFaultOnIDU;
    private boolean applyOutputXSLTToErrors;
    private boolean displayVerboseErrorMessages;
    /**
     * HTTP and SOAP each keep their own login, password and accepted-users string. httpSpEntityId
     * has no SOAP counterpart.
     */
    private String httpAuthLogin;
    /**
     * Held and returned as a plain string.
     */
    private String httpAuthPassword;
    private String httpSpEntityId;
    private String httpVDPAcceptedUsers;
    private String soapAuthLogin;
    private String soapAuthPassword;
    private String soapVDPAcceptedUsers;
    /**
     * Returned as held, so changes made by a caller through these lists are visible in this
     * object.
     */
    private List<ServiceOperationVO> serviceOperations;
    private List<ServiceOutputTypeVO> serviceOutputTypes;
    private OpenAPI2ConfigurationVO openAPI2Configuration;

    public String getElementDescription() {
        return elementDescription;
    }

    public String getFolder() {
        return folder;
    }

    public String getI18n() {
        return i18n;
    }

    public Integer getChunkSize() {
        return chunkSize;
    }

    public Integer getChunkTimeout() {
        return chunkTimeout;
    }

    public Integer getQueryTimeout() {
        return queryTimeout;
    }

    public Boolean getPoolEnabled() {
        return poolEnabled;
    }

    public Integer getPoolInitSize() {
        return poolInitSize;
    }

    public Integer getPoolMaxActive() {
        return poolMaxActive;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    public Boolean isCaseSensitiveFieldNames() {
        return caseSensitiveFieldNames;
    }

    public boolean isForceCamelCase() {
        return forceCamelCase;
    }

    public boolean isNoWrapArrays() {
        return noWrapArrays;
    }

    public boolean isPreserveOperations() {
        return preserveOperations;
    }

    public boolean isRaiseFaultOnIDU() {
        return raiseFaultOnIDU;
    }

    public boolean isApplyOutputXSLTToErrors() {
        return applyOutputXSLTToErrors;
    }

    public boolean isDisplayVerboseErrorMessages() {
        return displayVerboseErrorMessages;
    }

    public String getHttpAuthLogin() {
        return httpAuthLogin;
    }

    public String getHttpAuthPassword() {
        return httpAuthPassword;
    }

    public String getHttpSpEntityId() {
        return httpSpEntityId;
    }

    public String getHttpVDPAcceptedUsers() {
        return httpVDPAcceptedUsers;
    }

    public String getSoapAuthLogin() {
        return soapAuthLogin;
    }

    public String getSoapAuthPassword() {
        return soapAuthPassword;
    }

    public String getSoapVDPAcceptedUsers() {
        return soapVDPAcceptedUsers;
    }

    public List<ServiceOperationVO> getServiceOperations() {
        return serviceOperations;
    }

    public List<ServiceOutputTypeVO> getServiceOutputTypes() {
        return serviceOutputTypes;
    }

    public OpenAPI2ConfigurationVO getOpenAPI2Configuration() {
        return openAPI2Configuration;
    }

    /**
     * Declared after the getters but initialized at construction, so a new object reports
     * SOAP_REST_TYPE until the field is assigned.
     */
    private WSConfigTypeVO wsConfigType = WSConfigTypeVO.SOAP_REST_TYPE;
    private RESTfulServiceConfigurationVO restfulConfiguration;
    /**
     * Starts at -1 so a new object reads as unset until a setter runs. Callers should test against
     * -1, not 0.
     */
    private int httpAuthenticationType = -1;
    private int soapAuthenticationType = -1;

    public WSConfigTypeVO getWSConfigType() {
        return wsConfigType;
    }

    public RESTfulServiceConfigurationVO getRESTfulConfiguration() {
        return restfulConfiguration;
    }

    @Override
    public int getHttpAuthenticationType() {
        return httpAuthenticationType;
    }

    @Override
    public void setHttpAuthenticationType(final int httpAuthenticationType) {
        this.httpAuthenticationType = httpAuthenticationType;
    }

    @Override
    public int getSoapAuthenticationType() {
        return soapAuthenticationType;
    }

    @Override
    public void setSoapAuthenticationType(final int soapAuthenticationType) {
        this.soapAuthenticationType = soapAuthenticationType;
    }

    /**
     * Kind of web service: SOAP and REST together, or only one of them (5.0 style).
     */
    public enum WSConfigTypeVO {
        /**
         * The default kind, assigned through the wsConfigType field initializer.
         */
        SOAP_REST_TYPE,
        SOAP_5_0,
        REST_5_0
    }

    /**
     * OpenAPI 2 settings of a REST web service.
     */
    public static class OpenAPI2ConfigurationVO implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The only member of the nested settings. The nested class is Serializable itself and
         * exposes the string read-only.
         */
        private String apiVersion;

        public String getApiVersion() {
            return apiVersion;
        }
    }
}
