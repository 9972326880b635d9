package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * This adds the tuple root, the data route and its OpenAPI 3 operation to WrapperVO.
 */
public class XMLWrapperVO extends WrapperVO  {
	
	static final protected long serialVersionUID = 4048794572010370103L;
	
	private String tupleRoot      = null;
	private RouteVO dataRouteWrapper = null;
	private boolean ignoreRouteErrors = false;
	private String openAPI3OperationId = null;

	/**
	 * @return the route the wrapper reads its data from
	 */
	public RouteVO getDataRouteWrapper() {
		return dataRouteWrapper;
	}

	public boolean getIgnoreRouteErrors() {
		return ignoreRouteErrors;
	}

	public String getOpenAPI3OperationId() {
		return openAPI3OperationId;
	}

	/**
	 * @return the tupleRoot
	 */
	public String getTupleRoot() {
		return tupleRoot;
	}

	/**
	 * @param tupleRoot the tupleRoot to set
	 */
	public void setTupleRoot(final String tupleRoot) {
		this.tupleRoot = tupleRoot;
	}

	/**
	 * This delegates unchanged, so tupleRoot never appears in the output.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
