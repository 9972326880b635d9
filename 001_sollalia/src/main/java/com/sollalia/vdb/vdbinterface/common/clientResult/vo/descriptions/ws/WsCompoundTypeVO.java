package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

/**
 * Compound (register or array) web service type.
 */
public interface WsCompoundTypeVO extends WsTypeVO {
}
