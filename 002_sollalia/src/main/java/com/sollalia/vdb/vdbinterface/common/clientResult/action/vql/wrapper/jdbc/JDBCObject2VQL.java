/*
 * Turns JDBC wrapper and JDBC data source descriptions into lists of VQL statements: an optional
 * DROP ... CASCADE, one CREATE statement, and an optional CHOWN statement, in that order. The
 * general toVQL checks the object's runtime type, reads flags from the options map and stores the
 * properties holder and context in fields, which the data source path reads later when property
 * extraction is on. Wrapper statements are built as a MessageFormat pattern with numbered
 * placeholders plus a matching parameter list, formatted once, then extended with schema, alias,
 * key and index clauses from other converters. Data source statements are appended directly with
 * no formatting step.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Index2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.FK2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Generates a valid VQL script from a representation of schema objects
 * representations stored in a VDB server
 */
public class JDBCObject2VQL implements VDBObject2VQLConverter {

    /**
     * Properties holder from the most recent seven-argument toVQL call; the data source overload
     * passes it to VQLPropertiesExtractorUtil when generateProperties is on. It stays null until
     * that call sets it, so calling the data source overload directly passes whatever the last
     * dispatch left here.
     */
    private VQLPropertiesVO properties;
    /**
     * Context string from the most recent seven-argument toVQL call, passed with the properties
     * holder to each property extraction of the data source path.
     */
    private String context;

    /**
     * Delegates with null properties and context, so any property extraction that the options turn
     * on receives nulls for both.
     */
    public List<String> toVQL(final VDBObject object, final boolean dropIfExits, final boolean replaceIfExists, final boolean appendOwner,
        final HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(object, dropIfExits, replaceIfExists, appendOwner, options, null, null);
    }

