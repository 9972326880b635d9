package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of a Salesforce wrapper.
 */
public interface SalesforceWrapperMetaRawValueVO extends WrapperMetaRawValueVO {

    /**
     * @return the description of the value, each line starting with the tabs
     */
    String toString(String tabs);
}
