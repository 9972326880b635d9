/*
 * Maps type names, TypeVO descriptions and source property maps to JDBC java.sql.Types codes,
 * constant names, precisions, scales and display lengths. A property map can override what the
 * type name implies: "sourcetypeid" replaces the name, "sourcetypesize" gives the size and
 * "sourcetypedecimals" gives the decimal digits. getSize and getDecimalDigits first turn a
 * sourcetypeid back into a local type name through getVDPTypeFromSQL, then prefer the explicit
 * property, and otherwise fall back to the defaults from getTypePrecision or getTypeScale.
 * getTypeLength builds on those two for text, link and decimal types. The only shared state is a
 * static code-to-name table that the static initializer fills and getSQLTypeName reads.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.EnumeratedVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Every member is static, so callers use the class directly and no instance state exists.
 */
public class JDBCTypeUtil {

	/**
	 * Used only to trace property values that cannot be parsed as integers.
	 */
	private static final Logger LOG = Logger.getLogger(JDBCTypeUtil.class);

	/**
	 * Fallback length that getTypeLength returns for text and link types without a positive size,
	 * and for enumerate, precondition, register, array and unknown names.
	 */
	public static final int MAX_TEXT_LENGTH = 65536;
	/**
	 * Only the size fallback is used in the code shown: getTypeLength uses 38 digits for decimal
	 * when getSize gives no positive value.
	 */
	private static final int MAX_DECIMAL_SIZE_FALLBACK = 38, MAX_DECIMAL_SCALE_FALLBACK = 20;

	/**
	 * Returned by getSQLType for enumerated types.
	 */
	public static final int DEFAULT_SQLTYPE = Types.VARCHAR;
	
	/**
	 * Default precisions that getTypePrecision returns per type family and getSize falls back to.
	 * Struct and array have 0, and blob has Integer.MAX_VALUE.
	 */
	public static final int DEFAULT_INTEGER_SIZE = 10;
	public static final int DEFAULT_DOUBLE_SIZE = 15;
	public static final int DEFAULT_FLOAT_SIZE = 7;
	public static final int DEFAULT_LONG_SIZE = 19;
	public static final int DEFAULT_TEXT_SIZE = 65536;
	public static final int DEFAULT_DECIMAL_SIZE = 38;
	public static final int DEFAULT_DECIMAL_SCALE = 20;
	public static final int DEFAULT_DATE_SIZE = 7;
	public static final int DEFAULT_STRUCT_SIZE = 0;
	public static final int DEFAULT_ARRAY_SIZE = 0;
	public static final int DEFAULT_BLOB_SIZE = 2147483647;
	public static final int DEFAULT_BOOLEAN_SIZE = 1;
	
	/**
	 * Maps each java.sql.Types code listed in the static block to the name of its constant, for
	 * getSQLTypeName.
	 */
	private static Map<Integer, String> SQL_TYPE_NAMES = new HashMap<Integer, String>();
	
