package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.util.hash.IHasheable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

/**
 * Part of a compound field reference: an array element (by index) or a register member (by name).
 */
public abstract class SubFieldVO extends VDBObject implements IHasheable {

    private static final long serialVersionUID = 1L;

    /**
     * @return 0 for an element index, 1 for a member name
     */
    public abstract int getType();

    public abstract void accept(FunctionVisitor visitor);
}
