/*
 * Converts SAP BW BAPI data source and wrapper descriptions into VQL statements and returns them
 * as a list in execution order: an optional DROP, the CREATE (OR REPLACE) statement, and an
 * optional CHOWN. The generic toVQL entry stores the properties object and the datasource name in
 * fields and then dispatches by object type. The property helpers and the wrapper's datasource
 * identifier read those fields, so calls on one instance share them. Data source properties pass
 * through two helpers that either extract a variable, mask the value or keep it raw. The wrapper
 * statement is built with MessageFormat placeholders, and its output schema is then appended by a
 * metadata visitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWBapiDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SAPBWBapiObject2VQL implements VDBObject2VQLConverter {

    // Extracting properties
    private VQLPropertiesVO vqlProperties;
    /**
     * Datasource name from the last generic call; the direct overloads leave it as it was, which
     * is null on a new instance.
     */
    private String dbName;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> toVQL(final VDBObject vo, final boolean withDrop,
            final boolean create, final boolean withOwner,
            final HashMap<String, String> options)
            throws InvalidVDBObjectException {
        // Delegates with no properties object and no datasource name, so both fields become null.
        return this.toVQL(vo, withDrop, create, withOwner, options, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> toVQL(final VDBObject vo, final boolean withDrop,
            final boolean create,
            final boolean withOwner, final HashMap<String, String> options,
            final VQLPropertiesVO vqlProps, final String datasourceName)
            throws InvalidVDBObjectException {
        // Extracting properties
        this.vqlProperties = vqlProps;
        this.dbName = datasourceName;

        final List<String> returnList = new ArrayList<>();

        // For data sources, the object's own hide flag decides preferVariables, which makes most
        // property values be masked or turned into variables.
        if (vo instanceof SAPBWBapiDataSourceVO) {
            returnList.addAll(toVQL((SAPBWBapiDataSourceVO) vo, withDrop,
                    create, withOwner,
                    VDBObject2VQLConverterUtil.isGenerateProperties(options),
                    vo.isHideEnvSpecificPropertyValues(), options));
        } else if (vo instanceof SAPBWBapiWrapperVO) {
            // The wrapper path takes its drop-types flag from the options and does not use the
            // hide flag.
            returnList.addAll(toVQL((SAPBWBapiWrapperVO) vo, withDrop, create,
                    withOwner,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),
                    VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else {
            // Any other type, including null, ends in this exception because instanceof is false
            // for null.
            throw new InvalidVDBObjectException(vo,
                    "Object not is a SAPBWBAPIDataSourceVO object");
        }

        return returnList;
    }

    public List<String> toVQL(final SAPBWBapiDataSourceVO vo,
            final boolean withDrop,
            final boolean create, final boolean withDatasourceAdmin) throws InvalidVDBObjectException {
        // Writes raw values with no property extraction and no option map.
        return this.toVQL(vo, withDrop, create, withDatasourceAdmin, false, false, null);
    }

    public List<String> toVQL(final SAPBWBapiDataSourceVO vo,
            final boolean withDrop,
            final boolean create, final boolean withDatasourceAdmin, final boolean generateProperties,
            final boolean preferVariables) throws InvalidVDBObjectException {
        return this.toVQL(vo, withDrop, create, withDatasourceAdmin, generateProperties, preferVariables, null);
    }

    public List<String> toVQL(final SAPBWBapiDataSourceVO vo,
            final boolean withDrop,
            final boolean create, final boolean withDatasourceAdmin, final boolean generateProperties,
            final boolean preferVariables, final Map<String, String> ds_options)
            throws InvalidVDBObjectException {
        final List<String> returnList = new LinkedList<>();
        StringBuilder command = new StringBuilder();
        // Stays empty unless create is set, giving either "CREATE DATASOURCE" or "CREATE OR
        // REPLACE DATASOURCE".
        String replace = "";

        // With Dropping
        if (withDrop) {
            // Drop datasource
            returnList.add("DROP DATASOURCE SAPBWBAPI IF EXISTS "
                    + UtilConverter.getIdentifier(vo.getName(), generateProperties) + " CASCADE");
        }

        if (create) {
            replace = " OR REPLACE";
        }

        // Command prefix
        command.append("CREATE")
                .append(replace)
                .append(" DATASOURCE SAPBWBAPI "
                        + UtilConverter.getIdentifier(vo.getName(), generateProperties));

        // internalId
        if (VDBObject2VQLConverterUtil.includeInternalIds(ds_options)) {
            // ID is written only when the options ask for internal ids and the id is not blank.
            if (StringUtils.isNotBlank(vo.getInternalId())) {
                command.append('\n')
                        .append("    ")
                        .append("ID = " + UtilConverter.surroundAndEscapeLiteral(vo.getInternalId(), generateProperties));
            }
        }

        // Folder
        if (vo.getFolder() != null && !"/".equals(vo.getFolder())) {
            // A null folder or the root folder "/" is left out.
            command.append('\n')
                    .append("    ")
                    .append("FOLDER = "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(),
                                    generateProperties));
        }

        // ADAPTER
        addTextDatasourceProperty(vo, false, false, command, "DATABASENAME", vo.getAdapterName());

        // ADAPTERVersion
        addTextDatasourceProperty(vo, false, false, command, "DATABASEVERSION", vo.getAdapterVersion());

        // SAPSystem
        addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "SYSTEMNAME", vo.getSystemName());

        // SAPRouter
        if (null != vo.getSapRouter() && !"".equals(vo.getSapRouter())) {
            // SAPROUTER and LANGUAGE appear only when non-empty, whereas SYSTEMNAME above is
            // written in every case.
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "SAPROUTER", vo.getSapRouter());
        }

        // Language
        if (null != vo.getLanguage() && !"".equals(vo.getLanguage())) {
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "LANGUAGE", vo.getLanguage());
        }

        // ConnectionType
        if (SAPBWBapiDataSourceVO.ConnectionType.DIRECT == vo.getConnType()) {
            // ServerName
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "HOSTNAME", vo.getHostName());

            // ClientID
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "CLIENTID", vo.getClientID());

            // SystemNumber
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "SYSTEMNUMBER",
                    vo.getSystemNumber());
        } else if (SAPBWBapiDataSourceVO.ConnectionType.LOGON_LOAD_BALANCED == vo.getConnType()) {
            // MessageHost
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "MESSAGE_HOST",
                    vo.getMsgHostName());

            // MessageService
            if (null != vo.getMsgHostService() && !"".equals(vo.getMsgHostService())) {
                addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "MESSAGE_SERVICE",
                        vo.getMsgHostService());
            }

            // SID
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "SID", vo.getSid());

            // Group
            if (null != vo.getGroup() && !"".equals(vo.getGroup())) {
                addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "GROUP", vo.getGroup());
            }

            // ClientID
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "CLIENTID", vo.getClientID());
        } else {
            // A null or unrecognised connection type aborts the whole conversion, so not even the
            // DROP statement is returned.
            throw new InvalidVDBObjectException(vo, "Unknown connection type");
        }
        // The whole credentials block, including Kerberos, pass-through, password and
        // SAP_APP_SERVER, is skipped when the user name is null or empty.
        if(vo.getUserName() != null && !"".equals(vo.getUserName())) {
            String propertyPrefix = "";
            // useKerberos
            if (vo.isUseKerberos()) {
                command.append("\n")
                        .append("    ")
                        .append("USE_KERBEROS");
            }
            // With PASS-THROUGH SESSION CREDENTIALS block
            if (vo.isWithUserCredentials()) {
                command.append("\n")
                        .append("    ")
                        .append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                // Inside the pass-through parentheses, USERNAME and USERPASSWORD get four extra
                // spaces ahead of the standard indent.
                propertyPrefix = "    ";
            }
            // username property
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "USERNAME", vo.getUserName(),
                    propertyPrefix);
            // password property
            String password = vo.getUserPassword();
            // With no stored password the line is still written, holding either the mask or an
            // empty value.
            if (password == null) {
                password = preferVariables ? "********" : "";
            } else {
                // Masking wins over the stored password; otherwise resetVQL prepares it according
                // to the clear-password option.
                password = preferVariables ? "********"
                        : VQLClientUtil.resetVQL(password,
                        VDBObject2VQLConverterUtil.useClearPassword(ds_options));
            }
            // The ENCRYPTED suffix is dropped only when the options ask for clear passwords.
            String extEncrypted = VDBObject2VQLConverterUtil.useClearPassword(ds_options) ? "" : "ENCRYPTED";
            // When generating properties, both the password and its suffix go through the
            // extractor under their own property names, so each can become a variable.
            if (generateProperties) {
                //@GENERATEPROPERTIES && get or extract PASSWORD
                password = VQLPropertiesExtractorUtil
                        .getVariableAndExtractPropertyForDS(dbName, vo, "USERPASSWORD", password, vqlProperties,
                                !preferVariables);
                extEncrypted = VQLPropertiesExtractorUtil
                        .getVariableAndExtractPropertyForDS(dbName, vo, "USERPASSWORD.ENCRYPTED", extEncrypted, vqlProperties,
                                !preferVariables);
            }

            // The password line is written here rather than through the text helper because it
            // carries the suffix after the quoted value.
            command.append('\n')
                    .append("    ")
                    .append(propertyPrefix)
                    .append("USERPASSWORD = "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(password)
                            + " " + extEncrypted);
            // Closes the pass-through block opened above, so the parenthesis appears only when the
            // block was opened.
            if (vo.isWithUserCredentials()) {
                command.append("\n")
                        .append("    ")
                        .append(") ");
            }
            if (StringUtils.isNotEmpty(vo.getSapAppServerUrl())) {
                addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "SAP_APP_SERVER", vo.getSapAppServerUrl());
            }
        }
        // blockSize
        addNumericDatasourceProperty(vo, false, false, command, "READBLOCKSIZE", vo.getBlockSize());

        // The SNC block depends only on the partner name, so SNC_LIBRARY and SNC_QOP are written
        // whenever a partner name exists, whatever their own values.
        if (StringUtils.isNotEmpty(vo.getSncPartnerName())) {
            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "SNC_LIBRARY", vo.getSncLibrary());

            addTextDatasourceProperty(vo, generateProperties, preferVariables, command, "SNC_PARTNER_NAME", vo.getSncPartnerName());

            // SNC_QOP goes through the numeric helper and is therefore written unquoted.
            addNumericDatasourceProperty(vo, generateProperties, preferVariables, command, "SNC_QOP", vo.getSncQop());
        }

        //maxActive
        addNumericDatasourceProperty(vo, false, false, command, "MAXACTIVE", vo.getMaxActive());

        //maxIdle
        addNumericDatasourceProperty(vo, false, false, command, "MAXIDLE", vo.getMaxIdle());

        //maxWait
        addNumericDatasourceProperty(vo, false, false, command, "MAXWAIT", vo.getMaxWait());

        //MinEvictableIdleTimeMillis
        addNumericDatasourceProperty(vo, false, false, command, "MINEVICTABLEIDLETIME", vo.getMinEvictableIdleTimeMillis());

        //TimeBetweenEvictionRunsMillis
        addNumericDatasourceProperty(vo, false, false, command, "TIMEBETWEENEVICTION", vo.getTimeBetweenEvictionRunsMillis());

        // transferRateFactor
        if (vo.getTransferRate() != null) {
            // The transfer rate is appended raw and unquoted and never goes through the extractor.
            command.append('\n')
                    .append("    ")
                    .append("TRANSFER_RATE_FACTOR = " + vo.getTransferRate());
        }

        // Description
        if (vo.getElementDescription() != null && vo.getElementDescription().length() > 0) {
            command.append('\n')
                    .append("    ")
                    .append("DESCRIPTION = "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getElementDescription(),
                                    generateProperties));
        }

        // @GENERATEPROPERTIES : get or extract other properties
        command.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

        // The CREATE statement is complete at this point and follows any DROP in the list.
        returnList.add(command.toString());

        // With Datasources Admin
        if (withDatasourceAdmin && vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            // A CHOWN statement is added only when admin output is requested and the owner is set
            // and is not the "**NO_OWNER**" marker, compared without regard to case.
            StringBuilder commandAdmin = new StringBuilder();

            commandAdmin.append("CHOWN ")
                    .append(UtilConverter.getIdentifier(vo.getOwner(), generateProperties));

            commandAdmin.append(" DATASOURCE SAPBWBAPI ")
                    .append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

            // Last modification user
            if (withDatasourceAdmin && vo.getElementProperties().getLastUserModifier() != null
                    && !vo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                // The last modifier is added to the same CHOWN statement under the same marker
                // rule.
                commandAdmin.append(" LASTMODIFICATIONUSER ")
                        .append(UtilConverter.getIdentifier(vo.getElementProperties().getLastUserModifier(),
                                generateProperties));
            }

            returnList.add(commandAdmin.toString());
        }

        // Returning list
        return returnList;
    }

    /**
     * Builds the wrapper's DROP, CREATE and optional CHOWN statements. The CREATE text is a
     * MessageFormat pattern whose numbered placeholders are filled from a parallel parameter list.
     */
    @SuppressWarnings("rawtypes")
    public List<String> toVQL(final SAPBWBapiWrapperVO vo,
            final boolean withDrop,
            final boolean create, final boolean withDatasourceAdmin, final boolean withDropTypesWrappers,
            final boolean generateProperties) {
        final List<String> returnList = new LinkedList<>();
        // Parameters are added in the same order as the placeholders, so entry n fills {n}.
        final List parameters = new ArrayList();
        final StringBuilder command = new StringBuilder();
        // Each placeholder takes pos++ and is paired with exactly one parameters.add; skipping
        // either one shifts every later value into the wrong slot.
        int pos = 0;
        String replace = "";

        // With Dropping
        if (withDrop) {
            // Drop wrapper
            returnList.add("DROP WRAPPER SAPBWBAPI IF EXISTS "
                    + UtilConverter.getIdentifier(vo.getName(), generateProperties) + " CASCADE");
        }

        if (create) {
            replace = " OR REPLACE";
        }

        // Command prefix
        command.append("CREATE")
                .append(replace)
                .append(" WRAPPER SAPBWBAPI {" + (pos++) + "}");
        // The wrapper name is always {0}.
        parameters.add(UtilConverter.getIdentifier(vo.getName(), generateProperties));

        // Folder
        if (vo.getFolder() != null && !"/".equals(vo.getFolder())) {
            command.append('\n').append("    ").append("FOLDER = {" + (pos++) + "}");
            parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), generateProperties));
        }

        // DatasourceName
        command.append('\n').append("    ").append("DATASOURCENAME = {" + (pos++) + "}");
        // The datasource identifier is derived from the wrapper and the dbName field, which the
        // direct overload does not set.
        parameters.add(UtilConverter.getDatasourceIdentifier(vo, this.dbName, generateProperties));

        // An MDX sentence and the schema/cube description are exclusive; a non-empty sentence
        // leaves out every cube option below.
        if (vo.getMdxSentence() != null && !"".equals(vo.getMdxSentence())) {
            // MDXSentence
            command.append('\n')
                    .append("    ")
                    .append("MDXSENTENCE = {" + (pos++) + "}");
            parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getMdxSentence(),
                    generateProperties));
        } else {
            // schemaName
            command.append('\n').append("    ").append("SCHEMANAME = {" + (pos++) + "}");
            parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getSchemaName(),
                    generateProperties));

            // cubeName
            command.append('\n').append("    ").append("CUBENAME = {" + (pos++) + "}");
            parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getCubeName(),
                    generateProperties));

            // queryName
            if (vo.getQueryName() != null) {
                // QUERYNAME is skipped only for null, so an empty query name is still written.
                command.append('\n').append("    ").append("QUERYNAME = {").append(pos++).append('}');
                parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getQueryName(),
                        generateProperties));
            }

            // Dimension Key Fields
            command.append('\n')
                    .append("    ")
                    .append("DIMENSIONKEYFIELDS = {" + (pos++) + "}");
            // The dimension key, leaf-level and empty-row flags are always written as TRUE or
            // FALSE.
            parameters.add(vo.isDimensionKeyFields() ? "TRUE" : "FALSE");

            // Current dimension members
            if (vo.isCurrentDimensionMembers()) {
                command.append('\n')
                        .append("    ")
                        .append("CURRENT_DIMENSION_MEMBERS = {" + (pos++) + "}");
                // This flag is written only when true, so the conditional here always yields TRUE;
                // the same holds for the technical keys flag.
                parameters.add(vo.isCurrentDimensionMembers() ? "TRUE" : "FALSE");
            }

            // Leaf Level Members Only
            command.append('\n')
                    .append("    ")
                    .append("LEAFLEVELMEMBERSONLY = {" + (pos++) + "}");
            parameters.add(vo.isLeafLevelsOnly() ? "TRUE" : "FALSE");

            // Include Empty Rows
            command.append('\n')
                    .append("    ")
                    .append("INCLUDEEMPTYROWS = {" + (pos++) + "}");
            parameters.add(vo.isIncludeEmptyRows() ? "TRUE" : "FALSE");

            // Include Technical Keys Values
            if (vo.isTechnicalKeysValues()) {
                command.append('\n')
                        .append("    ")
                        .append("TECHNICAL_KEYS_VALUES = {" + (pos++) + "}");
                parameters.add(vo.isTechnicalKeysValues() ? "TRUE" : "FALSE");
            }
        }

        // Formatting happens before the output schema is appended, so braces or quotes in the
        // metadata text are never read as MessageFormat syntax.
        final StringBuilder result = new StringBuilder();

        // Fill in the placeholders
        result.append(MessageFormat.format(command.toString(), parameters.toArray()));

        // MetaData
        if (vo.getMetadata() != null) {
            result.append('\n').append("    ").append("OUTPUTSCHEMA (");

            // A new visitor starts at four spaces of indent, and its text is read once after
            // visiting the root metadata.
            final SAPBWBapiWrapperMetaRawValue2VQLVisitor metaRaw2VQL = new SAPBWBapiWrapperMetaRawValue2VQLVisitor(
                    generateProperties, "    ");
            vo.getMetadata().accept(metaRaw2VQL);

            result.append(metaRaw2VQL.getVQL());

            result.append('\n').append("    ").append(")");
        }

        // @GENERATEPROPERTIES : get or extract other properties
        result.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

        // The WITH DROP TYPES WRAPPERS suffix goes after the source configuration text, at the end
        // of the statement.
        if (withDropTypesWrappers) {
            result.append(" WITH DROP TYPES WRAPPERS");
        }

        returnList.add(result.toString());

        // With Datasources Admin
        if (withDatasourceAdmin && vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            // Same owner rule as for data sources, but the last modifier comes straight from the
            // wrapper.
            final StringBuilder subresult = new StringBuilder();

            subresult.append("CHOWN ").append(UtilConverter.getIdentifier(vo.getOwner(), generateProperties));

            subresult.append(" WRAPPER SAPBWBAPI ")
                    .append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

            // Last modification user
            if (withDatasourceAdmin && vo.getLastModificationUser() != null
                    && !vo.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                subresult.append(" LASTMODIFICATIONUSER ")
                        .append(UtilConverter.getIdentifier(vo.getLastModificationUser(), generateProperties));
            }

            returnList.add(subresult.toString());
        }

        return returnList;
    }

    /**
     * Add numeric property to datasource's VQL
     *
     * @param vo
     *          - db
     * @param generateProperties
     *          - generate properties?
     * @param preferVariables
     *          - return VQL with Extracted variables or real values?
     * @param command
     *          - command
     * @param name
     *          (string) - property name
     * @param value
     *          (number) - property value
     */
    private void addNumericDatasourceProperty(final SAPBWBapiDataSourceVO vo, final boolean generateProperties,
            final boolean preferVariables, final StringBuilder command, final String name, final Number value) {
        // Used for numeric settings, which are written unquoted; String.valueOf turns a null value
        // into the text "null".
        String resultValue = "";

        if (generateProperties) {
            resultValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, vo, name,
                    String.valueOf(value), vqlProperties, !preferVariables);
        } else {
            // Without property generation, preferVariables masks the value. Callers pass false for
            // both flags on pool and block-size settings, so those are always written raw.
            resultValue = preferVariables ? "********" : String.valueOf(value);
        }

        command.append('\n')
                .append("    ")
                .append(name + " = " + resultValue);
    }

    /**
     * Add String property to datasource's VQL
     *
     * @param vo
     *          - db
     * @param generateProperties
     *          - generate properties?
     * @param preferVariables
     *          - return VQL with Extracted variables or real values?
     * @param command
     *          - command
     * @param name
     *          (string) - property name
     * @param value
     *          (string) - property value
     */
    private void addTextDatasourceProperty(final SAPBWBapiDataSourceVO vo, final boolean generateProperties,
            final boolean preferVariables, final StringBuilder command, final String name, final String value) {
        //Delegating...
        addTextDatasourceProperty(vo, generateProperties, preferVariables, command, name, value, "");
    }
    /**
     * The prefix goes before the standard four-space indent; the pass-through block uses it to
     * indent its properties further.
     */
    private void addTextDatasourceProperty(final SAPBWBapiDataSourceVO vo, final boolean generateProperties,
            final boolean preferVariables, final StringBuilder command, final String name, final String value,
            final String prefix) {
        String resultValue = "";

        if (generateProperties) {
            resultValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, vo, name, value,
                    vqlProperties, !preferVariables);
        } else {
            // Without property generation, preferVariables replaces the value with asterisks,
            // whatever it was.
            resultValue = preferVariables ? "********" : value;
        }

        // The chosen value is quoted and escaped in every branch, so extracted variables and masks
        // are quoted too.
        command.append('\n')
                .append(prefix)
                .append("    ")
                .append(name
                        + " = "
                        + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(resultValue));
    }
}
