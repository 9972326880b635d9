/*
 * Declares one visite overload for each of the eight parameter value types of a custom wrapper:
 * string, route, boolean, integer, long, float, double and decimal. Every overload may stop with
 * the checked MyWrapperVOInterpolatorException when a value cannot be interpolated. That exception
 * is what sets this interface apart from MyWrapperParameterValueVOVisitor, whose overloads have
 * the same parameter types but throw nothing checked.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterBooleanValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDoubleValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterFloatValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterLongValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;

/**
 * Visitor that interpolates the parameter values of a custom wrapper; each value calls the method
 * for its type.
 */
public interface MyWrapperParameterValueVOInterpolationVisitor {

    /**
     * Java picks an overload from the static type of the argument, so a caller that holds a value
     * only through a general type reaches the right method through the value's own dispatch.
     * Adding a value type means adding an overload here and in the plain visitor.
     */
    void visite(MyWrapperParameterStringValueVO parameter) throws MyWrapperVOInterpolatorException;

    void visite(MyWrapperParameterRouteValueVO parameter) throws MyWrapperVOInterpolatorException;

    void visite(MyWrapperParameterBooleanValueVO parameter) throws MyWrapperVOInterpolatorException;

    void visite(MyWrapperParameterIntegerValueVO parameter) throws MyWrapperVOInterpolatorException;

    void visite(MyWrapperParameterLongValueVO parameter) throws MyWrapperVOInterpolatorException;

    void visite(MyWrapperParameterFloatValueVO parameter) throws MyWrapperVOInterpolatorException;

    void visite(MyWrapperParameterDoubleValueVO parameter) throws MyWrapperVOInterpolatorException;

    void visite(MyWrapperParameterDecimalValueVO parameter) throws MyWrapperVOInterpolatorException;
}
