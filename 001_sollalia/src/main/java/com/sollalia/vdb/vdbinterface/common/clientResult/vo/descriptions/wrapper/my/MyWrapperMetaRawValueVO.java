package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of a custom wrapper.
 */
public interface MyWrapperMetaRawValueVO extends WrapperMetaRawValueVO {
}
