/*
 * Builds VQL privilege statements by appending text to a builder the caller supplies; no method
 * returns a value. The main database overload visits each DatabaseConfigVO, optionally writes
 * REVOKE ALL PRIVILEGES statements, and writes GRANT statements for the database and then for its
 * data sources, views, stored procedures, web services and widgets. Views and procedures also
 * delegate to the column, row and custom privilege overloads, which finish each statement through
 * the shared ON-clause helpers, the masking helpers and appendGrantedBy. Every statement begins
 * with a newline, so callers can concatenate outputs directly. Each identifier goes through
 * UtilConverter.getIdentifier, using the generateProperties flag the caller passes down.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnMaskingsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.MaskingExpressionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WebServiceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.RestrictionAssigmentVO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless static helper: all state lives in the StringBuilder that each caller passes in and
 * every method appends to.
 */
public class PrivilegesUtilConverter {

    /**
     * Public day-month-year pattern with 24-hour time and a time-zone suffix, written in java.text
     * date pattern letters.
     */
    public static final String CUSTOM_POLICY_NORMALIZED_DATE_PATTERN = "dd-MM-yyyy HH:mm:ss z";

    /**
     * Privilege keywords shared by the database, data source, view, procedure, web service and
     * widget GRANT lists, so each kind spells them the same way.
     */
    public static final String METADATA = "METADATA";
    public static final String EXECUTE = "EXECUTE";
    public static final String WRITE = "WRITE";


    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private PrivilegesUtilConverter() {

    }

    /**
     * Same output as the role-list toVQL, except that when forAdministrator is true the predefined
     * assign-privileges role is dropped first. Example: prefix "\n", roles [r1, r2], isGrant true
     * gives "\nGRANT ROLE r1,r2", with a comma and no space between names.
     */
    public static void rolesToVQL(final StringBuilder builder, final List<String> roles,
                                  final String prefix, final boolean forAdministrator, final boolean isGrant, final boolean generateProperties) {

        // roles must be non-null here whenever forAdministrator is true, because contains is
        // called before the emptiness check.
        if (forAdministrator && roles.contains(RoleVO.PredefinedImmutableRole.ASSIGNPRIVILEGES_ROLE.getName())) {
            // The removal changes the caller's own list, so the list must be mutable. If that role
            // was the only entry, the emptiness check below then writes nothing at all.
            roles.remove(RoleVO.PredefinedImmutableRole.ASSIGNPRIVILEGES_ROLE.getName());
        }

        // A null or empty list writes nothing, not even the prefix, so an empty GRANT ROLE clause
        // is never produced.
        if (CollectionUtils.isNotEmpty(roles)) {
            // The prefix is written as given (for example a newline or indentation) directly
            // before the GRANT or REVOKE keyword, with no space added.
            builder.append(prefix);
            if (isGrant) {
                builder.append("GRANT");
            } else {
                builder.append("REVOKE");
            }
            builder.append(" ROLE ");

            // The iterator lets the loop append a comma only when another role follows, which
            // avoids a trailing separator.
            final Iterator<String> iterRoles = roles.iterator();
            while (iterRoles.hasNext()) {

                final String role = iterRoles.next();

                // Each role name is passed through the identifier converter, so quoting or
                // property substitution follows generateProperties.
                builder.append(UtilConverter.getIdentifier(role, generateProperties));
                if (iterRoles.hasNext()) {
                    builder.append(',');
                }
            }
        }
    }

    /**
     * Writes "GRANT ROLE a,b" or "REVOKE ROLE a,b" after the prefix, with no filtering of the
     * list. A null or empty list writes nothing.
     */
    public static void toVQL(final StringBuilder builder, final List<String> roles,
                             final String prefix, final boolean isGrant, final boolean generateProperties) {
        if (CollectionUtils.isNotEmpty(roles)) {
            builder.append(prefix);
            if (isGrant) {
                builder.append("GRANT");
            } else {
                builder.append("REVOKE");
            }
            builder.append(" ROLE ");

            final Iterator<String> iterRoles = roles.iterator();
            while (iterRoles.hasNext()) {

                final String role = iterRoles.next();

                builder.append(UtilConverter.getIdentifier(role, generateProperties));
                if (iterRoles.hasNext()) {
                    builder.append(',');
                }
            }
        }
    }

    /**
     * The database privileges as GRANT statements only, without REVOKE ALL PRIVILEGES.
     */
    public static void toVQL(final StringBuilder builder, final Map<String, DatabaseConfigVO> databases, final boolean generateProperties) {
        // Delegates with includeRevokeSentences set to false.
        toVQL(builder, databases, generateProperties, false);
    }

