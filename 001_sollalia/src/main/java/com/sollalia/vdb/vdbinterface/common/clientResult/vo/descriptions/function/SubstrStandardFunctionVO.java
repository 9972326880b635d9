package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * Standard SUBSTRING(s FROM start [FOR length]) function.
 */
public class SubstrStandardFunctionVO extends FunctionVO {

    private static final long serialVersionUID = 1L;
}
