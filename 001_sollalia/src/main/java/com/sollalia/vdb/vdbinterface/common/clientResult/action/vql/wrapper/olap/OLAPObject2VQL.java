/*
 * Turns OLAP data source and OLAP wrapper value objects into VQL statement strings. Each list
 * holds an optional DROP statement, then a CREATE statement, then an optional CHOWN statement. The
 * generic entry point stores the property set and database name in fields, then picks the data
 * source or wrapper overload by the object's runtime type. When property generation is on,
 * environment-specific data source values may be swapped for variables by the properties
 * extractor. When hiding is on, they are masked with asterisks. The wrapper CREATE is built as a
 * MessageFormat pattern whose numbered placeholders are filled from a parallel argument list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OLAPObject2VQL implements VDBObject2VQLConverter{

    /**
     * Set only by the seven-argument toVQL and read by the data source overload when extracting
     * variables, so an instance carries this value from one call to the next.
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * Database name from the last seven-argument toVQL call. Both the data source variable
     * extraction and the wrapper's DATASOURCENAME identifier read it.
     */
    private String dbName;

    /**
     * Passes null for the properties and database name, which also clears any values a previous
     * call stored in the fields.
     */
    @Override
    public List<String> toVQL(VDBObject obj, boolean drop, boolean orReplace, boolean addOwner, HashMap<String, String> props) throws InvalidVDBObjectException {
        return toVQL(obj, drop, orReplace, addOwner, props, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject obj, boolean drop, boolean orReplace, boolean addOwner, HashMap<String, String> props,
        VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {
        // The fields must be set before dispatch, because the typed overloads read them rather
        // than taking them as parameters.
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;

        List<String> result = new ArrayList<String>();
        // Data sources get the hide flag from the object itself plus the whole props map. Wrappers
        // only get the drop-types and generate-properties flags derived from props.
        if (obj instanceof OLAPDataSourceVO) {
            result.addAll(toVQL((OLAPDataSourceVO) obj, drop, orReplace, addOwner,
                VDBObject2VQLConverterUtil.isGenerateProperties(props), obj.isHideEnvSpecificPropertyValues(), props));

        } else if (obj instanceof OLAPWrapperVO) {
            result.addAll(toVQL((OLAPWrapperVO) obj, drop, orReplace, addOwner,
                VDBObject2VQLConverterUtil.isWithDropTypesWrappers(props), VDBObject2VQLConverterUtil.isGenerateProperties(props)));
        } else {
            throw new InvalidVDBObjectException(obj, "Object not is a OLAPDataSourceVO object");
        }
        return result;
    }

    /**
     * Convenience form with no property generation, no masking and a null props map.
     */
    public List<String> toVQL(OLAPDataSourceVO ds, boolean drop, boolean orReplace, boolean addOwner) {
        return toVQL(ds, drop, orReplace, addOwner, false, false, null);
    }

    /**
     * Returns the DROP (if asked), the CREATE and the CHOWN (if asked and an owner is set), in
     * that order. Every optional clause goes on its own line, indented four spaces.
     */
    public List<String> toVQL(OLAPDataSourceVO ds, boolean drop, boolean orReplace, boolean addOwner,
        boolean generateProperties, boolean hideEnvSpecificProperties, Map<String,String> props) {

        List<String> result = new LinkedList<String>();

        // CASCADE makes the drop also remove dependent elements, and IF EXISTS keeps it harmless
        // when the data source is absent.
        if (drop) {
            result.add("DROP DATASOURCE OLAP IF EXISTS " + UtilConverter.getIdentifier(ds.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder builder = new StringBuilder();
        String orReplaceString = (orReplace ? " OR REPLACE" : "");
        builder.append("CREATE").append(orReplaceString).append(" DATASOURCE OLAP " + UtilConverter.getIdentifier(ds.getName(), generateProperties));
        // The ID clause needs both the props setting that asks for internal ids and a non-blank
        // id.
        if (VDBObject2VQLConverterUtil.includeInternalIds(props) && StringUtils.isNotBlank(ds.getInternalId())) {
            builder.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(ds.getInternalId(), generateProperties));
        }

        // A null folder or the root folder "/" leaves out the FOLDER clause.
        if (ds.getFolder() != null && !"/".equals(ds.getFolder())) {
            builder.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getFolder(), generateProperties));
        }
        // DATABASEVERSION is written only together with DATABASENAME and is omitted whenever the
        // name is empty.
        if (StringUtils.isNotEmpty(ds.getDatabaseName())) {
            builder.append('\n').append("    ").append("DATABASENAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getDatabaseName()));
            builder.append('\n').append("    ").append("DATABASEVERSION = "
                + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getDatabaseVersion()));
        }

        String xmlaUri = "";
        // With generation on, the extractor may return a variable reference in place of the
        // literal URI. Otherwise the real URI is used, or "********" when hiding.
        if (generateProperties) {
            xmlaUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "XMLAURI",
                    ds.getXmlaUri(), vqlProperties, !hideEnvSpecificProperties);

        } else {
            xmlaUri = hideEnvSpecificProperties ? "********" : ds.getXmlaUri();
        }
        builder.append('\n').append("    ").append("XMLAURI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(xmlaUri));

        // Decides both how stored secrets are rendered by resetVQL and whether the ENCRYPTED
        // keyword follows them.
        boolean clearPassword = VDBObject2VQLConverterUtil.useClearPassword(props);
        // Data sources that are not AAS authenticate with USERNAME and USERPASSWORD. AAS ones
        // write URI, SERVER_NAME, CLIENT_ID, TENANT_ID, CLIENT_SECRET and an optional AZURE_ENV.
        if (!ds.isOlapAAS()) {
            String userName = "";
            if (generateProperties) {
                userName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "USERNAME", ds.getUserName(),
                        vqlProperties, !hideEnvSpecificProperties);

            } else {
                userName = hideEnvSpecificProperties ? "********" : ds.getUserName();
            }

            builder.append('\n').append("    ").append("USERNAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userName));
            String userPass = ds.getUserPassword();
            String userPassEncripted = clearPassword ? "" : "ENCRYPTED";
            String passValue;
            // A null password becomes an empty value unless hiding is on, so the masked form is
            // "********" either way.
            if (userPass != null) {
                passValue = hideEnvSpecificProperties ? "********" : VQLClientUtil.resetVQL(userPass, clearPassword);
            } else {
                passValue = hideEnvSpecificProperties ? "********" : "";
            }

            // Both the password and its ENCRYPTED keyword can become variables, so each
            // environment can supply its own value and encryption mode.
            if (generateProperties) {
                passValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "USERPASSWORD", passValue,
                        vqlProperties, !hideEnvSpecificProperties);
                userPassEncripted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "USERPASSWORD.ENCRYPTED",
                        userPassEncripted, vqlProperties, !hideEnvSpecificProperties);
            }

            // The real value is emitted only when a password exists and the object is not flagged
            // as having an empty password. For example, with clear passwords off and no hiding,
            // the clause is USERPASSWORD = <escaped value> ENCRYPTED. Otherwise the clause is
            // USERPASSWORD = ''.
            if (userPass != null && !ds.isEmptyUserPassword()) {
                builder.append('\n').append("    ").append("USERPASSWORD = ")
                       .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(passValue))
                       .append(" ").append(userPassEncripted);
            } else {
                builder.append('\n').append("    ").append("USERPASSWORD = ''");
            }
        } else {
            String uriAux = "";
            if (generateProperties) {
                uriAux = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "URI", ds.getResourceURI(),
                        vqlProperties, !hideEnvSpecificProperties);

            } else {
                uriAux = hideEnvSpecificProperties ? "********" : ds.getResourceURI();
            }

            builder.append('\n').append("    ").append("URI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(uriAux));
          
            String serverNameAux = "";
            if (generateProperties) {
                serverNameAux = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "SERVER_NAME", ds.getServerName(),
                        vqlProperties, !hideEnvSpecificProperties);

            } else {
                serverNameAux = hideEnvSpecificProperties ? "********" : ds.getServerName();
            }

            builder.append('\n').append("    ").append("SERVER_NAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(serverNameAux));

            String clientIDAux = "";
            if (generateProperties) {
                clientIDAux = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "CLIENT_ID", ds.getClientID(),
                        vqlProperties, !hideEnvSpecificProperties);

            } else {
                clientIDAux = hideEnvSpecificProperties ? "********" : ds.getClientID();
            }

            builder.append('\n').append("    ").append("CLIENT_ID = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(clientIDAux));

            String tenantIDAux = "";
            if (generateProperties) {
                tenantIDAux = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "TENANT_ID", ds.getTenantID(),
                        vqlProperties, !hideEnvSpecificProperties);

            } else {
                tenantIDAux = hideEnvSpecificProperties ? "********" : ds.getTenantID();
            }

            builder.append('\n').append("    ").append("TENANT_ID = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(tenantIDAux));

            // For AAS the client secret is read from the same user password field that the non-AAS
            // branch uses.
            String clientSecret = ds.getUserPassword();
            String clientSecretDecrypted = (hideEnvSpecificProperties ? "********" : VQLClientUtil.resetVQL(clientSecret,
                    VDBObject2VQLConverterUtil.useClearPassword(props)));
            String clientSecretEncrypted = (VDBObject2VQLConverterUtil.useClearPassword(props) ? "" : "ENCRYPTED");

            if (generateProperties) {

                clientSecretDecrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "CLIENT_SECRET",
                        clientSecretDecrypted, vqlProperties, !hideEnvSpecificProperties);
                clientSecretEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds,
                        "CLIENT_SECRET.ENCRYPTED", clientSecretEncrypted, vqlProperties, !hideEnvSpecificProperties);
            }

            // Same rule as USERPASSWORD: a null secret or the empty-password flag yields
            // CLIENT_SECRET = ''.
            if(clientSecret != null && !ds.isEmptyUserPassword()) {
                builder.append('\n').append("    ")
                    .append("CLIENT_SECRET = ").append(
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(clientSecretDecrypted)).append(" ").append(
                    clientSecretEncrypted);
            } else {
                builder.append('\n').append("    ").append("CLIENT_SECRET = ''");
            }

             // AZURE_ENV is optional and left out when blank.
             if(StringUtils.isNotBlank(ds.getAzureEnv())) {
                 String azureEnvAux = "";
                 if (generateProperties) {
                     azureEnvAux = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "AZURE_ENV",
                             ds.getAzureEnv(), vqlProperties, !hideEnvSpecificProperties);

                 } else {
                     azureEnvAux = hideEnvSpecificProperties ? "********" : ds.getAzureEnv();
                 }

                 builder.append('\n').append("    ")
                         .append("AZURE_ENV = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(azureEnvAux));
             }
        }

        // The first pair is written without a separator and each later pair is prefixed with ", ",
        // so no trailing comma appears. Keys are escaped without the generate-properties flag and
        // values with it. Order follows the map's key iteration; for a map with keys a and b the
        // result is PROPERTIES (a=1, b=2) in escaped form.
        if (ds.getProperties() != null && ds.getProperties().size() > 0) {
            builder.append('\n').append("    ").append("PROPERTIES (");
            Iterator iter = ds.getProperties().keySet().iterator();
            String prop = (String) iter.next();
            builder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(prop)).append("=")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                            ds.getProperties().get(prop), generateProperties));
            while (iter.hasNext()) {
                prop = (String) iter.next();
                builder.append(", ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(prop)).append("=")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getProperties().get(prop), generateProperties));
            }
            builder.append(")");
        }

        // MAXACTIVE is written only alongside INITIALSIZE, as raw numbers concatenated without
        // quoting.
        if (ds.getInitialSize() != null) {
            builder.append('\n').append("    ").append("INITIALSIZE = " + ds.getInitialSize());
            builder.append('\n').append("    ").append("MAXACTIVE = " + ds.getMaxActive());
        }

        // The transfer rate is written unquoted and only when set.
        if (ds.getTransferRate() != null) {
            builder.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + ds.getTransferRate());
        }

        // An empty or null description omits the clause.
        if (ds.getElementDescription() != null && ds.getElementDescription().length() > 0) {
            builder.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                    ds.getElementDescription(), generateProperties));
        }

        // Añadimos las líneas de configuración extra de la datasource si las hubiese
      	builder.append(SourceConfigurationVO2VQL.toVQL(ds.getModifiedSourceConfigurationVO()));

        // Any extra source-configuration lines were appended just before this, so they belong to
        // the same CREATE statement.
        result.add(builder.toString());

        // No CHOWN is emitted for a null owner or the "**NO_OWNER**" marker, compared ignoring
        // case. The last modifier is appended only when it is present and is not that marker
        // either.
        if (addOwner) {
            if ((ds.getOwner() != null) && !ds.getOwner().equalsIgnoreCase
                    ("**NO_OWNER**")) {
                StringBuilder chownBuilder = new StringBuilder();
                chownBuilder.append("CHOWN ").append(
                        UtilConverter.getIdentifier(ds.getOwner(), generateProperties));
                chownBuilder.append(" DATASOURCE OLAP ").append(
                        UtilConverter.getIdentifier(ds.getName(), generateProperties));
                if (addOwner) {
                    if (ds.getElementProperties().getLastUserModifier() != null && !ds.getElementProperties().getLastUserModifier().equalsIgnoreCase
                            ("**NO_OWNER**")) {
                        chownBuilder.append(" LASTMODIFICATIONUSER ").append(
                                UtilConverter.getIdentifier(ds.getElementProperties().getLastUserModifier(), generateProperties));
                    }
                }
                result.add(chownBuilder.toString());
            }
        }
        return result;
    }

    /**
     * Convenience form with property generation off.
     */
    public List<String> toVQL(OLAPWrapperVO wrapper, boolean drop, boolean orReplace, boolean addOwner, boolean dropTypes) {
        return toVQL(wrapper, drop, orReplace, addOwner, dropTypes, false);
    }

    /**
     * Builds the same DROP, CREATE and CHOWN sequence as the data source overload, but for a
     * wrapper.
     */
    public List<String> toVQL(OLAPWrapperVO wrapper, boolean drop, boolean orReplace, boolean addOwner, boolean dropTypes, boolean generateProperties) {
        List<String> result = new LinkedList<String>();

        if (drop) {
            result.add("DROP WRAPPER OLAP IF EXISTS " + UtilConverter.getIdentifier(wrapper.getName(), generateProperties) + " CASCADE");
        }

        // Index of the next MessageFormat placeholder. Each "{n}" appended to the builder is
        // paired with an arguments.add in the same order, so placeholder n gets argument n. For
        // example, with no folder and no MDX sentence: name {0}, DATASOURCENAME {1}, CATALOGNAME
        // {2}, SCHEMANAME {3}, CUBENAME {4}.
        int count = 0;

        List<String> arguments = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        String orReplaceString = (orReplace ? " OR REPLACE" : "");
        builder.append("CREATE").append(orReplaceString).append(" WRAPPER OLAP {" + count++ + "}");
        arguments.add(UtilConverter.getIdentifier(wrapper.getName(), generateProperties));

        if (wrapper.getFolder() != null && !"/".equals(wrapper.getFolder())) {
            builder.append('\n').append("    ").append("FOLDER = {" + count++ + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getFolder(), generateProperties));
        }
        builder.append('\n').append("    ").append("DATASOURCENAME = {" + count++ + "}");
        // The data source identifier is built from the wrapper and the dbName field stored by the
        // last seven-argument call.
        arguments.add(UtilConverter.getDatasourceIdentifier(wrapper, this.dbName, generateProperties));

        // A non-empty MDX sentence selects query mode, with an optional CATALOGNAME. Otherwise the
        // wrapper is defined by catalog, schema and cube, where null catalog and schema become
        // empty literals.
        if (wrapper.getMdxSentence() != null && !"".equals(wrapper.getMdxSentence())) {
            builder.append('\n').append("    ").append("MDXSENTENCE = {" + count++ + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getMdxSentence(), generateProperties));
            if (wrapper.getCatalogName() != null) {
                builder.append('\n').append("    ").append("CATALOGNAME = {" + count++ + "}");
                arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                        wrapper.getCatalogName() != null ? wrapper.getCatalogName() : "", generateProperties));
            }
        } else {
            builder.append('\n').append("    ").append("CATALOGNAME = {" + count++ + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                    wrapper.getCatalogName() != null ? wrapper.getCatalogName() : "", generateProperties));
            builder.append('\n').append("    ").append("SCHEMANAME = {" + count++ + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                    wrapper.getSchemaName() != null ? wrapper.getSchemaName() : "", generateProperties));
            builder.append('\n').append("    ").append("CUBENAME = {" + count++ + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getCubeName(), generateProperties));
            // The clause is written only when leaf levels only is set, so its argument is always
            // TRUE.
            if (wrapper.isLeafLevelsOnly()) {
                builder.append('\n').append("    ").append("LEAF_LEVEL_MEMBERS_ONLY = {" + count++ + "}");
                arguments.add(wrapper.isLeafLevelsOnly() ? "TRUE" : "FALSE");
            }
            // The clause is written only when empty rows are excluded, so its argument is always
            // FALSE.
            if (!wrapper.isIncludeEmptyRows()) {
                builder.append('\n').append("    ").append("INCLUDE_EMPTY_ROWS = {" + count++ + "}");
                arguments.add(wrapper.isIncludeEmptyRows() ? "TRUE" : "FALSE");
            }
        }

        StringBuilder wrapperBuilderAux = new StringBuilder();
        // Escaped values go in as MessageFormat arguments rather than into the pattern. That way
        // their single quotes and braces are inserted literally instead of being read as
        // MessageFormat quoting or placeholders.
        wrapperBuilderAux.append(MessageFormat.format(builder.toString(), arguments.toArray()));

        // The visitor walks the metadata tree and renders the output schema columns at the given
        // indentation inside the OUTPUTSCHEMA parentheses.
        if (wrapper.getMetadata() != null) {
            wrapperBuilderAux.append('\n').append("    ").append("OUTPUTSCHEMA (");
            OLAPWrapperMetaRawValue2VQLVisitor visitor = new OLAPWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            wrapper.getMetadata().accept(visitor);
            wrapperBuilderAux.append(visitor.getVQL());
            wrapperBuilderAux.append('\n').append("    ").append(")");
        }

        // Añadimos las líneas de configuración extra del wrapper si las hubiese
        wrapperBuilderAux.append(SourceConfigurationVO2VQL.toVQL(wrapper.getModifiedSourceConfigurationVO()));

        // Appended after the configuration lines so the clause ends the CREATE statement.
        if (dropTypes) {
            wrapperBuilderAux.append(" WITH DROP TYPES WRAPPERS");
        }

        result.add(wrapperBuilderAux.toString());

        // Same owner rule as for data sources. Here the last modifier comes directly from the
        // wrapper rather than from its element properties.
        if (addOwner) {
            if ((wrapper.getOwner() != null) && !wrapper.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuilder chownBuilder = new StringBuilder();
                chownBuilder.append("CHOWN ").append(
                        UtilConverter.getIdentifier(wrapper.getOwner(), generateProperties));
                chownBuilder.append(" WRAPPER OLAP ").append(
                        UtilConverter.getIdentifier(wrapper.getName(), generateProperties));
                if (addOwner) {
                    if (wrapper.getLastModificationUser() != null && !wrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                        chownBuilder.append(" LASTMODIFICATIONUSER ").append(
                                UtilConverter.getIdentifier(wrapper.getLastModificationUser(), generateProperties));
                    }
                }
                result.add(chownBuilder.toString());
            }
        }
        return result;
    }

}
