/*
 * Answers JDBC column-description queries by reading a Field array given at construction, one
 * entry per column, where column index n reads fields[n - 1]. Name, type code, size, length and
 * decimal digits come straight from the Field, while the class name, case sensitivity and
 * signedness are derived from its JDBC type code. Catalog, schema and table names come back empty,
 * and every column reports read-only, non-writable and unknown nullability. Only some accessors
 * check the index range and throw SQLException; the rest index the array directly.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Exposes the VDP field metadata through JDBC. This class shows summarized
 * information from VDP.
 */
public class VDBJDBCResultSetMetaData implements ResultSetMetaData {

    /** Metada in VDP. */
    protected Field[] fields = null;

    /**
     * Constructor receiving the metadata of all the fields.
     * 
     * @param fields
     *            metadata of VDP.
     */
    public VDBJDBCResultSetMetaData(Field[] fields) {
        // The array reference is stored as given, and getFields hands back that same array; a null
        // array makes getColumnCount report zero.
        this.fields = fields;
    }

    // If it can not be applicated we return an empty string
    public String getCatalogName(int index) throws SQLException {
        return "";
    }

    /**
     * Maps the JDBC type code to a Java class name. CHAR maps to String. Types not listed fall
     * back to String.
     */
    public String getColumnClassName(int index) throws SQLException {
        // Each branch re-reads the type code of the column at index - 1, and the first match wins.
        // For example, a REAL or NUMERIC column matches none of the listed codes and is reported
        // as java.lang.String, while only FLOAT yields java.lang.Float. The index is not
        // range-checked, so 0 or a value past the column count raises
        // ArrayIndexOutOfBoundsException rather than SQLException.
        if (fields[index - 1].getSQLType() == java.sql.Types.INTEGER)
            return "java.lang.Integer";

        else if (fields[index - 1].getSQLType() == java.sql.Types.DOUBLE)
            return "java.lang.Double";

        else if (fields[index - 1].getSQLType() == java.sql.Types.DECIMAL)
            return "java.math.BigDecimal";

        else if (fields[index - 1].getSQLType() == java.sql.Types.FLOAT)
            return "java.lang.Float";

        else if (fields[index - 1].getSQLType() == java.sql.Types.LONGVARCHAR)
            return "java.lang.String";

        else if (fields[index - 1].getSQLType() == java.sql.Types.DATE)
            return "java.sql.Date";

        else if (fields[index - 1].getSQLType() == java.sql.Types.TIME)
            return "java.sql.Time";

        else if (fields[index - 1].getSQLType() == java.sql.Types.DATALINK)
            return "java.net.URL";

        else if (fields[index - 1].getSQLType() == java.sql.Types.ARRAY)
            return "java.sql.Array";

        else if (fields[index - 1].getSQLType() == java.sql.Types.STRUCT)
            return "java.sql.Struct";

        else if (fields[index - 1].getSQLType() == java.sql.Types.BOOLEAN)
            return "java.lang.Boolean";

        else if (fields[index - 1].getSQLType() == java.sql.Types.TIMESTAMP)
            return "java.sql.Timestamp";

        else if (fields[index - 1].getSQLType() == java.sql.Types.VARCHAR)
            return "java.lang.String";

        else if (fields[index - 1].getSQLType() == java.sql.Types.CHAR)
            return "java.lang.String";

        else if (fields[index - 1].getSQLType() == java.sql.Types.BLOB)
            return "java.sql.Blob";

        else if (fields[index - 1].getSQLType() == java.sql.Types.CLOB)
            return "java.sql.Clob";

        else if (fields[index - 1].getSQLType() == java.sql.Types.BIGINT)
            return "java.lang.Long";

        else if (fields[index - 1].getSQLType() == java.sql.Types.SMALLINT)
            return "java.lang.Short";

        return "java.lang.String";
    }

    public int getColumnCount() throws SQLException {
        // A null field array counts as zero columns, but the other accessors read fields without
        // this null check.
        if (fields == null) {
            return 0;
        } else {
            return fields.length;
        }
    }

    public int getColumnDisplaySize(int index) throws SQLException {
        // Display size is the Field length, whereas getPrecision returns the Field size; the two
        // come from different properties.
        Field f = fields[index - 1];
        return f.getLength();
    }

    public String getColumnLabel(int index) throws SQLException {
        // Labels are not kept separately, so the label always equals the column name.
        return this.getColumnName(index);
    }

