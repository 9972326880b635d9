/*
 * Wraps a named BigDecimal parameter value in the shared AbstractMyWrapperParameterValueVO base.
 * Plain and interpolation visitors reach it through double dispatch: each accept passes this
 * object to the visitor's visite overload, which is chosen by this class's type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

import java.math.BigDecimal;

public class MyWrapperParameterDecimalValueVO extends AbstractMyWrapperParameterValueVO<BigDecimal> {

    /**
     * The serialization id is fixed, so changing it breaks deserializing instances written
     * earlier.
     */
    protected static final long serialVersionUID = -3470367701395558479L;

    /**
     * Constructor
     */
    public MyWrapperParameterDecimalValueVO(String name, BigDecimal value) {
        // The two-argument form always marks the value as not user-defined.
        this(name, value, false);
    }

    /**
     * Constructor
     */
    public MyWrapperParameterDecimalValueVO(String name, BigDecimal value, boolean userDefined ) {
        super(name, value, userDefined);
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) throws MyWrapperVOInterpolatorException {
        // This only delegates, so a MyWrapperVOInterpolatorException from visite propagates to the
        // caller.
        interpolatorVisitor.visite(this);
    }

}
