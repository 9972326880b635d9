/*
 * Holds the fields declared as not null. SourceConfigurationVO2VQL writes them into a
 * NOTNULLFIELDS clause and writes nothing when the list is null or empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Source configuration of a data source, wrapper or search method.
 */
public class SourceConfigurationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * List order is kept, so the clause names the fields in this order.
     */
    private LinkedList<FieldVO> notNullFieldsList;

    public LinkedList<FieldVO> getNotNullFieldsList() {
        return notNullFieldsList;
    }

    public void setNotNullFieldsList(final LinkedList<FieldVO> notNullFieldsList) {
        this.notNullFieldsList = notNullFieldsList;
    }
}
