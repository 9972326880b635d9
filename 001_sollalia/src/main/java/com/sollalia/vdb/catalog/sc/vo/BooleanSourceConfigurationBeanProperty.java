package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * <p>
 * The Class BooleanSourceConfigurationBeanProperty.
 * </p>
 */
public final class BooleanSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {

    /** The value. */
    private Boolean value = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.sollalia.vdb.catalog.sc.vo.SourceConfigurationBeanProperty#update(
     * com.sollalia.vdb.catalog.sc.vo.UpdateableSourceConfigurationBeanProperty)
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty other) {
	// Only an instance of exactly this class is merged; anything else leaves this object
	// untouched. Null fields in the source mean "not set" and never overwrite.
	if (other != null && this.getClass().equals(other.getClass())) {
	    final BooleanSourceConfigurationBeanProperty o = (BooleanSourceConfigurationBeanProperty) other;
	    if (o.getDsEnabled() != null) {
		setDsEnabled(o.getDsEnabled());
	    }
	    if (o.getWrEnabled() != null) {
		setWrEnabled(o.getWrEnabled());
	    }
	    // value starts null, so null means unset rather than false.
	    if (o.value != null) {
		this.value = o.value;
	    }
	}
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public Boolean getValue() {
	return this.value;
    }

    /**
     * Sets the value.
     * 
     * @param value
     *            the value to set
     */
    @XmlElement(name = "value")
    public void setValue(final Boolean value) {
	this.value = value;
    }

    /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
    @Override
    public String toString() {
        return super.toString() + ", value = " + this.value;
    }

}
