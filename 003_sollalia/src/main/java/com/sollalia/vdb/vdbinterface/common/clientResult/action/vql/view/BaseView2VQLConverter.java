/*
 * Turns a base view description into the ordered list of VQL statements that recreate it. The list
 * holds the type statements the shared converter utility produces for the view, an optional DROP
 * VIEW, one CREATE TABLE statement assembled in a single StringBuilder, an optional CHOWN and an
 * optional CREATE TRIGGER. The public toVQL entry stores the property container and database name
 * in instance fields, and the cache and template helpers read those fields. Each call overwrites
 * them. The static helpers for cache status, TTL, batch size, schema-change action, cache table
 * name and table templates depend only on their arguments. Each clause after the header starts on
 * a new line indented by four spaces.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.CreateTableTemplateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodBaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Converter for base views. Each toVQL call replaces the two instance fields below before any
 * helper reads them.
 */
public class BaseView2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Serves two purposes: it is emitted as the DEFAULT keyword, and it is compared
     * case-insensitively with the swap status to decide whether SWAP is written.
     */
    public static final String VQL_DEFAULT = "DEFAULT";
    /**
     * Holds the container passed to the seven-argument toVQL. It is null when the five-argument
     * overload is used.
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * Database name from the last toVQL call. It is used when converting type VOs and when
     * extracting template parameter properties.
     */
    private String dbName;

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties) throws
            InvalidVDBObjectException {
        // Passes null container and database name. The property-extraction branch in
        // createTableTemplateToVql needs both, so on this path template parameter defaults are
        // written as literals.
        return toVQL(vdbObject, dropSentence, createOrReplace, chownSentence, properties, null, null);
    }


    /**
     * @param vdbObject vdb object
     * @param dropSentence add a drop sentence
     * @param createOrReplace add the OR REPLACE option into the sentence
     * @param chownSentence generate the Chown sentence
     * @param properties Map with different properties for generating the VQL
     * @param vqlProperties Container of the properties configured in the VQL that we plan to migrate
     * @param dbName the database name
     * @return List with the vql lines
     * @throws InvalidVDBObjectException exception
     */
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence,
                              HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {
        // These fields must be set before conversion starts, because appendCacheSwapRelatedVQL and
        // the type conversion read the fields rather than parameters.
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;
        // An object that is not a BaseViewVO fails at this cast with ClassCastException, not
        // InvalidVDBObjectException.
        final BaseViewVO baseView = (BaseViewVO) vdbObject;
        // The generateProperties flag is derived from the properties map. Every identifier and
        // literal helper below receives it.
        return baseViewToVQL(baseView, chownSentence, dropSentence, createOrReplace,
                VDBObject2VQLConverterUtil.isGenerateProperties(properties), properties);
    }

    private List<String> baseViewToVQL(BaseViewVO baseView, boolean chownSentence, boolean dropSentence, boolean createOrReplace,
                                       boolean generateProperties,
                                       HashMap<String, String> properties) throws InvalidVDBObjectException {

        final List<String> vqls = new LinkedList<>();
        // The drop statement is built here but added only after the type statements. The resulting
        // order is types, drop, create, chown, trigger.
        final String dropViewVQL = "DROP VIEW IF EXISTS " + UtilConverter.getIdentifier(baseView.getName(), generateProperties) + " CASCADE";

        final StringBuilder vql = new StringBuilder();
        final String replace = createOrReplace ? " OR REPLACE": "";
        final boolean hasSearchMethods = CollectionUtils.isNotEmpty(baseView.getSearchMethods());
        // A view counts as materialized only when the cache mode is 2 and it has no search
        // methods. For example, cache mode 2 with one search method is not materialized and gets
        // the CACHE FULL clause instead.
        final boolean materialized = (baseView.getCacheMode() == 2) && !hasSearchMethods;
        // The modifier only takes effect when materialized. A temporary view with cache mode 0
        // gets a plain CREATE TABLE header.
        String modifier = "MATERIALIZED";

        if (baseView.isTemporary()) {
            // Example: a temporary view with cache mode 2, no search methods and createOrReplace
            // produces "CREATE OR REPLACE TEMPORARY TABLE name".
            modifier = "TEMPORARY";
        }

        vql.append("CREATE" + replace + (materialized ? ' ' + modifier : "") + " TABLE " +
            UtilConverter.getIdentifier(baseView.getName(), generateProperties));

        // The ID clause needs both the properties flag and a non-blank internal id. A blank id is
        // silently skipped.
        if (VDBObject2VQLConverterUtil.includeInternalIds(properties)
                && StringUtils.isNotBlank(baseView.getInternalId())) {
            vql.append(" ID = " + UtilConverter.surroundAndEscapeLiteral(baseView.getInternalId(), generateProperties));
        }

        // Materialized tables get no I18N clause.
        if (!materialized) {
            vql.append(" I18N " + UtilConverter.getIdentifier(baseView.getI18n(), generateProperties));
        }

        // Fields come directly after the header or I18N, and before the optional WITH DROP TYPES
        // WRAPPERS.
        AbstractBaseView2VQLConverterUtil.appendFields(vql, baseView, generateProperties);

        // This is only emitted together with OR REPLACE. When createOrReplace is false, the
        // property is ignored.
        if (createOrReplace && VDBObject2VQLConverterUtil.isWithDropTypesWrappers(properties)) {
            vql.append(" WITH DROP TYPES WRAPPERS");
        }

        // Type statements reuse the drop and replace flags, but chown is forced to false. They are
        // added to the list first, so they precede the view's own statements.
        vqls.addAll(VDBObject2VQLConverterUtil.toVQL(AbstractBaseView2VQLConverterUtil.getTypeVOs(baseView, this.dbName),
                dropSentence, createOrReplace, false, properties, this.vqlProperties, this.dbName));

        if (dropSentence) {
            vqls.add(dropViewVQL);
        }

        AbstractBaseView2VQLConverterUtil.appendFolder(vql, baseView, generateProperties);

        AbstractBaseView2VQLConverterUtil.appendDescription(vql, baseView, generateProperties);

        AbstractBaseView2VQLConverterUtil.appendPrimaryKey(vql, baseView, generateProperties);

        AbstractBaseView2VQLConverterUtil.appendViewTags(vql, baseView, generateProperties);

        // Reads the instance fields set in toVQL for the table template section.
        appendCacheSwapRelatedVQL(baseView, generateProperties, materialized, vql);

        // Zero or negative sizes emit nothing.
        if (baseView.getResultMaxSize() > 0) {
            vql.append('\n').append("    ").append("MAXRESULTSIZE " + baseView.getResultMaxSize());
        }

        SearchMethod2VQLConverterUtil.appendSearchMethods(vql, baseView, generateProperties);

        AbstractBaseView2VQLConverterUtil.appendIndexes(vql, baseView, generateProperties);

        AbstractBaseView2VQLConverterUtil.appendDelegateStatsQuery(vql, baseView);

        // The clause appears only when table statistics are disabled.
        if (!baseView.isGetTableStats()) {
            vql.append('\n').append("    ").append("GET_TABLE_STATS = false");
        }

        AbstractBaseView2VQLConverterUtil.appendStatGenerationMode(vql, baseView);

        AbstractBaseView2VQLConverterUtil.appendCheckViewRestrictionAlways(vql, baseView);

        AbstractBaseView2VQLConverterUtil.appendUsingIndirectAccess(vql, baseView);

        // This call closes the CREATE statement and adds it to the list. Any clause appended to
        // vql after this point would be lost.
        appendDataLoadChownAldModificationVQL(baseView, chownSentence, generateProperties, vql, vqls);

        return vqls;
    }

    /**
     * Finishes the CREATE statement with DATA_LOAD_QUERY. It then adds that statement, followed by
     * the optional CHOWN and trigger statements, to the list.
     */
    private static void appendDataLoadChownAldModificationVQL(BaseViewVO baseView,
                                                             boolean chownSentence, boolean generateProperties,
                                                             StringBuilder vql, List<String> vqls) {
        if (baseView.getDataLoadQuery() != null) {
            vql.append('\n').append("    ")
                    .append("DATA_LOAD_QUERY = " +
                            UtilConverter.surroundAndEscapeLiteral(baseView.getDataLoadQuery())
                    );
        }

        // This is the only place the CREATE TABLE text enters the list.
        vqls.add(vql.toString().replaceAll("    ", "    "));

        // Because of short-circuit evaluation, element properties are only read when chownSentence
        // is true. A creator equal to "**NO_OWNER**" in any letter case suppresses CHOWN.
        if (chownSentence && baseView.getElementProperties().getUserCreator() != null &&
                !baseView.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuilder buffer = new StringBuilder("CHOWN ");
            buffer.append(UtilConverter.getIdentifier(baseView.getElementProperties().getUserCreator(),
                    generateProperties));
            buffer.append(" VIEW ").append(UtilConverter.getIdentifier(baseView.getName(),
            generateProperties));

            // LASTMODIFICATIONUSER can only appear inside a CHOWN statement. The same no-owner
            // marker rule applies to it.
            if (baseView.getElementProperties().getLastUserModifier() != null &&
                    !baseView.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                buffer.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(baseView.getElementProperties().getLastUserModifier(),
                        generateProperties));
            }
            vqls.add(buffer.toString());
        }

        // Trigger statements are always the last entries in the list.
        if (baseView.getTrigger() != null) {
            vqls.addAll(triggersToVQL(baseView.getTrigger()));
        }
    }

    /**
     * Non-materialized views receive cache status, batch size, TTL, schema-change action and cache
     * table name. Every view receives the table template, SWAP and SWAPSIZE clauses.
     */
    private void appendCacheSwapRelatedVQL(BaseViewVO baseView, boolean generateProperties,
                                           boolean materialized, StringBuilder vql) {
        if (!materialized) {

            vql.append('\n').append("    ").append(cacheStatusToVQL(baseView));
            appendBatchConfig(baseView, vql);
            addTTLVQLIfRequired(baseView, vql, /*forAlter*/ false);
            appendOnSchemaChangeConfig(baseView.getSchemaChangeAction(),
                    baseView.getIncrementalRefreshOnSchemaChange(), vql);
            appendCacheTableName(baseView, vql);
        }

        // Passes the instance fields, so template parameters become extracted properties only on
        // the seven-argument path and only with generateProperties set.
        vql.append(getCreateTableTemplateVql(baseView, generateProperties, dbName, this.vqlProperties, baseView
            .getCreateCacheTableTemplate(),
            baseView.getCreateRemoteTableTemplate(), true, "    "));

        //avoid adding a SWAP sentence if its default value
        if (!VQL_DEFAULT.equalsIgnoreCase(baseView.getSwapStatus())) {
            // The comparison is case-insensitive, so "default" in any case suppresses the SWAP
            // clause.
            vql.append('\n').append("    ").append("SWAP").append(' ').append(baseView.getSwapStatus());
        }

        // A swap size of zero or less emits nothing.
        if (baseView.getSwapMaxSize() > 0
            ) {
            vql.append('\n').append("    ").append("SWAPSIZE").append(' ').append(baseView.getSwapMaxSize());
        }
    }

    /**
     * Maps the action codes 0, 1 and 2 to RECREATE, APPEND and SYNCHRONIZE. It maps the
     * incremental codes 0 and 1 to INCREMENTAL_LOAD and INCREMENTAL_REFRESH. Example: (1, 0) gives
     * "ONSCHEMACHANGE APPEND INCREMENTAL_LOAD". A null or unknown action emits nothing, even when
     * the incremental code is set.
     */
    public static void appendOnSchemaChangeConfig(Integer onSchemaChangeAction,
                                                  Integer incrementalActionOnSchemaChange, StringBuilder vql) {
        if (onSchemaChangeAction != null) {
            String incrementalText = "";
            if (incrementalActionOnSchemaChange != null) {
                if (incrementalActionOnSchemaChange.intValue() == 0) {
                    incrementalText = " " + "INCREMENTAL_LOAD";
                } else if (incrementalActionOnSchemaChange.intValue() == 1) {
                    incrementalText = " " + "INCREMENTAL_REFRESH";
                }
            }
            String text;

            // Switching on the Integer unboxes it. The null check above is what keeps this from
            // throwing.
            switch (onSchemaChangeAction) {
                case 0:
                    text = "RECREATE" + incrementalText;
                    break;
                case 1:
                    text = "APPEND" + incrementalText;
                    break;
                case 2:
                    text = "SYNCHRONIZE" + incrementalText;
                    break;
                default:
                    text = "";
            }

            // Blank text only comes from the default branch, which handles unknown action codes.
            if (StringUtils.isNotBlank(text)) {
                vql.append('\n').append("    ").append("ONSCHEMACHANGE").append(' ').append(text);
            }
        }
    }

    /**
     * A null batch size emits nothing and zero emits DEFAULT. Any other value is written as a
     * number, for example 500 gives BATCHSIZEINCACHE 500.
     */
    public static void appendBatchConfig(ViewVO view, StringBuilder vql) {
        Long batchSizeInCache = view.getBatchSizeInCache();
                if (batchSizeInCache != null) {
                    if (batchSizeInCache == 0) {
                        vql.append('\n').append("    ").append("BATCHSIZEINCACHE").append(" ").append("DEFAULT");
                    } else {
                        vql.append('\n').append("    ").append(' ').append("BATCHSIZEINCACHE").append(' ').append(batchSizeInCache);
                    }
                }
            }

    /**
     * Uses withDefault false, so the clause appears only when a cache table name is set.
     */
    public static void appendCacheTableName(ViewVO view, StringBuilder vql) {
        appendCacheTableName(view.getCacheTableName(), vql, false);
    }

    /**
     *
     * @param cacheTableName Name of the cache table
     * @param vql StringBuilder where the VQL syntax will be appended
     * @param withDefault If true, the ADAPT_CACHE_TABLE_NAME syntax will be used, with DEFAULT when there is no name
     */
    public static void appendCacheTableName(String cacheTableName, StringBuilder vql, boolean withDefault) {
        // With withDefault true and a null name, the result is "ADAPT_CACHE_TABLE_NAME DEFAULT".
        // When a name is given, it is written as a surrounded literal after whichever keyword was
        // chosen.
        if (cacheTableName != null || withDefault) {
            vql
                    .append('\n')
                    .append("    ")
                    .append(withDefault ? "ADAPT_CACHE_TABLE_NAME " : "CACHE_TABLE_NAME ");
            if (cacheTableName != null) {
                vql.append(UtilConverter.surroundLiteral(cacheTableName));
            } else if (withDefault) {
                vql.append(VQL_DEFAULT);
            }
        }
    }


    /**
     * Appends TIMETOLIVEINCACHE configuration if required.
     * The TTL is hidden when the cache mode is full and the TTL is negative ("NOEXPIRE"),
     * unless the VQL is generated for an alter view.
     *
     * This hiding feature is disabled by default. To enable it, the "com.sollalia.vdb.vql.hidettlifnotexpires.enabled"
     * property is needed to be set to true.
     *
     * @param viewVO view
     * @param vql the created vql
     * @param forAlter if generated vql is for alter view or not
     */
    protected static void addTTLVQLIfRequired(ViewVO viewVO, StringBuilder vql, boolean forAlter) {
        // Maps 0 to DEFAULT and -1 to NOEXPIRE. Every other value is written as its number, so -5
        // becomes "TIMETOLIVEINCACHE -5".
        long ttl = viewVO.getTtlInCache();

        String ttlText = "";
        if (ttl == 0) {
            ttlText = VQL_DEFAULT;
        } else if (ttl == -1) {
            ttlText =  "NOEXPIRE";
        } else {
            ttlText = Long.toString(ttl);
        }

        // The clause is omitted only when all four hold: not for alter, the parameter is enabled,
        // cache mode is 2, and TTL is negative. Example: full cache with TTL -1 and the parameter
        // enabled omits it when creating, but writes " TIMETOLIVEINCACHE NOEXPIRE" for alter.
        if (forAlter || !ConfigurationParametersManager.getBooleanParameter("com.sollalia.vdb.vql.hidettlifnotexpires.enabled", false) || 2 != viewVO.getCacheMode() ||
                ttl >= 0) {

            // Create output puts TTL on its own indented line. Alter output keeps it on the same
            // line, separated by a space.
            if (!forAlter) {
                vql.append('\n').append("    ");
            } else {
                vql.append(' ');
            }


            vql.append("TIMETOLIVEINCACHE " + ttlText);
        }
    }

    /**
     * Retrieves the text belonging to the CREATE_TABLE_TEMPLATE in the VQL Syntax.
     *
     * @param createCacheTableTemplate create cache table template
     * @param createRemoteTableTemplate create remote table template
     * @param includeTemplateName inlcudes template name
     * @param tab The string used for a tabular space position in the text.
     * @return The string with the CREATE_TABLE_TEMPLATE portion of text.
     */
    public static String getCreateTableTemplateVql(CreateTableTemplateVO createCacheTableTemplate,
                                                   CreateTableTemplateVO createRemoteTableTemplate,
                                                   boolean includeTemplateName, String tab) {
        // Passes no view, database or container, with generateProperties false. Parameter defaults
        // are therefore written as literals and never masked.
        return getCreateTableTemplateVql(null, false, null, null,
            createCacheTableTemplate,
            createRemoteTableTemplate,
            includeTemplateName,
            tab);
    }
            /**
             * Retrieves the text belonging to the CREATE_TABLE_TEMPLATE in the VQL Syntax.
             *
             * @param view view
             * @param generateProperties generate properties
             * @param databaseName the database name
             * @param vqlProperties envs information
             * @param createCacheTableTemplate create cache table template
             * @param createRemoteTableTemplate create remote table template
             * @param includeTemplateName inlcudes template name
             * @param tab The string used for a tabular space position in the text.
             * @return The string with the CREATE_TABLE_TEMPLATE portion of text.
             */
    public static String getCreateTableTemplateVql(ViewVO view, boolean generateProperties, String databaseName, VQLPropertiesVO vqlProperties,
                                                   CreateTableTemplateVO createCacheTableTemplate,
                                                   CreateTableTemplateVO createRemoteTableTemplate,
                                                   boolean includeTemplateName, String tab) {
        StringBuilder vql = new StringBuilder();

        // When both templates are null, the result is an empty string, so callers can append it
        // unconditionally.
        if (createCacheTableTemplate != null || createRemoteTableTemplate != null) {

            vql.append('\n')
                .append(tab)
                .append("CREATE_TABLE_TEMPLATE");
            // The flag switches the keyword to CREATE_TABLE_TEMPLATES and also prefixes each entry
            // with its template name.
            if (includeTemplateName) {
                vql.append('S');
            }
            vql.append(" (");
            final String createCacheTableTemplateVql = createTableTemplateToVql(view, createCacheTableTemplate, generateProperties, databaseName, vqlProperties, includeTemplateName, tab);
            final String createRemoteTableTemplateVql = createTableTemplateToVql(view, createRemoteTableTemplate, generateProperties, databaseName, vqlProperties, includeTemplateName, tab);
            vql.append(createCacheTableTemplateVql);
            // A null template yields an empty string, so the comma appears only when both entries
            // exist. Example: with only a remote template, the block holds a single entry and no
            // comma.
            if (StringUtils.isNotEmpty(createCacheTableTemplateVql) && StringUtils.isNotEmpty(createRemoteTableTemplateVql)) {
                vql.append(',');
            }
            vql.append(createRemoteTableTemplateVql);
            vql.append('\n').append(tab).append(')');

        }

        return vql.toString();
    }


    /**
     * Renders one template indented by two tabs, as the quoted template text plus an optional
     * DEFAULT(name = value, ...) list. Returns an empty string for null.
     */
    public static String createTableTemplateToVql(final ViewVO view,
                                                  final CreateTableTemplateVO createTableTemplate,
                                                  final boolean generateProperties,
                                                  final String databaseName,
                                                  final VQLPropertiesVO vqlProperties,
                                                  final boolean includeTemplateName, final String tab) {
        final StringBuilder vql = new StringBuilder();
        if (createTableTemplate != null) {
            vql.append('\n')
                    .append(tab)
                    .append(tab);
            if (includeTemplateName) {
                vql.append(createTableTemplate.getTemplateName()).append(" = ");
            }
            vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteral(
                    createTableTemplate.getCreateTableTemplate(), generateProperties));
            // An empty or null parameter map produces no DEFAULT list.
            if (MapUtils.isNotEmpty(createTableTemplate.getParametersDefaultValues())) {
                vql.append(' ')
                        .append("DEFAULT")
                        .append('(');
                for (Map.Entry<String, String> entry : createTableTemplate.getParametersDefaultValues().entrySet()) {
                    final String parameterName = entry.getKey();
                    // Values are replaced by a mask only when a view is given and it hides
                    // environment-specific values. Without a view, the real value is used.
                    String parameterDefaultValue = view != null && view.isHideEnvSpecificPropertyValues() ? "********" : entry.getValue();
                    vql.append(
                            UtilConverter.surroundAndEscapeDSOrWrapperLiteral(parameterName, generateProperties)
                    )
                            .append(' ')
                            .append('=')
                            .append(' ');
                    // Property extraction requires generateProperties plus non-null database,
                    // container and view. Otherwise the value is written as a literal.
                    if (generateProperties && null != databaseName && null != vqlProperties && null != view) {
                        // Example: template "t1" with parameter "p" gives
                        // "CREATE_TABLE_TEMPLATE.t1.PARAMETER.p".
                        final String propertyName = "CREATE_TABLE_TEMPLATE." + createTableTemplate.getTemplateName() + ".PARAMETER." + parameterName;
                        String propertyForParameterDefaultValue;

                        // For base views, the element type comes from the first search method's
                        // wrapper when that method is a SearchMethodBaseVO. Otherwise the view's
                        // own type is used.
                        if (view.isBaseView()) {
                            String elementType = view.getType();
                            List<SearchMethodVO> searchMethods = view.getSearchMethods();
                            if (!CollectionUtils.isEmpty(searchMethods) && searchMethods.get(0) instanceof SearchMethodBaseVO) {
                                SearchMethodBaseVO searchMethod = (SearchMethodBaseVO) searchMethods.get(0);
                                elementType = searchMethod.getWrapper().getWrapperType();
                            }

                            // The last argument is true exactly when the view does not hide
                            // environment-specific values.
                            propertyForParameterDefaultValue =
                                    VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(
                                            databaseName,
                                            elementType,
                                            view.getName(),
                                            view.getFolder(),
                                            propertyName,
                                            parameterDefaultValue,
                                            vqlProperties,
                                            !view.isHideEnvSpecificPropertyValues());
                        } else {
                            propertyForParameterDefaultValue =
                                    VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForView(
                                            databaseName,
                                            view.getName(),
                                            view.getFolder(),
                                            propertyName,
                                            parameterDefaultValue,
                                            vqlProperties,
                                            !view.isHideEnvSpecificPropertyValues());
                        }
                        // The extracted value is written with surroundLiteral, while the literal
                        // branch below uses the DS-or-wrapper escaping helper.
                        vql.append(UtilConverter.surroundLiteral(propertyForParameterDefaultValue));
                    } else {
                        vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteral(parameterDefaultValue));
                    }
                    vql.append(',').append(' ');
                }
                // Removes the ", " after the last pair. The non-empty map check guarantees at
                // least one pair was appended, so the length never drops into the "DEFAULT("
                // prefix.
                vql.setLength(vql.length() - 2);
                vql.append(')');
            }
        }
        return vql.toString();
    }

    /**
     * Modes 0, 1 and 2 map to OFF, PARTIAL and FULL, and any other mode falls back to OFF.
     * Example: mode 1 that is both exact and explicit gives "CACHE PARTIAL EXACT PRELOAD".
     */
    public static String cacheStatusToVQL(ViewVO view) {
        final StringBuilder status = new StringBuilder("CACHE ");

        switch (view.getCacheMode()) {
            case 0:
                status.append("OFF");
                break;
            case 1:
                status.append("PARTIAL");
                if (view.isCacheExact()) {
                    status.append(' ').append("EXACT");
                }
                if (view.isCacheExplicit()) {
                    status.append(' ').append("PRELOAD");
                }
                break;
            case 2:
                status.append("FULL");
                // The CONDITION literal comes before INCREMENTAL, and it is written whether or not
                // the cache is incremental.
                if (view.getCacheIncrementalQueryCondition() != null) {
                    status.append(' ').append("CONDITION").append(' ').append(
                            UtilConverter.surroundAndEscapeLiteral(view.getCacheIncrementalQueryCondition()));
                }
                if (view.isCacheIncremental()) {
                    status.append(' ').append("INCREMENTAL");
                    // The no-delegation keyword is only possible for incremental full caches.
                    if (!view.isCacheIncrementalDelegateConditionsToSource()) {
                        status.append(' ').append("NO_DELEGATE_CONDITIONS_TO_SOURCE").append(' ');
                    }
                }

                break;
            default:
                status.append("OFF");
                break;
        }



        return status.toString();
    }

    /**
     * @param trigger trigger
     * @return list with the VQL lines
     */
    public static List<String> triggersToVQL(TriggerVO trigger) {
        // The result is always a single statement in a list sized for one element.
        final List<String> vqls = new ArrayList<>(1);
        StringBuilder sb = new StringBuilder("CREATE");
        sb.append(' ').append("TRIGGER").append(' ').append(trigger.getName());
        // INSTEAD OF GLOBAL and SELECT are each added only for their matching type and operation.
        // Example: trigger t of that type on select for view v with procedure p gives "CREATE
        // TRIGGER t INSTEAD OF GLOBAL SELECT ON v CALL p".
        if (trigger.getTriggerType().equals(TriggerVO.TYPE_INSTEAD_OF_GLOBAL)) {
            sb.append(' ').append("INSTEAD OF GLOBAL");
        }
        if (trigger.getAffectedOperation().equals(TriggerVO.OPERATION_SELECT)) {
            sb.append(' ').append("SELECT");
        }
        // The view and procedure names are appended as given, without passing through
        // getIdentifier.
        sb.append(' ').append("ON").append(' ').append(trigger.getViewName()).append(' ').append("CALL").append(' ')
          .append(trigger.getProcedureName());

        vqls.add(sb.toString());
        return vqls;
    }

}
