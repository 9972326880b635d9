/*
 * Represents a NOT node in a condition tree: it wraps a single child condition, reports type code
 * 3 and dispatches itself to a ConditionVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

public class NOTConditionVO extends ConditionVO {

  protected static final long serialVersionUID = 3258412828799873081L;

  private ConditionVO subCondition;

  @Override
  public int getType () {
    return 3;
  }

  @Override
  public void accept (ConditionVisitor visitor) {
    visitor.visite (this);

  }

  public ConditionVO getSubCondition () {
    return subCondition;
  }

  public void setSubCondition (ConditionVO subCondition) {
    this.subCondition = subCondition;
  }

  @Override
  public Object copy () {
    NOTConditionVO copy = new NOTConditionVO ();

    if (this.getSubCondition () != null) {
      copy.setSubCondition ((ConditionVO) this.getSubCondition ().copy ());
    }
    return copy;
  }
}
