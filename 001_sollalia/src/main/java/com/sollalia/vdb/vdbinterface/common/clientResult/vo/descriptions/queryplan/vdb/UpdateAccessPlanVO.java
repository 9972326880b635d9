/*
 * Describes an update step in an execution plan: the condition that picks rows, the new column
 * values given either as a column-value map or as a subquery, and visitor dispatch. Column values
 * are always read back through a LinkedHashMap, so their order stays fixed once set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UpdateAccessPlanVO extends IDUAccessPlanVO {

  protected static final long serialVersionUID = 6746885360835150401L;

  private ConditionVO condition;
  
  private HashMap hashColumnValues;

  private LinkedHashMap columnValueMap;

  /** Subquery giving the new values; null when the values are listed. */
  private SubSelectFunctionVO subSelectFunctionVO;

  public ConditionVO getCondition() {
    return condition;
  }

  public void setCondition(final ConditionVO condition) {
    this.condition = condition;
  }

  public HashMap getColumnValueMap() {
    return this.columnValueMap;
  }
  
  /**
   * Chosen when the argument's static type is HashMap. It keeps that map in hashColumnValues and
   * puts a LinkedHashMap copy, in the source's iteration order at copy time, in columnValueMap.
   * Later changes to the source are not seen by the getter, and a null argument fails in the copy
   * constructor.
   */
  public void setColumnValueMap(final HashMap hmTemp) {
    this.hashColumnValues = hmTemp;
    this.columnValueMap = new LinkedHashMap(hmTemp);
  }

  /**
   * Chosen when the argument's static type is LinkedHashMap: both fields hold that same object, so
   * the caller's later changes show through getColumnValueMap.
   */
  public void setColumnValueMap(final LinkedHashMap hmTemp) {
    this.hashColumnValues = hmTemp;
    this.columnValueMap = hmTemp;
  }

  public SubSelectFunctionVO getSubSelectFunctionVO() {
    return this.subSelectFunctionVO;
  }

  public void setSubSelectFunctionVO(final SubSelectFunctionVO subSelectFunctionVO) {
    this.subSelectFunctionVO = subSelectFunctionVO;
  }

  @Override
  public void accept(ExecutionPlanVisitor visitor) {
    visitor.visite(this);
  }
}
