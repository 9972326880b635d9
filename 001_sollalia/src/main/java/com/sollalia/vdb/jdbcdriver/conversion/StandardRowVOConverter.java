/*
 * Converts the value objects of a result row into the Java types that JDBC getters return. Most
 * methods go through doAccept, which gives the shared visitor the column's TypeVO and lets the
 * value dispatch to the matching visite overload. The method then reads the visitor's result,
 * either returning it as is or parsing or encoding its toString text. Some methods skip the
 * visitor when the value already has the target kind (DecimalVO, DoubleVO, FloatVO, IntVO, LongVO,
 * BlobVO), or cast straight to the one kind they accept (boolean, date, blob). The visitor's
 * result is overwritten by every visit, so each method reads it right after its own doAccept, and
 * failures are rethrown as SQLException carrying the underlying message.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.jdbcdriver.VDBJDBCBlob;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BlobVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DecimalVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DoubleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.FloatVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.LongVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * This rowVOConverter converts values following the JDBC conventions,
 * using a {@link VDBJDBCValueVOVisitor}.
 */
public class StandardRowVOConverter extends RowVOConverter {

    /**
     * Starts with a visitor that has no type; each conversion sets the column type itself through
     * doAccept.
     */
    public StandardRowVOConverter() {
        super();
        this.visitor = new VDBJDBCValueVOVisitor();
    }

    @Override
    public Array convertArray(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        // Only ArrayVO values are accepted, and the visitor turns them into a VDBJDBCArray whose
        // elements are converted one by one.
        if (valueVO instanceof ArrayVO) {
            doAccept(valueVO, sqlType);
            return (Array)this.visitor.getResult();
        } else {
            throw new SQLException("SQL Type conversion from " + valueVO.getClass().getName() + " to Array is not allowed.");
        }
    }

    @Override
    public Object convertObject(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        // Returns the visitor's natural Java form, e.g. IntVO gives an Integer, DateVO a Timestamp
        // and RegisterVO a VDBJDBCStruct.
        doAccept(valueVO, sqlType);
        return this.visitor.getResult();
    }

    @Override
    public String convertString(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        Object result = null;
        doAccept(valueVO, sqlType);
        result = this.visitor.getResult();
        // The text is the result's toString, so a DateVO yields the Timestamp text form rather
        // than a number of milliseconds.
        return result.toString();
    }

    @Override
    @SuppressWarnings("deprecation")
    public InputStream convertAsciiStream(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        // Blobs stream their raw bytes; any other value is streamed as its text encoded in the
        // platform default charset.
        if (valueVO instanceof BlobVO) {
            return convertBlob(valueVO, sqlType).getBinaryStream();
        }
        Object result = null;
        doAccept(valueVO, sqlType);
        result = this.visitor.getResult();
        byte[] bytesResult = result.toString().getBytes();
        return new ByteArrayInputStream(bytesResult);
    }

    @Override
    public InputStream convertBinaryStream(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        // Same split as the ASCII stream: blob bytes as they are, everything else as
        // default-charset bytes of its text.
        if (valueVO instanceof BlobVO) {
            return convertBlob(valueVO, sqlType).getBinaryStream();
        }
        Object result = null;
        doAccept(valueVO, sqlType);
        result = this.visitor.getResult();
        byte[] bytesResult = result.toString().getBytes();
        return new ByteArrayInputStream(bytesResult);
    }

