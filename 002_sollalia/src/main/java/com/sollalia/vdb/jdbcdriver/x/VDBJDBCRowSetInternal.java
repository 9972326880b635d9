/*
 * Gives the reader access to the row set's state: a new connection from its url, user name and
 * password, and its prepared statement's parameter values. Original rows are not kept, and
 * metadata passed in is dropped.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.RowSetInternal;
import javax.sql.RowSetMetaData;

import org.apache.log4j.Logger;

public class VDBJDBCRowSetInternal implements RowSetInternal 
{
    private static final Logger _log				= Logger.getLogger(VDBJDBCRowSetInternal.class);

    /*
	 * Members:
	 * 
	 */
	private VDBJDBCRowSet rs						=	null;


    /*
	 * Constructor VDBJDBCRowSetInternal
	 */
	public VDBJDBCRowSetInternal(VDBJDBCRowSet rs)
	{
		this.rs										=	rs;
	}

	
	/*
	 * Method getConnection
	 */
	public Connection getConnection() throws SQLException 
	{
		try
		{
			// The driver class is loaded before DriverManager is asked. SQLExceptions propagate,
			// while any other failure, such as a missing class, is logged and returns null.
			Class.forName("com.sollalia.vdb.jdbcdriver.VDBJDBCDriver");
			return DriverManager.getConnection(rs.getUrl(),rs.getUsername(),rs.getPassword());						
		}
		catch (SQLException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			_log.error("Falled to load driver JDBCVDB;" + e.getMessage());
			return null;
		}
	}

	
	/*
	 * Method getOriginal
	 */
	public ResultSet getOriginal() throws SQLException {
		return null;
	}

	
	/*
	 * Method getOriginalRow
	 */
	public ResultSet getOriginalRow() throws SQLException
	{
		return null;
	}

	
	/*
	 * Method getParams
	 */
	public Object[] getParams() throws SQLException
	{
		if(rs.getCommand() !=  null)
			return rs.pstatement.getParametersValues();
		return null;
	}	
	

	
	public void setMetaData(RowSetMetaData md) 
	{
	}

}
