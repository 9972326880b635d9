package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

/**
 * Output column of a stored procedure wrapper, with its column type (in, out, result, ...).
 */
public interface IWrapperMetaProcedureColumn {

    Integer getColumnType();

    void setColumnMetadata(Integer columnType);
}
