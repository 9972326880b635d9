/*
 * Holds the JSON-specific settings of a wrapper on top of WrapperVO: a tuple root, an optional
 * data route, a flag for tolerating route errors and an OpenAPI 3 operation id. All of them start
 * unset (null or false), and toString prints only the inherited WrapperVO summary, so none of
 * these fields appear in it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class JSONWrapperVO extends WrapperVO {

	/**
	 * Modify version if fields have modified
	 */
	private static final long serialVersionUID = -6865431990800001383L;

	private String tupleRoot = null;

	/**
	 * Accepts any RouteVO subtype, such as AbfsRouteVO.
	 */
	private RouteVO dataRouteWrapper = null;

	private boolean ignoreRouteErrors = false;

	private String openAPI3OperationId = null;

	@Override
	public String toString() {

        return super.toString();
	}

	public String getTupleRoot() {
		return this.tupleRoot;
	}

	public void setTupleRoot(String tupleRoot) {
		this.tupleRoot = tupleRoot;
	}

	public RouteVO getDataRouteWrapper() {
		return this.dataRouteWrapper;
	}

	public void setDataRouteWrapper(RouteVO dataRouteWrapper) {
		this.dataRouteWrapper = dataRouteWrapper;
	}

    public boolean getIgnoreRouteErrors() {
        return this.ignoreRouteErrors;
    }

    public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
        this.ignoreRouteErrors = ignoreRouteErrors;
    }
    
	public String getOpenAPI3OperationId() {
		return this.openAPI3OperationId;
    }

	public void setOpenAPI3OperationId(String openAPI3OperationId) {
		this.openAPI3OperationId = openAPI3OperationId;
	}

}
