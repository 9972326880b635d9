/*
 * Represents an OR node in a condition tree, built the same way as the AND node: an ordered list
 * of children, type code 2, and dispatch to the visitor through visite.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.LinkedList;
import java.util.List;

public class ORConditionVO extends ConditionVO {

  protected static final long serialVersionUID = 3256725091252581944L;

  private List<ConditionVO>   subConditions;

  public ORConditionVO () {
    // An empty list lets addSubCondition be called straight after construction.
    this.subConditions = new LinkedList<ConditionVO> ();
  }

  @Override
  public int getType () {
    return 2;
  }

  @Override
  public void accept (ConditionVisitor visitor) {
    visitor.visite (this);

  }

  public void addSubCondition (ConditionVO subCondition) {
    this.subConditions.add (subCondition);
  }

  public List<ConditionVO> getSubConditions () {
    return subConditions;
  }

  public void setSubConditions (List<ConditionVO> subCondtions) {
    // Keeps the caller's list rather than a copy, so both sides see each other's changes.
    this.subConditions = subCondtions;
  }

  @Override
  public ORConditionVO copy () {
    ORConditionVO copy = new ORConditionVO ();

    if (this.getSubConditions () != null) {
      List<ConditionVO> subConditionsCopy = new LinkedList<ConditionVO> ();
      for (ConditionVO subCondition : this.getSubConditions ()) {
        subConditionsCopy.add ((ConditionVO) subCondition.copy ());
      }
      copy.setSubConditions (subConditionsCopy);
    }
    return copy;
  }
}
