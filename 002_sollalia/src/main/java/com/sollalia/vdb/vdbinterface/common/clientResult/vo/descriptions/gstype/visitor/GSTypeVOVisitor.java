package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.GSArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.GSRegisterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.GSSimpleTypeVO;

/**
 * Visitor of the GS type tree; each type calls the method for its own kind.
 */
public interface GSTypeVOVisitor {

    void visite(GSSimpleTypeVO simpleTypeVO);

    void visite(GSRegisterTypeVO registerTypeVO);

    void visite(GSArrayTypeVO arrayTypeVO);
}
