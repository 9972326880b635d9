/*
 * Wraps a named Float parameter value in the shared AbstractMyWrapperParameterValueVO base. Plain
 * and interpolation visitors reach it by double dispatch, because accept passes this object to the
 * visite overload that matches this class's type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterFloatValueVO extends AbstractMyWrapperParameterValueVO<Float> {

    /**
     * The serialization id is fixed, and altering it breaks deserializing earlier serialized
     * instances.
     */
    protected static final long serialVersionUID = -9125070997032930387L;

    /**
     * Constructor
     */
    public MyWrapperParameterFloatValueVO(String name, Float value) {
        // The two-argument form always treats the value as not user-defined.
        this(name, value, false);
    }

    /**
     * Constructor
     */
    public MyWrapperParameterFloatValueVO(String name, Float value, boolean userDefined ) {
        super(name, value, userDefined);
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) throws MyWrapperVOInterpolatorException {
        // This only delegates, so visite's MyWrapperVOInterpolatorException propagates as is.
        interpolatorVisitor.visite(this);
    }

}
