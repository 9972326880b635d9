/*
 * Declares the abstract contract for turning a raw column value into each Java type that JDBC
 * getters hand back. Every method takes the same inputs: the column index, the raw value as a
 * plain Object, and the TypeVO describing the column. The date, time and timestamp methods also
 * take a Calendar. No state or call order is declared here, so subclasses supply all behaviour and
 * report a failed conversion only through SQLException.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Holds no fields, so any state that a conversion needs must live in the subclass.
 */
public abstract class ObjectConverter {

    public abstract Array convertArray(int columnIndex, Object arrayValue, TypeVO typevo)
            throws SQLException;

    /**
     * This is one of three stream conversions, along with convertBinaryStream and
     * convertUnicodeStream. Each returns a plain InputStream, so the subclass, not this signature,
     * fixes how the bytes are encoded.
     */
    public abstract InputStream convertAsciiStream(int columnIndex, Object asciiValue, TypeVO typevo)
            throws SQLException;

    /**
     * This form carries no target class. Whether it acts like the four-argument form with a null
     * targetType is left to each subclass.
     */
    public abstract Object convertObject(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

    /**
     * targetType is the class asked for by getObject(int, Class), or null for the column's own
     * class.
     */
    public abstract Object convertObject(int columnIndex, Object object, TypeVO typevo, Class targetType)
            throws SQLException;

    public abstract SQLXML convertSQLXML(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

    public abstract String convertString(int columnIndex, Object string, TypeVO typevo)
            throws SQLException;

    public abstract InputStream convertBinaryStream(int columnIndex, Object binaryValue,
            TypeVO typevo) throws SQLException;

    public abstract Blob convertBlob(int columnIndex, Object blobValue, TypeVO typevo)
            throws SQLException;

    public abstract BigDecimal convertBigDecimal(int columnIndex, Object bigDecimal, TypeVO typevo)
            throws SQLException;

    /**
     * A primitive return here and in the byte, short, int, long, float and double converters
     * cannot carry null. A subclass must therefore return some value or throw when the raw value
     * is absent.
     */
    public abstract boolean convertBoolean(int columnIndex, Object bool, TypeVO typevo)
            throws SQLException;

    public abstract byte convertByte(int columnIndex, Object byteValue, TypeVO typevo)
            throws SQLException;

    public abstract byte[] convertBytes(int columnIndex, Object bytes, TypeVO typevo)
            throws SQLException;

    public abstract Reader convertCharacterStream(int columnIndex, Object string, TypeVO typevo)
            throws SQLException;

    public abstract Clob convertClob(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

    /**
     * cal, when not null, gives the time zone the value is read in.
     */
    public abstract Date convertDate(int columnIndex, Object object, TypeVO typevo, Calendar cal)
            throws SQLException;

    /**
     * Takes the same optional Calendar as convertDate, and convertTime does as well.
     */
    public abstract Timestamp convertTimestamp(int columnIndex, Object object, TypeVO typevo, Calendar cal)
            throws SQLException;

    public abstract double convertDouble(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

    public abstract float convertFloat(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

    public abstract int convertInt(int columnIndex, Object object, TypeVO typevo) throws SQLException;

    public abstract long convertLong(int columnIndex, Object object, TypeVO typevo) throws SQLException;

    public abstract NClob convertNClob(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

    public abstract short convertShort(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

    public abstract Time convertTime(int columnIndex, Object object, TypeVO typevo, Calendar cal)
            throws SQLException;

    /**
     * A malformed value can surface only as SQLException, because no other checked exception is
     * declared.
     */
    public abstract URL convertURL(int columnIndex, Object object, TypeVO typevo) throws SQLException;

    public abstract InputStream convertUnicodeStream(int columnIndex, Object object, TypeVO typevo)
            throws SQLException;

}
