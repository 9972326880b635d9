/*
 * Wraps a JDBCTableVO as a VDBObject so that a JDBC table description can travel as a VDB client
 * result; toString hands off to the wrapped table, so that table must be set first.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.util.jdbc.vo.JDBCTableVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class VDBJDBCTableVO extends VDBObject {

    protected static final long serialVersionUID = -8586120944903057803L;
    
    private JDBCTableVO jdbcTable;
    
    public VDBJDBCTableVO() {
    }
    
    public VDBJDBCTableVO(JDBCTableVO jdbcTable) {
        this.jdbcTable = jdbcTable;
    }

    public JDBCTableVO getJdbcTable() {
        return jdbcTable;
    }

    public void setJdbcTable(JDBCTableVO jdbcTable) {
        this.jdbcTable = jdbcTable;
    }

    @Override
    public String toString() {
        return this.jdbcTable.toString();
    }
}
