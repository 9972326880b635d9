/*
 * Describes one function's configuration: its name plus a raw list of signatures, printed by
 * toString as a bracketed summary in which the signatures entry appears only when the list is
 * non-null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

public class FunctionPropertySourceConfigurationVO extends VDBObject {
    
    protected static final long serialVersionUID = 4922674439409574234L;
    private String functionName;
    private LinkedList signatures;

    public FunctionPropertySourceConfigurationVO() {
    }

    /**
     * Stores the name as given, whereas setFunctionName trims it.
     */
    public FunctionPropertySourceConfigurationVO(String functionName) {
        this.functionName = functionName;
    }

    /**
     * @return the functionName
     */
    public String getFunctionName() {
        return functionName;
    }

    /**
     * @param functionName
     *            the functionName to set
     */
    public void setFunctionName(String functionName) {
        this.functionName = functionName.trim();
    }

    /**
     * @return the signatures
     */
    public LinkedList getSignatures() {
        return signatures;
    }

    /**
     * @param signatures
     *            the signatures to set
     */
    public void setSignatures(LinkedList signatures) {
        this.signatures = signatures;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // With signatures null the result is just "[ function name : " plus the name plus " ]",
        // e.g. "[ function name : max ]".
        sb.append("[ function name : ").append(functionName);
        sb.append(listProperty("signatures", signatures, ",\n\t"));

        sb.append(" ]");

        return sb.toString();
    }
    
    /**
     * Returns "" for a null list; any other list is printed through PrintUtils.printList inside
     * braces after the separator and label.
     */
    private String listProperty(String name, List list, String separator){
        if(list==null)
            return "";
        return separator+name+" : { "+PrintUtils.printList(list, PrintUtils.COMMA+" ")+" }";
    }

    
}
