package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

/**
 * {@code ErroneousPlanNodeListVO} represents the list of plan nodes that have errors in the execution 
 *
 */
public class ErroneousPlanNodeListVO extends VDBObject {

	protected static final long serialVersionUID = -7656565793836947632L;
	
	private List<ErroneousPlanNodeVO> nodes;

	public ErroneousPlanNodeListVO() {
		//Do nothing
	}
	
	/**
	 * @param nodes The list of plan nodes that have errors in the execution
	 */
			
	public ErroneousPlanNodeListVO(List<ErroneousPlanNodeVO> nodes) {
		this.nodes = nodes;
	}

	public List<ErroneousPlanNodeVO> getNodes() {
		return this.nodes;
	}

	public void setNodes(List<ErroneousPlanNodeVO> nodes) {
		this.nodes = nodes;
	}
	
	/**
	 * The list is created on the first add, so nodes can be added after the no-arg constructor. A
	 * list given to the constructor or setter is appended to directly.
	 */
	public void addNode(ErroneousPlanNodeVO node) {
		
		if (this.nodes == null) {
			this.nodes = new LinkedList<ErroneousPlanNodeVO>();
		}
		
		this.nodes.add(node);
	}

	
	@Override
	public String toString() {
		
		// A null list prints as "[]", the same as an empty list.
		if(this.nodes!=null) {
			return this.nodes.toString();
		} else {
			return "[]";
		}
        
	}
	
	
}
