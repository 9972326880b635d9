/*
 * Holds a named Double parameter value and sends both visitor kinds to the visite overload for
 * doubles, keeping double parameters apart from float, decimal and integral ones.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterDoubleValueVO extends AbstractMyWrapperParameterValueVO<Double> {
	
	/**
	 * Java serialization checks this number, so changing it makes instances serialized before the
	 * change fail to deserialize.
	 */
	protected static final long serialVersionUID = -5559628192009773748L;
	
	public MyWrapperParameterDoubleValueVO(final String name, final Double value) {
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
		visitor.visite(this);	
	}

}
