/*
 * Answers JDBC catalog calls by sending VQL through the connection's DAO and copying the returned
 * rows into in-memory VDBJDBCResultSet objects built by result(), whose column layouts come from
 * the NAME:type arrays below. Every listing is limited to the connection's current database, read
 * through database() and re-read each time selectsDatabase runs. The publishCatalogsAsSchemas flag
 * decides whether that database fills the catalog or the schema slot of each row, and it flips the
 * catalog and schema capability answers. publishViewsAsTables decides whether views are split into
 * TABLE and VIEW. The remaining capability methods return fixed values.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Metadata of a connection. The catalog calls send VQL statements to the server: LIST DATABASES,
 * LIST VIEWS ALL, LIST VIEWS BASE, LIST PROCEDURES, DESC VIEW (plain, primary keys and indexes
 * modes) and DESC PROCEDURE. The connection's current database is the only one whose elements are
 * listed; it is reported as a catalog, or as a schema with publishCatalogsAsSchemas.
 */
public class VDBJDBCDatabaseMetaData implements DatabaseMetaData {

    /**
     * Column layouts handed to result(): a ":type" suffix gives that server type, any other column
     * is text. Row arrays built in the catalog methods must follow this order exactly, because
     * values are matched to columns by position.
     */
    private static final String[] TABLES = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS",
        "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION" };
    private static final String[] COLUMNS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE:int",
        "TYPE_NAME", "COLUMN_SIZE:int", "BUFFER_LENGTH:int", "DECIMAL_DIGITS:int", "NUM_PREC_RADIX:int", "NULLABLE:int",
        "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int",
        "ORDINAL_POSITION:int", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE:int",
        "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" };
    private static final String[] PRIMARY_KEYS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
        "KEY_SEQ:int", "PK_NAME" };
    private static final String[] INDEXES = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE:boolean",
        "INDEX_QUALIFIER", "INDEX_NAME", "TYPE:int", "ORDINAL_POSITION:int", "COLUMN_NAME", "ASC_OR_DESC",
        "CARDINALITY:long", "PAGES:long", "FILTER_CONDITION" };
    private static final String[] PROCEDURES = { "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1",
        "RESERVED2", "RESERVED3", "REMARKS", "PROCEDURE_TYPE:int", "SPECIFIC_NAME" };
    private static final String[] PROCEDURE_COLUMNS = { "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME",
        "COLUMN_NAME", "COLUMN_TYPE:int", "DATA_TYPE:int", "TYPE_NAME", "PRECISION:int", "LENGTH:int", "SCALE:int",
        "RADIX:int", "NULLABLE:int", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int",
        "CHAR_OCTET_LENGTH:int", "ORDINAL_POSITION:int", "IS_NULLABLE", "SPECIFIC_NAME" };
    private static final String[] TYPE_INFO = { "TYPE_NAME", "DATA_TYPE:int", "PRECISION:int", "LITERAL_PREFIX",
        "LITERAL_SUFFIX", "CREATE_PARAMS", "NULLABLE:int", "CASE_SENSITIVE:boolean", "SEARCHABLE:int",
        "UNSIGNED_ATTRIBUTE:boolean", "FIXED_PREC_SCALE:boolean", "AUTO_INCREMENT:boolean", "LOCAL_TYPE_NAME",
        "MINIMUM_SCALE:int", "MAXIMUM_SCALE:int", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "NUM_PREC_RADIX:int" };
    /** Built-in server types reported by getTypeInfo. */
    private static final String[] BUILT_IN_TYPES = { TypeVO.BOOLEAN, TypeVO.INT, TypeVO.LONG, TypeVO.FLOAT,
        TypeVO.DOUBLE, TypeVO.DECIMAL, TypeVO.TEXT, TypeVO.XML, TypeVO.LOCALDATE, TypeVO.TIME, TypeVO.TIMESTAMP,
        TypeVO.TIMESTAMPTZ, TypeVO.INTERVAL_YEAR_MONTH, TypeVO.INTERVAL_DAY_SECOND, TypeVO.BLOB, TypeVO.ARRAY,
        TypeVO.REGISTER };

    private final VDBJDBCConnection connection;
    /**
     * Cached name of the connection's current database, filled lazily by database();
     * selectsDatabase clears it so each filtered catalog call reads the connection's catalog
     * afresh.
     */
    private String database = null;

    public VDBJDBCDatabaseMetaData(VDBJDBCConnection connection) {
        this.connection = connection;
    }

    // Helpers

    /** A result set with the given columns; "NAME:type" gives a column of that server type, text otherwise. */
    private static ResultSet result(String[] columns, List<Object[]> rows) throws SQLException {
        // Each entry is split on ':' into name and type, e.g. "KEY_SEQ:int" gives column KEY_SEQ
        // of type "int", while "PK_NAME" has no suffix and falls back to TypeVO.TEXT.
        Field[] fields = new Field[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String[] parts = columns[i].split(":");
            fields[i] = new Field(parts[0], parts.length > 1 ? parts[1] : TypeVO.TEXT);
        }
        return new VDBJDBCResultSet(null, fields, rows, null);
    }

    private static ResultSet empty(String columns) throws SQLException {
        // The comma-separated names carry no ":type" suffix, so every column of these always-empty
        // results is text.
        return result(columns.split(","), new ArrayList<Object[]>());
    }

    /** JDBC search pattern ('%', '_', '\' escape), compared ignoring case; null matches everything. */
    private static boolean matches(String pattern, String value) {
        // A null pattern accepts everything, even a null value; a non-null pattern never matches a
        // null value.
        if (pattern == null) {
            return true;
        }
        if (value == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // A backslash makes the next character literal, so "a\_b%" becomes a regex matching
            // "a_bxyz" but not "axbc". A backslash in the last position has no character after it
            // and falls through to be quoted as itself.
            if (c == '\\' && i + 1 < pattern.length()) {
                regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
            } else if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // matches() demands the whole value fit, as JDBC patterns do; DOTALL lets '%' and '_' also
        // cover line breaks, and case is ignored on both sides.
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    private String database() throws SQLException {
        if (this.database == null) {
            this.database = this.connection.getCatalog();
        }
        return this.database;
    }

    private boolean asSchemas() {
        return this.connection.isPublishCatalogsAsSchemas();
    }

    /** Whether the catalog and schema arguments select the current database. */
    private boolean selectsDatabase(String catalog, String schemaPattern) throws SQLException {
        // Clearing the cache first makes database() ask the connection again. In schema mode the
        // catalog argument is ignored and the schema pattern is tested against the database name.
        // In catalog mode the schema pattern is ignored and the catalog must be null or equal
        // ignoring case: with database "admin", catalog "ADMIN" selects it and "other" does not.
        this.database = null;
        return asSchemas() ? matches(schemaPattern, database())
            : catalog == null || catalog.equalsIgnoreCase(database());
    }

    /** Catalog and schema columns of a row about an element of the current database. */
    private Object[] row(Object... values) throws SQLException {
        // Two leading slots are reserved for catalog and schema; the database name goes into one
        // and the other stays null. For example, row("v1", "TABLE") with database "admin" in
        // catalog mode gives [admin, null, v1, TABLE].
        Object[] row = new Object[values.length + 2];
        row[asSchemas() ? 1 : 0] = database();
        System.arraycopy(values, 0, row, 2, values.length);
        return row;
    }

    /** Runs a statement that returns a result set and reads all of its rows. */
    private List<Object[]> query(String vql, boolean primaryKeys, boolean indexes) throws SQLException {
        // A throwaway statement carries the execution and is closed in the finally block, whether
        // the call, the type check or reading rows fails.
        VDBJDBCStatement statement = new VDBJDBCStatement(this.connection);
        try {
            // The primaryKeys and indexes flags are passed through to select the primary-key or
            // index form of a DESC VIEW statement; plain callers pass false for both.
            Object result = this.connection.getDAO().execute(vql, statement, -1L, false, primaryKeys, false,
                indexes, 0L);
            if (!(result instanceof ResultSet)) {
                throw new SQLException("The statement " + vql + " did not return a result set");
            }
            ResultSet resultSet = (ResultSet) result;
            // Every column of every row is copied as an object, so the caller indexes row arrays
            // by position (0-based) regardless of the server's column types.
            int count = resultSet.getMetaData().getColumnCount();
            List<Object[]> rows = new ArrayList<Object[]>();
            while (resultSet.next()) {
                Object[] row = new Object[count];
                for (int i = 0; i < count; i++) {
                    row[i] = resultSet.getObject(i + 1);
                }
                rows.add(row);
            }
            return rows;
        } finally {
            statement.close();
        }
    }

    /** Names (first column) returned by a LIST statement that match the pattern, sorted. */
    private Set<String> list(String vql, String pattern) throws SQLException {
        // A case-insensitive TreeSet returns names sorted, and names differing only in case
        // collapse to the first one seen.
        Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Object[] row : query(vql, false, false)) {
            // Rows with no columns or a null first value are skipped rather than failing.
            if (row.length > 0 && row[0] != null && matches(pattern, row[0].toString())) {
                names.add(row[0].toString());
            }
        }
        return names;
    }

    private static Integer integer(Object value) {
        try {
            // Values are read from their text form after trimming: " 12 " gives 12, while null or
            // "abc" gives null so callers can fall back to a default.
            return value == null ? null : Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String describe(String element, String name) {
        return "DESC " + element + " " + UtilConverter.getIdentifier(name);
    }

    // Catalog calls answered by the server

    @Override
    public ResultSet getCatalogs() throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        // Databases appear as catalogs only in catalog mode; in schema mode the result has the
        // TABLE_CAT column but no rows.
        if (!asSchemas()) {
            for (String name : list("LIST DATABASES", null)) {
                rows.add(new Object[] { name });
            }
        }
        return result(new String[] { "TABLE_CAT" }, rows);
    }

    @Override
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        // In schema mode every database matching the pattern becomes a schema with a null
        // TABLE_CATALOG; the catalog argument is not consulted.
        if (asSchemas()) {
            for (String name : list("LIST DATABASES", schemaPattern)) {
                rows.add(new Object[] { name, null });
            }
        }
        return result(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" }, rows);
    }

    @Override
    public ResultSet getSchemas() throws SQLException {
        return getSchemas(null, null);
    }

    @Override
    public ResultSet getTableTypes() throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        // TABLE is always offered; VIEW is offered only when views are not all published as
        // tables, matching the types getTables can produce.
        rows.add(new Object[] { "TABLE" });
        if (!this.connection.isPublishViewsAsTables()) {
            rows.add(new Object[] { "VIEW" });
        }
        return result(new String[] { "TABLE_TYPE" }, rows);
    }

    @Override
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
        throws SQLException {
        List<Object[]> tables = new ArrayList<Object[]>();
        List<Object[]> views = new ArrayList<Object[]>();
        // When the database is not selected, both lists stay empty and an empty result with the
        // TABLES layout is returned.
        if (selectsDatabase(catalog, schemaPattern)) {
            Set<String> typeSet = new HashSet<String>();
            // A null types array means both TABLE and VIEW. Requested types are upper-cased so
            // "table" also matches.
            for (String type : types != null ? types : new String[] { "TABLE", "VIEW" }) {
                typeSet.add(type.toUpperCase());
            }
            // With publishViewsAsTables every view is a TABLE and LIST VIEWS BASE is not sent.
            // Otherwise a view whose name is in the base list, compared ignoring case, is a TABLE
            // and the rest are VIEWs.
            boolean allTables = this.connection.isPublishViewsAsTables();
            Set<String> baseViews = allTables ? null : list("LIST VIEWS BASE", tableNamePattern);
            for (String name : list("LIST VIEWS ALL", tableNamePattern)) {
                boolean table = allTables || baseViews.contains(name);
                // Views of a type the caller did not request are dropped here, after
                // classification.
                if (typeSet.contains(table ? "TABLE" : "VIEW")) {
                    (table ? tables : views).add(row(name, table ? "TABLE" : "VIEW", null, null, null, null, null,
                        null));
                }
            }
        }
        // Tables come before views, and each group keeps the name order of the sorted listing,
        // giving rows ordered by type and then name.
        tables.addAll(views);
        return result(TABLES, tables);
    }

    /** Names of the views of the current database matching the arguments. */
    private Set<String> tables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        // Returns an empty set rather than null when the catalog or schema arguments exclude the
        // current database, so callers can loop without a check.
        return selectsDatabase(catalog, schemaPattern) ? list("LIST VIEWS ALL", tableNamePattern)
            : new TreeSet<String>();
    }

    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String table : tables(catalog, schemaPattern, tableNamePattern)) {
            // The position counts every described field, including those the column pattern skips,
            // so ORDINAL_POSITION stays the field's place in the view: fields a, b, c with pattern
            // "c" give position 3.
            int position = 0;
            // fieldname, fieldtype, fieldTypeCode, fieldPrecision, fieldDecimals, fieldRadix,
            // isPrimaryKey, isNotNull, isUnique, isAutoincrement, isGeneratedColumn
            for (Object[] field : query(describe("VIEW", table), false, false)) {
                position++;
                String name = (String) field[0];
                if (!matches(columnNamePattern, name)) {
                    continue;
                }
                String typeName = (String) field[1];
                Integer dataType = integer(field[2]);
                Integer size = integer(field[3]);
                Integer decimals = integer(field[4]);
                Integer radix = integer(field[5]);
                // A missing or non-numeric size falls back to the precision JDBCTypeUtil derives
                // from the type name.
                size = size != null ? size : JDBCTypeUtil.getTypePrecision(typeName);
                // Only a Boolean TRUE marks a field not null; any other value, null included, is
                // reported as nullable.
                boolean notNull = Boolean.TRUE.equals(field[7]);
                // Values follow the COLUMNS order after catalog and schema. The SQL type falls
                // back to DEFAULT_SQLTYPE, decimals to the type's scale and radix to 10.
                // Autoincrement and generated flags come from fields 9 and 10, reported as "YES"
                // only for a Boolean TRUE.
                rows.add(row(table, name, dataType != null ? dataType : JDBCTypeUtil.DEFAULT_SQLTYPE, typeName, size,
                    null, decimals != null ? decimals : JDBCTypeUtil.getTypeScale(typeName), radix != null ? radix : 10,
                    notNull ? columnNoNulls : columnNullable, null, null, null, null,
                    JDBCTypeUtil.getCharOctetLength(size, typeName), position, notNull ? "NO" : "YES", null, null,
                    null, null, Boolean.TRUE.equals(field[9]) ? "YES" : "NO",
                    Boolean.TRUE.equals(field[10]) ? "YES" : "NO"));
            }
        }
        return result(COLUMNS, rows);
    }

    @Override
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        // A null table returns an empty result, and the table name is used as an exact identifier,
        // not a pattern.
        if (table != null && selectsDatabase(catalog, schema)) {
            int sequence = 0;
            // primary_key, pk_column
            for (Object[] key : query(describe("VIEW", table), true, false)) {
                // KEY_SEQ counts from 1 in the order the server returns the key's columns. key[1]
                // is the column and key[0] the key name, the reverse of the server's column order.
                rows.add(row(table, key[1], ++sequence, key[0]));
            }
        }
        return result(PRIMARY_KEYS, rows);
    }

    @Override
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique,
        boolean approximate) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (table != null && selectsDatabase(catalog, schema)) {
            // non_unique, index_name, type, ordinal_position, column_name, asc_or_desc,
            // filter_condition
            for (Object[] index : query(describe("VIEW", table), false, true)) {
                boolean nonUnique = Boolean.TRUE.equals(index[0]);
                // With unique requested, non-unique indexes are skipped; only a Boolean TRUE
                // counts as non-unique.
                if (unique && nonUnique) {
                    continue;
                }
                Integer type = integer(index[2]);
                // The cast turns the JDBC short constant into an int, so the boxed value is an
                // Integer like the other values of the TYPE:int column. The constant is used only
                // when the server's type is missing or not numeric.
                rows.add(row(table, nonUnique, null, index[1], type != null ? type : (int) tableIndexOther,
                    index[3], index[4], index[5], null, null, index[6]));
            }
        }
        return result(INDEXES, rows);
    }

    @Override
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
        throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (selectsDatabase(catalog, schemaPattern)) {
            for (String name : list("LIST PROCEDURES", procedureNamePattern)) {
                // Every procedure is reported as procedureReturnsResult, and its name doubles as
                // SPECIFIC_NAME.
                rows.add(row(name, null, null, null, null, procedureReturnsResult, name));
            }
        }
        return result(PROCEDURES, rows);
    }

    @Override
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
        String columnNamePattern) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (selectsDatabase(catalog, schemaPattern)) {
            for (String procedure : list("LIST PROCEDURES", procedureNamePattern)) {
                int position = 0;
                // name, type, direction
                for (Object[] parameter : query(describe("PROCEDURE", procedure), false, false)) {
                    // As in getColumns, the position counts every parameter before the name
                    // filter, so skipped parameters still take up their number.
                    position++;
                    if (!matches(columnNamePattern, (String) parameter[0])) {
                        continue;
                    }
                    String type = (String) parameter[1];
                    // A parameter with no type is reported as VARCHAR; otherwise the simple SQL
                    // type is derived from the type name.
                    int dataType = type == null ? Types.VARCHAR : JDBCTypeUtil.getSimpleSQLType(type, null);
                    // Only the exact strings "IN" and "OUT" map to input and output; any other
                    // value, null included, becomes in-out.
                    int direction = "IN".equals(parameter[2]) ? procedureColumnIn
                        : "OUT".equals(parameter[2]) ? procedureColumnOut : procedureColumnInOut;
                    int precision = JDBCTypeUtil.getTypePrecision(type);
                    // Precision feeds both PRECISION and the octet length. Nullability is unknown,
                    // so IS_NULLABLE is the empty string, as JDBC uses for an unknown value.
                    rows.add(row(procedure, parameter[0], direction, dataType, JDBCTypeUtil.getSQLTypeName(dataType),
                        precision, JDBCTypeUtil.getTypeLength(type), JDBCTypeUtil.getTypeScale(type), 10,
                        procedureNullableUnknown, null, null, null, null,
                        JDBCTypeUtil.getCharOctetLength(precision, type), position, "", procedure));
                }
            }
        }
        return result(PROCEDURE_COLUMNS, rows);
    }

    @Override
    public ResultSet getTypeInfo() throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String type : BUILT_IN_TYPES) {
            // Text and XML are the only types given quote literal prefix and suffix and marked
            // case-sensitive; every type is nullable, searchable, signed, not fixed-scale and not
            // auto-increment.
            int dataType = JDBCTypeUtil.getSQLTypeFromJava(type);
            boolean text = TypeVO.TEXT.equals(type) || TypeVO.XML.equals(type);
            int scale = JDBCTypeUtil.getTypeScale(type);
            rows.add(new Object[] { type, dataType, JDBCTypeUtil.getTypePrecision(type), text ? "'" : null,
                text ? "'" : null, null, typeNullable, text, typeSearchable, false, false, false, type, 0,
                scale, null, null, 10 });
        }
        // Rows are ordered by DATA_TYPE as JDBC expects. List.sort is stable, so types mapping to
        // the same SQL type keep their BUILT_IN_TYPES order.
        rows.sort((a, b) -> Integer.compare((Integer) a[1], (Integer) b[1]));
        return result(TYPE_INFO, rows);
    }

    // Catalog calls without data in the server

    @Override
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
        throws SQLException {
        // This call and those below up to getPseudoColumns have no server data behind them and
        // always return their JDBC column layout with no rows.
        return empty("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE");
    }

    @Override
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException {
        return empty("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE");
    }

    @Override
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
        throws SQLException {
        return empty("SCOPE,COLUMN_NAME,DATA_TYPE,TYPE_NAME,COLUMN_SIZE,BUFFER_LENGTH,DECIMAL_DIGITS,PSEUDO_COLUMN");
    }

    @Override
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        return empty("SCOPE,COLUMN_NAME,DATA_TYPE,TYPE_NAME,COLUMN_SIZE,BUFFER_LENGTH,DECIMAL_DIGITS,PSEUDO_COLUMN");
    }

    /**
     * One layout shared by the imported, exported and cross-reference key calls, since all three
     * return the same JDBC columns.
     */
    private static final String KEYS = "PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,PKCOLUMN_NAME,FKTABLE_CAT,"
        + "FKTABLE_SCHEM,FKTABLE_NAME,FKCOLUMN_NAME,KEY_SEQ,UPDATE_RULE,DELETE_RULE,FK_NAME,PK_NAME,DEFERRABILITY";

    @Override
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        return empty(KEYS);
    }

    @Override
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        return empty(KEYS);
    }

    @Override
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
        String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        return empty(KEYS);
    }

    @Override
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
        throws SQLException {
        return empty("TYPE_CAT,TYPE_SCHEM,TYPE_NAME,CLASS_NAME,DATA_TYPE,REMARKS,BASE_TYPE");
    }

    @Override
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
        throws SQLException {
        return empty("TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SUPERTYPE_CAT,SUPERTYPE_SCHEM,SUPERTYPE_NAME");
    }

    @Override
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException {
        return empty("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,SUPERTABLE_NAME");
    }

    @Override
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
        String attributeNamePattern) throws SQLException {
        return empty("TYPE_CAT,TYPE_SCHEM,TYPE_NAME,ATTR_NAME,DATA_TYPE,ATTR_TYPE_NAME,ATTR_SIZE,DECIMAL_DIGITS,"
            + "NUM_PREC_RADIX,NULLABLE,REMARKS,ATTR_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB,CHAR_OCTET_LENGTH,"
            + "ORDINAL_POSITION,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE");
    }

    @Override
    public ResultSet getClientInfoProperties() throws SQLException {
        return empty("NAME,MAX_LEN,DEFAULT_VALUE,DESCRIPTION");
    }

    @Override
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
        throws SQLException {
        return empty("FUNCTION_CAT,FUNCTION_SCHEM,FUNCTION_NAME,REMARKS,FUNCTION_TYPE,SPECIFIC_NAME");
    }

    @Override
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
        String columnNamePattern) throws SQLException {
        return empty("FUNCTION_CAT,FUNCTION_SCHEM,FUNCTION_NAME,COLUMN_NAME,COLUMN_TYPE,DATA_TYPE,TYPE_NAME,"
            + "PRECISION,LENGTH,SCALE,RADIX,NULLABLE,REMARKS,CHAR_OCTET_LENGTH,ORDINAL_POSITION,IS_NULLABLE,"
            + "SPECIFIC_NAME");
    }

    @Override
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException {
        return empty("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE,COLUMN_SIZE,DECIMAL_DIGITS,"
            + "NUM_PREC_RADIX,COLUMN_USAGE,REMARKS,CHAR_OCTET_LENGTH,IS_NULLABLE");
    }

    // Connection, server and driver

    @Override
    public Connection getConnection() throws SQLException {
        return this.connection;
    }

    @Override
    public String getURL() throws SQLException {
        return this.connection.getURL();
    }

    @Override
    public String getUserName() throws SQLException {
        // The user name comes from the DAO of the connection, not from the URL.
        return this.connection.getDAO().getUserName();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return this.connection.isReadOnly();
    }

    @Override
    public String getDatabaseProductName() throws SQLException {
        return "Sollalia Virtual DataPort";
    }

    @Override
    public String getDatabaseProductVersion() throws SQLException {
        return this.connection.getDAO().getServerUpdateName();
    }

    @Override
    public int getDatabaseMajorVersion() throws SQLException {
        // The driver's own version numbers are reported both as the database version and as the
        // driver version.
        return VDBJDBCDriver.majorVersion;
    }

    @Override
    public int getDatabaseMinorVersion() throws SQLException {
        return VDBJDBCDriver.minorVersion;
    }

    @Override
    public String getDriverName() throws SQLException {
        return "Sollalia Virtual DataPort JDBC driver";
    }

    @Override
    public String getDriverVersion() throws SQLException {
        return VDBJDBCDriver.majorVersion + "." + VDBJDBCDriver.minorVersion;
    }

    @Override
    public int getDriverMajorVersion() {
        return VDBJDBCDriver.majorVersion;
    }

    @Override
    public int getDriverMinorVersion() {
        return VDBJDBCDriver.minorVersion;
    }

    @Override
    public int getJDBCMajorVersion() throws SQLException {
        return 4;
    }

    @Override
    public int getJDBCMinorVersion() throws SQLException {
        return 2;
    }

    @Override
    public int getMaxColumnNameLength() throws SQLException {
        // The same identifier length limit from the DAO is reported for columns, tables,
        // procedures and catalogs.
        return this.connection.getDAO().getIdentifiersMaxLength();
    }

    @Override
    public int getMaxTableNameLength() throws SQLException {
        return this.connection.getDAO().getIdentifiersMaxLength();
    }

    @Override
    public int getMaxProcedureNameLength() throws SQLException {
        return this.connection.getDAO().getIdentifiersMaxLength();
    }

    @Override
    public int getMaxCatalogNameLength() throws SQLException {
        return this.connection.getDAO().getIdentifiersMaxLength();
    }

    @Override
    public int getMaxSchemaNameLength() throws SQLException {
        // In catalog mode no schemas exist, so 0 is returned, the JDBC value for no limit or
        // unknown.
        return asSchemas() ? this.connection.getDAO().getIdentifiersMaxLength() : 0;
    }

    @Override
    public String getCatalogTerm() throws SQLException {
        // Catalog and schema terms swap with the mode: the database is called a catalog in one
        // mode and a schema in the other, with the unused term left empty.
        return asSchemas() ? "" : "database";
    }

    @Override
    public String getSchemaTerm() throws SQLException {
        return asSchemas() ? "database" : "";
    }

    @Override
    public boolean isCatalogAtStart() throws SQLException {
        return !asSchemas();
    }

    @Override
    public String getCatalogSeparator() throws SQLException {
        // Only catalog mode qualifies names with a "." separator after the database.
        return asSchemas() ? "" : ".";
    }

    @Override
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return asSchemas();
    }

    @Override
    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return asSchemas();
    }

    @Override
    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return asSchemas();
    }

    @Override
    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return asSchemas();
    }

    @Override
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return asSchemas();
    }

    @Override
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return !asSchemas();
    }

    @Override
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return !asSchemas();
    }

    @Override
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return !asSchemas();
    }

    @Override
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return !asSchemas();
    }

    @Override
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return !asSchemas();
    }

    @Override
    public boolean supportsResultSetType(int type) throws SQLException {
        // Only forward-only, read-only result sets are offered, held until commit.
        return type == ResultSet.TYPE_FORWARD_ONLY;
    }

    @Override
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
    }

    @Override
    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public int getDefaultTransactionIsolation() throws SQLException {
        // Serializable is both the default and the only isolation level accepted.
        return Connection.TRANSACTION_SERIALIZABLE;
    }

    @Override
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        return level == Connection.TRANSACTION_SERIALIZABLE;
    }

    @Override
    public String getIdentifierQuoteString() throws SQLException {
        return "\"";
    }

    @Override
    public String getSearchStringEscape() throws SQLException {
        // A backslash is the escape also honored by the private matches helper, so escaped '%' and
        // '_' in patterns sent to these methods are taken literally.
        return "\\";
    }

    @Override
    public String getProcedureTerm() throws SQLException {
        return "stored procedure";
    }

    @Override
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    @Override
    public int getSQLStateType() throws SQLException {
        return sqlStateSQL;
    }

    /**
     * No extra keywords or function names are advertised.
     */
    @Override public String getSQLKeywords() throws SQLException { return ""; }
    @Override public String getNumericFunctions() throws SQLException { return ""; }
    @Override public String getStringFunctions() throws SQLException { return ""; }
    @Override public String getSystemFunctions() throws SQLException { return ""; }
    @Override public String getTimeDateFunctions() throws SQLException { return ""; }
    @Override public String getExtraNameCharacters() throws SQLException { return ""; }
    @Override public boolean allProceduresAreCallable() throws SQLException { return true; }
    @Override public boolean allTablesAreSelectable() throws SQLException { return true; }
    /**
     * Of the four null-ordering answers, only nullsAreSortedLow is true.
     */
    @Override public boolean nullsAreSortedHigh() throws SQLException { return false; }
    @Override public boolean nullsAreSortedLow() throws SQLException { return true; }
    @Override public boolean nullsAreSortedAtStart() throws SQLException { return false; }
    @Override public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
    @Override public boolean usesLocalFiles() throws SQLException { return false; }
    @Override public boolean usesLocalFilePerTable() throws SQLException { return false; }
    /**
     * Unquoted identifiers are reported as stored lower case and quoted ones as stored in mixed
     * case.
     */
    @Override public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
    @Override public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
    @Override public boolean storesLowerCaseIdentifiers() throws SQLException { return true; }
    @Override public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
    @Override public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }
    @Override public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
    @Override public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
    @Override public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
    @Override public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
    @Override public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
    @Override public boolean supportsColumnAliasing() throws SQLException { return true; }
    @Override public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
    @Override public boolean supportsConvert() throws SQLException { return false; }
    @Override public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
    @Override public boolean supportsTableCorrelationNames() throws SQLException { return true; }
    @Override public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
    @Override public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
    @Override public boolean supportsOrderByUnrelated() throws SQLException { return true; }
    @Override public boolean supportsGroupBy() throws SQLException { return true; }
    @Override public boolean supportsGroupByUnrelated() throws SQLException { return true; }
    @Override public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }
    @Override public boolean supportsLikeEscapeClause() throws SQLException { return true; }
    @Override public boolean supportsMultipleResultSets() throws SQLException { return false; }
    @Override public boolean supportsMultipleTransactions() throws SQLException { return true; }
    @Override public boolean supportsNonNullableColumns() throws SQLException { return true; }
    @Override public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
    @Override public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
    @Override public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
    @Override public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }
    @Override public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
    @Override public boolean supportsANSI92FullSQL() throws SQLException { return false; }
    @Override public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
    @Override public boolean supportsOuterJoins() throws SQLException { return true; }
    @Override public boolean supportsFullOuterJoins() throws SQLException { return true; }
    @Override public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
    @Override public boolean supportsPositionedDelete() throws SQLException { return false; }
    @Override public boolean supportsPositionedUpdate() throws SQLException { return false; }
    @Override public boolean supportsSelectForUpdate() throws SQLException { return false; }
    @Override public boolean supportsStoredProcedures() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInExists() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInIns() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }
    @Override public boolean supportsCorrelatedSubqueries() throws SQLException { return true; }
    @Override public boolean supportsUnion() throws SQLException { return true; }
    @Override public boolean supportsUnionAll() throws SQLException { return true; }
    @Override public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
    @Override public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
    @Override public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }
    @Override public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }
    /**
     * These limits are all 0, which JDBC reads as no limit or unknown.
     */
    @Override public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
    @Override public int getMaxCharLiteralLength() throws SQLException { return 0; }
    @Override public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
    @Override public int getMaxColumnsInIndex() throws SQLException { return 0; }
    @Override public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
    @Override public int getMaxColumnsInSelect() throws SQLException { return 0; }
    @Override public int getMaxColumnsInTable() throws SQLException { return 0; }
    @Override public int getMaxConnections() throws SQLException { return 0; }
    @Override public int getMaxCursorNameLength() throws SQLException { return 0; }
    @Override public int getMaxIndexLength() throws SQLException { return 0; }
    @Override public int getMaxRowSize() throws SQLException { return 0; }
    @Override public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
    @Override public int getMaxStatementLength() throws SQLException { return 0; }
    @Override public int getMaxStatements() throws SQLException { return 0; }
    @Override public int getMaxTablesInSelect() throws SQLException { return 0; }
    @Override public int getMaxUserNameLength() throws SQLException { return 0; }
    @Override public boolean supportsTransactions() throws SQLException { return true; }
    /**
     * Transactions are reported for data manipulation only, not for data definition.
     */
    @Override public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
    @Override public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return true; }
    @Override public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
    @Override public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
    @Override public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
    @Override public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
    @Override public boolean updatesAreDetected(int type) throws SQLException { return false; }
    @Override public boolean deletesAreDetected(int type) throws SQLException { return false; }
    @Override public boolean insertsAreDetected(int type) throws SQLException { return false; }
    @Override public boolean supportsBatchUpdates() throws SQLException { return true; }
    @Override public boolean supportsSavepoints() throws SQLException { return false; }
    @Override public boolean supportsNamedParameters() throws SQLException { return false; }
    @Override public boolean supportsMultipleOpenResults() throws SQLException { return false; }
    @Override public boolean supportsGetGeneratedKeys() throws SQLException { return true; }
    @Override public boolean locatorsUpdateCopy() throws SQLException { return false; }
    @Override public boolean supportsStatementPooling() throws SQLException { return false; }
    @Override public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
    @Override public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
    @Override public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping only succeeds for interfaces or classes this object is already an instance
        // of; any other type, or null, ends in an SQLException.
        if (isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper for " + iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface != null && iface.isInstance(this);
    }
}
