package com.sollalia.vdb.catalog.sc.vo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * 
 * 
 * <p>
 * The Class ListSourceConfigurationBeanProperty.
 * </p>
 * 
 */
public class ListSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {

    /** The values. */
    @XmlElement(name = "value")
    private List<String> values = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.sollalia.vdb.catalog.sc.vo.SourceConfigurationBeanProperty#update(
     * com.sollalia.vdb.catalog.sc.vo.UpdateableSourceConfigurationBeanProperty)
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty other) {
	// This class is not final, yet merging requires exactly the same runtime class, so a subclass
	// instance and a base instance never merge.
	if (other != null && this.getClass().equals(other.getClass())) {
	    final ListSourceConfigurationBeanProperty o = (ListSourceConfigurationBeanProperty) other;
	    if (o.getDsEnabled() != null) {
		setDsEnabled(o.getDsEnabled());
	    }
	    if (o.getWrEnabled() != null) {
		setWrEnabled(o.getWrEnabled());
	    }
            if (o.values != null) {
        	// The other object's list is copied, not shared, so later addValue calls on either
        	// object stay separate.
        	this.values = new ArrayList<String>(o.values);
            }
	}
    }

    /**
     * The method will never return null.
     */
    public List<String> getValues() {
	// Lazily creates an empty ArrayList, so the result is never null, even after setValue(null).
	initValues();
	return this.values;
    }
    
    /**
     * Add the <value></value> only if the text is not null or blank.
     * 
     * @param text
     *            the value to add, trimmed
     */
    public void addValue(final String text) {
	initValues();
	// Null or blank text is skipped, but initValues runs first so the list exists anyway. Values
	// are stored trimmed: "  a " becomes "a".
	if (text != null && !text.trim().isEmpty()) {
	    this.values.add(text.trim());
	}
    }
    
    /*
     * Instantiate values 
     */
    private void initValues() {
	if (this.values == null) {
	    this.values = new ArrayList<String>();
	}
    }

    /**
     * Sets the value.
     * 
     * @param value
     *            the value to set
     */
    public void setValue(final LinkedList<String> value) {
	// Null is accepted and resets the list; the next getValues or addValue replaces it with an
	// empty ArrayList.
	this.values = value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	return super.toString() + ", values = " + this.values;
    }
}
