package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Raw value of the output schema of an Essbase wrapper.
 */
public interface EssbaseWrapperMetaRawValueVO extends WrapperMetaRawValueVO {
}
