package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Objects;

/**
 * Representation of view field properties
 */
public class TableFieldPropertyVO extends VDBObject implements ICloneable<TableFieldPropertyVO> {

	
	protected static final long serialVersionUID = 3690197633490564401L;
	
	public static final String PROPERTY_CONTENTTYPE = "contenttype";
	public static final String PROPERTY_SOURCETYPEID = "sourcetypeid";
	public static final String PROPERTY_SOURCETYPESIZE = "sourcetypesize";
	public static final String PROPERTY_SOURCETYPEDECIMALS = "sourcetypedecimals";
	public static final String PROPERTY_SOURCETYPERADIX = "sourcetyperadix";
	public static final String PROPERTY_SOURCEDESCRIPTION = "description";
	public static final String PROPERTY_AUTOINCREMENT = "autoincrement";
	public static final String PROPERTY_GENERATED= "generatedcolumn";
	/**
	 * PROPERTY_ISPARAMETER and PROPERTY_ISWRAPPERPARAMETER differ only in case. String.equals is
	 * case-sensitive, so they are distinct keys.
	 */
	public static final String PROPERTY_ISPARAMETER = "ISPARAMETER";
	public static final String PROPERTY_ISWRAPPERPARAMETER = "isparameter";
	public static final String PROPERTY_ISWRAPPERVARIABLE = "ISWRAPPERVARIABLE";
	public static final String PROPERTY_EXTERN = "extern";
	public static final String PROPERTY_NOTNULL = "notnull";
	/**
	 * The value of the field property
	 * Can be null
	 */
	private Object _value = null;
	
	/**
	 * Set the value of the field property
	 * @param value the new value
	 */
	public void setValue (Object value) {
		this._value = value;
	}	
	
	/**
	 * Get the value of the field property
	 * @return Object the value of the field property.
	 * null can be a value
	 */
	public Object getValue() {
		return this._value;
	}
	
	public String toString() {
		return _value == null ? getName() : getName() + ":" + _value.toString();
	}

	
	/**
	 * A constant hash keeps the equals/hashCode contract because equals compares only values.
	 * Every instance shares one hash bucket, so hash-based lookups scan all entries.
	 */
	public int hashCode() {
		return 1;
	}

	
	public boolean equals(Object o) {
		if (o == null || !(o instanceof TableFieldPropertyVO))
			return false;
		TableFieldPropertyVO prop = (TableFieldPropertyVO) o;
		// Properties are equal when both names and values are equal; two null values are equal.
		if (!Objects.equals(getName(), prop.getName()))
			return false;
		if (_value != null) return _value.equals(prop.getValue());
		return prop.getValue() == null;
	}
	
	/**
	 * This method returns <b>true</b> if this property should be copied to a View's 
	 * property.
	 * 
	 * @param propName the property name
	 * @return false for the source type name and source type id properties, true otherwise
	 */
	public static boolean isViewProperty(String propName){
		
		// "sourcetypename" has no constant in this class and is compared as a literal.
		if ("sourcetypename".equals(propName) ||
			TableFieldPropertyVO.PROPERTY_SOURCETYPEID.equals(propName)) {
			return false;
		}
		
		
		
		return true;
	}
	
	public TableFieldPropertyVO copy() {
		
		Object copy_value = null;
		
		// ICloneable values are deep copied. Any other value, including null, is shared with the
		// copy.
		if (this._value instanceof ICloneable) {
			copy_value= ((ICloneable)this._value).copy(); 
		} else {
			copy_value= this._value;
		}
		
		TableFieldPropertyVO copy = new TableFieldPropertyVO();
		copy.setName(this.getName());
		copy.setValue(copy_value);
		
		
		return copy;
	}
	
}
