/*
 * Turns a WSConfigVO web service description into VQL statement text: an optional DROP, one CREATE
 * statement, and an optional CHOWN, returned in that order. toVQL picks the statement keyword from
 * the service type and writes the connection options, I18N and SOAP-only flags. It then hands off
 * to appendAuthentication and buildOutputTypes for the two SOAP types, or to
 * appendRestConfiguration for REST_5_0, and finally adds the folder, description and
 * case-sensitivity clauses. Every helper either appends to the one StringBuilder that holds the
 * CREATE statement or returns a string that is appended to it, so the order of the calls fixes the
 * order of clauses in the output. The smaller helpers render sub-blocks that both paths share:
 * XSLT settings, operation configs, RSS mappings and rename mappings.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RESTfulServiceConfigurationVO.Representation;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO.WSConfigTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.XSLTConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceRegisterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceSimpleTypeVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.log4j.Logger;

/**
 * @see WSConfigVO
 *
 */
public class WSConfig2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Used only by getWebServiceTypeName, to report a service type that has no VQL keyword.
     */
    private static final Logger LOGGER = Logger.getLogger(WSConfig2VQLConverter.class);

    /**
     * Delegates to the full overload with no VQLPropertiesVO and no comment. That overload reads
     * neither value, so both entry points produce identical statements for the same element and
     * options.
     */
    @Override
    public List<String> toVQL(VDBObject element, boolean isDrop, boolean isOrReplace, boolean isOwner, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(element, isDrop, isOrReplace, isOwner, options, null, null);
    }

    /**
     * Builds the statement list in order: DROP when isDrop is set, then the CREATE statement, then
     * CHOWN when isOwner is set and a real creator is recorded. The element must be a WSConfigVO,
     * because the cast at the start throws ClassCastException for any other VDBObject. The options
     * map only decides generateProperties, which is passed to every identifier and literal helper
     * call below.
     */
    @Override
    public List<String> toVQL(VDBObject element, boolean isDrop, boolean isOrReplace, boolean isOwner, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String comment) throws InvalidVDBObjectException {

        // Read once and passed down to every helper, so all identifiers and literals in all
        // statements are rendered with the same setting.
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);

        // Variable return
        final List<String> sentences = new LinkedList<String>();

        final WSConfigVO ws = (WSConfigVO) element;
        WSConfigTypeVO type = ws.getWSConfigType();
        // The type keyword is reused by both DROP and CREATE. Example: SOAP_5_0 gives 'SOAP
        // WEBSERVICE', so the statement starts 'CREATE SOAP WEBSERVICE name', or 'CREATE OR
        // REPLACE SOAP WEBSERVICE name' when isOrReplace is set.
        String webServiceType = getWebServiceTypeName(type);

        StringBuilder sentence;
        // DROP
        if (isDrop) {
            // DROP ... IF EXISTS is a separate list entry placed before the CREATE, so running the
            // list in order removes any existing service of that name first.
            sentence = new StringBuilder("DROP ");
            sentence.append(webServiceType);
            sentence.append(" IF EXISTS ");
            sentence.append(UtilConverter.getIdentifier(ws.getName(), generateProperties));
            sentences.add(sentence.toString());
        }

        sentence = new StringBuilder("CREATE ");
        if (isOrReplace) {
            sentence.append("OR REPLACE ");
        }
        sentence.append(webServiceType).append(' ');
        sentence.append(UtilConverter.getIdentifier(ws.getName(), generateProperties)).append('\n');

        // separator5_0 indents the connection options and sharedLabelStart indents every top-level
        // clause; sharedLabelStart stays at four spaces. When camel case is not forced, the
        // options are wrapped in a 'CONNECTION (' ... ')' block and pushed to eight spaces; when
        // it is forced, they are written bare at four spaces with no block.
        String separator5_0 = "    ";
        String sharedLabelStart = separator5_0;
        if (!ws.isForceCamelCase()) {
            separator5_0 = "        "; // these options are indented by 8 chars in 5.0
            sentence.append(sharedLabelStart).append("CONNECTION (").append('\n');
        }
        // Each connection option is written only when its value is set. With camel case forced and
        // no options set, no connection lines appear at all; without forced camel case an empty
        // CONNECTION block with just its two parenthesis lines is still written.
        if (ws.getChunkSize() != null) {
            sentence.append(separator5_0).append("CHUNKSIZE = ").append(ws.getChunkSize()).append('\n');
        }
        if (ws.getChunkTimeout() != null) {
            sentence.append(separator5_0).append("CHUNKTIMEOUT = ").append(ws.getChunkTimeout()).append('\n');
        }
        if (ws.getQueryTimeout() != null) {
            sentence.append(separator5_0).append("QUERYTIMEOUT = ").append(ws.getQueryTimeout()).append('\n');
        }
        if (ws.getPoolEnabled() != null) {
            // The Boolean is rendered as the literal word true or false.
            sentence.append(separator5_0).append("POOLENABLED = ").append(ws.getPoolEnabled() ? "true" : "false").append('\n');
        }
        if (ws.getPoolInitSize() != null) {
            sentence.append(separator5_0).append("POOLINITSIZE = ").append(ws.getPoolInitSize()).append('\n');
        }
        if (ws.getPoolMaxActive() != null) {
            sentence.append(separator5_0).append("POOLMAXACTIVE = ").append(ws.getPoolMaxActive()).append('\n');
        }
        // Closes the block opened above. Both checks test the same condition, so the parentheses
        // always pair.
        if (!ws.isForceCamelCase()) {
            sentence.append(sharedLabelStart).append(")").append('\n');
        }
        // REST_5_0 services get no I18N clause in this part. For SOAP_5_0 an equals sign follows
        // the keyword, while SOAP_REST_TYPE writes the keyword and the identifier with no sign.
        if (!WSConfigTypeVO.REST_5_0.equals(type)) {
            sentence.append(sharedLabelStart).append("I18N ");
            if (WSConfigTypeVO.SOAP_5_0.equals(type)) {
                sentence.append(" = ");
            }
            sentence.append(UtilConverter.getIdentifier(ws.getI18n(), generateProperties)).append('\n');
        }
        // These flags are written only for the two SOAP types. A date format of 1 maps to
        // DATETIME, and every other value, including 0, maps to DATE.
        if (WSConfigTypeVO.SOAP_REST_TYPE.equals(type) || WSConfigTypeVO.SOAP_5_0.equals(type)) {
            if (ws.getDateFormat() == 1) {
                sentence.append(sharedLabelStart).append("DATETYPEMAPPING DATETIME\n");
            } else {
                sentence.append(sharedLabelStart).append("DATETYPEMAPPING DATE\n");
            }
            if (ws.isNoWrapArrays()) {
                sentence.append(sharedLabelStart).append("NOWRAPARRAYS\n");
            }
            if (ws.isRaiseFaultOnIDU()) {
                sentence.append(sharedLabelStart).append("RAISEFAULTONIDU\n");
            }
            if (!ws.isApplyOutputXSLTToErrors()) {
                // The default value is true.
                sentence.append(sharedLabelStart + "DONOTAPPLYOUTPUTXSLTTOERRORS\n");
            }
            if (!ws.isDisplayVerboseErrorMessages()) {
                // The default value is true.
                sentence.append(sharedLabelStart + "VERBOSEERRORS = false\n");
            }
        }

        // Writes the body that depends on the type. Both SOAP types write authentication and then
        // the OUTPUT and OPERATION blocks, while REST_5_0 writes its whole configuration, which
        // contains its own authentication call. Any other type adds nothing here.
        switch (type) {
            case SOAP_5_0:
                // 5.0
                // Current authentication options
                appendAuthentication(generateProperties, ws, sentence);
                // buildOutputTypes returns a string with no leading indent, so its first line is
                // indented here.
                sentence.append(sharedLabelStart);
                // The output type
                sentence.append(buildOutputTypes(generateProperties, ws));
                break;
            case SOAP_REST_TYPE:
                // Authentication
                appendAuthentication(generateProperties, ws, sentence);
                sentence.append(sharedLabelStart);
                sentence.append(buildOutputTypes(generateProperties, ws));
                break;
            case REST_5_0:
                appendRestConfiguration(generateProperties, ws, sentence);
                break;
            default:
                break;
        }

        // A missing folder and the root folder '/' are both left out, so the FOLDER clause appears
        // only for a real subfolder.
        if (ws.getFolder() != null && !"/".equals(ws.getFolder())) {
            sentence.append("\n" + sharedLabelStart + "FOLDER = " + UtilConverter.surroundAndEscapeLiteral(ws.getFolder(), generateProperties));
        }
        // A null or empty description is left out.
        if (ws.getElementDescription() != null && ws.getElementDescription().length() > 0) {
            sentence.append("\n" + sharedLabelStart + "DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(ws.getElementDescription(), generateProperties));
        }
        // CASE_SENSITIVE is written only for SOAP_REST_TYPE and only when the Boolean is set; it
        // prints as true or false.
        if (type.equals(WSConfigTypeVO.SOAP_REST_TYPE)) {
            if (ws.isCaseSensitiveFieldNames() != null) {
                sentence.append("\n" + sharedLabelStart + "CASE_SENSITIVE = " + ws.isCaseSensitiveFieldNames());
            }
        }

        // The CREATE statement is added after any DROP, so it always follows it in the list.
        sentences.add(sentence.toString());

        // OWNER
        if ((ws.getElementProperties() != null) && (isOwner)) {
            // A CHOWN statement is written only when the creator is present and is not the
            // **NO_OWNER** marker, compared ignoring case; otherwise no CHOWN entry is added at
            // all.
            if (!((ws.getElementProperties().getUserCreator() == null)
                    || ((ws.getElementProperties().getUserCreator() != null) && (ws.getElementProperties().getUserCreator()
                            .equalsIgnoreCase("**NO_OWNER**"))))) {
                sentence = new StringBuilder();
                sentence.append("CHOWN ").append(UtilConverter.getIdentifier(ws.getElementProperties().getUserCreator(), generateProperties));
                sentence.append(" WEBSERVICE ").append(UtilConverter.getIdentifier(ws.getName(), generateProperties));
                if (isOwner) {
                    // The last modifier follows the same rule as the creator: it is skipped when
                    // it is null or the **NO_OWNER** marker, and the CHOWN still carries the
                    // creator alone.
                    if (!((ws.getElementProperties().getLastUserModifier() == null)
                            || ((ws.getElementProperties().getLastUserModifier() != null) && (ws.getElementProperties()
                                    .getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))))) {
                        sentence.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ws.getElementProperties().getLastUserModifier(), generateProperties));
                    }
                }
                sentences.add(sentence.toString());
            }
        }

        return sentences;

    }

    /**
     * Appends an AUTHENTICATION ( ... ) block when either the HTTP or the SOAP authentication type
     * differs from -1. Which halves appear depends on the service type: SOAP_REST_TYPE writes
     * both, each prefixed by HTTP or SOAP, REST_5_0 writes only the HTTP half, and SOAP_5_0 only
     * the SOAP half, both without a prefix. In each half a first switch writes the scheme keyword
     * and a second switch on the same code writes the settings that scheme needs.
     */
    private static void appendAuthentication(boolean generateProperties, final WSConfigVO ws, StringBuilder sentence) {
        WSConfigTypeVO type = ws.getWSConfigType();
        int httpAuthType = ws.getHttpAuthenticationType();
        int soapAuthType = ws.getSoapAuthenticationType();
        // only write it if one is different from default, which are both for soap and http -1
        if ((httpAuthType != -1) || (soapAuthType != -1)) {
            sentence.append("    ").append("AUTHENTICATION (");

            // HTTP AUTHENTICATION
            if (WSConfigTypeVO.SOAP_REST_TYPE.equals(type) || WSConfigTypeVO.REST_5_0.equals(type)) {
                if (WSConfigTypeVO.SOAP_REST_TYPE.equals(type)) {
                    sentence.append("\n    HTTP ");
                }
                // Codes that are not listed, including -1, print NONE.
                switch (ws.getHttpAuthenticationType()) {
                    case 0:
                        // http digest
                        sentence.append("DIGEST");
                        break;
                    case 1:
                        // http-basic
                        sentence.append("BASIC");
                        break;
                    case 3:
                        // http-basic-ldap
                        sentence.append("BASIC LDAP");
                        break;
                    case 6:
                        // http-basic-vdp
                        sentence.append("BASIC VDP");
                        break;
                    case 8:
                        // http-spnego
                        sentence.append("SPNEGO");
                        break;
                    default:
                        // none
                        sentence.append("NONE");
                        break;
                }
                // basic
                switch (ws.getHttpAuthenticationType()) {
                    // Second pass over the same code to add that scheme's settings. Code 0
                    // (digest) has no body and falls through, so digest and basic share the same
                    // USER and PASSWORD lines.
                    case 0:

                    case 1:
                        // http digest & http basic
                        sentence.append("\n    USER ").append(
                                UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getHttpAuthLogin(), generateProperties)).append('\n');
                        // The password goes through the same literal helper as the login and is
                        // marked ENCRYPTED in the statement.
                        String pass = ws.getHttpAuthPassword();
                        sentence.append("    ").append("PASSWORD ").append(
                                UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(pass, generateProperties)).append(
                                        " ENCRYPTED");
                        break;
                    // Codes 3 and 6 use separate branches here, unlike the SOAP half below, which
                    // groups related codes. The LDAP datasource goes through the one-argument
                    // helper overload, without generateProperties, while the user pattern and the
                    // accepted users use the two-argument form.
                    case 3:
                        // LDAP DS
                        sentence.append("\n    LDAPDATASOURCE ").append(
                                UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getHttpLdapDatasource()));
                        sentence.append("\n    LDAPUSERPATTERN ").append(
                                UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getHttpLdapUserPattern(), generateProperties));
                        // The accepted-users line is written only for a non-empty value.
                        if (ws.getHttpLdapAcceptedUsers() != null && ws.getHttpLdapAcceptedUsers().length() > 0) {
                            sentence.append("\n    LDAPACCEPTEDUSERS ").append(
                                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getHttpLdapAcceptedUsers(), generateProperties));
                        }
                        break;
                    // VDP basic adds only the optional accepted-users list; with an empty list
                    // nothing follows the scheme keyword. SPNEGO (8) and NONE add nothing in this
                    // switch.
                    case 6:
                        // VDP
                        if (ws.getHttpVDPAcceptedUsers() != null && ws.getHttpVDPAcceptedUsers().length() > 0) {
                            sentence.append("\n    VDPACCEPTEDUSERS ").append(
                                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getHttpVDPAcceptedUsers(), generateProperties)).append('\n');
                        }
                        break;
                    default:
                        break;
                }
            }

            // SOAP AUTHENTICATION
            if (WSConfigTypeVO.SOAP_REST_TYPE.equals(type) || WSConfigTypeVO.SOAP_5_0.equals(type)) {
                // The SOAP half uses the wider code set from 0 to 8, in which 2, 4, 5 and 7 are
                // WSS variants that the HTTP half does not offer.
                if (type.equals(WSConfigTypeVO.SOAP_REST_TYPE)) {
                    sentence.append("\n    SOAP ");
                }
                switch (ws.getSoapAuthenticationType()) {
                    case 0:
                        // digest
                        sentence.append("DIGEST");
                        break;
                    case 1:
                        // http-basic
                        sentence.append("BASIC");
                        break;
                    case 2:
                        // wss-basic
                        sentence.append("WSS BASIC");
                        break;
                    case 3:
                        // http-basic-ldap
                        sentence.append("BASIC LDAP");
                        break;
                    case 4:
                        // wss-basic-ldap
                        sentence.append("WSS BASIC LDAP");
                        break;
                    case 5:
                        sentence.append("WSS DIGEST");
                        break;
                    case 6:
                        //  http-basic-vdp
                        sentence.append("BASIC VDP");
                        break;
                    case 7:
                        //wss-basic-vdp
                        sentence.append("WSS BASIC VDP");
                        break;
                    case 8:
                        // http-spnego
                        sentence.append("SPNEGO");
                        break;
                    default:
                        // none
                        sentence.append("NONE");
                        break;
                }
                // basic
                switch (ws.getSoapAuthenticationType()) {

                    // Codes 0, 1, 2 and 5 share the login and password lines by falling through.
                    // Unlike the HTTP half, these values go through surroundAndEscapeLiteral.
                    case 0:
                        // FALLTHROUGH
                    case 1:

                        // FALLTHROUGH
                    case 2:
                        // FALLTHROUGH
                    case 5:
                        // digest, http basic & wss-basic
                        sentence.append("\n    USER ").append(
                                UtilConverter.surroundAndEscapeLiteral(ws.getSoapAuthLogin(), generateProperties)).append('\n');
                        String pass = ws.getSoapAuthPassword();
                        sentence.append("    ").append("PASSWORD ").append(
                                UtilConverter.surroundAndEscapeLiteral(pass, generateProperties)).append(
                                        " ENCRYPTED");
                        break;
                    // Codes 3 and 4 share the LDAP lines; here too the datasource uses the
                    // one-argument helper overload.
                    case 3:
                        // FALLTHROUGH
                    case 4:
                        // LDAP DS
                        sentence.append("\n    LDAPDATASOURCE ").append(
                                UtilConverter.surroundAndEscapeLiteral(ws.getSoapLdapDatasource()));
                        sentence.append("\n    LDAPUSERPATTERN ").append(
                                UtilConverter.surroundAndEscapeLiteral(ws.getSoapLdapUserPattern(), generateProperties));
                        if (ws.getSoapLdapAcceptedUsers() != null && ws.getSoapLdapAcceptedUsers().length() > 0) {
                            sentence.append("\n    LDAPACCEPTEDUSERS ").append(
                                    UtilConverter.surroundAndEscapeLiteral(ws.getSoapLdapAcceptedUsers(), generateProperties));
                        }
                        break;
                    // Codes 6 and 7 share the optional VDP accepted-users line.
                    case 6:
                        // FALLTHROUGH
                    case 7:
                        // VDP
                        if (ws.getSoapVDPAcceptedUsers() != null && ws.getSoapVDPAcceptedUsers().length() > 0) {
                            sentence.append("\n    VDPACCEPTEDUSERS ").append(
                                    UtilConverter.surroundAndEscapeLiteral(ws.getSoapVDPAcceptedUsers(), generateProperties)).append('\n');
                        }
                        break;
                    default:
                        break;
                }
            }
            // The block is closed inside the same guard that opened it, so the parentheses pair up
            // whichever halves were written.
            sentence.append(" )\n");
        }
    }

    /**
     * Returns the output-type section followed by one OPERATION block per service operation. For
     * SOAP_REST_TYPE the output types are wrapped in 'OUTPUT TYPE ( ... )' and each type name
     * comes first; for SOAP_5_0 a bare 'OUTPUT' header is used, with no type names and no closing
     * parenthesis. Each output type then writes its own configuration, chosen by its runtime
     * class. The returned text has no leading indent, because the caller adds it.
     */
    private static String buildOutputTypes(boolean generateProperties, WSConfigVO element) {
        String data = "";
        StringBuilder sentence = new StringBuilder();
        WSConfigTypeVO type = element.getWSConfigType();

        // Output
        // 5.0
        if (WSConfigTypeVO.SOAP_REST_TYPE.equals(type)) {
            sentence.append("OUTPUT TYPE (\n");
        } else if (WSConfigTypeVO.SOAP_5_0.equals(type)) {
            sentence.append("OUTPUT \n");
        }
        // Each output type adds its configuration and then the newline at the end of the loop
        // body, so every type starts on a fresh line.
        for (ServiceOutputTypeVO output : element.getServiceOutputTypes()) {
            if (WSConfigTypeVO.SOAP_REST_TYPE.equals(type)) {
                sentence.append("      ").append(output.getTypeName());
            }
            // The chain tests SOAP, HTML, RSS, REST and JSON in that order, so an object matching
            // an earlier class takes that branch. A type matching none of them gets only its name
            // (for SOAP_REST_TYPE) and the newline.
            if (output instanceof SOAPOutputTypeVO) {
                SOAPOutputTypeVO soapOut = (SOAPOutputTypeVO) output;
                sentence.append("        ").append("( STYLE ");
                // Style 0 is written as RPC, and every other value as DOCUMENT.
                switch (soapOut.getStyle()) {
                    case 0:
                        // rpc
                        sentence.append("RPC ");
                        break;
                    default:
                        // document
                        sentence.append("DOCUMENT");
                        break;
                }
                List<SOAPXSLTConfigurationVO> soapXSLTConfigs = soapOut.getSoapXSLTConfigurations();
                // A null list skips the XSLT clause entirely, but an empty list still writes an
                // empty 'XSLT ()'.
                if (soapXSLTConfigs != null) {
                    sentence.append('\n').append("        ").append("    ").append("XSLT (");
                    // The first flag puts commas only between entries. Example: three
                    // configurations give 'a,b,c' with no trailing comma.
                    boolean first = true;
                    for (SOAPXSLTConfigurationVO xslt : soapXSLTConfigs) {
                        if (first) {
                            first = false;
                        } else {
                            sentence.append(",");
                        }
                        // serviceRelative is true here, so each entry also carries its OPERATION
                        // and SOAPACTION lines. xsltToVQL casts to SOAPXSLTConfigurationVO in that
                        // mode, which matches the element type of this list.
                        sentence.append(xsltToVQL(xslt, true, generateProperties));
                    }
                    sentence.append(")");
                }

                SOAPJMSConfigurationVO soapJmsConf = soapOut.getSoapJmsConfiguration();
                if (soapJmsConf != null) {
                    sentence.append('\n').append("        ").append("JMS (");

                    sentence.append('\n').append("        ").append("    ").append("VENDOR ");
                    int jmsVendor = soapJmsConf.getJmsVendor();
                    String vendor = null;
                    // Vendor code 1 is ACTIVEMQ and 2 is WEBSPHEREMQ; every other code, including
                    // 0, is written as JNDI.
                    switch (jmsVendor) {
                        case 1:
                            vendor = "ACTIVEMQ";
                            break;
                        case 2:
                            vendor = "WEBSPHEREMQ";
                            break;
                        default:
                            vendor = "JNDI";
                    }
                    sentence.append(vendor);
                    sentence.append('\n').append("        ").append("    ").append("DESTINATION = ");
                    sentence.append(UtilConverter.surroundAndEscapeLiteral(soapJmsConf.getJmsDestination(), generateProperties));

                    String jmsReplyto = soapJmsConf.getJmsReplyTo();
                    // REPLYTO is written only for a non-empty value.
                    if (jmsReplyto != null && jmsReplyto.length() > 0) {
                        sentence.append('\n').append("        ").append("    ").append("REPLYTO = ");
                        sentence.append(UtilConverter.surroundAndEscapeLiteral(jmsReplyto, generateProperties));
                    }

                    // The queue flag selects QUEUE; otherwise the destination is written as TOPIC.
                    sentence.append('\n').append("        ").append("    ").append((soapJmsConf.isQueue() ? "QUEUE" : "TOPIC"));

                    String jmsUser = soapJmsConf.getJmsUser();
                    String jmsPassword = soapJmsConf.getJmsPassword();
                    // The password is written only together with a non-empty user, so a password
                    // with no user is left out.
                    if (jmsUser != null && jmsUser.length() > 0) {
                        sentence.append('\n').append("        ").append("    ").append("USER = ");
                        sentence.append(UtilConverter.surroundAndEscapeLiteral(jmsUser, generateProperties));
                        sentence.append('\n').append("        ").append("    ").append("PASSWORD = ");
                        sentence.append(UtilConverter.surroundAndEscapeLiteral(jmsPassword, generateProperties)).append(" ENCRYPTED");
                    }

                    // 'PROPERTIES (' is always written, even with no entries. Keys use the
                    // one-argument helper and values the generateProperties form; entries are
                    // separated by ', ' and each starts on its own line, indented sixteen spaces.
                    sentence.append('\n').append("        ").append("    ").append("PROPERTIES (");
                    Map<String, String> properties = soapJmsConf.getConfigurationProperties();
                    boolean first = true;
                    for (Entry<String, String> property : properties.entrySet()) {
                        if (first) {
                            first = false;
                        } else {
                            sentence.append(", ");
                        }
                        sentence.append('\n').append("        ").append("        ");
                        sentence.append(UtilConverter.surroundAndEscapeLiteral(property.getKey()));
                        sentence.append(" = ");
                        sentence.append(UtilConverter.surroundAndEscapeLiteral(property.getValue(), generateProperties));
                    }

                    sentence.append(")"); // End table

                    sentence.append('\n').append("        ").append(")"); // End jms
                }

                sentence.append(" )"); // End style
            } else if (output instanceof HTMLOutputTypeVO) {
                // An HTML output type writes a parenthesised block only when it has a CSS value or
                // at least one operation config; otherwise nothing follows its name.
                HTMLOutputTypeVO htmlOutput = (HTMLOutputTypeVO) output;
                // Only when there is a CSS or operation configurations
                if (htmlOutput.getCss() != null
                        || ((htmlOutput.getRestOutputConfigurations() != null) && !htmlOutput.getRestOutputConfigurations().isEmpty())) {
                    sentence.append("( ");
                    // CSS
                    if (htmlOutput.getCss() != null) {
                        sentence.append("CSS = ");
                        sentence.append(UtilConverter.surroundAndEscapeLiteral(htmlOutput.getCss(), generateProperties));
                    }
                    List<RESTOperationConfigVO> configs = ((HTMLOutputTypeVO) output).getRestOutputConfigurations();
                    if ((configs != null) && !configs.isEmpty()) {
                        sentence.append('\n').append("        ").append("    ").append("OPCONFIGS (");

                        // The iterator form puts commas only between entries. Example: two configs
                        // give the first config's lines, a comma, then the second config's lines.
                        Iterator<RESTOperationConfigVO> i = configs.iterator();
                        while (i.hasNext()) {
                            RESTOperationConfigVO xslt = i.next();
                            sentence.append(operationConfigToVQL(xslt, generateProperties));
                            if (i.hasNext()) {
                                sentence.append(",");
                            }
                        }
                        sentence.append(")");

                    }
                    sentence.append(" )"); // END HTML Output Type configs
                }
            } else if (output instanceof RSSOutputTypeVO) {

                // RSS always writes its parenthesised block, even with no mappings or configs.
                // Mappings come first, with the MAPPING keyword and no commas between them, then
                // the optional OPCONFIGS.
                sentence.append("(");
                appendRssMappings(sentence, (RSSOutputTypeVO) output, generateProperties, "MAPPING ", false);
                List<RESTOperationConfigVO> configs = ((RSSOutputTypeVO) output).getRestOutputConfigurations();
                if ((configs != null) && !configs.isEmpty()) {
                    sentence.append('\n').append("        ").append("    ").append("OPCONFIGS (");

                    Iterator<RESTOperationConfigVO> i = configs.iterator();
                    while (i.hasNext()) {
                        RESTOperationConfigVO xslt = i.next();
                        sentence.append(operationConfigToVQL(xslt, generateProperties));
                        if (i.hasNext()) {
                            sentence.append(",");
                        }
                    }
                    sentence.append(")");

                }
                sentence.append('\n').append("        ").append(")"); // END RSS Mappings
            } else if (output instanceof RESTOutputTypeVO) {
                // A REST XML output type writes nothing unless it has operation configs. Each
                // config is rendered by xmlOperationConfigToVQL, which adds namespace, XSLT and
                // pretty-output lines to the base operation lines.
                List<RESTXMLOperationConfigVO> configs = ((RESTOutputTypeVO) output).getRestOutputConfigurations();
                if ((configs != null) && !configs.isEmpty()) {
                    sentence.append('\n').append("        ").append("    ").append("(");
                    sentence.append('\n').append("        ").append("    ").append("OPCONFIGS (");

                    Iterator<RESTXMLOperationConfigVO> i = configs.iterator();
                    while (i.hasNext()) {
                        RESTXMLOperationConfigVO config = i.next();
                        sentence.append(xmlOperationConfigToVQL(config, generateProperties));
                        if (i.hasNext()) {
                            sentence.append(",");
                        }
                    }
                    sentence.append(")"); // END operations
                    sentence.append(")"); // END REST Output Type configs
                }
            } else if (output instanceof JSONOutputTypeVO) {
                // A JSON output type has the same shape as the REST one, but each config gets only
                // the base operation and custom URL lines.
                List<RESTOperationConfigVO> configs = ((JSONOutputTypeVO) output).getRestOutputConfigurations();
                if ((configs != null) && !configs.isEmpty()) {
                    sentence.append('\n').append("        ").append("    ").append("(");
                    sentence.append('\n').append("        ").append("    ").append("OPCONFIGS (");

                    Iterator<RESTOperationConfigVO> i = configs.iterator();
                    while (i.hasNext()) {
                        RESTOperationConfigVO config = i.next();
                        sentence.append(operationConfigToVQL(config, generateProperties));
                        if (i.hasNext()) {
                            sentence.append(",");
                        }
                    }
                    sentence.append(")"); // END operations
                    sentence.append(")"); // END REST Output Type configs
                }
            }

            sentence.append('\n');

        }

        // Closes the 'OUTPUT TYPE (' opened above, which exists only for SOAP_REST_TYPE.
        if (WSConfigTypeVO.SOAP_REST_TYPE.equals(type)) {
            sentence.append("    ").append(")\n");
        }

        // resources
        for (ServiceOperationVO so : element.getServiceOperations()) {
            // Writes one OPERATION block per operation, in collection order, holding the TYPE,
            // SCHEMA, optional VQL, INPUTS and OUTPUT sub-clauses.
            sentence.append("    ").append("OPERATION " + UtilConverter.surroundAndEscapeLiteral(so.getOperationName(), generateProperties)).append(" (\n");

            // Operation Type
            sentence.append("        ").append("TYPE ");
            // Operation codes 10, 11 and 12 map to INSERT, UPDATE and DELETE; any other value is
            // written as SELECT.
            switch (so.getOperationType()) {
                case 10:
                    sentence.append("INSERT");
                    break;
                case 11:
                    sentence.append("UPDATE");
                    break;
                case 12:
                    sentence.append("DELETE");
                    break;
                default:
                    sentence.append("SELECT");
                    break;
            }
            sentence.append('\n');
            // Schema
            sentence.append("        ").append("SCHEMA ");
            // isView and isQuery decide later whether parameter and output-field types are
            // written. Codes: 21 is a stored procedure, 22 a wrapper with its wrapper type
            // appended, 23 a query, and anything else a view. Example: code 21 leaves both flags
            // false, so its parameter lines carry no ':type' part.
            boolean isView = true;
            boolean isQuery = false;
            switch (so.getSchemaType()) {
                case 21:
                    sentence.append("STOREDPROCEDURE ");
                    isView = false;
                    break;
                case 23:
                    sentence.append("QUERY ");
                    isView = false;
                    isQuery = true;
                    break;
                case 22:
                    sentence.append("WRAPPER ").append(so.getWrapperType()).append(" ");
                    isView = false;
                    break;
                default:
                    // Its a view
                    sentence.append("VIEW ");
            }
            // A query is written as its VQL pattern literal instead of a schema name, and never
            // gets the separate 'VQL =' line.
            if (isQuery) {
                sentence.append(UtilConverter.surroundAndEscapeLiteral(so.getVqlSentencePattern(), generateProperties));
                sentence.append('\n');
            } else {
                sentence.append(UtilConverter.getIdentifier(so.getSchemaName(), generateProperties));
                sentence.append('\n');
                // VQL, Not for queries
                if (so.getVqlSentence() != null) {
                    sentence.append("        ").append("VQL = ").append(UtilConverter.surroundAndEscapeLiteral(so.getVqlSentence(), generateProperties));
                    sentence.append('\n');
                }
            }

            // Inputs
            sentence.append("        ").append("INPUTS ");
            // The inputs name is optional; without it the clause is just 'INPUTS ('.
            if (so.getInputsName() != null) {
                sentence.append(UtilConverter.surroundAndEscapeLiteral(so.getInputsName(), generateProperties)).append(" ");
            }
            sentence.append("(" + "\n");

            // One visitor instance renders the schema mapping of every parameter of this
            // operation.
            Function2VQLVisitor functionVisitor = new Function2VQLVisitor();
            // Xsd Mapping
            for (ServiceParameterVO ws_p : so.getServiceParameters()) {
                // Each parameter line holds the optional markers SET, OFFSET, FETCH, CONTEXTVAR
                // and ORDERBY, in that fixed order, then the name, the schema mapping rendered by
                // the visitor, the ':type' part for views and queries, the operator, OBL when the
                // parameter is obligatory, and any rename mappings.
                sentence.append("            ");
                if (ws_p.isSetParameter()) {
                    sentence.append("SET ");
                }
                // Add a tag for parameters with Offset configuration
                if (ws_p.isOffsetParam()) {
                    sentence.append("OFFSET ");
                }
                // Add a tag for parameters with Fetch configuration
                if (ws_p.isFetchParam()) {
                    sentence.append("FETCH ");
                }
                if (ws_p.isContextVar()) {
                    sentence.append("CONTEXTVAR ");
                }
                if (ws_p.isOrderByParam()) {
                    sentence.append("ORDERBY ");
                }
                sentence.append(UtilConverter.surroundAndEscapeLiteral(ws_p.getParameterName(), generateProperties)).append(" ");
                // SimpleType
                sentence.append(functionVisitor.toVQL(ws_p.getSchemaMapping(), generateProperties));
                // The parameter type is only written for views and queries
                if (isView || isQuery) {
                    sentence.append(":");
                }
                // For stored procedures and wrappers the empty string leaves only the trailing
                // space, so the operator follows directly after the mapping.
                sentence.append((isView || isQuery) ? UtilConverter.surroundAndEscapeLiteral(ws_p.getParameterType().getName(), generateProperties)
                        : "").append(" ");

                sentence.append(UtilConverter.surroundAndEscapeLiteral(ws_p.getOperator(), generateProperties)).append(" ");
                // Obligatory
                if (ws_p.isObligatory()) {
                    sentence.append("OBL").append(" ");
                }
                sentence.append(buildRenameMappings(generateProperties, ws_p.getRenameMappings()));
                sentence.append('\n');
            }
            sentence.append("        ").append(")\n");

            // Output
            ServiceReturnVO return_ws = so.getServiceReturn();
            sentence.append("        ").append("OUTPUT ");

            // The return type is either a simple type, written as its type name, or, in every
            // other case, cast to an array. An array is written as 'name: Array of ( register:
            // Register of ( fields ) renames)'.
            if (return_ws.getReturnType() instanceof ServiceSimpleTypeVO) {
                sentence.append(UtilConverter.surroundAndEscapeLiteral(((ServiceSimpleTypeVO) return_ws.getReturnType()).getType().getName(), generateProperties));
            } else { // Array
                sentence.append("\n            ");
                ServiceArrayTypeVO array = (ServiceArrayTypeVO) return_ws.getReturnType();
                ServiceRegisterTypeVO register = array.getArrayRegister();
                sentence.append(UtilConverter.surroundAndEscapeLiteral(array.getArrayName(), generateProperties)).append(": Array of ( ");
                sentence.append(UtilConverter.surroundAndEscapeLiteral(register.getName(), generateProperties)).append(": Register of (");

                // added works like the first flag elsewhere: a comma goes before every field
                // except the first.
                boolean added = false;
                Set<Entry<String, TypeVO>> entries = register.getEntries();
                for (Entry<String, TypeVO> entry : entries) {
                    if (added) {
                        sentence.append(",");
                    } else {
                        added = true;
                    }
                    sentence.append('\n');
                    sentence.append("        ").append("        ").append(UtilConverter.getIdentifier(entry.getKey(), generateProperties));

                    // A field's type is shown only when it is non-null and the schema is a view or
                    // a query; otherwise only the field identifier is written.
                    if (entry.getValue() != null) {
                        if (isView || isQuery) {
                            sentence.append(" : ");
                            sentence.append(UtilConverter.surroundAndEscapeLiteral(entry.getValue().getName(), generateProperties));
                        }
                    }
                }
                sentence.append("\n" + "            ) ").append(buildRenameMappings(generateProperties, return_ws.getRenameMappings()));
                sentence.append(")"); // Array of
            }
            // The operation block ends without a newline. Later clauses such as FOLDER and
            // DESCRIPTION start with their own line break.
            sentence.append('\n').append("    ").append(")");
        }
        data = sentence.toString();
        return data;
    }

    /**
     * Appends one block per RSS mapping: the keyword, the schema kind, the schema name, then
     * 'CHANNEL ( key = value, ... )' and 'ITEM ( key = identifier, ... )'. Channel values are
     * written as literals, while item values go through getIdentifier. Commas between mapping
     * blocks are added only when addComma is true; the REST options path passes true and the SOAP
     * output path passes false.
     */
    private static void appendRssMappings(StringBuilder sentence, RSSOutputTypeVO output, boolean generateProperties, String keyword, boolean addComma) {
        Iterator<RSSOutputTypeMappingVO> iMappings = output.getMappings().iterator();
        while (iMappings.hasNext()) {
            RSSOutputTypeMappingVO mapping = iMappings.next();
            sentence.append('\n').append("        ").append(keyword);
            // Uses the same schema codes as operations (21, 22, 23, otherwise VIEW), but unlike
            // operations no wrapper type follows WRAPPER.
            switch (mapping.getSchemaType()) {
                case 21:
                    sentence.append("STOREDPROCEDURE ");
                    break;
                case 23:
                    sentence.append("QUERY ");
                    break;
                case 22:
                    sentence.append("WRAPPER ");
                    break;
                default:
                    sentence.append("VIEW ");
                    break;
            }
            sentence.append(UtilConverter.surroundAndEscapeLiteral(mapping.getSchemaName(), generateProperties)).append(" (\n");
            sentence.append("            ").append("CHANNEL (");

            boolean first = true;
            // Entries follow the map's iteration order. Example: two channel entries give 'k1 =
            // v1, k2 = v2', with each part passed through the literal helper.
            Collection<Entry<String, String>> entries = mapping.getChannelMapping().entrySet();
            for (Entry<String, String> entry : entries) {
                if (!first) {
                    sentence.append(", ");
                } else {
                    first = false;
                }
                sentence.append(UtilConverter.surroundAndEscapeLiteral(entry.getKey(), generateProperties))
                .append(" = ")
                .append(UtilConverter.surroundAndEscapeLiteral(entry.getValue(), generateProperties));
            }
            sentence.append(")\n");

            sentence.append("            ").append("ITEM (");
            first = true;
            entries = mapping.getItemMapping().entrySet();
            for (Entry<String, String> entry : entries) {
                if (!first) {
                    sentence.append(", ");
                } else {
                    first = false;
                }
                sentence.append(UtilConverter.surroundAndEscapeLiteral(entry.getKey(), generateProperties))
                .append(" = ")
                .append(UtilConverter.getIdentifier(entry.getValue(), generateProperties));
            }
            sentence.append(")");
            sentence.append('\n').append("        ").append(")");
            // The comma goes after the closing parenthesis and only between blocks, so the last
            // mapping never gets one.
            if (iMappings.hasNext() && addComma) {
                sentence.append(',');
            }
        }
    }

    /**
     * @param generateProperties
     * @param serviceParameterMappings
     * @return the rename mappings enclosed in parentheses, or an empty string if there are none
     */
    private static String buildRenameMappings(boolean generateProperties, Map<String, ServiceParameterMappings> serviceParameterMappings) {
        StringBuilder rename = new StringBuilder("");
        // MapUtils.isNotEmpty is false for both null and empty maps, so either case returns the
        // empty string and callers can append the result unconditionally.
        if (MapUtils.isNotEmpty(serviceParameterMappings)) {
            StringBuilder sentence = null;
            boolean first = true;
            for (Entry<String, ServiceParameterMappings> entry : serviceParameterMappings.entrySet()) {
                String newIdentifier = entry.getValue().getNameMapping();
                String newType = entry.getValue().getTypeMapping();
                String newArrayType = entry.getValue().getArrayTypeMapping();
                if (first) {
                    sentence = new StringBuilder();
                    first = false;
                } else {
                    sentence.append(",");
                }
                // With more than one entry, each mapping starts on its own indented line; a single
                // entry stays inline. Example: one entry mapping p to q with type int gives
                // '(p=q:int)', with each part escaped; adding an array type t gives '(p=q:t /
                // int)'.
                sentence.append(serviceParameterMappings.size() > 1 ? "\n                    " : "")
                .append(UtilConverter.surroundAndEscapeLiteral(entry.getKey(), generateProperties)).append("=")
                .append(UtilConverter.surroundAndEscapeLiteral(newIdentifier, generateProperties));
                // The array type is written only when a type mapping is present, and it comes
                // before the type, separated by ' / '.
                if (newType != null) {
                    sentence.append(":");
                    if (newArrayType != null) {
                        sentence.append(UtilConverter.surroundAndEscapeLiteral(newArrayType, generateProperties)).append(" / ");
                    }
                    sentence.append(UtilConverter.surroundAndEscapeLiteral(newType, generateProperties));
                }
            }
            rename.append("(").append(sentence.toString()).append(")");
        }
        return rename.toString();
    }

    /**
     * Writes the REST_5_0 body in a fixed order: default and supported representations, the
     * references flag, authentication, namespace, CSS, verbose errors, RESOURCES, ASSOCIATIONS,
     * then an OPTIONS ( ... ) block. The OPTIONS block is opened by whichever option comes first
     * and is closed at the end only if it was opened. Because NULLVALUESASEMPTYXMLELEMENTS is
     * always written, the block is always present.
     */
    private static void appendRestConfiguration(boolean generateProperties, final WSConfigVO ws, StringBuilder sentence) {
        final RESTfulServiceConfigurationVO resTfulConfiguration = ws.getRESTfulConfiguration();
        sentence.append("    DEFAULTREPRESENTATION = ");
        sentence.append(resTfulConfiguration.getDefaultRepresentation().toVQL()).append('\n');
        sentence.append("    SUPPORTEDREPRESENTATIONS (");
        // The supported representations are joined with ', ', with nothing after the last one.
        Iterator<Representation> i = resTfulConfiguration.getSupportedRepresentations().iterator();
        while (i.hasNext()) {
            sentence.append(i.next().toVQL());
            if (i.hasNext()) {
                sentence.append(", ");
            }
        }
        sentence.append(')').append('\n');
        if (!resTfulConfiguration.isDisplayRESTfulReferences()) { // The default value is true.
            sentence.append("    " + "DISPLAYRESTFULREFERENCES = ").append(resTfulConfiguration.isDisplayRESTfulReferences()).append('\n');
        }

        // Add Authentication for rest services
        appendAuthentication(generateProperties, ws, sentence);

        String namespace = resTfulConfiguration.getCustomNameSpace();
        if (namespace != null) {
            sentence.append("    CUSTOMNAMESPACE = ");
            sentence.append(UtilConverter.surroundAndEscapeLiteral(namespace, generateProperties)).append('\n');
        }

        String css = resTfulConfiguration.getCustomCSS();
        if (css != null) {
            sentence.append("    CUSTOMCSS = ");
            sentence.append(UtilConverter.surroundAndEscapeLiteral(css, generateProperties)).append('\n');
        }

        if (!ws.isDisplayVerboseErrorMessages()) {// The default value is true.
            sentence.append("    " + "VERBOSEERRORS = false\n");
        }

        // Add resources for REST services
        sentence.append("    RESOURCES (");
        // Each operation becomes 'VIEW name FIELDS ( ... )', with commas between views and none
        // after the last.
        Iterator<ServiceOperationVO> iterator = ws.getServiceOperations().iterator();
        while (iterator.hasNext()) {
            ServiceOperationVO operation = iterator.next();

            sentence.append("\n        ").append("VIEW ").append(UtilConverter.getIdentifier(operation.getName(), generateProperties)).append(
                    " FIELDS (");
            Iterator<ServiceParameterVO> serviceParametersIterator = operation.getServiceParameters().iterator();
            while (serviceParametersIterator.hasNext()) {
                ServiceParameterVO parameter = serviceParametersIterator.next();
                // Each field line holds the identifier and ': type', the rename mappings, the
                // direction unless it is INPUT_OUTPUT, OBL when obligatory, and UNESCAPED when
                // HTML escaping is off. Example: an obligatory INPUT_OUTPUT field with escaping on
                // gets only ' OBL' after its type and renames.
                sentence.append("\n            ").append(UtilConverter.getIdentifier(parameter.getName(), generateProperties));
                // parameterType
                sentence.append(" : ").append(UtilConverter.surroundAndEscapeLiteral(parameter.getParameterType().getName(), generateProperties));
                // renameMappings
                sentence.append(buildRenameMappings(generateProperties, parameter.getRenameMappings()));
                // direction
                if (!parameter.getDirection().equals(ServiceParameterVO.Direction.INPUT_OUTPUT)) {
                    sentence.append(' ').append(parameter.getDirection().toVQL());
                }
                // obligatory
                if (parameter.isObligatory()) {
                    sentence.append(" OBL");
                }
                // unescaped
                if (!parameter.isHtmlEscaped()) {
                    sentence.append(" UNESCAPED");
                }
                if (serviceParametersIterator.hasNext()) {
                    sentence.append(", ");
                }
            }
            sentence.append("\n        )");
            if (iterator.hasNext()) {
                sentence.append(",");
            }
        }
        sentence.append("\n    )");
        // Add RESTFUL Associations
        List<String> associations = resTfulConfiguration.getAssociationsNames();
        // ASSOCIATIONS is written only for a non-null, non-empty list.
        if (CollectionUtils.isNotEmpty(associations)) {
            sentence.append("\n    ASSOCIATIONS ( ");
            Iterator<String> i1 = associations.iterator();
            while (i1.hasNext()) {
                sentence.append(UtilConverter.getIdentifier(i1.next(), generateProperties));
                if (i1.hasNext()) {
                    sentence.append(", ");
                }
            }
            sentence.append(" )");
        }
        // optionOpen records whether 'OPTIONS (' has been written; add controls the commas between
        // XSLT view entries only.
        boolean optionOpen = false;

        boolean add = true;
        for (ServiceOutputTypeVO o : ws.getServiceOutputTypes()) {
            if (o instanceof RSSOutputTypeVO) {// RSS Mappings
                RSSOutputTypeVO rss = (RSSOutputTypeVO) o;
                // Only an RSS type with mappings opens the block here. Its mappings use the 'RSS
                // MAPPING ' keyword and are comma-separated within one output type.
                if (!optionOpen && CollectionUtils.isNotEmpty(rss.getMappings())) {
                    sentence.append("\n    OPTIONS (");
                    optionOpen = true;
                }
                appendRssMappings(sentence, rss, generateProperties, "RSS MAPPING ", true);
            }
        }
        // A second pass over the same output types puts all RSS mappings before all XSLT view
        // entries, whatever order the output types come in.
        for (ServiceOutputTypeVO o : ws.getServiceOutputTypes()) {
            if (o instanceof RESTOutputTypeVO) {
                RESTOutputTypeVO restOutput = (RESTOutputTypeVO) o;
                for (RESTXMLOperationConfigVO config : restOutput.getRestOutputConfigurations()) {
                    // Only operation configs that carry an XSLT configuration become 'VIEW name
                    // XSLT ( ... )' entries.
                    if (config.getRestXsltConfiguration() != null) {
                        if (!optionOpen) {
                            sentence.append("\n    OPTIONS (");
                            optionOpen = true;
                        }

                        if (add) {
                            add = false;
                        } else {
                            sentence.append(",");
                        }

                        sentence.append("\n        ").append("VIEW ").append(UtilConverter.getIdentifier(config.getOperationName(), generateProperties)).append(" XSLT ( ");
                        // serviceRelative is false here, so no OPERATION or SOAPACTION lines are
                        // written and the element is not cast to the SOAP type.
                        sentence.append(xsltToVQL(config.getRestXsltConfiguration(), false, generateProperties));
                        sentence.append(" )");
                    }
                }
            }
        }
        // Here the option is written in its positive form when set, while the SOAP path writes the
        // negative keyword when it is not set.
        if (ws.isApplyOutputXSLTToErrors()) {
            optionOpen = appendOptionSeparator(sentence, optionOpen);
            sentence.append("APPLYOUTPUTXSLTTOERRORS");
        }

        // Always written, with its Boolean value, so this call opens OPTIONS if nothing earlier
        // did.
        optionOpen = appendOptionSeparator(sentence, optionOpen);
        sentence.append("NULLVALUESASEMPTYXMLELEMENTS = ");
        sentence.append(Boolean.toString(resTfulConfiguration.isRepresentNULLValuesAsEmptyElements()));

        final RESTCorsConfigVO corsConfiguration = resTfulConfiguration.getCorsConfig();

        if (corsConfiguration != null) {
            optionOpen = appendOptionSeparator(sentence, optionOpen);
            sentence.append("ALLOW_CORS_ORIGINS (");
            final List<String> origins = corsConfiguration.getAllowedOrigins();
            // A list made of a single '*' is written bare, as a wildcard. Any other list,
            // including one with '*' among other origins, is written as escaped literals separated
            // by commas, and an empty list gives 'ALLOW_CORS_ORIGINS () '.
            if (origins.size() == 1 && "*".equals(origins.get(0))) {
                sentence.append('*');
            } else {
                Iterator<String> origins_i = origins.iterator();
                while (origins_i.hasNext()) {
                    String origin = origins_i.next();
                    sentence.append(UtilConverter.surroundAndEscapeLiteral(origin, generateProperties));
                    if (origins_i.hasNext()) {
                        sentence.append(", ");
                    }
                }
            }
            sentence.append(") ");
            if (corsConfiguration.isEnabled()) {
                sentence.append("ENABLED");
            } else {
                sentence.append("DISABLED");
            }
        }

        // -1 means no page limit was set, and the option is then left out.
        if (resTfulConfiguration.getMaxRowsPerPage() != -1) {
            optionOpen = appendOptionSeparator(sentence, optionOpen);
            sentence.append("MAX_ROWS_PER_PAGE = ").append(resTfulConfiguration.getMaxRowsPerPage());
        }

        // Closes the OPTIONS block; given the unconditional option above, this branch is always
        // taken.
        if (optionOpen) {
            sentence.append(" ) ");
        }
    }

    /**
     * Returns true in both branches, so callers can write optionOpen = appendOptionSeparator(...)
     * and the flag stays set. When the block is already open, only a new indented line is started,
     * so options inside OPTIONS are separated by line breaks rather than commas.
     */
    private static boolean appendOptionSeparator(StringBuilder out, final boolean optionOpen) {
        final boolean optionOpen_new;
        if (optionOpen) {
            out.append("\n        ");
            optionOpen_new = true;
        } else {
            out.append("\n    OPTIONS ( ");
            optionOpen_new = true;
        }
        return optionOpen_new;
    }

    /**
     * Maps each of the three known types to its VQL keyword. Any other value is logged and yields
     * null.
     */
    private static String getWebServiceTypeName(WSConfigTypeVO wstype) {
        switch (wstype) {
            case REST_5_0:
                return "REST WEBSERVICE";
            case SOAP_5_0:
                return "SOAP WEBSERVICE";
            case SOAP_REST_TYPE:
                return "WEBSERVICE";
            default:
                LOGGER.error("The Web service type '" + wstype + "' cannot be translated to VQL");
                return null;
        }
    }

    /**
     * Extends the output of operationConfigToVQL with optional CUSTOMNAMESPACE, XSLT ( ... ) and
     * PRETTYOUTPUT lines, in that order. The namespace goes through the one-argument helper,
     * without generateProperties.
     */
    private static String xmlOperationConfigToVQL(RESTXMLOperationConfigVO element, boolean generateProperties) {
        StringBuilder sentence = new StringBuilder(operationConfigToVQL(element, generateProperties));
        if (element.getCustomNamespace() != null) {
            sentence.append('\n').append("        ").append("        ").append("CUSTOMNAMESPACE = ");
            sentence.append(UtilConverter.surroundAndEscapeLiteral(element.getCustomNamespace()));
        }
        if (element.getRestXsltConfiguration() != null) {
            sentence.append('\n').append("        ").append("        ").append("XSLT (");
            sentence.append(xsltToVQL(element.getRestXsltConfiguration(), false, generateProperties));
            sentence.append(")");
        }
        if (element.isPrettyOutput()) {
            sentence.append('\n').append("        ").append("        ").append("PRETTYOUTPUT");
        }
        return sentence.toString();
    }

    /**
     * Writes 'OPERATION = name' and an optional CUSTOMURL line, each on a new line indented
     * sixteen spaces. The operation name goes through the one-argument helper, while the URL
     * pattern uses the generateProperties form.
     */
    private static String operationConfigToVQL(RESTOperationConfigVO element, boolean generateProperties) {
        StringBuilder sentence = new StringBuilder();
        sentence.append('\n').append("        ").append("        ").append("OPERATION = ");
        sentence.append(UtilConverter.surroundAndEscapeLiteral(element.getOperationName()));

        if (element.getCustomURLPattern() != null) {
            sentence.append('\n').append("        ").append("        ").append("CUSTOMURL = ");
            sentence.append(UtilConverter.surroundAndEscapeLiteral(element.getCustomURLPattern(), generateProperties));
        }
        return sentence.toString();
    }

    /**
     * Builds the XSLT configuration; the operation and SOAP action are only written when serviceRelative is set.
     */
    private static String xsltToVQL(XSLTConfigurationVO element, boolean serviceRelative, boolean generateProperties) {
        StringBuilder sentence = new StringBuilder();

        // A null element yields the empty string, so callers still write their surrounding 'XSLT
        // (' and ')'.
        if (element != null) {

            boolean activatedInputTransformation = element.isEnableInputTransformation();
            boolean activatedOutputTransformation = element.isEnableOutputTransformation();
            if (serviceRelative) {
                sentence.append('\n').append("        ").append("        ").append("OPERATION = ");
                sentence.append(UtilConverter.surroundAndEscapeLiteral(element.getOperationName(), generateProperties));

                // In serviceRelative mode the element must be a SOAPXSLTConfigurationVO, because
                // of this cast. The SOAP output path is the only caller that passes true.
                String soapAction = ((SOAPXSLTConfigurationVO) element).getSoapAction();
                if (soapAction != null) {
                    sentence.append('\n').append("        ").append("        ").append("SOAPACTION = ");
                    sentence.append(UtilConverter.surroundAndEscapeLiteral(soapAction, generateProperties));
                }
            }

            String inputXSLT = element.getInputTransformation();
            String outputXSLT = element.getOutputTransformation();

            if (inputXSLT != null) {
                sentence.append('\n').append("        ").append("        ").append("INPUTXSLT = ");
                sentence.append(UtilConverter.surroundAndEscapeLiteral(inputXSLT, generateProperties));
            }
            // ENABLED depends only on the flag, while DISABLED also needs the XSLT text. Example:
            // input text present and the flag off gives 'INPUTXSLT = x DISABLED '; the flag on
            // with no text appends just ' ENABLED ' to what came before.
            if (activatedInputTransformation) {
                sentence.append(" ENABLED ");
            } else if (inputXSLT != null) {
                sentence.append(" DISABLED ");
            }

            if (outputXSLT != null) {
                sentence.append('\n').append("        ").append("        ").append("OUTPUTXSLT = ");
                sentence.append(UtilConverter.surroundAndEscapeLiteral(outputXSLT, generateProperties));
            }
            // Output transformations follow the same rule as input ones: ENABLED comes from the
            // flag alone, and DISABLED is written only when output text exists.
            if (activatedOutputTransformation) {
                sentence.append(" ENABLED ");
            } else if (outputXSLT != null) {
                sentence.append(" DISABLED ");
            }
        }

        return sentence.toString();
    }

}
