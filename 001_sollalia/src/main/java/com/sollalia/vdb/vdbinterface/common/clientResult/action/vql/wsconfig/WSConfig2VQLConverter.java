/*
 * Turns a web service configuration object into a list of VQL statements. toVQL picks the
 * statement keyword for the service type and may queue a DROP first. It then grows one CREATE
 * statement in a single StringBuilder, and each helper appends to it in a fixed order: connection
 * settings from basicConfig2VQL, then I18N and SOAP flags, then either the SOAP/combined body
 * (authentication, output types and operations) or the REST body (representations, authentication,
 * resources, associations and an OPTIONS block), and finally folder, description, time zone and
 * case sensitivity. A CHOWN statement is added last when owner data is present and requested. The
 * private helpers are static and keep no state; the only shared state is the builder and the
 * command list passed between them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.HTMLOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.JSONOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RESTCorsConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RESTOperationConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RESTOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RESTXMLOperationConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RESTfulServiceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RSSOutputTypeMappingVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RSSOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.SOAPJMSConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.SOAPOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.SOAPXSLTConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOperationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterMappings;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceReturnVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.XSLTConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceRegisterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceSimpleTypeVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converter for the Web Service configurations information object into VQL commands.
 */
public class WSConfig2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Used only by toVQL(type) to report a service type it cannot map to a keyword.
     */
    private static final SollaliaLog logger = SollaliaLogger
            .getSollaliaLogger(WSConfig2VQLConverter.class.getName());

    public static final String VIEW_VQL_PREFIX = "VIEW ";

    /**
     * Opening of an operation configuration list; each caller appends the entries and then the
     * closing parenthesis itself.
     */
    public static final String OPCONFIGS_DECLARATION = "OPCONFIGS (";

    /**
     * Appended right after a PASSWORD literal whenever the clear-password flag is false, marking
     * the value as encrypted instead of clear text.
     */
    public static final String APPEND_ENCRYPTED = " ENCRYPTED";

    @Override
    public List<String> toVQL(VDBObject item, boolean force, boolean forceReplace, boolean forceChown,
                              HashMap<String, String> properties) throws InvalidVDBObjectException {
        // Delegates with no editor properties and a null current database. Because a set schema or
        // association database never equals null, every object that has a database gets the
        // database prefix in this overload.
        return toVQL(item, force, forceReplace, forceChown, properties, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vo, boolean force, boolean forceReplace, boolean forceChown,
                              HashMap<String, String> properties, final VQLPropertiesVO editorProperties,
                              final String databaseName) throws InvalidVDBObjectException {
        // This value is passed to every helper as its clear-password flag. Each password goes
        // through resetVQL with it, and when it is false the password gets the ENCRYPTED suffix.
        boolean base64password = VDBObject2VQLConverterUtil.useClearPassword(properties);
        // The generate-properties setting reaches every identifier and literal escaping call
        // below, under the names internationalization or generateProperties.
        boolean internationalization = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
        // result vql commands
        final List<String> vqlCommands = new LinkedList<String>();
        // we first create VQL clauses
        // CLAUSE 1: we build the name type and the identifier
        WSConfigVO wsConfig = (WSConfigVO) vo;
        WSConfigVO.WSConfigTypeVO wsConfigType = wsConfig.getWSConfigType();
        // The keyword string leads both the DROP and the CREATE statements; for example REST_5_0
        // gives "REST WEBSERVICE" and SOAP_REST_TYPE gives plain "WEBSERVICE".
        String strWsConfigType = toVQL(wsConfigType);
        final StringBuilder createClause;
        // On the preserve-operations path the statement is always CREATE OR REPLACE and no DROP is
        // queued, so force and forceReplace have no effect here.
        if (wsConfig.isPreserveOperations()) {
            // Force replace, adding PRESERVE_OPERATIONS and OR REPLACE
            createClause = new StringBuilder("CREATE OR REPLACE ");
            // no other clause to add, we prevent adding first the DROP and CREATE separately
        } else {
            // normal drop behavior
            if (force) {
                // With force, a separate "DROP <type> IF EXISTS <name>" statement is queued ahead
                // of the CREATE. The result list then holds DROP, CREATE and possibly CHOWN, in
                // that order.
                final StringBuilder dropClause = new StringBuilder("DROP ");
                dropClause.append(strWsConfigType);
                dropClause.append(' ');
                dropClause.append("IF EXISTS ");
                dropClause.append(UtilConverter.getIdentifier(wsConfig.getName(), internationalization));
                vqlCommands.add(dropClause.toString());
            }
            // normal create behavior
            createClause = new StringBuilder("CREATE ");
            // forceReplace only changes the CREATE keyword; it does not add a DROP on its own.
            if (forceReplace) {
                // force recreation sets OR REPLACE
                createClause.append("OR REPLACE ");
            }
        }
        // Writes the type keyword, identifier, optional ID, PRESERVE_OPERATIONS and connection
        // settings. This must run before any other clause, because every later append assumes the
        // header line is already in the builder.
        basicConfig2VQL(internationalization, properties, wsConfig, strWsConfigType, createClause);
        // I18N is not generated for REST web services
        if (!WSConfigVO.WSConfigTypeVO.REST_5_0.equals(wsConfigType)) {
            // For SOAP_REST_TYPE this yields "    I18N <id>". For SOAP_5_0 it yields "I18N  =
            // <id>" with two spaces, because the keyword already ends in a space before " = " is
            // added.
            createClause.append("    ").append("I18N ");
            // SOAP web services have = between I18N and I18N value
            if (WSConfigVO.WSConfigTypeVO.SOAP_5_0.equals(wsConfigType)) {
                createClause.append(" = ");
            }
            createClause.append(UtilConverter.getIdentifier(wsConfig.getI18n(), internationalization)).append('\n');
        }
        // soap & rest and soap web services
        if (WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE.equals(wsConfigType)
                || WSConfigVO.WSConfigTypeVO.SOAP_5_0.equals(wsConfigType)) {
            // Date type mapping
            if (wsConfig.getDateFormat() == 1) {
                // A date format equal to 1 selects DATETIME; every other value, including 0 or
                // negatives, falls through to DATE.
                createClause.append("    ").append("DATETYPEMAPPING DATETIME").append('\n');
            } else {
                createClause.append("    ").append("DATETYPEMAPPING DATE").append('\n');
            }
            if (wsConfig.isNoWrapArrays()) {
                createClause.append("    ").append("NOWRAPARRAYS").append('\n');
            }
            if (wsConfig.isRaiseFaultOnIDU()) {
                createClause.append("    ").append("RAISEFAULTONIDU").append('\n');
            }
            // This flag and the verbose-errors flag below are written only when false, so a true
            // value leaves no trace in the VQL. The REST body applies the same verbose-errors rule
            // on its own path.
            if (!wsConfig.isApplyOutputXSLTToErrors()) {
                createClause.append("    ").append("DONOTAPPLYOUTPUTXSLTTOERRORS").append('\n');
            }
            if (!wsConfig.isDisplayVerboseErrorMessages()) {
                createClause.append("    ").append("VERBOSEERRORS = false").append('\n');
            }
        }
        // Only the three known types produce a body. Any other type gets the header and the
        // trailing folder and description clauses only.
        switch (wsConfigType) {
            case SOAP_REST_TYPE:
            case SOAP_5_0:
                // authentication
                authenticationToVQL(internationalization, wsConfig, createClause, base64password);
                // soap configuration
                createClause.append("    ");
                // The SOAP helper returns its text without leading indentation, which is why four
                // spaces are appended just before it. Authentication has to be appended first so
                // that it precedes the outputs and operations.
                createClause.append(toSOAPAndOldWebService(internationalization, wsConfig, databaseName, base64password));
                break;
            case REST_5_0:
                // The REST helper appends straight into createClause and calls authenticationToVQL
                // itself, after the representations, so it is not called here for REST.
                toRESTfulWebService(internationalization, wsConfig, createClause, databaseName, base64password);
                break;
            default:
                break;
        }
        // folder
        if (wsConfig.getFolder() != null && !"/".equals(wsConfig.getFolder())) {
            // A null folder or the root "/" produces no FOLDER clause; a folder such as "/sales"
            // is written on a new line as an escaped literal.
            createClause.append("\n    FOLDER = " +
                    UtilConverter.surroundAndEscapeLiteral(wsConfig.getFolder(), internationalization));
        }
        // description
        if (wsConfig.getElementDescription() != null && wsConfig.getElementDescription().length() > 0) {
            // Null or empty descriptions are skipped, so DESCRIPTION only appears with some text.
            createClause.append("\n    DESCRIPTION = "
                    + UtilConverter.surroundAndEscapeLiteral(wsConfig.getElementDescription(), internationalization));
        }
        // timeZone
        if (wsConfigType.equals(WSConfigVO.WSConfigTypeVO.REST_5_0)) {
            // Only REST services carry a time zone. It is written by its ID, and this escape call
            // does not take the generate-properties flag.
            RESTfulServiceConfigurationVO restfulConfig = wsConfig.getRESTfulConfiguration();
            if (restfulConfig != null && restfulConfig.getTimeZone() != null) {
                createClause.append("\n").append("    ").append("TIME_ZONE = ");
                createClause.append(UtilConverter.surroundAndEscapeLiteral(restfulConfig.getTimeZone().getID()));
            }
        }
        // case sensitive
        if (wsConfigType.equals(WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE) && wsConfig.isCaseSensitiveFieldNames() != null) {
            // The getter returns a boxed Boolean: null omits the clause, and string concatenation
            // prints true or false. This applies only to SOAP_REST_TYPE.
            createClause.append("\n    CASE_SENSITIVE = " + wsConfig.isCaseSensitiveFieldNames());
        }
        // The CREATE statement is queued only after every clause is appended, which places it
        // after any DROP and before the CHOWN.
        vqlCommands.add(createClause.toString());
        // CLAUSE CHOWN
        chownToVQL(forceChown, internationalization, vqlCommands, wsConfig);
        // return result
        return vqlCommands;
    }

    /**
     * Writes the CREATE header: the type keyword and identifier on one line, then each optional
     * setting on its own line. Unless forceCamelCase is set, the chunk, timeout and pool settings
     * are wrapped in a CONNECTION ( ... ) block and indented eight spaces instead of four.
     * Example: forceCamelCase false with only chunk size 100 gives "<type> <name>\n    CONNECTION
     * (\n        CHUNKSIZE = 100\n    )\n". The block is written even when no setting is present.
     */
    public void basicConfig2VQL(final boolean internationalization, final Map<String, String> properties,
                                final WSConfigVO wsConfig, final String strWsConfigType,
                                final StringBuilder createClause) {
        createClause.append(strWsConfigType).append(' ');
        createClause.append(UtilConverter.getIdentifier(wsConfig.getName(), internationalization)).append('\n');
        // id
        if (VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(wsConfig.getInternalId())) {
            createClause.append("    ").append("ID = "
                    + UtilConverter.surroundAndEscapeLiteral(wsConfig.getInternalId(), internationalization))
                    .append('\n');
        }

        if (wsConfig.isPreserveOperations()) {
            createClause.append("    ").append("PRESERVE_OPERATIONS ").append('\n');
        }
        // indentation of the connection properties
        String tab = "    ";
        // tab is the indentation for the settings below. It switches to eight spaces exactly when
        // the CONNECTION block is opened, and the same condition closes the block at the end.
        if (!wsConfig.isForceCamelCase()) {
            tab = "        ";
            createClause.append("    ").append("CONNECTION (").append('\n');
        }
        // chunk lengths and timeouts
        if (wsConfig.getChunkSize() != null) {
            // Each setting is a boxed value, so null omits the line and any number, including
            // zero, is printed as is.
            createClause.append(tab).append("CHUNKSIZE = ").append(wsConfig.getChunkSize()).append('\n');
        }
        if (wsConfig.getChunkTimeout() != null) {
            createClause.append(tab).append("CHUNKTIMEOUT = ").append(wsConfig.getChunkTimeout()).append('\n');
        }
        if (wsConfig.getQueryTimeout() != null) {
            createClause.append(tab).append("QUERYTIMEOUT = ").append(wsConfig.getQueryTimeout()).append('\n');
        }
        // connection pool properties
        if (wsConfig.getPoolEnabled() != null) {
            // POOLENABLED is a boxed Boolean: null omits the line, otherwise the literal true or
            // false is printed.
            createClause.append(tab).append("POOLENABLED = ")
                    .append(wsConfig.getPoolEnabled() ? "true" : "false").append('\n');
        }
        if (wsConfig.getPoolInitSize() != null) {
            createClause.append(tab).append("POOLINITSIZE = ").append(wsConfig.getPoolInitSize()).append('\n');
        }
        if (wsConfig.getPoolMaxActive() != null) {
            createClause.append(tab).append("POOLMAXACTIVE = ").append(wsConfig.getPoolMaxActive()).append('\n');
        }
        // close the CONNECTION block
        if (!wsConfig.isForceCamelCase()) {
            // Closes the CONNECTION block under the same condition that opened it, so the
            // parentheses always balance.
            createClause.append("    ").append(")").append('\n');
        }
    }

    /**
     * Adds a "CHOWN <creator> WEBSERVICE <name>" statement only when generateCHOWN is true,
     * element properties exist, and the creator is set and is not the **NO_OWNER** marker
     * (compared case-insensitively). A last modifier passing the same test adds
     * LASTMODIFICATIONUSER. For example, creator admin with a null modifier gives just "CHOWN
     * <admin> WEBSERVICE <name>".
     */
    public void chownToVQL(final boolean generateCHOWN, final boolean generateProperties,
                           final List<String> vqlCommands, final WSConfigVO wsConfig) {
        final StringBuilder vqlCommand;
        // we have to check if we add the owner information
        if (wsConfig.getElementProperties() != null &&
                generateCHOWN &&
                wsConfig.getElementProperties().getUserCreator() != null &&
                !wsConfig.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {
            vqlCommand = new StringBuilder();
            // Both the owner and the service name go through getIdentifier with the
            // generate-properties flag, the same way as in the CREATE header.
            vqlCommand.append("CHOWN ").append(UtilConverter.getIdentifier(wsConfig.getElementProperties().getUserCreator(), generateProperties))
                    .append(" WEBSERVICE ")
                    .append(UtilConverter.getIdentifier(wsConfig.getName(), generateProperties));
            if (wsConfig.getElementProperties().getLastUserModifier() != null &&
                    !wsConfig.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                vqlCommand.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wsConfig.getElementProperties()
                                .getLastUserModifier(),
                        generateProperties));
            }
            // we add the CHOWN command
            vqlCommands.add(vqlCommand.toString());
        }
    }

    /**
     * Writes an AUTHENTICATION ( ... ) block closed by " )\n" when either the HTTP or the SOAP
     * authentication type is not -1. The HTTP half is written for SOAP_REST_TYPE and REST_5_0, and
     * the SOAP half for SOAP_REST_TYPE and SOAP_5_0. The combined type therefore lists both
     * halves, each after an HTTP or SOAP label, while single-protocol types write the method
     * keyword right after the opening parenthesis.
     */
    private static void authenticationToVQL(
            final boolean generateProperties, final WSConfigVO wsConfig, final StringBuilder createClause, final boolean useClearPassword) {
        final WSConfigVO.WSConfigTypeVO wsConfigType = wsConfig.getWSConfigType();
        final int httpAuthenticationType = wsConfig.getHttpAuthenticationType();
        final int soapAuthenticationType = wsConfig.getSoapAuthenticationType();
        // If only one of the two types is -1, that half is still written for the combined type and
        // falls to NONE in its keyword switch.
        if (httpAuthenticationType != -1 || soapAuthenticationType != -1) {
            // 2.1 authentication
            createClause.append("    ").append("AUTHENTICATION").append(" (");
            // http authentication
            if (WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE.equals(wsConfigType) || WSConfigVO.WSConfigTypeVO.REST_5_0.equals(wsConfigType)) {
                toVQLRestAuthentication(generateProperties, wsConfig, createClause, useClearPassword, wsConfigType);
            }
            // soap authentication
            if (WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE.equals(wsConfigType) || WSConfigVO.WSConfigTypeVO.SOAP_5_0.equals(wsConfigType)) {
                // The SOAP label is needed only when the HTTP half has already been written in the
                // same block.
                if (wsConfigType.equals(WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE)) {
                    createClause.append("\n    SOAP ");
                }
                // Numeric codes map to keywords as the cases show. Unlisted codes, including -1,
                // print NONE; for example code 5 emits WSS DIGEST and code 7 emits WSS BASIC VDP.
                switch (wsConfig.getSoapAuthenticationType()) {
                    case 0:
                        createClause.append("DIGEST");
                        break;
                    case 1:
                        createClause.append("BASIC");
                        break;
                    case 2:
                        createClause.append("WSS BASIC");
                        break;
                    case 5:
                        createClause.append("WSS DIGEST");
                        break;
                    case 6:
                        createClause.append("BASIC VDP");
                        break;
                    case 7:
                        createClause.append("WSS BASIC VDP");
                        break;
                    case 8:
                        createClause.append("SPNEGO");
                        break;
                    case 10:
                        createClause.append("OAUTH2");
                        break;
                    default:
                        createClause.append("NONE");
                }
                // user & password
                switch (wsConfig.getSoapAuthenticationType()) {
                    case 0:
                    case 1:
                    case 2:
                    case 5:
                        // USER
                        createClause.append("\n    USER " +
                                UtilConverter.surroundAndEscapeLiteral(wsConfig.getSoapAuthLogin(), generateProperties) +
                                '\n');
                        // PASSWORD
                        String soapAuthPassword = wsConfig.getSoapAuthPassword();
                        // USER is written whatever the login holds, but PASSWORD only when a
                        // password exists. resetVQL converts it according to the clear-password
                        // flag, and non-clear output is tagged ENCRYPTED. For example, with the
                        // flag false the output is PASSWORD <value> ENCRYPTED.
                        if (soapAuthPassword != null) {
                            String password = VQLClientUtil.resetVQL(soapAuthPassword, useClearPassword);
                            createClause.append("    PASSWORD " +
                                    UtilConverter.surroundAndEscapeLiteral(password, generateProperties));
                            if (!useClearPassword) {
                                createClause.append(APPEND_ENCRYPTED);
                            }
                        }
                        break;
                    case 6:
                    case 7:
                        // VDPACCEPTEDUSERS
                        if ((wsConfig.getSoapVDPAcceptedUsers() != null) && (wsConfig.getSoapVDPAcceptedUsers().length() > 0)) {
                            // Written only for a non-empty string. The trailing newline leaves the
                            // block's closing " )" on its own line.
                            createClause.append("\n    VDPACCEPTEDUSERS " +
                                    UtilConverter.surroundAndEscapeLiteral(wsConfig.getSoapVDPAcceptedUsers(), generateProperties) +
                                    '\n');
                        }
                        // no user/password configuration
                        break;
                    default:
                        break;
                }
            }
            // Closes the block for every type that opened it; the caller continues appending right
            // after this newline.
            createClause.append(" )\n");
        }
    }

    /**
     * Writes the HTTP half of the authentication block: the method keyword and then, depending on
     * the code, user and password, accepted users, or a service-provider entity ID. The HTTP label
     * is written only for SOAP_REST_TYPE; for REST_5_0 the keyword directly follows
     * "AUTHENTICATION (". Unlike the SOAP half, literals here go through
     * surroundAndEscapeDSOrWrapperLiteralNotITP.
     */
    private static void toVQLRestAuthentication(
            final boolean generateProperties, final WSConfigVO wsConfig, final StringBuilder createClause, final boolean useClearPassword,
            final WSConfigVO.WSConfigTypeVO wsConfigType) {
        if (WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE.equals(wsConfigType)) {
            createClause.append("\n    HTTP ");
        }
        // Code 9 maps to SAML2 and is the only code that adds SPENTITYID. Codes 2, 5 and 7, which
        // have keywords on the SOAP side, print NONE here.
        switch (wsConfig.getHttpAuthenticationType()) {
            case 0:
                createClause.append("DIGEST");
                break;
            case 1:
                createClause.append("BASIC");
                break;
            case 6:
                createClause.append("BASIC VDP");
                break;
            case 8:
                createClause.append("SPNEGO");
                break;
            case 9:
                createClause.append("SAML2");
                break;
            case 10:
                createClause.append("OAUTH2");
                break;
            default:
                createClause.append("NONE");
        }
        // user/password & vdp users
        switch (wsConfig.getHttpAuthenticationType()) {
            // Case 6 handles accepted users, cases 0 and 1 handle credentials and case 9 the
            // entity ID; the case order does not affect the output.
            case 6:
                // VDPACCEPTEDUSERS
                if ((wsConfig.getHttpVDPAcceptedUsers() != null) && (wsConfig.getHttpVDPAcceptedUsers().length() > 0)) {
                    createClause.append("\n    VDPACCEPTEDUSERS " +
                            UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wsConfig.getHttpVDPAcceptedUsers(), generateProperties) +
                            '\n');
                }
                break;
            case 0:
            case 1:
                // USER
                createClause.append("\n    USER " +
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wsConfig.getHttpAuthLogin(), generateProperties) +
                        '\n');
                // PASSWORD
                String httpAuthPassword = wsConfig.getHttpAuthPassword();
                // Same password rule as the SOAP half: omitted when null, converted through
                // resetVQL, and marked ENCRYPTED unless clear passwords were requested.
                if (httpAuthPassword != null) {
                    String password = VQLClientUtil.resetVQL(httpAuthPassword, useClearPassword);
                    createClause.append("    PASSWORD " +
                            UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(password, generateProperties));
                    if (!useClearPassword) {
                        createClause.append(APPEND_ENCRYPTED);
                    }
                }
                break;
            case 9:
                // SPENTITYID
                createClause.append("\n").append("    ").append("SPENTITYID").append(" ").append(
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wsConfig.getHttpSpEntityId(), generateProperties));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the body for SOAP_REST_TYPE and SOAP_5_0 as a standalone string: the output types
     * first, then one OPERATION block per service operation. The combined type wraps the outputs
     * in OUTPUT TYPE ( ... ) and prefixes each with its type name, while SOAP_5_0 writes OUTPUT
     * followed by the unnamed entries. The output subclass is detected with instanceof, and an
     * unmatched subclass contributes only its name and a newline.
     */
    private static String toSOAPAndOldWebService(final boolean generateProperties, final WSConfigVO wsConfig, final String databaseName,
                                                 final boolean useClearPassword) {
        // tmp var for building the soap sentence
        final StringBuilder soapClause = new StringBuilder();
        final WSConfigVO.WSConfigTypeVO wsConfigType = wsConfig.getWSConfigType();
        if (WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE.equals(wsConfigType)) {
            soapClause.append("OUTPUT TYPE").append(" (").append('\n');
        } else if (WSConfigVO.WSConfigTypeVO.SOAP_5_0.equals(wsConfigType)) {
            soapClause.append("OUTPUT ").append('\n');
        }
        // Each output type writes its optional name, then its subclass-specific parenthesised
        // settings, then a newline. HTML, REST and JSON entries with nothing to configure
        // contribute only the name.
        for (ServiceOutputTypeVO outputType : wsConfig.getServiceOutputTypes()) {
            if (WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE.equals(wsConfigType)) {
                soapClause.append("      ").append(outputType.getTypeName());
            }
            if (outputType instanceof SOAPOutputTypeVO) {
                SOAPOutputTypeVO soapOutputTypeVO = (SOAPOutputTypeVO) outputType;
                soapClause.append("    ").append("    ").append("( STYLE ");
                // Any style value other than RPC_STYLE is written as DOCUMENT; the RPC keyword
                // carries its own trailing space.
                if (soapOutputTypeVO.getStyle() == SOAPOutputTypeVO.RPC_STYLE) {
                    soapClause.append("RPC ");
                } else {
                    soapClause.append("DOCUMENT");
                }
                List<SOAPXSLTConfigurationVO> soapXsltConfigurations = soapOutputTypeVO.getSoapXSLTConfigurations();
                // XSLT entries are comma-separated using the first flag. Each entry comes from
                // xsltConfig2VQL with isSOAP true, so it also carries OPERATION and an optional
                // SOAPACTION.
                if (CollectionUtils.isNotEmpty(soapXsltConfigurations)) {
                    soapClause.append('\n').append("    ").append("    ").append("    ")
                            .append("XSLT").append(" (");
                    boolean first = true;
                    for (SOAPXSLTConfigurationVO xsltConfigurationVO : soapXsltConfigurations) {
                        if (first) {
                            first = false;
                        } else {
                            soapClause.append(",");
                        }
                        soapClause.append(xsltConfig2VQL(xsltConfigurationVO, true, generateProperties));
                    }
                    soapClause.append(")");
                }
                SOAPJMSConfigurationVO jmsConfig = soapOutputTypeVO.getSoapJmsConfiguration();
                // The JMS block is written only when a configuration exists, and it is nested
                // inside the STYLE parentheses.
                if (jmsConfig != null) {
                    soapClause.append('\n').append("    ").append("    ")
                            .append("JMS" + " (");
                    soapClause.append('\n').append("    ").append("    ").append("    ").append("VENDOR").append(" ");
                    // Vendor constants other than the two named cases fall back to the JNDI
                    // keyword.
                    int jmsVendor = jmsConfig.getJmsVendor();
                    String jmsVendorStr;
                    switch (jmsVendor) {
                        case SOAPJMSConfigurationVO.ACTIVEMQ_VENDOR:
                            jmsVendorStr = "ACTIVEMQ";
                            break;
                        case SOAPJMSConfigurationVO.WEBSPHEREMQ_VENDOR:
                            jmsVendorStr = "WEBSPHEREMQ";
                            break;
                        default:
                            jmsVendorStr = "JNDI";
                            break;
                    }
                    soapClause.append(jmsVendorStr);
                    soapClause.append('\n').append("    ").append("    ").append("    ").append("DESTINATION")
                            .append(" = ");
                    String destination = jmsConfig.getJmsDestination();
                    soapClause.append(UtilConverter.surroundAndEscapeLiteral(destination, generateProperties));
                    String replyTo = jmsConfig.getJmsReplyTo();
                    // REPLYTO is optional and skipped when null or empty. QUEUE or TOPIC is
                    // written whenever a JMS block is written.
                    if (replyTo != null && replyTo.length() > 0) {
                        soapClause.append('\n').append("    ").append("    ").append("    ")
                                .append("REPLYTO").append(" = ");
                        soapClause.append(UtilConverter.surroundAndEscapeLiteral(replyTo, generateProperties));
                    }
                    soapClause.append('\n').append("    ").append("    ").append("    ");
                    if (jmsConfig.isQueue()) {
                        soapClause.append("QUEUE");
                    } else {
                        soapClause.append("TOPIC");
                    }
                    String user = jmsConfig.getJmsUser();
                    // The password is converted before the user check, but PASSWORD is written
                    // only inside the non-empty-user branch, so a password without a user never
                    // reaches the VQL.
                    String password = VQLClientUtil.resetVQL(jmsConfig.getJmsPassword(), useClearPassword);
                    if (user != null && user.length() > 0) {
                        soapClause.append('\n').append("    ").append("    ").append("    ")
                                .append("USER").append(" = ");
                        soapClause.append(UtilConverter.surroundAndEscapeLiteral(user, generateProperties));
                        if (password != null) {
                            soapClause.append('\n').append("    ").append("    ").append("    ")
                                    .append("PASSWORD").append(" = ");
                            soapClause.append(UtilConverter.surroundAndEscapeLiteral(password, generateProperties));
                            if (!useClearPassword) {
                                soapClause.append(APPEND_ENCRYPTED);
                            }
                        }
                    }
                    soapClause.append('\n').append("    ").append("    ").append("    ").append("PROPERTIES")
                            .append(" (");
                    // PROPERTIES ( ... ) is written even when the map is empty. Entries are
                    // comma-separated and follow the map's iteration order; keys are escaped
                    // without the generate-properties flag and values with it.
                    Map<String, String> cfgProps = jmsConfig.getConfigurationProperties();
                    boolean firstCfgProps = true;
                    for (Map.Entry<String, String> entry : cfgProps.entrySet()) {
                        if (firstCfgProps) {
                            firstCfgProps = false;
                        } else {
                            soapClause.append(", ");
                        }
                        soapClause.append('\n').append("    ").append("    ").append("    ").append("    ");
                        soapClause.append(UtilConverter.surroundAndEscapeLiteral(entry.getKey()));
                        soapClause.append(" = ");
                        soapClause.append(UtilConverter.surroundAndEscapeLiteral(entry.getValue(), generateProperties));
                    }
                    soapClause.append(")");
                    soapClause.append('\n').append("    ").append("    ").append(")");
                }
                // Closes the "( STYLE" parenthesis opened for this SOAP output type.
                soapClause.append(" )");
            } else if (outputType instanceof HTMLOutputTypeVO) {
                // CSS & HTML
                HTMLOutputTypeVO htmlOutputTypeVO = (HTMLOutputTypeVO) outputType;
                // add CSS to the properties if not null
                if ((htmlOutputTypeVO.getCss() != null) || ((htmlOutputTypeVO.getRestOutputConfigurations() != null && !htmlOutputTypeVO.getRestOutputConfigurations().isEmpty()))) {
                    // HTML parentheses are opened only when there is a CSS value or at least one
                    // operation config; otherwise the output type has no settings at all.
                    soapClause.append("( ");
                    if (htmlOutputTypeVO.getCss() != null) {
                        soapClause.append("CSS = ");
                        soapClause.append(UtilConverter.surroundAndEscapeLiteral(htmlOutputTypeVO.getCss(), generateProperties));
                    }
                    List<RESTOperationConfigVO> operationConfigVOs = ((HTMLOutputTypeVO) outputType).getRestOutputConfigurations();
                    if (operationConfigVOs != null && !operationConfigVOs.isEmpty()) {
                        soapClause.append('\n').append("    ").append("    ").append("    ")
                                .append(OPCONFIGS_DECLARATION);
                        // An iterator join: a comma follows every entry except the last. Each
                        // entry starts on its own indented "OPERATION =" line built by
                        // restOpConfig2VQL.
                        Iterator<RESTOperationConfigVO> jter = operationConfigVOs.iterator();
                        while (jter.hasNext()) {
                            soapClause.append(restOpConfig2VQL(jter.next(), generateProperties));
                            if (jter.hasNext()) {
                                soapClause.append(",");
                            }
                        }
                        soapClause.append(")");
                    }
                    soapClause.append(" )");
                }
            } else if (outputType instanceof RSSOutputTypeVO) {
                // RSS output types always get a parenthesised block, even with no mappings or
                // operation configs.
                soapClause.append("(");
                // Mappings use the MAPPING prefix with commas off, so consecutive blocks are
                // separated only by newlines. The REST path calls the same helper with RSS MAPPING
                // and commas on.
                buildRSSMappingsVQL(soapClause, (RSSOutputTypeVO) outputType, generateProperties, "MAPPING ", false);
                List<RESTOperationConfigVO> operationConfigVOs = ((RSSOutputTypeVO) outputType).getRestOutputConfigurations();
                if (operationConfigVOs != null && !operationConfigVOs.isEmpty()) {
                    soapClause.append('\n').append("    ").append("    ").append("    ")
                            .append(OPCONFIGS_DECLARATION);
                    Iterator<RESTOperationConfigVO> jter = operationConfigVOs.iterator();
                    while (jter.hasNext()) {
                        soapClause.append(restOpConfig2VQL(jter.next(), generateProperties));
                        if (jter.hasNext()) {
                            soapClause.append(",");
                        }
                    }
                    soapClause.append(")");
                }
                soapClause.append('\n').append("    ").append("    ").append(")");
            } else if (outputType instanceof RESTOutputTypeVO) {
                // REST XML outputs use xmlOpConfig2VQL, which adds namespace, XSLT and
                // pretty-output lines after the common operation fields. Nothing is written when
                // the list is null or empty.
                List<RESTXMLOperationConfigVO> operationConfigVOs = ((RESTOutputTypeVO) outputType).getRestOutputConfigurations();
                if (operationConfigVOs != null && !operationConfigVOs.isEmpty()) {
                    soapClause.append('\n').append("    ").append("    ").append("    ").append("(");
                    //add OPCONFIGS
                    soapClause.append('\n').append("    ").append("    ").append("    ")
                            .append(OPCONFIGS_DECLARATION);
                    Iterator<RESTXMLOperationConfigVO> jter = operationConfigVOs.iterator();
                    while (jter.hasNext()) {
                        soapClause.append(xmlOpConfig2VQL(jter.next(), generateProperties));
                        if (jter.hasNext()) {
                            soapClause.append(",");
                        }
                    }//endwhile
                    // Two parentheses close here because the output's own "(" is opened only
                    // inside this non-empty branch.
                    soapClause.append(")");//close the opconfig parenthesis
                    soapClause.append(")");//close the output parenthesis
                }
            } else if (outputType instanceof JSONOutputTypeVO) {
                // JSON outputs use the same entry format as HTML and RSS, built by
                // restOpConfig2VQL, and also write nothing for an empty list.
                final List<RESTOperationConfigVO> operationConfigVOs = ((JSONOutputTypeVO) outputType).getRestOutputConfigurations();
                if (operationConfigVOs != null && !operationConfigVOs.isEmpty()) {
                    soapClause.append('\n').append("    ").append("    ").append("    ").append("(");
                    //add OPCONFIGS
                    soapClause.append('\n').append("    ").append("    ").append("    ")
                            .append(OPCONFIGS_DECLARATION);
                    Iterator<RESTOperationConfigVO> jter = operationConfigVOs.iterator();
                    while (jter.hasNext()) {
                        soapClause.append(restOpConfig2VQL(jter.next(), generateProperties));
                        if (jter.hasNext()) {
                            soapClause.append(",");
                        }
                    }//endwhile
                    soapClause.append(")");//close the opconfig parenthesis
                    soapClause.append(")");//close the output parenthesis
                }
            }
            soapClause.append('\n');
        }
        // Closes OUTPUT TYPE ( for the combined type; SOAP_5_0 opened no parenthesis, so none is
        // closed.
        if (WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE.equals(wsConfigType)) {
            soapClause.append("    ").append(")\n");
        }
        // operations for SOAP and the old web services
        for (ServiceOperationVO operation : wsConfig.getServiceOperations()) {
            soapClause.append("    ").append("OPERATION "
                    + UtilConverter.surroundAndEscapeLiteral(operation.getOperationName(), generateProperties))
                    .append(" (\n");
            // TYPE
            soapClause.append("    ").append("    ").append("TYPE ");
            // Any operation type other than INSERT, UPDATE or DELETE is written as SELECT.
            switch (operation.getOperationType()) {
                case ServiceOperationVO.INSERT:
                    soapClause.append("INSERT");
                    break;
                case ServiceOperationVO.UPDATE:
                    soapClause.append("UPDATE");
                    break;
                case ServiceOperationVO.DELETE:
                    soapClause.append("DELETE");
                    break;
                default:
                    soapClause.append("SELECT");
            }
            soapClause.append('\n');
            // SCHEMA
            soapClause.append("    ").append("    ").append("SCHEMA ");
            // isView and isQuery later decide whether parameter and register types are written.
            // Views, the default, and queries get type references; procedures and wrappers do not.
            boolean isView = true;
            boolean isQuery = false;
            switch (operation.getSchemaType()) {
                case ServiceOperationVO.STOREDPROCEDURE_SCHEMA:
                    soapClause.append("PROCEDURE ");
                    isView = false;
                    break;
                // Wrapper schemas also print the wrapper type name, unescaped, before the schema
                // identifier.
                case ServiceOperationVO.WRAPPER_SCHEMA:
                    // addition of the wrapper type name
                    soapClause.append("WRAPPER ").append(operation.getWrapperType()).append(' ');
                    isView = false;
                    break;
                case ServiceOperationVO.QUERY_SCHEMA:
                    soapClause.append("QUERY ");
                    isQuery = true;
                    isView = false;
                    break;
                default:
                    soapClause.append("VIEW ");
            }
            // A query writes its VQL pattern as a literal in place of a schema name and gets no
            // database prefix and no VQL line. Other schemas are prefixed with their database only
            // when it is set and differs from the current one; for example, schema database sales
            // with current database admin gives <sales>.<schema>.
            if (isQuery) {
                soapClause.append(
                        UtilConverter.surroundAndEscapeLiteral(operation.getVqlSentencePattern(), generateProperties));
                soapClause.append('\n');
            } else {// schema information
                if (operation.getSchemaDatabase() != null && !operation.getSchemaDatabase().equals(databaseName)) {
                    soapClause.append(UtilConverter.getIdentifier(operation.getSchemaDatabase(), generateProperties)).append(".");
                }
                soapClause.append(UtilConverter.getIdentifier(operation.getSchemaName(), generateProperties));
                soapClause.append('\n');
                // VQL Sentence
                if (operation.getVqlSentence() != null) {
                    // The VQL line is written only for non-query schemas that carry a sentence.
                    soapClause.append("    ").append("    ").append("VQL")
                            .append(" = ");
                    soapClause.append(
                            UtilConverter.surroundAndEscapeLiteral(operation.getVqlSentence(), generateProperties));
                    soapClause.append('\n');
                }
            }
            // PARAMETERS
            soapClause.append("    ").append("    ").append("INPUTS ");
            // The inputs name is optional and is placed between INPUTS and the parameter list's
            // opening parenthesis.
            if (operation.getInputsName() != null) {
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(operation.getInputsName(), generateProperties)).append(" ");
            }
            // parameters
            soapClause.append("(\n");
            // One visitor renders the schema mapping of every parameter in this operation; a new
            // one is created per operation.
            final Function2VQLVisitor functionVisitor = new Function2VQLVisitor();
            for (ServiceParameterVO parameter : operation.getServiceParameters()) {
                soapClause.append("    ").append("    ").append("    ");
                // Modifier keywords are written in the fixed order SET, OFFSET, FETCH, CONTEXTVAR,
                // ORDERBY, and one parameter can carry several of them.
                if (parameter.isSetParameter()) {
                    soapClause.append("SET ");
                }
                if (parameter.isOffsetParam()) {
                    soapClause.append("OFFSET ");
                }
                if (parameter.isFetchParam()) {
                    soapClause.append("FETCH ");
                }
                if (parameter.isContextVar()) {
                    soapClause.append("CONTEXTVAR ");
                }
                if (parameter.isOrderByParam()) {
                    soapClause.append("ORDERBY ");
                }
                // A parameter line reads: name, rendered mapping, then for views and queries ":"
                // plus the type name, then the operator, OBL if obligatory, and rename mappings.
                // For procedures and wrappers the type slot is empty but its trailing space
                // remains, leaving two spaces before the operator.
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(parameter.getParameterName(), generateProperties)).append(" ");
                soapClause.append(functionVisitor.toVQL(parameter.getSchemaMapping(), generateProperties));
                // for a view or a query we need the type reference
                if (isView || isQuery) {
                    soapClause.append(':');// type reference
                }
                soapClause.append(((isView || isQuery) ? UtilConverter.surroundAndEscapeLiteral(parameter.getParameterType().getName(), generateProperties) : "")).append(" ");
                // operator
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(parameter.getOperator(), generateProperties)).append(" ");
                // obligatory
                if (parameter.isObligatory()) {
                    soapClause.append("OBL").append(" ");
                }
                // Adds nothing when the parameter has no rename mappings, because the helper then
                // returns an empty string.
                soapClause.append(generateVQLForMappings(generateProperties, parameter.getRenameMappings()));
                // endline
                soapClause.append('\n');
            }
            soapClause.append("    ").append("    ").append(")\n");
            // OUTPUT
            ServiceReturnVO serviceReturn = operation.getServiceReturn();
            soapClause.append("    ").append("    ").append("OUTPUT ");
            // The return type is either a simple type, written by its type name, or it is cast to
            // ServiceArrayTypeVO; no other return type class is handled by this branch.
            if (serviceReturn.getReturnType() instanceof ServiceSimpleTypeVO) {
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(((ServiceSimpleTypeVO) (serviceReturn.getReturnType()))
                        .getType().getName(), generateProperties));
            } else { // ServiceArrayTypeVO
                soapClause.append("\n            ");
                // we iterate over the pairs name/type
                ServiceArrayTypeVO serviceArrayType = ((ServiceArrayTypeVO) (serviceReturn.getReturnType()));
                // Array output reads "<array>: Array of ( <register>: Register of (", then one
                // entry per line, then closes the register, appends rename mappings and closes the
                // array. An entry's type is written only for views and queries and only when the
                // type is set.
                ServiceRegisterTypeVO serviceRegisterType = serviceArrayType.getArrayRegister();
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(serviceArrayType.getArrayName(), generateProperties))
                        .append(": Array of ( ");
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(serviceRegisterType.getName(), generateProperties)).append(": Register of (");
                final Set<Map.Entry<String, TypeVO>> entries = serviceRegisterType.getEntries();
                boolean firstEntry = true;
                for (Map.Entry<String, TypeVO> registerEntry : entries) {
                    // The first flag keeps the comma off the first register entry, so entries are
                    // joined as ",\n<entry>".
                    if (!firstEntry) {
                        soapClause.append(",");
                    } else {
                        firstEntry = false;
                    }
                    soapClause.append('\n');
                    soapClause.append("    ").append("    ").append("    ").append("    ").append(UtilConverter.getIdentifier(registerEntry.getKey(), generateProperties));
                    if (registerEntry.getValue() != null && (isView || isQuery)) {
                        soapClause.append(" : ")
                                .append(UtilConverter.surroundAndEscapeLiteral(registerEntry.getValue().getName(), generateProperties));
                    }
                }// for register (end)
                soapClause.append("\n            ) ");
                soapClause.append(generateVQLForMappings(generateProperties, serviceReturn.getRenameMappings()));
                soapClause.append(")");
            }// else array
            soapClause.append('\n');
            // Closes this operation's OPERATION ( block; the next operation starts straight after
            // it.
            soapClause.append("    ").append(")");
        }// for operations
        return soapClause.toString();
    }

    /**
     * Appends one block per RSS mapping: the prefix, the schema kind, the escaped schema name,
     * then CHANNEL ( key = value, ... ) and ITEM ( key = value, ... ) lines, closed by ")". comma
     * controls whether "," follows every block except the last. Channel values are escaped as
     * literals, while item values are written as identifiers.
     */
    private static void buildRSSMappingsVQL(StringBuilder soapClause, RSSOutputTypeVO outputType,
                                            boolean generateProperties, String mappingPrefix, boolean comma) {
        RSSOutputTypeVO rssOutputTypeVO = outputType;
        Iterator<RSSOutputTypeMappingVO> iter = rssOutputTypeVO.getMappings().iterator();
        while (iter.hasNext()) {
            RSSOutputTypeMappingVO mappingVO = iter.next();
            soapClause.append('\n').append("    ").append("    ");
            soapClause.append(mappingPrefix);
            // The stored-procedure kind is spelled STOREDPROCEDURE here, whereas operation schemas
            // use PROCEDURE. Unknown kinds print VIEW.
            switch (mappingVO.getSchemaType()) {
                case RSSOutputTypeMappingVO.STOREDPROCEDURE_SCHEMA:
                    soapClause.append("STOREDPROCEDURE ");
                    break;
                case RSSOutputTypeMappingVO.WRAPPER_SCHEMA:
                    soapClause.append("WRAPPER ");
                    break;
                case RSSOutputTypeMappingVO.QUERY_SCHEMA:
                    soapClause.append("QUERY ");
                    break;
                default:
                    soapClause.append("VIEW ");
            }
            soapClause.append(
                    UtilConverter.surroundAndEscapeLiteral(mappingVO.getSchemaName(), generateProperties))
                    .append(" (\n");
            soapClause.append("    ").append("    ").append("    ")
                    .append("CHANNEL").append(" (");
            // Each map is joined with ", " using the first flag, which is reset before the ITEM
            // map. Entries follow the map's iteration order.
            boolean first = true;
            for (Map.Entry<String, String> entry : mappingVO.getChannelMapping().entrySet()) {
                if (first) {
                    first = false;
                } else {
                    soapClause.append(", ");
                }
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(entry.getKey(), generateProperties))
                        .append(" = ")
                        .append(UtilConverter.surroundAndEscapeLiteral(entry.getValue(), generateProperties));
            }
            soapClause.append(")" + "\n");
            soapClause.append("    ").append("    ").append("    ")
                    .append("ITEM").append(" (");
            first = true;
            for (Map.Entry<String, String> entry : mappingVO.getItemMapping().entrySet()) {
                if (first) {
                    first = false;
                } else {
                    soapClause.append(", ");
                }
                soapClause.append(UtilConverter.surroundAndEscapeLiteral(entry.getKey(), generateProperties))
                        .append(" = ")
                        .append(UtilConverter.getIdentifier(entry.getValue(), generateProperties));
            }
            soapClause.append(")");
            soapClause.append('\n').append("    ").append("    ").append(")");
            // With comma true and three mappings, the first two blocks end with "," and the last
            // does not.
            if (iter.hasNext() && comma) {
                soapClause.append(',');
            }
        }
    }

    /**
     * Renders rename mappings as a parenthesised, comma-separated list, or as an empty string when
     * the map is null or empty. Each entry is key=name, followed by ":type" when a type mapping
     * exists, with "arrayType / " inserted before the type when present. With more than one entry,
     * each starts on a new line indented twenty spaces. Example: one entry k with name n, type t
     * and no array type gives (<k>=<n>:<t>), each part escaped as a literal.
     */
    private static String generateVQLForMappings(boolean generateProperties, Map<String,
            ServiceParameterMappings> mappings) {
        StringBuilder builder = new StringBuilder();
        if (MapUtils.isNotEmpty(mappings)) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, ServiceParameterMappings> entry : mappings.entrySet()) {
                String nameMapping = entry.getValue().getNameMapping();
                String typeMapping = entry.getValue().getTypeMapping();
                String arrayTypeMapping = entry.getValue().getArrayTypeMapping();
                // The buffer length serves as the first-entry check: the separator is added only
                // after something has been written.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append((mappings.size() > 1 ? "\n                    " : ""))
                        .append(UtilConverter.surroundAndEscapeLiteral(entry.getKey(), generateProperties))
                        .append("=").append(UtilConverter.surroundAndEscapeLiteral(nameMapping, generateProperties));
                if (typeMapping != null) {
                    sb.append(":");
                    // The array type mapping is written only when a type mapping also exists; on
                    // its own it is ignored.
                    if (arrayTypeMapping != null) {
                        sb.append(UtilConverter.surroundAndEscapeLiteral(arrayTypeMapping, generateProperties))
                                .append(" / ");
                    }
                    sb.append(UtilConverter.surroundAndEscapeLiteral(typeMapping, generateProperties));
                }
            }
            builder.append("(").append(sb.toString()).append(")");
        }
        return builder.toString();
    }

    /**
     * Build the VQL string for the given Restful Web Service.
     *
     * @param internationalization whether properties are generated
     * @param restfulWebService    the web service configuration
     * @param word                 builder the VQL is appended to
     * @param databaseName         current database name
     * @param useClearPassword     whether passwords are written in clear
     */
    private static void toRESTfulWebService(final boolean internationalization, final WSConfigVO restfulWebService,
                                            StringBuilder word, String databaseName, boolean useClearPassword) {
        // The REST configuration is dereferenced without a check, and the default and supported
        // representations are written whatever their content.
        RESTfulServiceConfigurationVO restfulConfigVO = restfulWebService.getRESTfulConfiguration();
        // add the default representation
        word.append("    ").append("DEFAULTREPRESENTATION = ");
        word.append(restfulConfigVO.getDefaultRepresentation().toVQL());
        // generate the supported representations vql
        word.append("\n").append("    ").append("SUPPORTEDREPRESENTATIONS").append(" (");
        // Supported representations are joined with ", " inside SUPPORTEDREPRESENTATIONS ( ... ),
        // each rendered by its own toVQL.
        Iterator<RESTfulServiceConfigurationVO.Representation> iterator = restfulConfigVO.getSupportedRepresentations().iterator();
        while (iterator.hasNext()) {
            RESTfulServiceConfigurationVO.Representation rep = iterator.next();
            word.append(rep.toVQL());
            if (iterator.hasNext()) {
                word.append(", ");
            }
        }
        word.append(')');
        //display RESTful references
        if (!restfulConfigVO.isDisplayRESTfulReferences()) {
            // This clause is reached only when the flag is false, so it always prints false.
            word.append("\n").append("    ").append("DISPLAYRESTFULREFERENCES")
                    .append(" = ").append(restfulConfigVO.isDisplayRESTfulReferences());
        }

        // Authentication comes after the representations. For REST_5_0 only the HTTP half applies,
        // and its method keyword directly follows "AUTHENTICATION (".
        authenticationToVQL(internationalization, restfulWebService, word, useClearPassword);
        // add the namespace if exists
        String namespace = restfulConfigVO.getCustomNameSpace();
        // A null custom namespace or CSS is omitted. An empty string is still written, because
        // only null is checked.
        if (namespace != null) {
            word.append("\n").append("    ").append("CUSTOMNAMESPACE").append(" = ");
            word.append(UtilConverter.surroundAndEscapeLiteral(namespace, internationalization));
        }
        // add the custom css if exists
        String styleSheet = restfulConfigVO.getCustomCSS();
        if (styleSheet != null) {
            word.append("\n").append("    ").append("CUSTOMCSS").append(" = ");
            word.append(UtilConverter.surroundAndEscapeLiteral(styleSheet, internationalization));
        }
        // add verbose errors only if different than true
        if (!restfulWebService.isDisplayVerboseErrorMessages()) {
            // Written only when verbose errors are off, mirroring the SOAP flag handling in toVQL.
            word.append("\n").append("    ").append("VERBOSEERRORS").append(" = false");
        }
        // build the operations
        if (CollectionUtils.isNotEmpty(restfulWebService.getServiceOperations())) {
            // Each operation becomes a VIEW resource with a FIELDS list. Resources and fields are
            // comma-separated, each on its own indented line, and field names are identifiers, not
            // literals as in the SOAP operations.
            word.append("\n").append("    ").append("RESOURCES").append(" (");
            // add all the resources
            Iterator<ServiceOperationVO> iter = restfulWebService.getServiceOperations().iterator();
            while (iter.hasNext()) {
                ServiceOperationVO serviceOp = iter.next();
                word.append("\n").append("    ").append("    ");
                // view
                word.append("VIEW ");
                // database name
                if (serviceOp.getSchemaDatabase() != null && !serviceOp.getSchemaDatabase().equals(databaseName)) {
                    // Same database rule as SOAP schemas: the prefix appears only when the
                    // database is set and differs from the current one.
                    word.append(UtilConverter.getIdentifier(serviceOp.getSchemaDatabase(), internationalization)).append(".");
                }
                word.append(UtilConverter.getIdentifier(serviceOp.getName(), internationalization));
                // fields
                word.append(" FIELDS (");
                Iterator<ServiceParameterVO> it = serviceOp.getServiceParameters().iterator();
                while (it.hasNext()) {
                    ServiceParameterVO param = it.next();
                    // Field name
                    word.append("\n").append("    ").append("    ").append("    ").
                            append(UtilConverter.getIdentifier(param.getName(), internationalization));
                    // and type
                    word.append(" : ").
                            append(UtilConverter.surroundAndEscapeLiteral(param.getParameterType().getName(), internationalization));
                    // rename
                    word.append(generateVQLForMappings(internationalization, param.getRenameMappings()));
                    // add the direction if different than input & output
                    ServiceParameterVO.Direction direction = param.getDirection();
                    // INPUT_OUTPUT is the default and is omitted; any other direction appends its
                    // own VQL keyword.
                    if (!direction.equals(ServiceParameterVO.Direction.INPUT_OUTPUT)) {
                        word.append(' ').append(direction.toVQL());
                    }
                    // obligatory
                    if (param.isObligatory()) {
                        word.append(" OBL");
                    }
                    // verify if the param is HTML escaped
                    if (!param.isHtmlEscaped()) {
                        // Escaping is the default, so only fields that are not HTML-escaped are
                        // marked.
                        word.append(" UNESCAPED");
                    }
                    // end the field
                    if (it.hasNext()) {
                        word.append(", ");
                    }
                }// while fields (end)
                word.append("\n").append("    ").append("    ").append(")");
                // end the view
                if (iter.hasNext()) {
                    word.append(",");
                }
            }
            word.append("\n").append("    ").append(")");
        }// operations are not empty
        // relationships
        List<ElementReferenceVO> associations = restfulConfigVO.getAssociationsNames();
        // Associations are comma-separated identifiers inside ASSOCIATIONS ( ... ), qualified by
        // database under the same rule as resources.
        if (CollectionUtils.isNotEmpty(associations)) {
            word.append("\n").append("    ").append("ASSOCIATIONS")
                    .append(" ( ");
            Iterator<ElementReferenceVO> refIt = associations.iterator();
            while (refIt.hasNext()) {
                ElementReferenceVO ref = refIt.next();
                // Like resources, associations are prefixed when their database is set and differs
                // from the current one.
                if (ref.getDatabase() != null && !ref.getDatabase().equals(databaseName)) {
                    word.append(UtilConverter.getIdentifier(ref.getDatabase(), internationalization)).append(".");
                }
                word.append(UtilConverter.getIdentifier(ref.getName(), internationalization));
                if (refIt.hasNext()) {
                    word.append(", ");
                }
            }
            word.append(" )");
        }
        // options section
        boolean optionSectionApplies = false;
        // mappings for RSS
        boolean first = true;
        // OPTIONS is opened by the first RSS output type that has mappings, and
        // optionSectionApplies prevents opening it again. An RSS output type with no mappings
        // still calls the helper, which then writes nothing.
        for (ServiceOutputTypeVO outputType : restfulWebService.getServiceOutputTypes()) {
            if (outputType instanceof RSSOutputTypeVO) {
                RSSOutputTypeVO rssOutputTypeVO = (RSSOutputTypeVO) outputType;
                if (!optionSectionApplies && CollectionUtils.isNotEmpty(rssOutputTypeVO.getMappings())) {
                    word.append("\n").append("    ").append("OPTIONS").append(" (");
                    optionSectionApplies = true;
                }
                buildRSSMappingsVQL(word, rssOutputTypeVO, internationalization, "RSS MAPPING ", true);
            }
        }
        // xslt
        for (ServiceOutputTypeVO outputType : restfulWebService.getServiceOutputTypes()) {
            if (outputType instanceof RESTOutputTypeVO) {
                final List<RESTXMLOperationConfigVO> xmlOpConfigList = ((RESTOutputTypeVO) outputType).getRestOutputConfigurations();
                // Only XML operation configs with an XSLT configuration can open OPTIONS. Each one
                // whose rendered XSLT is not blank produces "VIEW <operation> XSLT ( ... )", and
                // the first flag puts commas between these views.
                for (RESTXMLOperationConfigVO operationConfig : xmlOpConfigList) {
                    if (operationConfig.getRestXsltConfiguration() != null) {
                        if (!optionSectionApplies) {
                            word.append("\n").append("    ").append("OPTIONS").append(" (");
                            optionSectionApplies = true;
                        }
                        String xsltVQL = xsltConfig2VQL(operationConfig.getRestXsltConfiguration(), false, internationalization);
                        if (StringUtils.isNotBlank(xsltVQL)) {
                            if (first) {
                                first = false;
                            } else {
                                word.append(",");
                            }
                            word.append('\n').append("    ").append("    ").append("VIEW").append(' ')
                                    .append(UtilConverter.getIdentifier(operationConfig.getOperationName(), internationalization));
                            word.append(" ").append("XSLT").append(" ( ").append(xsltVQL).append(" )");
                        }
                    }
                }
            }
        }
        // add APPLYOUTPUTXSLTTOERRORS
        if (restfulWebService.isApplyOutputXSLTToErrors()) {
            // addOptionParameter either opens OPTIONS or starts a new indented line, and its
            // result must be stored so the section is not opened twice.
            optionSectionApplies = addOptionParameter(word, optionSectionApplies);
            word.append("APPLYOUTPUTXSLTTOERRORS");
        }
        // add NULLVALUESASEMPTYXMLELEMENTS
        optionSectionApplies = addOptionParameter(word, optionSectionApplies);
        // NULLVALUESASEMPTYXMLELEMENTS is written unconditionally, so by this point OPTIONS is
        // always open and the closing " ) " below is always appended.
        word.append("NULLVALUESASEMPTYXMLELEMENTS").append(" = ").
                append(Boolean.toString(restfulConfigVO.isRepresentNULLValuesAsEmptyElements()));
        // add cors
        RESTCorsConfigVO corsConfigVO = restfulConfigVO.getCorsConfig();
        if (corsConfigVO != null) {
            optionSectionApplies = addOptionParameter(word, optionSectionApplies);
            word.append("ALLOW_CORS_ORIGINS").append(" (");
            // A single "*" origin is written bare as *, and any other list as comma-separated
            // escaped literals. For example, origins a and b with CORS enabled give
            // "ALLOW_CORS_ORIGINS (<a>, <b>) ENABLED".
            List<String> allowedOrigins = corsConfigVO.getAllowedOrigins();
            // allow all the origins
            if (allowedOrigins.size() == 1 && "*".equals(allowedOrigins.get(0))) {
                word.append('*');
            } else {
                // serialize the allowed origins
                Iterator<String> it = allowedOrigins.iterator();
                while (it.hasNext()) {
                    word.append(UtilConverter.surroundAndEscapeLiteral(it.next(), internationalization));
                    if (it.hasNext()) {
                        word.append(", ");
                    }
                }
            }
            word.append(") ");
            // if the cors configuration is enabled
            if (corsConfigVO.isEnabled()) {
                word.append("ENABLED");
            } else {
                word.append("DISABLED");
            }
        }
        // MAX_ROWS_PER_PAGE
        if (restfulConfigVO.getMaxRowsPerPage() != RESTfulServiceConfigurationVO.NO_PAGINATION) {
            // The page size is written only when it differs from NO_PAGINATION.
            optionSectionApplies = addOptionParameter(word, optionSectionApplies);
            word.append("MAX_ROWS_PER_PAGE").append(" = ").
                    append(restfulConfigVO.getMaxRowsPerPage());
        }
        // process functions in SELECT parameter
        if (restfulConfigVO.isProcessFunctionsInSelectParameter()) {
            // Written only when true, so the value printed is always true.
            optionSectionApplies = addOptionParameter(word, optionSectionApplies);
            word.append("PROCESS_FUNCTIONS_IN_SELECT_PARAMETER").append(" = ").
                    append(restfulConfigVO.isProcessFunctionsInSelectParameter());
        }
        // close parenthesis if necessary
        if (optionSectionApplies) {
            // Closes OPTIONS; given the unconditional option above, this branch is taken on every
            // call.
            word.append(" ) ");
        }
        // openapi
        if (restfulWebService.getOpenAPI2Configuration() != null) {
            // OPENAPI2 is written only when an OpenAPI configuration exists and its API version
            // contains non-whitespace text.
            final String apiVersion = restfulWebService.getOpenAPI2Configuration().getApiVersion();
            if (StringUtils.isNotBlank(apiVersion)) {
                word.append('\n').append("    ").append("OPENAPI2").append(" ( ");
                word.append("API_VERSION").append(" = ").append(UtilConverter.surroundAndEscapeLiteral(apiVersion, internationalization));
                word.append(" ) ");
            }
        }
    }

    /**
     * Starts the next entry in the OPTIONS section. The first call writes "OPTIONS ( " on a new
     * line, and later calls only start a new line indented eight spaces, so entries are separated
     * by line breaks alone. It returns true in both cases, and callers assign the result back so
     * the section opens once.
     */
    private static boolean addOptionParameter(StringBuilder word, boolean optionSectionApplies) {
        if (optionSectionApplies) {
            word.append("\n").append("    ").append("    ");
        } else {
            word.append("\n").append("    ").append("OPTIONS").append(" ( ");
        }
        optionSectionApplies = true;
        return optionSectionApplies;
    }

    // Generates the type of the web service given the type
    private static String toVQL(WSConfigVO.WSConfigTypeVO type) {
        // Maps the three known types to their statement keywords; any other value is logged as an
        // error and yields null.
        switch (type) {
            case REST_5_0:
                return "REST WEBSERVICE";
            case SOAP_5_0:
                return "SOAP WEBSERVICE";
            case SOAP_REST_TYPE:
                return "WEBSERVICE";
            default:
                logger.error("The Web service type '" + type + "' cannot be translated to VQL");
                return null;
        }
    }

    /**
     * Returns the XML configuration as VQL for a REST WS operation.
     *
     * @param operationConfig      the operation configuration
     * @param internationalization whether properties are generated
     * @return the VQL of the configuration
     */
    private static String xmlOpConfig2VQL(RESTXMLOperationConfigVO operationConfig, boolean internationalization) {
        // Extends the common operation entry from restOpConfig2VQL with CUSTOMNAMESPACE, an XSLT (
        // ... ) block and PRETTYOUTPUT, each on a new line indented sixteen spaces. The namespace
        // is escaped without the generate-properties flag.
        StringBuilder builder = new StringBuilder();
        // add superclass properties
        builder.append(restOpConfig2VQL(operationConfig, internationalization));
        // add CUSTOMNAMESPACE
        if (operationConfig.getCustomNamespace() != null) {
            builder.append('\n').append("    ").append("    ").append("    ").append("    ").append("CUSTOMNAMESPACE").append(" = ");
            builder.append(UtilConverter.surroundAndEscapeLiteral(operationConfig.getCustomNamespace()));
        }
        // The XSLT block is skipped when the rendered configuration is blank, for example when
        // both transformations are null and neither is enabled.
        if (operationConfig.getRestXsltConfiguration() != null) {
            String libString = xsltConfig2VQL(operationConfig.getRestXsltConfiguration(), false, internationalization);
            if (StringUtils.isNotBlank(libString)) {
                builder.append('\n').append("    ").append("    ").append("    ").append("    ").append("XSLT").append(" (");
                builder.append(libString).append(")");
            }
        }
        if (operationConfig.isPrettyOutput()) {
            builder.append('\n').append("    ").append("    ").append("    ").append("    ").append("PRETTYOUTPUT");
        }
        return builder.toString();
    }

    /**
     * Returns the REST configuration as VQL for a REST WS operation.
     *
     * @param restOpConfig         the operation configuration
     * @param internationalization whether properties are generated
     * @return the VQL of the configuration
     */
    private static String restOpConfig2VQL(RESTOperationConfigVO restOpConfig, boolean internationalization) {
        // Each entry starts on a new line with "OPERATION = <name>", escaped without the
        // generate-properties flag, followed by an optional CUSTOMURL line.
        StringBuilder sb = new StringBuilder();
        sb.append('\n').append("    ").append("    ").append("    ").append("    ").append("OPERATION = ");
        sb.append(UtilConverter.surroundAndEscapeLiteral(restOpConfig.getOperationName()));
        // add CUSTOMURL
        if (restOpConfig.getCustomURLPattern() != null) {
            sb.append('\n').append("    ").append("    ").append("    ").append("    ").append("CUSTOMURL").append(" = ");
            sb.append(UtilConverter.surroundAndEscapeLiteral(restOpConfig.getCustomURLPattern(), internationalization));
        }
        return sb.toString();
    }

    /**
     * Returns the XSLT configuration as VQL.
     *
     * @param xsltConfig           the object containing the configuration
     * @param isSOAP               boolean indicating if the XSLT is for SOAP
     * @param internationalization flag
     * @return String containing the VQL script
     */
    private static String xsltConfig2VQL(
            final XSLTConfigurationVO xsltConfig, final boolean isSOAP, final boolean internationalization) {
        // Returns an empty string for a null configuration. With isSOAP true it first writes
        // OPERATION and an optional SOAPACTION, casting to SOAPXSLTConfigurationVO, so isSOAP may
        // only be true for that subclass.
        StringBuilder stringBuilder = new StringBuilder();
        if (xsltConfig != null) {
            boolean enabledInputXslt = xsltConfig.isEnableInputTransformation();
            boolean enabledOutputXslt = xsltConfig.isEnableOutputTransformation();
            // operation and SOAPAction only for SOAP xslt
            if (isSOAP) {
                // operation
                stringBuilder.append('\n').append("    ").append("    ").append("    ").append("    ").append("OPERATION = ");
                stringBuilder.append(UtilConverter.surroundAndEscapeLiteral(xsltConfig.getOperationName(), internationalization));
                // SOAPAction
                String soapAction = ((SOAPXSLTConfigurationVO) xsltConfig).getSoapAction();
                if (soapAction != null) {
                    stringBuilder.append('\n').append("    ").append("    ").append("    ").append("    ").append("SOAPACTION").append(
                            " = ");
                    stringBuilder.append(UtilConverter.surroundAndEscapeLiteral(soapAction, internationalization));
                }
            }
            String inputTransform = xsltConfig.getInputTransformation();
            String outputTransform = xsltConfig.getOutputTransformation();
            if (inputTransform != null) {
                stringBuilder.append('\n').append("    ").append("    ").append("    ").append("    ").append("INPUTXSLT").append(" = ");
                stringBuilder.append(UtilConverter.surroundAndEscapeLiteral(inputTransform, internationalization));
            }
            // ENABLED is written whenever input transformation is enabled, even with no input
            // XSLT, while DISABLED needs an input XSLT. For example, input x disabled gives
            // "INPUTXSLT = <x> DISABLED ", and enabled with no XSLT gives just " ENABLED ".
            if (enabledInputXslt) {
                stringBuilder.append(" ").append("ENABLED").append(" ");
            } else {
                // DISABLED only when there is an input xslt
                if (inputTransform != null) {
                    stringBuilder.append(" ").append("DISABLED").append(" ");
                }
            }
            // output transform
            if (outputTransform != null) {
                stringBuilder.append('\n').append("    ").append("    ").append("    ").append("    ").append("OUTPUTXSLT").append(" = ");
                stringBuilder.append(UtilConverter.surroundAndEscapeLiteral(outputTransform, internationalization));
            } // if
            // The output side follows the same rule: ENABLED whenever output transformation is on,
            // DISABLED only alongside an OUTPUTXSLT line.
            if (enabledOutputXslt) {
                stringBuilder.append(" ").append("ENABLED").append(" ");
            } else {
                // DISABLED only when there is an output xslt
                if (outputTransform != null) {
                    stringBuilder.append(" ").append("DISABLED").append(" ");
                }
            }
        }
        return stringBuilder.toString();
    }
}
