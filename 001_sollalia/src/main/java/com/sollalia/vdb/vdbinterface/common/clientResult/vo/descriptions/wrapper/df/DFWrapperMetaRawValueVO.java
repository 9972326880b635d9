package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of a delimited file wrapper.
 */
public interface DFWrapperMetaRawValueVO extends WrapperMetaRawValueVO {

    /**
     * @return the description of the value, each line starting with the indent
     */
    String toString(String indent);
}
