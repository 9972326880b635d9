package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A WS Wrapper Description.
 */
public class WSWrapperVO extends WrapperVO {
    /**
     * Fixed so that instances serialized with this class keep deserializing while the fields stay
     * compatible.
     */
    protected static final long serialVersionUID = 3257005453899544630L;

    private String serviceName;
    private String portName;
    private String operationName;
    private String inputMessage;
    private String outputMessage;
    private String tupleRoot;
    private String typesTupleRoot;
    /**
     * Defaults to false until setFromExample is called.
     */
    private boolean fromExample = false;

    private String javaBasePackage;
    /**
     * Held by reference. getSourceZip returns this same array, so writes through it change this
     * object's content.
     */
    private byte[] sourceZip;

    /**
     * Gets the inputMessage property.
     * @return the inputMessage.
     */
    public String getInputMessage() {
        return inputMessage;
    }

    /**
     * Sets the inputMessage property.
     * @param inputMessage the inputMessage.
     */
    public void setInputMessage(final String inputMessage) {
        this.inputMessage = inputMessage;
    }

    /**
     * Gets the operationName property.
     * @return the operationName.
     */
    public String getOperationName() {
        return operationName;
    }

    /**
     * Sets the operationName property.
     * @param operationName the operationName.
     */
    public void setOperationName(final String operationName) {
        this.operationName = operationName;
    }

    /**
     * Gets the outputMessage property.
     * @return the outputMessage.
     */
    public String getOutputMessage() {
        return outputMessage;
    }

    /**
     * Sets the outputMessage property.
     * @param outputMessage the outputMessage.
     */
    public void setOutputMessage(final String outputMessage) {
        this.outputMessage = outputMessage;
    }

    /**
     * Gets the portName property.
     * @return the portName.
     */
    public String getPortName() {
        return portName;
    }

    /**
     * Sets the portName property.
     * @param portName the portName.
     */
    public void setPortName(final String portName) {
        this.portName = portName;
    }

    /**
     * @return the fromExample
     */
    public boolean isFromExample() {
        return this.fromExample;
    }

    /**
     * @param fromExample the fromExample to set
     */
    public void setFromExample(final boolean fromExample) {
        this.fromExample = fromExample;
    }

    /**
     * Getter method for tupleRoot.
     * @return Returns the tupleRoot.
     */
    public String getTupleRoot() {
        return this.tupleRoot;
    }


    /**
     * Setter method for tupleRoot.
     * @param tupleRoot The tupleRoot to set.
     */
    public void setTupleRoot(final String tupleRoot) {
        this.tupleRoot = tupleRoot;
    }

    /**
     * Gets the serviceName property.
     * @return the serviceName.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the serviceName property.
     * @param serviceName the serviceName.
     */
    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Gets the sourceZip property.
     * @return the sourceZip.
     */
    public byte[] getSourceZip() {
        return this.sourceZip;
    }

    /**
     * Sets the sourceZip property.
     * @param sourceZip the sourceZip.
     */
    public void setSourceZip(final byte[] sourceZip) {
        // Keeps the caller's array rather than a copy, so later writes to it show through
        // getSourceZip.
        this.sourceZip = sourceZip;
    }

    public String getJavaBasePackage() {
        return javaBasePackage;
    }

    public void setJavaBasePackage(final String javaBasePackage) {
        this.javaBasePackage = javaBasePackage;
    }

    public String toString() {
        // The typesTupleRoot and tupleRoot lines appear only when those fields are non-null.
        // inputMessage, outputMessage, fromExample, javaBasePackage and sourceZip are never
        // printed. Owner is always the last line.
        return  "WS wrapper: '" + super.getName() + "'\n" +
                "DataSource name: '" + super.getDataSourceName() + "'\n" +
                "VQL Service name: '" + getServiceName() + "'\n" + 
                "PortName wrapper: '" + getPortName() + "'\n" + 
                "Operation name: '" + getOperationName() + "'\n" + 
                "Output schema: " + super.getMetadata() + "\n" + 
                (typesTupleRoot == null ? "" : "TypesTupleRoot: '" + typesTupleRoot + "'\n" ) + 
                (tupleRoot == null ? "" : "TupleRoot: '" + tupleRoot + "'\n" ) + 
                "Owner: " + super.getOwner() + "\n";
    }

}
