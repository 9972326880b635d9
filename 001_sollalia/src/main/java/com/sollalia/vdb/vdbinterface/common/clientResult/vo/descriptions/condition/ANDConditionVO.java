/*
 * Represents an AND node in a condition tree. It holds an ordered list of child conditions and
 * dispatches itself to a ConditionVisitor. It reports type code 1, which separates it from the
 * simple (0), OR (2) and NOT (3) nodes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.LinkedList;
import java.util.List;

public class ANDConditionVO extends ConditionVO {

  protected static final long serialVersionUID = 3617856386844012849L;

  private List<ConditionVO>   subConditions;

  public ANDConditionVO () {
    // Starts with an empty list so that addCondition works on a new instance without first calling
    // a setter.
    this.subConditions = new LinkedList<ConditionVO>();
  }

  @Override
  public void accept (ConditionVisitor visitor) {
    visitor.visite (this);
  }

  @Override
  public int getType () {
    return 1;
  }

  public void addCondition (ConditionVO subCondition) {
    subConditions.add (subCondition);
  }

  public void addConditions (List<ConditionVO> conditions) {
    subConditions.addAll (conditions);
  }

  public List<ConditionVO> getSubConditions () {
    return subConditions;
  }

  /**
   * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
   * show up here.
   */
  public void setSubConditions (List<ConditionVO> subConditions) {
    this.subConditions = subConditions;
  }

  @Override
  public ANDConditionVO copy () {
    ANDConditionVO copy = new ANDConditionVO ();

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
