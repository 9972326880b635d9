/*
 * Turns a ViewVO describing a view into a JDBC-style ResultSet, choosing one of five table layouts
 * from four boolean flags that are set before format is called. The default layout lists one row
 * per view field with its type, source type properties, key, not-null, unique and virtual-column
 * flags. The other layouts list primary key columns, index columns, an extended per-field and
 * per-search-method description, or only the foreign key column headers. Each layout builds a
 * Field array for its columns and a list of Object rows, then wraps both in a VDBJDBCResultSet
 * bound to the calling Statement. The FIELD_*_POS constants tie the row slots that
 * addColumnProperties fills to the default layout's column order.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SummaryViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This formatter prints the information for a view.
 * 
 */
public class ViewVOHandler implements MessageVOHandler {

    /**
     * In format, extended takes precedence, then pksDesc, then indexes, then fksDesc. The default
     * field table is built only when all four flags are false.
     */
    private boolean extended = false;

    /**
     * Selects the primary key layout in format, which has one row per primary key column.
     */
    private boolean pksDesc = false;

    /**
     * Selects the foreign key layout, whose result has four header columns and no rows.
     */
    private boolean fksDesc = false;

    /**
     * Selects the index layout; when the view is fully cached, the cache's indexes are listed
     * instead of the view's.
     */
    private boolean indexes = false;

    // the position to get/set the field type code reading/setting the rows

    private static int FIELD_TYPE_CODE_POS = 2;

    /**
     * Zero-based slot in a default-layout row; each _AT_RESULT_SET twin adds one because JDBC
     * numbers result set columns from 1, so the type code in row[2] is read back as column 3,
     * fieldTypeCode.
     */
    public static int FIELD_TYPE_CODE_POS_AT_RESULT_SET = FIELD_TYPE_CODE_POS + 1;

    // the position to get/set the field size reading/setting the rows

    private static int FIELD_SIZE_POS = 3;

    /**
     * Row slot 3 receives the sourcetypesize property and is the fieldPrecision column, which is
     * result set column 4.
     */
    public static int FIELD_SIZE_POS_AT_RESULT_SET = FIELD_SIZE_POS + 1;

    // the position to get/set the field decimals reading/setting the rows

    private static int FIELD_DECIMALS_POS = 4;

    /**
     * Row slot 4 receives the sourcetypedecimals property; it is fieldDecimals, result set column
     * 5.
     */
    public static int FIELD_DECIMALS_POS_AT_RESULT_SET = FIELD_DECIMALS_POS + 1;

    // the position to get/set the field radix reading/setting the rows

    private static int FIELD_RADIX_POS = 5;

    /**
     * Row slot 5 receives the sourcetyperadix property; it is fieldRadix, result set column 6.
     */
    public static int FIELD_RADIX_POS_AT_RESULT_SET = FIELD_RADIX_POS + 1;

    // the position to get/set the field is pk reading/setting the rows

    private static int FIELD_IS_PK_POS = 6;

    /**
     * Row slot 6 is isPrimaryKey, set directly in format rather than by addColumnProperties; it is
     * result set column 7.
     */
    public static int FIELD_IS_PK_AT_RESULT_SET = FIELD_IS_PK_POS + 1;

    /**
     * Builds a two-column table with one row per primary key column, each row repeating the key's
     * name. A view without a primary key yields the headers and no rows. Example: key pk on (id,
     * code) gives the rows (pk, id) and (pk, code).
     */
    private static ResultSet formatPKs(final Statement st, final MessageVO vo) throws SQLException {
        final ViewVO view = (ViewVO) vo;
        ResultSet result = null;
        Field[] columns = null;

        final List<Object[]> rows = new LinkedList<Object[]>();

        // let's create the columns for the resulting table
        int i = 0;
        columns = new Field[2];

        columns[i++] = new Field("primary_key", "text");
        columns[i++] = new Field("pk_column", "text");

        Object[] row = null;

        if (view.hasPrimaryKey()) {
            // A null key name becomes an empty string, so the primary_key column of these rows is
            // never null.
            final String pkName =
                    (view.getPrimaryKey().getName() == null ? "" : view.getPrimaryKey().getName());
            for (final String pkColumn : view.getPrimaryKey().getColumns()) {
                row = new Object[] { pkName, pkColumn };
                rows.add(row);
            }
        }

        result = new VDBJDBCResultSet(st, columns, new ArrayList<Object[]>(rows), null);
        return result;
    }


