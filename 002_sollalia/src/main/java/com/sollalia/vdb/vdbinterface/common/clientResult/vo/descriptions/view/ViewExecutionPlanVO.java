/*
 * Holds one execution choice of a view's plan as three int codes: method, nested parallel count
 * and order. Static lookup methods turn those codes into display text, and the instance methods
 * delegate to them. Join types and execution strategies are decoded by switches of the same style,
 * the latter keyed on ViewVO's strategy constants. toString joins the method and order text, for
 * example (HASH-ORDERED).
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ViewExecutionPlanVO extends VDBObject {

  protected static final long serialVersionUID = 3762531230616663604L;

  public final static int INNER_TYPE = 0;
  public final static int LEFT_OUTER_TYPE = 1;
  public final static int RIGHT_OUTER_TYPE = 2;
  public final static int FULL_OUTER_TYPE = 3;

  public final static int HASH_METHOD = 0;
  public final static int NESTED_METHOD = 1;
  public final static int ANY_METHOD = 2;
  public final static int MERGE_METHOD = 3;

  public final static int ORDERED = 0;
  public final static int REVERSE_ORDER = 1;
  public final static int ANY_ORDER = 2;

  private int methodType;
  private int nestedParallelNumber;
  private int orderType;

  public int getMethodType() {
    return methodType;
  }

  public void setMethodType(int i) {
    methodType = i;
  }

  public int getNestedParallelNumber() {
    return nestedParallelNumber;
  }

  public void setNestedParallelNumber(int i) {
    nestedParallelNumber = i;
  }

  public int getOrderType() {
    return orderType;
  }

  public void setOrderType(int type) {
    orderType = type;
  }

  public String getStringMethodType() {
    return getStringMethodType(methodType, nestedParallelNumber);
  }

  /**
   * Unknown codes fall back to INNER instead of failing, so 7 reads as INNER.
   */
  public static String getStringJoinType(int joinType) {
    switch (joinType) {
      case INNER_TYPE:
        return "INNER";
      case LEFT_OUTER_TYPE:
        return "LEFT OUTER";
      case RIGHT_OUTER_TYPE:
        return "RIGHT OUTER";
      case FULL_OUTER_TYPE:
        return "FULL OUTER";
    }

    return "INNER";
  }
  
  /**
   * The parallel count only matters for NESTED. (1, 4) gives NESTED PARALLEL 4, while (1, 0) or a
   * negative count gives plain NESTED. An unknown method code yields null.
   */
  public static String getStringMethodType(int methodType, int nestedParallelNumber) {
    switch (methodType) {
      case HASH_METHOD:
        return "HASH";
      case NESTED_METHOD:
        if(nestedParallelNumber>0) 
          return "NESTED PARALLEL "+nestedParallelNumber;
        else
          return "NESTED";

      case ANY_METHOD:
        return "ANY";

      case MERGE_METHOD:
        return "MERGE";
    }

    return null;
  }
  
  /**
   * Unknown codes read as Default, the same text as DEFAULT_STRATEGY.
   */
  public static String getStringExecutionStrategy(int executionStrategy) {
    switch (executionStrategy) {
      case ViewVO.DEFAULT_STRATEGY:
        return "Default";
      case ViewVO.SORT_MERGE_JOIN_STRATEGY:
        return "Sort merge";
      case ViewVO.SORT_GROUPBY_STRATEGY:
        return "Sort group by";
    }

    return "Default";
  }

  public String getStringOrderType() {
    return getStringOrderType(orderType);
  }
  
  /**
   * Returns null for any code outside 0 to 2.
   */
  public static String getStringOrderType(int orderType) {
    switch (orderType) {
      case ORDERED:
        return "ORDERED";
      case REVERSE_ORDER:
        return "REVERSEORDER";
      case ANY_ORDER:
        return "ANY";
    }
    
    return null;
  }

  /**
   * Copies only the three plan codes into an instance made with the no-argument constructor;
   * Object.clone is not called.
   */
  public Object clone() {
    ViewExecutionPlanVO clone = new ViewExecutionPlanVO();
    clone.setMethodType(this.methodType);
    clone.setNestedParallelNumber(this.nestedParallelNumber);
    clone.setOrderType(this.orderType);
    return clone;
  }

  /**
   * A null from either lookup is appended by StringBuffer as the text null, so method 9 with order
   * 0 gives (null-ORDERED).
   */
  public String toString() {

    StringBuffer sb = new StringBuffer();
    
    sb.append("(");
    sb.append(this.getStringMethodType());
    sb.append("-");
    sb.append(this.getStringOrderType());
    sb.append(")");
    
    return sb.toString();
  }

}
