/*
 * Bundles a removed-elements result and a revoked-privileges result into one object whose text is
 * the two results' own text, one after the other.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * VO to create the output
 * 
 *
 */
public class AffectedElementsVO extends VDBObject {

	protected static final long serialVersionUID = -3375616017362620938L;

	private RemovedElementsVO removedElementsVO;
	
	private RevokedPrivilegesVO revokedPrivilegesVO; 
	
	/**
	 * Either argument may be null, and toString then skips that part.
	 */
	public AffectedElementsVO(RemovedElementsVO removedElementsVO, RevokedPrivilegesVO revokedPrivilegesVO) {
		this.removedElementsVO = removedElementsVO;
		this.revokedPrivilegesVO = revokedPrivilegesVO;
	}
	
	public RemovedElementsVO getRemovedElementsVO() {
		return removedElementsVO;
	}
	
	public RevokedPrivilegesVO getRevokedPrivilegesVO() {
		return revokedPrivilegesVO;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The newline follows only the removed part, so with both present they sit on separate
		// lines.
		if (removedElementsVO != null) {
			sb.append(removedElementsVO.toString());
			sb.append('\n');
		}
		
		if (revokedPrivilegesVO != null) {
			sb.append(revokedPrivilegesVO.toString());
		}
		return sb.toString();
	}
}