    /**
     * Builds a seven-column table with one row per column of each index, in the map's iteration
     * order, and repeats the per-index values on each of the index's rows. Example: a unique index
     * idx on (a, b) gives (false, idx, t, 1, a, ...) and (false, idx, t, 2, b, ...).
     */
    private static ResultSet formatIndexes(final Statement st, final MessageVO vo)
            throws SQLException {
        final ViewVO view = (ViewVO) vo;
        ResultSet result = null;
        Field[] columns = null;

        final List<Object[]> rows = new LinkedList<Object[]>();

        // let's create the columns for the resulting table
        int i = 0;
        columns = new Field[7];

        columns[i++] = new Field("non_unique", "boolean");
        columns[i++] = new Field("index_name", "text");
        columns[i++] = new Field("type", "int");
        columns[i++] = new Field("ordinal_position", "int");
        columns[i++] = new Field("column_name", "text");
        columns[i++] = new Field("asc_or_desc", "text");
        columns[i++] = new Field("filter_condition", "text");

        LinkedHashMap<String, IndexVO> indexes = null;

        // in the case of accelerated view we try to print the real indexes of the
        // cache implementation that are different from the indexes of the view

        final int cacheMode = view.getCacheMode();
        // Only the full cache mode switches to the cache's own indexes; off, partial and any other
        // mode use the view's indexes.
        if (cacheMode == ViewVO.CACHE_MODE_FULL) { // full cache
            indexes = view.getCacheIndexes();
        } else {
            indexes = view.getIndexes();
        }
        if (indexes != null) {
            for (final IndexVO indexVO : indexes.values()) {
                // Whether the index is not unique. Unique=false means non_unique=true
                final Boolean nonUnique = !indexVO.isUnique();

                final String indexName = (indexVO.getName() != null) ? indexVO.getName() : "";

                // The value is null when the index type is none of CLUSTER, HASH or OTHER.
                final Integer indexType = getIndexType(indexVO.getIndexType());
                // Restarts at 0 for each index, so ordinal_position counts 1, 2, ... within each
                // index.
                int ordinalPosition = 0;

                final LinkedHashMap<String, IndexVO.ColumnOrder> columnOrders =
                        indexVO.getColumnOrder();
                for (final String columnName : indexVO.getColumns()) {
                    ordinalPosition++;
                    final String columnName2 = columnName;
                    String asc_or_desc = null;
                    String cond = null;

                    // asc_or_desc stays null for a column with no recorded order.
                    final IndexVO.ColumnOrder columnOrder = columnOrders.get(columnName);
                    if (columnOrder != null) {
                        asc_or_desc = getColumnOrder(columnOrder);
                    }

                    // The filter condition belongs to the whole index, so it is copied onto every
                    // column row of that index, and it is null when the index has none.
                    if (indexVO.getFilterCondition() != null) {
                        cond = indexVO.getFilterCondition();
                    }

                    final Object[] row = new Object[] { nonUnique, indexName, indexType,
                            ordinalPosition, columnName2, asc_or_desc, cond };
                    rows.add(row);
                }
            }
        }

        result = new VDBJDBCResultSet(st, columns, new ArrayList<Object[]>(rows), null);
        return result;
    }


    /**
     * Anything that is not ASC is reported as D.
     */
    private static String getColumnOrder(final IndexVO.ColumnOrder columnOrder) {
        if (columnOrder.equals(IndexVO.ColumnOrder.ASC)) {
            return "A";
        } else {
            return "D";
        }
    }


    /**
     * Maps the index types to the numbers DatabaseMetaData uses for tableIndexClustered (1),
     * tableIndexHashed (2) and tableIndexOther (3). Any other type gives null, which goes into the
     * type column as it is.
     */
    private static Integer getIndexType(final IndexVO.IndexType indexType) {
        if (indexType.compareTo(IndexVO.IndexType.CLUSTER) == 0) {
            return 1;
        } else if (indexType.compareTo(IndexVO.IndexType.HASH) == 0) {
            return 2;
        } else if (indexType.compareTo(IndexVO.IndexType.OTHER) == 0) {
            return 3;
        } else {
            return null;
        }
    }


