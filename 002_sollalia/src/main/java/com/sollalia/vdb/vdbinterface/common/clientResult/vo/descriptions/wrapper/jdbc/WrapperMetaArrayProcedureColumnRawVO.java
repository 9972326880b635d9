/*
 * Describes an array-typed stored-procedure parameter column together with its JDBC parameter
 * mode, kept in columnType. The copy constructor copies each attribute of an existing array column
 * through the setters, including its inner meta-register and properties map, and takes the mode
 * from its argument. applyFlatteningOptions reads the inner register and the mode to flatten
 * simple members of a PL/SQL table, or to swap the column for a not-in-view string column.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;

public class WrapperMetaArrayProcedureColumnRawVO extends WrapperMetaArrayRawVO implements IWrapperMetaProcedureColumn {

	private static final long serialVersionUID = -2844626075627096699L;

	private Integer columnType;
	
	public WrapperMetaArrayProcedureColumnRawVO() {
	}

    
	public WrapperMetaArrayProcedureColumnRawVO(WrapperMetaArrayRawVO aux, Integer columnType) {
		setAutoIncrement(aux.isAutoIncrement());
		setColumnMetadata(columnType);
		setEscape(aux.isEscape());
		setExtern(aux.isExtern());
		setIsCursorField(aux.getIsCursorField());
		setIsTableField(aux.getIsTableField());
		setMetaRegister(aux.getMetaRegister());
		setMandatoryStatus(aux.isMandatoryStatus());
		setMapping(aux.getMapping());
		setMaxLength(aux.getMaxLength());
		setName(aux.getName());
		setNullable(aux.isNullable());
		setParameterIndex(aux.getParameterIndex());
		setPropertiesMap(aux.getPropertiesMap());
		setSearchStatus(aux.isSearchStatus());
		setSortable(aux.getSortable());
		setSqlFragment(aux.isSqlFragment());
		setUpdateable(aux.isUpdateable());
	}

	public void setColumnMetadata(Integer columnMetadata) {
		this.columnType = columnMetadata;
	}
	
	public Integer getColumnType() {
		return this.columnType;
	}

}
