/*
 * Holds a tag, adding to ObjectWithProperties a description text and a nullable external flag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ObjectWithProperties;

/**
 * Tag that can be assigned to elements.
 */
public class TagVO extends ObjectWithProperties {

    private static final long serialVersionUID = 1L;

    private String elementDescription;
    /**
     * A Boolean, so it can be null as well as true or false. Unboxing it without a check throws
     * NullPointerException.
     */
    private Boolean external;

    public String getElementDescription() {
        return elementDescription;
    }

    public Boolean getExternal() {
        return external;
    }
}
