/*
 * Maps a server type name to a java.sql.Types code, first through a static table of simple types
 * and then by asking the server over the given connection which array, register and enumerated
 * types exist. Each compound check opens its own statement, runs a LIST TYPES query for one kind
 * and scans the returned names, so a name found nowhere costs three queries before it falls back
 * to VARCHAR.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.VDBJDBCConnection;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

public class TypeUtil {

    private static final SollaliaLog logger = SollaliaLogger
            .getSollaliaLogger("com.sollalia.vdb.jdbcdriver.conversion.TypeUtil");

    /**
     * Returns the JDBC SQL type for the Sollalia type name.
     * 
     * @param vdpTypeName
     *            the Sollalia type name.
     * @return the JDBC SQL type code.
     * @see Types
     */
    public static int getSQLType(final String vdpTypeName,
            VDBJDBCConnection vdbJdbcConnection, Map<String,Object> fieldProperties) {

        // A null name maps to Types.NULL without touching the connection.
        if (vdpTypeName == null) {
            return Types.NULL;
        }

        // Lower-casing lets the simple-type lookup match any case; the compound checks compare
        // ignoring case anyway.
        String typename = vdpTypeName.toLowerCase();

        Integer result = JDBCTypeUtil.getSimpleSQLType(typename, fieldProperties);

        if (result != null) {
            return result;
        } else if (isArrayType(typename, vdbJdbcConnection)) {
            return Types.ARRAY;
        } else if (isRegisterType(typename, vdbJdbcConnection)) {
            return Types.STRUCT;
        } else if (isEnumeratedType(typename, vdbJdbcConnection)) {
            return Types.VARCHAR;
        } else {
            return Types.VARCHAR;
        }
    }

    private static boolean isArrayType(final String vdpTypeName, VDBJDBCConnection vdbJdbcConnection) {

        return isCompoundType("ARRAY", vdpTypeName, vdbJdbcConnection);
    }

    private static boolean isRegisterType(final String vdpTypeName, 
            VDBJDBCConnection vdbJdbcConnection) {

        return isCompoundType("REGISTER", vdpTypeName, vdbJdbcConnection);
    }

    private static boolean isEnumeratedType(final String vdpTypeName, 
            VDBJDBCConnection vdbJdbcConnection) {

        return isCompoundType("ENUMERATED", vdpTypeName, vdbJdbcConnection);
    }

    /**
     * Check if the type is compound (array, register or enumerated).
     */
    private static boolean isCompoundType(final String kindType,
            final String vdpTypeName, VDBJDBCConnection vdbJdbcConnection) {

        // Statement and result set close on every exit, including the early return on a match;
        // only the first column of each row is compared, ignoring case.
        if (kindType == null) {
            return false;
        }
        try {
            try (VDBJDBCStatement statement = new VDBJDBCStatement(vdbJdbcConnection);
                    ResultSet resultSet = statement.executeQuery("LIST TYPES " + kindType)) {
                while (resultSet.next()) {
                    if (vdpTypeName.equalsIgnoreCase(resultSet.getString(1))) {
                        return true;
                    }
                }
            }
        } catch (SQLException ex) {
            // A failing query is treated as the type not being of this kind
            return false;
        }
        return false;
    }

}