    public String getColumnName(int index) throws SQLException {
        // Valid indexes run from 1 to fields.length. With three columns, index 0 or 4 throws
        // SQLException whose message includes the bad index and the maximum.
        if (index < 1 || index > fields.length) {
            throw new SQLException(
                    "Error in method getColumnType();the index is not valid: "
                            + index + ". Max index = " + fields.length);
        } else {
            return fields[index - 1].getName();
        }
    }

    public Field[] getFields() {
        return this.fields;
    }

    public int getColumnType(int index) throws SQLException {
        if (index < 1 || index > fields.length)
            throw new SQLException(
                    "Error in method getColumnType();the index is not valid.");
        else
            return fields[index - 1].getSQLType();
    }

    public String getColumnTypeName(int index) throws SQLException {
        // Checks the range itself, then calls getColumnType, which checks it again, before turning
        // the code into a name through JDBCTypeUtil.
        if (index < 1 || index > fields.length)
            throw new SQLException(
                    "Error in method getColumnType();the index is not valid.");
        else
            return JDBCTypeUtil.getSQLTypeName(this.getColumnType(index));
    }

    public int getPrecision(int index) throws SQLException {
        if (index < 1 || index > fields.length)
            throw new SQLException(
                    "Error in method getPrecision();the index is not valid.");
        else
            return fields[index - 1].getSize();
    }

    public int getScale(int index) throws SQLException {
        if (index < 1 || index > fields.length)
            throw new SQLException(
                    "Error in method getScale();the index is not valid.");
        else
            return fields[index - 1].getDecimalDigits();
    }

    // Not available; an empty string is returned.
    public String getSchemaName(int index) throws SQLException {
        return "";
    }

    public String getTableName(int index) throws SQLException {
        // Table names, like catalog and schema names, are returned as an empty string rather than
        // null.
        return "";
    }

    public boolean isAutoIncrement(int index) throws SQLException {
        return false;
    }

    public boolean isCaseSensitive(int index) throws SQLException {
        int sql_type = fields[index - 1].getSQLType();

        // Numeric and date/time codes are case-insensitive; every other code, including VARCHAR,
        // CHAR and BOOLEAN, falls through to true.
        switch (sql_type) {
        case java.sql.Types.BIGINT:
        case java.sql.Types.DATE:
        case java.sql.Types.DECIMAL:
        case java.sql.Types.DOUBLE:
        case java.sql.Types.FLOAT:
        case java.sql.Types.INTEGER:
        case java.sql.Types.REAL:
        case java.sql.Types.SMALLINT:
        case java.sql.Types.TIME:
        case java.sql.Types.TIMESTAMP:
            return false;

        default:
            return true;
        }
    }

    public boolean isCurrency(int index) throws SQLException {
        String type_name = fields[index - 1].getType();
        // Compares the VDP type name exactly, so only a type named money in lower case counts as
        // currency, and MONEY returns false.
        return (type_name.equals("money"));
    }

    public boolean isDefinitelyWritable(int index) throws SQLException {
        return false;
    }

    public int isNullable(int index) throws SQLException {
        return java.sql.ResultSetMetaData.columnNullableUnknown;
    }

    public boolean isReadOnly(int index) throws SQLException {
        return true;
    }

    public boolean isSearchable(int index) throws SQLException {
        return true;
    }

    public boolean isSigned(int index) throws SQLException {
        int sql_type = fields[index - 1].getSQLType();

        // Only the numeric codes listed here are signed; DATE, TIME and TIMESTAMP return false,
        // just like the default branch for strings and all other codes.
        switch (sql_type) {
        case java.sql.Types.BIGINT:
        case java.sql.Types.DECIMAL:
        case java.sql.Types.DOUBLE:
        case java.sql.Types.FLOAT:
        case java.sql.Types.INTEGER:
        case java.sql.Types.REAL:
        case java.sql.Types.SMALLINT:
            return true;

        case java.sql.Types.DATE:
        case java.sql.Types.TIME:
        case java.sql.Types.TIMESTAMP:
            return false;

        default:
            return false;
        }
    }

    public boolean isWritable(int index) throws SQLException {
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Succeeds only when this object is an instance of iface and returns itself cast. A null
        // iface fails isWrapperFor and so reaches the SQLException.
        if (isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper for " + iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface != null && iface.isInstance(this);
    }
}
