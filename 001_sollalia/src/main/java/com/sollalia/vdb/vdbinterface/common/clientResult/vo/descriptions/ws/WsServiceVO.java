package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Class that represents a WS service
 * 
 */
public class WsServiceVO implements Serializable {

    protected static final long serialVersionUID = 4354800790259935869L;

    private QName               name;
    private String              javaName;

    private List<WsOperationVO> operations;

    /**
     * @return the name
     */
    public QName getName() {

        return this.name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final QName name) {

        this.name = name;
    }

    /**
     * @return the operations
     */
    public List<WsOperationVO> getOperations() {

        return this.operations;
    }

    /**
     * @param operations the operations to set
     */
    public void setOperations(final List<WsOperationVO> operations) {

        // The list is copied, so later changes to the caller's list do not reach this object. A
        // null argument throws NullPointerException. The getter returns the internal copy itself.
        this.operations = new ArrayList<>(operations);
    }

    /**
     * Gets the name of the java class associated to a web service.
     * 
     * @return service name
     */
    public String getJavaName() {

        return this.javaName;
    }

    /**
     * Sets the name of the java class associated to a web service.
     * 
     * @param javaName the name of the java class
     */
    public void setJavaName(final String javaName) {

        this.javaName = javaName;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {

        String str = "WSServiceVO" + " [" + "Name = " + this.name + "; " + "Operations=";
        // operations stays null until setOperations is called. Calling toString before that throws
        // NullPointerException.
        for (final WsOperationVO operation : this.operations) {
            str += "\n" + operation.toString();
        }

        return str + " ]";
    }

}
