package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

/**
 * Represents an error in the discovery of a register of a MyWrapper collection
 */
public class MyWrapperErrorMetaRegisterRawVO extends MyWrapperMetaRegisterRawVO {

	private static final long serialVersionUID = -1132263947411944756L;
	private Exception error;

	/**
	 * Anything that is not an Exception, null included, is wrapped in an Exception, so getError()
	 * never returns null.
	 */
	public MyWrapperErrorMetaRegisterRawVO(final Throwable error) {
		super(null, null, false, 0, false);
		if (error instanceof Exception) {
			this.error = (Exception) error;
		}else {
			this.error = new Exception(error);
		}
	}

	public Exception getError() {
		return error;
	}
}
