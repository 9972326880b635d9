package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Value object for IntersectViewVO.
 */
public class IntersectViewVO extends ViewVO {

	/**
	 * Serial version UID of the class
	 */
	private static final long serialVersionUID = -5298262707627069610L;

	private ViewWrapperVO firstTableWrapper = null;
	
	private ViewWrapperVO secondTableWrapper = null;
	
	
	/**
	 * Instantiates a new intersect view vo.
	 */
	public IntersectViewVO() {
		super();
	}
	
	/**
	 * @return the firstTable name (if applicable)
	 */
	public ViewWrapperVO getFirstTableWrapper() {
	    return this.firstTableWrapper;
	}
	
	/**
	 * @param first table name - should be a viewWrapper not a tableName
	 */
	public void setFirstTable(String table, ViewWrapperVO.ViewType type) {
		// A wrapper is built even for a null table name, so the field is then non-null but names
		// nothing.
		this.firstTableWrapper = new ViewWrapperVO(table, type);
	}
	
	/**
	 * @return second table name (if applicable)
	 */
	public ViewWrapperVO getSecondTableWrapper() {
        return this.secondTableWrapper;
    }
	
	/**
	 * @return the firstTable
	 * @deprecated use getFirstTableWrapper
	 */
	@Deprecated
	public String getFirstTable() {
		return ViewWrapperVO.getViewName(this.firstTableWrapper);
	}
	
	/**
	 * @return the secondTable
	 * @deprecated use getSecondTableWrapper
	 */
	@Deprecated
	public String getSecondTable() {
		return ViewWrapperVO.getViewName(this.secondTableWrapper);
	}
	
	/**
	 * @param first table name - should be a viewWrapper not a tableName
	 * @deprecated use setFirstTable(String, ViewType)
	 */
	@Deprecated
	public void setFirstTable(String table) {
		// Assumes BASE, so a stored procedure operand cannot be expressed through these deprecated
		// setters.
		this.firstTableWrapper = new ViewWrapperVO(table, ViewWrapperVO.ViewType.BASE);
	}
	
	/**
	 * @param second table name - should be a viewWrapper not a tableName
	 * @deprecated use setSecondTable(String, ViewType)
	 */
	@Deprecated
	public void setSecondTable(String table) {
		this.secondTableWrapper = new ViewWrapperVO(table, ViewWrapperVO.ViewType.BASE);	
	}
	
	/**
	 * @param second table name - should be a viewWrapper not a tableName
	 */
	public void setSecondTable(String table, ViewWrapperVO.ViewType type) {
	    this.secondTableWrapper = new ViewWrapperVO(table, type);	
	}
	
	@Override
	public String getType() {
	    return ViewWrapperVO.ViewType.INTERSECT.name();
	}
	
	@Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.INTERSECT;
    }
	
	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {
	    // Always two entries, in first/second order, and either may be null when its side was
	    // never set. getSubViewNames instead skips unset sides.
	    List<ViewWrapperVO> subviews = new ArrayList<ViewWrapperVO>();
	    subviews.add(this.getFirstTableWrapper());
	    subviews.add(this.getSecondTableWrapper());
        return subviews;
	}
	
	@Override
	public List<ViewWrapperVO> getBaseTableWrappers() {
	    return getSubViewWrapperNames();
	}
	
	@Override
	@Deprecated
	public List<String> getSubViewNames() {
	    // Holds zero to two names, depending on which sides are set.
	    List<String> dateSourceNames = new ArrayList<>();
	    if(this.getFirstTableWrapper() != null){
	        dateSourceNames.add(ViewWrapperVO.getViewName(this.getFirstTableWrapper()));
	    }
	    if(this.getSecondTableWrapper() != null){
	        dateSourceNames.add(ViewWrapperVO.getViewName(this.getSecondTableWrapper()));
	    }
	    return dateSourceNames;
	}
	
	@Override
	@Deprecated
	public List getBaseTables() {
	    return getSubViewNames();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("INTERSECT view \n").append(super.toString());
		// The wrapper's own toString is quoted here; an unset side prints as 'null'.
		sb.append("first table: '").append(this.firstTableWrapper);
		sb.append("'\n");
		sb.append("second table: '").append(this.secondTableWrapper);
		sb.append("'\n");

		return sb.toString();
	}
}
