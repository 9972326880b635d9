/*
 * Collects the plan nodes that ended in error, either passed in whole or added one at a time, and
 * prints them as a list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

public class ErroneousPlanNodeListVO extends VDBObject {

	protected static final long serialVersionUID = -7656565793836947632L;
	private List<ErroneousPlanNodeVO> nodes;
	
	/**
	 * Leaves nodes null; addNode creates the list on first use, and toString prints "[]" until
	 * then.
	 */
	public ErroneousPlanNodeListVO(){		
		
	}
	
	public ErroneousPlanNodeListVO(List<ErroneousPlanNodeVO> nodes){		
		this.nodes = nodes;
	}
	
	
	/**
	 * @return the nodes
	 */
	public List<ErroneousPlanNodeVO> getNodes() {
		return nodes;
	}
	
	/**
	 * @param nodes the nodes to set
	 */
	public void setNodes(List<ErroneousPlanNodeVO> nodes) {
		this.nodes = nodes;
	}
	
	public void addNode(ErroneousPlanNodeVO nodeVO){
		// Creates the list lazily, so an instance made with the no-argument constructor can still
		// take nodes.
		if (nodes==null){
			nodes = new LinkedList<ErroneousPlanNodeVO>();
		}
		nodes.add(nodeVO);
	}

	@Override
	public String toString() {
		// A null list and an empty list both print "[]".
		return nodes!=null?nodes.toString():"[]";
	}
	
	
}
