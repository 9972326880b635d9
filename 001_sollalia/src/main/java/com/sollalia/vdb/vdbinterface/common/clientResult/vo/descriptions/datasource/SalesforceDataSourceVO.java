/*
 * Holds a Salesforce connection. It reuses the API type enum from SalesforceWrapperVO and the
 * OAuth 2.0 settings type from HTTPRouteVO, plus a proxy description.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO;

/**
 * Salesforce data source.
 */
public class SalesforceDataSourceVO extends DataSourceVO {

    private static final long serialVersionUID = 1L;

    private String baseUrl;
    private String apiVersion;
    private SalesforceWrapperVO.APIType apiType;
    /**
     * These are boxed, so null means unset; getIncludeAll returns a Boolean, and assigning a null
     * one to a boolean throws NullPointerException.
     */
    private Integer chunkSize;
    private Boolean includeAll;
    private HTTPRouteVO.OAuth20AuthenticationVO oAuth20;
    private ProxyVO proxy;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public SalesforceWrapperVO.APIType getApiType() {
        return apiType;
    }

    public Integer getChunkSize() {
        return chunkSize;
    }

    public Boolean getIncludeAll() {
        return includeAll;
    }

    public HTTPRouteVO.OAuth20AuthenticationVO getOAuth20() {
        return oAuth20;
    }

    public ProxyVO getProxy() {
        return proxy;
    }
}
