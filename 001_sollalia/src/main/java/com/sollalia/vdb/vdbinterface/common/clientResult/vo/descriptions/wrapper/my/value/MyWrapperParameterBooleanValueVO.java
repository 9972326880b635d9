/*
 * Wraps a named Boolean parameter value in the shared AbstractMyWrapperParameterValueVO base so
 * visitors can reach it. Each accept method hands this object back to the visitor, and the visite
 * overload it calls is fixed at compile time by this class's type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterBooleanValueVO extends AbstractMyWrapperParameterValueVO<Boolean> {

    /**
     * This is the fixed serialization id, so changing it stops earlier serialized instances from
     * deserializing.
     */
    protected static final long serialVersionUID = 5550979027292959647L;

    /**
     * Constructor
     */
    public MyWrapperParameterBooleanValueVO(String name, Boolean value) {
        // The two-argument form always records the value as not user-defined.
        this(name, value, false);
    }

    /**
     * Constructor
     */
    public MyWrapperParameterBooleanValueVO(String name, Boolean value, boolean userDefined ) {
        super(name, value, userDefined);
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) throws MyWrapperVOInterpolatorException {
        // Any MyWrapperVOInterpolatorException from visite passes through unchanged.
        interpolatorVisitor.visite(this);
    }

}
