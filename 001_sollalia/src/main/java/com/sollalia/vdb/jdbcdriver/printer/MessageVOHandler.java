package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Turns a {@link MessageVO} sent by the server into a JDBC result set.
 * Implementations are mapped to MessageVO classes by {@link MessageVOHandlerFactory}.
 */
public interface MessageVOHandler {

    ResultSet format(Statement stmt, MessageVO message) throws SQLException;
}
