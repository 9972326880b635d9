package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * 
 * <p>
 * The Class SourceConfigurationBeanProperty.
 * </p>
 * 
 */
public abstract class SourceConfigurationBeanProperty implements UpdateableSourceConfigurationBeanProperty {

    /**
     * Returns the wrapper related properties.
     */
    public static final int WRAPPER_PROPERTY_TYPE = 0;
    
    /**
     * Returns the datasource related properties.
     */
    public static final int DATASOURCE_PROPERTY_TYPE = 1;
    
    /** Whether the property is enable on data source domain. */
    private Boolean dsEnabled;
    
    /** Whether the property is enable on wrapper domain. */
    private Boolean wrEnabled;
    
    /**
     * Gets the enable of the specified property type.
     * 
     * @param type
     *            the property type
     * 
     * @return the enable
     */
    public Boolean getEnabled(final int type) {
      // Maps WRAPPER_PROPERTY_TYPE (0) to wrEnabled and DATASOURCE_PROPERTY_TYPE (1) to dsEnabled.
      // Any other type gives null, the same as an unset flag, so null does not tell the two apart.
      switch (type) {
      case WRAPPER_PROPERTY_TYPE:
        return this.wrEnabled;
      case DATASOURCE_PROPERTY_TYPE:
        return this.dsEnabled;
      default:
        return null;
      }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sollalia.vdb.catalog.sc.vo.UpdateableSourceConfigurationBeanProperty
     * #update(com.sollalia.vdb.catalog.sc.vo.UpdateableSourceConfigurationBeanProperty)
     */
    @Override
    public abstract void update(UpdateableSourceConfigurationBeanProperty other);

    /**
     * Gets the whether the property is enable or disable on data source
     * domain.
     * 
     * @return the whether the property is enable or disable on data source
     *         domain
     */
    public Boolean getDsEnabled() {
	// Null means not set. Subclass update methods copy only non-null flags, so merging never
	// clears a flag.
	return this.dsEnabled;
    }

    /**
     * Sets the whether the property is enable or disable on data source
     * domain.
     * 
     * @param dsEnabled
     *            the new whether the property is enable or disable on data
     *            source domain
     */
    @XmlElement(name = "dsEnabled")
    public void setDsEnabled(final Boolean dsEnabled) {
        // Null is stored and clears the flag; only a direct call can do this, since update never
        // passes null.
        this.dsEnabled = dsEnabled;
    }

    /**
     * Gets the whether the property is enable or disable on wrapper domain.
     * 
     * @return the whether the property is enable or disable on wrapper domain
     */
    public Boolean getWrEnabled() {
	return this.wrEnabled;
    }

    /**
     * Sets the whether the property is enable or disable on wrapper domain.
     * 
     * @param wrEnabled
     *            the new whether the property is enable or disable on wrapper
     *            domain
     */
    @XmlElement(name = "wrEnabled")
    public void setWrEnabled(final Boolean wrEnabled) {
        this.wrEnabled = wrEnabled;
    }

    @Override
    public String toString() {
        // Subclasses prefix their output with this, e.g. "dsEnabled = true, wrEnabled = null,
        // value = 3".
        return "dsEnabled = " + this.dsEnabled + ", wrEnabled = " + this.wrEnabled;
    }
  
}
