package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

/**
 * Register of the output schema of an ARN wrapper.
 */
public class ARNWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements ARNWrapperMetaRawValueVO {

    private static final long serialVersionUID = 1L;
}
