package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import java.io.Serializable;

/**
 *  Internal representation of the return type of a {@link WsOperationVO}
 *  having a simple value. 
 */
public class WsMethodReturnVO implements Serializable {
    
    protected static final long serialVersionUID = 3258133574237697848L;
    
    /**
     * Value of isvoid for an operation without a return value. !VOID means a value is returned.
     */
    public static final boolean VOID = true;
    
    private WsTypeVO type;
    
    /**
     * A new instance describes a void return until setType is called.
     */
    private boolean isvoid = VOID;
    
    /**
     * Name of the output message.
     */
    private String outputName = null;
    
    /**
     * @return the outputName
     */
    public String getOutputName() {
        return outputName;
    }

    
    
    /**
     * @param outputName the outputName to set
     */
    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    /**
     * @return the isvoid
     */
    public boolean isIsvoid() {
        return isvoid;
    }


    
    /**
     * @param isvoid the isvoid to set
     */
    public void setIsvoid(boolean isvoid) {
        this.isvoid = isvoid;
    }


    /**
     * @return the type
     */
    public WsTypeVO getType() {
        return type;
    }


    /**
     * @param type type to set
     */
    public void setType(WsTypeVO type) {
        this.isvoid = !VOID;// setting a return type makes the operation non-void
        this.type = type;
    }


    /**
     * Prints "Return type null" while no type has been set, including for void returns.
     */
    public String toString() {
        return "Return type " + type;
    }
}
