package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.WsArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.WsRegisterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.WsSimpleTypeVO;

/**
 * Visitor of web service types; each type calls the method for its own kind.
 */
public interface WsTypeVOVisitor {

    void visite(WsSimpleTypeVO wsTypeVO);

    void visite(WsArrayTypeVO wsTypeVO);

    void visite(WsRegisterTypeVO wsTypeVO);
}
