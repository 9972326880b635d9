/*
 * Carries the ordering fields, projected fields and search conditions of a select for a wrapper
 * plan. accept dispatches to the visitor overload for this type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

public class SelectWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = 3314879565537775200L;
    
    /**
     * All three lists are raw and their element types are not checked here. Each is null until its
     * setter runs, and the setters store the given list itself, so later changes made by the
     * caller show through.
     */
    private List orderByFields;
    
    private List projectedFields;
    
    private List searchConditions;

    public List getOrderByFields() {
        return orderByFields;
    }

    public void setOrderByFields(List orderByFields) {
        this.orderByFields = orderByFields;
    }

    public List getProjectedFields() {
        return projectedFields;
    }

    public void setProjectedFields(List projectedFields) {
        this.projectedFields = projectedFields;
    }

    public List getSearchConditions() {
        return searchConditions;
    }

    public void setSearchConditions(List searchConditions) {
        this.searchConditions = searchConditions;
    }

    public void accept(WrapperPropertiesVisitor visitor) {
	visitor.visite(this);
    }

}
