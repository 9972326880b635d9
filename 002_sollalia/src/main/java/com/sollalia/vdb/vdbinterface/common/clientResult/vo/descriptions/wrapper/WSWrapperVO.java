/*
 * Holds the description of a web-service wrapper: the service, port and operation it calls, its
 * input and output message names, a tuple root, and a flag telling whether it was built from an
 * example. The name, data source, metadata and owner come from the parent wrapper class. They are
 * only read here, in toString, which renders the wrapper as multi-line text with one labelled line
 * per value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class WSWrapperVO extends WrapperVO {
	protected static final long serialVersionUID = 3257005453899544630L;
	private String serviceName;
	private String portName;
	private String operationName;
	private String inputMessage;
	private String outputMessage;
	private String tupleRoot;
	private String typesTupleRoot;
	/**
	 * Starts false, so a wrapper counts as not built from an example until setFromExample(true) is
	 * called.
	 */
	private boolean fromExample = false;
	
    
	public String getInputMessage() {
		return inputMessage;
	}
	public void setInputMessage(String inputMessage) {
		this.inputMessage = inputMessage;
	}
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public String getOutputMessage() {
		return outputMessage;
	}
	public void setOutputMessage(String outputMessage) {
		this.outputMessage = outputMessage;
	}
	public String getPortName() {
		return portName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	
	public boolean isFromExample() {
		return fromExample;
	}
	public void setFromExample(boolean fromExample) {
		this.fromExample = fromExample;
	}
	public String getTupleRoot() {
		return tupleRoot;
	}
	public void setTupleRoot(String tupleRoot) {
		this.tupleRoot = tupleRoot;
	}
	
	
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String toString(){ 
		 StringBuilder sb = new StringBuilder();
		 sb.append("WS wrapper: '").append(super.getName()).append("'\n");
		 sb.append("DataSource name: '").append(getDataSourceName()).append("'\n");
		 sb.append("VQL Service name: '").append(getServiceName()).append("'\n");
		 sb.append("PortName wrapper: '").append(getPortName()).append("'\n");
		 sb.append("Operation name: '").append(getOperationName()).append("'\n");
		 sb.append("Output schema: ").append(getMetadata()).append("\n");
		 // The two tuple-root lines are left out entirely when null. The other lines print the
		 // text null, because StringBuilder.append does so for a null value.
		 sb.append((typesTupleRoot != null) ? "TypesTupleRoot: '"+typesTupleRoot+"'\n" : "");
		 sb.append((tupleRoot != null) ? "TupleRoot: '"+tupleRoot+"'\n" : "");
		 sb.append("Owner: ").append(getOwner()).append("\n");
         return sb.toString();
    }    
}
