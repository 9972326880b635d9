/*
 * Holds the search conditions, order-by fields and projected fields of a select operation as three
 * untyped lists, and routes itself to a WrapperPropertiesVisitor through accept. All three lists
 * are null until set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

public class SelectWrapperPropertiesVO extends WrapperPropertiesVO {

	private static final long serialVersionUID = 3314879565537775200L;
	/**
	 * These are raw List fields, so element types are not checked here, and a visitor reading them
	 * must cast each element itself.
	 */
	private List searchConditions;
	private List orderByFields;
	private List projectedFields;

	public List getOrderByFields() {
		return this.orderByFields;
	}

	public void setOrderByFields(List orderByFields) {
		this.orderByFields = orderByFields;

	}

	public List getProjectedFields() {
		return this.projectedFields;
	}

	public void setProjectedFields(List projectedFields) {
		this.projectedFields = projectedFields;
	}

	public List getSearchConditions() {
		return this.searchConditions;
	}

	public void setSearchConditions(List searchConditions) {
		this.searchConditions = searchConditions;
	}

	public void accept(WrapperPropertiesVisitor visitor) {
		visitor.visite(this);
		
	}

}
