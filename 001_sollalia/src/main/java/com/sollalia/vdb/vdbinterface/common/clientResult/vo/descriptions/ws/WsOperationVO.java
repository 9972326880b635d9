package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Class that represents a WS operation 
 * 
 */
public class WsOperationVO implements Serializable {

    /**
     * Keep this value fixed. Changing it stops instances serialized under the old value from being
     * deserialized.
     */
    protected static final long  serialVersionUID     = 3257001051592014136L;

    private String                  operationName;
    private String                  inputMessage;
    private String                  outputMessage;

    /**
     * The service name is a QName, with namespace and local part. The Java-side names below are
     * plain strings.
     */
    private QName                   parentServiceName;
    private String                  parentJavaServiceName;
    private String                  portName;

    private String                  javaPortName;

    /**
     * The setter stores and the getter returns this same array reference, so changes a caller
     * makes to the array show up here.
     */
    private WsParameterVO[]         orderedParameters;
    private WsMethodReturnVO        returnVO;

    /**
     * This flag applies to output types. The flag below applies to input parameters. Both default
     * to false.
     */
    private boolean                 polymorphicTypes;
    private boolean                 inputPolymorphicTypes;

    /**
     * 
     * @return the operation inputMessage.
     */
    public String getInputMessage() {

        return this.inputMessage;
    }

    /**
     * 
     * @param inputMessage the inputMessage to set.
     */
    public void setInputMessage(final String inputMessage) {

        this.inputMessage = inputMessage;
    }

    /**
     * @return the operationName
     */
    public String getOperationName() {

        return this.operationName;
    }

    /**
     * @param operationName the operationName to set
     */
    public void setOperationName(final String operationName) {

        this.operationName = operationName;
    }

    /**
     * Gets the inputParameters ordered according to wsdl's input message.
     * 
     * @return the orderedParameters
     */
    public WsParameterVO[] getOrderedParameters() {

        return this.orderedParameters;
    }

    /**
     * @param orderedParameters the orderedParameters to set
     */
    public void setOrderedParameters(final WsParameterVO[] orderedParameters) {

        this.orderedParameters = orderedParameters;
    }

    /**
     * @return the outputMessage
     */
    public String getOutputMessage() {

        return this.outputMessage;
    }

    /**
     * @param outputMessage the outputMessage to set
     */
    public void setOutputMessage(final String outputMessage) {

        this.outputMessage = outputMessage;
    }

    /**
     * @return the returnVO
     */
    public WsMethodReturnVO getReturnVO() {

        return this.returnVO;
    }

    /**
     * @param returnVO the returnVO to set
     */
    public void setReturnVO(final WsMethodReturnVO returnVO) {

        this.returnVO = returnVO;
    }

    /**
     * @return the parentServiceName
     */
    public QName getParentServiceName() {

        return this.parentServiceName;
    }

    /**
     * @param parentServiceName the parentServiceName to set
     */
    public void setParentServiceName(final QName parentServiceName) {

        this.parentServiceName = parentServiceName;
    }

    /**
     * @return the portName
     */
    public String getPortName() {

        return this.portName;
    }

    /**
     * @param portName the portName to set
     */
    public void setPortName(final String portName) {

        this.portName = portName;
    }

    /**
     * @return the parentJavaServiceName
     */
    public String getParentJavaServiceName() {

        return this.parentJavaServiceName;
    }

    /**
     * @param parentJavaServiceName the parentJavaServiceName to set
     */
    public void setParentJavaServiceName(final String parentJavaServiceName) {

        this.parentJavaServiceName = parentJavaServiceName;
    }

    /**
     * @return the javaPortName
     */
    public String getJavaPortName() {

        return this.javaPortName;
    }

    /**
     * @param javaPortName the javaPortName to set
     */
    public void setJavaPortName(final String javaPortName) {

        this.javaPortName = javaPortName;
    }

    /**
     * @return the polymorphicTypes
     */
    public boolean isPolymorphicTypes() {

        return this.polymorphicTypes;
    }

    /**
     * @param polymorphicTypes for output types
     */
    public void setPolymorphicTypes(final boolean polymorphicTypes) {

        this.polymorphicTypes = polymorphicTypes;
    }

    /**
     * input polymorphic parameter.
     * 
     * @return input polymorphic parameter
     */
    public boolean isInputPolymorphicTypes() {

        return this.inputPolymorphicTypes;
    }

    /**
     * Sets input polymorphic parameter.
     * 
     * @param inputPolymorphicTypes input polymorphic parameter
     */
    public void setInputPolymorphicTypes(final boolean inputPolymorphicTypes) {

        this.inputPolymorphicTypes = inputPolymorphicTypes;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {

        // Null fields print as "null" through string concatenation.
        final StringBuilder builder = new StringBuilder();

        builder.append("Operation " + this.operationName + ":");
        builder.append("\ninputMessage=" + this.inputMessage);
        builder.append("\noutputMessage=" + this.outputMessage);
        builder.append("\nparentServiceName=" + this.parentServiceName);
        builder.append("\nparentJavaServiceName=" + this.parentJavaServiceName);
        builder.append("\nportName=" + this.portName);
        builder.append("\njavaPortName=" + this.javaPortName);
        builder.append("\noutputMessage=" + this.outputMessage);
        builder.append("\nreturn=" + this.returnVO);
        builder.append("\ninputParameters: ");
        // When orderedParameters is null, the "inputParameters: " label is left with nothing after
        // it.
        if (this.orderedParameters != null) {
            for (int i = 0; i < this.orderedParameters.length; i++) {
                final WsParameterVO param = this.orderedParameters[i];

                // The separator goes only between entries. For example, three parameters give "a;
                // b; c".
                if (i != 0) {
                    builder.append("; ");
                }

                // Every element must be non-null, or toString throws NullPointerException here.
                builder.append(param.toString());
            }
        }

        return builder.toString();
    }

}
