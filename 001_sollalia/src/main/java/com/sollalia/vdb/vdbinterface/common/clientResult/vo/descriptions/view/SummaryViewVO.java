package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.CreateTableTemplateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a SummaryView.<br/>
 * 
 *
 */
public class SummaryViewVO extends ViewVO {
	
	protected static final long serialVersionUID = 7180912941168388842L;

	/**
	 * Status codes 0 to 4 are matched by literal numbers in getValidForQueryRewriteStatusAsString.
	 * A new constant needs a case there too, or it prints as an empty string.
	 */
	public static final int QUERY_REWRITE_VALID                        = 0;
	
	public static final int QUERY_REWRITE_UNKNOWN                      = 1;
	
	public static final int QUERY_REWRITE_INVALID_NEEDS_REFRESH        = 2;
	
	public static final int QUERY_REWRITE_INVALID_BROKEN_DEPENDENCIES  = 3;
	
	public static final int QUERY_REWRITE_INVALID_NEEDS_RECREATE		= 4;
	
	/** 
	 * {@inheritDoc}
	 * @see ViewVO#isAbstractBaseView()
	 */
	public boolean isAbstractBaseView() {
		// Always true for summary views.
		return true;
	}
	

	/**
	 * The base table name of the summary view 
	 */
	private ViewWrapperVO baseTable = null;
	
	/**
	 * The data load query in the summary view definition 
	 */
	private String dataLoadQuery;
	
	/**
	 * The query rewrite status
	 */
	private boolean queryRewrite = false;
	
	/**
	 * Starts as QUERY_REWRITE_UNKNOWN (1). The setter stores any int without checking it.
	 */
	private int validForQueryRewriteStatus = QUERY_REWRITE_UNKNOWN;
	
	private CreateTableTemplateVO createSummaryTableTemplate=null;
	
	
	/*
	 * (non-javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO#getType()
	 */
	public String getType() {
		return ViewWrapperVO.ViewType.SUMMARY.name();
	}

	public ViewWrapperVO.ViewType getViewType() {
		return ViewType.SUMMARY;
	}
	
	
	public List<ViewWrapperVO> getBaseTableWrappers() {
		List<ViewWrapperVO> baseTableNames = new LinkedList<ViewWrapperVO>();
		// Gives an empty list when no base table is set, never null.
		if(baseTable!=null)
		{
			baseTableNames.add(baseTable);
		}
		return baseTableNames;
	}
	
	
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		return new ArrayList<ViewWrapperVO>(); //no subviews in a summary
	}
	
	/**
	 * @deprecated
	 * @see #getSubViewWrapperNames()
	 */
	@Deprecated
	public List<String> getSubViewNames() {
		// Always empty, whatever the base table.
		return new ArrayList<String>();
	}
	
	
	/**
	 * Get the data load query defined in the SUMMARY view
	 * @return the data load query
	 */
	public String getDataLoadQuery() {
		return this.dataLoadQuery;
	}
	
	/**
	 * Set the data load query defined in the SUMMARY view
	 * @param dataLoadQuery the data load query
	 */
	public void setDataLoadQuery(String dataLoadQuery) {
		this.dataLoadQuery = dataLoadQuery;
	}
	
	public CreateTableTemplateVO getCreateSummaryTableTemplate() {
		return createSummaryTableTemplate;
	}


	public void setCreateSummaryTableTemplate(
			CreateTableTemplateVO createSummaryTableTemplate) {
		this.createSummaryTableTemplate = createSummaryTableTemplate;
	}

	
	
	
	/**
	 * Get the query rewrite of the current summary view
	 * @return the query rewrite status
	 */
	public boolean isQueryRewrite() {
		return queryRewrite;
	}
	
	/**
	 * Set the query rewrite status of the current summary view
	 * @param queryRewrite the query rewrite status
	 */
	public void setQueryRewrite(boolean queryRewrite) {
		this.queryRewrite = queryRewrite;
	}

	/**
	 * Get the validForQueryRewrite status view
	 * @return the queryRewrite status
	 */
	public int getValidForQueryRewriteStatus() {
		return validForQueryRewriteStatus;
	}

	/**
	 * Set the validForQueryRewrite status of the current summary view
	 * @param status the query rewrite status
	 */
	public void setValidForQueryRewriteStatus(int status) {
		validForQueryRewriteStatus = status;
	}

	
	public void setBaseTableWrapper(String baseTableName, ViewWrapperVO.ViewType viewType, String vdpdatabase) {
		this.baseTable=new ViewWrapperVO(baseTableName, viewType, vdpdatabase);
	}


	/**
	 * @return the baseTable
	 */
	public ViewWrapperVO getBaseTableWrapper() {
		return baseTable;
	}


	/**
	 * @return the validForQueryRewriteStatus in a human-readable way
	 */
	public String getValidForQueryRewriteStatusAsString() {
		return getValidForQueryRewriteStatusAsString(validForQueryRewriteStatus);
	}


	/**
	 * Returns a human-readable representation of the given state.
	 * 
	 * @param status e.g. validForQueryRewriteStatus
	 * 
	 * @return the string representation
	 */
	public static String getValidForQueryRewriteStatusAsString(
			final int status) {
		switch (status) {
			case QUERY_REWRITE_VALID:
				return "Valid";
			case QUERY_REWRITE_UNKNOWN:
				return "Unknown";
			case QUERY_REWRITE_INVALID_NEEDS_REFRESH:
				return "Needs Refresh";
			case QUERY_REWRITE_INVALID_BROKEN_DEPENDENCIES:
				return "Broken dependencies";
			case QUERY_REWRITE_INVALID_NEEDS_RECREATE:
				return "Needs Recreate";
			// Any value outside 0 to 4, for example 7, gives an empty string.
			default:
				// unknown status value
				return "";
		}
	}
	
	public String toString() {
		return "SUMMARY view \n" +
			   super.toString() +
			   "query rewrite enabled: " + queryRewrite + "\n"+
			   "query rewrite status: " + getValidForQueryRewriteStatusAsString() + "\n"+
			   "base table: "+baseTable+"\n"
			   ;		
	}
}
