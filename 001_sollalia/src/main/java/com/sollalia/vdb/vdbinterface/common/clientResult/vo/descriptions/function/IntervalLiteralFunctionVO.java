package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * Interval literal, e.g. INTERVAL 5 DAY: parameter 0 is the amount, parameter 1 the unit.
 */
public class IntervalLiteralFunctionVO extends FunctionVO {

    private static final long serialVersionUID = 1L;
}
