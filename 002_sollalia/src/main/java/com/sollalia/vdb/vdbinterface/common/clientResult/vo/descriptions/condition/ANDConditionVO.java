package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.LinkedList;
import java.util.List;

/**
 * Representa una condicion compuesta como AND de mas condiciones.
 */
public class ANDConditionVO extends ConditionVO {
	/** Serial id. */
	protected static final long serialVersionUID = 3617856386844012849L;

	/**
	 * Starts empty, so addCondition works without a setter call first; setSubConditions may
	 * replace it with any list, null included.
	 */
	private List<ConditionVO> subConditions = new LinkedList<ConditionVO>();

	/** {@inheritDoc ConditionVO} */
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);
	}

	/** {@inheritDoc ConditionVO} */
	public int getType() {
		return ConditionVO.AND;
	}
	
	/**
	 * Adds a new sub-condition.
	 * @param cond Sub-condition.
	 */
	public void addCondition(ConditionVO cond) {
		subConditions.add(cond);
	}
	
	/**
	 * Adds new sub-conditions.
	 * @param conds Sub-conditions.
	 */
	public void addConditions(List<ConditionVO> conds) {
		subConditions.addAll(conds);
	}

	/** @return the subConditions */
	public List<ConditionVO> getSubConditions() {
		// Returns the live list, not a copy, so changes made through it alter this condition.
		return subConditions;
	}

	/** @param subConditions the subConditions to set */
	public void setSubConditions(List<ConditionVO> subConditions) {
		this.subConditions = subConditions;
	}

	/** {@inheritDoc} */
	public ANDConditionVO clone() {
		ANDConditionVO result = new ANDConditionVO();
		
		// Deep copy: each sub-condition is cloned. A null list leaves the copy with its own new
		// empty list.
		if (getSubConditions() != null) {
			List<ConditionVO> subs = new LinkedList<ConditionVO>();
			for(ConditionVO item : getSubConditions()) {
				subs.add((ConditionVO)item.clone());
			}
			
			result.setSubConditions(subs);
		}
		
		return result;
	}

}
