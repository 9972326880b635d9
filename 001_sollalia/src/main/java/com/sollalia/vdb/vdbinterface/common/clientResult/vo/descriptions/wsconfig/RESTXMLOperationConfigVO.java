/*
 * Extends the REST operation configuration with XML output settings: a custom namespace, a
 * pretty-print flag and an XSLT configuration. It overrides the base getters for namespace and
 * pretty output, which in the base always return null and false. It also extends isEmpty,
 * toString, copy, equals and hashCode to cover the new fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

public class RESTXMLOperationConfigVO extends RESTOperationConfigVO {

    private static final long serialVersionUID = -5274838573194674488L;
    private String customNamespace = null;
    private boolean prettyOutput = false;

    /**
     * Not used by isEmpty, equals, hashCode or toString.
     */
    private XSLTConfigurationVO restXsltConfiguration = null;

    public RESTXMLOperationConfigVO() {

        super();
    }

    @Override
    public String getCustomNamespace() {

        return this.customNamespace;
    }

    public void setCustomNamespace(final String customNamespace) {

        this.customNamespace = customNamespace;
    }

    @Override
    public boolean isPrettyOutput() {

        return this.prettyOutput;
    }

    public void setPrettyOutput(final boolean prettyOutput) {

        this.prettyOutput = prettyOutput;
    }

    public XSLTConfigurationVO getRestXsltConfiguration() {

        return this.restXsltConfiguration;
    }

    public void setRestXsltConfiguration(final XSLTConfigurationVO restXsltConfiguration) {

        this.restXsltConfiguration = restXsltConfiguration;
    }

    /**
     * Checks whether the instance is empty or not.
     */
    @Override
    public boolean isEmpty() {

        // An instance counts as empty when it has no URL pattern, no namespace and pretty output
        // off. The XSLT configuration is not considered.
        return super.isEmpty() && this.customNamespace == null && !isPrettyOutput();

    }

    /**
     * Checks whether {@code xmlConfigurationInfo} is empty or not.
     *
     * @param xmlConfigurationInfo operations configuration information
     * @return <code>true</code> if {@code xmlConfigurationInfo} is empty, <code>false</code> otherwise
     */
    public static boolean isEmpty(final RESTXMLOperationConfigVO xmlConfigurationInfo) {
        // Calls the instance isEmpty, which already applies the namespace and pretty checks, so
        // both forms give the same result. A null argument throws NullPointerException.
        return xmlConfigurationInfo.isEmpty() && xmlConfigurationInfo.getCustomNamespace() == null
                && !xmlConfigurationInfo.isPrettyOutput();
    }

    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder(super.toString());

        if (this.customNamespace != null) {
            sb.append(" CUSTOMNAMESPACE: ").append(this.customNamespace);
        }

        if (this.prettyOutput) {
            // Only the label is appended, with no value after it.
            sb.append(" PRETTY OUTPUT: ");
        }

        return sb.toString();
    }

    /**
     * @inheritDoc
     */
    @Override
    public RESTXMLOperationConfigVO copy() {

        final RESTXMLOperationConfigVO copy = new RESTXMLOperationConfigVO();

        // The copy takes the name, namespace, URL pattern, pretty flag and XSLT configuration.
        copy.setOperationName(super.getOperationName());
        copy.setCustomNamespace(this.customNamespace);
        copy.setCustomURLPattern(super.getCustomURLPattern());
        copy.setPrettyOutput(this.prettyOutput);
        // The XSLT configuration object is shared with the original, not duplicated.
        copy.setRestXsltConfiguration(this.restXsltConfiguration);

        return copy;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        // Covers namespace, operation name and URL pattern but not prettyOutput. Objects that
        // differ only in that flag are unequal yet hash alike, which the equals and hashCode
        // contract allows.
        result = prime * result + (this.customNamespace == null ? 0 : this.customNamespace.hashCode());
        result = prime * result + (super.getOperationName() == null ? 0 : super.getOperationName().hashCode());
        result = prime * result + (super.getCustomURLPattern() == null ? 0 : super.getCustomURLPattern().hashCode());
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

        // Requires an exact class match, so a base RESTOperationConfigVO with the same name and
        // pattern is not equal to this subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final RESTXMLOperationConfigVO other = (RESTXMLOperationConfigVO) obj;

        // Either instance's operationName may be null here.
        if (other.getOperationName() == null ? getOperationName() != null
                : !other.getOperationName().equals(getOperationName())) {
            return false;
        }

        if (other.getCustomNamespace() == null) {
            if (this.customNamespace != null) {
                return false;
            }
        } else if (!other.getCustomNamespace().equals(this.customNamespace)) {
            return false;
        }

        if (other.getCustomURLPattern() == null) {
            if (getCustomURLPattern() != null) {
                return false;
            }
        } else if (!other.getCustomURLPattern().equals(getCustomURLPattern())) {
            return false;
        }

        // The pretty flag is compared here even though hashCode ignores it. The XSLT configuration
        // is never compared.
        if (other.isPrettyOutput() != this.prettyOutput) {
            return false;
        }

        return true;
    }
}
