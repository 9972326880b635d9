/*
 * Pairs a set of fields with a single int sort order, both fixed at construction, and renders them
 * as the field list followed by the sort-order text.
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

    public OrderByFieldGroupVO(Set<FieldVO> fieldVOs, int sortOrder) {
        this.fieldVOs = fieldVOs;
        this.sortOrder = sortOrder;
    }

    /**
     * @return the fieldVOs
     */
    public Set<FieldVO> getFieldVOs() {
        return fieldVOs;
    }

    /**
     * @return the sortOrder
     */
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public String toString() {
        StringBuffer strBuff = new StringBuffer();
        // Braces wrap the list only when it holds two or more fields, so a single field prints
        // bare and several print inside { }; a null set throws NullPointerException here.
        if (getFieldVOs().size() > 1) {
            strBuff.append("{");}
            strBuff.append(PrintUtils.printList(fieldVOs, PrintUtils.COMMA + " "));
        if (getFieldVOs().size() > 1) {
            strBuff.append("}");
        }
            // Then a space and whatever OrderByFieldVO.getSortOrderString returns for sortOrder.
            strBuff.append(" ");
            strBuff.append(OrderByFieldVO.getSortOrderString(sortOrder));
        return strBuff.toString();
    }

}
