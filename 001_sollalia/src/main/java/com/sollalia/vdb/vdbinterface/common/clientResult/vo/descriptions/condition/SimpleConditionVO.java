/*
 * Represents a leaf of a condition tree: it compares one left parameter with one or more right
 * parameters through a named operator. A flag marks it as a boolean-value expression. It reports
 * type code 0, dispatches to a ConditionVisitor, and can be deep-copied together with its
 * parameters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SimpleConditionVO extends ConditionVO {

  protected static final long             serialVersionUID = 3977859592078570036L;

  private FunctionParameterVO             left;
  private String                          operatorName;
  private List<FunctionParameterVO>       rigths;
  /**
   * Defaults to false; copy() carries the value over.
   */
  private boolean                         booleanValueExpr = false;

  /**
   * Leaves the left parameter, the operator name and the right list null until their setters run.
   */
  public SimpleConditionVO () {
    super ();
  }

  public SimpleConditionVO (FunctionParameterVO left, String operatorName,
      List<FunctionParameterVO> rigths) {
    this.left = left;
    this.rigths = rigths;
    this.operatorName = operatorName;
  }

  public SimpleConditionVO (FunctionParameterVO left, String operatorName,
      FunctionParameterVO rigth) {
    // Arrays.asList returns a fixed-size one-element list, so adding to getRigths() on such an
    // instance throws UnsupportedOperationException. A copy() result holds a growable LinkedList
    // instead.
    this(left, operatorName, Arrays.asList (rigth));
  }

  public void setBooleanValueExpr (boolean booleanValueExpr) {
    this.booleanValueExpr = booleanValueExpr;
  }

  public boolean isBooleanValueExpr () {
    return this.booleanValueExpr;
  }

  @Override
  public int getType () {
    return 0;
  }

  @Override
  public void accept (ConditionVisitor visitor) {
    visitor.visite (this);

  }

  public FunctionParameterVO getLeft () {
    return left;
  }

  public void setLeft (FunctionParameterVO left) {
    this.left = left;
  }

  public String getOperatorName () {
    return operatorName;
  }

  public void setOperatorName (String operatorName) {
    this.operatorName = operatorName;
  }

  public List<FunctionParameterVO> getRigths () {
    return rigths;
  }

  public void setRigths (List<FunctionParameterVO> rigths) {
    this.rigths = rigths;
  }

  @Override
  public Object copy () {
    SimpleConditionVO copy = new SimpleConditionVO ();

    if (this.getLeft () != null) {
      copy.setLeft (this.getLeft ().copy ());
    }
    copy.setName (this.getName ());
    copy.setOperatorName (this.getOperatorName ());

    if (this.getRigths () != null) {
      List<FunctionParameterVO> rigthsCopy = new LinkedList<FunctionParameterVO> ();
      for (FunctionParameterVO right : this.getRigths ()) {
        rigthsCopy.add (right.copy ());
      }
      copy.setRigths (rigthsCopy);
    }
    copy.setBooleanValueExpr (this.isBooleanValueExpr ());
    return copy;
  }
}
