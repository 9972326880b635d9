/*
 * Declares the same eight overloads as MyWrapperParameterValueVOInterpolationVisitor, one per
 * custom wrapper parameter value type, for traversals that cannot fail with a checked exception.
 * An implementation must handle or wrap any error itself.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterBooleanValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDoubleValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterFloatValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterLongValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;

/**
 * Visitor of the parameter values of a custom wrapper; each value calls the method for its type.
 */
public interface MyWrapperParameterValueVOVisitor {

    /**
     * Java picks an overload at compile time from the argument's static type, so code holding only
     * a general value reference cannot call these directly and has to go through the value's own
     * dispatch.
     */
    void visite(MyWrapperParameterStringValueVO parameter);

    void visite(MyWrapperParameterRouteValueVO parameter);

    void visite(MyWrapperParameterBooleanValueVO parameter);

    void visite(MyWrapperParameterIntegerValueVO parameter);

    void visite(MyWrapperParameterLongValueVO parameter);

    void visite(MyWrapperParameterFloatValueVO parameter);

    void visite(MyWrapperParameterDoubleValueVO parameter);

    void visite(MyWrapperParameterDecimalValueVO parameter);
}
