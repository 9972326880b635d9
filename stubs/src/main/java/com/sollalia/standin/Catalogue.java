// Stand-in for the data-virtualization server's catalogue, which can't be had: it answers the VQL
// statements the client sends (DESC, LIST, DESC VQL, DESC QUERYPLAN) from H2's INFORMATION_SCHEMA with the
// project's own description VOs, and maps H2 values to the project's result values. DESC VQL hands the
// tables' descriptions to the project's converters; an H2 view keeps its own CREATE VIEW text, since the
// view converters write a view from its parsed query, which H2's catalogue does not give.
package com.sollalia.standin;

import com.sollalia.util.vql.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.JoinAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VDBAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.SelectWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session.SessionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.ListElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BlobVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DecimalVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DoubleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.FloatVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.LongVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.XmlVO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VQL answers built from H2's catalogue. Each VDB database is the H2 schema of the same name.
 */
final class Catalogue {

    /** The name of the i18n map of every session; its time zone is H2's. */
    static final String DEFAULT_I18N = "default";

    private static final String NAME = "(?:`(?:[^`]|``)+`|\"(?:[^\"]|\"\")+\"|[\\w$]+)(?:\\.(?:`(?:[^`]|``)+`|\"(?:[^\"]|\"\")+\"|[\\w$]+))?";
    private static final Pattern DESC_SESSION = Pattern.compile("(?is)DESC\\s+SESSION");
    private static final Pattern DESC_I18N = Pattern.compile("(?is)DESC\\s+MAP\\s+I18N\\s+(" + NAME + ")");
    private static final Pattern DESC_QUERYPLAN = Pattern.compile("(?is)DESC\\s+QUERYPLAN\\s+(.+)");
    private static final Pattern DESC_VQL = Pattern.compile(
            "(?is)DESC\\s+VQL\\s+(DATABASE|VIEW|TABLE)(?:\\s+(?!TO\\s+REPOSITORY)(" + NAME + "))?\\s*(TO\\s+REPOSITORY)?(.*)");
    /** One of the {@code ( "name" = "value", ... )} options of DESC VQL. */
    private static final Pattern OPTION = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern DESC_VIEW = Pattern.compile("(?is)DESC\\s+(?:EXTENDED\\s+)?(?:BASE\\s+)?(?:VIEW|TABLE)\\s+(" + NAME + ")");
    private static final Pattern DESC_PROCEDURE = Pattern.compile("(?is)DESC\\s+PROCEDURE\\s+(" + NAME + ")");
    private static final Pattern DESC_QUERY = Pattern.compile("(?is)DESC\\s+(?:EXTENDED\\s+)?((?:SELECT|WITH)\\b.*)");
    private static final Pattern LIST = Pattern.compile("(?is)LIST\\s+(DATABASES|VIEWS|TABLES|PROCEDURES|TYPES)(?:\\s+(\\w+))?.*");
    /** A table in H2's normalized EXPLAIN text, with the join keyword that brings it in. */
    private static final Pattern PLAN_TABLE = Pattern.compile(
            "(?i)\\b(FROM|(?:(LEFT|RIGHT|FULL)\\s+OUTER\\s+|INNER\\s+|CROSS\\s+|NATURAL\\s+)?JOIN)\\s+\"((?:[^\"]|\"\")+)\"\\.\"((?:[^\"]|\"\")+)\"");
    private static final Pattern PLAN_ON = Pattern.compile("(?m)^\\s*ON\\s+(.+)$");

    private Catalogue() {
    }

