package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.io.Serializable;

/**
 * Class to wrap information about execution plan of view
 */
public class ViewPlanVO implements Serializable {

	private static final long serialVersionUID = -7546036325642756374L;

	protected int methodType;
	/**
	 * If the methodtype is NESTED_METHOD and nestedParallelNumber is 
	 * greater than zero then the method type is nested parallel
	 */
	protected int nestedParallelNumber;

	protected int orderType;

	/**
	 * The only constructor, so all three codes must be supplied when creating one.
	 */
	public ViewPlanVO(int methodType, int nestedParallelNumber, int orderType) {
		this.methodType = methodType;
		this.nestedParallelNumber = nestedParallelNumber;
		this.orderType = orderType;
	}

	public int getMethodType() {
		return this.methodType;
	}

	public void setMethodType(int methodType) {
		this.methodType = methodType;
	}

	public int getNestedParallelNumber() {
		return this.nestedParallelNumber;
	}

	public void setNestedParallelNumber(int nestedParallelNumber) {
		this.nestedParallelNumber = nestedParallelNumber;
	}

	public int getOrderType() {
		return this.orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

}
