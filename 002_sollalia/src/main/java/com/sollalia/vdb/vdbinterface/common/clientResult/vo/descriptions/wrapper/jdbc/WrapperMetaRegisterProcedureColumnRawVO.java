/*
 * Adds a JDBC parameter mode to a record-typed column. applyFlatteningOptions reads the mode so it
 * will not hide an in or in-out parameter of this type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

public class WrapperMetaRegisterProcedureColumnRawVO extends WrapperMetaRegisterRawVO implements IWrapperMetaProcedureColumn {

	private static final long serialVersionUID = -2462431091510949558L;
	
	private Integer columnType;
	
	public void setColumnMetadata(Integer columnMetadata) {
		this.columnType = columnMetadata;
	}

	@Override
	public Integer getColumnType() {
		return this.columnType;
	}

}