    /** The answer to a VQL statement, or null when the statement is left to H2. */
    static PartialResult answer(StandInExecutor session, String sql) throws SQLException {
        Matcher m;
        if (DESC_SESSION.matcher(sql).matches()) {
            return message(session(session));
        } else if ((m = DESC_I18N.matcher(sql)).matches()) {
            return message(i18n(session, name(m.group(1))[1]));
        } else if ((m = DESC_QUERYPLAN.matcher(sql)).matches()) {
            return queryPlan(session, m.group(1));
        } else if ((m = DESC_VQL.matcher(sql)).matches()) {
            final HashMap<String, String> properties = new HashMap<String, String>();
            final Matcher option = OPTION.matcher(m.group(4));
            while (option.find()) {
                properties.put(option.group(1).toLowerCase(), option.group(2).replace("\\\"", "\""));
            }
            final List<String[]> tables = tables(session, m.group(1).toUpperCase(), m.group(2));
            if (m.group(3) != null) {
                return message(RepositoryAnswer.repository(session, tables, properties));
            }
            return message(vql(session, tables, properties));
        } else if ((m = DESC_VIEW.matcher(sql)).matches()) {
            final String[] name = name(m.group(1));
            final String[] table = table(session.getConnection(), name[0] != null ? name[0] : session.getDatabase(), name[1]);
            return message(describeTable(session, table[0], table[1]));
        } else if ((m = DESC_PROCEDURE.matcher(sql)).matches()) {
            final String[] name = name(m.group(1));
            return message(procedure(session.getConnection(), name[0] != null ? name[0] : session.getDatabase(), name[1]));
        } else if ((m = DESC_QUERY.matcher(sql)).matches()) {
            try (PreparedStatement query = session.getConnection().prepareStatement(m.group(1))) {
                return message(describe("query", query.getMetaData(), Collections.<String>emptySet(),
                        Collections.<String>emptySet()));
            }
        } else if ((m = LIST.matcher(sql)).matches()) {
            return message(list(session, m.group(1).toUpperCase(), m.group(2) == null ? "ALL" : m.group(2).toUpperCase()));
        }
        return null;
    }

    private static PartialResult message(MessageVO vo) {
        final MessageResult result = new MessageResult(vo);
        result.setDecorated(new EndResult());
        return result;
    }

    // Names and queries

    /** Database (or null) and name of a possibly qualified, possibly quoted VQL name. */
    static String[] name(String text) {
        final Matcher part = Pattern.compile("`((?:[^`]|``)+)`|\"((?:[^\"]|\"\")+)\"|([\\w$]+)").matcher(text);
        final List<String> parts = new ArrayList<String>();
        while (part.find()) {
            parts.add(part.group(1) != null ? part.group(1).replace("``", "`")
                    : part.group(2) != null ? part.group(2).replace("\"\"", "\"") : part.group(3));
        }
        return parts.size() > 1 ? new String[] {parts.get(0), parts.get(1)} : new String[] {null, parts.get(0)};
    }

