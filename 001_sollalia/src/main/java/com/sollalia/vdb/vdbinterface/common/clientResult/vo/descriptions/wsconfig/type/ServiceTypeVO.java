package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * 
 * Base VO for the web service types
 *
 */
public abstract class ServiceTypeVO extends VDBObject {
    
    /**
     * Serial id
     */
    private static final long serialVersionUID = 8739115452543063196L;

    public abstract Object copy();

    public abstract String toString();
}
