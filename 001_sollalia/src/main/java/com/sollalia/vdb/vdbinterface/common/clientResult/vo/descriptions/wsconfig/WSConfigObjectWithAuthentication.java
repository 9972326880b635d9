package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

/**
 * Web service configuration with HTTP and SOAP authentication types (-1 when unset).
 */
public interface WSConfigObjectWithAuthentication {

    int getHttpAuthenticationType();

    void setHttpAuthenticationType(int httpAuthenticationType);

    int getSoapAuthenticationType();

    void setSoapAuthenticationType(int soapAuthenticationType);
}
