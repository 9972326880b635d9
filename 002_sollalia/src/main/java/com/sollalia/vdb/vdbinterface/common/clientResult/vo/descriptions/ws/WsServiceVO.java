/*
 * Holds one web service's description: its qualified name, a Java-side name and a list of
 * operations. toString prints the service and then each operation on its own line. setOperations
 * must run before toString, because the loop reads the list directly.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class WsServiceVO implements Serializable
{

    protected static final long serialVersionUID = 4354800790259935869L;

    private QName name;
    
    private String javaName;
    
    private ArrayList operations;

    
    /**
     * @return the name
     */
    public QName getName() {
        return name;
    }


    
    /**
     * @param name the name to set
     */
    public void setName(QName name) {
        this.name = name;
    }


    /**
     * @return the operations
     */
    public List getOperations() {
        return operations;
    }


    
    /**
     * @param operations the operations to set
     */
    public void setOperations(List operations) {
        // Copies the caller's list, so later changes to that list don't reach this object;
        // getOperations, however, hands out this internal copy itself.
        this.operations = new ArrayList(operations);
    }

    public String getJavaName()
    {
        return javaName;
    }

    public void setJavaName(String javaName)
    {
        this.javaName = javaName;
    }

    public String toString()
    {
        String ret = "WSServiceVO [Name = " + this.name + "; Operations=";
        for (Object vo : this.operations)
        {
            ret+="\n";
            ret+=vo.toString();
            
        }
        ret += " ]";
        return ret;
    }
}