	static {
        SQL_TYPE_NAMES.put(Types.ARRAY, "ARRAY");
        SQL_TYPE_NAMES.put(Types.BIGINT, "BIGINT");
        SQL_TYPE_NAMES.put(Types.BINARY, "BINARY");
        SQL_TYPE_NAMES.put(Types.BIT, "BIT");
        SQL_TYPE_NAMES.put(Types.BLOB, "BLOB");
        SQL_TYPE_NAMES.put(Types.BOOLEAN, "BOOLEAN");
        SQL_TYPE_NAMES.put(Types.CHAR, "CHAR");
        SQL_TYPE_NAMES.put(Types.CLOB, "CLOB");
        SQL_TYPE_NAMES.put(Types.DATALINK, "DATALINK");
        SQL_TYPE_NAMES.put(Types.DATE, "DATE");
        SQL_TYPE_NAMES.put(Types.DECIMAL, "DECIMAL");
        SQL_TYPE_NAMES.put(Types.DISTINCT, "DISTINCT");
        SQL_TYPE_NAMES.put(Types.DOUBLE, "DOUBLE");
        SQL_TYPE_NAMES.put(Types.FLOAT, "FLOAT");
        SQL_TYPE_NAMES.put(Types.INTEGER, "INTEGER");
        SQL_TYPE_NAMES.put(Types.JAVA_OBJECT, "JAVA_OBJECT");
        SQL_TYPE_NAMES.put(Types.LONGNVARCHAR, "LONGNVARCHAR");
        SQL_TYPE_NAMES.put(Types.LONGVARBINARY, "LONGVARBINARY");
        SQL_TYPE_NAMES.put(Types.LONGVARCHAR, "LONGVARCHAR");
        SQL_TYPE_NAMES.put(Types.NCHAR, "NCHAR");
        SQL_TYPE_NAMES.put(Types.NCLOB, "NCLOB");
        SQL_TYPE_NAMES.put(Types.NVARCHAR, "NVARCHAR");
        SQL_TYPE_NAMES.put(Types.NULL, "NULL");
        SQL_TYPE_NAMES.put(Types.NUMERIC, "NUMERIC");
        SQL_TYPE_NAMES.put(Types.OTHER, "OTHER");
        SQL_TYPE_NAMES.put(Types.REAL, "REAL");
        SQL_TYPE_NAMES.put(Types.REF, "REF");
        SQL_TYPE_NAMES.put(Types.SMALLINT, "SMALLINT");
        SQL_TYPE_NAMES.put(Types.STRUCT, "STRUCT");
        SQL_TYPE_NAMES.put(Types.SQLXML, "SQLXML");
        SQL_TYPE_NAMES.put(Types.TIME, "TIME");
        SQL_TYPE_NAMES.put(Types.TIMESTAMP, "TIMESTAMP");
        SQL_TYPE_NAMES.put(Types.TINYINT, "TINYINT");
        SQL_TYPE_NAMES.put(Types.VARBINARY, "VARBINARY");
        SQL_TYPE_NAMES.put(Types.VARCHAR, "VARCHAR");
	}
	
	/**
	 * Codes without an entry give an empty string rather than null; for example, Types.ROWID gives
	 * "".
	 */
	public static String getSQLTypeName(int sqlType) {
		String sqlTypeName = SQL_TYPE_NAMES.get(sqlType);
        if (sqlTypeName == null) {
            sqlTypeName = "";
        }
        return sqlTypeName;
	}
	
	/**
     * Get type default length.
     */
    public static int getTypeLength(String fieldType) {
    	// With no output type and no properties, getSize and getDecimalDigits both return 0. So
    	// "text" gives MAX_TEXT_LENGTH and "decimal" gives 38 + 1 = 39.
    	return getTypeLength(fieldType, null, null);
    }

    /**
     * Get type default precision.
     */
    public static int getTypePrecision(String fieldType) {
        // A null name gives 0, while a non-null name that matches nothing falls through to
        // DEFAULT_TEXT_SIZE.
        if (fieldType == null) {
            return 0;
        }

        // Lower-casing makes every match below case-insensitive, so "BIGINT" and "bigint" both
        // give 19. isTextType relies on this because it compares exactly.
        fieldType = fieldType.toLowerCase();

        if (fieldType.equals("int") || fieldType.equals("integer")|| fieldType.equals("smallint")
        		|| fieldType.equals("tinyint")) {
            return DEFAULT_INTEGER_SIZE;
        }
        
        if (fieldType.equals("long") || fieldType.equals("bigint")) {
            return DEFAULT_LONG_SIZE;
        } 
        
        if (fieldType.equals("decimal") || fieldType.equals("numeric")) {
            return DEFAULT_DECIMAL_SIZE;
        }
        
        if (fieldType.equals("double") || fieldType.equals("money")) {
            return DEFAULT_DOUBLE_SIZE;
        } 
        
        if (fieldType.equals("float") || fieldType.equals("real")) {
            return DEFAULT_FLOAT_SIZE;
        }
        
        if (isTextType(fieldType)) {
            return DEFAULT_TEXT_SIZE;
        }
        
        if (fieldType.equals("blob") || fieldType.equals("binary") || fieldType.equals("varbinary")
        		|| fieldType.equals("longvarbinary")) {
            return DEFAULT_BLOB_SIZE;
        }
        
        if (fieldType.equals("date") || fieldType.equals("timestamp") || fieldType.equals("time")) {
            return DEFAULT_DATE_SIZE;
        }
        
        if (fieldType.equals("boolean") || fieldType.equals("bit")) {
            return DEFAULT_BOOLEAN_SIZE;
        }

        // "register" is a prefix match, so any name that starts with it gets size 0, while
        // "struct" must match exactly.
        if (fieldType.startsWith("register") || fieldType.equals("struct")) {
            return DEFAULT_STRUCT_SIZE;
        }
        
        if (fieldType.startsWith("array")) {
            return DEFAULT_ARRAY_SIZE;
        }
        
        // Names such as "enumerate", or any unknown name, get the text default of 65536.
        return DEFAULT_TEXT_SIZE;
    }

