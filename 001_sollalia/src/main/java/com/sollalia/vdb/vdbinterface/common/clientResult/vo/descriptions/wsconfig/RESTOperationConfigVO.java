package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Objects;

/**
 * Configuration of one REST operation: its name and an optional custom URL pattern.
 * RESTXMLOperationConfigVO adds XML settings.
 */
public class RESTOperationConfigVO extends VDBObject implements ICloneable<RESTOperationConfigVO> {

    private static final long serialVersionUID = -1697790986429207321L;
    private String operationName = null;
    private String customURLPattern = null;

    public RESTOperationConfigVO() {
        super();
    }

    public String getCustomURLPattern() {
        return this.customURLPattern;
    }

    public void setCustomURLPattern(final String customURLPattern) {
        this.customURLPattern = customURLPattern;
    }

    public String getOperationName() {
        return this.operationName;
    }

    public void setOperationName(final String operationName) {
        this.operationName = operationName;
    }

    /**
     * Gets the custom namespace.
     * 
     * @return the custom namespace. <code>null</code> if no namespace.
     */
    public String getCustomNamespace() {
        // The base class has no namespace or pretty output. RESTXMLOperationConfigVO overrides
        // both getters, so callers can query either class the same way.
        return null;
    }

    /**
     * Gets the pretty output.
     * 
     * @return <code>true</code> if pretty output is enabled, <code>false</code> otherwise.
     */
    public boolean isPrettyOutput() {
        return false;
    }

    /**
     * Checks whether the instance is empty or not.
     */
    public boolean isEmpty() {

        // Only the URL pattern decides emptiness. The operation name is never considered.
        return this.customURLPattern == null;

    }

    /**
     * Checks whether {@code operationConfigurationInfo} is empty or not.
     *
     * @param operationConfigurationInfo operations configuration information
     * @return <code>true</code> if {@code operationConfigurationInfo} is empty, <code>false</code> otherwise
     */
    public static boolean isEmpty(final RESTOperationConfigVO operationConfigurationInfo) {
        // The argument must be non-null. Because this reads the getter rather than calling
        // isEmpty(), a subclass instance is checked only on its URL pattern.
        return operationConfigurationInfo.getCustomURLPattern() == null;
    }

    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder("XML Configuration for operation ");

        sb.append(this.operationName);

        if (this.customURLPattern != null) {
            sb.append(" CUSTOMURL: ").append(this.customURLPattern);
        }

        return sb.toString();
    }

    /**
     * @inheritDoc
     */
    @Override
    public RESTOperationConfigVO copy() {

        final RESTOperationConfigVO copy = new RESTOperationConfigVO();

        // Both fields are immutable Strings, so the copy is fully independent of this instance.
        copy.setOperationName(this.operationName);
        copy.setCustomURLPattern(this.customURLPattern);

        return copy;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        // The same two fields are hashed that equals compares.
        result = prime * result + (this.operationName == null ? 0 : this.operationName.hashCode());
        result = prime * result + (this.customURLPattern == null ? 0 : this.customURLPattern.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final RESTOperationConfigVO other = (RESTOperationConfigVO) obj;

        // Either instance's operationName may be null; two null names are equal, as in hashCode.
        if (!Objects.equals(other.getOperationName(), this.operationName)) {
            return false;
        }

        if (other.getCustomURLPattern() == null) {
            if (this.customURLPattern != null) {
                return false;
            }
        } else if (!other.getCustomURLPattern().equals(this.customURLPattern)) {
            return false;
        }

        return true;
    }

}
