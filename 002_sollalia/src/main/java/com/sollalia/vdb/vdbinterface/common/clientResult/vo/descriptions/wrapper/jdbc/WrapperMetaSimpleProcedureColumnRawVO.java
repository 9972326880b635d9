/*
 * Describes a scalar stored-procedure column: a simple column plus its JDBC parameter mode, the
 * source it was flattened from, and a not-in-view flag. applyFlatteningOptions builds these
 * columns from flattened result sets and PL/SQL table members, or marks them not-in-view.
 * getFlatteningOptions rebuilds the options from the same two markers.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

public class WrapperMetaSimpleProcedureColumnRawVO extends WrapperMetaSimpleRawVO implements IWrapperMetaProcedureColumn {

	private static final long serialVersionUID = -2590980547272912745L;
	private Integer columnType;
	
	/**
	 * Null for an ordinary column. Otherwise it holds the mapping of the flattened parameter, or a
	 * name such as RESULT_2 for result set 2. isFromFlatten tests only for non-null.
	 */
	private String fromFlatten;

	private boolean notInView;

	public WrapperMetaSimpleProcedureColumnRawVO() {
	}

	/**
	 * Copies aux field by field, except columnType, fromFlatten, notInView and resultSetIndex,
	 * which come from the arguments. A flattened table member can therefore carry its parent's
	 * mode and a null result-set index.
	 */
	public WrapperMetaSimpleProcedureColumnRawVO(WrapperMetaSimpleRawVO aux, Integer columnType, String fromFlatten, boolean notInView, Integer resultSetIndex) {
		setAutoIncrement(aux.isAutoIncrement());
		setColumnMetadata(columnType);
		setDefaultValue(aux.getDefaultValue());
		setEscape(aux.isEscape());
		setExtern(aux.isExtern());
		setExternWhereExpression(aux.isExternWhereExpression());
		setFkNames(aux.getFkNames());
		setFromFlatten(fromFlatten);
		setIndexesNames(aux.getIndexesNames());
		setMandatoryStatus(aux.isMandatoryStatus());
		setMapping(aux.getMapping());
		setMaxLength(aux.getMaxLength());
		setMeasure(aux.isMeasure());
		setName(aux.getName());
		setNotInView(notInView);
		setNullable(aux.isNullable());
		setNullValue(aux.getNullValue());
		setParameterIndex(aux.getParameterIndex());
		setPrimaryKey(aux.isPrimaryKey());
		setPropertiesMap(aux.getPropertiesMap());
		setRemark(aux.getRemark());
		setResultSetIndex(resultSetIndex);
		setSearchStatus(aux.isSearchStatus());
		setSortable(aux.getSortable());
		setSqlFragment(aux.isSqlFragment());
		setType(aux.getType());
		setUpdateable(aux.isUpdateable());
		setVariable(aux.isVariable());
	}

	public void setColumnMetadata(Integer columnMetadata) {
		this.columnType = columnMetadata;
	}
	
	public Integer getColumnType() {
		return this.columnType;
	}

	
	/**
	 * A column counts as flattened for any non-null source, even an empty one.
	 */
	public boolean isFromFlatten() {
		return fromFlatten != null;
	}
	public String getFromFlatten() {
		return fromFlatten;
	}

	public void setFromFlatten(String fromFlatten) {
		this.fromFlatten = fromFlatten;
	}
    public boolean isNotInView() {
		return notInView;
	}

	public void setNotInView(boolean notInView) {
		this.notInView = notInView;
	}
}
