/*
 * Pairs a set of fields with one int sort order and renders them as text, with braces around the
 * fields only when there are two or more, followed by the text OrderByFieldVO.getSortOrderString
 * returns for the order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Set;

public class OrderByFieldGroupVO extends VDBObject {

	protected static final long serialVersionUID = -7592793167959396872L;
	
	private Set<FieldVO> fieldVOs;
	private int sortOrder;
	
	/**
	 * Keeps the caller's set itself rather than a copy, and accepts null, though toString then
	 * fails on size().
	 */
	public OrderByFieldGroupVO(Set<FieldVO> fieldVOs, int sortOrder) {
		this.fieldVOs = fieldVOs;
		this.sortOrder = sortOrder;
	}

	public Set<FieldVO> getFieldVOs() {
		return fieldVOs;
	}

	public int getSortOrder() {
		return sortOrder;
	}
	
	@Override
    public String toString() {
		
		StringBuilder expressionString = new StringBuilder();
		// Braces appear only for more than one field: two fields a and b render as "{a, b}" and a
		// single field a as "a", each then followed by a space and the order text.
		if (getFieldVOs().size() > 1) {
			expressionString.append("{");
		}
		expressionString.append(PrintUtils.printList(fieldVOs, ", "));
		if (getFieldVOs().size() > 1) {
			expressionString.append("}");
		}
		expressionString.append(" ");
		expressionString.append(OrderByFieldVO.getSortOrderString(sortOrder));
	
    	return expressionString.toString();
    }
}
