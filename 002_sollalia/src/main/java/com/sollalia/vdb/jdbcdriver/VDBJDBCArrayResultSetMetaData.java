/*
 * Describes a two-column view of an array as JDBC result-set metadata. Column 1, named "index", is
 * reported as an INTEGER. Column 2, named "value", takes the SQL type code passed to the
 * constructor and the Java class of the first list element. The name, label, class, type and
 * type-name lookups accept only indexes 1 and 2 and throw SQLException for any other.
 * isCaseSensitive and isSigned single out index 1, and every other lookup ignores the index and
 * returns a constant. Both fields are set once in the constructor, so the answers never change
 * afterwards.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

public class VDBJDBCArrayResultSetMetaData implements ResultSetMetaData {

    /**
     * SQL type code from java.sql.Types reported for the value column; isCaseSensitive and
     * isSigned also branch on it.
     */
    private int sqlType;
    /**
     * First element of the array, kept only to name the value column's Java class; it stays null
     * when the list is null or empty.
     */
    private Object dataSample;

    /**
     * @param data data of the array 
     */
    public VDBJDBCArrayResultSetMetaData(int sqlType, List<Object> data) {
        super();
        this.sqlType = sqlType;
        
        // TODO: Check the data type of the array items??
        if (data != null && data.size() > 0) {
            // Only element 0 is sampled, so a list such as [Integer, Long] reports
            // java.lang.Integer for the whole value column.
            this.dataSample = data.get(0);
        }
    }
    
    @Override
    public String getCatalogName(int index) throws SQLException {
        return "";
    }

    @Override
    public String getColumnClassName(int index) throws SQLException {
        
        if (index == 1)  {
            return Integer.class.getName();            
        } else if (index == 2) {
            if (this.dataSample != null) {
                // Runtime class of the sampled element, e.g. java.lang.String; with no sample the
                // answer falls back to java.lang.Object.
                return this.dataSample.getClass().getName();
            } else {
                return Object.class.getName();
            }
        } else {
            throw new SQLException("Error in method getColumnClassName();" 
                    + "the index is not valid: " + index + ". Max index = 2");
        }
    }

    @Override
    public int getColumnCount() throws SQLException {
        // Two columns: index and data
        return 2;
    }

    @Override
    public int getColumnDisplaySize(int index) throws SQLException {
        // TODO: How to obtain the column size?
        return 0;
    }

    @Override
    public String getColumnLabel(int index) throws SQLException {
        // Labels equal names, so an index outside 1..2 throws here too, via getColumnName.
        return this.getColumnName(index);
    }

    @Override
    public String getColumnName(int index) throws SQLException {
        if (index == 1) {
            // index column
            return "index";
        } else if (index == 2) {
            return "value";
        } else {
            throw new SQLException("Error in method getColumnName();" 
                    + "the index is not valid: " + index + ". Max index = 2");
        }
    }

    @Override
    public int getColumnType(int index) throws SQLException {
        if (index == 1)  {
            return java.sql.Types.INTEGER;            
        } else if (index == 2) {
            // The value column reports the type code the caller supplied; it is not compared with
            // the sampled element's class.
            return this.sqlType;
        } else {
            throw new SQLException("Error in method getColumnType();" 
                    + "the index is not valid: " + index + ". Max index = 2");
        }
    }

    @Override
    public String getColumnTypeName(int index) throws SQLException {
        if (index == 1)  {
            // For the value column the type name is the Java class name, the same string
            // getColumnClassName returns.
            return "Integer";            
        } else if (index == 2) {
            if (this.dataSample != null) {
                return this.dataSample.getClass().getName();
            } else {
                return Object.class.getName();
            }
        } else {
            throw new SQLException("Error in method getColumnTypeName();" 
                    + "the index is not valid: " + index + ". Max index = 2");
        }
    }

    @Override
    public int getPrecision(int index) throws SQLException {
        // TODO: How to obtain the column precision?
        return 0;
    }

    @Override
    public int getScale(int index) throws SQLException {
        return 0;
    }

    @Override
    public String getSchemaName(int index) throws SQLException {
        return "";
    }

    @Override
    public String getTableName(int index) throws SQLException {
        return "";
    }

    @Override
    public boolean isAutoIncrement(int index) throws SQLException {
        return false;
    }

    @Override
    public boolean isCaseSensitive(int index) throws SQLException {
        if (index == 1) {
            // index column is INTEGER
            return false;
        }
        // Numeric and date/time codes report case-insensitive; any other code, such as VARCHAR or
        // an unlisted one, falls to true.
        switch (this.sqlType) {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return false; 
            default:
                // TODO: Should false be returned when the type is not known?
                return true; 
        }
    }

    @Override
    public boolean isCurrency(int index) throws SQLException {
        return false;
    }

    @Override
    public boolean isDefinitelyWritable(int index) throws SQLException {
        return false;
    }

    @Override
    public int isNullable(int index) throws SQLException {
        return ResultSetMetaData.columnNullableUnknown;
    }

    @Override
    public boolean isReadOnly(int index) throws SQLException {
        return true;
    }

    @Override
    public boolean isSearchable(int index) throws SQLException {
        return true;
    }

    @Override
    public boolean isSigned(int index) throws SQLException {
        if (index == 1) {
            // index column is INTEGER
            return true;
        }
        // Numeric codes report signed and date/time codes unsigned; every other code also reports
        // false.
        switch (this.sqlType) {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                return true; 
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return false;                
            default:
                // TODO: Should false be returned when the type is not known?
                return false; 
        }
    }

    @Override
    public boolean isWritable(int index) throws SQLException {
        return false;
    }

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// isWrapperFor is false for null, so unwrap(null) throws SQLException instead of casting;
		// any interface this object implements, such as ResultSetMetaData, returns this object
		// itself.
		if (isWrapperFor(iface)) {
			return iface.cast(this);
		}
		throw new SQLException("Not a wrapper for " + iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface != null && iface.isInstance(this);
	}
}
