package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Internal representation of a Web Service operation.
 */
public class WsOperationVO  implements Serializable {

    protected static final long serialVersionUID = 3257001051592014136L;
    
    /** name of the operation*/
    private String operationName;
    
    /** input message of the operation.*/
    private String inputMessage;
    
    /** output message of the operation.*/
    private String outputMessage;
    
    /**name of the parent service*/
    private QName parentServiceName;
    
    /**Name of the parent service as represented in Java Framework**/
    private String parentJavaServiceName;
    
    /**name of the parent port*/
    private String portName;
    
    /**name of the parent port as represented in Java Framework*/
    private String javaPortName;
    
    
    /**The parameters ordered to call the WS operation with the correct order
     *  */
    private WsParameterVO[] orderedParameters;
    
    /**
     * Return description. Its isvoid flag tells whether the operation yields a value.
     */
    private WsMethodReturnVO returnVO;

    /**If the operation has polymorphic types*/
    private boolean polymorphicTypes;
    
    /**If the input of the operation has polymorphic types*/
    private boolean inputPolymorphicTypes;
    
    
    /**
     * @return the inputMessage
     */
    public String getInputMessage() {
        return inputMessage;
    }

    /**
     * @param inputMessage the inputMessage to set
     */
    public void setInputMessage(String inputMessage) {
        this.inputMessage = inputMessage;
    }

    /**
     * @return the operationName
     */
    public String getOperationName() {
        return operationName;
    }

    /**
     * @param operationName the operationName to set
     */
    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }
    
    
    
    /**
     * @return the orderedParameters
     */
    public WsParameterVO[] getOrderedParameters() {
        // Returns the stored array itself, so writes through it change this operation.
        return orderedParameters;
    }

    /**
     * @param orderedParameters the orderedParameters to set
     */
    public void setOrderedParameters(WsParameterVO[] orderedParameters) {
        // Keeps the caller's array itself, not a copy, so later changes to it show up here.
        // Element order is the order used to call the operation.
        this.orderedParameters = orderedParameters;
    }

    /**
     * @return the outputMessage
     */
    public String getOutputMessage() {
        return outputMessage;
    }

    /**
     * @param outputMessage the outputMessage to set
     */
    public void setOutputMessage(String outputMessage) {
        this.outputMessage = outputMessage;
    }
    
    public WsMethodReturnVO getReturnVO()
    {
        return returnVO;
    }

    public void setReturnVO(WsMethodReturnVO returnVO)
    {
        this.returnVO = returnVO;
    }

    public QName getParentServiceName()
    {
        return parentServiceName;
    }

    /**
     * Qualified service name. parentJavaServiceName holds the plain Java-side name of the same
     * service.
     */
    public void setParentServiceName(QName parentServiceName)
    {
        this.parentServiceName = parentServiceName;
    }

    public String getPortName()
    {
        return portName;
    }

    public void setPortName(String portName)
    {
        this.portName = portName;
    }

    public String getParentJavaServiceName()
    {
        return parentJavaServiceName;
    }

    public void setParentJavaServiceName(String parentJavaServiceName)
    {
        this.parentJavaServiceName = parentJavaServiceName;
    }

    public String getJavaPortName()
    {
        return javaPortName;
    }

    public void setJavaPortName(String javaPortName)
    {
        this.javaPortName = javaPortName;
    }

    public boolean isPolymorphicTypes()
    {
        return polymorphicTypes;
    }

    public void setPolymorphicTypes(boolean polymorphicTypes)
    {
        this.polymorphicTypes = polymorphicTypes;
    }

    public boolean isInputPolymorphicTypes()
    {
        return inputPolymorphicTypes;
    }

    public void setInputPolymorphicTypes(boolean inputPolymorphicTypes)
    {
        this.inputPolymorphicTypes = inputPolymorphicTypes;
    }

    /**
     * Multi-line dump with one field per line, ending with the parameters on a single line. A null
     * or empty parameter array leaves nothing after the "inputParameters: " label.
     */
    public String toString() {
        StringBuilder ret  = new StringBuilder();
        ret.append("Operation ").append(this.operationName).append(":");
        ret.append("\ninputMessage=").append(this.inputMessage);
        ret.append("\noutputMessage=").append(this.outputMessage);
        // A QName prints as {namespaceURI}localPart, or only the local part when the namespace is
        // empty.
        ret.append("\nparentServiceName=").append(this.parentServiceName);
        ret.append("\nparentJavaServiceName=").append(this.parentJavaServiceName);
        ret.append("\nportName=").append(this.portName);
        ret.append("\njavaPortName=").append(this.javaPortName);
        ret.append("\noutputMessage=").append(this.outputMessage);
        ret.append("\nreturn=").append(this.returnVO);
        ret.append("\ninputParameters: ");
        if (this.orderedParameters != null) {
            for (int i = 0; i < this.orderedParameters.length; i++) {
                WsParameterVO  vo = this.orderedParameters[i];
                // The separator goes before every parameter except the first, so three parameters
                // print as a; b; c with no trailing separator.
                if (i != 0) {
                    ret.append("; ");
                }
                // Every array element must be non-null, because toString is called on it directly.
                ret.append(vo.toString());
            }
        }
        
        return ret.toString();
    }
}