    public List<String> toVQL(final VDBObject object, final boolean dropIfExits, final boolean replaceIfExists, final boolean appendOwner,
        final HashMap<String, String> options, final VQLPropertiesVO properties, final String context) throws InvalidVDBObjectException {

        // These must be stored before the type dispatch below, because the data source overload
        // reads the fields rather than taking them as arguments.
        this.properties = properties;
        this.context = context;

        final List<String> sql = new ArrayList<>();

        // The two branches read different option flags: wrappers use the drop-types and
        // generate-properties flags, data sources use the generate-properties and legacy-layout
        // flags.
        if (object instanceof JDBCWrapperVO) {
            sql.addAll(toVQL((JDBCWrapperVO) object, dropIfExits, replaceIfExists, appendOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),
                VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else if (object instanceof JDBCDataSourceVO) {
            sql.addAll(toVQL((JDBCDataSourceVO) object, dropIfExits, replaceIfExists, appendOwner,
                VDBObject2VQLConverterUtil.isGenerateProperties(options), VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(options)));
        } else {
            // Any other VDBObject type, including null, which fails both instanceof checks, ends
            // here with an exception, so nothing is returned for unsupported objects.
            throw new InvalidVDBObjectException(object, "Object not is a JDBCWrapperVO nor JDBCDataSourceVO object");
        }

        return sql;
    }

    /**
     * Shorthand that turns property generation off.
     */
    public List<String> toVQL(final JDBCWrapperVO clientObject, final boolean dropIfExits, final boolean replaceIfExits, final boolean appendOwner,
        final boolean withDroppingTypes) throws InvalidVDBObjectException {
        return toVQL(clientObject, dropIfExits, replaceIfExits, appendOwner, withDroppingTypes, false);
    }

    /**
     * Builds the pattern-based wrapper CREATE statement, followed by an optional CHOWN statement
     * and preceded by an optional DROP statement. Throws InvalidVDBObjectException when the
     * wrapper has neither a relation name nor an SQL sentence.
     */
    public List<String> toVQL(final JDBCWrapperVO clientObject, final boolean dropIfExits, final boolean replaceIfExits, final boolean appendOwner,
        final boolean withDroppingTypes, final boolean generateProperties) throws InvalidVDBObjectException {

        // The list order is the execution order: the DROP goes first so the CREATE that follows
        // does not collide with an existing wrapper.
        final List<String> sql = new LinkedList<>();
        // Drop clause
        if (dropIfExits) {
            sql.add("DROP WRAPPER JDBC IF EXISTS " + UtilConverter.getIdentifier(clientObject.getName(), generateProperties) + " CASCADE");
        }
        final StringBuilder createClause = new StringBuilder();
        // paramSeq is the next placeholder number written into the pattern, and paramsSeq holds
        // the value for each number by position. Every placeholder appended must be matched by
        // exactly one add in the same order; otherwise MessageFormat shifts values or leaves a
        // literal {n} in the output.
        int paramSeq = 0;
        final List<String> paramsSeq = new ArrayList<>(20);
        // Create clause
        createClause.append("CREATE");
        // Replace clause
        if (replaceIfExits) {
            createClause.append(" OR REPLACE");
        }
        // The wrapper name always takes placeholder {0}.
        createClause.append(" WRAPPER JDBC {").append(paramSeq++).append("}");
        paramsSeq.add(UtilConverter.getIdentifier(clientObject.getName(), generateProperties));
        if (clientObject.getFolder() != null) {
            // A null folder or the root "/" omits the FOLDER clause, which shifts every later
            // placeholder number down by one.
            if (!"/".equals(clientObject.getFolder())) {
                createClause.append('\n').append("    ").append("FOLDER = {").append(paramSeq++).append("}");
                paramsSeq.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(clientObject.getFolder(), generateProperties));
            }
        }
        // DataSourceName clause
        createClause.append('\n').append("    ").append("DATASOURCENAME={").append(paramSeq++)
            .append("}");
        // DATASOURCENAME is always emitted. Example with no folder: name {0}, data source {1},
        // then catalog {2}/{3}, schema {4}/{5}, relation {6}/{7}.
        paramsSeq.add(UtilConverter.getIdentifier(clientObject.getDataSourceName(), generateProperties));
        // Relation name clauses; the SQLSentence clause is only used when there is no relation name
        if (clientObject.getRelationName() != null) {
            if (clientObject.getCatalogName() != null) {
                // Java evaluates arguments left to right, so the two paramSeq++ calls pass n and
                // n+1 and leave paramSeq at n+2, giving the value placeholder and then the ESCAPE
                // placeholder.
                appendLiteralOption(createClause, "CATALOGNAME", paramSeq++, clientObject.getCatalogName(), paramSeq++, clientObject.isCatalogNameEscape(), paramsSeq);
            }
            if (clientObject.getSchemaName() != null) {
                appendLiteralOption(createClause, "SCHEMANAME", paramSeq++, clientObject.getSchemaName(), paramSeq++, clientObject.isSchemaNameEscape(), paramsSeq);
            }
            // Procedure wrapper
            String packageName;
            // The assignment inside the condition runs only after the instanceof check passes, so
            // the cast cannot fail. PACKAGENAME comes from the procedure folder and is never
            // escaped.
            if (clientObject instanceof JDBCProcedureWrapperVO && null != (packageName = ((JDBCProcedureWrapperVO) clientObject).getProcedureFolder())) {
                appendLiteralOption(createClause, "PACKAGENAME", paramSeq++, packageName, paramSeq++, false, paramsSeq);
            }
            String specificName;
            if (clientObject instanceof JDBCProcedureWrapperVO && null != (specificName = ((JDBCProcedureWrapperVO) clientObject).getSpecificName())) {
                appendLiteralOption(createClause, "SPECIFICNAME", paramSeq++, specificName, paramSeq++, false, paramsSeq);
            }
            // if it is db procedure use the correct literal option
            if (clientObject instanceof JDBCProcedureWrapperVO) {
                // The escape argument uses paramSeq without incrementing it, because this is the
                // last placeholder in the branch and nothing after it reads paramSeq again.
                // Procedure wrappers emit PROCEDURENAME, all others emit RELATIONNAME.
                appendLiteralOption(createClause, "PROCEDURENAME", paramSeq++, clientObject.getRelationName(), paramSeq, clientObject.isRelationNameEscape(), paramsSeq);
            } else {
                appendLiteralOption(createClause, "RELATIONNAME", paramSeq++, clientObject.getRelationName(), paramSeq, clientObject.isRelationNameEscape(), paramsSeq);
            }
        } else {
            // A wrapper with no relation name must supply an SQL sentence. When a relation name is
            // present, any SQL sentence is ignored for this clause.
            if (clientObject.getSQLSentence() == null) {
                throw new InvalidVDBObjectException(clientObject, "Missing attributes (relationName, sqlSentence)");
            }
            // The doubled apostrophes are MessageFormat's escape for one literal quote, so this
            // produces SQLSENTENCE='{n}' {n+1} {n+2} {n+3}. Example with no folder:
            // SQLSENTENCE='{2}' {3} {4} {5}, filled by the sentence, the variable pairs,
            // ISPROCEDURE and WITHRESULTSET.
            createClause
                    .append('\n').append("    ").append("SQLSENTENCE").append("=''{")
                    .append(paramSeq++).append("}'' {").append(paramSeq++).append("} {").append(paramSeq++).append("} {")
                    .append(paramSeq).append("}");
            // Only the text inside the quotes goes through escapeSimpleQuote. MessageFormat
            // inserts argument values verbatim and never parses quotes or braces in them.
            paramsSeq.add(UtilConverter.escapeSimpleQuote(clientObject.getSQLSentence(), generateProperties));
            // Even an empty map needs an argument, so an empty string keeps the next placeholder
            // numbers aligned.
            if (MapUtils.isEmpty(clientObject.getSqlsentence_varpairs())) {
                paramsSeq.add("");
            } else {
                final StringBuilder buffer = new StringBuilder();
                // The buffer starts and ends with a space, and entries are joined by single
                // spaces, which pads the whole list. The length > 1 test is false only before the
                // first entry. Example: {a=1, b=2} becomes " a DEFAULTVALUE <quoted 1> b
                // DEFAULTVALUE <quoted 2> ". Entries appear in the map's iteration order.
                buffer.append(' ');
                for (final Map.Entry<String, String> var : clientObject.getSqlsentence_varpairs().entrySet()) {
                    if (buffer.length() > 1) {
                        buffer.append(' ');
                    }
                    buffer.append(var.getKey()).append(" DEFAULTVALUE ")
                            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(var.getValue()));
                }
                buffer.append(' ');
                paramsSeq.add(buffer.toString());
            }
            // Two arguments are added in both branches so placeholders n+2 and n+3 always have
            // values. WITHRESULTSET can only appear together with ISPROCEDURE.
            if (clientObject.getIsProcedure()) {
                paramsSeq.add("ISPROCEDURE");
                paramsSeq.add(clientObject.isWithResultSet() ? "WITHRESULTSET" : "");
            } else {
                paramsSeq.add("");
                paramsSeq.add("");
            }
        }
        final StringBuilder fullCreateClause = new StringBuilder();
        // Formating sql and parameters
        fullCreateClause.append(MessageFormat.format(createClause.toString(), paramsSeq.toArray()));
        // Metadata checking
        if (clientObject instanceof JDBCProcedureWrapperVO) {
            WrapperMetaRegisterRawVO columns;
            if (null != (columns = ((JDBCProcedureWrapperVO) clientObject).getProcedureColumns())) {
                int i = 0;
                fullCreateClause.append('\n').append("    ").append("OUTPUTSCHEMA (");
                for (final WrapperMetaRawValueVO raw : columns.getMetaRawValues()) {
                    // The comma is written before every column except the first, so it ends the
                    // previous line rather than starting the new one.
                    if (i++ != 0) {
                        fullCreateClause.append(",");
                    }

                    // The static visitor helper receives the wrapper itself as well as the raw
                    // value, which the instance visitor used for plain wrappers does not.
                    final String column = JDBCWrapperMetaRawValue2VQLVisitor.procedureColumn2VQL(raw, (JDBCProcedureWrapperVO) clientObject, generateProperties, "        ");
                    fullCreateClause.append('\n').append("        ").append(column);
                }
                fullCreateClause.append('\n').append("    ").append(")");
            } else
            {
                // special case (no columns in a db procedure)
                fullCreateClause.append('\n').append("    ").append("PROCEDURECOLUMNS ()");
            }
        } else if (clientObject.getMetadata() != null) { // normal wrapper
            fullCreateClause.append('\n').append("    ").append("OUTPUTSCHEMA (");
            for (final Iterator<WrapperMetaRawValueVO> it = clientObject.getMetadata().getMetaRawValues().iterator(); it
                .hasNext();) {
                final WrapperMetaRawValueVO raw = it.next();

                // A new visitor is created for each raw value, so getVQL returns text for that
                // value only. The comma is added after a column only when another one follows.
                final JDBCWrapperMetaRawValue2VQLVisitor visitor = new JDBCWrapperMetaRawValue2VQLVisitor(generateProperties,
                    "        ");
                raw.accept(visitor);
                fullCreateClause.append('\n').append("        ").append(visitor.getVQL());
                if (it.hasNext()) {
                    fullCreateClause.append(",");
                }
            }
            fullCreateClause.append('\n').append("    ").append(")");
        }
        // Aliases checking
        if (clientObject.getSQLSentence() != null) {
            // Aliases are written whenever an SQL sentence is set, even on wrappers that use a
            // relation name, and are skipped when the map is null or empty. Keys and values are
            // both quoted and escaped.
            final Map<String, String> aliases = clientObject.getAliases();
            if (MapUtils.isNotEmpty(aliases)) {
                fullCreateClause.append('\n').append("    ").append("ALIASES (");
                for (final Iterator<Map.Entry<String, String>> it = aliases.entrySet().iterator(); it.hasNext();) {
                    final Map.Entry<String, String> entry = it.next();
                    final String key = entry.getKey();
                    final String value = entry.getValue();
                    fullCreateClause.append('\n').append("    ").append("    ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key, generateProperties))
                        .append(" = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, generateProperties));
                    if (it.hasNext()) {
                        fullCreateClause.append(",");
                    }
                }
                fullCreateClause.append('\n').append("    ").append(")");
            }
        }

        // The source configuration text, followed by the drop-types suffix, comes before the key
        // and index clauses.
        fullCreateClause.append(SourceConfigurationVO2VQL.toVQL(clientObject.getModifiedSourceConfigurationVO()));

        if (withDroppingTypes) {
            fullCreateClause.append(" WITH DROP TYPES WRAPPERS");
        }
        // PK clause
        final WrapperConstraintVO primaryKey = clientObject.getPrimaryKey();
        // Primary key, foreign key and index clauses are each optional and each skipped when its
        // source is null or empty.
        if (primaryKey != null) {
            fullCreateClause.append(Constraint2VQLConverter.toVQL(
                    primaryKey.getName(), primaryKey.getColumns(), true, generateProperties));
        }
        // FK clause
        if (!MapUtils.isEmpty(clientObject.getForeignKeys())) {
            fullCreateClause.append(FK2VQLConverter.toVQL(clientObject.getForeignKeys().values()));
        }
        // Index statements
        if (!MapUtils.isEmpty(clientObject.getIndexes())) {
            fullCreateClause.append(Index2VQLConverter.toVQL(clientObject.getIndexes().values()));
        }
        // End sentence
        sql.add(fullCreateClause.toString().replaceAll("    ", "    "));
        // Owner clause, is a second statement
        if (appendOwner && clientObject.getOwner() != null && !clientObject.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            final StringBuilder strOwner = new StringBuilder();
            strOwner.append("CHOWN ")
                .append(UtilConverter.getIdentifier(clientObject.getOwner(), generateProperties));
            strOwner.append(" WRAPPER JDBC ")
                .append(UtilConverter.getIdentifier(clientObject.getName(), generateProperties));
            // Last modification user clause
            if (clientObject.getLastModificationUser() != null
                && !(clientObject.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**"))) {
                strOwner.append(" LASTMODIFICATIONUSER ")
                    .append(UtilConverter.getIdentifier(clientObject.getLastModificationUser(), generateProperties));
            }
            sql.add(strOwner.toString());
        }
        return sql;
    }

    /**
     * Appends OPTION='{paramOption}' {paramEscape} to the pattern and adds the value and then
     * ESCAPE or an empty string, in that order. Callers must pass consecutive numbers that match
     * the list's current size. The value is added exactly as given, with no quoting or escaping.
     */
    private static void appendLiteralOption(final StringBuilder createClause, final String option, final int paramOption, final String value, final int paramEscape,
        final boolean escape, final List<String> paramsSeq) {

        createClause
            .append('\n').append("    ").append(option).append("=''{").append(paramOption).append("}'' {")
            .append(paramEscape).append("}");
        paramsSeq.add(value);
        paramsSeq.add(escape ? "ESCAPE" : "");

    }

    /**
     * Shorthand with property generation and the legacy layout both off.
     */
    public List<String> toVQL(final JDBCDataSourceVO clientObject, final boolean dropIfExits, final boolean replaceIfExits, final boolean appendOwner) {
        return toVQL(clientObject, dropIfExits, replaceIfExits, appendOwner, false, false);
    }

    /**
     * Builds the data source CREATE statement by appending text directly, with no placeholders,
     * followed by an optional CHOWN and preceded by an optional DROP. When generateProperties is
     * on, the URI, user name, password and password type pass through VQLPropertiesExtractorUtil
     * with the stored context and properties fields.
     */
    public List<String> toVQL(final JDBCDataSourceVO clientObject, final boolean dropIfExits, final boolean replaceIfExits, final boolean appendOwner, final boolean generateProperties, final boolean legacyLayout) {
        final List<String> sql = new LinkedList<>();
        // Drop clause
        if (dropIfExits) {
            sql.add("DROP DATASOURCE JDBC IF EXISTS " + UtilConverter.getIdentifier(clientObject.getName(), generateProperties) + " CASCADE");
        }

        final StringBuilder createClause = new StringBuilder();
        // Create clause
        createClause.append("CREATE");
        // Replace clause
        if (replaceIfExits) {
            createClause.append(" OR REPLACE");
        }
        createClause.append(" DATASOURCE JDBC ").append(UtilConverter.getIdentifier(clientObject.getName(), generateProperties));
        if (clientObject.getFolder() != null) {
            // As with wrappers, a null or "/" folder omits the FOLDER clause.
            if (!"/".equals(clientObject.getFolder())) {
                createClause.append('\n').append("    ").append("FOLDER = ");
                createClause.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(clientObject.getFolder(), generateProperties));
            }
        }
        // DriverClassName clause
        createClause.append('\n').append("    ")
            .append(UtilConverter.getStrKeyValuePair("DRIVERCLASSNAME", clientObject.getDriverClassName()));
        // DatabaseUri clause
        String user = "";
        String strYTilde = "";

        final String dbURI;
        // With property generation on, the value written is whatever
        // getVariableAndExtractPropertyForDS returns for the DATABASEURI key, not the raw URI. The
        // field values from the last dispatching toVQL call feed that lookup.
        if (generateProperties) {
            dbURI = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, clientObject, "DATABASEURI", clientObject
                    .getDbURI(), this.properties, legacyLayout);
        } else {
            dbURI = clientObject.getDbURI();
        }

        createClause.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASEURI", dbURI));
        // Credentials clause
        if (clientObject.isWithUserCredentials()) {
            createClause.append('\n').append("    ").append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
            strYTilde = "    ";
        }

        // USERNAME clause
        final String username;
        if (generateProperties) {
            username = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, clientObject, "USERNAME", clientObject.getUserName(), this.properties, legacyLayout);
        } else {
            username = clientObject.getUserName();
        }

        createClause.append('\n').append("    ").append(strYTilde)
            .append(UtilConverter.getStrKeyValuePair("USERNAME", username));
        // PASSWORD clause
        user = "";
        // The password type defaults to ENCRYPTED. With property generation on, it is also passed
        // through the extractor under the USERPASSWORD.ENCRYPTED key, so the text written after
        // the password may differ.
        String type = "ENCRYPTED";
        final String userPwd;
        if (generateProperties) {
            userPwd= VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, clientObject, "USERPASSWORD", clientObject.getUserPwd(), this.properties, legacyLayout);
            type = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, clientObject, "USERPASSWORD.ENCRYPTED", type, this.properties, legacyLayout);
        } else {
            userPwd = clientObject.getUserPwd();
        }

        // A null password or the empty-password flag writes USERPASSWORD = '' with no type
        // keyword. Otherwise the key-value pair is followed by the type.
        if (userPwd == null || clientObject.isEmptyUserPwd()) {
            createClause.append('\n').append("    ").append(strYTilde)
                    .append("USERPASSWORD = ''");
        } else {
            createClause.append('\n').append("    ").append(strYTilde)
                    .append(UtilConverter.getStrKeyValuePair("USERPASSWORD", userPwd))
                    .append(" ").append(type);
        }

        if (clientObject.isWithUserCredentials()) {
            createClause.append('\n').append("    ").append(") ");
        }

        // CLASSPATH clause
        if (clientObject.getClasspath() != null && clientObject.getClasspathList().size() > 0) {
            final StringBuilder buffer = new StringBuilder();
            for (final Iterator<String> it = clientObject.getClasspathList().iterator(); it.hasNext();) {
                final String path = it.next();
                buffer.append(
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(path, generateProperties));
                if (it.hasNext()) {
                    buffer.append(" ");
                }
            }
            createClause.append('\n').append("    ").append("CLASSPATH = ").append(buffer);
        }

        // DATABASE[NAME/VERSION] clause
        if (clientObject.getDatabaseName() != null && clientObject.getDatabaseVersion() != null) {
            createClause.append('\n').append("    ")
                    .append(UtilConverter.getStrKeyValuePair("DATABASENAME", clientObject.getDatabaseName(), generateProperties));
            createClause.append('\n').append("    ")
                    .append(UtilConverter.getStrKeyValuePair("DATABASEVERSION", clientObject.getDatabaseVersion(), generateProperties));

            if (clientObject.isUnicode()) {
                createClause.append(" UNICODE");
            }

        }

        // ISOLATIONLEVEL clause
        final int txIsol = clientObject.getTransactionIsolation();
        // -1 means no isolation level and omits the clause. Any other value is converted to text
        // by getTransactionIsolationAsText.
        if (txIsol != -1) {
            createClause.append('\n').append("    ").append("ISOLATIONLEVEL = ")
                .append(UtilConverter.getTransactionIsolationAsText(txIsol));
        }
        if (clientObject.isIgnoreTrailingSpaces()) {
            createClause.append('\n').append("    ").append("IGNORETRAILINGSPACES = TRUE");
        }

        // FETCHSIZE clause
        if (clientObject.getFetchSize() != null) {
            createClause.append('\n').append("    ").append("FETCHSIZE = ")
                .append(clientObject.getFetchSize());
        }

        // BATCHINSERTSIZE clause
        if (clientObject.getBatchInsertSize() != null) {
            createClause.append('\n').append("    ").append("BATCHINSERTSIZE = ")
                    .append(clientObject.getBatchInsertSize());
        }

        // PING clause
        String ping = clientObject.getPingQuery();
        // A null ping query becomes an empty string, so VALIDATIONQUERY is always written.
        if (ping == null) {
            ping = "";
        }
        createClause.append('\n').append("    ")
            .append(UtilConverter.getStrKeyValuePair("VALIDATIONQUERY", ping, generateProperties));

        // INITIALSIZE clause
        createClause.append('\n').append("    ").append("INITIALSIZE = ")
            .append(clientObject.getInitialSize());
        // MAXIDLE clause
        createClause.append('\n').append("    ").append("MAXIDLE = ")
            .append(clientObject.getMaxIdle());
        // MINIDLE clause
        createClause.append('\n').append("    ").append("MINIDLE = ")
            .append(clientObject.getMinIdle());
        // MAXACTIVE clause
        createClause.append('\n').append("    ").append("MAXACTIVE = ")
            .append(clientObject.getMaxActive());
        // EXHAUSTEDACTION clause
        createClause.append('\n').append("    ").append("EXHAUSTEDACTION = ")
            .append(clientObject.getWhenExhaustedAction());
        // TESTONBORROW clause
        createClause.append('\n').append("    ").append("TESTONBORROW = ")
            .append(clientObject.isTestOnBorrow());
        // TESTONRETURN clause
        createClause.append('\n').append("    ").append("TESTONRETURN = ")
            .append(clientObject.isTestOnReturn());
        // TESTWHILEIDLE clause
        createClause.append('\n').append("    ").append("TESTWHILEIDLE = ")
            .append(clientObject.isTestWhileIdle());
        // TIMEBETWEENEVICTION clause
        createClause.append('\n').append("    ").append("TIMEBETWEENEVICTION = ")
            .append(clientObject.getTimeBetweenEvictionRunsMillis());
        // NUMTESTPEREVICTION clause
        createClause.append('\n').append("    ").append("NUMTESTPEREVICTION = ")
            .append(clientObject.getNumTestsPerEvictionRun());
        // MINEVIDECTABLETIME clause
        createClause.append('\n').append("    ").append("MINEVIDECTABLETIME = ")
            .append(clientObject.getMinEvictableIdleTimeMillis());
        // POOLPREPAREDSTATEMENTS clause
        createClause.append('\n').append("    ").append("POOLPREPAREDSTATEMENTS = ")
            .append(clientObject.isPoolPreparedStatements());
        // MAXSLEEPINGPS clause
        createClause.append('\n').append("    ").append("MAXSLEEPINGPS = ")
            .append(clientObject.getMaxSleepingPreparedStatements());
        // INITIALCAPACITYPS clause
        createClause.append('\n').append("    ").append("INITIALCAPACITYPS = ")
            .append(clientObject.getInitialCapacityPreparedStatements());
        // PROPERTIES clause
        if (MapUtils.isNotEmpty(clientObject.getDriverProperties())) {
            // Driver properties go on a single line as quoted key=value pairs separated by ", ",
            // in the map's iteration order. The clause is skipped when the map is null or empty.
            createClause.append('\n').append("    ").append("PROPERTIES (");
            for (final Iterator<Map.Entry<String, String>> it = clientObject.getDriverProperties().entrySet()
                .iterator(); it.hasNext();) {
                final Map.Entry<String, String> entry = it.next();
                createClause.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey(), generateProperties));
                createClause.append("=");
                createClause.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue(), generateProperties));
                if (it.hasNext()) {
                    createClause.append(", ");
                }
            }
            createClause.append(")");
        }
        // KERBEROSPROPERTIES clause
        if (MapUtils.isNotEmpty(clientObject.getDriverKerberosProperties())) {
            // Kerberos properties use the same one-line, quoted key=value layout as the driver
            // properties above.
            createClause.append('\n').append("    ").append("KERBEROSPROPERTIES (");
            for (final Iterator<Map.Entry<String, String>> it = clientObject.getDriverKerberosProperties().entrySet()
                .iterator(); it.hasNext();) {
                final Map.Entry<String, String> entry = it.next();
                createClause.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey(), generateProperties));
                createClause.append("=");
                createClause.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue(), generateProperties));
                if (it.hasNext()) {
                    createClause.append(", ");
                }
            }
            createClause.append(")");
        }
        // Returns an empty builder when all four external-table flags are false, so nothing is
        // appended in that case.
        createClause.append(buildExternalTablesClause(clientObject));

        // DESCRIPTION clause
        if (StringUtils.isNotEmpty(clientObject.getElementDescription())) {
            createClause.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DESCRIPTION ", clientObject.getElementDescription(), generateProperties));
        }

        createClause.append(SourceConfigurationVO2VQL.toVQL(clientObject.getModifiedSourceConfigurationVO()));


        sql.add(createClause.toString());
        // Owner clause, is a second statement
        if (appendOwner && clientObject.getOwner() != null && !clientObject.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            final StringBuilder strOwner = new StringBuilder();
            strOwner.append("CHOWN ")
                .append(UtilConverter.getIdentifier(clientObject.getOwner(), generateProperties));
            strOwner.append(" DATASOURCE JDBC ")
                .append(UtilConverter.getIdentifier(clientObject.getName(), generateProperties));
            // Last modification user clause
            if (clientObject.getElementProperties().getLastUserModifier() != null && !(clientObject
                .getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))) {
                strOwner.append(" LASTMODIFICATIONUSER ")
                    .append(
                        UtilConverter.getIdentifier(clientObject.getElementProperties().getLastUserModifier(), generateProperties));
            }
            sql.add(strOwner.toString());
        }
        return sql;
    }

    /**
     * Writes the USEEXTERNALTABLES block only when at least one of the four flags is set. ONREAD
     * and ONWRITE appear only when true, each with a trailing comma, while ONMOVEREAD and
     * ONMOVEWRITE always appear. Example: only the movement-write flag set gives ONMOVEREAD =
     * false, ONMOVEWRITE = true.
     */
    private static StringBuilder buildExternalTablesClause(final JDBCDataSourceVO clientObject) {
        final StringBuilder useExternalTablesSB = new StringBuilder();
        if (clientObject.getUseExternalTablesOnRead() || clientObject.getUseExternalTablesOnWrite()
            || clientObject.getUseExternalTablesOnMovementRead() || clientObject.getUseExternalTablesOnMovementWrite()) {
            useExternalTablesSB.append("\n").append("    ").append("USEEXTERNALTABLES ( ");
            if (clientObject.getUseExternalTablesOnRead()) {
                useExternalTablesSB.append("\n").append("    ").append(" ONREAD = ")
                    .append(clientObject.getUseExternalTablesOnRead()).append(",");
            }
            if (clientObject.getUseExternalTablesOnWrite()) {
                useExternalTablesSB.append("\n").append("    ").append(" ONWRITE = ")
                    .append(clientObject.getUseExternalTablesOnWrite()).append(",");
            }
            // ONMOVEREAD is always present and has no trailing comma, so the comma before
            // ONMOVEWRITE is written separately to keep both lines well separated.
            useExternalTablesSB.append("\n").append("    ").append(" ONMOVEREAD = ")
                .append(clientObject.getUseExternalTablesOnMovementRead());
            useExternalTablesSB.append(",").append("\n").append("    ").append(" ONMOVEWRITE = ")
                .append(clientObject.getUseExternalTablesOnMovementWrite());
            useExternalTablesSB.append('\n').append("    ").append(")");
        }
        return useExternalTablesSB;
    }

}
