package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of a web service wrapper.
 */
public interface WsWrapperMetaRawValueVO extends WrapperMetaRawValueVO {
}
