/*
 * Turns Essbase data source and Essbase wrapper description objects into lists of VQL statements:
 * an optional DROP, a CREATE and an optional CHOWN, in that order. The seven-argument toVQL stores
 * the properties holder and database name in fields, then dispatches on the object's type to the
 * matching overload. When property generation is on, those overloads send sensitive or
 * environment-specific values (URI, user name, password, server name) through the properties
 * extractor. The wrapper overload builds its CREATE text as a MessageFormat pattern with numbered
 * placeholders. It then appends the output schema written by
 * EssbaseWrapperMetaRawValue2VQLVisitor, plus the source configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EssbaseObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set on every call of the seven-argument toVQL and read by the typed overloads when
     * generating properties. Calling a typed overload directly uses whatever the last dispatching
     * call stored, or null on a fresh instance.
     */
    private VQLPropertiesVO vqlProperties;
    private String dbName;

    @Override
    public List<String> toVQL(VDBObject object, boolean generateDropIfExists, boolean generateCreateOrReplace,
        boolean includeOwner, HashMap<String, String> paramsConfig)
        throws InvalidVDBObjectException {
        // Delegates with no properties holder and no database name, so both fields become null for
        // this call.
        return toVQL(object, generateDropIfExists, generateCreateOrReplace, includeOwner, paramsConfig, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject object, boolean generateDropIfExists, boolean generateCreateOrReplace,
            boolean includeOwner, HashMap<String, String> paramsConfig, VQLPropertiesVO vqlProperties, String dbName)
            throws InvalidVDBObjectException {
        // These must be stored before dispatching, because the typed overloads read them rather
        // than taking them as parameters.
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;
        List<String> vqlStatements = new ArrayList<String>();
        // create DS clause
        if (object instanceof EssbaseDataSourceVO) {
            // Property generation comes from paramsConfig, while hiding of environment-specific
            // values comes from the object itself.
            vqlStatements.addAll(toVQL((EssbaseDataSourceVO) object, generateDropIfExists, generateCreateOrReplace,
              includeOwner, VDBObject2VQLConverterUtil.isGenerateProperties(paramsConfig), object.isHideEnvSpecificPropertyValues(), paramsConfig));
        }
        // create wrapper clause
        else if (object instanceof EssbaseWrapperVO) {
            vqlStatements.addAll(toVQL((EssbaseWrapperVO) object, generateDropIfExists, generateCreateOrReplace,
              includeOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(paramsConfig),
              VDBObject2VQLConverterUtil.isGenerateProperties(paramsConfig), object.isHideEnvSpecificPropertyValues()));
        }
        // object is neither an EssbaseDataSourceVO nor an EssbaseWrapperVO object
        else {

            // Any object that is neither an Essbase data source nor an Essbase wrapper is
            // rejected, so the caller gets no partial statement list.
            throw new InvalidVDBObjectException(object, "Object not is a EssbaseDataSourceVO object");
        }
        return vqlStatements;
    }

    /**
     * Returns a VQL to create/update the EssbaseDataSourceVO based on the parameters specified
     *
     * @param dataSourceVO
     *            the data source
     */
    public List<String> toVQL(EssbaseDataSourceVO dataSourceVO, boolean generateDropIfExists,
        boolean generateCreateOrReplace, boolean includeOwner) {
        // Neither properties nor hidden values are produced by this overload.
        return toVQL(dataSourceVO, generateDropIfExists, generateCreateOrReplace, includeOwner, false, false);
    }

    /**
     * Returns a VQL to create/update the EssbaseDataSourceVO based on the parameters specified
     *
     * @param dataSourceVO
     *            the data source
     */
    public List<String> toVQL(EssbaseDataSourceVO dataSourceVO, boolean generateDropIfExists,
        boolean generateCreateOrReplace, boolean includeOwner, boolean generateProperties, boolean hideValues) {
        // Passes a null paramsConfig, so the internal-id and clear-password choices are whatever
        // VDBObject2VQLConverterUtil returns for null.
        return toVQL(dataSourceVO, generateDropIfExists, generateCreateOrReplace, includeOwner, generateProperties, hideValues, null);
    }

    /**
     * Returns a VQL to create/update the EssbaseDataSourceVO based on the parameters specified
     *
     * @param dataSourceVO
     *            the data source
     */
    public List<String> toVQL(EssbaseDataSourceVO dataSourceVO, boolean generateDropIfExists,
        boolean generateCreateOrReplace, boolean includeOwner, boolean generateProperties, boolean hideValues, Map<String, String> paramsConfig) {

        List<String> vqlStatements = new LinkedList<String>();

        // create DS clause
        if (generateDropIfExists) {
             // CASCADE is used so dependent elements are dropped together with the data source.
             vqlStatements.add("DROP DATASOURCE ESSBASE IF EXISTS " +
                UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder sbVQL = new StringBuilder();

        // Turns "CREATE" into "CREATE OR REPLACE" when requested.
        String createReplaceClause = generateCreateOrReplace ? " OR REPLACE" : "";

        sbVQL.append("CREATE").append(createReplaceClause).append(" DATASOURCE ESSBASE " +
            UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));

        // The ID clause needs both the paramsConfig option and a non-blank internal id; a blank id
        // is simply omitted.
        if (VDBObject2VQLConverterUtil.includeInternalIds(paramsConfig) && StringUtils.isNotBlank(dataSourceVO.getInternalId())) {
            sbVQL.append('\n').append("    ")
                    .append("ID = " + UtilConverter.surroundAndEscapeLiteral(dataSourceVO.getInternalId(), generateProperties));
        }
        // check for folder definition (sets only if it was set and different than root)
        if ((dataSourceVO.getFolder()) != null && !"/".equals(dataSourceVO.getFolder())) {
            // A root folder "/" is treated the same as no folder, so no FOLDER clause is written.
            sbVQL.append("\n    FOLDER = "
                    + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getFolder(), generateProperties));
        }

        sbVQL.append("\n    DATABASEVERSION=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getDatabaseVersion()));

        String uriValue = "";

        if (generateProperties) {
            // In property mode the extractor's return value replaces the raw URI, so the statement
            // holds whatever it returns (for example a variable reference). The inverse of
            // hideValues is passed along.
            uriValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSourceVO, "URI", dataSourceVO.getUri(),
                this.vqlProperties, !hideValues);
        } else {
            // Outside property mode, hiding replaces the URI with a fixed mask of eight asterisks.
            uriValue = hideValues ? "********" : dataSourceVO.getUri();
        }

        sbVQL.append("\n    URI="
                + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(uriValue));

        String userNameValue = "";
        if (generateProperties) {
            // User name follows the same three-way choice as the URI: extractor result, mask or
            // raw value.
            userNameValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSourceVO, "USERNAME",
                dataSourceVO.getUserName(), this.vqlProperties, !hideValues);
        } else {
            userNameValue = hideValues ? "********" : dataSourceVO.getUserName();
        }

        sbVQL.append("\n    USERNAME="
                + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userNameValue));

        // a set password is generated only if the hideValues flag is not set, else a string of '*' is used;
        // a null password becomes an empty value
        String dataSourcePassword = dataSourceVO.getUserPassword();
        String passwordValue;

        // With no stored password, an empty string is used and neither masking nor resetVQL is
        // applied.
        if (dataSourcePassword == null) {
            passwordValue = "";
        } else {
            // resetVQL receives the clear-password flag, so the password is prepared either in
            // clear or in encrypted form to match the ENCRYPTED keyword chosen next.
            passwordValue = hideValues ? "********" : VQLClientUtil.resetVQL(dataSourcePassword, VDBObject2VQLConverterUtil.useClearPassword(paramsConfig));
        }

        // When clear passwords are requested the keyword is empty, which leaves a trailing space
        // after the quoted password.
        String encryptedValue = VDBObject2VQLConverterUtil.useClearPassword(paramsConfig) ? "" : "ENCRYPTED"; // encrypted form unless
        // clear passwords are requested

        if (generateProperties) {

            // Both the password and its ENCRYPTED keyword go through the extractor, so each can
            // become a separate property under "USERPASSWORD" and "USERPASSWORD.ENCRYPTED".
            passwordValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSourceVO, "USERPASSWORD",
                passwordValue, this.vqlProperties, !hideValues);

            encryptedValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSourceVO, "USERPASSWORD.ENCRYPTED",
                encryptedValue, this.vqlProperties, !hideValues);
        }

        // When the value is null or the VO is marked as having an empty password, an empty literal
        // is written instead, with no ENCRYPTED keyword.
        if (passwordValue != null && !dataSourceVO.isEmptyUserPassword()) {
            sbVQL.append("\n    USERPASSWORD=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(passwordValue)).append(" ").append(
                encryptedValue);
        } else {
            sbVQL.append("\n    USERPASSWORD=''");
        }

        if (dataSourceVO.getTransferRate() != null) {
            // Transfer rate is written unquoted as the number's string form.
            sbVQL.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + dataSourceVO.getTransferRate());
        }
        // Empty descriptions are skipped just like null ones.
        if (dataSourceVO.getElementDescription() != null && dataSourceVO.getElementDescription().length() > 0) {
            sbVQL.append("\n    DESCRIPTION="
                    + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getElementDescription(), generateProperties));
        }

        // build also the source configuration VO
        sbVQL.append(SourceConfigurationVO2VQL.toVQL(dataSourceVO.getModifiedSourceConfigurationVO()));

        // The CREATE statement is added after the optional DROP, so DROP always comes first in the
        // list.
        vqlStatements.add(sbVQL.toString());

        // chown
        if (includeOwner && dataSourceVO.getOwner() != null
            && !dataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            // CHOWN is produced only when owners are requested and the owner is set and is not the
            // "**NO_OWNER**" marker, compared ignoring case.
            StringBuilder sbCown = new StringBuilder();
            sbCown.append("CHOWN ").append(UtilConverter.getIdentifier(dataSourceVO.getOwner(), generateProperties));
            sbCown.append(" " + "DATASOURCE ESSBASE ").append(UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));
            // The last modification user is appended under the same marker rule; the includeOwner
            // check repeats the outer condition.
            if ((includeOwner)
                && dataSourceVO.getElementProperties().getLastUserModifier() != null
                && !dataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                sbCown.append(" LASTMODIFICATIONUSER ").
                    append(UtilConverter.getIdentifier(dataSourceVO.getElementProperties().getLastUserModifier(), generateProperties));
            }
            vqlStatements.add(sbCown.toString());
        }

        return vqlStatements;
    }

    /**
     * Returns a VQL to create/update the EssbaseWrapperVO based on the parameters specified
     *
     * @param wrapperVO
     *            the wrapper
     */
    public List<String> toVQL(EssbaseWrapperVO wrapperVO, boolean generateDropIfExists, boolean generateCreateOrReplace,
        boolean includeOwner, boolean withDropTypes) {
        // Convenience overload without properties or hidden values.
        return toVQL(wrapperVO, generateDropIfExists, generateCreateOrReplace, includeOwner, withDropTypes, false, false);
    }

    /**
     * Returns a VQL to create/update the EssbaseWrapperVO based on the parameters specified
     *
     * @param wrapperVO
     *            the wrapper
     */
    public List<String> toVQL(EssbaseWrapperVO wrapperVO, boolean generateDropIfExists, boolean generateCreateOrReplace,
        boolean includeOwner, boolean withDropTypes, boolean generateProperties, boolean hideValues) {

        List<String> vqlStatements = new LinkedList<String>();

        // create Wrapper clause
        if (generateDropIfExists) {
            // Like the data source DROP, CASCADE removes dependent elements too.
            vqlStatements.add("DROP WRAPPER ESSBASE IF EXISTS " + UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties)
                    + " CASCADE");
        }
        // Counts the placeholders written into the pattern; each increment must be paired with
        // exactly one add to argumentsValues, in the same order, or the numbering shifts.
        int argumentsCount = 0;
        List<String> argumentsValues = new ArrayList<String>();

        StringBuilder sbVQL = new StringBuilder();
        String createReplaceClause = generateCreateOrReplace ? " OR REPLACE" : "";

        // Produces "{0}" for the name. For example, with a folder the placeholders run {0} name,
        // {1} folder, {2} data source, {3} server, {4} application, {5} cube; without a folder the
        // data source becomes {1}.
        sbVQL.append("CREATE").append(createReplaceClause).append(" WRAPPER ESSBASE " + "{" + (argumentsCount++) + "}");
        argumentsValues.add(UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));

        // check for folder definition (sets only if it was set and different than root)
        if ((wrapperVO.getFolder()) != null && !"/".equals(wrapperVO.getFolder())) {
            // The escaped folder literal goes in as an argument, so quotes inside it are not
            // treated as MessageFormat quoting.
            sbVQL.append('\n').append("    ").append("FOLDER = " + "{" + (argumentsCount++) + "}");
            argumentsValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getFolder(), generateProperties));
        }

        sbVQL.append('\n').append("    ").append("DATASOURCENAME=" + "{" + (argumentsCount++) + "}");
        // The data source reference is resolved from the wrapper and the stored database name.
        argumentsValues.add(UtilConverter.getDatasourceIdentifier(wrapperVO, this.dbName, generateProperties));

        // In this branch the whole SERVERNAME key/value pair is passed as a single argument.
        if (generateProperties){
            // The extractor may return a variable instead of the server name; hideValues is passed
            // inverted, as for the data source fields.
            String serverNameValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.dbName,
                    wrapperVO.getType(), wrapperVO.getName(), wrapperVO.getFolder(),
                    "SERVERNAME", wrapperVO.getServerName(), this.vqlProperties, !hideValues);

            sbVQL.append('\n').append("    ").append("{" + (argumentsCount++) + "}");
            argumentsValues.add(
                    UtilConverter.getStrKeyValuePair("SERVERNAME",
                            UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(serverNameValue))
            );
        }
        else {
            // Outside property mode, hiding writes the eight-asterisk mask as the server name.
            sbVQL.append('\n').append("    ").append("SERVERNAME=" + "{" + (argumentsCount++) + "}");
            argumentsValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(hideValues ? "********" : wrapperVO.getServerName(), generateProperties));

        }

        if (wrapperVO.isNonApsServerName()) {
            // Written straight into the pattern right after the server name placeholder, since it
            // carries no value.
            sbVQL.append(" NONAPSSERVERNAME");
        }

        sbVQL.append('\n').append("    ").append("APPLICATIONNAME=" + "{" + (argumentsCount++) + "}");
        argumentsValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getApplicationName(), generateProperties));

        sbVQL.append('\n').append("    ").append("CUBENAME=" + "{" + (argumentsCount++) + "}");
        argumentsValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getCubeName(), generateProperties));

        // MDX SENTENCE or BROWSING MODE

        // either an MDX sentence is specified
        if ((wrapperVO.getMdxSentence() != null) && (!"".equals(wrapperVO.getMdxSentence()))) {

            // XMLAMODE is written only when the VO asks for it, and only in MDX mode.
            if (wrapperVO.isIncludeXmlaMode()) {

                sbVQL.append('\n').append("    ").append("XMLAMODE=" + "{").append((argumentsCount++)).append('}');
                argumentsValues.add(wrapperVO.isXmlaMode() ?
                    "TRUE" : "FALSE");
            }

            // A non-empty MDX sentence selects this mode; the browsing-mode flags below are then
            // left out entirely.
            sbVQL.append('\n').append("    ").append("MDXSENTENCE=" + "{" + (argumentsCount++) + "}");
            argumentsValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getMdxSentence(), generateProperties));

        } else {
            // or the wrapper is in browsing mode
            sbVQL.append('\n').append("    ").append("INCLUDEEMPTYROWS=" + "{" + (argumentsCount++) + "}");
            // Browsing mode, used when the MDX sentence is null or empty, writes the three flags
            // as TRUE or FALSE keywords.
            argumentsValues.add(wrapperVO.isIncludeEmptyRows() ?
                "TRUE" : "FALSE");
            sbVQL.append('\n').append("    ").append("DIMENSIONALIASFIELDS=" + "{" + (argumentsCount++) + "}");
            argumentsValues.add(wrapperVO.getIncludeAliasFields() ?
                "TRUE" : "FALSE");
            sbVQL.append('\n').append("    ").append("DIMENSIONCOMMENTSFIELDS=" + "{" + (argumentsCount++) + "}");
            argumentsValues.add(wrapperVO.getIncludeCommentsFields() ?
                "TRUE" : "FALSE");
        }

        StringBuilder sbWrapper = new StringBuilder();

        // All placeholders are replaced at once; the arguments are plain strings, so they are
        // inserted as they are without further formatting.
        sbWrapper.append(MessageFormat.format(sbVQL.toString(), argumentsValues.toArray()));

        // With no metadata no OUTPUTSCHEMA clause is written.
        if (wrapperVO.getMetadata() != null) {
            sbWrapper.append('\n').append("    ").append("OUTPUTSCHEMA (");

            // The visitor starts with a four-space indent, so the columns sit under the
            // OUTPUTSCHEMA line.
            EssbaseWrapperMetaRawValue2VQLVisitor visitor = new EssbaseWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            wrapperVO.getMetadata().accept(visitor);

            // The visitor result is read after accept returns, since it holds the fragment of the
            // last node visited, here the metadata root.
            sbWrapper.append(visitor.getVQL());
            sbWrapper.append('\n').append("    ").append(")"); // closes the columns between parenthesis
        }

        // build also the source configuration VO
        sbWrapper.append(SourceConfigurationVO2VQL.toVQL(wrapperVO.getModifiedSourceConfigurationVO()));

        // The DROP TYPES clause goes after the source configuration, at the very end of the CREATE
        // statement.
        if (withDropTypes) {

            sbWrapper.append(" WITH " + "DROP TYPES WRAPPERS");
        }

        vqlStatements.add(sbWrapper.toString());

        // chown
        if (includeOwner && wrapperVO.getOwner() != null
            && !wrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            // Built under the same owner rules as the data source CHOWN, using the wrapper's own
            // last modification user.
            StringBuilder sbCown = new StringBuilder();
            sbCown.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperVO.getOwner(), generateProperties));
            sbCown.append(" " + "WRAPPER ESSBASE ").append(UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));
            if ((includeOwner)
                && wrapperVO.getLastModificationUser() != null
                && !wrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                sbCown.append(" LASTMODIFICATIONUSER ").
                    append(UtilConverter.getIdentifier(wrapperVO.getLastModificationUser(), generateProperties));
            }
            vqlStatements.add(sbCown.toString());

        }

        return vqlStatements;
    }

}
