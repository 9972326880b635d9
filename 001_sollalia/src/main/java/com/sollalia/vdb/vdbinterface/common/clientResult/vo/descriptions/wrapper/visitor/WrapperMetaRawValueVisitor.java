/*
 * Declares one overloaded visite method per raw value kind, so a visitor handles arrays, registers
 * and simple fields in separate methods.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Visitor of a wrapper output schema (arrays, registers and simple fields).
 */
public interface WrapperMetaRawValueVisitor {

    /**
     * Overloads are chosen at compile time from the argument's static type, so the caller must
     * pass the concrete kind to reach the matching method.
     */
    void visite(WrapperMetaArrayRawVO array);

    void visite(WrapperMetaRegisterRawVO register);

    void visite(WrapperMetaSimpleRawVO simple);
}