    @Override
    public Blob convertBlob(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        byte[] byteArray = null;
        try {
            // A value that is not a BlobVO fails this cast; the ClassCastException is caught and
            // rethrown as SQLException with its message.
            byteArray = ((BlobVO)valueVO).getBytesAsPrimitive();
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

        return new VDBJDBCBlob(byteArray);
    }

    @Override
    public BigDecimal convertBigDecimal(ValueVO valueVO, TypeVO sqlType) throws SQLException {

        @SuppressWarnings("deprecation")
        BigDecimal result = null;
        try {
            // A DecimalVO is returned unchanged; anything else goes through its text, so IntVO 42
            // gives "42" and BigDecimal 42, while TextVO "abc" fails to parse and ends as
            // SQLException.
            if (valueVO instanceof DecimalVO) {
                result = ((DecimalVO)valueVO).getDecimal();
            } else {
                doAccept(valueVO, sqlType);
                result = new BigDecimal(this.visitor.getResult().toString());
            }
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public boolean convertBoolean(ValueVO valueVO, TypeVO sqlType) throws SQLException {

        boolean result = false;
        try {
            // Only a BooleanVO converts; no text such as "true" is parsed, and any other kind
            // fails the cast and becomes SQLException.
            result = ((BooleanVO)valueVO).getBoolean();
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public byte convertByte(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        byte result = 0;
        doAccept(valueVO, sqlType);
        // Values pass through their text, so LongVO 300 gives "300", which is out of range, and
        // DoubleVO 7.0 gives "7.0", which parseByte rejects because of the decimal point.
        String value = this.visitor.getResult().toString();
        // The text must be an integer in -128..127, so "7" gives 7. Anything else is reported
        // as SQLException.
        try {
            result = Byte.parseByte(value);
        } catch (NumberFormatException e) {
            throw new SQLException("Invalid mapping to BYTE.");
        }
        return result;
    }

    @Override
    public byte[] convertBytes(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        byte[] result = null;
        if (valueVO instanceof BlobVO) {
            // Blob bytes come straight from the value; other values give the default-charset bytes
            // of their text.
            return ((BlobVO)valueVO).getBytesAsPrimitive();
        }
        doAccept(valueVO, sqlType);
        result = this.visitor.getResult().toString().getBytes();
        return result;
    }

    @Override
    public Reader convertCharacterStream(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        doAccept(valueVO, sqlType);
        // The whole text is built in memory and wrapped in a reader.
        return new StringReader(this.visitor.getResult().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public Timestamp convertDate(ValueVO valueVO, TypeVO sqlType) throws SQLException {

        Timestamp result = null;
        try {
          // Only a DateVO converts, and a Timestamp is returned from its getTime value, which
          // keeps the time of day.
          result = new Timestamp(((DateVO)valueVO).getTime());
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public double convertDouble(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        double result = 0.0;
        try {
            // A DoubleVO is read directly; other kinds go through their text, so IntVO 3 gives "3"
            // and then 3.0.
            if (valueVO instanceof DoubleVO) {
                result = ((DoubleVO)valueVO).getDouble();
            } else {
                doAccept(valueVO, sqlType);
                result = Double.parseDouble(this.visitor.getResult().toString());
            }
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public float convertFloat(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        float result = 0f;
        try {
            // A FloatVO is read directly; other kinds go through their text, e.g. DoubleVO 0.1
            // gives "0.1" and is then narrowed to float precision.
            if (valueVO instanceof FloatVO) {
                result = ((FloatVO)valueVO).getFloat();
            } else {
                doAccept(valueVO, sqlType);
                result = Float.parseFloat(this.visitor.getResult().toString());
            }
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public int convertInt(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        int result = 0;
        try {
            // An IntVO is read directly; other kinds go through their text, so LongVO 5000000000
            // overflows parseInt and DoubleVO 3.0 gives "3.0", and both become SQLException.
            if (valueVO instanceof IntVO) {
                result = ((IntVO)valueVO).getInt();
            } else {
                doAccept(valueVO, sqlType);
                result = Integer.parseInt(this.visitor.getResult().toString());
            }
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public long convertLong(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        long result = 0l;
        try {
            // A LongVO is read directly; other kinds go through their text, so IntVO 7 gives 7L
            // while decimal text such as "7.5" fails.
            if (valueVO instanceof LongVO) {
                result = ((LongVO)valueVO).getLong();
            } else {
                doAccept(valueVO, sqlType);
                result = Long.parseLong(this.visitor.getResult().toString());
            }
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public short convertShort(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        short result = 0;
        Object resultObj = null;
        // No typed shortcut exists for short: IntVO 40000 gives "40000", which is out of range and
        // ends as SQLException.
        doAccept(valueVO, sqlType);
        resultObj = this.visitor.getResult();
        try {
            result = Short.parseShort(resultObj.toString());
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public Time convertTime(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        Time result = null;
        try {
            long time = 0l;
            doAccept(valueVO, sqlType);
            // The text must be a whole number of milliseconds, e.g. LongVO 3600000 gives a Time
            // one hour after the epoch; text that is not an integer, such as a Timestamp's, fails
            // parseLong.
            time = Long.parseLong(this.visitor.getResult().toString());

            result = new Time(time);
        } catch (Exception e) {
          throw new SQLException(e.getMessage());
        }
      return result;
    }

    @Override
    public URL convertURL(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        doAccept(valueVO, sqlType);
        URL result = null;
        try {
            // The text must form a URL that java.net.URL accepts, with a protocol it knows;
            // otherwise MalformedURLException is rethrown as SQLException.
            result = new URL(this.visitor.getResult().toString());
        } catch (MalformedURLException e) {
            throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public InputStream convertUnicodeStream(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        Object result = null;
        doAccept(valueVO, sqlType);
        result = this.visitor.getResult();
        // Encodes the text with the platform default charset, with no special path for blobs.
        byte[] bytesResult = result.toString().getBytes();
        return new ByteArrayInputStream(bytesResult);
    }

    /**
     * Installs the column type only for this visit and then puts back the earlier type. The
     * RegisterVO and ArrayVO visits reassign the visitor's type while they walk their elements.
     */
    private void doAccept(ValueVO valueVO, TypeVO sqlType) throws SQLException {
        try {
            TypeVO oldType = this.visitor.getType();
            this.visitor.setType(sqlType);
            valueVO.accept(this.visitor);
            this.visitor.setType(oldType);
        } catch (ValueVOVisitorException e) {
          // Visitor failures, such as errors building a struct or array, reach callers as
          // SQLException.
          throw new SQLException(e.getMessage());
        }
    }

}
