/*
 * Builds the VQL DECLARE INDEX clause for a single index. It writes the target (VIEW, or CACHE),
 * the index type for view indexes that are not of the OTHER type, the name and PRIMARY and UNIQUE
 * flags. It then writes the column list with per-column sort order and, for cache indexes, a
 * custom DDL string.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;

public class IndexVO2VQLConverter {

	private static String viewKeyword = "VIEW";
	private static String cacheKeyword = "CACHE";
	private static String ascKeyword = " ASC";
	private static String descKeyword = " DESC";
	
	public static StringBuilder toVQL(IndexVO index, String idLevel){
		return toVQL(index, idLevel, false);
	}
	
	/**
	 * A null target is treated as VIEW in both the keyword and the decision to write the index
	 * type.
	 */
	public static StringBuilder toVQL(IndexVO index, String idLevel, boolean generateProperties){
		StringBuilder sbVQL = new StringBuilder();
		sbVQL.append(idLevel).append("DECLARE ");
		sbVQL.append(indexTargetToVQL(index.getIndexTarget()));
		if((index.getIndexTarget() == null || index.getIndexTarget().equals(IndexVO.IndexTarget.VIEW)) && 
				!IndexVO.IndexType.OTHER.equals(index.getIndexType())){
			sbVQL.append(" ").append(index.getIndexType());
		}
		sbVQL.append(" INDEX ");
		sbVQL.append(UtilConverter.getIdentifier(index.getName()));

		if (index.isPrimaryKey()) sbVQL.append(" PRIMARY ");
		if (index.isUnique()) sbVQL.append(" UNIQUE ");
		
		//Columns being indexed
		sbVQL.append(" ON (");
		// Column order is looked up per column name; a column with no entry in the order map gets
		// no ASC or DESC suffix.
		boolean useColumnsOrder = index.getColumnOrder()!=null && index.getColumnOrder().size()>0;
		boolean isNotFirst = false;
		if (index.getColumns()!=null && index.getColumns().size()>0) {				
			for (String   col : index.getColumns()){
				if (isNotFirst) {
					sbVQL.append(", ");
				}
				isNotFirst=true;
				sbVQL.append(UtilConverter.getIdentifier(col));

				if (useColumnsOrder){
					sbVQL.append(columnOrderToVQL(index.getColumnOrder().get(col)));						
				}						
			}
		}
		sbVQL.append(")");
		
		//Custom DDL
		if(index.isCacheIndex() && index.getCustomDDL() != null){
			sbVQL.append(" DDL '").append(UtilConverter.escapeSimpleQuote(index.getCustomDDL())).append("'");
		}
		return sbVQL;
	}
	
	private static String columnOrderToVQL(IndexVO.ColumnOrder columnOrder){
		if ( columnOrder == null)
			return "";
		
		if (columnOrder == IndexVO.ColumnOrder.ASC)
			return ascKeyword;
		else if (columnOrder == IndexVO.ColumnOrder.DESC)
			return descKeyword;
		else 
			return "";
	}
	
	private static String indexTargetToVQL(IndexVO.IndexTarget indexTarget){
		if (indexTarget == null)
			return viewKeyword;
		
		if (indexTarget == IndexVO.IndexTarget.CACHE)
			return cacheKeyword;
		else
			return viewKeyword;
	}
}
