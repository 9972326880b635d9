package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class DFWrapperVO extends WrapperVO {
    /**
     * Modify version if fields have modified
     */
	private static final long serialVersionUID = 4048794572010370103L;

	/**
	 * Adds nothing to the parent's text, so the output equals the WrapperVO output.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
