/*
 * Array field description for the MyWrapper wrapper. Its constructor passes its arguments to the
 * base class, and newInstance returns a blank instance of this subclass.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;

public class MyWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO
		implements
			MyWrapperMetaRawValueVO {

	private static final long serialVersionUID = 3257006536114189108L;

	/**
	 * Callable only inside this class; here newInstance is its caller.
	 */
	private MyWrapperMetaArrayRawVO() {
		super();
	}

	public MyWrapperMetaArrayRawVO(final String name, final String mapping,
			final boolean nullable, final int sortable,
			final boolean updateable) {
		super(name, mapping, nullable, sortable, updateable);
	}

	@Override
	public WrapperMetaArrayRawVO newInstance() {
		return new MyWrapperMetaArrayRawVO();
	}

}
