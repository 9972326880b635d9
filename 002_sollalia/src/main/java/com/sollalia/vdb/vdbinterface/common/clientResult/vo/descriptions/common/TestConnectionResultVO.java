/*
 * Reports whether a connection test succeeded, as a single boolean that toString prints as "OK" or
 * "FAIL".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class TestConnectionResultVO extends VDBObject{
    
    protected static final long serialVersionUID = 8511555494746320543L;
    
    /**
     * Primitive boolean, so it is always true or false and never unset.
     */
    private boolean success = false;

    public TestConnectionResultVO(boolean success){
        this.success = success;
    }
    
    /**
     * @return the success
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return success?"OK":"FAIL";
    }

}
