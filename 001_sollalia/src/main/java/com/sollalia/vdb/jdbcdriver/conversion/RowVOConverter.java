/*
 * Defines the contract a converter must meet to turn one value object of a result row into the
 * Java type a given JDBC getter returns, with one abstract method per getter. Each method takes
 * the value and the column's declared type, so a subclass can choose a conversion from both,
 * usually by reading the Java value through the protected visitor. SQL NULL is filtered out by the
 * caller before any method runs, which is why primitive returns such as int or boolean never have
 * to represent null.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Turns a value object of a result row into the type asked for by a JDBC getter. sqlType is the
 * declared type of the column. SQL NULL is handled by the caller.
 */
public abstract class RowVOConverter {

    /** Visitor that subclasses use to obtain the Java value of a value object. */
    protected VDBJDBCValueVOVisitor visitor;

    /**
     * Builds a JDBC Array for array columns; the declared type tells which element type to expect.
     */
    public abstract Array convertArray(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    /**
     * Backs getObject, so the Java type returned depends on the implementation's reading of
     * sqlType.
     */
    public abstract Object convertObject(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract String convertString(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract InputStream convertAsciiStream(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract InputStream convertBinaryStream(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract Blob convertBlob(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract BigDecimal convertBigDecimal(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    /**
     * Returns a primitive, so a failed conversion must be reported by throwing SQLException rather
     * than by returning a fallback value.
     */
    public abstract boolean convertBoolean(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract byte convertByte(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract byte[] convertBytes(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract Reader convertCharacterStream(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    /**
     * Returns a Timestamp rather than a Date, so time-of-day fields are carried along and left to
     * the caller to use or drop.
     */
    public abstract Timestamp convertDate(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract double convertDouble(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract float convertFloat(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    /**
     * Narrower integer targets such as short and byte have their own methods, so range checks
     * belong to each implementation.
     */
    public abstract int convertInt(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract long convertLong(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract short convertShort(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract Time convertTime(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    public abstract URL convertURL(ValueVO valueVO, TypeVO sqlType) throws SQLException;

    /**
     * Backs the deprecated getUnicodeStream, kept so that the full getter set of the JDBC
     * interface has a conversion.
     */
    public abstract InputStream convertUnicodeStream(ValueVO valueVO, TypeVO sqlType) throws SQLException;
}
