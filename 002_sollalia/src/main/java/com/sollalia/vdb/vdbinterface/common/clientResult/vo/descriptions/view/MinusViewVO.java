package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Minus View Description VO
 *
 *
 */
public class MinusViewVO extends ViewVO {

	protected static final long serialVersionUID = 3546644325887979570L;
	
	// Minus Field
	private ViewWrapperVO firstTable = null;
	private ViewWrapperVO secondTable = null;
	/**
	 * @return the firstTable
	 */
	public ViewWrapperVO getFirstTableWrapper() {
		return firstTable;
	}
	
	/**
	 * Get the name of the first subview
	 * 
	 * @return The name of the first subview
	 */
	@Deprecated
	public String getFirstTable() {
		return ViewWrapperVO.getViewName(firstTable);
	}

	/**
	 * Sets the name of the first subview
	 * 
	 * @param firstTable. Name of the first subview
	 * @deprecated
	 * Use setFirstTable(String name, ViewWrapperVO.ViewType type)
	 */
	@Deprecated
	public void setFirstTable(String firstTable) {
		// This deprecated form always tags the wrapper as ViewType.BASE. The two-argument setter
		// lets the caller choose the type.
		this.firstTable = new ViewWrapperVO(firstTable, ViewWrapperVO.ViewType.BASE);
	}
	



	/**
	 * Sets the name of the first subview
	 * 
	 * @param firstTable Name of the first subview
	 * @param type VIEW or BASE
	 */
	public void setFirstTable(String firstTable, ViewWrapperVO.ViewType type) {
		this.firstTable = new ViewWrapperVO(firstTable, type);
	}


	/**
	 * @return the secondTable
	 */
	public ViewWrapperVO getSecondTableWrapper() {
		return secondTable;
	}


	/**
	 * Get the name of the second subview
	 * 
	 * @return The name of the second subview
	 * @deprecated
	 * Use {@link #getSecondTableWrapper()}
	 */
	@Deprecated
	public String getSecondTable() {
		return ViewWrapperVO.getViewName(secondTable);
	}

	/**
	 * Sets the name of the second subview
	 * 
	 * @param secondTable The name of the second subview
	 * @deprecated
	 * Use setSecondTable(String name, ViewWrapperVO.ViewType type)
	 */
	@Deprecated
	public void setSecondTable(String secondTable) {
		this.secondTable = new ViewWrapperVO(secondTable, ViewWrapperVO.ViewType.BASE);
	}

	/**
	 * Sets the name of the second subview
	 * 
	 * @param secondTable Name of the second subview
	 * @param type VIEW or BASE
	 */
	public void setSecondTable(String secondTable, ViewWrapperVO.ViewType type) {
		this.secondTable = new ViewWrapperVO(secondTable, type);
	}

	@Override
	public String getType() {
		return ViewWrapperVO.ViewType.MINUS.name();
	}
	@Override
	public ViewWrapperVO.ViewType getViewType() {
		return ViewWrapperVO.ViewType.MINUS;
	}
	/**
	 * @deprecated
	 * Use {@link #getSubViewWrapperNames()}
	 */
	@Override
	@Deprecated
	public List<String> getSubViewNames() {
		// Always two names. Unlike JoinViewVO.getBaseTables, unset tables are not skipped.
		List<String> names = new LinkedList<String>();
		names.add(ViewWrapperVO.getViewName(getFirstTableWrapper()));
		names.add(ViewWrapperVO.getViewName(getSecondTableWrapper()));
		return names;
	}

	@Override
	@Deprecated
	public List getBaseTables() {
		// Returns the same list as getSubViewNames, so an unset table still takes a slot here.
		return getSubViewNames();
	}

	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		
		List<ViewWrapperVO> names = new ArrayList<ViewWrapperVO>();
		names.add(getFirstTableWrapper());
		names.add(getSecondTableWrapper());
		return names;
	}

   @Override
   public List<ViewWrapperVO> getBaseTableWrappers() {
      // Same list as getSubViewWrapperNames: two entries, and either may be null.
      return getSubViewWrapperNames();
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MINUS view \n").append(super.toString());
		// Wrappers are printed through their own toString. An unset table prints as "null".
		sb.append("first table: '").append(firstTable);
		sb.append("'\n");
		sb.append("second table: '").append(secondTable);
		sb.append("'\n");
		
		return sb.toString();
	}

}
