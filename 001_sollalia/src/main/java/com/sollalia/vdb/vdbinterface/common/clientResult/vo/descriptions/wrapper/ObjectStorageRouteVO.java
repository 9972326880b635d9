/*
 * Abstract base for object storage routes such as AbfsRouteVO, holding a URI, a route pattern,
 * free-form custom properties and an authentication object. Its clone gives the copy an
 * independent properties map. Subclasses that delegate to it, as AbfsRouteVO does, can therefore
 * change the copy's properties without touching the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.ObjectStorageAuthenticationVO;

import java.util.HashMap;
import java.util.Map;

public abstract class ObjectStorageRouteVO extends RouteVO{
    /**
     * Modify version if fields have modified
     */
    private static final long serialVersionUID = 3383785949287315576L;
    private String uri;
    private String routePattern;
    /**
     * Starts empty, not null. The getter hands out this live map and the setter stores the given
     * map as is, so outside changes show through.
     */
    private Map<String, String> customProperties = new HashMap<>();
    private ObjectStorageAuthenticationVO objectStorageAuthenticationVO;
    
    public String getUri() {
        return uri;
    }
    public void setUri(final String uri) {
        this.uri = uri;
    }
    
    public String getRoutePattern() {
        return routePattern;
    }
    public void setRoutePattern(final String routePattern) {
        this.routePattern = routePattern;
    }
    
    public Map<String, String> getCustomProperties() {
        return customProperties;
    }
    
    public void setCustomProperties(final Map<String, String> customProperties) {
        this.customProperties = customProperties;
        
    }
    
    public ObjectStorageAuthenticationVO getObjectStorageAuthenticationVO() {
        return this.objectStorageAuthenticationVO;
    }

    public void setObjectStorageAuthenticationVO(ObjectStorageAuthenticationVO objectStorageAuthenticationVO) {
        this.objectStorageAuthenticationVO = objectStorageAuthenticationVO;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final ObjectStorageRouteVO clone = (ObjectStorageRouteVO)super.clone();
        // A null map stays null on the copy; otherwise a new HashMap with the same entries
        // replaces the reference. This method copies no other field.
        if (customProperties != null) {
            final Map<String, String> properties = new HashMap<>(customProperties);
            clone.setCustomProperties(properties);
        }
        return clone;
    }
}
