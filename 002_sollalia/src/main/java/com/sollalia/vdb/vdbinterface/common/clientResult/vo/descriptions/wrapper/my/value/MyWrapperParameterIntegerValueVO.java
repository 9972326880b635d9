/*
 * Holds a named Integer parameter value and sends both visitor kinds to the visite overload for
 * integers, so integer parameters stay apart from long ones.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterIntegerValueVO extends AbstractMyWrapperParameterValueVO<Integer> {
	
	protected static final long serialVersionUID = -6444810978087239269L;
	
	public MyWrapperParameterIntegerValueVO(final String name, final Integer value) {
		super(name, value);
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
		// Unlike the plain visitor, this one may throw MyWrapperVOInterpolatorException, and
		// accept passes it on to its caller.
		visitor.visite(this);	
	}

}
