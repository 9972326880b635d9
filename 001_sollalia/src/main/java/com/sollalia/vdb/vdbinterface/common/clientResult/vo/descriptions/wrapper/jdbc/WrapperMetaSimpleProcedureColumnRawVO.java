/*
 * Procedure column description for a simple-valued parameter. It extends WrapperMetaSimpleRawVO
 * with a column type, a flatten source name and a not-in-view flag. The copying constructor lifts
 * an existing simple description into a procedure column. It takes those three values and the
 * result set index from its arguments rather than from the source.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 *
 * <p>Value Object to handle description of the parameters required by VDP for procedure execution.</p>
 *
 */

public class WrapperMetaSimpleProcedureColumnRawVO extends WrapperMetaSimpleRawVO implements IWrapperMetaProcedureColumn {

    private static final long serialVersionUID = -2590980547272912745L;
    /**
     * Column type reported through IWrapperMetaProcedureColumn; null unless set.
     */
    private Integer columnType;
    /**
     * Name of the flatten source. isFromFlatten is derived from whether this is non-null.
     */
    private String fromflatten;
    private boolean notinview;

    /**
     * <p>Constructor of the class.</p>
     */
    public WrapperMetaSimpleProcedureColumnRawVO() {

    }

    /**
     * <p>Constructor of the class.</p>
     *
     * @param wrapperMetaSimpleRawVO the simple value whose properties are copied
     * @param metadata the column type
     * @param fromflatten the flatten source, if any
     * @param notinview whether the column is not in the view
     * @param resultSetIndex the result set index
     */
    public WrapperMetaSimpleProcedureColumnRawVO(WrapperMetaSimpleRawVO wrapperMetaSimpleRawVO, Integer metadata,
            String fromflatten, boolean notinview, Integer resultSetIndex) {

        // Each source property is copied with its getter and the matching setter, so a null source
        // throws NullPointerException. List- and map-valued properties such as the foreign key
        // names, index names and properties map are handed over as the getters return them.
        super();
        this.setAutoIncrement(wrapperMetaSimpleRawVO.isAutoIncrement());
        this.setColumnMetadata(metadata);
        this.setDefaultValue(wrapperMetaSimpleRawVO.getDefaultValue());
        this.setEscape(wrapperMetaSimpleRawVO.isEscape());
        this.setExtern(wrapperMetaSimpleRawVO.isExtern());
        this.setExternWhereExpression(wrapperMetaSimpleRawVO.isExternWhereExpression());
        this.setFkNames(wrapperMetaSimpleRawVO.getFkNames());
        // Passing null here leaves the column marked as not coming from a flatten.
        this.setFromFlatten(fromflatten);
        this.setIndexesNames(wrapperMetaSimpleRawVO.getIndexesNames());
        this.setMandatoryStatus(wrapperMetaSimpleRawVO.isMandatoryStatus());
        this.setMapping(wrapperMetaSimpleRawVO.getMapping());
        this.setMaxLength(wrapperMetaSimpleRawVO.getMaxLength());
        this.setMeasure(wrapperMetaSimpleRawVO.isMeasure());
        this.setName(wrapperMetaSimpleRawVO.getName());
        this.setNotInView(notinview);
        this.setNullable(wrapperMetaSimpleRawVO.isNullable());
        this.setNullValue(wrapperMetaSimpleRawVO.getNullValue());
        this.setParameterIndex(wrapperMetaSimpleRawVO.getParameterIndex());
        this.setPrimaryKey(wrapperMetaSimpleRawVO.isPrimaryKey());
        this.setPropertiesMap(wrapperMetaSimpleRawVO.getPropertiesMap());
        this.setRemark(wrapperMetaSimpleRawVO.getRemark());
        // The result set index comes from the argument, so this constructor never reads the
        // source's own index.
        this.setResultSetIndex(resultSetIndex);
        this.setSearchStatus(wrapperMetaSimpleRawVO.isSearchStatus());
        this.setSortable(wrapperMetaSimpleRawVO.getSortable());
        this.setSqlFragment(wrapperMetaSimpleRawVO.isSqlFragment());
        this.setType(wrapperMetaSimpleRawVO.getType());
        this.setUpdateable(wrapperMetaSimpleRawVO.isUpdateable());
        this.setVariable(wrapperMetaSimpleRawVO.isVariable());
    }


    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.IWrapperMetaProcedureColumn#setColumnMetadata(java.lang.Integer)
     */
    @Override
    public void setColumnMetadata(final Integer columnType) {
        this.columnType = columnType;
    }

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.IWrapperMetaProcedureColumn#getColumnType()
     */
    @Override
    public Integer getColumnType() {
        return this.columnType;
    }

    public boolean isFromFlatten() {
        // There is no separate flag: any non-null flatten name makes this true.
        return this.fromflatten != null;
    }

    public String getFromFlatten() {
        return this.fromflatten;
    }

    public void setFromFlatten(final String fromflatten) {
        this.fromflatten = fromflatten;
    }

    public boolean isNotInView() {
        return this.notinview;
    }

    /**
     * Plain flag with no link to fromflatten; it stays false after the no-argument constructor.
     */
    public void setNotInView(final boolean notinview) {
        this.notinview = notinview;
    }

}
