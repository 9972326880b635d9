package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A representation of a SearchMethod wrapper
 */
public class SearchMethodWrapperVO extends VDBObject implements ICloneable<SearchMethodWrapperVO> {

	
	protected static final long serialVersionUID = 3907208256349812278L;
	
	private String _wrapperType= null;
	private String _i18n = null;
	/**
	 * A wrapper counts as valid until setValid(false) is called.
	 */
	private boolean valid = true;
	
	/**
	 * Create a new SearchMethodWrapper
	 */
	public SearchMethodWrapperVO() {
		
	}


	/**
	 * Set the wrapper type
	 * @param wrapperType the wapper type
	 */
	public void setWrapperType(String wrapperType) {
		this._wrapperType = wrapperType;
	}
	
	/**
	 * Get the wrapper type
	 * @return String the wrapper type
	 */
	public String getWrapperType() {
		return this._wrapperType;
	}

	/**
	 * Set the wrapper's label in the current locale
	 * @param i18n the wrapper label in the current locale
	 */
	public void setI18n(String i18n) {
		this._i18n = i18n;
	}
	
	/**
	 * Get the wrapper's label in the current locale
	 * @return String the wrapper's label in the current locale
	 */
	public String getI18n() {
		return this._i18n;
	}
	
	/**
	 * Set whether the wrapper is valid or not
	 * @param valid whether the wrapper is valid
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	/**
	 * Get if the wrapper is valid
	 * @return whether the wrapper is valid
	 */
	public boolean isValid() {
		return this.valid;
	}
	
	public String toString() {
		// The i18n part is appended only when a label is set.
		return " name: '" + this.getName() +
			   "' wrapper type: '" + this._wrapperType + "'" +
			   (this._i18n != null ? " wrapper i18n: '"+ this._i18n +  "'" : "");
	}
	
	
	public SearchMethodWrapperVO copy() {
		
		SearchMethodWrapperVO copy = new SearchMethodWrapperVO();
		
		// The name and the wrapper type must be non-null here, because new String(null) throws
		// NullPointerException. The i18n label may be null since it is passed through unchanged.
		copy.setName(new String(this.getName()));
		copy.setWrapperType(new String(this.getWrapperType()));
		copy.setI18n(this.getI18n());
		copy.setValid(this.isValid());
		
		return copy;
	}
}
