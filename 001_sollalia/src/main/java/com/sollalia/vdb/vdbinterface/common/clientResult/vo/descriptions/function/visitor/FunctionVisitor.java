/*
 * Double-dispatch contract over function parameter trees, with one overload per node class. Java
 * picks the overload from the argument's static type, so a node's accept must pass this from its
 * own class for the matching overload to run. Adding a node kind means adding an overload here,
 * which every implementation must then provide. The interface drives no traversal of its own.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;

/**
 * Visitor of function parameters (functions, literals, fields and subfields); each parameter
 * calls the method for its own type.
 */
public interface FunctionVisitor {

    /**
     * Called for function nodes; visiting the function's parameters, and in what order, is left to
     * the implementation.
     */
    void visite(FunctionVO function);

    void visite(FunctionParameterValueVO parameterValue);

    void visite(BooleanVO value);

    void visite(SimpleLiteralVO literal);

    void visite(RegisterLiteralVO literal);

    void visite(ArrayLiteralVO literal);

    void visite(NumberVO number);

    void visite(FieldVO field);

    /**
     * Subfields get two overloads, one for an element index and one for a member name, matching
     * the two values SubFieldVO.getType returns (0 and 1).
     */
    void visite(SubFieldIndexVO subField);

    void visite(SubFieldNameVO subField);
}
