package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.HashMap;
import java.util.Map;

public class S3RouteVO extends RouteVO {

    
    protected static final long serialVersionUID = 5866061290217396538L;
    private String uri;
    private String routePattern;
    /**
     * Starts empty, so getCustomProperties returns a map unless setCustomProperties(null) has been
     * called.
     */
    private Map<String, String> customProperties = new HashMap<String, String>();
    private String awsAccessKey;
    private String awsSecretKey;
    private boolean awsSecretKeyEncrypted;
    private String awsIamRoleArn;
    private boolean useAwsInstanceCredentials;
    
    /**
     * @return the uri
     */
    public String getUri() {
        return this.uri;
    }
    /**
     * @param uri the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }
    /**
     * @return the routePattern
     */
    public String getRoutePattern() {
        return this.routePattern;
    }
    /**
     * @param routePattern the routePattern to set
     */
    public void setRoutePattern(String routePattern) {
        this.routePattern = routePattern;
    }
    /**
     * @return the customProperties
     */
    public Map<String, String> getCustomProperties() {
        return this.customProperties;
    }
    /**
     * @param customProperties the customProperties to set
     */
    public void setCustomProperties(Map<String, String> customProperties) {
        // Stores the given map itself, not a copy, so later changes by the caller show up here.
        this.customProperties = customProperties;
    }
    /**
     * @return the awsAccessKey
     */
    public String getAwsAccessKey() {
        return this.awsAccessKey;
    }
    /**
     * @param awsAccessKey the awsAccessKey to set
     */
    public void setAwsAccessKey(String awsAccessKey) {
        this.awsAccessKey = awsAccessKey;
    }
    /**
     * @return the awsSecretKey
     */
    public String getAwsSecretKey() {
        return this.awsSecretKey;
    }
    /**
     * @param awsSecretKey the awsSecretKey to set
     */
    public void setAwsSecretKey(String awsSecretKey) {
        this.awsSecretKey = awsSecretKey;
    }
    /**
     * @return the awsSecretKeyEncrypted
     */
    public boolean isAwsSecretKeyEncrypted() {
        return this.awsSecretKeyEncrypted;
    }
    /**
     * @param awsSecretKeyEncrypted the awsSecretKeyEncrypted to set
     */
    public void setAwsSecretKeyEncrypted(boolean awsSecretKeyEncrypted) {
        this.awsSecretKeyEncrypted = awsSecretKeyEncrypted;
    }
    /**
     * @return the awsIamRoleArn
     */
    public String getAwsIamRoleArn() {
        return this.awsIamRoleArn;
    }
    /**
     * @param awsIamRoleArn the awsIamRoleArn to set
     */
    public void setAwsIamRoleArn(String awsIamRoleArn) {
        this.awsIamRoleArn = awsIamRoleArn;
    }
    /**
     * @return the useAwsInstanceCredentials
     */
    public boolean isUseAwsInstanceCredentials() {
        return this.useAwsInstanceCredentials;
    }
    /**
     * @param useAwsInstanceCredentials the useAwsInstanceCredentials to set
     */
    public void setUseAwsInstanceCredentials(boolean useAwsInstanceCredentials) {
        this.useAwsInstanceCredentials = useAwsInstanceCredentials;
    }
    
    @Override
    public String toString(){
        // Prints only the URI, route pattern and custom properties. The AWS key, role and instance
        // credential fields are not part of the text.
        return "S3 route" + 
        " - " +
        "URI: '" + this.getUri() + "'" +
        " , " +
        "Route pattern: '" + this.getRoutePattern() + "'" +
        " , " +
        "Custom properties: "+ this.getCustomProperties();
    }
    
    @Override
    public S3RouteVO clone() throws CloneNotSupportedException {
        // super.clone already copies the filter list. The map is copied here so the clone and the
        // original can change their properties independently, and String values make a shallow
        // copy enough. customProperties must be non-null, since HashMap's copy constructor throws
        // on null.
        final S3RouteVO clone = (S3RouteVO)super.clone();
        clone.setCustomProperties(new HashMap<String, String>(this.customProperties));
        return clone;
    }
}
