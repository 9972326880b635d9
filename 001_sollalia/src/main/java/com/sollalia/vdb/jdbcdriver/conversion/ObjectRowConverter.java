/*
 * Converts the column values of a result row into the Java types that JDBC getters ask for. The
 * constructor reads the row's field schema once and records, per 1-based column index, whether a
 * value with no explicit target class should become a date, time or timestamp. Most typed methods
 * take a direct path when the value already has the wanted class and otherwise route it through
 * the one shared visitor, via doAccept, then parse the text of the visitor's result. Date-time
 * values go to the date-time manager obtained from the DAO proxy, and parsing failures are
 * rethrown as SQLException.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.DurationWrapper;
import com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager;
import com.sollalia.vdb.jdbcdriver.VDBJDBCBlob;
import com.sollalia.vdb.jdbcdriver.VDBJDBCClob;
import com.sollalia.vdb.jdbcdriver.VDBJDBCNClob;
import com.sollalia.vdb.jdbcdriver.VDBJDBCSQLXML;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.BlobUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.MalformedURLException;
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
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implementation of {@linkplain ObjectConverter}
 */

public class ObjectRowConverter extends ObjectConverter {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.jdbcdriver.conversion.ObjectRowConverter");

	/**
	 * Per-column handling used by convertObject when no target class is given.
	 */
	private static enum Conversion {
	    NO_CONVERSION, DATE_CONVERSION, TIME_CONVERSION, TIMESTAMP_CONVERSION,
	    TEXT_CONVERSION
	}

	/**
	 * One visitor serves every conversion of this converter; each doAccept overwrites its type and
	 * result, so the result must be read before the next call.
	 */
	private ObjectJDBCVisitor visitor = null;
	private JDBCDateTimeManager dateTimeManager;

	private SimpleDateFormat formatterForUtcTimestamps;

