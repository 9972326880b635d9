package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

/**
 * Representa una condicion compuesta como NOT de mas condiciones.
 */
public class NOTConditionVO extends ConditionVO {
	/** Serial id. */
	protected static final long serialVersionUID = 3258412828799873081L;

	/**
	 * The single negated operand, null until setSubCondition is called.
	 */
	private ConditionVO subCondition;

	/** {@inheritDoc ConditionVO} */
	public int getType() {
		return ConditionVO.NOT;
	}

	/** {@inheritDoc ConditionVO} */
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);
	}

	/** @return the subCond */
	public ConditionVO getSubCondition() {
		return subCondition;
	}

	/** @param subCond the subCond to set */
	public void setSubCondition(ConditionVO subCond) {
		this.subCondition = subCond;
	}

	/** {@inheritDoc} */
	public Object clone() {
		NOTConditionVO result = new NOTConditionVO();
		
		// A null operand stays null in the copy. Otherwise it is cloned, so the copy shares no
		// node with this one.
		if (getSubCondition() != null) {
			result.setSubCondition(
					(ConditionVO)getSubCondition().clone());
		}
		
		return result;
	}
}
