/*
 * Generates VQL statements for Salesforce wrappers and Salesforce data sources. The interface
 * toVQL stores the VQL properties and database name in fields, picks the typed overload by the
 * object's class and reads the drop-types and generate-properties flags from the options; any
 * other object is rejected with InvalidVDBObjectException. Each typed overload returns an ordered
 * list: an optional DROP ... IF EXISTS ... CASCADE, then the CREATE statement, then an optional
 * CHOWN when owner statements are requested. createApiConfigurationSection writes the
 * API_CONFIGURATION block used by both object kinds, with a different chunk-size rule for each.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SalesforceDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SalesforceObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set by each call to the dispatching toVQL and read by the typed overloads, for the data
     * source identifier and for the OAuth and proxy output. Calling a typed overload directly uses
     * whatever the previous dispatch left here, or null on a fresh instance.
     */
    private String dbName;
    private VQLPropertiesVO vqlProperties;

    @Override
    public List<String> toVQL(VDBObject vdbo, boolean createDrop, boolean createOrReplace, boolean onlyOwner,
            HashMap<String, String> options) throws InvalidVDBObjectException {
        return toVQL(vdbo, createDrop, createOrReplace, onlyOwner, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbo, boolean createDrop, boolean createOrReplace, boolean onlyOwner,
                              HashMap<String, String> options, VQLPropertiesVO vqlProperties, String dbName)
            throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;
        List<String> result = new ArrayList<>();
        if (vdbo instanceof SalesforceWrapperVO) {
            // onlyOwner is passed on as includeDCL, which decides whether the CHOWN statement is
            // produced.
            result.addAll(toVQL((SalesforceWrapperVO) vdbo, createDrop, createOrReplace, onlyOwner,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),
                    VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else if (vdbo instanceof SalesforceDataSourceVO) {
            // The data source overload also gets the full options map, for internal ids and the
            // clear-password choice, and the object's flag for hiding environment-specific values.
            result.addAll(toVQL((SalesforceDataSourceVO) vdbo, createDrop, createOrReplace, onlyOwner,
                    VDBObject2VQLConverterUtil.isGenerateProperties(options), vdbo.isHideEnvSpecificPropertyValues(),
                    options));
        } else {
            throw new InvalidVDBObjectException(vdbo,
                    "Object is not of type SalesforceWrapperVO or SalesforceDataSourceVO");
        }

        return result;
    }

    /**
     * Builds the wrapper's DROP, CREATE and CHOWN statements; each CREATE clause goes on a new
     * line with a four-space indent.
     */
    public List<String> toVQL(SalesforceWrapperVO wrapperVO, boolean createDrop,
                              boolean createOrReplace, boolean includeDCL, boolean withDropTypesWrappers,
                              boolean generateProperties) {

        List<String> result = new LinkedList<>();
        // The DROP goes first in the list, so running the statements in order removes the old
        // wrapper before creating it again.
        if (createDrop) {
            result.add(
                    "DROP WRAPPER SALESFORCE IF EXISTS " + UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder sb = new StringBuilder().append("CREATE").append(createOrReplace ? " OR REPLACE" : "")
                                              .append(" WRAPPER SALESFORCE ")
                                              .append(UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));

        // A null folder or the root folder "/" produces no FOLDER clause.
        if (wrapperVO.getFolder() != null && !"/".equals(wrapperVO.getFolder())) {
            sb.append('\n').append("    ").append("FOLDER = ")
              .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getFolder(), generateProperties));
        }

        // DATASOURCENAME is always written; its text is built from the wrapper and the stored
        // database name.
        sb.append('\n').append("    ").append("DATASOURCENAME=").append(
            UtilConverter.getDatasourceIdentifier(wrapperVO, this.dbName, generateProperties));

        // A null API type leaves out the whole API_CONFIGURATION block; true selects the wrapper
        // chunk-size rule.
        if (wrapperVO.getApiType() != null) {
            createApiConfigurationSection(sb, wrapperVO.getApiType(), wrapperVO.getChunkSize(), true);
        }

        if (wrapperVO.getObjectName() != null) {
            sb.append('\n').append("    ").append("OBJECTNAME=");
            // The object name uses the one-argument identifier call, so generateProperties does
            // not apply to it.
            sb.append(UtilConverter.getIdentifier(wrapperVO.getObjectName()));
        }

        if (wrapperVO.getSoqlSentence() != null) {
            sb.append('\n').append("    ").append("SOQLSENTENCE=");
            sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getSoqlSentence()));

            // Each parameter follows the sentence as "key DEFAULTVALUE value " with a trailing
            // space. The key is written as is and only the value is escaped, so {p -> 1} adds "p
            // DEFAULTVALUE " plus the escaped 1 and a space.
            if (!MapUtils.isEmpty(wrapperVO.getSoqlSentenceParams())) {
                sb.append(' ');

                for (Map.Entry<String, String> sentenceParam : wrapperVO.getSoqlSentenceParams().entrySet()) {
                    sb.append(sentenceParam.getKey()).append(" DEFAULTVALUE ");
                    sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(sentenceParam.getValue()));
                    sb.append(' ');
                }
            }
        }

        StringBuilder wrapperSb = new StringBuilder();
        wrapperSb.append(sb.toString());

        // The output schema is rendered by a separate visitor that starts at a four-space indent;
        // its text is read only after the whole metadata tree has been accepted.
        if (wrapperVO.getMetadata() != null) {
            wrapperSb.append('\n').append("    ").append("OUTPUTSCHEMA (");

            SalesforceWrapperMetaRawValue2VQLVisitor visitor =
                    new SalesforceWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            wrapperVO.getMetadata().accept(visitor);

            wrapperSb.append(visitor.getVQL());
            wrapperSb.append('\n').append("    ").append(")");
        }

        // Aliases are written only for SOQL-based wrappers; a wrapper built on an object name
        // leaves out any aliases it holds.
        if (wrapperVO.getSoqlSentence() != null) {
            Map<String, String> aliases = wrapperVO.getAliases();

            if (MapUtils.isNotEmpty(aliases)) {
                wrapperSb.append('\n').append("    ").append("ALIASES (");

                for (Iterator<Map.Entry<String, String>> it = aliases.entrySet().iterator(); it.hasNext();) {

                    Map.Entry<String, String> columnAlias = it.next();

                    String columnLabel = columnAlias.getKey();
                    String alias = columnAlias.getValue();

                    wrapperSb.append('\n').append("    ").append("    ");
                    wrapperSb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(columnLabel,
                            generateProperties)).append(" = ")
                             .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(alias, generateProperties));

                    // Commas go only between pairs, with none after the last.
                    if (it.hasNext()) {
                        wrapperSb.append(',');
                    }
                }

                wrapperSb.append('\n').append("    ").append(')');
            }
        }

        // The source configuration comes before WITH DROP TYPES WRAPPERS, so that suffix always
        // ends the CREATE statement.
        wrapperSb.append(SourceConfigurationVO2VQL.toVQL(wrapperVO.getModifiedSourceConfigurationVO()));

        if (withDropTypesWrappers) {
            wrapperSb.append(" WITH DROP TYPES WRAPPERS");
        }

        result.add(wrapperSb.toString());

        // The owner statement needs includeDCL and an owner that is neither null nor the marker
        // **NO_OWNER**, which is matched case-insensitively.
        if (includeDCL && wrapperVO.getOwner() != null
                && !wrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            // to generate the owner sentence
            StringBuilder ownerSb = new StringBuilder();
            ownerSb.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperVO.getOwner(), generateProperties));
            ownerSb.append(" WRAPPER SALESFORCE ").append(
                    UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));

            // The last modification user is added only when it is set and is not the same marker.
            if (wrapperVO.getLastModificationUser() != null
                    && !wrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                ownerSb.append(" LASTMODIFICATIONUSER ").append(
                        UtilConverter.getIdentifier(wrapperVO.getLastModificationUser(), generateProperties));
            }

            result.add(ownerSb.toString());
        }

        return result;

    }

    /**
     * Builds the data source statements in the same DROP, CREATE, CHOWN order as the wrapper
     * overload.
     */
    public List<String> toVQL(SalesforceDataSourceVO dataSourceVO, boolean createDrop, boolean createOrReplace,
                              boolean includeDCL, boolean generateProperties, boolean hideEnvSpecificPropertyValues,
                              Map<String, String> options) {

        List<String> result = new LinkedList<>();

        if (createDrop) {
            result.add("DROP DATASOURCE SALESFORCE IF EXISTS " + UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder sb = new StringBuilder();

        String orReplace = (createOrReplace ? " OR REPLACE" : "");

        sb.append("CREATE").append(orReplace).append(" DATASOURCE SALESFORCE ")
          .append(UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));

        // The ID clause appears only when the options ask for internal ids and the id has
        // non-whitespace content.
        if (VDBObject2VQLConverterUtil.includeInternalIds(options) && StringUtils.isNotBlank(dataSourceVO.getInternalId())) {
            sb.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(dataSourceVO.getInternalId(), generateProperties));
        }

        if (dataSourceVO.getFolder() != null && !"/".equals(dataSourceVO.getFolder())) {
            sb.append('\n').append("    ").append("FOLDER = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getFolder(), generateProperties));
        }

        // BASE_URL and API_VERSION are written on every call, unlike the optional clauses around
        // them.
        sb.append('\n').append("    ").append("BASE_URL = ")
          .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getBaseUrl()));

        sb.append('\n').append("    ").append("API_VERSION = ")
          .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getApiVersion()));

        if (dataSourceVO.getApiType() != null) {
            // false selects the data source chunk-size rule, which writes any non-null chunk size.
            createApiConfigurationSection(sb, dataSourceVO.getApiType(), dataSourceVO.getChunkSize(), false);
        }

        if (dataSourceVO.getIncludeAll() != null) {
            // Written as the upper-cased toString, so a value of true appears as TRUE.
            sb.append('\n').append("    ").append("INCLUDE_ALL = ").append(dataSourceVO.getIncludeAll().toString()
                                                                                      .toUpperCase());
        }

        if (dataSourceVO.getOAuth20() != null) {
            sb.append('\n').append("    ").append("AUTHENTICATION ");
            // OAuth output is delegated to UtilConverter with the stored VQL properties and
            // database name, so the dispatching call must set these first.
            UtilConverter.oauth202VQL(sb, dataSourceVO.getOAuth20(), generateProperties,
                    hideEnvSpecificPropertyValues, VDBObject2VQLConverterUtil.useClearPassword(options), vqlProperties,
                    dbName, dataSourceVO.getType(), dataSourceVO.getName(), dataSourceVO.getFolder(), "",
                    "OAUTH20", false);
        }

        // The proxy call is made on every run, even when getProxy returns null.
        UtilConverter.proxy2VQL(sb, dataSourceVO.getProxy(), generateProperties, hideEnvSpecificPropertyValues,
                vqlProperties, dbName, dataSourceVO.getType(), dataSourceVO.getName(), dataSourceVO.getFolder(), "",
                true, VDBObject2VQLConverterUtil.useClearPassword(options), "ROUTE", false);

        if (dataSourceVO.getTransferRate() != null) {
            sb.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = ").append(dataSourceVO.getTransferRate());
        }

        // An empty description is skipped in the same way as a null one.
        if (dataSourceVO.getElementDescription() != null && dataSourceVO.getElementDescription().length() > 0) {
            sb.append('\n').append("    ").append("DESCRIPTION = ").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getElementDescription(),
                            generateProperties));
        }



        sb.append(SourceConfigurationVO2VQL.toVQL(dataSourceVO.getModifiedSourceConfigurationVO()));

        result.add(sb.toString());

        if (includeDCL && dataSourceVO.getOwner() != null
                && !dataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            // to generate the owner sentence
            StringBuilder ownerSb = new StringBuilder();
            ownerSb.append("CHOWN ").append(UtilConverter.getIdentifier(dataSourceVO.getOwner(), generateProperties));
            ownerSb.append(" DATASOURCE SALESFORCE ").append(
                    UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));

            // Here the last modifier comes from the element properties, whereas the wrapper has
            // its own getter for it.
            if (dataSourceVO.getElementProperties().getLastUserModifier() != null
                    && !dataSourceVO.getElementProperties().getLastUserModifier()
                                    .equalsIgnoreCase("**NO_OWNER**")) {
                ownerSb.append(" LASTMODIFICATIONUSER ").append(
                        UtilConverter.getIdentifier(dataSourceVO.getElementProperties().getLastUserModifier(),
                                generateProperties));
            }

            result.add(ownerSb.toString());
        }

        return result;

    }

    /**
     * Chunk-size rules: a data source writes any non-null value as it is, so -1 stays -1. A
     * wrapper leaves it out for the REST type and otherwise writes -1 as DEFAULT. A non-REST
     * wrapper with 5000 gives CHUNK_SIZE=5000, and with -1 gives CHUNK_SIZE=DEFAULT.
     */
    public void createApiConfigurationSection(StringBuilder sb, SalesforceWrapperVO.APIType apiType, Integer chunkSize,
                                              boolean isWrapper) {

        sb.append('\n').append("    ").append("API_CONFIGURATION (");
        // apiType must not be null; both callers check this before calling.
        sb.append('\n').append("    ").append("    ").append("TYPE=").append(apiType.toString());

        if (chunkSize != null) {
            if (!isWrapper) {
                sb.append('\n').append("    ").append("    ").append("CHUNK_SIZE=").append(chunkSize);
            } else {
                if (!SalesforceWrapperVO.APIType.REST.equals(apiType)) {
                    sb.append('\n').append("    ").append("    ");
                    sb.append("CHUNK_SIZE=").append(chunkSize == -1 ? "DEFAULT" : chunkSize);
                }
            }
        }

        sb.append('\n').append("    ").append(")");
    }
}
