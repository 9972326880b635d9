package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * 
 * 
 * <p>
 * The Class IntegerSourceConfigurationBeanProperty.
 * </p>
 * 
 */
public final class IntegerSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {

    /** The value. */
    private Integer value = Integer.valueOf(0);

    /*
     * (non-Javadoc)
     * 
     * @see com.sollalia.vdb.catalog.sc.vo.SourceConfigurationBeanProperty#update(
     * com.sollalia.vdb.catalog.sc.vo.UpdateableSourceConfigurationBeanProperty)
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty other) {
	// Merges only from an instance of exactly this class, and null fields in the source are
	// skipped.
	if (other != null && this.getClass().equals(other.getClass())) {
	    final IntegerSourceConfigurationBeanProperty o = (IntegerSourceConfigurationBeanProperty) other;
	    if (o.getDsEnabled() != null) {
		setDsEnabled(o.getDsEnabled());
	    }
	    if (o.getWrEnabled() != null) {
		setWrEnabled(o.getWrEnabled());
	    }
	    if (o.value != null) {
		setValue(o.value);
	    }
	}
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public Integer getValue() {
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
    public void setValue(final Integer value) {
    // value starts at 0 and null is ignored here, so getValue never returns null.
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
