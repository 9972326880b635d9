/*
 * Translates between JDBC type codes, lower-case type names such as "int", "text" or "localdate",
 * and column metadata: precision, scale, display width and octet length. getSQLType, getSize,
 * getDecimalDigits and getTypeLength take a TypeVO plus a property map, and the map's
 * "sourcetypeid", "sourcetypesize" and "sourcetypedecimals" entries override what the type name
 * alone implies. getSourcePropertyValueFromProperties reads those entries. A sourcetypeid is
 * turned back into a name through getVDPTypeFromSQL, and the name-based defaults of
 * getTypePrecision and getTypeScale then apply. Restrictions can fold national character types
 * onto their plain counterparts. All state is static and is fixed once the class has loaded.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class JDBCTypeUtil {
  /**
   * Used only to trace property values that fail to parse as integers.
   */
  private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(JDBCTypeUtil.class);

  /**
   * Fallback width and precision for text and for unrecognised names; getTypeLength and
   * getTypePrecision return it whenever no positive size is known.
   */
  public static final int MAX_TEXT_LENGTH = 65536;
  /**
   * Default precision 38 and scale 20 for decimal and numeric, used when no sourcetypesize or
   * sourcetypedecimals property is given.
   */
  private static final int DEFAULT_NUMERIC_P = 38;
  private static final int DEFAULT_NUMERIC_S = 20;


  /**
   * Returned by getSQLType only when the name lookup yields null.
   */
  public static final int DEFAULT_SQLTYPE = Types.VARCHAR;
  public static final int DEFAULT_INTEGER_SIZE = 10;
  public static final int DEFAULT_DOUBLE_SIZE = 15;
  public static final int DEFAULT_FLOAT_SIZE = 7;
  public static final int DEFAULT_LONG_SIZE = 19;

  public static final int DEFAULT_TEXT_SIZE = MAX_TEXT_LENGTH;
  public static final int DEFAULT_DECIMAL_SIZE = DEFAULT_NUMERIC_P;
  public static final int DEFAULT_DECIMAL_SCALE = DEFAULT_NUMERIC_S;
  public static final int DEFAULT_DATE_SIZE = 7;
  private static final int DEFAULT_STRUCT_SIZE = 0;
  private static final int DEFAULT_ARRAY_SIZE = 0;
  public static final int DEFAULT_BLOB_SIZE = Integer.MAX_VALUE; // 2GB
  public static final int DEFAULT_BOOLEAN_SIZE = 1;


  /**
   * Extra type codes shared by the name table, getSQLTypeFromJava, the string getSimpleSQLType and
   * getVDPTypeFromSQL, so each one round-trips: getVDPTypeFromSQL(INTERVAL_YEAR_MONTH) gives
   * "intervalyearmonth", which maps back to the same code.
   */
  public static final int INTERVAL_YEAR_MONTH = 2020;
  public static final int INTERVAL_DAY_SECOND = 2021;
  public static final int TIMESTAMP_WITH_TIMEZONE = 2014;

  /**
   * Code-to-name table, filled once in the static initializer and only read afterwards, by
   * getSQLTypeName.
   */
  private static Map<Integer, String> sqlTypeNames;

  static {
    sqlTypeNames = new HashMap<Integer, String>();
    sqlTypeNames.put(Types.ARRAY, "ARRAY");
    sqlTypeNames.put(Types.BIGINT, "BIGINT");
    sqlTypeNames.put(Types.BINARY, "BINARY");
    sqlTypeNames.put(Types.BIT, "BIT");
    sqlTypeNames.put(Types.BLOB, "BLOB");
    sqlTypeNames.put(Types.BOOLEAN, "BOOLEAN");
    sqlTypeNames.put(Types.CHAR, "CHAR");
    sqlTypeNames.put(Types.CLOB, "CLOB");
    sqlTypeNames.put(Types.DATALINK, "DATALINK");
    sqlTypeNames.put(Types.DATE, "DATE");
    sqlTypeNames.put(Types.DECIMAL, "DECIMAL");
    sqlTypeNames.put(Types.DISTINCT, "DISTINCT");
    sqlTypeNames.put(Types.DOUBLE, "DOUBLE");
    sqlTypeNames.put(Types.FLOAT, "FLOAT");
    sqlTypeNames.put(Types.INTEGER, "INTEGER");
    sqlTypeNames.put(INTERVAL_DAY_SECOND, "INTERVAL_DAY_SECOND");
    sqlTypeNames.put(INTERVAL_YEAR_MONTH, "INTERVAL_YEAR_MONTH");
    sqlTypeNames.put(Types.VARCHAR, "VARCHAR");
    sqlTypeNames.put(Types.JAVA_OBJECT, "JAVA_OBJECT");
    sqlTypeNames.put(Types.LONGNVARCHAR, "LONGNVARCHAR");
    sqlTypeNames.put(Types.LONGVARBINARY, "LONGVARBINARY");
    sqlTypeNames.put(Types.LONGVARCHAR, "LONGVARCHAR");
    sqlTypeNames.put(Types.NCHAR, "NCHAR");
    sqlTypeNames.put(Types.NCLOB, "NCLOB");
    sqlTypeNames.put(Types.NVARCHAR, "NVARCHAR");
    sqlTypeNames.put(Types.NULL, "NULL");
    sqlTypeNames.put(Types.NUMERIC, "NUMERIC");
    sqlTypeNames.put(Types.OTHER, "OTHER");
    sqlTypeNames.put(Types.REAL, "REAL");
    sqlTypeNames.put(Types.REF, "REF");
    sqlTypeNames.put(Types.SMALLINT, "SMALLINT");
    sqlTypeNames.put(Types.STRUCT, "STRUCT");
    sqlTypeNames.put(Types.SQLXML, "SQLXML");
    sqlTypeNames.put(Types.TIME, "TIME");
    sqlTypeNames.put(Types.TIMESTAMP, "TIMESTAMP");
    sqlTypeNames.put(TIMESTAMP_WITH_TIMEZONE, "TIMESTAMP_WITH_TIMEZONE");
    sqlTypeNames.put(Types.TINYINT, "TINYINT");
    sqlTypeNames.put(Types.VARBINARY, "VARBINARY");
    sqlTypeNames.put(Types.VARCHAR, "VARCHAR");
  }

  private JDBCTypeUtil(){

  }
  public static String getSQLTypeName(final int sqlType) {
      // Unmapped codes give an empty string rather than null.
      String typeName = sqlTypeNames.get(sqlType);
      if (typeName == null) {
          typeName = "";
      }
      return typeName;
  }



  public static int getTypeLength(final String type){
    // With no TypeVO or properties, text and decimal fall back to defaults: "text" gives 65536 and
    // "decimal" gives 38 + 1 = 39, because the scale is then 0 and no separator is counted.
    return JDBCTypeUtil.getTypeLength(type, null, null);
  }

  /**
   * Case-insensitive. Null gives 0, and unrecognised names fall back to DEFAULT_TEXT_SIZE.
   */
  public static int getTypePrecision(final String type) {
    final int precission;
    if(type == null){
      precission = 0;
      return precission;
    }
    final String typeName = type.toLowerCase();
    // Branch order matters: isTextType is tested before the binary names, and a name no branch
    // matches gets the text default, so "uuid" gives 65536.
    if("int".equals(typeName) || "integer".equals(typeName)|| "smallint".equals(typeName)|| "tinyint".equals(typeName)) {
      precission = DEFAULT_INTEGER_SIZE;
    } else if ("long".equals(typeName) || "bigint".equals(typeName)) {
      precission = DEFAULT_LONG_SIZE;
    } else if ("decimal".equals(typeName) || "numeric".equals(typeName)) {
      precission = DEFAULT_NUMERIC_P;
    } else if("double".equals(typeName)) {
      precission = DEFAULT_DOUBLE_SIZE;
    } else if ("float".equals(typeName) || "real".equals(typeName)) {
      precission = DEFAULT_FLOAT_SIZE;
    } else if (isTextType(typeName)) {
      precission = MAX_TEXT_LENGTH;
    } else if ("blob".equals(typeName) || "binary".equals(typeName) || "varbinary".equals(typeName) || "longvarbinary".equals(typeName)) {
      precission = Integer.MAX_VALUE;
    } else if (TypeVO.isDateTimeType(typeName)  || "timestamp_with_timezone".equals(typeName) || "time_with_timezone".equals(typeName)) {
      precission = DEFAULT_DATE_SIZE;
    } else if ("intervalyearmonth".equals(typeName) || "intervaldaysecond".equals(typeName) || "interval_year_month".equals(typeName) || "interval_day_second".equals(typeName)) {
      precission = 7;
    } else if ("boolean".equals(typeName) || "bit".equals(typeName)) {
      precission = DEFAULT_BOOLEAN_SIZE;
    } else if (typeName != null && typeName.startsWith("register") || "struct".equals(typeName)) {
      precission = DEFAULT_STRUCT_SIZE;
    } else if (typeName != null && typeName.startsWith("array")) {
      precission = DEFAULT_ARRAY_SIZE;
    }  else {
      precission = DEFAULT_TEXT_SIZE;
    }
    return precission;
  }

  /**
   * Only decimal and numeric have a non-zero scale (20); every other name, null included, gives 0.
   */
  public static int getTypeScale(final String type) {
    final int scale;
    if(type == null){
      scale = 0;
      return scale;
    }
    final String typeName = type.toLowerCase();
    if ("decimal".equals(typeName) || "numeric".equals(typeName)) {
      scale = DEFAULT_NUMERIC_S;
    } else  {
      scale = 0;
    }
    return scale;
  }

  /**
   * Exact, case-sensitive match, unlike the string getSimpleSQLType, which lower-cases first, so
   * "Int" gives OTHER here; "date" maps to TIMESTAMP while "localdate" maps to DATE.
   */
  public static int getSQLTypeFromJava(final String javaClass) {
    final int sqlType;
    if ("boolean".equals(javaClass)) {
      sqlType = Types.BOOLEAN;
    } else if ("byte".equals(javaClass)) {
      sqlType = Types.BINARY;
    } else if ("double".equals(javaClass)){
      sqlType = Types.DOUBLE;
    } else if ("decimal".equals(javaClass)) {
      sqlType = Types.DECIMAL;
    } else if ("float".equals(javaClass)) {
      sqlType = Types.FLOAT;
    } else if ("int".equals(javaClass)) {
      sqlType = Types.INTEGER;
    } else if ("long".equals(javaClass)) {
      sqlType = Types.BIGINT;
    } else if ("text".equals(javaClass)) {
      sqlType = Types.VARCHAR;
    } else if ("xml".equals(javaClass)) {
      sqlType = Types.LONGVARCHAR;
    } else if ("localdate".equals(javaClass)) {
      sqlType = Types.DATE;
    } else if ("time".equals(javaClass)) {
      sqlType = Types.TIME;
    } else if ("timestamp".equals(javaClass)) {
      sqlType = Types.TIMESTAMP;
    } else if ("timestamptz".equals(javaClass)) {
      sqlType = TIMESTAMP_WITH_TIMEZONE;
    } else if ("date".equals(javaClass)) {
      sqlType = Types.TIMESTAMP;
    } else if ("intervalyearmonth".equals(javaClass)) {
      sqlType = INTERVAL_YEAR_MONTH;
    } else if ("intervaldaysecond".equals(javaClass)) {
      sqlType = INTERVAL_DAY_SECOND;
    } else if ("register".equals(javaClass)) {
      sqlType = Types.STRUCT;
    } else if ("array".equals(javaClass)) {
      sqlType = Types.ARRAY;
    } else if ("blob".equals(javaClass)) {
      sqlType = Types.BLOB;
    } else {
      // Unknown names give OTHER here, whereas the string getSimpleSQLType defaults to VARCHAR.
      sqlType = Types.OTHER;
    }
    return sqlType;
  }

  /**
   * Byte size of fixed-width wrapper classes by fully qualified name; BigDecimal, String, URL and
   * any unknown name give 0.
   */
  public static int getLengthInBytesFromJava(final String classname) {
    final int lengthInBytes;

    if ("java.lang.Boolean".equals(classname)) {
      lengthInBytes = 1;
    } else if ("java.lang.Byte".equals(classname)) {
      lengthInBytes = 1;
    } else if ("java.lang.Character".equals(classname)) {
      lengthInBytes = 1;
    } else if ("java.lang.Double".equals(classname)) {
      lengthInBytes = 8;
    } else if ("java.math.BigDecimal".equals(classname)) {
      lengthInBytes = 0;
    } else if ("java.lang.Float".equals(classname)) {
      lengthInBytes = 4;
    } else if ("java.lang.Integer".equals(classname)) {
      lengthInBytes = 4;
    } else if ("java.lang.Long".equals(classname)) {
      lengthInBytes = 8;
    } else if ("java.lang.Short".equals(classname)) {
      lengthInBytes = 2;
    } else if ("java.lang.String".equals(classname)) {
      lengthInBytes = 0;
    } else if ("java.net.URL".equals(classname)) {
      lengthInBytes = 0;
    } else {
      lengthInBytes = 0;
    }
    return lengthInBytes;
  }

  /**
   * Only the four national character codes change, and only when restrictions is non-null with its
   * flag set, so NCHAR becomes CHAR; every other code, or a null restrictions, is returned
   * unchanged.
   */
  public static int getSimpleSQLType(final int type, final Restrictions restrictions) {
    int newType = type;
    if (restrictions != null) {
      switch (type) {
        case Types.NVARCHAR:
          if (restrictions.isDescribeNationalCharTypesAsBasicTypes()) {
            newType = Types.VARCHAR;
          }
          break;
        case Types.NCHAR:
          if (restrictions.isDescribeNationalCharTypesAsBasicTypes()) {
            newType = Types.CHAR;
          }
          break;
        case Types.NCLOB:
          if (restrictions.isDescribeNationalCharTypesAsBasicTypes()) {
            newType = Types.CLOB;
          }
          break;
        case Types.LONGNVARCHAR:
          if (restrictions.isDescribeNationalCharTypesAsBasicTypes()) {
            newType = Types.LONGVARCHAR;
          }
          break;
        default:
          break;
      }
    }
    return newType;
  }

  /**
   * Case-insensitive. The mapping applies only when restrictions is non-null and its flag is set,
   * and names without a mapping are returned unchanged, keeping their original case.
   */
  public static String getSimpleSQLTypeName(final String type, final Restrictions restrictions) {
    String newType = type;
    if (restrictions != null && restrictions.isDescribeNationalCharTypesAsBasicTypes()) {
      if ("NVARCHAR".equalsIgnoreCase(type)) {
        newType = "VARCHAR";
      } else if ("NCHAR".equalsIgnoreCase(type)) {
        newType = "CHAR";
      } else if ("NCLOB".equalsIgnoreCase(type)) {
        newType = "CLOB";
      } else if ("LONGNVARCHAR".equalsIgnoreCase(type)) {
        newType = "LONGVARCHAR";
      }
    }
    return newType;
  }

  /**
   * Returns the JDBC type of the given type name; the "sourcetypeid" property, when present,
   * takes precedence.
   */
  public static Integer getSimpleSQLType(final String type, final Map<String, Object> properties) {

    // type must not be null, because it is lower-cased before the property is consulted.
    final String typeName = type.toLowerCase();
    // A parseable sourcetypeid wins whatever the name: {"sourcetypeid": "2"} returns 2. An
    // unparseable value is ignored and the name decides.
    final Integer sourceType = getSourcePropertyValueFromProperties("sourcetypeid", properties);
    if (sourceType != null) {
      return sourceType;
    }
    if ("int".equals(typeName)) {
      return Types.INTEGER;
    } else if ("double".equals(typeName)){
      return Types.DOUBLE;
    } else if ("decimal".equals(typeName)) {
      return Types.DECIMAL;
    } else if ("float".equals(typeName)) {
      return Types.FLOAT;
    } else if ("long".equals(typeName)) {
      return Types.BIGINT;
    } else if ("text".equals(typeName)) {
      return Types.VARCHAR;
    } else if ("localdate".equals(typeName)) {
      return Types.DATE;
    }else if ("timestamp".equals(typeName)) {
      return Types.TIMESTAMP;
    } else if ("date".equals(typeName)) {
      return Types.TIMESTAMP;
    } else if ("timestamptz".equals(typeName)) {
      return TIMESTAMP_WITH_TIMEZONE;
    } else if ("time".equals(typeName)) {
      return Types.TIME;
    } else if ("intervalyearmonth".equals(typeName)) {
      return INTERVAL_YEAR_MONTH;
    } else if ("intervaldaysecond".equals(typeName)) {
      return INTERVAL_DAY_SECOND;
    } else if ("boolean".equals(typeName)) {
      return Types.BOOLEAN;
    } else if ("short".equals(typeName)) {
      // "short" maps to INTEGER, not SMALLINT.
      return Types.INTEGER;
    } else if ("string".equals(typeName)) {
      return Types.VARCHAR;
    } else if ("xml".equals(typeName)) {
      return Types.SQLXML;
    } else if("blob".equals(typeName)) {
      return Types.BLOB;
    }

    // Any unlisted name, including "array" and "register", falls back to VARCHAR.
    return Types.VARCHAR;
  }

  /**
   * Collapses JDBC codes onto the lower-case names used by the name-based methods, and several
   * codes share one name. REAL becomes "decimal", so a REAL sourcetypeid makes getSize report 38
   * and getDecimalDigits report 20.
   */
  public static String getVDPTypeFromSQL(final int type) {

    final String vdpType;

    switch (type) {
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
        vdpType = "int";
        break;
      case Types.BIGINT:
        vdpType = "long";
        break;
      case Types.DATALINK:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.CLOB:
      case Types.OTHER:
      case Types.REF:
        vdpType = "text";
        break;
      case Types.DECIMAL:
      case Types.NUMERIC:
      case Types.REAL:
        vdpType = "decimal";
        break;
      case Types.DOUBLE:
        vdpType = "double";
        break;
      case Types.FLOAT:
        vdpType = "float";
        break;
      case Types.DATE:
        vdpType = "localdate";
        break;
      case Types.TIME:
        vdpType = "time";
        break;
      case JDBCTypeUtil.TIMESTAMP_WITH_TIMEZONE:
        vdpType = "timestamptz";
        break;
      case Types.TIMESTAMP:
        vdpType = "timestamp";
        break;
      case JDBCTypeUtil.INTERVAL_YEAR_MONTH:
        vdpType = "intervalyearmonth";
        break;
      case JDBCTypeUtil.INTERVAL_DAY_SECOND:
        vdpType = "intervaldaysecond";
        break;
      case Types.BIT:
      case Types.BOOLEAN:
        vdpType = "boolean";
        break;
      case Types.BINARY:
      case Types.BLOB:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        vdpType = "blob";
        break;
      case Types.ARRAY:
        vdpType = "array";
        break;
      case Types.STRUCT:
        vdpType = "register";
        break;
      default:
        // Codes with no case, such as NCHAR, NVARCHAR, SQLXML or NULL, are described as text.
        vdpType = "text";
    }

    return vdpType;
  }

  /**
   * Parses the value's toString, so an Integer 12 and a String "12" both give 12. A null map, a
   * missing key or a value that does not parse, e.g. "abc", gives null; parse failures are only
   * logged at trace level.
   */
  public static Integer getSourcePropertyValueFromProperties(final String key , final Map<String, Object> properties) {

      Integer sourceType = null;

      try {
          if(properties != null ) {
              final Object typeObject = properties.get(key);
              if (typeObject != null) {
                  sourceType = Integer.parseInt(typeObject.toString());
              }
          }
      } catch (final Exception e) {
        logger.trace("Error trying to convert field source type id", e);
      }

      return sourceType;
  }



  /**
   * Immutable option holder whose single flag controls whether national character types are
   * described as plain ones.
   */
  public static class Restrictions {

    private final boolean describeNationalCharTypesAsBasicTypes;

    public Restrictions(boolean describeNationalCharTypesAsBasicTypes) {
      this.describeNationalCharTypesAsBasicTypes = describeNationalCharTypesAsBasicTypes;
    }

    public boolean isDescribeNationalCharTypesAsBasicTypes() {
      return describeNationalCharTypesAsBasicTypes;
    }

    public static class Builder {

      /**
       * Defaults to false, so build() without the setter yields restrictions that leave national
       * types unchanged.
       */
      private boolean describeNationalCharTypesAsBasicTypes = false;

      public Builder setDescribeNationalCharTypesAsBasicTypes(boolean describeNationalCharTypesAsBasicTypes) {
        this.describeNationalCharTypesAsBasicTypes = describeNationalCharTypesAsBasicTypes;
        return this;
      }

      public Restrictions build() {
        return new Restrictions(describeNationalCharTypesAsBasicTypes);
      }
    }
  }

  /**
   * Resolves the scale in order: sourcetypeid replaces the TypeVO's name, then a parseable
   * sourcetypedecimals is returned as is (zero or negative included), then array and register
   * types get 0, otherwise getTypeScale applies. A name of "decimal" with no properties gives 20;
   * adding sourcetypedecimals "4" gives 4.
   */
  public static int getDecimalDigits(final TypeVO typeVO, final Map<String, Object> properties) {
      String typeName = null;
      int decimals;

      if (typeVO!=null) {
          typeName = typeVO.getName();
      }

      Integer sourceType = getSourcePropertyValueFromProperties("sourcetypeid", properties);

      if (sourceType != null) {
          typeName = JDBCTypeUtil.getVDPTypeFromSQL(sourceType);
      }

      if (properties != null) {
          Integer sourceTypeDecimals = JDBCTypeUtil.getSourcePropertyValueFromProperties("sourcetypedecimals", properties);
          if(sourceTypeDecimals != null) {
              return sourceTypeDecimals;
          }
      }

      if (typeName == null && typeVO == null) {
          return 0;
      }

      // An ArrayVO or RegisterVO overrides both the name and any sourcetypeid, so the scale is 0.
      if (typeVO instanceof ArrayVO) {
          typeName = "array";
      } else if (typeVO instanceof RegisterVO) {
          typeName = "register";
      }
      decimals = JDBCTypeUtil.getTypeScale(typeName);
    return decimals;
  }

  /**
   * ArrayVO and RegisterVO are tested before the name lookup, so they give ARRAY and STRUCT even
   * when a sourcetypeid property is present; a null TypeVO gives Types.NULL.
   */
  public static int getSQLType(final TypeVO typeVO, final Map<String, Object> properties) {
    int sqlType;
    if (typeVO == null) {
      sqlType = Types.NULL;
      return sqlType;
    }

    if (typeVO instanceof ArrayVO) {
      sqlType = Types.ARRAY;
      return sqlType;
    }

    if (typeVO instanceof RegisterVO) {
      sqlType = Types.STRUCT;
      return sqlType;
    }

    Integer simpleType = JDBCTypeUtil.getSimpleSQLType(typeVO.getName(), properties);
    if (simpleType != null) {
      sqlType = simpleType;
      return sqlType;
    }

    sqlType = JDBCTypeUtil.DEFAULT_SQLTYPE;

    return sqlType;
  }

  /**
   * Same resolution order as getDecimalDigits, but sourcetypesize counts only when positive; 0 or
   * less falls through to the name-based precision. Name "text" with sourcetypesize "255" gives
   * 255, and with "0" it gives 65536.
   */
  public static int getSize(final TypeVO typeVO, final Map<String, Object> properties) {
      String typeName = null;
      int width;

      if (typeVO!=null) {
          typeName = typeVO.getName();
      }

      Integer sourceType = getSourcePropertyValueFromProperties("sourcetypeid", properties);

        if (sourceType != null) {
            typeName = JDBCTypeUtil.getVDPTypeFromSQL(sourceType);
        }

      if (properties != null) {
          Integer sourceTypeSize = JDBCTypeUtil.getSourcePropertyValueFromProperties("sourcetypesize", properties);
          if (sourceTypeSize != null && sourceTypeSize > 0) {
              return sourceTypeSize;
          }
      }

      if (typeName == null && typeVO == null) {
          return 0;
      }

      // ArrayVO and RegisterVO map to 0 through getTypePrecision.
      if (typeVO instanceof ArrayVO) {
          typeName = "array";
      } else if (typeVO instanceof RegisterVO) {
          typeName = "register";
      }


      width = JDBCTypeUtil.getTypePrecision(typeName);

    return width;
  }

    /*
     Display width in characters of the given type name. Text and decimal types use the size
     taken from the type and its properties when available.
    */
  public static int getTypeLength(final String type, final TypeVO typeVO,
      final Map<String, Object> properties) {
      final int width;

      if (type == null) {
          width = 0;
          return width;
      }

      final String typeName = type.toLowerCase();
      // Numeric widths are the default digit counts plus a fixed margin: int 10 + 1 = 11, double
      // 15 + 7 = 22, float 7 + 5 = 12, long 19 + 1 = 20.
      if ("int".equals(typeName) || "integer".equals(typeName)|| "smallint".equals(typeName)|| "tinyint".equals(typeName)) {
          width = DEFAULT_INTEGER_SIZE + 1;
      } else if ("double".equals(typeName)) {
          width = DEFAULT_DOUBLE_SIZE + 7;
      } else if ("float".equals(typeName) || "real".equals(typeName)) {
          width = DEFAULT_FLOAT_SIZE + 5;
      } else if ("long".equals(typeName) || "bigint".equals(typeName)) {
          width = DEFAULT_LONG_SIZE + 1;
      } else if (isTextType(typeName)) {
          // The size comes from typeVO and properties, not from the type argument, so with a null
          // typeVO and no size properties the width is 65536.
          final int precision = getSize(typeVO, properties);
          if (precision > 0) {
              width = precision;
          } else {
              width = MAX_TEXT_LENGTH;
          }
      } else if ("decimal".equals(typeName) || "numeric".equals(typeName)) {
          final int precision = getSize(typeVO, properties);
          final int scale = getDecimalDigits(typeVO, properties);
          // The width is one character over the precision, or two with a positive scale. A TypeVO
          // named "decimal" with no properties gives 38 + 2 = 40, sourcetypesize 10 with
          // sourcetypedecimals 0 gives 11, and a null typeVO gives 38 + 1 = 39.
          int numeric = 1;
          if (scale > 0) {
              numeric++; // Si hay decimales, se cuenta el separador como un caracter mas
          }
          if (precision > 0) {
              width = precision + numeric;
          } else {
              width = DEFAULT_NUMERIC_P + numeric;
          }
      } else if ("localdate".equals(typeName)) {
          width = 23;
      } else if("timestamp".equals(typeName) || "timestamptz".equals(typeName) || "time".equals(typeName)) {
          //xx-xxxx-xxTxx:xx:xx.xxx
          width = 23;
      } else if ("date".equals(typeName)) {
        // 7 + 16 = 23, the same width as timestamp and localdate.
        width = DEFAULT_DATE_SIZE + 16;
      } else if ("boolean".equals(typeName) || "bit".equals(typeName)) {
          // Equal to the length of "false".
          width = 5;
      } else if (typeName == null) {
          width = MAX_TEXT_LENGTH;
      } else if (typeName.startsWith("precondition")) {
          width = MAX_TEXT_LENGTH;
      } else if (typeName.startsWith("register") || "struct".equals(typeName)) {
          width = MAX_TEXT_LENGTH;
      } else if (typeName.startsWith("array")) {
          width = MAX_TEXT_LENGTH;
      } else if(typeName.startsWith("blob") || "binary".equals(typeName) || "varbinary".equals(typeName)
          || "longvarbinary".equals(typeName)) {
          width = Integer.MAX_VALUE;
      } else {
          // Unrecognised names, such as "interval_day_second", get the text width.
          width = MAX_TEXT_LENGTH;
      }
      return width;
  }

  /**
   * Expects an already lower-cased name, and every caller lower-cases first; "VARCHAR" passed
   * directly would return false.
   */
  private static boolean isTextType(final String typeName) {
    if (typeName == null) {
      return false;
    }
    return "text".equals(typeName) || "varchar".equals(typeName) ||
        // xml can be translated to VARCHAR, so it gets the max length too
        "xml".equals(typeName) ||
        "link".equals(typeName) ||

        // Related JDBC character types get the same size
        "char".equals(typeName) ||
        // Extends char size to clob types
        "clob".equals(typeName) || "datalink".equals(typeName) || "longnvarchar".equals(typeName)
        || "longvarchar".equals(typeName) || "nchar".equals(typeName) || "nclob".equals(typeName)
        || "nvarchar".equals(typeName) ||
        // SQLXML can be translated to VARCHAR too
        "sqlxml".equals(typeName);

  }

  /**
   * For text types returns prec whenever it is non-null, even 0, and otherwise the text precision
   * 65536; non-text types and a null name give 0. So (null, "NVARCHAR") gives 65536 and (30,
   * "INTEGER") gives 0.
   */
  public static int getCharOctetLength(final Integer prec, final String sqlTypename) {
    if (sqlTypename == null) {
      return 0;
    }

    final String typeName = sqlTypename.toLowerCase();
    if (isTextType(typeName)) {
      if (prec != null) {
        return prec;
      }
      return getTypePrecision(typeName);

    } else {
      return 0;
    }
  }

}