    /**
     * Statements follow the iteration order of the databases map and, inside each database, the
     * order of each nested map. For every database the sections are written as database GRANT,
     * data sources, views, procedures, web services, then widgets.
     */
    public static void toVQL(final StringBuilder builder, final Map<String, DatabaseConfigVO> databases, final boolean generateProperties, final boolean includeRevokeSentences) {

        // A null or empty map writes nothing.
        if (MapUtils.isNotEmpty(databases)) {
            boolean appendBuilder; // Method    scope,   reused in different contexts
            String separator;      // Loop      scope,   reused in different contexts
            Map<String, DataSourceConfigVO> dsPriv;
            // Map keys are ignored here; each database is named through its own getName, and a
            // null name is written as the DATABASE keyword.
            for (final DatabaseConfigVO dataBaseConfig : databases.values()) {


                // With revokes on, each element's REVOKE ALL PRIVILEGES comes before its GRANTs,
                // so running the text in order replaces the old privileges rather than adding to
                // them.
                if (includeRevokeSentences) {
                    final StringBuilder revokeBuilder = new StringBuilder("\nREVOKE ALL PRIVILEGES ON ");
                    if (dataBaseConfig.getName() != null) {
                        revokeBuilder.append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties));
                    } else {
                        revokeBuilder.append("DATABASE");
                    }

                    // The revoke is written even when the database turns out to be an admin grant
                    // below, so an admin database still gets its REVOKE before GRANT ADMIN.
                    builder.append(revokeBuilder);

                }

                // Built in a separate buffer so the statement can be dropped if no privilege flag
                // is set; otherwise a bare "GRANT ON db" would leak into the output.
                final StringBuilder databaseBuilder = new StringBuilder("\nGRANT");

                // The separator starts as a single space and becomes ", " after the first keyword.
                // Example: CONNECT and CREATE set gives "\nGRANT CONNECT, CREATE ON db".
                separator = " ";

                /** Create the GRANT for database **/
                if (dataBaseConfig.isAdminPrivilege()) {
                    // Admin is written on its own: the result is "\nGRANT ADMIN ON db", and none
                    // of the finer flags are listed.
                    databaseBuilder.append(separator).append("ADMIN ON ");
                    if (dataBaseConfig.getName() != null) {
                        databaseBuilder.append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties));
                    } else {
                        databaseBuilder.append("DATABASE");
                    }
                    builder.append(databaseBuilder);