	/**
	 * Only decimal and numeric have a non-zero scale (20). Null and every other name give 0.
	 */
	public static int getTypeScale(String fieldType) {
		 if (fieldType == null) {
	            return 0;
	     }

        fieldType = fieldType.toLowerCase();
 
        if (fieldType.equals("decimal") || fieldType.equals("numeric")) {
            return DEFAULT_DECIMAL_SCALE;
        } 
        
        return 0;
	}

	/**
     * Returns an SQLType number for a TypeVO's local name
     * @param typeName
     * @return SQLtype
     */
    public static int getSQLTypeFromJava(String typeName){
      // Matching is exact and case-sensitive, unlike getSimpleSQLType. Unmatched names give
      // Types.OTHER, and a null name throws NullPointerException.
      int result = Types.OTHER;
      if (typeName.equals("boolean")) {
        result = Types.BOOLEAN; 
      } else if (typeName.equals("byte")) {
        result = Types.BINARY;
      } else if (typeName.equals("double")) {
        result = Types.DOUBLE;
      } else if (typeName.equals("decimal")) {
          result = Types.DECIMAL;
      } else if (typeName.equals("float")) {
        result = Types.FLOAT;
      } else if (typeName.equals("int")) {
        result = Types.INTEGER;
      } else if (typeName.equals("long")) {
        result = Types.BIGINT;
      } else if (typeName.equals("money") ) {
        result = Types.DOUBLE;
      } else if (typeName.equals("text")) {
        result = Types.VARCHAR;
      } else if (typeName.equals("xml")) {
          result = Types.LONGVARCHAR;
      } else if (typeName.equals("date")) { 
        // Here "date" becomes TIMESTAMP and "time" becomes INTEGER, not DATE or TIME.
        result = Types.TIMESTAMP;
      } else if (typeName.equals("time")) {
        result = Types.INTEGER;
      } else if (typeName.equals("link")) {
         result = Types.DATALINK;
      } else if (typeName.equals("enumerate")) {
         result = Types.VARCHAR;
      } else if (typeName.equals("register")) {
         result = Types.STRUCT;
      } else if (typeName.equals("array")) {
         result = Types.ARRAY;
      } else if (typeName.equals("blob")) {
          result = Types.BLOB;
      }
       
      return result;
    }

    /**
     * Get the length in bytes for a Java class name.
     * 
     * @param type
     * @return int
     */
	public static int getLengthInBytesFromJava(String type) {
		// Needs the fully qualified class name. Variable-width or unlisted classes, such as String
		// or BigDecimal, give 0, and a null name throws NullPointerException.
		int result = 0;

		if (type.equals("java.lang.Boolean")){
			result = 1;
		} else if (type.equals("java.lang.Byte")){
			result = 1;
		} else if (type.equals("java.lang.Character")){
			result = 1;
		} else if (type.equals("java.lang.Double")){
			result = 8;
		} else if (type.equals("java.math.BigDecimal")){
			result = 0;
		} else if (type.equals("java.lang.Float")){
			result = 4;
		} else if (type.equals("java.lang.Integer")){
			result = 4;
		} else if (type.equals("java.lang.Long")){
			result = 8;
		} else if (type.equals("java.lang.Short")){
			result = 2;
		} else if (type.equals("java.lang.String")){
			result = 0;
		} else if (type.equals("java.util.Date")){
			result = 0;
		} else if (type.equals("java.util.Calendar")){
			result = 0;
		} else if (type.equals("java.net.URL")){
			result = 0;
		}

		return result;
	}

