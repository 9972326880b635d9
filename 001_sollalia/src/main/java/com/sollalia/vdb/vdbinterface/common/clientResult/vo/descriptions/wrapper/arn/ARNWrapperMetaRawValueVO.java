package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of an ARN wrapper.
 */
public interface ARNWrapperMetaRawValueVO extends WrapperMetaRawValueVO {
}
