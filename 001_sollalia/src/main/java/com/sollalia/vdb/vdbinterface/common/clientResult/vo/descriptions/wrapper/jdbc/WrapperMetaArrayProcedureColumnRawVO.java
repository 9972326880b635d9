/*
 * Procedure column description for an array-valued parameter. It holds every array property of a
 * WrapperMetaArrayRawVO plus an Integer column type, exposed through IWrapperMetaProcedureColumn.
 * The copying constructor turns an existing array description into such a procedure column.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;

/**
 *
 * <p>Value Object to handle description of the parameters required by VDP for procedure execution.</p>
 *
 */

public class WrapperMetaArrayProcedureColumnRawVO extends WrapperMetaArrayRawVO implements IWrapperMetaProcedureColumn {

    private static final long serialVersionUID = -2844626075627096699L;
    /**
     * Column type of this procedure parameter; null until set by the copying constructor or by
     * setColumnMetadata.
     */
    private Integer columnType;

    /**
     * <p>Constructor of the class.</p>
     */
    public WrapperMetaArrayProcedureColumnRawVO() {

    }

    /**
     * <p>Constructor of the class.</p>
     *
     * @param wrapperMetaArrayRawVO the array whose properties are copied
     * @param metadata the column type
     */
    public WrapperMetaArrayProcedureColumnRawVO(WrapperMetaArrayRawVO wrapperMetaArrayRawVO, Integer metadata) {

        // Copies each source property through its getter and this object's setter, so the source
        // must be non-null. Values such as the meta register and the properties map are passed on
        // as the getters return them. The column type comes from the metadata argument, not from
        // the source.
        super();
        this.setAutoIncrement(wrapperMetaArrayRawVO.isAutoIncrement());
        this.setColumnMetadata(metadata);
        this.setEscape(wrapperMetaArrayRawVO.isEscape());
        this.setExtern(wrapperMetaArrayRawVO.isExtern());
        this.setIsCursorField(wrapperMetaArrayRawVO.getIsCursorField());
        this.setIsTableField(wrapperMetaArrayRawVO.getIsTableField());
        this.setMetaRegister(wrapperMetaArrayRawVO.getMetaRegister());
        this.setMandatoryStatus(wrapperMetaArrayRawVO.isMandatoryStatus());
        this.setMapping(wrapperMetaArrayRawVO.getMapping());
        this.setMaxLength(wrapperMetaArrayRawVO.getMaxLength());
        this.setName(wrapperMetaArrayRawVO.getName());
        this.setNullable(wrapperMetaArrayRawVO.isNullable());
        this.setParameterIndex(wrapperMetaArrayRawVO.getParameterIndex());
        this.setPropertiesMap(wrapperMetaArrayRawVO.getPropertiesMap());
        this.setSearchStatus(wrapperMetaArrayRawVO.isSearchStatus());
        this.setSortable(wrapperMetaArrayRawVO.getSortable());
        this.setSqlFragment(wrapperMetaArrayRawVO.isSqlFragment());
        this.setUpdateable(wrapperMetaArrayRawVO.isUpdateable());
    }


    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.IWrapperMetaProcedureColumn#setColumnMetadata(java.lang.Integer)
     */
    @Override
    public void setColumnMetadata(final Integer columnType) {
        // Stores the column type, which may be null; getColumnType returns it unchanged.
        this.columnType = columnType;
    }

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.IWrapperMetaProcedureColumn#getColumnType()
     */
    @Override
    public Integer getColumnType() {
        return this.columnType;
    }

}
