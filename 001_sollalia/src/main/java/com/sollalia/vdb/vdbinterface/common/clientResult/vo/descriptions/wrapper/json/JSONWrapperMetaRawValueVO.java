package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of a JSON wrapper.
 */
public interface JSONWrapperMetaRawValueVO extends WrapperMetaRawValueVO {

    /**
     * @return the description of the value, each line starting with the indent
     */
    String toString(String indent);
}
