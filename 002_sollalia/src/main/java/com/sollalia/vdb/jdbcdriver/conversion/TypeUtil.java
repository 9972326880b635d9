/*
 * Maps a column's type name to a java.sql.Types code: the name is lowercased and first resolved as
 * a simple type through JDBCTypeUtil with the field properties. Names that do not resolve are
 * looked up against the server's compound type lists with "LIST TYPES" queries over the given
 * connection. A match in the array list gives ARRAY, in the register list STRUCT, and every other
 * case falls back to VARCHAR.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.jdbcdriver.VDBJDBCConnection;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import org.apache.log4j.Logger;

public class TypeUtil {

    private static final Logger logger = Logger.getLogger(TypeUtil.class);

    /**
     * A null name yields Types.NULL. Any non-null name that is not simple costs up to three server
     * round trips, one per compound kind, tried in the order array, register, enumerated.
     */
    public static int getSQLType(String typeName, VDBJDBCConnection conn,
            Map<String, Object> fieldPropertie) {
        if (typeName == null) {
            return Types.NULL;
        }
        final String type = typeName.toLowerCase();

        final Integer sqlType = JDBCTypeUtil.getSimpleSQLType(type, fieldPropertie);
        if (sqlType != null) {
            return sqlType.intValue();
        }

        // The first list that contains the name decides the code, so a name listed as both array
        // and register is reported as ARRAY.
        if (isArrayType(type, conn)) {
            return Types.ARRAY;
        } else if (isRegisterType(type, conn)) {
            return Types.STRUCT;
        } else if (isEnumeratedType(type, conn)) {
            return Types.VARCHAR;
        }
        return Types.VARCHAR;
    }

    // ////////////////////////////////////////////////////////
    // common
    // ////////////////////////////////////////////////////////

    private static boolean isArrayType(String typeName, VDBJDBCConnection conn) {
        return isCompoundType("ARRAY", typeName, conn);
    }

    private static boolean isRegisterType(String typeName, VDBJDBCConnection conn) {
        return isCompoundType("REGISTER", typeName, conn);
    }

    private static boolean isEnumeratedType(String typeName, VDBJDBCConnection conn) {
        return isCompoundType("ENUMERATED", typeName, conn);
    }

    /**
     * Opens a fresh statement on conn and scans the first column of "LIST TYPES <compoundType>"
     * for typeName, ignoring case. The scan stops at the first match.
     */
    private static boolean isCompoundType(String compoundType, String typeName,
            VDBJDBCConnection conn) {
        VDBJDBCStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = new VDBJDBCStatement(conn);
            rs = stmt.executeQuery("LIST TYPES " + compoundType);
            while (rs.next()) {
                String t = rs.getString(1);
                if (typeName.equalsIgnoreCase(t)) {
                    return true;
                }
            }
            return false;
        } catch (SQLException e) {
            return false;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.debug("Could not close result set", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.debug("Could not close statement", e);
                }
            }
        }
    }
}
