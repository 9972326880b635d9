/*
 * Describes an object storage route that carries Azure authentication. It extends
 * ObjectStorageRouteVO, fixes the route type to "ABFS" when constructed, and adds a readable
 * summary and a typed copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.AzureAuthenticationVO;

public class AbfsRouteVO extends ObjectStorageRouteVO {

    private static final long serialVersionUID = 8351367663661505937L;

    private AzureAuthenticationVO azureAuthentication;

    public AbfsRouteVO() {
        // Every instance is tagged "ABFS" at construction, before any URI or pattern is set.
        super.setType("ABFS");
    }

    public AzureAuthenticationVO getAzureAuthentication() {
        return azureAuthentication;
    }

    public void setAzureAuthentication(final AzureAuthenticationVO azureAuthentication) {
        this.azureAuthentication = azureAuthentication;
    }


    @Override
    public String toString() {
        return "ABFS route - URI: '" + this.getUri() + "' , Route pattern: '" + this.getRoutePattern() + "' , Authentication: " + azureAuthentication + " , Custom properties: " + getCustomProperties() ;
    }

    /**
     * Narrows the return type; ObjectStorageRouteVO.clone gives the copy its own custom properties
     * map.
     */
    public AbfsRouteVO clone() throws CloneNotSupportedException {
        return (AbfsRouteVO)super.clone();
    }
}
