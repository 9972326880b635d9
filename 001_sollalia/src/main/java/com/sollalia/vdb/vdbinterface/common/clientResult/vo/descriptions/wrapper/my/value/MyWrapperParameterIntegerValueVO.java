/*
 * Wraps a named Integer parameter value in the shared AbstractMyWrapperParameterValueVO base. Both
 * visitor kinds act on it by double dispatch: each accept passes this object back, and the visite
 * overload is chosen by this class's type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterIntegerValueVO extends AbstractMyWrapperParameterValueVO<Integer> {

    /**
     * This is the fixed serialization id, so changing it makes earlier serialized instances fail
     * to deserialize.
     */
    protected static final long serialVersionUID = -6444810978087239269L;

    /**
     * Constructor
     */
    public MyWrapperParameterIntegerValueVO(String name, Integer value) {
        // The two-argument form always records the value as not user-defined.
        this(name, value, false);
    }

    /**
     * Constructor
     */
    public MyWrapperParameterIntegerValueVO(String name, Integer value, boolean userDefined ) {
        super(name, value, userDefined);
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) throws MyWrapperVOInterpolatorException {
        // Any MyWrapperVOInterpolatorException from visite reaches the caller unchanged.
        interpolatorVisitor.visite(this);
    }

}
