package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.LinkedList;
import java.util.List;

/**
 * Representa una condicion compuesta como OR de mas condiciones.
 */
public class ORConditionVO extends ConditionVO {
	/** Serial id. */
	protected static final long serialVersionUID = 3256725091252581944L;

	/**
	 * Starts empty, so addSubCondition works at once; setSubConditions may replace it, null
	 * included.
	 */
	private List<ConditionVO> subConditions = new LinkedList<ConditionVO>();

	/** {@inheritDoc ConditionVO} */
	public int getType() {
		return ConditionVO.OR;
	}

	/** {@inheritDoc ConditionVO} */
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);
	}

	/**
	 * Add a new nested condition.
	 * @param subCond New nested condition.
	 */
	public void addSubCondition(ConditionVO subCond) {
		subConditions.add(subCond);
	}

	/** @return the subConditions */
	public List<ConditionVO> getSubConditions() {
		// Returns the live list, not a copy.
		return subConditions;
	}

	/** @param subConditions the subConditions to set */
	public void setSubConditions(List<ConditionVO> subConditions) {
		this.subConditions = subConditions;
	}

	/** {@inheritDoc} */
	public ORConditionVO clone() {
		ORConditionVO result = new ORConditionVO();
		
		// Deep copy of every sub-condition. A null list leaves the copy with a new empty list.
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
