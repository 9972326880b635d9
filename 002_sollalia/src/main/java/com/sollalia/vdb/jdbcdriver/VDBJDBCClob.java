package com.sollalia.vdb.jdbcdriver;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * @see java.sql.Clob
 */
public class VDBJDBCClob implements Clob {

    /**
     * @see java.sql.Clob#getAsciiStream()
     */
    public InputStream getAsciiStream() throws SQLException {
        // This Clob holds no data. Every method, including length and the read methods, throws
        // SQLException, so callers cannot even find its size.
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param pos
     * @throws SQLException
     * @see java.sql.Clob#setAsciiStream(long)
     */
    public OutputStream setAsciiStream(final long pos) throws SQLException {
        // Writes are refused with the same message as reads.
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @see java.sql.Clob#getCharacterStream()
     */
    public Reader getCharacterStream() throws SQLException {
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param pos
     * @param length
     * @throws SQLException
     * @see java.sql.Clob#getSubString(long, int)
     */
    public String getSubString(final long pos, final int length) throws SQLException {
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @see java.sql.Clob#length()
     */
    public long length() throws SQLException {
        // Because length throws too, code that sizes a Clob before reading it fails here rather
        // than at the read.
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param pattern
     * @param start
     * @throws SQLException
     * @see java.sql.Clob#position(java.lang.String, long)
     */
    public long position(final String pattern, final long start) throws SQLException {
        // Searching is unsupported in both position overloads.
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param pattern
     * @param start
     * @throws SQLException
     * @see java.sql.Clob#position(java.sql.Clob, long)
     */
    public long position(final Clob pattern, final long start) throws SQLException {
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param pos
     * @throws SQLException
     * @see java.sql.Clob#setCharacterStream(long)
     */
    public Writer setCharacterStream(final long pos) throws SQLException {
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param pos
     * @param str
     * @throws SQLException
     * @see java.sql.Clob#setString(long, java.lang.String)
     */
    public int setString(final long pos, final String str) throws SQLException {
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param pos
     * @param str
     * @param offset
     * @param len
     * @throws SQLException
     * @see java.sql.Clob#setString(long, java.lang.String, int, int)
     */
    public int setString(final long pos, final String str, final int offset, final int len)
            throws SQLException {
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }

    /**
     * @param len
     * @throws SQLException
     * @see java.sql.Clob#truncate(long)
     */
    public void truncate(final long len) throws SQLException {
        throw new SQLException("This driver JDBC doesn" + '\uFFFD' + "t support types SQL CLOB.");
    }
}
