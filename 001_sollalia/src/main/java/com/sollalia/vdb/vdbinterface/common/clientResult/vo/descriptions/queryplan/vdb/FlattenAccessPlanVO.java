/*
 * Trace node of kind 5 that records the alias of the sub-view being flattened and the fields it
 * flattens, and routes visitors to their flatten overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a flatten node, which turns the elements of array fields into rows.
 */
public class FlattenAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = -2488164766040520316L;

    private String subViewAlias;
    /**
     * This is a raw List, so the class fixes no element type and readers must cast its items.
     */
    private List flattenedFields;

    @Override
    public int getType() {
        return 5;
    }

    public String getSubViewAlias() { return this.subViewAlias; }
    public List getFlattenedFields() { return this.flattenedFields; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