	/**
	 * A parsable "sourcetypeid" property wins over the name. For example, props {"sourcetypeid":
	 * "4"} returns 4 for any matchType. This mapping differs from getSQLTypeFromJava: "link"
	 * becomes VARCHAR and "xml" becomes SQLXML here.
	 */
	public static Integer getSimpleSQLType(String matchType, Map<String, Object> props) {
	    // Lower-casing runs before the property lookup, so a null matchType throws even when props
	    // holds a source type id.
	    matchType = matchType.toLowerCase();
	    
	    Integer result = getSourcePropertyValueFromProperties("sourcetypeid", props);
	    if (result!=null) {
	        return result;
	    }

	    if (matchType.equals("int")){
	        result = Types.INTEGER;
	    } else if (matchType.equals("double")) {
            result = Types.DOUBLE;
        } else if (matchType.equals("decimal")) {
            result = Types.DECIMAL;
        } else if (matchType.equals("float")) {
            result = Types.FLOAT;
        } else if (matchType.equals("long")) {
            result = Types.BIGINT;
        } else if (matchType.equals("money")){
	      result = Types.DOUBLE;
	    } else if (matchType.equals("text")){
          result = Types.VARCHAR;
        } else if (matchType.equals("date")){
	    	result = Types.TIMESTAMP;
        } else if (matchType.equals("time")){
           result = Types.INTEGER;
        } else if (matchType.equals("link")){
	        result =  Types.VARCHAR;
        } else if (matchType.equals("boolean")){
                result = Types.BOOLEAN;
        } else if (matchType.equals("short")){
            result = Types.INTEGER;
        } else if (matchType.equals("string")){
            result = Types.VARCHAR;	    	
        } else if (matchType.equals("xml")) {
                result = Types.SQLXML;	    	
        } else if (matchType.equals("blob")) {
            result = Types.BLOB;        
        } else {
	       // Any unrecognised name, including "enumerate" and "register", becomes VARCHAR.
	       result = Types.VARCHAR;
	    }
	    
	    return result;
	  }
	  
    /**
     * Transform a simple SQL type to VDP type.
     *
     * @param sqlType the SQL type
     * @return the VDP type name
     */
    public static String getVDPTypeFromSQL(int sqlType) {

        // Several codes collapse to one name, so the mapping cannot be reversed: TINYINT and
        // SMALLINT both give "int". REAL gives "decimal", although getTypePrecision treats "real"
        // as float.
        switch(sqlType) {
            case Types.BOOLEAN:
            case Types.BIT:
                return "boolean";
            case Types.INTEGER:
            case Types.TINYINT:
            case Types.SMALLINT:
                return "int";
            case Types.BIGINT:
                return "long";
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.REAL:
                return "decimal";
            case Types.DOUBLE:
                return "double";
            case Types.FLOAT:
                return "float";
            case Types.DATE:
            case Types.TIMESTAMP:
            case Types.TIME:
            	return "date";
            case Types.DATALINK:
                return "text";
            case Types.STRUCT:
                return "register";
            case Types.ARRAY:
                return "array";
            case Types.BLOB:
            case Types.LONGVARBINARY:
            case Types.BINARY:
            case Types.VARBINARY:
                return "blob";
             
           case Types.CHAR:
           case Types.VARCHAR:
           case Types.CLOB:
           case Types.LONGVARCHAR:
           case Types.OTHER:
           case Types.REF:
               return "text";
        }
        
        // Codes not listed above, such as NVARCHAR or NCHAR, also give "text".
        return "text";
    }

    /**
     * Returns null when props is null, the key is absent, or the value's toString is not an
     * integer. For example, "12" gives 12, while "12.5" gives null and a trace entry.
     */
    public static Integer getSourcePropertyValueFromProperties(String propertyKey, Map<String, Object> props) {
        Integer result = null;
        
        try {
            if (props!=null) {
                Object o = props.get(propertyKey);
                if (o!=null) {
                    result = Integer.parseInt(o.toString());
                }
            }
        } catch (Exception e) {
            // Minor exception, right now there is no need to throw it, just trace it
            LOG.trace("Error trying to convert field source type id", e);
        }
        
        return result;
    }
    
