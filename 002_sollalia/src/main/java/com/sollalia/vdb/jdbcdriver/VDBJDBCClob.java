package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * @see java.sql.Clob
 */
public class VDBJDBCClob implements Clob {

    /** Text of the value; reads are served from it, writes stay unsupported. */
    private String data;

    public VDBJDBCClob(final String data) {
        this.data = data;
    }

    private String data() throws SQLException {
        if (this.data == null) {
            throw new SQLException("The CLOB value has been freed.");
        }
        return this.data;
    }

    /**
     * @see java.sql.Clob#getAsciiStream()
     */
    public InputStream getAsciiStream() throws SQLException {
        return new ByteArrayInputStream(data().getBytes(StandardCharsets.US_ASCII));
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
        return new StringReader(data());
    }

    /**
     * @param pos
     * @param length
     * @throws SQLException
     * @see java.sql.Clob#getSubString(long, int)
     */
    public String getSubString(final long pos, final int length) throws SQLException {
        return data().substring((int) pos - 1, Math.min(data().length(), (int) pos - 1 + length));
    }

    /**
     * @see java.sql.Clob#length()
     */
    public long length() throws SQLException {
        return data().length();
    }

    /**
     * @param pattern
     * @param start
     * @throws SQLException
     * @see java.sql.Clob#position(java.lang.String, long)
     */
    public long position(final String pattern, final long start) throws SQLException {
        final int index = data().indexOf(pattern, (int) start - 1);
        return index < 0 ? -1 : index + 1;
    }

    /**
     * @param pattern
     * @param start
     * @throws SQLException
     * @see java.sql.Clob#position(java.sql.Clob, long)
     */
    public long position(final Clob pattern, final long start) throws SQLException {
        return position(pattern.getSubString(1, (int) pattern.length()), start);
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

    public void free() {
        this.data = null;
    }

    public Reader getCharacterStream(final long pos, final long length) throws SQLException {
        return new StringReader(getSubString(pos, (int) length));
    }
}
