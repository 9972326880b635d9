/*
 * Describes the outcome of an HDFS data movement, meaning the product name and version plus the
 * actions performed. toString renders it as a text report ending in an overall verdict.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

public class HdfsDataMovementInfoVO extends VDBObject {

	protected static final long serialVersionUID = -6561180796490459846L;
	
	private String productName;
	private String productVersion; 
	/**
	 * Starts as an empty list; setActions may replace it with null, which toString tolerates.
	 */
	private List<DataMovementActionInfoVO> actions = new ArrayList<DataMovementActionInfoVO>();
	
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public String getProductVersion() {
		return productVersion;
	}
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}
	
	public List<DataMovementActionInfoVO> getActions() {
		return actions;
	}
	public void setActions(List<DataMovementActionInfoVO> actions) {
		this.actions = actions;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		boolean failed = false;
		sb.append("Product name: ").append(productName).append("\n");
		sb.append("Product version: ").append(productVersion).append("\n");
		if (actions != null) {
			for (DataMovementActionInfoVO action : actions) {
				sb.append("\n").append(action).append("\n");
				// Any action with a non-null exception marks the whole movement as failed; the
				// flag never returns to false.
				failed |= (action.getException() != null);
			}
		}
		// With a null or empty action list, the report says succeeded.
		sb.append("\n\n").append("Data movement ").append(failed ? "failed" : "succeeded");
		return sb.toString();
	}
}
