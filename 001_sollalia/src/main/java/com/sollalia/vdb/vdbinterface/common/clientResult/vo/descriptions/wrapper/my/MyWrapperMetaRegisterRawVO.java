/*
 * Register field description for the MyWrapper wrapper. Its constructors delegate to the base
 * class, and newInstance returns a blank instance of this subclass through the private no-argument
 * constructor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

public class MyWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO
		implements
			MyWrapperMetaRawValueVO {

	private static final long serialVersionUID = 3257283651698767928L;

	private MyWrapperMetaRegisterRawVO() {
		super();
	}

	public MyWrapperMetaRegisterRawVO(final String name,
			final String mapping, final boolean nullable, final int sortable,
			final boolean updateable) {
		super(name, mapping, nullable, sortable, updateable);
	}

	/**
	 * Returning the subclass keeps the runtime type MyWrapperMetaRegisterRawVO even when called
	 * through a base-class reference.
	 */
	@Override
	public WrapperMetaRegisterRawVO newInstance() {
		return new MyWrapperMetaRegisterRawVO();
	}

}
