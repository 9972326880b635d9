/*
 * Holds a named Float parameter value and sends both visitor kinds to the visite overload for
 * floats, keeping float parameters apart from double and decimal ones.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterFloatValueVO extends AbstractMyWrapperParameterValueVO<Float> {
	
	protected static final long serialVersionUID = -9125070997032930387L;
	
	public MyWrapperParameterFloatValueVO(final String name, final Float value) {
		super(name, value);
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOVisitor visitor) {
		// Calling visite with this from the subclass makes the compiler bind the Float overload;
		// moving this call up into a shared class would change that choice.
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
