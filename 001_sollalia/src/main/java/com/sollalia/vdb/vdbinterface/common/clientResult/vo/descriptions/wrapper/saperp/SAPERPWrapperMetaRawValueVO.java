package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of an SAP ERP wrapper.
 */
public interface SAPERPWrapperMetaRawValueVO extends WrapperMetaRawValueVO {

    /**
     * @return the description of the value, each line starting with the indent
     */
    String toString(String indent);
}
