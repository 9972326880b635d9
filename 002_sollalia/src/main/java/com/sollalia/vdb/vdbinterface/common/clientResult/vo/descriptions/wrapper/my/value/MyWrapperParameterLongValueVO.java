/*
 * Holds a named Long parameter value and sends both visitor kinds to the visite overload for
 * longs, so long parameters stay apart from integer ones.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterLongValueVO extends AbstractMyWrapperParameterValueVO<Long> {
	
	protected static final long serialVersionUID = 2295296429466945366L;

	public MyWrapperParameterLongValueVO(final String name, final Long value) {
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
		// The interpolation visit may fail with MyWrapperVOInterpolatorException, which this
		// method does not catch and passes on to its caller.
		visitor.visite(this);	
	}
      
}
