package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * This adds only the tuple root to WrapperVO.
 */
public class XMLWrapperVO extends WrapperVO  {
	
	static final protected long serialVersionUID = 4048794572010370103L;
	
	private String tupleRoot      = null;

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
