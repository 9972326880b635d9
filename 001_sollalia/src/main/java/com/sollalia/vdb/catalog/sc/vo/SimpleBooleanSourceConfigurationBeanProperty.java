package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * 
 * <p>
 * The Class SimpleBooleanSourceConfigurationBeanProperty.
 * </p>
 * 
 */
public final class SimpleBooleanSourceConfigurationBeanProperty {

    /** The value. */
    private Boolean value = null;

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
	// Null is stored as given. This class has no dsEnabled/wrEnabled flags and takes no part in
	// update merging.
	this.value = value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	return "value = " + this.value;
    }

}
