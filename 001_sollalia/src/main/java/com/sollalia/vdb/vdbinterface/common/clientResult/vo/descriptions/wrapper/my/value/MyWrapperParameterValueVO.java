package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

import java.io.Serializable;

/**
 * Value of a parameter of a custom wrapper or data source.
 */
public interface MyWrapperParameterValueVO extends Serializable {

    void accept(MyWrapperParameterValueVOVisitor visitor);
}
