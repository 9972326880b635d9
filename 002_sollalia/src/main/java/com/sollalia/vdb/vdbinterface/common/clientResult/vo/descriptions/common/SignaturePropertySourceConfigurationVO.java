/*
 * Describes one signature of a function by an id key and an optional nested parameter
 * configuration, and prints both with toString, nesting the parameter object's own text inside
 * braces.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class SignaturePropertySourceConfigurationVO extends VDBObject {

    protected static final long serialVersionUID = 2845767158545662519L;
    
    private String idKey;
    /**
     * May stay null; toString then leaves out the parameter entry altogether.
     */
    private SupportsConstantOrFieldParameterPropertySourceConfigurationVO supportsConstantOrFieldParameter;

    public SignaturePropertySourceConfigurationVO() {
    }

    /**
     * Neither this constructor nor setIdKey trims or checks the key, so it is stored exactly as
     * given.
     */
    public SignaturePropertySourceConfigurationVO(String idKey) {
        this.idKey = idKey;
    }

    /**
     * @return the idKey
     */
    public String getIdKey() {
        return idKey;
    }

    /**
     * @param idKey
     *            the idKey to set
     */
    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    /**
     * @return the supportsConstantOrFieldParameter
     */
    public SupportsConstantOrFieldParameterPropertySourceConfigurationVO getSupportsConstantOrFieldParameter() {
        return supportsConstantOrFieldParameter;
    }

    /**
     * @param supportsConstantOrFieldParameter
     *            the supportsConstantOrFieldParameter to set
     */
    public void setSupportsConstantOrFieldParameter(SupportsConstantOrFieldParameterPropertySourceConfigurationVO supportsConstantOrFieldParameter) {
        this.supportsConstantOrFieldParameter = supportsConstantOrFieldParameter;
    }
    
    @Override
    public String toString() {
        
        
        StringBuffer sb = new StringBuffer();
        
        // With idKey "s1" and no parameter object the result is "[ signature id : s1 ]"; a null
        // idKey prints as "null".
        sb.append("[ signature id : ").append(idKey);
        sb.append(objectProperty("Supports Constant O rField Parameter", supportsConstantOrFieldParameter ,",\n\t"));
        
        
        sb.append(" ]");
        
        
        
    
    return sb.toString();
}

    /**
     * For a non-null value returns separator, label, " : { ", the value's toString and " }", so
     * the parameter object's text ends up between these braces.
     */
    private String objectProperty(String name, SupportsConstantOrFieldParameterPropertySourceConfigurationVO value, String separator){
        if(value==null)
            return "";
        return separator+name+" : { "+value.toString()+" }";
    }
}