                    // Skips every remaining section for this database, so no data source, view,
                    // procedure, web service or widget statements (revokes included) are written
                    // for an admin database.
                    continue;
                }

                // Reset for each database because the flag is declared outside the loop and shared
                // with the view section.
                appendBuilder = false;

                // Each set flag adds its keyword and marks the statement as worth writing; the
                // keyword order here fixes the order in the output.
                if (dataBaseConfig.isConnectPrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("CONNECT");
                    separator = ", ";
                }
                if (dataBaseConfig.isCreatePrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("CREATE");
                    separator = ", ";
                }

                if (dataBaseConfig.isCreateDataSource()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("CREATE_DATA_SOURCE");
                    separator = ", ";
                }

                if (dataBaseConfig.isCreateDataService()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("CREATE_DATA_SERVICE");
                    separator = ", ";
                }

                if (dataBaseConfig.isCreateView()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("CREATE_VIEW");
                    separator = ", ";
                }

                if (dataBaseConfig.isCreateFolder()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("CREATE_FOLDER");
                    separator = ", ";
                }

                if (dataBaseConfig.isMetadataPrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append(METADATA);
                    separator = ", ";
                }
                if (dataBaseConfig.isExecutePrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append(EXECUTE);
                    separator = ", ";
                }
                if (dataBaseConfig.isWritePrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append(WRITE);
                    separator = ", ";
                }
                if (dataBaseConfig.isInsertPrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("INSERT");
                    separator = ", ";
                }
                if (dataBaseConfig.isUpdatePrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("UPDATE");
                    separator = ", ";
                }
                if (dataBaseConfig.isDeletePrivilege()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("DELETE");
                    separator = ", ";
                }
                // FILE counts only when the nullable flag is non-null and its defaulting getter is
                // true. It is the last keyword, so the separator is not updated afterwards.
                if ((dataBaseConfig.isFilePrivilege() != null) && dataBaseConfig.isFilePrivilegeWithDefault()) {
                    appendBuilder = true;
                    databaseBuilder.append(separator).append("FILE");
                }

                // The ON clause is always added to the buffer, but the buffer reaches the output
                // only if appendBuilder was set.
                databaseBuilder.append(" ON ");
                if (dataBaseConfig.getName() != null) {
                    databaseBuilder.append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties));
                } else {
                    databaseBuilder.append("DATABASE");
                }

                // With no database-level flags the GRANT is discarded, yet the nested sections
                // below still run for this database.
                if (appendBuilder) {
                    builder.append(databaseBuilder);
                }

                /** Create the DATASOURCE sentences grants for each database **/
                final Map<String, Map<String, DataSourceConfigVO>> dsConfigs = dataBaseConfig.getDataSourceConfigsBySubType();
                // The data sources are grouped first by subtype key and then by name; the subtype
                // key is written into the statement as the data source type.
                if (MapUtils.isNotEmpty(dsConfigs)) {

                    for (final Map.Entry<String, Map<String, DataSourceConfigVO>> entry : dsConfigs.entrySet()) {

                        // dsType is appended raw, without getIdentifier, in both the revoke and
                        // the ON clause.
                        final String dsType = entry.getKey();
                        dsPriv = entry.getValue();

                        if (MapUtils.isNotEmpty(dsPriv)) {
                            for (final DataSourceConfigVO dataSourceConfigVO : dsPriv.values()) {

                                // The data source revoke always qualifies the name with the
                                // database name as "db.ds", whatever the grant path does.
                                if (includeRevokeSentences) {

                                    final StringBuilder dsRevokeBuilder = new StringBuilder("\nREVOKE ALL PRIVILEGES ON DATASOURCE ");

                                    dsRevokeBuilder.append(dsType).append(' ');

                                    dsRevokeBuilder.
                                            append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties))
                                            .append('.').
                                            append(UtilConverter.getIdentifier(dataSourceConfigVO.getName(), generateProperties));

                                    builder.append(dsRevokeBuilder);
                                }

                                // Only METADATA, EXECUTE and WRITE are granted on data sources. If
                                // none is set, no GRANT is written, although a revoke may already
                                // have been.
                                if (dataSourceConfigVO.isMetadataPrivilege() || dataSourceConfigVO.isExecutePrivilege() ||
                                        dataSourceConfigVO.isWritePrivilege()) {
                                    // Written straight into the main builder, because the guard
                                    // above already ensures at least one keyword follows.
                                    builder.append("\nGRANT");
                                    separator = " ";

                                    if (dataSourceConfigVO.isMetadataPrivilege()) {
                                        builder.append(separator).append(METADATA);
                                        separator = ", ";
                                    }

                                    if (dataSourceConfigVO.isExecutePrivilege()) {
                                        builder.append(separator).append(EXECUTE);
                                        separator = ", ";
                                    }

                                    if (dataSourceConfigVO.isWritePrivilege()) {
                                        builder.append(separator).append(WRITE);
                                    }
                                    // Finishes the statement, for example "\nGRANT METADATA, WRITE
                                    // ON DATASOURCE JDBC db.ds" for dsType JDBC.
                                    appendDataSourceOnStatement(builder, dataBaseConfig.getName(), dsType, dataSourceConfigVO.getName(), generateProperties);
                                }
                            }
                        }
                    }
                }

                /** Create the VIEW grants for each database **/
                final Map<String, ViewConfigVO> viewConfigs = dataBaseConfig.getViewConfigs();
                // Views allow the widest set of flags below the database level, including INSERT,
                // UPDATE, DELETE and INDIRECT_ACCESS.
                if (MapUtils.isNotEmpty(viewConfigs)) {
                    for (final ViewConfigVO viewConfig : viewConfigs.values()) {

                        // The view revoke has no VIEW keyword; it is written as "ON db.view".
                        if (includeRevokeSentences) {
                            final StringBuilder revokeBuilder = new StringBuilder("\nREVOKE ALL PRIVILEGES ON ");
                            revokeBuilder.
                                    append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties)).
                                    append('.').
                                    append(UtilConverter.getIdentifier(viewConfig.getName(), generateProperties));
                            builder.append(revokeBuilder);
                        }

                        appendBuilder = false;
                        // Buffered like the database GRANT, so a view with no flags produces no
                        // bare GRANT.
                        final StringBuilder viewBuilder = new StringBuilder("\nGRANT");
                        separator = " ";
                        if (viewConfig.isMetadataPrivilege()) {
                            appendBuilder = true;
                            viewBuilder.append(separator).append(METADATA);
                            separator = ", ";
                        }
                        if (viewConfig.isExecutePrivilege()) {
                            appendBuilder = true;
                            viewBuilder.append(separator).append(EXECUTE);
                            separator = ", ";
                        }
                        if (viewConfig.isWritePrivilege()) {
                            appendBuilder = true;
                            viewBuilder.append(separator).append(WRITE);
                            separator = ", ";
                        }
                        if (viewConfig.isInsertPrivilege()) {
                            appendBuilder = true;
                            viewBuilder.append(separator).append("INSERT");
                            separator = ", ";
                        }
                        if (viewConfig.isUpdatePrivilege()) {
                            appendBuilder = true;
                            viewBuilder.append(separator).append("UPDATE");
                            separator = ", ";
                        }
                        if (viewConfig.isDeletePrivilege()) {
                            appendBuilder = true;
                            viewBuilder.append(separator).append("DELETE");
                            separator = ", ";
                        }
                        // INDIRECT_ACCESS uses the same null-check-plus-default pattern as FILE
                        // and is always last in the list.
                        if ((viewConfig.isIndirectAccessPrivilege() != null) && viewConfig.isIndirectAccessPrivilegeWithDefault()) {
                            appendBuilder = true;
                            viewBuilder.append(separator).append("INDIRECT_ACCESS");
                        }
                        // isProcedure false makes the ON clause "db.view", or "VIEW view" when the
                        // database name is null.
                        appendOnStatement(viewBuilder, dataBaseConfig.getName(), viewConfig.getName(), false, generateProperties);

                        if (appendBuilder) {
                            builder.append(viewBuilder);
                        }

                        // Column, row and custom restrictions are written even if the view has no
                        // plain GRANT, and each overload ignores a null value.
                        toVQL(builder, viewConfig.getColumnPrivileges(), dataBaseConfig.getName(), viewConfig.getName(), false, generateProperties);
                        toVQL(builder, viewConfig.getRowPrivileges(), dataBaseConfig.getName(), viewConfig.getName(), false, generateProperties);
                        toVQL(builder, viewConfig.getCustomPrivileges(), dataBaseConfig.getName(), viewConfig.getName(), false, generateProperties);
                    }
                }

                /** Create the PROCEDURE grants for each database **/
                final Map<String, StoredProcedureConfigVO> procedureConfigs = dataBaseConfig.getStoredProcedureConfigs();
                // Procedures are written straight to the builder, guarded by the three basic flags
                // instead of a buffer.
                if (MapUtils.isNotEmpty(procedureConfigs)) {
                    for (final StoredProcedureConfigVO procConfig : procedureConfigs.values()) {

                        // Unlike the view revoke, this one names the object kind: "ON PROCEDURE
                        // db.proc".
                        if (includeRevokeSentences) {
                            final StringBuilder revokeBuilder = new StringBuilder("\nREVOKE ALL PRIVILEGES ON PROCEDURE ");
                            revokeBuilder.
                                    append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties)).
                                    append('.').
                                    append(UtilConverter.getIdentifier(procConfig.getName(), generateProperties));

                            builder.append(revokeBuilder);
                        }

                        // INDIRECT_ACCESS is checked only inside this guard, so a procedure with
                        // only indirect access set gets no GRANT statement.
                        if (procConfig.isMetadataPrivilege() || procConfig.isExecutePrivilege() || procConfig.isWritePrivilege()) {
                            builder.append("\nGRANT");
                            separator = " ";

                            if (procConfig.isMetadataPrivilege()) {
                                builder.append(separator).append(METADATA);
                                separator = ", ";
                            }

                            if (procConfig.isExecutePrivilege()) {
                                builder.append(separator).append(EXECUTE);
                                separator = ", ";
                            }

                            if (procConfig.isWritePrivilege()) {
                                builder.append(separator).append(WRITE);
                                separator = ", ";
                            }

                            if ((procConfig.isIndirectAccessPrivilege() != null) && procConfig.isIndirectAccessPrivilegeWithDefault()) {
                                builder.append(separator).append("INDIRECT_ACCESS");
                            }


                            // isProcedure true produces " ON PROCEDURE db.proc".
                            appendOnStatement(builder, dataBaseConfig.getName(), procConfig.getName(), true, generateProperties);
                        }

                        // The restriction overloads receive isProcedure true so their ON clauses
                        // also name PROCEDURE.
                        toVQL(builder, procConfig.getColumnPrivileges(), dataBaseConfig.getName(), procConfig.getName(), true, generateProperties);
                        toVQL(builder, procConfig.getRowPrivileges(), dataBaseConfig.getName(), procConfig.getName(), true, generateProperties);
                        toVQL(builder, procConfig.getCustomPrivileges(), dataBaseConfig.getName(), procConfig.getName(), true, generateProperties);

                    }
                }

                /** Create the WEBSERVICE sentences for each database **/
                final Map<String, WebServiceConfigVO> wsConfigs = dataBaseConfig.getWebServiceConfigsMap();

                // Web services and widgets support only METADATA and WRITE.
                if (MapUtils.isNotEmpty(wsConfigs)) {
                    for (final WebServiceConfigVO wsConfig : wsConfigs.values()) {

                        if (includeRevokeSentences) {
                            final StringBuilder revokeBuilder = new StringBuilder("\nREVOKE ALL PRIVILEGES ON WEBSERVICE ");
                            revokeBuilder.
                                    append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties)).
                                    append('.').
                                    append(UtilConverter.getIdentifier(wsConfig.getName(), generateProperties));
                            builder.append(revokeBuilder);
                        }

                        // No GRANT is written unless at least one of the two flags is set; because
                        // WRITE is last, the separator is not updated after it.
                        if (wsConfig.isMetadataPrivilege() || wsConfig.isWritePrivilege()) {
                            builder.append("\nGRANT");
                            separator = " ";
                            if (wsConfig.isMetadataPrivilege()) {
                                builder.append(separator).append(METADATA);
                                separator = ", ";
                            }

                            if (wsConfig.isWritePrivilege()) {
                                builder.append(separator).append(WRITE);
                            }
                            // Gives " ON WEBSERVICE db.ws", or " ON WEBSERVICE ws" when the
                            // database name is null.
                            appendWebServiceOnStatement(builder, dataBaseConfig.getName(), wsConfig.getName(), generateProperties);
                        }
                    }
                }

                /** Create the WIDGET sentences for each database **/
                final Map<String, WidgetConfigVO> widgetMap = dataBaseConfig.getWidgetConfigsMap();

                if (MapUtils.isNotEmpty(widgetMap)) {
                    for (final WidgetConfigVO widgetConfigVO : widgetMap.values()) {

                        if (includeRevokeSentences) {
                            final StringBuilder revokeBuilder = new StringBuilder("\nREVOKE ALL PRIVILEGES ON WIDGET ");
                            revokeBuilder.
                                    append(UtilConverter.getIdentifier(dataBaseConfig.getName(), generateProperties)).
                                    append('.').
                                    append(UtilConverter.getIdentifier(widgetConfigVO.getName(), generateProperties));
                            builder.append(revokeBuilder);
                        }
                        // Same two-flag pattern as web services, closed by the widget ON clause.
                        if (widgetConfigVO.isMetadataPrivilege() || widgetConfigVO.isWritePrivilege()) {
                            builder.append("\nGRANT");
                            separator = " ";
                            if (widgetConfigVO.isMetadataPrivilege()) {
                                builder.append(separator).append(METADATA);
                                separator = ", ";
                            }
                            if (widgetConfigVO.isWritePrivilege()) {
                                builder.append(separator).append(WRITE);
                            }

                            appendWidgetOnStatement(builder, dataBaseConfig.getName(), widgetConfigVO.getName(), generateProperties);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one column-restriction statement, for example "\nGRANT EXECUTE (a, b) ON db.view". A
     * null colPrivs writes nothing.
     */
    public static void toVQL(final StringBuilder builder, final ColumnPrivilegesVO colPrivs, final String databaseName,
                             final String elementName, final boolean isProcedure, final boolean generateProperties) {

        if (colPrivs != null) {
            builder.append("\nGRANT EXECUTE (");
            // An empty field collection still writes the statement, with empty parentheses "()".
            final Iterator<String> fieldIt = colPrivs.getAffectedFields().iterator();
            while (fieldIt.hasNext()) {
                builder.append(UtilConverter.getIdentifier(fieldIt.next(), generateProperties));
                if (fieldIt.hasNext()) {
                    builder.append(", ");
                }
            }
            builder.append(')');

            // The ON clause closes the statement that the opening text started.
            appendOnStatement(builder, databaseName, elementName, isProcedure, generateProperties);

        }
    }

    /**
     * Writes the four row-restriction groups in a fixed order: plain conditions, ANY conditions,
     * conditions with masking, then ANY conditions with masking. A null rowPrivs writes nothing.
     */
    public static void toVQL(final StringBuilder builder, final RowPrivilegesVO rowPrivs, final String databaseName,
                             final String elementName, final boolean isProcedure, final boolean generateProperties) {

        if (rowPrivs != null) {
            // Each group map must be non-null, because the map overload calls entrySet directly.
            // The same restriction-assigner map is shared by all four groups.
            toVQL(builder, rowPrivs.getConditions(), false, false, databaseName, elementName, isProcedure, generateProperties, rowPrivs.getRestrictionsAssigner());
            toVQL(builder, rowPrivs.getAnyFieldsConditions(), false, true, databaseName, elementName, isProcedure, generateProperties, rowPrivs.getRestrictionsAssigner());
            toVQL(builder, rowPrivs.getConditionsWithMasking(), true, false, databaseName, elementName, isProcedure, generateProperties, rowPrivs.getRestrictionsAssigner());
            toVQL(builder, rowPrivs.getAnyFieldsConditionsWithMasking(), true, true, databaseName, elementName, isProcedure, generateProperties, rowPrivs.getRestrictionsAssigner());
        }
    }

    /**
     * Each key is a set of field names and each value is a List of conditions: plain Strings when
     * isMasking is false, ColumnMaskingsVO when it is true. Each condition becomes its own GRANT
     * statement.
     */
    public static void toVQL(final StringBuilder builder, final Map<Set<String>, ?> privs, final boolean isMasking, final boolean isAny,
                             final String databaseName, final String elementName, final boolean isProcedure, final boolean generateProperties,
                             final Map<String, RestrictionAssigmentVO> restrictionsAssigner) {

        for (final Map.Entry<Set<String>, ?> entry : privs.entrySet()) {
            // The field list is rendered once per key and reused for every condition under that
            // key.
            final StringBuilder fieldsBuilder = new StringBuilder("(");
            final Iterator<String> fieldsIt = entry.getKey().iterator();

            while (fieldsIt.hasNext()) {
                fieldsBuilder.append(UtilConverter.getIdentifier(fieldsIt.next(), generateProperties));
                if (fieldsIt.hasNext()) {
                    fieldsBuilder.append(", ");
                }
            }
            // Example: fields {a, b} render as "(a, b)". Iteration order is that of the Set, so it
            // may differ between Set implementations.
            fieldsBuilder.append(')');
            // The raw List cast relies on isMasking matching the element type; a mismatch fails in
            // the cast below with ClassCastException.
            for (final Object condition : ((List) entry.getValue())) {

                // There is no space before the field list: a plain condition gives "WHEN(a, b)"
                // and an ANY condition gives "WHEN ANY(a, b)".
                builder.append("\nGRANT EXECUTE WHEN");

                if (isAny) {
                    builder.append(" ANY");
                }

                builder.append(fieldsBuilder);

                builder.append(" THEN ");
                // For masking entries the condition text comes from the ColumnMaskingsVO. It is
                // also the key used below to look up a GRANTED_BY restriction.
                final String conditionString = isMasking ? ((ColumnMaskingsVO) condition).getCondition() : (String) condition;
                // The condition goes in as an escaped string literal after THEN, not as a parsed
                // expression.
                builder.append(UtilConverter.surroundAndEscapeLiteral(conditionString));

                // Masking adds " MASKING" and, only when per-column expressions exist, a WITH
                // clause, all before the ON clause.
                if (isMasking) {
                    builder.append(" MASKING");
                    appendMaskingExpressionsStatement(builder, ((ColumnMaskingsVO) condition).getDefaultMaskingExpression(),
                            ((ColumnMaskingsVO) condition).getColumnMaskingExpressions());
                }

                // Each condition's statement is finished with the ON clause before any GRANTED_BY
                // is added.
                appendOnStatement(builder, databaseName, elementName, isProcedure, generateProperties);

                // GRANTED_BY is added only if the assigner map exists and has an entry for this
                // exact condition string; it goes on a new line indented four spaces.
                if ((restrictionsAssigner != null) && (restrictionsAssigner.get(conditionString) != null)) {
                    appendGrantedBy(builder, "\n    ", restrictionsAssigner.get(conditionString), generateProperties);
                }
            }
        }
    }

    /**
     * Writes one statement per parameter map of each named custom policy, so a policy listed with
     * two parameter sets produces two GRANTs. A null cusPrivs writes nothing.
     */
    public static void toVQL(final StringBuilder builder, final CustomPrivilegesVO cusPrivs,
                             final String databaseName, final String elementName, final boolean isProcedure, final boolean generateProperties) {

        if (cusPrivs != null) {
            // One visitor is created per call and reused to render every parameter value.
            final Function2VQLVisitor paramConverter = new Function2VQLVisitor();
            for (final Map.Entry<String, List<Map<String, SimpleLiteralVO>>> entry : cusPrivs.getCustomPolicies().entrySet()) {
                for (final Map<String, SimpleLiteralVO> params : entry.getValue()) {
                    builder.append("\nGRANT EXECUTE ");
                    // Appends "CUSTOM name" plus any PARAMETERS clause right after "GRANT EXECUTE
                    // ".
                    appendCustomPolicy(builder, generateProperties, paramConverter, entry.getKey(), params);

                    appendOnStatement(builder, databaseName, elementName, isProcedure, generateProperties);

                    // Restrictions are looked up by policy name, so every parameter set of a
                    // policy gets the same GRANTED_BY.
                    if ((cusPrivs.getRestrictionsAssigner() != null) && (cusPrivs.getRestrictionsAssigner().get(entry.getKey()) != null)) {
                        appendGrantedBy(builder, "\n    ", cusPrivs.getRestrictionsAssigner().get(entry.getKey()), generateProperties);
                    }
                }
            }
        }
    }

    /**
     * Writes "CUSTOM name" and, when params is non-empty, " PARAMETERS('key' value, ...)". Each
     * key is an escaped literal and each value is rendered by the visitor.
     */
    public static void appendCustomPolicy(final StringBuilder builder, final boolean generateProperties, final Function2VQLVisitor paramConverter,
                                          final String name, final Map<String, SimpleLiteralVO> params) {
        builder.append("CUSTOM ").append(UtilConverter.getIdentifier(name, generateProperties));
        // An empty map leaves out the PARAMETERS clause entirely; a null map is not accepted,
        // because isEmpty is called on it.
        if (!params.isEmpty()) {
            builder.append(" PARAMETERS(");
            final Iterator<Map.Entry<String, SimpleLiteralVO>> paramIt = params.entrySet().iterator();
            while (paramIt.hasNext()) {
                final Map.Entry<String, SimpleLiteralVO> param = paramIt.next();
                builder.append(UtilConverter.surroundAndEscapeLiteral(param.getKey()));
                builder.append(' ');
                // The visitor turns each SimpleLiteralVO into VQL text, passing generateProperties
                // through.
                builder.append(paramConverter.toVQL(param.getValue(), generateProperties));
                if (paramIt.hasNext()) {
                    builder.append(", ");
                }
            }
            builder.append(')');
        }
    }

    /**
     * To be put as: `[ WITH ( DEFAULT_EXPR ) ( COLUMN_NAME1 WITH COLUMN_EXPR1, COLUMN_NAME2 WITH COLUMN_EXPR2 ) ]`
     *
     * @param builder              the builder with all the VQL statements so far
     * @param defaultMaskingExpression the masking expression generated by default or {@code null} if there are none
     * @param maskingExpressions   the masking expressions or {@code null} if there are none
     */

    public static void appendMaskingExpressionsStatement(final StringBuilder builder,
                                                         final MaskingExpressionVO defaultMaskingExpression,
                                                         final Map<String, MaskingExpressionVO> maskingExpressions) {
        // Nothing is written, not even the default expression, unless at least one per-column
        // expression exists.
        if (maskingExpressions == null || maskingExpressions.isEmpty()) {
            return;
        }

        // A visitor built with both constructor flags false renders custom masking expressions;
        // this differs from the no-argument visitor used for policy parameters.
        final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(false, false);

        boolean first;

        // Example: a null default and column c with a HIDE expression give " WITH (HIDE) (c WITH
        // HIDE) ", assuming vqlName returns HIDE for that type.
        builder.append(" WITH (");

        // A missing default falls back to the HIDE type's VQL name.
        if (defaultMaskingExpression == null) {
            builder.append(MaskingExpressionVO.Type.HIDE.vqlName());
        }
        else {
            appendMaskingExpressionType(builder, functionVisitor, defaultMaskingExpression);
        }
        // The flag makes the loop write ", " before every column except the first.
        first = true;

        builder.append(") (");
        for (final Map.Entry<String, MaskingExpressionVO> entry : maskingExpressions.entrySet()) {
            if (!first) {
                builder.append(", ");
            }

            // Uses the single-argument getIdentifier, so the column names here do not depend on
            // generateProperties.
            builder.
                    append(UtilConverter.getIdentifier(entry.getKey())).
                    append(" WITH ");
            appendMaskingExpressionType(builder, functionVisitor, entry.getValue());
            first = false;
        }
        // A trailing space follows the closing parenthesis; the ON clause appended next begins
        // with its own space.
        builder.append(") ");
    }

    /**
     * Writes the type's VQL name, followed by " = expr" for a custom expression.
     */
    private static void appendMaskingExpressionType(final StringBuilder builder,
                                                    final Function2VQLVisitor functionVisitor,
                                                    final MaskingExpressionVO maskingExpressionVO) {
        builder.append(maskingExpressionVO.getType().vqlName());
        // Only custom expressions carry an expression body; other types are written by name alone.
        if (maskingExpressionVO.isCustomExpression()) {
            builder.append(" = ").append(functionVisitor.toVQL(maskingExpressionVO.getCustomExpression()));
        }
    }

    /**
     * The four outcomes: procedure with database " ON PROCEDURE db.p"; procedure without " ON
     * PROCEDURE p"; view with database " ON db.v"; view without " ON VIEW v".
     */
    public static void appendOnStatement(final StringBuilder builder, final String databaseName, final String elementName,
                                         final boolean isProcedure, final boolean generateProperties) {
        builder.append(" ON ");
        if (isProcedure) {
            builder.append("PROCEDURE ");
        }
        // A database prefix replaces the VIEW keyword; for procedures the PROCEDURE keyword is
        // kept either way.
        if (databaseName != null) {
            builder.append(UtilConverter.getIdentifier(databaseName, generateProperties));
            builder.append('.');
        } else if (!isProcedure) {
            builder.append("VIEW ");
        }
        builder.append(UtilConverter.getIdentifier(elementName, generateProperties));
    }

    /**
     * Writes " ON DATASOURCE type db.ds", or " ON DATASOURCE type ds" when databaseName is null;
     * the type is not passed through getIdentifier.
     */
    public static void appendDataSourceOnStatement(final StringBuilder builder, final String databaseName, final String dsType, final String dsName, final boolean generateProperties) {

        builder.append(" ON DATASOURCE ");
        builder.append(dsType + ' ');

        if (databaseName != null) {
            builder.append(UtilConverter.getIdentifier(databaseName, generateProperties));
            builder.append('.');
        }
        builder.append(UtilConverter.getIdentifier(dsName, generateProperties));

    }

    /**
     * Writes " ON WEBSERVICE db.ws", or the bare web service name when databaseName is null.
     */
    public static void appendWebServiceOnStatement(final StringBuilder builder, final String databaseName, final String elementName, final boolean generateProperties) {
        builder.append(" ON WEBSERVICE ");
        if (databaseName != null) {
            builder.append(UtilConverter.getIdentifier(databaseName, generateProperties));
            builder.append('.');
        }
        builder.append(UtilConverter.getIdentifier(elementName, generateProperties));
    }

    /**
     * Writes " ON WIDGET db.w", or the bare widget name when databaseName is null.
     */
    public static void appendWidgetOnStatement(final StringBuilder builder, final String databaseName, final String elementName, final boolean generateProperties) {
        builder.append(" ON WIDGET ");
        if (databaseName != null) {
            builder.append(UtilConverter.getIdentifier(databaseName, generateProperties));
            builder.append('.');
        }
        builder.append(UtilConverter.getIdentifier(elementName, generateProperties));
    }

    /**
     * Appends a "GRANTED BY" sentence for restricting a privilege for a user/database.
     *
     * @param sb                 The output sentence.
     * @param offSet             The offset of the sentence (in whitespaces). If the offset is null, then the offset will
     *                           be 8 whitespaces.
     * @param restrictionAssigment The user/database to which the privilege is restricted.
     */

    public static void appendGrantedBy(final StringBuilder sb, final String offSet,
                                       final RestrictionAssigmentVO restrictionAssigment,
                                       final boolean generateProperties) {

        // A null restriction writes nothing, so callers may pass a lookup result without checking
        // it.
        if (restrictionAssigment != null) {
            // Example: offSet "\n    " gives "\n    GRANTED_BY (USER = u, USER_TYPE = LOCAL)" for
            // an unmapped type id and no database.
            final String appendOffset = (offSet != null) ? offSet : "        ";

            sb.append(appendOffset).append("GRANTED_BY (");

            sb.append("USER = ");
            sb.append(UtilConverter.getIdentifier(restrictionAssigment.getId(), generateProperties));

            sb.append(", ");
            sb.append("USER_TYPE = ");
            // The numeric authentication type becomes a name first, and that name then goes
            // through getIdentifier like the other values.
            sb.append(UtilConverter.getIdentifier(PrivilegesUtilConverter
                    .getUserTypeByUserTypeId(restrictionAssigment.getAuthenticationType()), generateProperties));

            // DATABASENAME appears only when an authentication database is set.
            if (restrictionAssigment.getAuthenticationDatabase() != null) {
                sb.append(", ");
                sb.append("DATABASENAME = ");
                sb.append(UtilConverter.getIdentifier(restrictionAssigment.getAuthenticationDatabase(), generateProperties));
            }
            sb.append(')');
        }
    }

    /**
     * Maps ids 2 to 5 to LDAP, KERBEROS, SAML2 and OAUTH2.
     */
    private static String getUserTypeByUserTypeId(final int id) {

        switch (id) {
            case 2:
                return "LDAP";
            case 3:
                return "KERBEROS";
            case 4:
                return "SAML2";
            case 5:
                return "OAUTH2";
            // Every other id, including negative values, becomes LOCAL.
            default:
                return "LOCAL";
        }
    }
}
