package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

/**
 * Class used to store the additional information defined for the operations in the view. This specific VO class is
 * derived from <code>RESTOperationConfigVO</code> and is used only for XML output options.
 * 
 */
public class RESTXMLOperationConfigVO extends RESTOperationConfigVO {

    /**
     * Stores the custom namespace definition
     */
    private String customNamespace = null;

    /**
     * Defines if the output is presented pretty printed
     */
    private boolean prettyOutput = false;

    /**
     * Stores the XSLT configuration for this operation
     */
    private XSLTConfigurationVO restXsltConfiguration = null;

    /**
     * Returns the custom namespace for this configuration.
     * 
     * 
     * @return
     */
    @Override
    public String getCustomNamespace() {
        return customNamespace;
    }

    /**
     * Sets the custom namespace for this configuration.
     * 
     * 
     * @param customNamespace
     */
    public void setCustomNamespace(String customNamespace) {
        this.customNamespace = customNamespace;
    }

    /**
     * Returns if the output is to be formatted in a pretty printed format.
     * 
     * This method is overriden from RESTOperationConfigVO, where it always returns false.
     * 
     * @return
     */
    @Override
    public boolean isPrettyOutput() {
        return this.prettyOutput;
    }

    /**
     * Sets if the output for this operation configuration is to be pretty printed.
     * 
     * 
     * @param prettyOutput
     */
    public void setPrettyOutput(boolean prettyOutput) {
        this.prettyOutput = prettyOutput;
    }

    /**
     * Return the XSLTConfigurationVO for this particular operation configuration
     * 
     * @return
     */
    public XSLTConfigurationVO getRestXsltConfiguration() {
        return this.restXsltConfiguration;
    }

    /**
     * Sets the XSLTConfigurationVO for this particular operation configuration
     * 
     * @param restXsltConfiguration
     */
    public void setRestXsltConfiguration(XSLTConfigurationVO restXsltConfiguration) {
        this.restXsltConfiguration = restXsltConfiguration;
    }

    /**
     * Empty only when there is no URL pattern, no namespace and pretty printing is off. The XSLT
     * configuration is not considered.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && customNamespace == null && !isPrettyOutput();
    }

    /**
     * Overriden static method to know if a RESTXMLOperationConfigVO has no information available.
     * 
     * @param configVO
     * @return
     */
    public static boolean isEmpty(RESTXMLOperationConfigVO configVO) {
        // This static method hides the base one rather than overriding it. The declared type at
        // the call site decides which one runs, not the runtime class.
        return configVO.isEmpty() && configVO.getCustomNamespace() == null && !configVO.isPrettyOutput();
    }

    /**
     * Adds namespace and pretty-print markers to the base text. The pretty flag shows as a label
     * with no value after it.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(super.toString());

        if (this.customNamespace != null) {
            stringBuilder.append(" CUSTOMNAMESPACE: ").append(this.customNamespace);
        }
        if (this.prettyOutput) {
            stringBuilder.append(" PRETTY OUTPUT: ");
        }

        return stringBuilder.toString();
    }

    /**
     * Constructed directly, because the base clone always returns a plain RESTOperationConfigVO.
     */
    @Override
    public Object clone() {
        final RESTXMLOperationConfigVO clone = new RESTXMLOperationConfigVO();

        clone.setOperationName(super.getOperationName());
        clone.setCustomNamespace(this.customNamespace);
        clone.setCustomURLPattern(super.getCustomURLPattern());
        clone.setPrettyOutput(this.prettyOutput);
        clone.setRestXsltConfiguration(this.restXsltConfiguration);

        return clone;
    }

    /**
     * prettyOutput is left out of the hash. Instances that differ only in that flag share a hash,
     * which the hashCode contract allows.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.customNamespace == null) ? 0 : this.customNamespace.hashCode());
        result = prime * result + ((super.getOperationName() == null) ? 0 : super.getOperationName().hashCode());
        result = prime * result + ((super.getCustomURLPattern() == null) ? 0 : super.getCustomURLPattern().hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }

        RESTXMLOperationConfigVO other = (RESTXMLOperationConfigVO) obj;

        if (other.getOperationName() == null ? this.getOperationName() != null
                : !other.getOperationName().equals(this.getOperationName())) {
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
            if (this.getCustomURLPattern() != null) {
                return false;
            }
        } else if (!other.getCustomURLPattern().equals(this.getCustomURLPattern())) {
            return false;
        }

        if (other.isPrettyOutput() != this.prettyOutput) {
            return false;
        }

        return true;
    }
}
