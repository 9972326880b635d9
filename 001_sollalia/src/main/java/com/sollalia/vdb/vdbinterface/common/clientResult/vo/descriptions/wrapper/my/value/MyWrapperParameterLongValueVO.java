/*
 * Wraps a named Long parameter value in the shared AbstractMyWrapperParameterValueVO base. Plain
 * and interpolation visitors reach it by double dispatch, with accept passing this object to the
 * visite overload that matches this class's type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterLongValueVO extends AbstractMyWrapperParameterValueVO<Long> {

    /**
     * The serialization id is fixed, and changing it breaks deserializing instances written
     * before.
     */
    protected static final long serialVersionUID = 2295296429466945366L;

    /**
     * Constructor
     */
    public MyWrapperParameterLongValueVO(String name, Long value) {
        // The two-argument form always sets userDefined to false.
        this(name, value, false);
    }

    /**
     * Constructor
     */
    public MyWrapperParameterLongValueVO(String name, Long value, boolean userDefined ) {
        super(name, value, userDefined);
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) throws MyWrapperVOInterpolatorException {
        // This only delegates, so visite's MyWrapperVOInterpolatorException propagates unchanged.
        interpolatorVisitor.visite(this);
    }

}
