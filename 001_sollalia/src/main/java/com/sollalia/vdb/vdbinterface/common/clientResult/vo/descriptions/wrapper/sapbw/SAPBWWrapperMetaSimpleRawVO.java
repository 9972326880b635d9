package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Simple field of the output schema of an SAP BW (XMLA) wrapper: a level of a hierarchy or an attribute.
 */
public class SAPBWWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO {

    private static final long serialVersionUID = 1L;

    private String hierarchyName;
    private Integer levelPosition;
    private boolean attribute;

    public String getHierarchyName() {
        return hierarchyName;
    }

    public Integer getLevelPosition() {
        return levelPosition;
    }

    public boolean isAttribute() {
        return attribute;
    }
}
