/*
 * Fills the JDBC SQLInput role, the stream a custom UDT mapping reads attribute values from, but
 * every read method throws an SQLException carrying one shared message, and so does wasNull. No
 * method reads or keeps state, so call order does not matter and each call fails in the same way.
 * A mapping that reads its first attribute from this stream stops there with the exception.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.RowId;
import java.sql.SQLXML;
import java.sql.NClob;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.Time;
import java.sql.Timestamp;

public class VDBJDBCSQLInput implements SQLInput {
    /**
     * Throws before anything is read, so the stream never moves past an attribute.
     */
    public Array readArray() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    /**
     * Stream readers throw before any stream object exists, so a failed call leaves nothing open
     * to close.
     */
    public InputStream readAsciiStream() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public BigDecimal readBigDecimal() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public Blob readBlob() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    /**
     * Primitive readers throw instead of returning false or 0, so an unsupported read cannot be
     * taken for a SQL NULL or a real zero value.
     */
    public boolean readBoolean() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public byte readByte() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public byte[] readBytes() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public Reader readCharacterStream() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public Clob readClob() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public Date readDate() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public double readDouble() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public float readFloat() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public int readInt() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public long readLong() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    /**
     * Throws even where the attribute would be a built-in type, so generic attribute reading fails
     * here as well as typed reading.
     */
    public Object readObject() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public Ref readRef() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public short readShort() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public String readString() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public Time readTime() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public Timestamp readTimestamp() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    public URL readURL() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

    /**
     * No read can succeed, so there is never a last value whose nullness could be reported, and
     * this throws the same exception.
     */
    public boolean wasNull() throws SQLException {
        throw new SQLException("This driver does not support custom mappings for UDT.");
    }

	public InputStream readBinaryStream() throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

    /**
     * The NClob, NString, SQLXML and RowId readers below follow the same rule, each in one line
     * with the same message.
     */
    public NClob readNClob() throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }

    public String readNString() throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }

    public SQLXML readSQLXML() throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }

    public RowId readRowId() throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }
}