    /** An H2 identifier quoted for SQL text. */
    static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /** Runs a catalogue query with its values as parameters and returns all rows. */
    private static List<Object[]> rows(Connection connection, String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            final List<Object[]> rows = new ArrayList<Object[]>();
            try (ResultSet resultSet = statement.executeQuery()) {
                final int columns = resultSet.getMetaData().getColumnCount();
                while (resultSet.next()) {
                    final Object[] row = new Object[columns];
                    for (int i = 0; i < columns; i++) {
                        row[i] = resultSet.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /** Schema and name of a table or view as H2 stores them; names match ignoring case, exact first. */
    private static String[] table(Connection connection, String schema, String name) throws SQLException {
        final List<Object[]> found = rows(connection, "SELECT table_schema, table_name FROM information_schema.tables"
                + " WHERE UPPER(table_schema) = UPPER(?) AND UPPER(table_name) = UPPER(?)"
                + " ORDER BY CASE WHEN table_schema = ? AND table_name = ? THEN 0 ELSE 1 END",
                schema, name, schema, name);
        if (found.isEmpty()) {
            throw new SQLException("View " + name + " not found in database " + schema, "42S02", 42102);
        }
        return new String[] {(String) found.get(0)[0], (String) found.get(0)[1]};
    }

    private static List<String> strings(List<Object[]> rows, int column) {
        final List<String> values = new ArrayList<String>();
        for (Object[] row : rows) {
            values.add((String) row[column]);
        }
        return values;
    }

    private static List<String> columns(Connection connection, String schema, String table) throws SQLException {
        return strings(rows(connection, "SELECT column_name FROM information_schema.columns"
                + " WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position", schema, table), 0);
    }

    // Session, i18n and listings

    private static SessionVO session(StandInExecutor session) throws SQLException {
        final SessionVO vo = new SessionVO();
        vo.setName(session.getDatabase());
        vo.setUserName(session.getUser());
        vo.setDatabaseName(session.getDatabase());
        vo.setI18n(session.getI18n());
        vo.setTransactionActive(!session.getConnection().getAutoCommit());
        return vo;
    }

    private static MapVO i18n(StandInExecutor session, String name) throws SQLException {
        if (!name.equalsIgnoreCase(session.getI18n())) {
            throw new SQLException("Map " + name + " not found", "42S02", 42102);
        }
        final List<Object[]> zone = rows(session.getConnection(),
                "SELECT setting_value FROM information_schema.settings WHERE setting_name = ?", "TIME ZONE");
        final MapVO map = new MapVO();
        map.setName(name);
        map.setMapType(MapVO.I18N);
        map.setValues(new ArrayList<MapValueVO>());
        if (!zone.isEmpty()) {
            map.addValue(new MapValueVO("timezone", (String) zone.get(0)[0]));
        }
        return map;
    }

    /** LIST DATABASES (H2 schemas), VIEWS/TABLES [ALL|BASE|DERIVED], PROCEDURES and TYPES [kind] (domains). */
    private static VDBObjectList list(StandInExecutor session, String what, String kind) throws SQLException {
        final Connection connection = session.getConnection();
        final String database = session.getDatabase();
        final List<Object[]> found;
        final String type;
        if ("DATABASES".equals(what)) {
            found = rows(connection, "SELECT schema_name FROM information_schema.schemata"
                    + " WHERE UPPER(schema_name) <> ? ORDER BY schema_name", "INFORMATION_SCHEMA");
            type = "database";
        } else if ("PROCEDURES".equals(what)) {
            found = rows(connection, "SELECT DISTINCT routine_name FROM information_schema.routines"
                    + " WHERE routine_schema = ? ORDER BY routine_name", database);
            type = "procedure";
        } else if ("TYPES".equals(what)) {
            final String dataType = "ENUMERATED".equals(kind) ? "ENUM" : "REGISTER".equals(kind) ? "ROW" : kind;
            found = rows(connection, "SELECT domain_name FROM information_schema.domains WHERE domain_schema = ?"
                    + " AND (? OR UPPER(data_type) = ?) ORDER BY domain_name", database, "ALL".equals(kind), dataType);
            type = "type";
        } else {
            final String tableType = "BASE".equals(kind) ? "BASE TABLE" : "DERIVED".equals(kind) ? "VIEW" : kind;
            found = rows(connection, "SELECT table_name FROM information_schema.tables WHERE table_schema = ?"
                    + " AND (? OR table_type = ?) ORDER BY table_name", database, "ALL".equals(kind), tableType);
            type = "view";
        }
        final List<ListElementVO> elements = new ArrayList<ListElementVO>();
        for (String name : strings(found, 0)) {
            final ListElementVO element = new ListElementVO();
            element.setName(name);
            element.setType(type);
            element.setDatabase(database);
            elements.add(element);
        }
        final VDBObjectList list = new VDBObjectList();
        list.setElements(elements);
        return list;
    }

    // Views

    /** A table or view with the session's i18n map and the database's swap settings. */
    private static BaseViewVO describeTable(StandInExecutor session, String schema, String table) throws SQLException {
        final Connection connection = session.getConnection();
        final Set<String> identity = new HashSet<String>();
        final Set<String> generated = new HashSet<String>();
        for (Object[] column : rows(connection, "SELECT column_name, is_identity, is_generated FROM information_schema.columns"
                + " WHERE table_schema = ? AND table_name = ?", schema, table)) {
            if ("YES".equals(column[1])) {
                identity.add((String) column[0]);
            }
            if ("ALWAYS".equals(column[2])) {
                generated.add((String) column[0]);
            }
        }
        final BaseViewVO view;
        try (PreparedStatement all = connection.prepareStatement("SELECT * FROM " + quote(schema) + "." + quote(table))) {
            view = describe(table, all.getMetaData(), identity, generated);
        }
        view.setI18n(session.getI18n());
        view.setSwapStatus("DEFAULT");
        final List<Object[]> key = rows(connection, "SELECT k.constraint_name, k.column_name"
                + " FROM information_schema.table_constraints t JOIN information_schema.key_column_usage k"
                + " ON k.constraint_schema = t.constraint_schema AND k.constraint_name = t.constraint_name"
                + " WHERE t.table_schema = ? AND t.table_name = ? AND t.constraint_type = ? ORDER BY k.ordinal_position",
                schema, table, "PRIMARY KEY");
        if (!key.isEmpty()) {
            view.setPrimaryKey(new ConstraintVO((String) key.get(0)[0], strings(key, 1)));
            for (TableFieldVO field : view.getFields()) {
                field.setPrimaryKey(strings(key, 1).contains(field.getFieldName().getAlias()));
            }
        }
        final LinkedHashMap<String, IndexVO> indexes = new LinkedHashMap<String, IndexVO>();
        for (Object[] column : rows(connection, "SELECT i.index_name, i.index_type_name, c.column_name, c.ordering_specification"
                + " FROM information_schema.indexes i JOIN information_schema.index_columns c"
                + " ON c.index_schema = i.index_schema AND c.index_name = i.index_name"
                + " WHERE i.table_schema = ? AND i.table_name = ? ORDER BY i.index_name, c.ordinal_position", schema, table)) {
            final String name = (String) column[0];
            final String type = (String) column[1];
            IndexVO index = indexes.get(name);
            if (index == null) {
                index = new IndexVO(name, new ArrayList<String>(), type.contains("UNIQUE") || type.contains("PRIMARY"),
                        type.contains("PRIMARY"), null, type.contains("HASH") ? IndexVO.IndexType.HASH : IndexVO.IndexType.OTHER,
                        new LinkedHashMap<String, IndexVO.ColumnOrder>());
                indexes.put(name, index);
            }
            index.getColumns().add((String) column[2]);
            index.getColumnOrder().put((String) column[2],
                    "DESC".equals(column[3]) ? IndexVO.ColumnOrder.DESC : IndexVO.ColumnOrder.ASC);
        }
        view.setIndexes(indexes);
        return view;
    }

    /** A view whose fields are the columns of the metadata, with their H2 types as source properties. */
    private static BaseViewVO describe(String name, ResultSetMetaData meta, Set<String> identity, Set<String> generated)
            throws SQLException {
        final BaseViewVO view = new BaseViewVO();
        view.setName(name);
        final List<TableFieldVO> fields = new ArrayList<TableFieldVO>();
        final List<FieldVO> outputs = new ArrayList<FieldVO>();
        final LinkedList<FieldVO> notNull = new LinkedList<FieldVO>();
        for (int i = 1; meta != null && i <= meta.getColumnCount(); i++) {
            final String column = meta.getColumnLabel(i);
            final int type = jdbcType(meta, i);
            final TableFieldVO field = new TableFieldVO();
            field.setFieldName(new ProjectFunctionVO(column, new FieldVO(column)));
            field.setFieldType(new TypeVO(typeName(type)));
            field.setSQLFieldTypeName(sqlTypeName(type));
            field.addProperty(property(TableFieldPropertyVO.PROPERTY_SOURCETYPEID, type));
            field.addProperty(property(TableFieldPropertyVO.PROPERTY_SOURCETYPESIZE, meta.getPrecision(i)));
            field.addProperty(property(TableFieldPropertyVO.PROPERTY_SOURCETYPEDECIMALS, meta.getScale(i)));
            if (identity.contains(column) || meta.isAutoIncrement(i)) {
                field.addProperty(property(TableFieldPropertyVO.PROPERTY_AUTOINCREMENT, Boolean.TRUE));
            }
            if (generated.contains(column)) {
                field.addProperty(property(TableFieldPropertyVO.PROPERTY_GENERATED, Boolean.TRUE));
            }
            if (meta.isNullable(i) == ResultSetMetaData.columnNoNulls) {
                notNull.add(new FieldVO(column));
            }
            fields.add(field);
            outputs.add(new FieldVO(column));
        }
        view.setFields(fields);
        // Not null fields are told through the source configuration of the view's search method.
        final SourceConfigurationVO source = new SourceConfigurationVO();
        source.setNotNullFieldsList(notNull);
        final SearchMethodVO searchMethod = new SearchMethodVO();
        searchMethod.setName(name + "_sm1");
        searchMethod.setView(view);
        searchMethod.setSourceConfiguration(source);
        searchMethod.setOutputs(outputs);
        searchMethod.setCapacities(new ArrayList<SearchMethodCapacityVO>());
        view.setSearchMethods(new ArrayList<SearchMethodVO>(Collections.singletonList(searchMethod)));
        return view;
    }

    private static TableFieldPropertyVO property(String name, Object value) {
        final TableFieldPropertyVO property = new TableFieldPropertyVO();
        property.setName(name);
        property.setValue(value);
        return property;
    }

    /** A routine of H2 with its parameters; the return value is an OUT parameter. */
    private static StoredProcedureVO procedure(Connection connection, String schema, String name) throws SQLException {
        final List<Object[]> found = rows(connection, "SELECT routine_schema, routine_name FROM information_schema.routines"
                + " WHERE UPPER(routine_schema) = UPPER(?) AND UPPER(routine_name) = UPPER(?)"
                + " ORDER BY CASE WHEN routine_schema = ? AND routine_name = ? THEN 0 ELSE 1 END", schema, name, schema, name);
        if (found.isEmpty()) {
            throw new SQLException("Procedure " + name + " not found in database " + schema, "42000", 90022);
        }
        final StoredProcedureVO procedure = new StoredProcedureVO();
        procedure.setName((String) found.get(0)[1]);
        procedure.setParameters(new ArrayList<StoredProcedureParameterVO>());
        final DatabaseMetaData meta = connection.getMetaData();
        final String escape = meta.getSearchStringEscape();
        try (ResultSet columns = meta.getProcedureColumns(null, pattern((String) found.get(0)[0], escape),
                pattern(procedure.getName(), escape), "%")) {
            while (columns.next()) {
                final StoredProcedureParameterVO parameter = new StoredProcedureParameterVO();
                final short kind = columns.getShort("COLUMN_TYPE");
                parameter.setName(columns.getString("COLUMN_NAME"));
                parameter.setType(columns.getInt("DATA_TYPE"));
                parameter.setVDPType(typeName(parameter.getType()));
                parameter.setDirection(kind == DatabaseMetaData.procedureColumnIn ? StoredProcedureParameterVO.DIRECTION_IN
                        : kind == DatabaseMetaData.procedureColumnInOut ? StoredProcedureParameterVO.DIRECTION_INOUT
                        : StoredProcedureParameterVO.DIRECTION_OUT);
                parameter.setNullable(columns.getShort("NULLABLE") != DatabaseMetaData.procedureNoNulls);
                procedure.addParameter(parameter);
            }
        }
        return procedure;
    }

    /** A catalogue search pattern that matches only the given name. */
    private static String pattern(String name, String escape) {
        return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }

    // DESC VQL

    /** [schema, name] of the tables and views of a database (tables first), or of the one named. */
    static List<String[]> tables(StandInExecutor session, String element, String nameText) throws SQLException {
        final Connection connection = session.getConnection();
        final List<String[]> tables = new ArrayList<String[]>();
        if ("DATABASE".equals(element)) {
            final String schema = nameText != null ? name(nameText)[1] : session.getDatabase();
            for (Object[] row : rows(connection, "SELECT table_schema, table_name FROM information_schema.tables"
                    + " WHERE table_schema = ? ORDER BY CASE WHEN table_type = ? THEN 0 ELSE 1 END, table_name",
                    schema, "BASE TABLE")) {
                tables.add(new String[] {(String) row[0], (String) row[1]});
            }
        } else if (nameText != null) {
            final String[] name = name(nameText);
            tables.add(table(connection, name[0] != null ? name[0] : session.getDatabase(), name[1]));
        }
        return tables;
    }

    /**
     * The converters write the tables from their description; the views' statements follow them. The
     * description has no search methods: a base view's would name a wrapper, and the stand-in has none.
     */
    private static DescVQLContainer vql(StandInExecutor session, List<String[]> tables, HashMap<String, String> properties)
            throws SQLException {
        final List<BaseViewVO> views = new ArrayList<BaseViewVO>();
        final List<String> texts = new ArrayList<String>();
        for (String[] table : tables) {
            final String text = viewText(session.getConnection(), table[0], table[1]);
            if (text != null) {
                texts.add(text);
            } else {
                views.add(baseView(session, table[0], table[1]));
            }
        }
        final DescVQLContainer container = new DescVQLContainer(views, properties);
        container.getVQLStatements().addAll(texts);
        return container;
    }

    /** A table as DESC VQL describes it. */
    static BaseViewVO baseView(StandInExecutor session, String schema, String table) throws SQLException {
        final BaseViewVO view = describeTable(session, schema, table);
        view.setSearchMethods(new ArrayList<SearchMethodVO>());
        return view;
    }

    /** The CREATE VIEW statement of an H2 view, or null for a table. */
    static String viewText(Connection connection, String schema, String table) throws SQLException {
        final List<Object[]> view = rows(connection, "SELECT view_definition FROM information_schema.views"
                + " WHERE table_schema = ? AND table_name = ?", schema, table);
        return view.isEmpty() ? null : "CREATE VIEW " + UtilConverter.getIdentifier(table) + " AS "
                + ((String) view.get(0)[0]).replace(quote(schema) + ".", "");
    }

    // DESC QUERYPLAN

    /**
     * The plan of a query as H2 would run it: a base access per table of H2's EXPLAIN, joined left to
     * right. Its text comes as rows of one column, then the plan itself as a message.
     */
    private static PartialResult queryPlan(StandInExecutor session, String query) throws SQLException {
        final Connection connection = session.getConnection();
        final String explain;
        try (PreparedStatement statement = connection.prepareStatement("EXPLAIN " + query);
                ResultSet result = statement.executeQuery()) {
            result.next();
            explain = result.getString(1);
        }
        final List<MatchResult> tables = new ArrayList<MatchResult>();
        final Matcher table = PLAN_TABLE.matcher(explain);
        while (table.find()) {
            tables.add(table.toMatchResult());
        }
        VDBAccessPlanVO plan = null;
        for (int i = 0; i < tables.size(); i++) {
            final MatchResult t = tables.get(i);
            final BaseAccessPlanVO base = base(session, t.group(3).replace("\"\"", "\""), t.group(4).replace("\"\"", "\""));
            if (plan == null) {
                plan = base;
                continue;
            }
            final Matcher on = PLAN_ON.matcher(explain)
                    .region(t.end(), i + 1 < tables.size() ? tables.get(i + 1).start() : explain.length());
            final String kind = t.group(2) == null ? "" : t.group(2).toUpperCase();
            final JoinAccessPlanVO join = new JoinAccessPlanVO();
            join.setName(plan.getName() + "_" + base.getName());
            join.setState(ExecutionPlanVO.OK);
            join.setDatabase(session.getDatabase());
            join.setJoinType("LEFT".equals(kind) ? ViewExecutionPlanVO.LEFT_OUTER_TYPE
                    : "RIGHT".equals(kind) ? ViewExecutionPlanVO.RIGHT_OUTER_TYPE
                    : "FULL".equals(kind) ? ViewExecutionPlanVO.FULL_OUTER_TYPE : ViewExecutionPlanVO.INNER_TYPE);
            join.setJoinMethod(ViewExecutionPlanVO.NESTED_METHOD);
            join.setJoinCondition(on.find() ? on.group(1).trim() : null);
            final List<Object> fields = new ArrayList<Object>(plan.getFields());
            fields.addAll(base.getFields());
            join.setFields(fields);
            join.setSubExecutionPlans(new ArrayList<ExecutionPlanVO>(Arrays.asList(plan, base)));
            plan = join;
        }
        final QueryAccessPlanVO root = new QueryAccessPlanVO();
        root.setName(query);
        root.setState(ExecutionPlanVO.OK);
        root.setDatabase(session.getDatabase());
        root.setUserName(session.getUser());
        root.setStartTime(new Date());
        root.setSubExecutionPlans(new ArrayList<ExecutionPlanVO>());
        if (plan != null) {
            root.addSubExecutionPlan(plan);
        }
        final MetadataResult metadata = new MetadataResult(new ArrayList<MetadataField>(
                Collections.singletonList(new MetadataField("plan", new TypeVO(TypeVO.TEXT)))));
        final ChunkResult rows = new ChunkResult(new int[] {1});
        for (String line : root.toString().split("\\r?\\n")) {
            rows.resultAdded(false);
            rows.addResult(new TextVO(line));
        }
        rows.serialize();
        final MessageResult message = new MessageResult(root);
        message.setDecorated(new EndResult());
        rows.setDecorated(message);
        metadata.setDecorated(rows);
        return metadata;
    }

    private static BaseAccessPlanVO base(StandInExecutor session, String schema, String table) throws SQLException {
        final Connection connection = session.getConnection();
        final List<String> columns = columns(connection, schema, table);
        final List<String> quoted = new ArrayList<String>();
        for (String column : columns) {
            quoted.add(quote(column));
        }
        final String sentence = "SELECT " + String.join(", ", quoted) + " FROM " + quote(schema) + "." + quote(table);
        final JDBCRoutePlanVO route = new JDBCRoutePlanVO();
        route.setName(table);
        route.setState(ExecutionPlanVO.OK);
        route.setSQLSentence(sentence);
        route.setDBUri(session.getManager().getH2Url());
        route.setUserName(connection.getMetaData().getUserName());
        route.setDatabaseName(schema);
        final SelectWrapperPropertiesVO properties = new SelectWrapperPropertiesVO();
        properties.setProjectedFields(new ArrayList<String>(columns));
        final JDBCWrapperPlanVO wrapper = new JDBCWrapperPlanVO();
        wrapper.setName(table);
        wrapper.setState(ExecutionPlanVO.OK);
        wrapper.setDatabase(schema);
        wrapper.setProperties(properties);
        wrapper.setSQLSentence(sentence);
        wrapper.setDBUri(route.getDBUri());
        wrapper.addRoutePlan(route);
        final BaseAccessPlanVO base = new BaseAccessPlanVO();
        base.setName(table);
        base.setState(ExecutionPlanVO.OK);
        base.setDatabase(schema);
        base.setFields(new ArrayList<String>(columns));
        base.addWrapperPlan(wrapper);
        return base;
    }

    // Types and values

    /** Result metadata with the project's type names and the H2 types as properties. */
    static MetadataResult metadata(ResultSetMetaData meta) throws SQLException {
        final List<MetadataField> fields = new ArrayList<MetadataField>();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            final MetadataField field = new MetadataField(meta.getColumnLabel(i), new TypeVO(typeName(jdbcType(meta, i))));
            field.addProperty(TableFieldPropertyVO.PROPERTY_SOURCETYPEID, jdbcType(meta, i));
            field.addProperty(TableFieldPropertyVO.PROPERTY_SOURCETYPESIZE, meta.getPrecision(i));
            field.addProperty(TableFieldPropertyVO.PROPERTY_SOURCETYPEDECIMALS, meta.getScale(i));
            fields.add(field);
        }
        return new MetadataResult(fields);
    }

    /** The JDBC type of a column; H2 gives its ROW values as OTHER, here they are STRUCT. */
    static int jdbcType(ResultSetMetaData meta, int column) throws SQLException {
        return meta.getColumnTypeName(column).startsWith("ROW") ? Types.STRUCT : meta.getColumnType(column);
    }

    private static String sqlTypeName(int jdbcType) {
        try {
            return JDBCType.valueOf(jdbcType).getName();
        } catch (IllegalArgumentException e) {
            return JDBCType.OTHER.getName();
        }
    }

    static String typeName(int jdbcType) {
        switch (jdbcType) {
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
                return TypeVO.INT;
            case Types.BIGINT:
                return TypeVO.LONG;
            case Types.REAL:
                return TypeVO.FLOAT;
            case Types.FLOAT: case Types.DOUBLE:
                return TypeVO.DOUBLE;
            case Types.DECIMAL: case Types.NUMERIC:
                return TypeVO.DECIMAL;
            case Types.BOOLEAN: case Types.BIT:
                return TypeVO.BOOLEAN;
            case Types.DATE:
                return TypeVO.LOCALDATE;
            case Types.TIME: case Types.TIME_WITH_TIMEZONE:
                return TypeVO.TIME;
            case Types.TIMESTAMP:
                return TypeVO.TIMESTAMP;
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return TypeVO.TIMESTAMPTZ;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                return TypeVO.BLOB;
            case Types.SQLXML:
                return TypeVO.XML;
            case Types.ARRAY:
                return TypeVO.ARRAY;
            case Types.STRUCT:
                return TypeVO.REGISTER;
            default:
                return TypeVO.TEXT;
        }
    }

    /** The chunk type code of the values {@link #value} gives for a column of this H2 type. */
    static int typeCode(int jdbcType) {
        switch (typeName(jdbcType)) {
            case TypeVO.INT: return 2;
            case TypeVO.FLOAT: return 3;
            case TypeVO.DOUBLE: return 4;
            // A time goes as its milliseconds since the epoch, which the driver's getTime reads.
            case TypeVO.LONG: case TypeVO.TIME: return 5;
            case TypeVO.LOCALDATE: case TypeVO.TIMESTAMP: case TypeVO.TIMESTAMPTZ: return 7;
            case TypeVO.BOOLEAN: return 9;
            case TypeVO.BLOB: return 10;
            case TypeVO.XML: return 11;
            case TypeVO.REGISTER: return 14;
            case TypeVO.ARRAY: return 15;
            case TypeVO.DECIMAL: return 16;
            default: return 1;
        }
    }

    /** The value of a column of the current row, or null for SQL NULL. */
    static ValueVO value(ResultSet row, int column, int jdbcType) throws SQLException {
        switch (typeCode(jdbcType)) {
            case 2: {
                final int value = row.getInt(column);
                return row.wasNull() ? null : new IntVO(String.valueOf(value), value);
            }
            case 3: {
                final float value = row.getFloat(column);
                return row.wasNull() ? null : new FloatVO(String.valueOf(value), value);
            }
            case 4: {
                final double value = row.getDouble(column);
                return row.wasNull() ? null : new DoubleVO(String.valueOf(value), value);
            }
            case 5: {
                if (TypeVO.TIME.equals(typeName(jdbcType))) {
                    final java.sql.Time time = row.getTime(column);
                    return time == null ? null : new LongVO(row.getString(column), time.getTime());
                }
                final long value = row.getLong(column);
                return row.wasNull() ? null : new LongVO(String.valueOf(value), value);
            }
            case 7: {
                final java.util.Date value = jdbcType == Types.DATE ? row.getDate(column) : row.getTimestamp(column);
                return value == null ? null : new DateVO(row.getString(column), value.getTime());
            }
            case 9: {
                final boolean value = row.getBoolean(column);
                return row.wasNull() ? null : new BooleanVO(String.valueOf(value), value);
            }
            case 10: {
                final byte[] value = row.getBytes(column);
                return value == null ? null : new BlobVO(null, value);
            }
            case 14: {
                // A row is a register of its fields.
                final ResultSet fields = (ResultSet) row.getObject(column);
                if (fields == null || !fields.next()) {
                    return null;
                }
                final RegisterVO register = new RegisterVO();
                for (int i = 1; i <= fields.getMetaData().getColumnCount(); i++) {
                    register.addValue(fields.getMetaData().getColumnLabel(i), value(fields, i, jdbcType(fields.getMetaData(), i)));
                }
                return register;
            }
            case 15: {
                // An array is a list of registers, each holding one element.
                final java.sql.Array array = row.getArray(column);
                if (array == null) {
                    return null;
                }
                final ArrayVO elements = new ArrayVO();
                try (ResultSet items = array.getResultSet()) {
                    while (items.next()) {
                        final RegisterVO element = new RegisterVO();
                        element.addValue(items.getMetaData().getColumnLabel(2), value(items, 2, jdbcType(items.getMetaData(), 2)));
                        elements.addValue(element);
                    }
                }
                return elements;
            }
            case 16: {
                final BigDecimal value = row.getBigDecimal(column);
                return value == null ? null : new DecimalVO(value.toPlainString(), value);
            }
            default: {
                final String value = row.getString(column);
                return value == null ? null : jdbcType == Types.SQLXML ? new XmlVO(value) : new TextVO(value);
            }
        }
    }
}
