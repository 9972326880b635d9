package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VO of a view created with UNION operator and represents the {@link ViewWrapperVO} of the base table that forms the UNION.
 * 
 */
public class UnionViewVO extends ViewVO
{

  protected static final long serialVersionUID = 3546644325887979570L;

  /** Views that form the UNION. */
  private List<ViewWrapperVO>	_baseTables		= null;

  /** If the conditions are in a OR conjunction  (for example WHERE p1=10 OR p2=20 ) */
  private boolean fromOrConditions = false;
  
  /**
   * Default false until set.
   */
  private boolean equivalentBranches = false;

  /** Kind of union of the view. */
  private UnionType unionType = null;

  public enum UnionType
  {
    UNION,UNION_ALL, EXTENDED_UNION_ALL
  }

  /** Class constructor. */
  public UnionViewVO()
  {
    super();
  }


  /** Sets the sub views that are part of the view. */
  public void setBaseTableWrappers(final List<ViewWrapperVO> _baseTables)
  {
    this._baseTables = _baseTables;
  }


  /** Returns the _baseTables that are part of the view. */
  @Override
  public List<ViewWrapperVO> getBaseTableWrappers()
  {
    // Returns the stored list itself; getSubViewWrapperNames returns a copy instead.
    return _baseTables;
  }


  @Override
  public String getType()
  {
    // The enum constant's name gives "UNION", matching getViewType.
    return ViewWrapperVO.ViewType.UNION.name();
  }


  @Override
  public ViewWrapperVO.ViewType getViewType()
  {
    return ViewWrapperVO.ViewType.UNION;
  }


  @Override
  public List<ViewWrapperVO> getSubViewWrapperNames()
  {
    final List<ViewWrapperVO> ret = new ArrayList<ViewWrapperVO>();
    // Copying into a new list lets callers modify the result without touching _baseTables. This
    // throws a NullPointerException if the base tables were never set.
    ret.addAll(getBaseTableWrappers());
    return ret;
  }


  @Override
  public String toString()
  {
    return "UNION view \n" + super.toString() + "base tables: " + PrintUtils.printList(_baseTables);
  }


  public void setFromOrConditions(final boolean fromOrConditions)
  {
    this.fromOrConditions = fromOrConditions;
  }


  public boolean isFromORConditions()
  {
    return fromOrConditions;
  }


  public void setEquivalentBranches(final boolean equivalentBranches)
  {
    this.equivalentBranches = equivalentBranches;
  }


  public boolean isEquivalentBranches()
  {
    return equivalentBranches;
  }

  public void setUnionType(UnionType type)
  {
    unionType = type;
  }

  public UnionType getUnionType()
  {
    return unionType;
  }
}
