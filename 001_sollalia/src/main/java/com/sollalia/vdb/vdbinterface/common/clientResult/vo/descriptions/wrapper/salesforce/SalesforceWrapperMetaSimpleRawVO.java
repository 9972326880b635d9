package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Simple field of the output schema of a Salesforce wrapper.
 */
public class SalesforceWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements SalesforceWrapperMetaRawValueVO {

    private static final long serialVersionUID = 1L;

    /**
     * E.g. for name "Id", mapping "Id" and type String: SIMPLE(Id = "Id" : java.lang.String).
     */
    @Override
    public String toString(final String tabs) {
        return tabs + "SIMPLE(" + this.getName() + (this.getMapping() != null ? " = \"" + this.getMapping() + "\"" : "")
                + " : " + (this.getType() == null ? "null" : this.getType().getName()) + ")";
    }
}
