/*
 * Holds a named BigDecimal parameter value and sends both visitor kinds to the visite overload for
 * decimals, so a visitor can handle exact decimal values without casting.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

import java.math.BigDecimal;

public class MyWrapperParameterDecimalValueVO extends AbstractMyWrapperParameterValueVO<BigDecimal> {
	
	protected static final long serialVersionUID = -3470367701395558479L;
	
	public MyWrapperParameterDecimalValueVO(final String name, final BigDecimal value) {
		super(name, value);
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOVisitor visitor) {
		// Passing this from this class picks the BigDecimal overload; the choice depends on the
		// static type, not on the runtime value.
		visitor.visite(this);	
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOInterpolationVisitor visitor)
				throws MyWrapperVOInterpolatorException {
		// A MyWrapperVOInterpolatorException thrown by the interpolation visitor passes through to
		// the caller of accept.
		visitor.visite(this);	
	}

}