    /**
     * Get the number of decimal digits of a column.
     * @param ty
     * @param props
     * @return the decimal digits
     */
    public static int getDecimalDigits(TypeVO ty, Map<String, Object> props) {
        String typeName = null;

        if (ty!=null) {
            typeName = ty.getName();
        }

        // A source type id replaces the TypeVO name. For example, a type named "int" with
        // sourcetypeid "3" (DECIMAL) is treated as "decimal" and gets scale 20.
        Integer  sourceTypeSQLID = getSourcePropertyValueFromProperties("sourcetypeid", props);
        
        if (sourceTypeSQLID!=null) {
           typeName = getVDPTypeFromSQL(sourceTypeSQLID);
        }

        if (props!=null) {
            // An explicit decimals property is returned as-is, even when it is 0 or negative,
            // unlike the size check in getSize.
            Integer intResult = getSourcePropertyValueFromProperties("sourcetypedecimals", props);
            if (intResult!=null) {
                return intResult; 
            }
        }
        
        // When ty is null but a sourcetypeid is present, typeName is already set and the lookup
        // continues.
        if (typeName == null && ty == null) {
            return 0;
        }
        // Array and register types override any name taken from a source type id, and getTypeScale
        // gives 0 for both.
        if (ty instanceof ArrayVO) {
            typeName = "array";
        }

        if (ty instanceof RegisterVO) {
            typeName = "register";
        }
        
        return getTypeScale(typeName);
    }
    
    /**
     * Get the JDBC type of a column.
     * @param ty
     * @param props
     * @return the JDBC type
     */
    public static int getSQLType(TypeVO ty, Map<String, Object> props) {
        // A null type gives 0, which is the value of Types.NULL.
        if (ty == null) {
            return 0;
        }
        // The structural subclasses are checked before the name, so for them the sourcetypeid
        // property is never consulted.
        if (ty instanceof ArrayVO) {
            return Types.ARRAY;
        }

        if (ty instanceof RegisterVO) {
            return Types.STRUCT;
        }
        

        if (ty instanceof EnumeratedVO) {
            return JDBCTypeUtil.DEFAULT_SQLTYPE;
        }

        // A "sourcetypeid" in props overrides the name here as well.
        final Integer simpleSQLType = getSimpleSQLType(ty.getName(), props);
        if (simpleSQLType != null) {
            return simpleSQLType;
        }

        return JDBCTypeUtil.DEFAULT_SQLTYPE;
    }
    
    /**
     * Get the size of the integer part of a column.
     * @param ty
     * @param props
     * @return the size of the integer part
     */
    public static int getSize(TypeVO ty, Map<String, Object> props) {
        String typeName = null;

        if (ty!=null) {
            typeName = ty.getName();
        }

        // The name is resolved the same way as in getDecimalDigits: the TypeVO name first, then
        // the name derived from a source type id.
        Integer  sourceTypeSQLID = getSourcePropertyValueFromProperties("sourcetypeid", props);
        
        if (sourceTypeSQLID!=null) {
           typeName = getVDPTypeFromSQL(sourceTypeSQLID);
        }

        if (props!=null) {
            
            Integer intResult = getSourcePropertyValueFromProperties("sourcetypesize", props);
            // A size property counts only when it is positive. For example, "0" falls through to
            // the default precision for the resolved name.
            if (intResult!=null && intResult>0) {
                return intResult; 
            }
        }
        
        if (typeName == null && ty == null) {
            return 0;
        }
        if (ty instanceof ArrayVO) {
            typeName = "array";
        }

        if (ty instanceof RegisterVO) {
            typeName = "register";
        }
        
        // For example, a type named "text" with no props gives 65536, and a RegisterVO gives 0.
        return getTypePrecision(typeName);
    }
    
