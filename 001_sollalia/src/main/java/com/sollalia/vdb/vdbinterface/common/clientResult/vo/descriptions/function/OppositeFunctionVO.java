/*
 * Describes the arithmetic negation of one parameter as a "*" function whose parameters are that
 * parameter followed by a value holding the number -1. The one-argument constructor builds both
 * parameters. copy() starts from the bare no-argument instance and relies on
 * FunctionVO.cloneValues to fill it in.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.util.ArrayList;

public class OppositeFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 6389661295582803526L;

    public OppositeFunctionVO() {
        this.setName("*");
    }

    /**
     * The caller's parameter goes first and the constant -1 second, so a parameter x yields the
     * parameter list [x, -1].
     */
    public OppositeFunctionVO(FunctionParameterValueVO param) {
        super("*", new ArrayList<FunctionParameterValueVO>());
        this.getParameters().add(param);
        // The constant is wrapped in its own parameter value, which starts with an empty list and
        // then gets the NumberVO appended.
        FunctionParameterValueVO paramValue = new FunctionParameterValueVO(new ArrayList<FunctionParameterVO>());
        paramValue.getValues().add(new NumberVO("-1"));
        this.getParameters().add(paramValue);
    }

    @Override
    public FunctionParameterVO copy() {
        OppositeFunctionVO func = new OppositeFunctionVO();
        super.cloneValues(func);
        return func;
    }

}
