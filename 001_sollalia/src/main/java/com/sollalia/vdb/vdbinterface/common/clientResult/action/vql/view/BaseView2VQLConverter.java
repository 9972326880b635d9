/*
 * Converts a base view description into the ordered VQL statements that recreate it: CREATE TYPE
 * statements for its composite field types, an optional DROP VIEW, the CREATE TABLE statement, an
 * optional CHOWN and an optional trigger. toVQL stores vqlProperties and sourceDB in instance
 * fields, and baseViewToVQL reads them while building, so each call overwrites what the previous
 * call left. The CREATE TABLE text is assembled in one StringBuilder. It calls the
 * AbstractBaseView2VQLConverterUtil append helpers in clause order, with the cache, swap and size
 * settings written here in between. The static helpers for create-table templates, cache status
 * and triggers can also be called without an instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseView2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Set on every toVQL call, then passed on to type conversion and to the extraction of
     * create-table-template parameters.
     */
    private VQLPropertiesVO vqlProperties;
    private String sourceDB;

    @Override
    public List<String> toVQL(final VDBObject vdbObject,
    						  final boolean defineDrop,
                              final boolean replace,
                              final boolean ownerSQL,
                              final HashMap<String, String> properties) 
                              throws InvalidVDBObjectException {
        // With no VQL properties and no source database, types are collected from every database
        // and template parameter values are not turned into variables.
        return toVQL(vdbObject, defineDrop, replace, ownerSQL, properties, null, null);
    }

    @Override
    public List<String> toVQL(final VDBObject vdbObject,
    						  final boolean defineDrop,    
                              final boolean replace,
                              final boolean ownerSQL,
                              final HashMap<String, String> properties, 
                              final VQLPropertiesVO vqlProperties, 
                              final String sourceDB)
                              throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.sourceDB = sourceDB;
        // The object must be a BaseViewVO; any other VDBObject fails the cast. The ph flag is read
        // from the properties map and controls identifier and literal quoting throughout.
        return baseViewToVQL((BaseViewVO) vdbObject, 
        					  ownerSQL,
                              defineDrop, 
                              replace, 
                              VDBObject2VQLConverterUtil.isGenerateProperties(properties), 
                              properties);
    }

    private List<String> baseViewToVQL(final BaseViewVO baseViewVO, 
                                      final boolean ownerSQL,    
    								  final boolean defineDrop, 
                                      final boolean replace,
                                      final boolean ph, 
                                      final HashMap<String, String> properties) 
                                      throws InvalidVDBObjectException {

        // The returned list is ordered as types, then DROP if requested, then CREATE, then CHOWN,
        // then the trigger.
        final List<String> statements = new LinkedList<String>();

        // Drop VIEW statement.
        final String drop = "DROP VIEW IF EXISTS " + UtilConverter.getIdentifier(baseViewVO.getName(), ph) + " CASCADE";

        final StringBuilder vqlBuilder = new StringBuilder();
        final String as = replace ? " OR REPLACE" : "";
        
        // A full-cache view that has search methods is written as a regular table with a CACHE
        // FULL clause, not as a materialized or temporary table.
        final boolean hasSearchMethods = CollectionUtils.isNotEmpty(baseViewVO.getSearchMethods());
        // Cache mode 2 is full cache.
        final boolean isActiveFullCache = baseViewVO.getCacheMode() == ViewVO.CACHE_MODE_FULL && !hasSearchMethods;
        // Create VIEW statement.
        final String typeTemporary = "TEMPORARY";
        final String typeMaterialized = "MATERIALIZED";
        
        // Materialized unless the view is temporary. This keyword is used only when full cache is
        // active.
        String temporaryOrMaterialized = typeMaterialized;
        if (baseViewVO.isTemporary()) {
        	temporaryOrMaterialized = typeTemporary;
        }
        
        // For example, with replace set, full cache, no search methods, not temporary and name v,
        // this writes "CREATE OR REPLACE MATERIALIZED TABLE v". Without active full cache the same
        // view gives "CREATE OR REPLACE TABLE v", followed by I18N.
        vqlBuilder.append("CREATE" + as + (isActiveFullCache ? " " + temporaryOrMaterialized : "") + " TABLE " + UtilConverter.getIdentifier(baseViewVO.getName(), ph));

        // The internal ID is written only when the properties ask for internal IDs and the view
        // has a non-blank one.
        if (VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(baseViewVO.getInternalId())){
            vqlBuilder.append(" ID = " + UtilConverter.surroundAndEscapeLiteral(baseViewVO.getInternalId(), ph));
        }
        // Full-cache tables get no I18N clause here and, further down, no cache, batch size or
        // time-to-live settings.
        if (!isActiveFullCache) {
            vqlBuilder.append(" I18N " + UtilConverter.getIdentifier(baseViewVO.getI18n(), ph));
        }

        AbstractBaseView2VQLConverterUtil.appendFields(vqlBuilder, baseViewVO, ph);
        
        // Written directly after the field list, and only together with OR REPLACE.
        if (replace && VDBObject2VQLConverterUtil.isWithDropTypesWrappers(properties)) {
            vqlBuilder.append(" WITH DROP TYPES WRAPPERS");
        }

        // Create TYPES statements.
        statements.addAll(VDBObject2VQLConverterUtil.toVQL(AbstractBaseView2VQLConverterUtil.getTypeVOs(baseViewVO, this.sourceDB),
                                                           defineDrop, replace, false, properties, this.vqlProperties, this.sourceDB));

        // The DROP statement goes after the types.
        if (defineDrop) {
            statements.add(drop);
        }

        // Append the folder.
        AbstractBaseView2VQLConverterUtil.appendFolder(vqlBuilder, baseViewVO, ph);

        // Append the description.
        AbstractBaseView2VQLConverterUtil.appendDescription(vqlBuilder, baseViewVO, ph);

        // Append the PRIMARY KEY constraint.
        AbstractBaseView2VQLConverterUtil.appendPrimaryKey(vqlBuilder, baseViewVO, ph);

        // Append the tags to the create view statement
        AbstractBaseView2VQLConverterUtil.appendViewTags(vqlBuilder, baseViewVO, ph);

        // This block runs for every view except an active full cache, so CACHE FULL is written
        // here only for full-cache views that have search methods.
        if (!isActiveFullCache) {
            // Append the cache-status.
            vqlBuilder.append("\n    " + cacheStatusToVQL(baseViewVO));

            // Append BATCHSIZEINCACHE
            final Long batchSize = baseViewVO.getBatchSizeInCache();
            // A null batch size writes nothing, 0 writes DEFAULT, and any other value is written
            // as is; for example, 500 gives "BATCHSIZEINCACHE 500".
            if(batchSize!=null){
                if(batchSize==0){
                    vqlBuilder.append("\n    BATCHSIZEINCACHE DEFAULT");
                } else {
                    vqlBuilder.append("\n    BATCHSIZEINCACHE ").append(batchSize.toString());
                }
            }
            
            // Append TIMETOLIVEINCACHE
            final long timeToLive = baseViewVO.getTtlInCache();            
            String timeToLiveString = "";
            // Time-to-live is always written in this branch: 0 becomes DEFAULT, -1 becomes
            // NOEXPIRE, and other values such as 3600 are written as the number.
            if (timeToLive == 0L){
                timeToLiveString = "DEFAULT";
            }
            else if (timeToLive == -1L){
                timeToLiveString = "NOEXPIRE";
            }
            else {
                timeToLiveString = Long.toString(timeToLive);
            }
            
            vqlBuilder.append("\n    TIMETOLIVEINCACHE ").append(timeToLiveString);
        }
        // Create table statement for cache.
        vqlBuilder.append(getCreateTableTemplateVql(
        		baseViewVO,
        		ph,
        		this.sourceDB,
                this.vqlProperties,
                baseViewVO.getCreateCacheTableTemplate(),
                baseViewVO.getCreateRemoteTableTemplate(),
                true,
                "    ")
        );

        // Append SWAP status setting
        if (!"DEFAULT".equalsIgnoreCase(baseViewVO.getSwapStatus())) {
            vqlBuilder.append("\n    SWAP ").append(baseViewVO.getSwapStatus());
        }

        // Appends Swap Max Size
        if (baseViewVO.getSwapMaxSize() > 0) {
            vqlBuilder.append("\n    SWAPSIZE ").append(baseViewVO.getSwapMaxSize());
        }

        // Append Results Max Size
        if (baseViewVO.getResultMaxSize() > 0) {
            vqlBuilder.append("\n    MAXRESULTSIZE " + baseViewVO.getResultMaxSize());
        }
        
        // Append VDP search-methods.
        SearchMethod2VQLConverterUtil.appendSearchMethods(vqlBuilder, baseViewVO, ph);

        // Append indexes.
        AbstractBaseView2VQLConverterUtil.appendIndexes(vqlBuilder, baseViewVO, ph);

        // Append DelegateStatsQuery parameter.
        AbstractBaseView2VQLConverterUtil.appendDelegateStatsQuery(vqlBuilder, baseViewVO);

        // Append the getTableStats parameter.
        if (!baseViewVO.isGetTableStats()) {
            // Only the disabled setting is written.
            vqlBuilder.append('\n').append("    ").append("GET_TABLE_STATS = false");
        }

        // Append STAT_GENERATION_MODE.
        AbstractBaseView2VQLConverterUtil.appendStatGenerationMode(vqlBuilder, baseViewVO);

        // Append CHECK_VIEW_RESTRICTIONS parameter.
        AbstractBaseView2VQLConverterUtil.appendCheckViewRestrictionAlways(vqlBuilder, baseViewVO);
        
        // Append CHECK_INDIRECT_ACCESS parameter.
        AbstractBaseView2VQLConverterUtil.appendUsingIndirectAccess(vqlBuilder, baseViewVO);

        // Append DATA_LOAD_QUERY (MATERIALIZED VIEW)
        if (baseViewVO.getDataLoadQuery() != null) {
            // The load query goes through the single-argument surroundAndEscapeLiteral, so its
            // quoting does not depend on ph.
            vqlBuilder.append('\n').append("    ").append("DATA_LOAD_QUERY = "+UtilConverter.surroundAndEscapeLiteral(baseViewVO.getDataLoadQuery()));
        }

        statements.add(vqlBuilder.toString().replaceAll("    ", "    "));
        
        // CHOWN is written only when ownerSQL is set and the creator is present and is not the
        // **NO_OWNER** marker, compared ignoring case.
        if (ownerSQL && baseViewVO.getElementProperties().getUserCreator() != null
        	&& !baseViewVO.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {

            final StringBuilder vqlBuilder2 = new StringBuilder();
            // Append the user creator.
            vqlBuilder2.append("CHOWN ").append(UtilConverter.getIdentifier(baseViewVO.getElementProperties().getUserCreator(), ph));

            vqlBuilder2.append(" VIEW " + UtilConverter.getIdentifier(baseViewVO.getName(), ph));
            
            // Append the last user modifier.
            if (ownerSQL && baseViewVO.getElementProperties().getLastUserModifier() != null
            	&& !baseViewVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                // The last modifier is only ever added inside a CHOWN statement, so it is dropped
                // whenever no creator is written. An example result is "CHOWN <creator> VIEW v
                // LASTMODIFICATIONUSER <modifier>".
                vqlBuilder2.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(baseViewVO.getElementProperties().getLastUserModifier(), ph));
            }

            statements.add(vqlBuilder2.toString());
        }

        // Add trigger if exists
        if (baseViewVO.getTrigger() != null) {
            // Trigger statements come last in the list.
            statements.addAll(triggersToVQL(baseViewVO.getTrigger()));
        }
        
        return statements;
    }
    
    /**
     * Returns the String of the "CREATE TABLE TEMPLATES" for the provided parameters. 
     * 
     * @param createCacheTemplate
     *            Cache create table template VO
     * @param createRemoteTemplate
     *            Remote create table template VO
     * @param named
     *            Indicates if the CTT should be named
     * @param indentationPadding
     *            String used as prefix in the whole statement, used to indent each line of it
     * @return String of the "CREATE TABLE TEMPLATES"
     */
    public static String getCreateTableTemplateVql(CreateTableTemplateVO createCacheTemplate,
                                                   CreateTableTemplateVO createRemoteTemplate,
                                                   boolean named,
                                                   String indentationPadding) {
        // Without a view, source database or VQL properties, parameter values are never masked or
        // turned into variables, and ph is false.
        return getCreateTableTemplateVql(null, false, null, null, createCacheTemplate, createRemoteTemplate, named, indentationPadding);
    }
    
    /**
     * Returns an empty string when both templates are null. named switches the keyword to the
     * plural CREATE_TABLE_TEMPLATES and prefixes each template with its name. For example, a named
     * cache template with padding of four spaces gives a newline, "    CREATE_TABLE_TEMPLATES (",
     * the template on a line indented eight spaces, then "    )".
     */
    public static String getCreateTableTemplateVql(final ViewVO viewVO,
                                                   final boolean useIdentifierDelimiters,
                                                   final String sourceDB,
                                                   final VQLPropertiesVO vqlProperties,
                                                   CreateTableTemplateVO createCacheTemplate,
                                                   CreateTableTemplateVO createRemoteTemplate,
                                                   boolean named,
                                                   String indentationPadding) {
        StringBuilder result = new StringBuilder();
        if (createCacheTemplate != null || createRemoteTemplate != null) {
            result.append('\n').append(indentationPadding).append("CREATE_TABLE_TEMPLATE");
            if (named) {
                result.append('S');
            }
            result.append(" (");
            String cacheTemplateSQL = createTableTemplateToVql(viewVO, createCacheTemplate, useIdentifierDelimiters, sourceDB, vqlProperties, named, indentationPadding);
            String remoteTemplateSQL = createTableTemplateToVql(viewVO, createRemoteTemplate, useIdentifierDelimiters, sourceDB, vqlProperties, named, indentationPadding);
            result.append(cacheTemplateSQL);
            // The comma goes only between two rendered templates; a null template renders as an
            // empty string.
            if (StringUtils.isNotEmpty(cacheTemplateSQL) && StringUtils.isNotEmpty(remoteTemplateSQL)) {
                result.append(",");
            }
            result.append(remoteTemplateSQL);
            result.append('\n').append(indentationPadding).append(')');
        }
        return result.toString();
    }
    
    /**
     * Renders one template as its quoted SQL text, optionally prefixed by "name = ", followed by a
     * DEFAULT(...) list of parameter values. Returns an empty string for a null template. The
     * padding is written twice, so templates sit one level deeper than the enclosing clause.
     */
    public static String createTableTemplateToVql(final ViewVO viewVO, final CreateTableTemplateVO createTableTemplateVO, final boolean ph, final String sourceDB, final VQLPropertiesVO vqlProperties, boolean named, String indentationPadding) {
        StringBuilder vqlSb = new StringBuilder();
        if (createTableTemplateVO != null) {
            vqlSb.append('\n').append(indentationPadding).append(indentationPadding);
            if (named) {
                vqlSb.append(createTableTemplateVO.getTemplateName()).append(" = ");
            }
            vqlSb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(createTableTemplateVO.getCreateTableTemplate(), ph));         
           
           
            if (MapUtils.isNotEmpty(createTableTemplateVO.getParametersDefaultValues())) {
                vqlSb.append(" DEFAULT(");
                for (Map.Entry<String, String> entry : createTableTemplateVO.getParametersDefaultValues().entrySet()) {
                    String parameter = entry.getKey();
                    // When the view hides environment-specific values, each value is replaced by
                    // asterisks before it is written or extracted.
                    String parameterValue = (viewVO != null && viewVO.isHideEnvSpecificPropertyValues()) ? "********" : entry.getValue();               
                    vqlSb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(parameter, ph)).append(" = ");
                    // The value becomes a property variable only when all four conditions hold.
                    // The path names the parameter: template "t1" and parameter "schema" give
                    // "CREATE_TABLE_TEMPLATE.t1.PARAMETER.schema". The returned text is only
                    // surrounded, not escaped.
                    if (ph && sourceDB != null && vqlProperties != null && viewVO != null) {
                        String path = "CREATE_TABLE_TEMPLATE." + createTableTemplateVO.getTemplateName() + ".PARAMETER." + parameter;
                        vqlSb.append(UtilConverter.surroundLiteral(VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(sourceDB, viewVO.getType(), viewVO.getName(), viewVO.getFolder(), path,  parameterValue, vqlProperties, !viewVO.isHideEnvSpecificPropertyValues())));
                    } else {
                        vqlSb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(parameterValue));
                    }
                    vqlSb.append(", ");                 
                }
                // Removes the trailing ", " after the last pair. The non-empty map check above
                // ensures that at least one pair was written.
                vqlSb.setLength(vqlSb.length() - 2);
                vqlSb.append(')');
            }
        }
        return vqlSb.toString();
    }
    
    /**
     * Returns the cache-status string for the given view
     *
     * @return String for the cache status, for example: "CACHE FULL"
     */
    public static String cacheStatusToVQL(final ViewVO viewVO) {
        // Unknown cache modes fall back to OFF, the same as CACHE_MODE_OFF. For example, partial
        // mode with exact and explicit set gives "CACHE PARTIAL EXACT PRELOAD". Full incremental
        // mode with delegation off gives "CACHE FULL INCREMENTAL", the escaped condition literal,
        // then " NO_DELEGATE_CONDITIONS_TO_SOURCE " with a trailing space.
        final StringBuilder caceStatus = new StringBuilder("CACHE ");
        switch (viewVO.getCacheMode()) {
            case ViewVO.CACHE_MODE_FULL:
                caceStatus.append("FULL");
                if (viewVO.isCacheIncremental()) {
                    caceStatus
                            .append(" INCREMENTAL ")
                            .append(UtilConverter.surroundAndEscapeLiteral(viewVO.getCacheIncrementalQueryCondition()));
                    if (!viewVO.isCacheIncrementalDelegateConditionsToSource()) {
                        caceStatus.append(" NO_DELEGATE_CONDITIONS_TO_SOURCE ");
                    }
                }
                break;
            case ViewVO.CACHE_MODE_PARTIAL:
                caceStatus.append("PARTIAL");
                if (viewVO.isCacheExact()) {
                    caceStatus.append(" EXACT");
                }
                if (viewVO.isCacheExplicit()) {
                    caceStatus.append(" PRELOAD");
                }
                break;
            case ViewVO.CACHE_MODE_OFF:
                caceStatus.append("OFF");
                break;
            default:
                caceStatus.append("OFF");
                break;
        }
        return caceStatus.toString();
    }
    
    public static List<String> triggersToVQL(TriggerVO trigger) {

        // Always holds a single statement. The trigger, view and procedure names are appended
        // without getIdentifier, so they are not quoted or escaped. For example, when both the
        // type and the operation match, the result is "CREATE TRIGGER t INSTEAD OF GLOBAL SELECT
        // ON v CALL p".
        List<String> triggerVQL = new ArrayList<String>(1);
        StringBuilder builder = new StringBuilder("CREATE TRIGGER ");
        builder.append(trigger.getName());
        if (trigger.getTriggerType().equals(TriggerVO.TYPE_INSTEAD_OF_GLOBAL)) {
            builder.append(" INSTEAD OF GLOBAL");
        }
        if (trigger.getAffectedOperation().equals(TriggerVO.OPERATION_SELECT)) {
            builder.append(" SELECT");
        }
        builder.append(" ON ");
        builder.append(trigger.getViewName());
        builder.append(" CALL ");
        builder.append(trigger.getProcedureName());
        triggerVQL.add(builder.toString());

        return triggerVQL;
    }
}
