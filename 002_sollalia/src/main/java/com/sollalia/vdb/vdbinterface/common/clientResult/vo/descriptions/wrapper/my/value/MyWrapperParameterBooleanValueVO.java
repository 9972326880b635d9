/*
 * Holds a named Boolean parameter value and lets both visitor kinds reach it through the visite
 * overload written for this type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterBooleanValueVO extends AbstractMyWrapperParameterValueVO<Boolean> {
	
	protected static final long serialVersionUID = 5550979027292959647L;

	public MyWrapperParameterBooleanValueVO(final String name, final Boolean value) {
		super(name, value);
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOVisitor visitor) {
		// The visite overload is chosen at compile time from the static type of this, so each
		// value class keeps its own accept to reach its type-specific overload.
		visitor.visite(this);	
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOInterpolationVisitor visitor)
			throws MyWrapperVOInterpolatorException {
		visitor.visite(this);	
	}

}
