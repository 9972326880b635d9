package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Simple field of the output schema of an ARN wrapper.
 */
public class ARNWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements ARNWrapperMetaRawValueVO {

    private static final long serialVersionUID = 1L;
}
