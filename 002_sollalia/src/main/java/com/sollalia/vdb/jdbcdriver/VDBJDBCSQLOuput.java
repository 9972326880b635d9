/*
 * Fills the JDBC SQLOutput role, the stream a custom UDT mapping writes attribute values to, but
 * every write method throws an SQLException carrying one shared message. No argument is ever
 * inspected and no state is kept, so each call fails in the same way, whatever it is passed and in
 * whatever order calls arrive. A mapping that writes its first attribute to this stream stops
 * there with the exception.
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
import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLOutput;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;

public class VDBJDBCSQLOuput implements SQLOutput {

	/**
	 * The argument is never read, so a null x gets this SQLException rather than a
	 * NullPointerException.
	 */
	public void writeArray(Array x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	/**
	 * Stream writers throw before reading any byte, so the given stream is left where it was and
	 * still belongs to the caller to close.
	 */
	public void writeAsciiStream(InputStream x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeBigDecimal(BigDecimal x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeBinaryStream(InputStream x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeBlob(Blob x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	/**
	 * Primitive writers throw on every value, including false and 0, so no default value slips
	 * through as written.
	 */
	public void writeBoolean(boolean x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeByte(byte x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeBytes(byte[] x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeCharacterStream(Reader x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeClob(Clob x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeDate(Date x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeDouble(double x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeFloat(float x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeInt(int x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeLong(long x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	/**
	 * Throws for any object, including a value of a built-in type that a driver might otherwise
	 * pass through unchanged.
	 */
	public void writeObject(Object x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	/**
	 * The overload for a nested mapped object also throws, so a writeSQL that forwards nested
	 * objects fails here as well as on plain attributes.
	 */
	public void writeObject(SQLData x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeRef(Ref x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeShort(short x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeString(String x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	/**
	 * Struct attributes are refused too, so a struct built elsewhere in the driver cannot be
	 * written back through this stream.
	 */
	public void writeStruct(Struct x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeTime(Time x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeTimestamp(Timestamp x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	public void writeURL(URL x) throws SQLException {
		throw new SQLException("This driver does not support custom mappings for UDT.");
	}

	/**
	 * The NString, NClob, RowId and SQLXML writers below follow the same rule, each in one line
	 * with the same message.
	 */
	public void writeNString(String x) throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }

	public void writeNClob(NClob x) throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }

	public void writeRowId(RowId x) throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }

	public void writeSQLXML(SQLXML x) throws SQLException { throw new SQLException("This driver does not support custom mappings for UDT."); }
}
