package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import java.io.Serializable;

public class WsParameterVO implements Serializable {

    protected static final long serialVersionUID = 3257281414088243256L;
    
    /**
     * Values meant for parameterMode. The field is a plain int and is never checked against them.
     */
    public static final int IN=0;
    public static final int OUT=1;
    public static final int INOUT=2;
    
    
    private String name;
    
    private WsTypeVO type;
    
    private int parameterMode;

    /**
     * The name of the param as in the Java model
     */
    private String javaMapping;
    
    
    /**
     * Leaves every field unset; parameterMode stays 0, which equals IN.
     */
    public WsParameterVO() {
        
    }
    
    public WsParameterVO(String name, WsTypeVO type, int parameterMode, String javaMapping) {
        this.name = name;
        this.type = type;
        this.parameterMode = parameterMode;
        this.javaMapping = javaMapping;
    }
    
    public String getJavaMapping() {
        return this.javaMapping;
    }
    
    public void setJavaMapping(String javaMapping) {
        this.javaMapping = javaMapping;
    }
    
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }


    
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * @return the parameterMode
     */
    public int getParameterMode() {
        return parameterMode;
    }


    
    /**
     * @param parameterMode the parameterMode to set
     */
    public void setParameterMode(int parameterMode) {
        this.parameterMode = parameterMode;
    }


    /**
     * @return the type
     */
    public WsTypeVO getType() {
        return type;
    }


    
    /**
     * @param type the type to set
     */
    public void setType(WsTypeVO type) {
        this.type = type;
    }

    /**
     * Prints only name and type; parameterMode and javaMapping are left out.
     */
    public String toString() {
        return "Parameter " + this.name + ": " + this.type;
    }

}
