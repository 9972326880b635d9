package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Objects;

/**
 * Class used to store the additional information defined for the operations in the view. This basic VO class is used
 * for 'overridable' options for all the different output formats available in the REST service. It provides the basic
 * configuration of the custom URL pattern for a given operation.
 * 
 */
public class RESTOperationConfigVO extends VDBObject {

    private static final long serialVersionUID = -1697790986429207321L;

    /**
     * Stores the operation name for this OperationConfigVO
     */
    private String operationName = null;

    /**
     * Stores a custom URL pattern for results
     */
    private String customUrlPattern = null;

    /**
     * Returns the custom URL pattern for this operation configuration
     * 
     * @return
     */
    public String getCustomURLPattern() {
        return this.customUrlPattern;
    }

    /**
     * Sets the custom URL pattern for this operation configuration
     * 
     * @param customUrlPattern
     */
    public void setCustomURLPattern(String customUrlPattern) {
        this.customUrlPattern = customUrlPattern;
    }

    /**
     * Returns the operationName for this configuration.
     * 
     * @return
     */
    public String getOperationName() {
        return operationName;
    }

    /**
     * Sets the operation name for this configuration
     * 
     * @param operationName
     */
    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    /**
     * Returns the custom namespace for this configuration. For this VO it will always return null.
     * 
     * @return
     */
    public String getCustomNamespace() {
        return null;
    }

    /**
     * Returns if it is needed to prettyprint the output.
     * 
     * NOTE: This method always returns false in this VO; subclasses override it.
     */
    public boolean isPrettyOutput() {
        return false;
    }

    /**
     * Only the URL pattern counts as content. A config that has an operation name but no pattern
     * is still empty. Subclasses widen this check.
     */
    public boolean isEmpty() {
        return this.customUrlPattern == null;
    }

    /**
     * Static method to know if a RESTOperationConfigVO has no information available.
     * 
     * @param configVO
     * @return
     */
    public static boolean isEmpty(RESTOperationConfigVO configVO) {
        // Reads the pattern through the getter rather than calling isEmpty(). For a subclass
        // instance, this method checks only the URL pattern.
        return configVO.getCustomURLPattern() == null;
    }

    /**
     * The operation name is appended even when unset and then prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("XML Configuration for operation ");
        stringBuilder.append(this.operationName);
        if (customUrlPattern != null) {
            stringBuilder.append(" CUSTOMURL: ").append(customUrlPattern);
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a fresh base instance instead of calling super.clone(), so the result is always a
     * RESTOperationConfigVO. Subclasses override clone to keep their own fields.
     */
    @Override
    public Object clone() {
        final RESTOperationConfigVO clone = new RESTOperationConfigVO();

        clone.setOperationName(this.operationName);
        clone.setCustomURLPattern(this.customUrlPattern);

        return clone;
    }

    /**
     * Hashes the same two fields that equals compares, operation name first.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.operationName == null) ? 0 : this.operationName.hashCode());
        result = prime * result + ((this.customUrlPattern == null) ? 0 : this.customUrlPattern.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact-class test keeps a RESTXMLOperationConfigVO from equalling a base instance
        // that holds the same name and pattern.
        if (getClass() != obj.getClass()) {
            return false;
        }

        RESTOperationConfigVO other = (RESTOperationConfigVO) obj;
        if (!Objects.equals(other.getOperationName(), this.operationName)) {
            return false;
        }

        if (other.getCustomURLPattern() == null) {
            if (this.customUrlPattern != null) {
                return false;
            }
        } else if (!other.getCustomURLPattern().equals(this.customUrlPattern)) {
            return false;
        }

        return true;
    }
}