    /**
     * Only the partial cache carries modifiers: exact and explicit together give "PARTIAL EXACT
     * PRELOAD", and neither gives plain "PARTIAL". An unrecognised mode gives UNKNOWN.
     */
    private static String getCacheStatus(final int cacheMode, final boolean exact,
            final boolean explicit) {
        switch (cacheMode) {
            case ViewVO.CACHE_MODE_OFF: // no cache
                return "OFF";
            case ViewVO.CACHE_MODE_PARTIAL: // partial cache
                String s = "PARTIAL";

                if (exact) {
                    s += " EXACT";
                }

                if (explicit) {
                    s += " PRELOAD";
                }

                return s;

            case ViewVO.CACHE_MODE_FULL: // full cache
                return "FULL";
            default:
                return "UNKNOWN";
        }
    }


    /**
     * Classifies a TTL: any positive value is CUSTOM, 0 is DEFAULT, -1 is NOEXPIRE, and any other
     * negative value, such as -5, is UNKNOWN.
     */
    private static String getTtlAsString(final long ttl) {
        String result = null;

        if (ttl > 0) {
            result = "CUSTOM";
        } else if (ttl == 0) {
            result = "DEFAULT";
        } else if (ttl == -1) {
            result = "NOEXPIRE";
        } else {
            result = "UNKNOWN";
        }

        return result;
    }

    /**
     * Returns the fields that every search method declares not null, as the intersection of their
     * lists, kept in the first list's order. Example: methods with {a, b} and {b, c} give [b]. The
     * result is empty if any method has a null or empty list, or if the view has no search
     * methods.
     */
    private static List<FieldVO> getNonNullableFields(ViewVO vo) {
        List<FieldVO> intersection = new ArrayList<>();
        boolean isFirst = true;

        for (SearchMethodVO sm : vo.getSearchMethods()) {
            LinkedList<FieldVO> notNulls = sm.getSourceConfiguration().getNotNullFieldsList();

            if (notNulls == null || notNulls.isEmpty()) {
                intersection.clear();
                break; // if at least one search method causes no "not null" fields,
                // it makes no sense to continue
            }

            // an empty list means that there are no "not nulls" fields => so the intersection will
            // be empty.
            // if the there is just ONE search method, then this search method's "not nulls" will be
            // returned.
            if (isFirst) {
                isFirst = false;
                intersection.addAll(notNulls);
            } else {
                List<FieldVO> newIntersection = new ArrayList<FieldVO>();

                for (FieldVO field : intersection) {
                    // Membership relies on FieldVO equality; format relies on the same equality
                    // when it probes with a FieldVO built from the field alias.
                    if (notNulls.contains(field)) {
                        newIntersection.add(field);
                    }
                }

                intersection = newIntersection; // replace the original
            }
        }

        return intersection;
    }

