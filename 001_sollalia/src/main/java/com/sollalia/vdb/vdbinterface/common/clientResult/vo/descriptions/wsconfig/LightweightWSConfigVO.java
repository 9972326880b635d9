/*
 * Holds a lightweight description of a web service configuration: its configuration type, an
 * element description, and integer codes for its HTTP and SOAP authentication types. The
 * authentication getters and setters implement WSConfigObjectWithAuthentication, and toString also
 * reads getName from VDBObject.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class LightweightWSConfigVO extends VDBObject implements WSConfigObjectWithAuthentication {

    protected static final long serialVersionUID = -8863950418209595517L;

    /**
     * A value of -1 means no authentication type has been assigned; the setters store any int
     * without checking it.
     */
    private int httpAuthenticationType = -1;
    private int soapAuthenticationType = -1;

    /**
     * Stays SOAP_REST_TYPE until setWsConfigType is called, and that setter also accepts null.
     */
    private WSConfigVO.WSConfigTypeVO wsConfigType = WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE; 

    private String elementDescription;

    public WSConfigVO.WSConfigTypeVO getWsConfigType() {
        return wsConfigType;
    }

    public void setWsConfigType(WSConfigVO.WSConfigTypeVO wsConfigType) {
        this.wsConfigType = wsConfigType;
    }

    public String getElementDescription() {
        return elementDescription;
    }

    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }

    @Override
    public int getHttpAuthenticationType() {
        return httpAuthenticationType;
    }

    @Override
    public void setHttpAuthenticationType(int authType) {
        this.httpAuthenticationType = authType;

    }

    @Override
    public int getSoapAuthenticationType() {
        return soapAuthenticationType;
    }

    @Override
    public void setSoapAuthenticationType(int authType) {
        this.soapAuthenticationType = authType;        
    }

    /**
     * wsConfigType is left out of this text.
     */
    @Override
    public String toString() {
        return "LightweightWSConfigVO [httpAuthenticationType=" + httpAuthenticationType + ", soapAuthenticationType=" + soapAuthenticationType + ", getElementDescription()=" + getElementDescription()
                + ", getName()=" + getName() + "]";
    }

}
