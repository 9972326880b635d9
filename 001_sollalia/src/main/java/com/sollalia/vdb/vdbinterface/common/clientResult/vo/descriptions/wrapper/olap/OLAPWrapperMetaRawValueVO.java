package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of an OLAP wrapper.
 */
public interface OLAPWrapperMetaRawValueVO extends WrapperMetaRawValueVO {

    /**
     * @return the description of the value, each line starting with the indent
     */
    String toString(String indent);
}
