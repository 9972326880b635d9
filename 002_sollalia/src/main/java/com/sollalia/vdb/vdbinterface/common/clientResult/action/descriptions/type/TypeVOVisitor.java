/*
 * Visitor over type description objects, with one visite overload per kind; each may report
 * failure through TypeVOVisitorException.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.EnumeratedVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

public interface TypeVOVisitor {


    /**
     * Java picks the overload from the argument's declared type, so a caller holding a TypeVO
     * reference reaches this method.
     */
    public void visite(TypeVO typeVO) throws TypeVOVisitorException;

    public void visite(ArrayVO arrayVO) throws TypeVOVisitorException;


    public void visite(EnumeratedVO enumeratedVO) throws TypeVOVisitorException;

    public void visite(RegisterVO registerVO) throws TypeVOVisitorException;
}