    /**
     * Builds a 16-column table whose first six columns and its last column describe the whole view
     * and repeat on every row. Field rows come first, one per view field with view_schema TRUE.
     * Then comes one row per capacity of each search method, with view_schema FALSE. Columns that
     * do not apply to a row kind are null: the search method columns on field rows, and fieldtype
     * and primary_key on capacity rows.
     */
    private static ResultSet formatExtended(final Statement st, final MessageVO vo)
            throws SQLException {
        final ViewVO view = (ViewVO) vo;

        ResultSet result = null;
        Field[] columns = null;

        final List<Object[]> rows = new LinkedList<Object[]>();

        // let's create the columns for the resulting table
        int i = 0;
        columns = new Field[16];

        columns[i++] = new Field("swap_status", "text");
        columns[i++] = new Field("swap_max_size", "long");
        columns[i++] = new Field("cache_status", "text");
        columns[i++] = new Field("cache_ttl_status", "text");
        columns[i++] = new Field("cache_ttl", "long");
        columns[i++] = new Field("i18n", "text");

        columns[i++] = new Field("view_schema", "boolean");
        columns[i++] = new Field("fieldname", "text");
        columns[i++] = new Field("fieldtype", "text");
        columns[i++] = new Field("sm_name", "text");
        columns[i++] = new Field("multiplicity", "text");
        columns[i++] = new Field("obligatority", "text");
        columns[i++] = new Field("operators", "text");
        columns[i++] = new Field("output", "boolean");
        columns[i++] = new Field("primary_key", "boolean");
        columns[i] = new Field("data_load_query", "text");

        // lets deduce the per view columns
        final String swapStatus = view.getSwapStatus();
        final Long swapMaxSize = view.getSwapMaxSize();
        final String cacheStatus = getCacheStatus(view.getCacheMode(), view.isCacheExact(),
                view.isCacheExplicit());
        final String cacheTtlStatus = getTtlAsString(view.getTtlInCache());
        // The raw TTL sits next to its classification, so a CUSTOM status can be read together
        // with its value.
        final Long cacheTtl = view.getTtlInCache();
        final String i18n = view.getI18n();

        String dataLoadQuery = null;
        // Only base and summary views carry a data load query; for other views the column stays
        // null.
        if (view instanceof BaseViewVO) {
            dataLoadQuery = ((BaseViewVO) view).getDataLoadQuery();
        } else if (view instanceof SummaryViewVO) {
            dataLoadQuery = ((SummaryViewVO) view).getDataLoadQuery();
        }

        // per field info
        for (final TableFieldVO field : view.getFields()) {
            final String schemaFieldName = field.getFieldName().getAlias();
            final String schemaFieldType = field.getFieldType().getName();
            final boolean primaryKey = field.isPrimaryKey();

            final Object[] row = new Object[] { swapStatus, swapMaxSize, cacheStatus,
                    cacheTtlStatus, cacheTtl, i18n, Boolean.TRUE, schemaFieldName, schemaFieldType,
                    null, null, null, null, null, primaryKey, dataLoadQuery };
            rows.add(row);
        }

        // per search methods info
        for (final SearchMethodVO searchMethodVO : view.getSearchMethods()) {
            final String searchMethodName = searchMethodVO.getName();
            final List<FieldVO> outputs = searchMethodVO.getOutputs();
            for (final SearchMethodCapacityVO sm : searchMethodVO.getCapacities()) {
                final String fieldName = sm.getField().toString(false, false);
                // output is TRUE when the capacity's field is also among the search method's
                // outputs.
                final Boolean output = outputs.contains(sm.getField()) ? Boolean.TRUE : Boolean.FALSE;
                final String multiplicity =
                        SearchMethodCapacityVO.toMultiplicityString(sm.getMultiplicity());
                final String obligatority =
                        SearchMethodCapacityVO.toObligatorityString(sm.getObligatority());
                final List<String> operators = sm.getOperators();
                // Joins the operators with ", ": for example, [=, like] becomes "=, like". A
                // capacity with no operators gives an empty string, not null.
                final StringBuilder operatorsString = new StringBuilder();
                for (final Iterator<String> it = operators.iterator(); it.hasNext();) {
                    operatorsString.append(it.next());
                    if (it.hasNext()) {
                        operatorsString.append(", ");
                    }
                }
                final String operatorsStringFormatted = operatorsString.toString();
                final Object[] row = new Object[] { swapStatus, swapMaxSize, cacheStatus,
                        cacheTtlStatus, cacheTtl, i18n, Boolean.FALSE, fieldName, null,
                        searchMethodName, multiplicity, obligatority, operatorsStringFormatted,
                        output, null, dataLoadQuery };
                rows.add(row);
            }
        }

        result = new VDBJDBCResultSet(st, columns, new ArrayList<Object[]>(rows), null);
        return result;
    }


