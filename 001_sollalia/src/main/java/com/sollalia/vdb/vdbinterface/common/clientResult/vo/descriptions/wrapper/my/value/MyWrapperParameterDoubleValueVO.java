/*
 * Wraps a named Double parameter value in the shared AbstractMyWrapperParameterValueVO base. Two
 * visitor kinds, plain and interpolating, act on it through double dispatch: accept returns this
 * object to the visitor, and the overload is picked by this class's type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterDoubleValueVO extends AbstractMyWrapperParameterValueVO<Double> {

    /**
     * This is the fixed serialization id, and changing it stops previously serialized instances
     * from deserializing.
     */
    protected static final long serialVersionUID = -5559628192009773748L;

    /**
     * Constructor
     */
    public MyWrapperParameterDoubleValueVO(String name, Double value) {
        // The two-argument form always sets userDefined to false.
        this(name, value, false);
    }

    /**
     * Constructor
     */
    public MyWrapperParameterDoubleValueVO(String name, Double value, boolean userDefined ) {
        super(name, value, userDefined);
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) 
            throws MyWrapperVOInterpolatorException {
        // Whatever MyWrapperVOInterpolatorException visite throws reaches the caller unchanged.
        interpolatorVisitor.visite(this);
    }

}
