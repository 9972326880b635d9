/*
 * Holds one stored procedure parameter as three read-only strings: its name, its type and its
 * specification.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import java.io.Serializable;

/**
 * Parameter of a VQL stored procedure.
 */
public class StoredProcedureParameterVqlVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String specification;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSpecification() {
        return specification;
    }
}
