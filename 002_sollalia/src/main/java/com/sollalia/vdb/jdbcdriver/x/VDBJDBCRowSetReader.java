/*
 * Runs the row set's pending query on the connection the row set supplies. It hands the resulting
 * ResultSet, and a wrapped form of its metadata, back to the row set. Isolation, result set type,
 * concurrency and timeout are all taken from the row set before execution.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.RowSetInternal;
import javax.sql.RowSetMetaData;
import javax.sql.RowSetReader;

import org.apache.log4j.Logger;

/**
 * {@javax.sql.RowSetReader}
 */
public class VDBJDBCRowSetReader implements RowSetReader {
	private static final Logger _log = Logger.getLogger(VDBJDBCRowSetReader.class);
	protected Connection con = null;
	private ResultSet resultSet = null;
	private VDBJDBCRowSet rs = null;
	private RowSetInternal rsI = null;
	private Statement ps = null;
	private RowSetMetaData rowsmd = null;
	
	public VDBJDBCRowSetReader(VDBJDBCRowSet rs) {
		this.rs = rs;
	}

	/*
	 *  (non-Javadoc)
	 * @see javax.sql.RowSetReader#readData(javax.sql.RowSetInternal)
	 */
	public void readData(RowSetInternal caller) throws SQLException {
		_log.debug("readData");
		this.rsI = caller;
		this.con = rsI.getConnection();
		// Isolation is set on the connection itself, so it stays in effect for later work on that
		// connection.
		this.con.setTransactionIsolation(rs.getTransactionIsolation());
		this.ps = con.createStatement(rs.resultSetType, rs.resultSetConcurrency);
        try {
            this.ps.setQueryTimeout(rs.queryTimeout);
            // Results exist only when the executed text yields a result set; otherwise nothing is
            // handed to rs or the caller, and the statement is closed.
            this.ps.execute(rs.pstatement.inProgress());
            this.resultSet = this.ps.getResultSet();
        } finally {
            if (this.resultSet == null) {
                // Also runs when execute throws, because resultSet is still null then, so a failed
                // query does not leave its statement open.
                this.ps.close();
                this.ps = null;
            }
        }
        if (this.resultSet!= null) {
        	rs.resultSet = this.resultSet;
        	this.rowsmd = new VDBJDBCRowSetMetaData(this.resultSet.getMetaData());
        	rsI.setMetaData(this.rowsmd);
        	// The statement is not closed here, because closing a JDBC Statement closes its
        	// ResultSet; the reader only drops its references and leaves the open result set with
        	// rs.
        	this.con = null;
        	this.ps = null;
        	this.resultSet = null;
        }

	}

}