    /**
     * Formats the information as JDBC metadata.
     * 
     * @see MessageVOHandler#format(Statement, MessageVO)
     * 
     * @return A ResultSet describing the fields of the view.
     */
    @Override
    public ResultSet format(final Statement st, final MessageVO vo) throws SQLException {
        // The not-null intersection is computed up front for the default layout. The flag checks
        // below then pick the layout, and the extended, primary key and index layouts return early
        // with their own result sets.
        final ViewVO view = (ViewVO) vo;

        ResultSet result = null;
        Field[] columns = null;

        final List<Object[]> rows = new LinkedList<Object[]>();

        final List<TableFieldVO> fields = view.getFields();

        List<FieldVO> nonNullableFields = getNonNullableFields(view);

        // columns of unique indexes
        Set<String> nonUniqueFields = new HashSet<String>();

        // In the default layout, column positions 2 to 6 match the FIELD_*_POS constants that
        // addColumnProperties writes through.
        if (!this.extended && !this.pksDesc && !this.fksDesc && !this.indexes) {
            // let's create the columns for the resulting table
            int i = 0;
            columns = new Field[11];

            columns[i++] = new Field("fieldname", "text");
            columns[i++] = new Field("fieldtype", "text");
            columns[i++] = new Field("fieldTypeCode", "text");
            columns[i++] = new Field("fieldPrecision", "text");
            columns[i++] = new Field("fieldDecimals", "text");
            columns[i++] = new Field("fieldRadix", "text");
            columns[i++] = new Field("isPrimaryKey", "boolean");
            columns[i++] = new Field("isNotNull", "boolean");
            columns[i++] = new Field("isUnique", "boolean");
            columns[i++] = new Field("isAutoincrement", "boolean");
            columns[i] = new Field("isGeneratedColumn", "boolean");

            // A field counts as unique when it appears in any unique index, including as one
            // column of a composite index. Only the view's own indexes are consulted here, never
            // the cache indexes.
            if (view.getIndexes() != null) {
                for (Map.Entry<String, IndexVO> entry : view.getIndexes().entrySet()) {
                    IndexVO index = entry.getValue();
                    if (index.isUnique()) {
                        nonUniqueFields.addAll(index.getColumns());
                    }
                }
            }

            for (int j = 0; j < fields.size(); j++) {
                final TableFieldVO field = fields.get(j);
                // Slots that are never set stay null; for example, fieldPrecision stays null when
                // the field has no sourcetypesize property.
                final Object[] row = new Object[columns.length];
                row[0] = field.getFieldName().getAlias();

                // Prefers the recorded SQL type name; otherwise it derives a name from the JDBC
                // type code of the field type.
                final String typeName = field.getSQLFieldTypeName();
                if (StringUtils.isNotBlank(typeName)) {
                    row[1] = typeName;
                } else { // typeName was not set => fallback
                    row[1] = JDBCTypeUtil.getSQLTypeName(
                            JDBCTypeUtil.getSQLType(field.getFieldType(), null /* decimal */));
                }

                final boolean primaryKey = field.isPrimaryKey();
                row[FIELD_IS_PK_POS] = primaryKey;

                // for registers and array, print the name of the data source type instead of the
                // type name
                final boolean complexType = (field.getFieldType() instanceof RegisterVO
                        || field.getFieldType() instanceof ArrayVO);

                // Must run before the type code step: its return value tells whether slot 2
                // already holds a source type id that the steps below must keep.
                final boolean containedProperties = addColumnProperties(row, field);
                if (complexType) {
                    row[1] = field.getFieldType().getName();
                }

                // Also add to the jdbc column the data type.
                // If this field is a register/array but contains a data source type, then don't
                // print
                // the type code, just the name of the data source type wrapped.
                if (complexType && !containedProperties) {
                    // Register and array fields without a source type id get Types.STRUCT or
                    // Types.ARRAY, stored as text because the fieldTypeCode column is declared as
                    // text.
                    final Integer typeCode = getComplexTypeCode(field.getFieldType());
                    if (typeCode != null) {
                        row[FIELD_TYPE_CODE_POS] = String.valueOf(typeCode);
                    }
                } else {
                    // A plain field without a source type id gets the JDBC code derived from its
                    // field type; with a source type id, the property's value stays in slot 2.
                    if (!containedProperties) {
                        row[FIELD_TYPE_CODE_POS] =
                                String.valueOf(JDBCTypeUtil.getSQLType(field.getFieldType(), null));
                    }
                }


                // Besides the primary key, the not null fields are taken from the search
                // methods configuration.

                boolean isNotNull = primaryKey;

                // Primary key fields are always not null. Other fields are looked up by alias in
                // the intersection from getNonNullableFields, which is empty unless every search
                // method lists not-null fields.
                if (!isNotNull && nonNullableFields != null && !nonNullableFields.isEmpty()) {
                    isNotNull = nonNullableFields.contains(new FieldVO(field.getFieldName().getAlias()));
                }

                row[7] = isNotNull;
                // Matches the alias against the column names collected from the unique indexes.
                row[8] = nonUniqueFields.contains(field.getFieldName().getAlias());

                // we look for virtual column properties
                Boolean autoincrement = Boolean.FALSE;
                Boolean generatedColumn = Boolean.FALSE;

                // Only the property names autoincrement and generatedcolumn count; their values
                // are not read, so the presence of the property alone sets the flag.
                for (final TableFieldPropertyVO property : field.getProperties()) {
                    if ("autoincrement".equals(property.getName())) {
                        autoincrement = Boolean.TRUE;
                    } else if ("generatedcolumn".equals(property.getName())) {
                        generatedColumn = Boolean.TRUE;
                    }
                }

                row[9] = autoincrement;
                row[10] = generatedColumn;

                rows.add(row);
            }
        } else if (this.extended) {
            return formatExtended(st, vo);
        } else if (this.pksDesc) {
            return formatPKs(st, vo);
        } else if (this.indexes) {
            return formatIndexes(st, vo);
        } else if (this.fksDesc) {
            // A view description carries no foreign keys, so only the columns are built.
            columns = new Field[] { new Field("foreign_key", "text"), new Field("fk_column", "text"),
                    new Field("pk_view", "text"), new Field("pk_column", "text") };
        }

        // Only the default and foreign key layouts reach this point; the other three layouts
        // returned their own result sets above.
        result = new VDBJDBCResultSet(st, columns, new ArrayList<Object[]>(rows), null);
        return result;
    }

