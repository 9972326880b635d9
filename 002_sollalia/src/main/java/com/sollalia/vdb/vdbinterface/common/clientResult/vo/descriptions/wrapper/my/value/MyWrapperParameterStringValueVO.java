package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

/**
 * String parameter value that also records whether the text is encrypted. The flag is fixed at
 * construction.
 */
public class MyWrapperParameterStringValueVO extends AbstractMyWrapperParameterValueVO<String> {
	
	protected static final long serialVersionUID = 1805433865258394243L;
	
	/** If true the value of the parameter is encrypted. */
	protected boolean encrypted;

	/**
	 * Class constructor.
	 * 
	 * @param name parameter name
	 * @param value parameter value
	 * @param encrypted true if the value is encrypted
	 */
	public MyWrapperParameterStringValueVO(final String name, final String value,
			final boolean encrypted) {
		super(name, value);
		this.encrypted = encrypted;
	}

	/**
	 * Returns if the wrapper parameter value is encrypted or not.
	 * 
	 * @return true if the value is encrypted
	 */
	public boolean isEncrypted() {
		return this.encrypted;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOVisitor visitor) {
		visitor.visite(this);
	}


	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOInterpolationVisitor visitor)
			throws MyWrapperVOInterpolatorException {
		visitor.visite(this);	
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Encrypted output is built from the value alone plus a marker, e.g. "abc" gives "abc
		// ENCRYPTED" and a null value gives "null ENCRYPTED". Otherwise the base toString is used.
		if (this.encrypted) {
			return super.getValue() + " ENCRYPTED";
		} else {
			return super.toString();
		}
	}

}
