/*
 * Names the BAPI to call and carries a flag for committing after it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Wrapper over an SAP ERP BAPI.
 */
public class SAPERPWrapperVO extends WrapperVO {

    private static final long serialVersionUID = 1L;

    private String bapiName;
    private Boolean withCommit;

    public String getBapiName() {
        return bapiName;
    }

    /**
     * Returns a boxed Boolean despite the is-prefixed name, so the result may be null and must be
     * checked before unboxing.
     */
    public Boolean isWithCommit() {
        return withCommit;
    }
}
