/*
 * Adds web service details to a generic array raw value: a qualified name, a Java mapping and a
 * parameter mode. It also marks the array as a web service raw value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;

/**
 * Array of the input or output schema of a web service wrapper.
 */
public class WsWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements WsWrapperMetaRawValueVO {

    private static final long serialVersionUID = 1L;

    private String qname;
    private String javaMapping;
    /**
     * A plain string, not an enum, so whatever value was stored passes through unchecked.
     */
    private String parameterMode;

    public String getQname() {
        return qname;
    }

    public String getJavaMapping() {
        return javaMapping;
    }

    public String getParameterMode() {
        return parameterMode;
    }
}
