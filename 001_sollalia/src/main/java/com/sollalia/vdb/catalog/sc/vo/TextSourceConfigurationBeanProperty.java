package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * 
 * 
 * <p>
 * The Class TextSourceConfigurationBeanProperty.
 * </p>
 * 
 */
public final class TextSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {

    /** The value. */
    private String value = "";
    
    /*
     * (non-Javadoc)
     * @see com.sollalia.vdb.catalog.sc.vo.SourceConfigurationBeanProperty#update(com.sollalia.vdb.catalog.sc.vo.UpdateableSourceConfigurationBeanProperty)
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty other) {
      // Merges only from an instance of exactly this class. Null fields in the source are skipped,
      // so a merge can add settings but never clear them.
      if (other != null && this.getClass().equals(other.getClass())) {
        final TextSourceConfigurationBeanProperty o = (TextSourceConfigurationBeanProperty) other;
        if (o.getDsEnabled() != null) {
            setDsEnabled(o.getDsEnabled());
        }
        if (o.getWrEnabled() != null) {
            setWrEnabled(o.getWrEnabled());
        }
        if (o.value != null && !o.value.isEmpty()) {
            setValue(o.value);
        }
      }
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Sets the value.<br/>
     * Notice that, if value is null, it will not set it.
     * 
     * @param value
     *            the value to set
     */
    @XmlElement(name = "value")
    public void setValue(final String value) {
        // value starts as "" and null is ignored, so getValue never returns null. An empty string
        // looks the same as never set.
        if (value != null) {
            this.value = value;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
     @Override
     public String toString() {
         return super.toString() + ", value = " + this.value;
     }

}