    /**
     * Copies the source type properties of the field into the row.
     *
     * @param row the row being filled
     * @param importField the field whose properties are read
     * @return true if the field has a source type id property, false in other case
     */
    private static boolean addColumnProperties(final Object[] row, final TableFieldVO importField) {

        // Becomes true whenever a property named sourcetypeid is present, even if its value is
        // null and slot 2 is therefore left unset.
        boolean containedProperties = false;
        if (importField.getProperties() != null) {
            for (final TableFieldPropertyVO property : importField.getProperties()) {
                int rowPosAux = -1;
                // Each recognised name maps to a row slot; any other name keeps rowPosAux at -1
                // and is skipped. A repeated name overwrites the slot, so the last occurrence
                // wins.
                if (property.getName().equals("sourcetypedecimals")) {
                    rowPosAux = FIELD_DECIMALS_POS;
                } else if (property.getName().equals("sourcetypesize")) {
                    rowPosAux = FIELD_SIZE_POS;
                } else if (property.getName().equals("sourcetyperadix")) {
                    rowPosAux = FIELD_RADIX_POS;
                } else if (property.getName().equals("sourcetypeid")) {
                    rowPosAux = FIELD_TYPE_CODE_POS;
                    containedProperties = true;
                }
                if (rowPosAux != -1 && property.getValue() != null) {
                    // A simple literal contributes its wrapped value; any other property value is
                    // stored as its toString text.
                    if (property.getValue() instanceof SimpleLiteralVO) {
                        row[rowPosAux] = ((SimpleLiteralVO) property.getValue()).getValue();
                    } else {
                        row[rowPosAux] = property.getValue().toString();
                    }
                }
            }
        }
        return containedProperties;
    }

    /**
     * For now, we are only dealing with array and registers
     * 
     * @param typeVO
     * @return the type code
     */
    private static Integer getComplexTypeCode(final TypeVO typeVO) {
        // A register maps to java.sql.Types.STRUCT and an array to Types.ARRAY; any other type
        // gives null.
        if (typeVO instanceof RegisterVO) {
            return Types.STRUCT;
        }
        if (typeVO instanceof ArrayVO) {
            return Types.ARRAY;
        }
        return null;
    }


    /**
     * All four flags are read on each format call, so they must be set before that call.
     */
    public void setExtended(final boolean extended) {
        this.extended = extended;
    }

    public void setPksDesc(final boolean pksDesc) {
        this.pksDesc = pksDesc;
    }

    public void setFksDesc(final boolean fksDesc) {
        this.fksDesc = fksDesc;
    }

    public void setIndexes(final boolean indexes) {
        this.indexes = indexes;
    }

}