    /**
     * Get the type length. 
     * In the case of numbers, this value corresponds to the size,
     * decimal digits and the sign of the number.
     * 
     * @param fieldType				The base type name
     * @param outputType			The output type. 
     * @param props					The source properties
     * @return int					The length, or MAX_TEXT_LENGTH if the
     * 								length cannot be determined.
     */
    public static int getTypeLength(String fieldType, TypeVO outputType, Map<String, Object> props){
        if (fieldType == null) {
            return 0;
        }

        fieldType = fieldType.toLowerCase();
        
        if (fieldType.equals("int") || fieldType.equals("integer") || fieldType.equals("smallint") ||
                fieldType.equals("tinyint")) {
        	// Fixed widths include the sign: 11 is 10 digits + 1, and 20 below is 19 digits + 1.
        	return 11; // 10 + 1

        } else if (fieldType.equals("double")) {
            return 22;
        } else if (fieldType.equals("float") || fieldType.equals("real")) {
            return 12;
        } else if (fieldType.equals("long") || fieldType.equals("bigint")) {
            return 20; // 19 + 1
        } else if (fieldType.equals("money")) {
              return 128;
        } 
        else if (isTextType(fieldType)) {
            // getSize gives a positive source size or the type's default precision. Only a
            // non-positive result falls back to MAX_TEXT_LENGTH.
            int length = getSize(outputType, props);
            return length > 0 ? length : MAX_TEXT_LENGTH;
        } 
        else if (fieldType.equals("decimal") || fieldType.equals("numeric")) {
            // For example, sourcetypesize "10" and sourcetypedecimals "2" give 10 + 1 + 1 = 12,
            // while scale 0 gives 11.
            final int digits = getSize(outputType, props);
            final int  scale = getDecimalDigits(outputType, props);

            // Add 1 for the sign, and 1 for the dot if 'scale > 0'
            return ( digits > 0 ? digits : MAX_DECIMAL_SIZE_FALLBACK ) + 1 + (scale > 0 ? 1 : 0);
        } else if (fieldType.equals("date") || fieldType.equals("timestamp") || fieldType.equals("time")){
            // Date, timestamp and time all get the same fixed width of 23.
            return 23;
        } else if (fieldType.equals("link")) {
            int length = getSize(outputType, props);
            return length > 0 ? length : MAX_TEXT_LENGTH;
        } else if (fieldType.equals("boolean") || fieldType.equals("bit")) {
            return 5;
        }
        else if (fieldType.startsWith("enumerate")) {
        	return MAX_TEXT_LENGTH;
        }
        else if (fieldType.startsWith("precondition")) {
            return MAX_TEXT_LENGTH;
        }
        else if (fieldType.startsWith("register") || fieldType.equals("struct")) {
            return MAX_TEXT_LENGTH;
        }
        else if (fieldType.startsWith("array")) {
            return MAX_TEXT_LENGTH;
        	
        } else if (fieldType.startsWith("blob")
        		|| fieldType.equals("binary") || fieldType.equals("varbinary")
        		|| fieldType.equals("longvarbinary")) {
            return DEFAULT_BLOB_SIZE;
        }

        return MAX_TEXT_LENGTH;
    }
    
	/**
	 * Returns true if type is a text type: text, varchar, xml, link, char,
	 * clob, datalink, longnvarchar, longvarchar, nchar, nclob, nvarchar, sqlxml
	 * 
	 * @param fieldType
	 *            the field type
	 * @return true if type is text type, false otherwise
	 */
	private static boolean isTextType(String fieldType) {
	    // Expects a name that is already lower-cased, because each comparison is exact; every
	    // caller shown lower-cases first.
	    if (fieldType == null) {
	        return false;
	    }
		
		return (fieldType.equals("text") || fieldType.equals("varchar") || fieldType.equals("xml") || fieldType
				.equals("link")) || fieldType.equals("char") || fieldType.equals("clob")
				|| fieldType.equals("datalink") || fieldType.equals("longnvarchar") || fieldType.equals("longvarchar")
				|| fieldType.equals("nchar") || fieldType.equals("nclob") || fieldType.equals("nvarchar")
				|| fieldType.equals("sqlxml");
	}

    /**
     * Returns the octet length for text types: char, clob, datalink, longnvarchar, longvarchar, nchar, nclob,
     * nvarchar, sqlxml, text, varchar, xml, link.
     * 
     * The given precision is returned if present, otherwise the default precision of the type.
     * 
     * @param precision : maximum size of the data type
     * @param fieldType : name of the field type
     * @return Precision/Size or 0 if not text type
     */
    public static int getCharOctetLength(Integer precision, String fieldType) {
        // A null type gives 0 even when a precision is given.
        if (fieldType == null) 
            return 0;
        
        fieldType = fieldType.toLowerCase();
        
        if (isTextType(fieldType)) {
            // A given precision is returned unchanged, even 0. Without one, text types get 65536
            // from getTypePrecision. Non-text types give 0 regardless, so ("int", 10) returns 0.
            if(precision != null) {
                return precision;
            } else {
                return getTypePrecision(fieldType);
            }
        }
        return 0;
    }
}
