/*
 * Describes a stored procedure reached through JDBC. The inherited relation fields identify it,
 * and its parameters and result columns live in a single register named PROCEDURECOLUMNS. The
 * first constructor adopts the caller's register as it is. The other three rebuild it through
 * setColumnsMetadata, which converts every raw value into a procedure-column variant via
 * rawValueVO2ProcedureColumnRawValueVO. Each converted column is tagged with a parameter type
 * taken from the per-column properties map or from a default. getMetadata hands out a new register
 * over the same column objects, and setMetadata refuses to replace them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.WrapperMetaArrayProcedureColumnRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.WrapperMetaRegisterProcedureColumnRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.WrapperMetaSimpleProcedureColumnRawVO;

import java.util.Map;

public class JDBCProcedureWrapperVO extends JDBCWrapperVO {
    /**
     * Used only to report raw values that rawValueVO2ProcedureColumnRawValueVO could not convert.
     */
    private static final SollaliaLog logger =
            SollaliaLogger.getSollaliaLogger(JDBCProcedureWrapperVO.class
                    .getName());
    /**
     * Set once by a constructor and named PROCEDURECOLUMNS in every path; getProcedureColumns
     * returns this object itself, not a copy.
     */
    private WrapperMetaRegisterRawVO procedureColumns;
    private String procedureFolder;
    private String specificName;
    private static final long serialVersionUID = -4177021306550519161L;

    /**
     * Takes the given register without converting its values, so they keep whatever subtype they
     * arrive with. The rename happens in place, so the caller's object is renamed too, and a null
     * register fails at that rename.
     */
    public JDBCProcedureWrapperVO(String type, String dataSourceName, String dataSourceDatabase, String name,
            String catalogName, String schemaName, String procedureFolder,
            String specificName, String relationName, WrapperMetaRegisterRawVO procedureColumns) {
        super();
        super.setType(type);
        super.setDataSourceName(dataSourceName);
        super.setDataSourceDatabase(dataSourceDatabase);
        super.setName(name);
        super.setCatalogName(catalogName);
        super.setSchemaName(schemaName);
        this.procedureFolder = procedureFolder;
        this.specificName = specificName;
        super.setRelationName(relationName);
        this.procedureColumns = procedureColumns;
        this.procedureColumns.setName("PROCEDURECOLUMNS");
    }

    /**
     * Same as the next constructor with a default parameter type of 0 for columns that have no
     * entry in columnProperties.
     */
    public JDBCProcedureWrapperVO(String type, String dataSourceName, String dataSourceDatabase, String name,
            String catalogName, String schemaName, String procedureFolder,
            String specificName, String relationName, WrapperMetaRegisterRawVO columns,
            Map<String, Map<ColumnTypesProperties, Object>> columnProperties) {
        super();
        super.setType(type);
        super.setDataSourceName(dataSourceName);
        super.setDataSourceDatabase(dataSourceDatabase);
        super.setName(name);
        super.setCatalogName(catalogName);
        super.setSchemaName(schemaName);
        this.procedureFolder = procedureFolder;
        this.specificName = specificName;
        super.setRelationName(relationName);
        setColumnsMetadata(columns, columnProperties, 0);
    }

    /**
     * defaultParameterType applies only to columns whose name has no entry in columnProperties,
     * and such columns are never marked mandatory, even with a default of 1 or 2.
     */
    public JDBCProcedureWrapperVO(String type, String dataSourceName, String dataSourceDatabase, String name,
            String catalogName, String schemaName, String procedureFolder,
            String specificName, String relationName, WrapperMetaRegisterRawVO columns,
            Map<String, Map<ColumnTypesProperties, Object>> columnProperties, int defaultParameterType) {
        super();
        super.setType(type);
        super.setDataSourceName(dataSourceName);
        super.setDataSourceDatabase(dataSourceDatabase);
        super.setName(name);
        super.setCatalogName(catalogName);
        super.setSchemaName(schemaName);
        this.procedureFolder = procedureFolder;
        this.specificName = specificName;
        super.setRelationName(relationName);
        setColumnsMetadata(columns, columnProperties, defaultParameterType);
    }

    public JDBCProcedureWrapperVO(String type, String dataSourceName, String dataSourceDatabase, String name,
            String catalogName, String schemaName, String procedureFolder,
            String specificName, String relationName, WrapperMetaRegisterRawVO columns,
            Map<String, Map<ColumnTypesProperties, Object>> columnProperties, int defaultParameterType,
            boolean catalogNameEscape, boolean schemaNameEscape, boolean relationNameEscape) {
        super();
        super.setType(type);
        super.setDataSourceName(dataSourceName);
        super.setDataSourceDatabase(dataSourceDatabase);
        super.setName(name);
        super.setCatalogName(catalogName);
        super.setSchemaName(schemaName);
        this.procedureFolder = procedureFolder;
        this.specificName = specificName;
        super.setRelationName(relationName);
        setColumnsMetadata(columns, columnProperties, defaultParameterType);
        super.setCatalogNameEscape(catalogNameEscape);
        super.setSchemaNameEscape(schemaNameEscape);
        super.setRelationNameEscape(relationNameEscape);
    }

    /**
     * Replaces procedureColumns with a fresh register and fills it in the order of
     * columns.getMetaRawValues(). Both arguments must be non-null. Any entry found in
     * columnProperties must hold an Integer under PARAMETER_TYPE, because that value is unboxed.
     */
    private void setColumnsMetadata(WrapperMetaRegisterRawVO columns,
            Map<String, Map<ColumnTypesProperties, Object>> columnProperties,
            int defaultParameterType) {
        this.procedureColumns = new WrapperMetaRegisterRawVO();
        this.procedureColumns.setName("PROCEDURECOLUMNS");
        for (WrapperMetaRawValueVO metaRawValue : columns.getMetaRawValues()) {
            // The raw value's exact name is the key, so a name that differs only in case finds
            // nothing and takes the default branch.
            Object object = columnProperties.get(metaRawValue.getName());
            if (null != object) {
                // The conversion copies the raw value's own mandatory status; the branch below
                // then overwrites it from the parameter type.
                WrapperMetaRawValueVO procedureColumn =
                        rawValueVO2ProcedureColumnRawValueVO(metaRawValue,
                                (Integer) ((Map<ColumnTypesProperties, Object>) object)
                                        .get(ColumnTypesProperties.PARAMETER_TYPE));
                // parameter types 1 and 2 are mandatory
                if (((Integer) ((Map<ColumnTypesProperties, Object>) object)
                        .get(ColumnTypesProperties.PARAMETER_TYPE)).intValue()==1
                        || ((Integer) ((Map<ColumnTypesProperties, Object>) object)
                                .get(ColumnTypesProperties.PARAMETER_TYPE)).intValue()==2) {
                    // Example: an entry mapping PARAMETER_TYPE to 2 gives true here, while one
                    // mapping it to 4 reaches the else branch and gives false.
                    if (null != procedureColumn) {
                        procedureColumn.setMandatoryStatus(true);
                    } else {
                        logger.error("NULL procedure column found");
                    }
                } else {
                    if (null != procedureColumn) {
                        procedureColumn.setMandatoryStatus(false);
                    } else {
                        logger.error("NULL procedure column found");
                    }
                }
                // Reached whether or not the conversion succeeded, so after the error is logged a
                // null result is still passed to add.
                this.procedureColumns.add(procedureColumn);
            } else {
                // Columns without properties get the default parameter type and are always set to
                // non-mandatory.
                WrapperMetaRawValueVO procedureColumn =
                        rawValueVO2ProcedureColumnRawValueVO(metaRawValue,
                                defaultParameterType);
                if (null != procedureColumn) {
                    procedureColumn.setMandatoryStatus(false);
                } else {
                    logger.error("NULL procedure column found");
                }
                this.procedureColumns.add(procedureColumn);
            }
        }
    }

    @Override
    public WrapperMetaRegisterRawVO getMetadata() {
        // Builds a new register holding the same value objects. Adding or removing entries here
        // leaves procedureColumns untouched, but changing a value changes it in both; setName is
        // not called on the copy.
        WrapperMetaRegisterRawVO metadata = new WrapperMetaRegisterRawVO();
        for (WrapperMetaRawValueVO metaRawValue : this.procedureColumns.getMetaRawValues()) {
            metadata.add(metaRawValue);
        }
        return metadata;
    }

    @Override
    @Deprecated
    public void setMetadata(WrapperMetaRegisterRawVO vo) {
        // The column set is fixed at construction, so any attempt to replace it throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public String getProcedureFolder() {
        return procedureFolder;
    }

    public String getSpecificName() {
        return specificName;
    }

    public WrapperMetaRegisterRawVO getProcedureColumns() {
        return procedureColumns;
    }

    /**
     * Keys of the inner maps in columnProperties; only PARAMETER_TYPE is read in this class.
     */
    public enum ColumnTypesProperties {
        PARAMETER_TYPE, FROMFLATTEN
    }

    /**
     * Picks the procedure-column subtype from the runtime class of rawValue, testing array, then
     * register, then simple, and returns null for anything else. Subtype-specific fields are
     * copied first, then the fields shared by all raw values. columnMetadata is stored unchanged
     * and may be null.
     */
    public static WrapperMetaRawValueVO rawValueVO2ProcedureColumnRawValueVO(
            WrapperMetaRawValueVO rawValue, Integer columnMetadata) {
        WrapperMetaRawValueVO result = null;
        if (rawValue instanceof WrapperMetaArrayRawVO) {
            WrapperMetaArrayProcedureColumnRawVO column =
                    new WrapperMetaArrayProcedureColumnRawVO();
            column.setIsCursorField(((WrapperMetaArrayRawVO) rawValue).getIsCursorField());
            column.setIsTableField(((WrapperMetaArrayRawVO) rawValue).getIsTableField());
            // The nested register is shared by reference, not converted.
            column.setMetaRegister(((WrapperMetaArrayRawVO) rawValue).getMetaRegister());
            column.setColumnMetadata(columnMetadata);
            column.setExtern(((WrapperMetaArrayRawVO) rawValue).isExtern());
            result = column;
        } else if (rawValue instanceof WrapperMetaRegisterRawVO) {
            WrapperMetaRegisterProcedureColumnRawVO column =
                    new WrapperMetaRegisterProcedureColumnRawVO();
            column.setId(((WrapperMetaRegisterRawVO) rawValue).getId());
            // Child values are added as they are and are not themselves converted into procedure
            // columns.
            for (WrapperMetaRawValueVO value : ((WrapperMetaRegisterRawVO) rawValue)
                    .getMetaRawValues()) {
                column.add(value);
            }
            column.setColumnMetadata(columnMetadata);
            column.setExtern(((WrapperMetaRegisterRawVO) rawValue).isExtern());
            result = column;
        } else if (rawValue instanceof WrapperMetaSimpleRawVO) {
            WrapperMetaSimpleProcedureColumnRawVO column =
                    new WrapperMetaSimpleProcedureColumnRawVO();
            column.setDefaultValue(((WrapperMetaSimpleRawVO) rawValue).getDefaultValue());
            column.setFkNames(((WrapperMetaSimpleRawVO) rawValue).getFkNames());
            column.setIndexesNames(((WrapperMetaSimpleRawVO) rawValue).getIndexesNames());
            column.setNullValue(((WrapperMetaSimpleRawVO) rawValue).getNullValue());
            column.setRemark(((WrapperMetaSimpleRawVO) rawValue).getRemark());
            column.setType(((WrapperMetaSimpleRawVO) rawValue).getType());
            column.setColumnMetadata(columnMetadata);
            column.setExtern(((WrapperMetaSimpleRawVO) rawValue).isExtern());
            column.setExternWhereExpression(((WrapperMetaSimpleRawVO) rawValue)
                    .isExternWhereExpression());
            column.setMeasure(((WrapperMetaSimpleRawVO) rawValue).isMeasure());
            column.setPrimaryKey(((WrapperMetaSimpleRawVO) rawValue).isPrimaryKey());
            column.setVariable(((WrapperMetaSimpleRawVO) rawValue).isVariable());
            result = column;
        } else {
            return null;
        }
        // Shared fields, copied for every subtype; reached only when one of the three branches
        // matched.
        result.setMapping(rawValue.getMapping());
        result.setMaxLength(rawValue.getMaxLength());
        result.setName(rawValue.getName());

        // Indexes are copied only when present and positive, so a raw index of 0 or below leaves
        // the new column's own initial value. Example: parameter index 3 is copied, 0 is not.
        if (rawValue.getParameterIndex()!=null && rawValue.getParameterIndex()>0) {
            result.setParameterIndex(rawValue.getParameterIndex());
        }
        if (rawValue.getResultSetIndex()!=null && rawValue.getResultSetIndex()>0) {
            result.setResultSetIndex(rawValue.getResultSetIndex());
        }
        result.setPropertiesMap(rawValue.getPropertiesMap());
        result.setSortable(rawValue.getSortable());
        result.setAutoIncrement(rawValue.isAutoIncrement());
        result.setGeneratedColumn(rawValue.isGeneratedColumn());
        result.setEscape(rawValue.isEscape());
        result.setMandatoryStatus(rawValue.isMandatoryStatus());
        result.setNullable(rawValue.isNullable());
        result.setSearchStatus(rawValue.isSearchStatus());
        result.setSqlFragment(rawValue.isSqlFragment());
        result.setUpdateable(rawValue.isUpdateable());
        return result;
    }
}