	/**
	 * Created on first use and then reused by this converter; the pattern keeps milliseconds and
	 * the UTC zone makes the text independent of the JVM's default zone, so an instant at the
	 * epoch formats as 1970-01-01 00:00:00.000.
	 */
	public SimpleDateFormat getFormatterForUtcTimestamps() {
		if (this.formatterForUtcTimestamps == null) {
			this.formatterForUtcTimestamps = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			this.formatterForUtcTimestamps.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return this.formatterForUtcTimestamps;
	}

	/**
	 * Indexed by column position minus one; empty when no schema was given, so then no column gets
	 * a date-time conversion.
	 */
	private Conversion[] conversionsByPosition;

	public ObjectRowConverter(Field[] vdpSchemaEntries) {
		super();
		this.visitor = new ObjectJDBCVisitor();
		this.dateTimeManager = DAOVDBProxy.getDateTimeManager();

		if (vdpSchemaEntries != null) {
			this.conversionsByPosition = new Conversion[vdpSchemaEntries.length];
			for (int i = 0; i < vdpSchemaEntries.length; i++) {
				Field entry = vdpSchemaEntries[i];
				Conversion conversion = Conversion.NO_CONVERSION;
				// The choice follows the schema type name: timestamptz shares the timestamp
				// handling and interval types keep their raw value.
				switch(entry.getVdpType().getName()) {
				case "localdate":
					conversion = Conversion.DATE_CONVERSION;
					break;
				case "time":
					conversion = Conversion.TIME_CONVERSION;
					break;
				case "timestamp":
				case "timestamptz":
					conversion = Conversion.TIMESTAMP_CONVERSION;
					break;
				// A date column is converted here only when its source type id is JDBC DATE or
				// TIME; any other source type, or no properties, leaves the value to the visitor,
				// which still turns a Long or Date under type date into a Timestamp.
				case "date":
					if (entry.getFieldProperties() != null) {
						Integer sourceTypeId = JDBCTypeUtil.getSourcePropertyValueFromProperties("sourcetypeid", entry.getFieldProperties());
						if (sourceTypeId != null) {
							if (sourceTypeId.intValue() == Types.DATE) {
								conversion = Conversion.DATE_CONVERSION;
							} else if (sourceTypeId.intValue() == Types.TIME) {
								conversion = Conversion.TIME_CONVERSION;
							}
						}
					}
				break;
				case "intervaldaysecond":
				case "intervalyearmonth":
					conversion = Conversion.NO_CONVERSION;
					break;
				default:
					conversion = Conversion.NO_CONVERSION;
				}
				this.conversionsByPosition[i] = conversion;
			}
		} else {
			this.conversionsByPosition = new Conversion[0];
		}
	}

	@Override
	public Array convertArray(int index, Object object, TypeVO type)
			throws SQLException {

		// Only lists are accepted; the visitor turns them into the driver's array object, which
		// the cast depends on.
		if (object instanceof java.util.List) {
			this.doAccept(object, type);
			return (Array) this.visitor.getResult();
		}else{
			throw new SQLException("SQL Type conversion from "
					+ object.getClass().getName() + " to Array is not allowed.");
		}
	}

	@Override
	public Object convertObject(int index, Object object, TypeVO type)
			throws SQLException {
		return this.convertObject(index, object, type, null);
	}

	@Override
	public Object convertObject(int index, Object object, TypeVO type, java.lang.Class targetType)
			throws SQLException {

	    // Explicit target classes are checked first; converters that return primitives are boxed
	    // on return.
	    if (targetType == BigDecimal.class) {
	        return this.convertBigDecimal(index, object, type);
	    } else if (targetType == String.class) {
			return this.convertString(index, object, type);
	    } else if (targetType == Boolean.class) {
	        return this.convertBoolean(index, object, type);
	    } else if (targetType == Integer.class){
            return this.convertInt(index, object, type);
	    } else if (targetType == Long.class){
            return this.convertLong(index, object, type);
        } else if (targetType == Float.class) {
	        return this.convertFloat(index, object, type);
        } else if (targetType == Double.class){
            return this.convertDouble(index, object, type);
        }  else if (targetType == Date.class) {
            return this.convertDate(index, object, type, null);
        } else if (targetType == Time.class) {
		    return this.convertTime(index, object, type, null);
	    } else if (targetType == Timestamp.class) {
            return this.convertTimestamp(index, object, type, null);
        } else if(targetType == Blob.class) {
            return this.convertBlob(index, object, type);
        } else if(targetType == Clob.class) {
            return this.convertClob(index, object, type);
        } else if (targetType == NClob.class) {
            return this.convertNClob(index, object, type);
        } else if (targetType == Array.class) {
            return this.convertArray(index, object, type);
        } else if (((object instanceof Long || object instanceof java.util.Date ) ||
        		(object instanceof DurationWrapper))
                && targetType != null) {
            //Date, time and interval values with a target type are converted by the date-time manager.
            return this.dateTimeManager.getDateTimeObject(object, targetType, type, null);
        }

		// Reaching here means either targetType is null or the value is not a date-time value. A
		// DurationWrapper can only arrive with a null target and becomes its nanosecond count as a
		// Long, while any other value with an unmatched target class is rejected.
		if (object instanceof DurationWrapper) {
			object = Long.valueOf(((DurationWrapper) object).getNanoseconds());
		} else if (targetType != null) {
            //by now all valid types should have been handled,
            //if a non supported type reaches this point then throw exception
            throw new SQLException("unsupported conversion to " + type);
        }

		// Time and timestamp values are returned as Long, so if is one of that
		// types then cast.
		Conversion conversion = null;
		// The index is 1-based, and one outside the schema leaves conversion null so the value
		// goes straight to the visitor. For example, with a schema of an int column and a time
		// column, index 2 reads entry 1, TIME_CONVERSION, and returns convertTime's Time.
		if (index >= 1 && index <= this.conversionsByPosition.length) {
			conversion = this.conversionsByPosition[index - 1];
		}

		if (Conversion.DATE_CONVERSION.equals(conversion)) {
			return this.convertDate(index, object, type, null);
		} else if (Conversion.TIME_CONVERSION.equals(conversion)) {
			return this.convertTime(index, object, type, null);
		} else if (Conversion.TIMESTAMP_CONVERSION.equals(conversion)) {
			return this.convertTimestamp(index, object, type, null);
		} else if (Conversion.TEXT_CONVERSION.equals(conversion)) {
			return this.convertString(index, object, type);
		}

		this.doAccept(object,type);
		return this.visitor.getResult();
	}

	@Override
	public SQLXML convertSQLXML(int index, Object object, TypeVO type) throws SQLException {

	    // A null value yields null; any other value is wrapped by its String.valueOf text, and a
	    // construction failure becomes SQLException with the cause kept.
	    if(object == null)
	        return null;

		try {
			return new VDBJDBCSQLXML(String.valueOf(object));
		} catch (Exception e) {
			throw new SQLException(e.getMessage(),e);
		}
	}

	@Override
	public String convertString(int index, Object object, TypeVO type)
			throws SQLException {

		String result = null;

		// Strings pass unchanged. Interval types render a Long or DurationWrapper through the
		// date-time manager, and any other value under an interval type leaves the result null. A
		// Timestamp under type timestamp is formatted in UTC; everything else is the text of the
		// visitor's result.
		if (object instanceof String) {
			result = (String) object;
		} else if (("intervalyearmonth".equals(type.getName()) || "intervaldaysecond".equals(type.getName()))) {
			if (object instanceof Long)
				result = this.dateTimeManager.getIntervalLiteral((Long) object, type);
			else if (object instanceof DurationWrapper) {
				result = this.dateTimeManager.getIntervalLiteral((DurationWrapper)object, type);
			}
		} else if ("timestamp".equals(type.getName())) {
			if (object instanceof Timestamp) {
				result = this.getFormatterForUtcTimestamps().format(object);
			} else {
				this.doAccept(object,type);
				result = this.visitor.getResult().toString();
			}
		} else {
			this.doAccept(object,type);
			result = this.visitor.getResult().toString();
		}

		return result;
	}

	@Override
	public InputStream convertAsciiStream(int index, Object object,
			TypeVO type) throws SQLException {

		Blob blob = null;
		// Byte arrays are streamed as they are; other values become the visitor result's text
		// encoded in the platform default charset.
		if (object instanceof byte[]) {
			blob = this.convertBlob(index, object, type);
			return blob.getBinaryStream();
		}else{
			byte[] buf = null;

			this.doAccept(object,type);
			buf = this.visitor.getResult().toString().getBytes();

			return new ByteArrayInputStream(buf);
		}
	}

	@Override
	public InputStream convertBinaryStream(int index, Object object, TypeVO type)
			throws SQLException {

		Blob blob = null;
		// A map carrying a blob key is unwrapped and converted again on that entry; a map without
		// that key falls through to the text path below.
		if (object instanceof byte[]) {
			blob = this.convertBlob(index, object, type);
			return blob.getBinaryStream();
		}
		else if (object instanceof Map) {
			Map objectMap = (Map) object;
			if (objectMap.containsKey("blob")) {
				return this.convertBinaryStream(index, objectMap.get("blob"), type);
			}
		}
		{
			byte[] buf = null;

			this.doAccept(object,type);
			buf = this.visitor.getResult().toString().getBytes();

			return new ByteArrayInputStream(buf);
		}
	}

	// Convert to Blob if its a byte array
	@Override
	public Blob convertBlob(int index, Object object, TypeVO type)
			throws SQLException {
		String contentType = null;
		Object value = object;
		// A map is read as a serialized blob that supplies both bytes and content type; a plain
		// byte array gets a null content type. Anything else, including a map that yields no byte
		// array, is rejected.
		if (object instanceof Map) {
			logger.trace("Converting blob value");
			value = BlobUtil.getBytesFromOptimSerialized(object);
			contentType = BlobUtil.getContentTypeFromOptimSerialized(object);
		}
		if(value instanceof byte[]) {
			return new VDBJDBCBlob((byte[]) value, contentType);
		}
		else {
			throw new SQLException("SQL Type conversion from "
					+ object.getClass().getName() + " to Blob is not allowed.");
		}
	}

	@Override
	public BigDecimal convertBigDecimal(int index, Object object, TypeVO type)
			throws SQLException {

		BigDecimal decimal = null;

		try {
			// Other values are parsed from the visitor result's text, so the text 12.50 gives a
			// BigDecimal of scale 2; text that is not a number raises an exception that is
			// rethrown as SQLException.
			if( object instanceof BigDecimal)
				decimal = (BigDecimal) object;
			else {
				this.doAccept(object,type);
				decimal = new BigDecimal(this.visitor.getResult().toString());
			}
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		return decimal;
	}

	@Override
	public boolean convertBoolean(int index, Object object, TypeVO type)
			throws SQLException {
		boolean result;
		try {
			// True comes only from a Boolean true, the text 1, or text that Boolean.parseBoolean
			// accepts, which is true in any case; 0, yes or any other text gives false. A null
			// value fails at toString and comes back as SQLException.
			if( object instanceof Boolean)
				result = ((Boolean) object).booleanValue();
			else {
				// A value of 1 is read as true
				if ("1".equalsIgnoreCase(object.toString())) {
					result = Boolean.TRUE;
				} else {
					this.doAccept(object,type);
					result = Boolean.parseBoolean(this.visitor.getResult().toString());
				}
			}
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		return result;
	}

	@Override
	public byte convertByte(int index, Object object, TypeVO type)
			throws SQLException {

		byte result;
		
		this.doAccept(object,type);
		String tempResult = this.visitor.getResult().toString();
		// The text must be an integer in -128..127, so "7" gives 7.
		try {
			result = Byte.parseByte(tempResult);
		} catch (NumberFormatException e) {
			throw new SQLException("Invalid mapping to BYTE.");
		}

		return result;
	}

	@Override
	public byte[] convertBytes(int index, Object object, TypeVO type)
			throws SQLException {
		byte[] buf = null;

		this.doAccept(object,type);
		Object result = this.visitor.getResult();

		// A byte array result is returned as that same array; any other result becomes its text in
		// the platform default charset.
		if(result instanceof byte[]) {
			buf = (byte[])result;
		}
		else {
			buf = result.toString().getBytes();
		}

		return buf;
	}

	@Override
	public Reader convertCharacterStream(int index, Object object,
			TypeVO type) throws SQLException {

		this.doAccept(object,type);

		return new StringReader(this.visitor.getResult().toString());
	}

	@Override
	public Clob convertClob(int index, Object object, TypeVO type) throws SQLException {

		try {
			// The value's String.valueOf text is wrapped, so a null value becomes the text null,
			// not a null Clob.
			return new VDBJDBCClob(String.valueOf(object));
		} catch (Exception e) {
			throw new SQLException(e.getMessage(),e);
		}
	}

	@Override
	public double convertDouble(int index, Object object, TypeVO type)
			throws SQLException {

		double result = 0.0d;

		try {
			// A Double is unwrapped directly; anything else is parsed from the visitor result's
			// text, and a parse failure becomes SQLException.
			if(object instanceof Double && object != null){
				result = ((Double)object).doubleValue();
			}else{
				this.doAccept(object,type);
				result = Double.parseDouble(this.visitor.getResult().toString());
			}
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
		return result;
	}

	@Override
	public float convertFloat(int index, Object object, TypeVO type)
			throws SQLException {

		float result = 0.0f;

		try {
			if(object instanceof Float && object != null){
				result = ((Float)object).floatValue();
			}else{
				this.doAccept(object,type);
				result = Float.parseFloat(this.visitor.getResult().toString());
			}
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		return result;
	}

	@Override
	public int convertInt(int index, Object object, TypeVO type) throws SQLException {

		int result = 0;

		try {
			if(object instanceof Integer && object != null){
				result = ((Integer)object).intValue();
			}else{
				this.doAccept(object,type);
				result = Integer.parseInt(this.visitor.getResult().toString());
			}
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		return result;
	}

	@Override
	public long convertLong(int index, Object object, TypeVO type)
			throws SQLException {

        long result = 0;

		try {
			// A DurationWrapper yields its nanosecond count; other non-Long values are parsed from
			// the visitor's text, so 42 gives 42 while 4.2 fails with SQLException.
			if(object instanceof Long && object != null){
				result = ((Long)object).longValue();
			} else if (object instanceof DurationWrapper){
				result = ((DurationWrapper) object).getNanoseconds();
			}
            else{
				this.doAccept(object,type);
				result = Long.parseLong(this.visitor.getResult().toString());
			}
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		return result;
	}

	@Override
	public NClob convertNClob(int index, Object object, TypeVO type) throws SQLException {
		try {
			return new VDBJDBCNClob(String.valueOf(object));
		} catch (Exception e) {
			throw new SQLException(e.getMessage(),e);
		}
	}

	@Override
	public short convertShort(int index, Object object, TypeVO type) throws SQLException {

		int result = 0;

		this.doAccept(object,type);
		try {
			// The text must fit a short, so 40000 fails and is rethrown as SQLException; the int
			// holder is narrowed only after a successful parse.
			result = Short.parseShort(this.visitor.getResult().toString());
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		return (short) result;
	}

	@Override
	public Date convertDate(int index, Object object, TypeVO type,
	        Calendar cal) throws SQLException {

		try {
			// Long and Date values go to the date-time manager with the caller's calendar; for any
			// other value the visitor's text must be a whole millisecond count since the epoch,
			// and non-numeric text fails to parse.
			if(object instanceof Long || object instanceof java.util.Date){
				return (Date) this.dateTimeManager.getDateTimeObject(object, Date.class, type, cal);
			}else{
				this.doAccept(object,type);
				return new Date(Long.valueOf(this.visitor.getResult().toString()).longValue());
			}
		} catch (Exception e) {
			logger.trace(e);
			throw new SQLException(e.getMessage());
		}
	}

	@SuppressWarnings("boxing")
    @Override
	public Timestamp convertTimestamp(int index, Object object,
	        TypeVO type, Calendar cal) throws SQLException {

		try {
			if(object instanceof Long || object instanceof java.util.Date){
				return (Timestamp) this.dateTimeManager.getDateTimeObject(object, Timestamp.class, type, cal);
			}else{
				Object tmpResult = null;
				this.doAccept(object,type);
				tmpResult = this.visitor.getResult();
				// When the visitor itself produced a java.sql.Date or Timestamp, that object goes
				// to the date-time manager; otherwise its text is read as a millisecond count.
				if(tmpResult instanceof Date || tmpResult instanceof Timestamp){
					return (Timestamp) this.dateTimeManager.getDateTimeObject(tmpResult, Timestamp.class, type, cal);
				}else{
					return (Timestamp) this.dateTimeManager.getDateTimeObject(Long.valueOf(this.visitor.getResult().toString()), Timestamp.class, type, cal);
				}
			}
		} catch (Exception e) {
			logger.trace(e);
			throw new SQLException(e.getMessage());
		}
	}

	@SuppressWarnings("boxing")
    @Override
	public Time convertTime(int index, Object object, TypeVO type, Calendar cal)
	        throws SQLException {

		try {
			// Same rule as convertDate: Long and Date values use the date-time manager, and
			// anything else is parsed as milliseconds into a Time.
			if(object instanceof Long || object instanceof java.util.Date){
				return (Time) this.dateTimeManager.getDateTimeObject(object, Time.class, type, cal);
			}else{
				this.doAccept(object,type);
				return new Time(Long.valueOf(this.visitor.getResult().toString()).longValue());
			}
		} catch (Exception e) {
			logger.trace(e);
			throw new SQLException(e.getMessage());
		}
	}

	@Override
	public URL convertURL(int index, Object object, TypeVO type) throws SQLException {

		this.doAccept(object,type);
		try {
			// The visitor result's text must be an absolute URL with a known protocol; a malformed
			// one becomes SQLException.
			return new URL(this.visitor.getResult().toString());
		} catch (MalformedURLException e) {
			throw new SQLException(e.getMessage());
		}
	}

	@Override
	public InputStream convertUnicodeStream(int index, Object object,
			TypeVO type) throws SQLException {


		byte[] buf = null;

		this.doAccept(object,type);
		// The stream holds the visitor result's text encoded with the platform default charset.
		buf = this.visitor.getResult().toString().getBytes();

		return new ByteArrayInputStream(buf);
	}

	/**
	 * The type must be set before converting because the visitor reads it; on return the converted
	 * value sits in the visitor's result.
	 */
	private void doAccept(Object value, TypeVO type)
			throws SQLException {
		this.visitor.setType(type);
		this.visitor.convert(value);
	}
}
