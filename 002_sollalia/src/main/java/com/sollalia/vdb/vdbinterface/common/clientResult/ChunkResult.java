/*
 * Holds a chunk of query rows in a compact binary form and decodes them on demand. The writing
 * side puts each cell into the DataOutputStream, through addResult or getDataOutputStream, and
 * calls resultAdded to record the cell's null flag and count complete rows. serialize then copies
 * the buffer into data, the only row storage that is not transient, so it is what crosses
 * serialization. On the reading side getResults decodes data once, using valueVOTypes and the
 * optimize flag, and caches the rows.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ChunkResult extends PartialResult {
  protected final static long serialVersionUID = 3256446923367135025L;
  
  private static final Logger logger = Logger.getLogger(ChunkResult.class);

  /**
   * These are transient, so after deserialization buffer and dataOutput are null and results is
   * rebuilt from data.
   */
  private transient ByteArrayOutputStream buffer;
  private transient DataOutputStream dataOutput;
  private transient List results = null;
  private transient int columnIndex;
  /**
   * Transient, so the receiving side must set it again; while it is null, timestamps become plain
   * Date objects.
   */
  private transient DateTimeDeserializer dateTimeDeserializer;

  /**
   * One type code per column; its length is the row width used both to count rows and to decode
   * them.
   */
  private int[] valueVOTypes;
  private int rowCount = 0;
  private byte[] data;
  private boolean optimize;
  
  public ChunkResult(int[] valueVOTypes) {
    this.valueVOTypes = valueVOTypes;
    
    buffer = new ByteArrayOutputStream();
    dataOutput = new DataOutputStream(buffer);
  }

  public ChunkResult(int[] valueVOTypes, PartialResult decorated) {
    this(valueVOTypes);
    
    _decorated = decorated;
  }

  public void addResult(ValueVO result) {
    try {
      result.serialize(dataOutput);
    } catch (IOException e) {
      logger.error("Error serializing result: " + e.getMessage(), e);
    }
  }
  
  /**
   * getResults reads a cell's null flag before its value, so this call must come before that
   * cell's value is written. With three columns, the third call brings columnIndex to 3; 3 % 3 is
   * 0, so it resets and rowCount becomes 1.
   */
  public void resultAdded(boolean nullValue) {
    try {
      dataOutput.writeBoolean(nullValue);
    } catch (IOException e) {
      logger.error("Error serializing result: " + e.getMessage(), e);
    }
    
    columnIndex++;
    
    // A full row has been written
    if (columnIndex % valueVOTypes.length == 0) {
      columnIndex = 0;
      rowCount++;
    }
  }
  
  /**
   * Call this after the last cell and before getResults or sending; cells written afterwards are
   * missing from data until it runs again.
   */
  public void serialize() {
    data = buffer.toByteArray();
  }

  public List getResults() {
    if (results == null) {
      results = new LinkedList();
      
      ByteArrayInputStream bInput = new ByteArrayInputStream(data);
      DataInputStream dInput = new DataInputStream(bInput);
      
      if (optimize) {
        // If isOptimize() load the rows as object arrays
        for (int i = 0; i < rowCount; ++i) {
          Object[] row = new Object[valueVOTypes.length];
          for (int j = 0; j < valueVOTypes.length; ++j) {
            Object obj = null;

            try {
              // A true flag marks a null cell: nothing more is read for it and its slot stays
              // null.
              if (!dInput.readBoolean()) {
                obj = readValue(dInput, valueVOTypes[j]);
              }
            } catch (Exception e) {
              logger.error("Error deserializing results: " + e.getMessage(), e);
              // Clearing the cache makes the next call decode again from the start, instead of
              // returning a partial list.
              results = null;
              throw new IllegalStateException("Error deserializing results: " + e.getMessage(), e);
            }
            
            row[j] = obj;
          }
          
          results.add(row);
        }
      } else {
        // If not optimized load the rows in the traditional way
        for (int i = 0; i < rowCount; ++i) {
          ChunkRow row = new ChunkRow();
          for (int j = 0; j < valueVOTypes.length; ++j) {
            ValueVO value = null;

            try {
              if (!dInput.readBoolean()) {
                value = ValueVO.deserialize(dInput, valueVOTypes[j]);
              }
            } catch (Exception e) {
              logger.error("Error deserializing results: " + e.getMessage(), e);
              results = null;
              throw new IllegalStateException("Error deserializing results: " + e.getMessage(), e);
            }
            
            row.addValue(value);
          }

          results.add(row);
        }
      }
    }
        
    return results;
  }
  
  public DataOutputStream getDataOutputStream() {
    return dataOutput;
  }
  
  /**
   * Turns one value into a plain Java object by its type code. Read failures become VQLException,
   * which getResults turns into IllegalStateException.
   */
  private Object readValue(DataInputStream dataInput, int type)
    throws VQLException {
    
    Object obj = null;

    try {
      switch (type) {
        case 1: // Strings
          obj = readString(dataInput);
          break;
        case 2: // Integers
          obj = new Integer(dataInput.readInt());
          break;
        case 3: // Floats
          obj = new Float(dataInput.readFloat());
          break;
        case 4: // Doubles
          obj = new Double(dataInput.readDouble());
          break;
        case 5: // Longs
          obj = new Long(dataInput.readLong());
          break;
        case 6: // Real
          obj = new Double(dataInput.readDouble());
          break;
        case 7: // Timestamps
          // The long goes to the deserializer when one is set; otherwise it is taken as
          // milliseconds for Date.
          obj = dateTimeDeserializer != null ? dateTimeDeserializer.deserializeTimestamp(dataInput.readLong()) : new Date(dataInput.readLong());
          break;
        case 9: // Booleans
          obj = new Boolean(dataInput.readBoolean());
          break;
        case 10: { // Binaries
          // Layout: an int length, the bytes, a boolean, then a string only if that boolean is
          // true. For example, 3, three bytes and false give a map whose blob is those bytes and
          // whose contenttype is null.
          int length = dataInput.readInt();
          byte[] value = new byte[length];
          if (dataInput.read(value, 0, length) != length) {
            throw new IOException("Data truncated");
          }

          boolean readContentType = dataInput.readBoolean();
          String contentType = null;
          if (readContentType) {
            contentType = readString(dataInput);
          }

          Map map = new LinkedHashMap();
          map.put("blob", value);
          map.put("contenttype", contentType);

          obj = map;
          break;
        }
        case 11: // HTML
          obj = readString(dataInput);
          break;
        case 12: // Character
          obj = readString(dataInput);
          break;
        case 14: { // Composite
          Map map = new LinkedHashMap();
          
          // Layout: an int field count, then for each field a key string and a null flag. A
          // non-null field adds an int type code and its value, read recursively, so composites
          // can nest.
          int length = dataInput.readInt();
          for (int i = 0; i < length; ++i) {
            String key = readString(dataInput);
            boolean isNullField = dataInput.readBoolean();
            
            if (isNullField) {
              map.put(key, null);
            } else {
              int valueType = dataInput.readInt();
              map.put(key, readValue(dataInput, valueType));
            }
          }
          
          obj = map;
          
          break;
        }
        case 15: { // Array
          List list = new LinkedList();
          
          int length = dataInput.readInt();
          for (int i = 0; i < length; ++i) {
            boolean isNullField = dataInput.readBoolean();
            
            if (!isNullField) {
              // Each non-null element is read as a composite, so the list holds maps or nulls.
              list.add(readValue(dataInput, 14));
            } else
              list.add(null);
          }
          
          obj = list;
          
          break;
        }
        case 16:
          obj = readBigDecimal(dataInput);
          break;
        default:
          throw new VQLException("Invalid data type: " + type);
      }
    } catch (IOException e) {
      throw new VQLException("Error deserializing results: " + e.getMessage());
    }
      
    return obj;
  }

  private static String readString(DataInputStream dataInput)
    throws IOException {

    // A length of zero or less yields an empty string without reading any bytes.
    int length = dataInput.readInt();
    
    if (length <= 0) {
      return new String(new byte[0], "UTF-8");
    }
    
    byte[] data = new byte[length];
    if (dataInput.read(data, 0, length) == length) {
      return new String(data, "UTF-8");
    }
    
    throw new IOException("Error deserializing results: Missing data");
  }

  private static BigDecimal readBigDecimal(DataInputStream dataInput)
    throws IOException {

    int length = dataInput.readInt();
    
    byte[] data;
    // Unlike readString, a length that is not positive is an error here. Length 5 with the bytes
    // of "12.50" gives BigDecimal 12.50.
    if (length > 0) {
      data = new byte[length];
    } else {
      throw new IOException("Error deserializing results: Missing data");
    }
    
    if (dataInput.read(data, 0, length) == length) {
      return new BigDecimal(new String(data, "UTF-8"));
    }
    
    throw new IOException("Error deserializing results: Missing data");
  }

  public int[] getValueVOTypes() {
    return valueVOTypes;
  }

  /**
   * True makes getResults build Object arrays through readValue; false makes it build ChunkRow
   * lists of ValueVO. It only matters before the first getResults call.
   */
  public void setOptimize(boolean optimize) {
    this.optimize = optimize;
  }
  
  public boolean isOptimize() {
    return optimize;
  }

  /**
   * Used by getResults for the timestamps of optimized rows; set it before the first call.
   */
  public void setDateTimeDeserializer(DateTimeDeserializer dateTimeDeserializer) {
    this.dateTimeDeserializer = dateTimeDeserializer;
  }

  /**
   * Double dispatch: calls the visitor's format overload for ChunkResult.
   */
  public void accept(PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }  
}
