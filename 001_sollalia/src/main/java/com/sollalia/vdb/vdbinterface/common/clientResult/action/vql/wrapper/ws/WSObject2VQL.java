/*
 * Turns web-service wrapper and web-service data source value objects into VQL statement lists: an
 * optional DROP, then one CREATE statement, then an optional CHOWN. The seven-argument toVQL
 * stores the property collector and database name in fields, checks the object's runtime type, and
 * hands it to the wrapper or data source builder. Both builders read those fields. The wrapper
 * builder fills a MessageFormat pattern with escaped arguments and then appends raw parts. The
 * data source builder appends text directly and sends each environment-specific value through the
 * same property-or-mask choice.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.jar.JarUtil;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WSObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set on every call of the seven-argument toVQL and kept afterwards. The public wrapper and
     * data source overloads read whatever the last such call left here, or null on a fresh
     * instance.
     */
    private VQLPropertiesVO vqlProperties;
    private String dbName;

    @Override
    public List<String> toVQL(final VDBObject object, final boolean dropIfExists, final boolean orReplace, final boolean includeOwner,
            final HashMap<String, String> options)
            throws InvalidVDBObjectException {

        // Delegates with no property collector and no database name, so both fields are reset to
        // null for this conversion.
        return toVQL(object, dropIfExists, orReplace, includeOwner, options, null, null);
    }

    @Override
    public List<String> toVQL(final VDBObject object, final boolean dropIfExists, final boolean orReplace, final boolean includeOwner,
            final HashMap<String, String> options, VQLPropertiesVO vqlProperties, String database)
            throws InvalidVDBObjectException {

        // Stored before dispatch because the type-specific builders take neither value as a
        // parameter and read these fields instead.
        this.vqlProperties = vqlProperties;
        this.dbName = database;

        List<String> list = new ArrayList<String>();

        // For wrappers the generate-properties option becomes the internalVariablesInName flag.
        // For data sources it does the same, and the object's own hide flag decides whether
        // sensitive values are masked.
        if (object instanceof WSWrapperVO) {
            list.addAll(toVQL((WSWrapperVO) object, dropIfExists, orReplace, includeOwner,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else if (object instanceof WSDataSourceVO) {
            list.addAll(toVQL((WSDataSourceVO) object, dropIfExists, orReplace, includeOwner, VDBObject2VQLConverterUtil.isGenerateProperties(options),
                    object.isHideEnvSpecificPropertyValues(), options));
        } else {
            // Any other object type is rejected rather than producing an empty list.
            throw new InvalidVDBObjectException(object, "Object is neither  WSWrapperVO nor WSDataSourceVO");
        }
        return list;
    }

    public List<String> toVQL(final WSWrapperVO wsWrapperVO, boolean dropIfExists, boolean orReplace, boolean includeOwner,
            boolean isWithDropTypesWrappers) {
        // Plain-name form: identifiers and literals are built without the internal-variable
        // handling.
        return toVQL(wsWrapperVO, dropIfExists, orReplace, includeOwner, isWithDropTypesWrappers, false);
    }

    public List<String> toVQL(final WSWrapperVO wsWrapperVO, boolean dropIfExists, boolean orReplace, boolean includeOwner,
            boolean isWithDropTypesWrappers, boolean internalVariablesInName) {

        // Statements are collected in run order: DROP first so the CREATE that follows starts
        // clean, then CREATE, then CHOWN on the object just created.
        List<String> list = new LinkedList<String>();

        if (dropIfExists) {
            list.add("DROP WRAPPER WS IF EXISTS " + UtilConverter.getIdentifier(wsWrapperVO.getName(), internalVariablesInName) + " CASCADE");
        }

        // args holds the substitution values and argIndex numbers the placeholders in the pattern.
        // Each optional clause takes the next index only when it is written, so indexes stay
        // contiguous and match the args list one to one.
        List<String> args = new ArrayList<String>();
        int argIndex = 0;

        StringBuffer vql = new StringBuffer();

        String replaceClause = "";
        if (orReplace) {
            replaceClause = " OR REPLACE";
        }
        // The wrapper name always takes placeholder 0. Without a folder, DATASOURCENAME becomes
        // {1}, SERVICENAME {2}, PORTNAME {3} and OPERATIONNAME {4}. With a folder, each of these
        // moves up by one.
        vql.append("CREATE").append(replaceClause).append(" WRAPPER WS {").append(argIndex++).append('}');
        args.add(UtilConverter.getIdentifier(wsWrapperVO.getName(), internalVariablesInName));

        if (wsWrapperVO.getFolder() != null && !"/".equals(wsWrapperVO.getFolder())) {
            // A null folder and the root folder "/" both leave the clause out.
            vql.append('\n').append("    ").append("FOLDER = {").append(argIndex++).append('}');
            args.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wsWrapperVO.getFolder(), internalVariablesInName));
        }

        vql.append('\n').append("    ").append("DATASOURCENAME={").append(argIndex++).append('}');
        args.add(UtilConverter.getDatasourceIdentifier(wsWrapperVO, dbName, internalVariablesInName));

        // In a MessageFormat pattern, two single quotes produce one literal quote. So
        // SERVICENAME=''{2}'' renders as SERVICENAME='value'. The value is pre-escaped with
        // escapeSimpleQuote so quotes inside it do not end the literal early.
        vql.append('\n').append("    ").append("SERVICENAME=''{").append(argIndex++).append("}''");
        args.add(UtilConverter.escapeSimpleQuote(wsWrapperVO.getServiceName()));

        vql.append('\n').append("    ").append("PORTNAME=''{").append(argIndex++).append("}''");
        args.add(UtilConverter.escapeSimpleQuote(wsWrapperVO.getPortName()));

        vql.append('\n').append("    ").append("OPERATIONNAME=''{").append(argIndex++).append("}''");
        args.add(UtilConverter.escapeSimpleQuote(wsWrapperVO.getOperationName()));

        // INPUTMESSAGE and OUTPUTMESSAGE are written only when present, and each takes the next
        // free index.
        if (wsWrapperVO.getInputMessage() != null) {
            vql.append('\n').append("    ").append("INPUTMESSAGE=''{").append(argIndex++).append("}''");
            args.add(UtilConverter.escapeSimpleQuote(wsWrapperVO.getInputMessage(), internalVariablesInName));
        }

        if (wsWrapperVO.getOutputMessage() != null) {
            vql.append('\n').append("    ").append("OUTPUTMESSAGE=''{").append(argIndex++).append("}''");
            args.add(UtilConverter.escapeSimpleQuote(wsWrapperVO.getOutputMessage(), internalVariablesInName));
        }

        if (wsWrapperVO.getTupleRoot() != null) {
            // TUPLEROOT is the last placeholder in the pattern, so its index is not advanced.
            // FROMEXAMPLE is a bare keyword and is only written when a tuple root exists.
            vql.append('\n').append("    ").append("TUPLEROOT=''{").append(argIndex).append("}''");
            args.add(UtilConverter.escapeSimpleQuote(wsWrapperVO.getTupleRoot()));
            if (wsWrapperVO.isFromExample()) {
                vql.append('\n').append("    ").append("FROMEXAMPLE");
            }
        }
        StringBuilder vqlStr = new StringBuilder();
        // The pattern is formatted once, at this point. The parts appended afterwards (encoded
        // implementation, output schema, source configuration) stay outside the pattern, so any
        // braces or quotes in them are not parsed as MessageFormat syntax.
        vqlStr.append(MessageFormat.format(vql.toString(), args.toArray()));

        if (wsWrapperVO.getSourceZip() != null) {
            // The zipped source is encoded by JarUtil and turned into a String with the platform
            // default charset. BASE_PACKAGE is written only together with IMPLEMENTATION.
            vqlStr.append('\n').append("    ").append("IMPLEMENTATION=")
                    .append(UtilConverter.surroundAndEscapeLiteral(new String(JarUtil.encodeJar(wsWrapperVO.getSourceZip()))));
            vqlStr.append('\n').append("    ").append("BASE_PACKAGE=")
                    .append(UtilConverter.surroundAndEscapeLiteral(wsWrapperVO.getJavaBasePackage()));
        }

        // Each raw metadata value is rendered by its own new visitor. A comma follows every entry
        // except the last. For two entries a and b this gives OUTPUTSCHEMA ( / a, / b / ), with
        // each part on its own indented line.
        if (wsWrapperVO.getMetadata() != null) {
            vqlStr.append('\n').append("    ").append("OUTPUTSCHEMA (");
            Iterator<WrapperMetaRawValueVO> it = wsWrapperVO.getMetadata().getMetaRawValues().iterator();
            while (it.hasNext()) {
                WrapperMetaRawValueVO next = it.next();
                final WSWrapperMetaRawValue2VQLVisitor visitor = new WSWrapperMetaRawValue2VQLVisitor(internalVariablesInName, "    ");
                next.accept(visitor);
                vqlStr.append('\n').append("    ").append(visitor.getVQL());
                if (it.hasNext()) {
                    vqlStr.append(',');
                }
            }
            vqlStr.append('\n').append("    ").append(')');
        }

        // Source configuration text is appended after the output schema. WITH DROP TYPES WRAPPERS,
        // when asked for, closes the statement.
        vqlStr.append(SourceConfigurationVO2VQL.toVQL(wsWrapperVO.getModifiedSourceConfigurationVO()));

        if (isWithDropTypesWrappers) {
            vqlStr.append(" WITH DROP TYPES WRAPPERS");
        }

        list.add(vqlStr.toString());

        // CHOWN is added only when owners are requested, an owner is set, and the owner is not the
        // **NO_OWNER** marker in any letter case. LASTMODIFICATIONUSER follows the same marker
        // test.
        if (includeOwner && wsWrapperVO.getOwner() != null && !wsWrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuffer owner = new StringBuffer();
            owner.append("CHOWN ").append(UtilConverter.getIdentifier(wsWrapperVO.getOwner(), internalVariablesInName));
            owner.append(" WRAPPER WS ").append(UtilConverter.getIdentifier(wsWrapperVO.getName(), internalVariablesInName));
            if (wsWrapperVO.getLastModificationUser() != null && !wsWrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                owner.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wsWrapperVO.getLastModificationUser(), internalVariablesInName));
            }
            list.add(owner.toString());
        }

        return list;
    }

    public List<String> toVQL(final WSDataSourceVO wsDatabaseVO, boolean dropIfExists, boolean orReplace, boolean includeOwner) {
        // Convenience form: no internal variables, no masking, and no options map.
        return toVQL(wsDatabaseVO, dropIfExists, orReplace, includeOwner, false, false, null);
    }

    public List<String> toVQL(final WSDataSourceVO wsDatabaseVO, boolean dropIfExists, boolean orReplace, boolean includeOwner, boolean internalVariablesInName,
            boolean hide, Map<String, String> options) {

        List<String> list = new LinkedList<String>();

        if (dropIfExists) {
            list.add("DROP DATASOURCE WS IF EXISTS " + UtilConverter.getIdentifier(wsDatabaseVO.getName(), internalVariablesInName) + " CASCADE");
        }

        StringBuffer vql = new StringBuffer();

        String replaceClause = "";
        if (orReplace) {
            replaceClause = " OR REPLACE";
        }

        // Unlike the wrapper builder, this method appends values directly to the buffer and uses
        // no MessageFormat pattern.
        vql.append("CREATE").append(replaceClause).append(" DATASOURCE WS ").append(UtilConverter.getIdentifier(wsDatabaseVO.getName(), internalVariablesInName));

        // The internal ID is written only when the options ask for internal IDs and the ID is not
        // blank.
        if (VDBObject2VQLConverterUtil.includeInternalIds(options) && StringUtils.isNotBlank(wsDatabaseVO.getInternalId())) {
            vql.append('\n').append("    ")
                    .append("ID = " + UtilConverter.surroundAndEscapeLiteral(wsDatabaseVO.getInternalId(), internalVariablesInName));
        }
        if (wsDatabaseVO.getFolder() != null && !"/".equals(wsDatabaseVO.getFolder())) {
            vql.append('\n').append("    ").append("FOLDER = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wsDatabaseVO.getFolder(), internalVariablesInName));
        }

        // This is the value pattern reused for every sensitive field below. In property mode the
        // real value, key and database name go to the extractor, which returns the text to write,
        // using the collector stored in vqlProperties; !hide is passed with them. Otherwise hide
        // replaces the value with eight asterisks.
        String wsdlURI = "";
        if (internalVariablesInName) {
            wsdlURI = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "WSDLURI", wsDatabaseVO.getWsdlLocation(),
                    vqlProperties, !hide);
        } else {
            wsdlURI = hide ? "********" : wsDatabaseVO.getWsdlLocation();
        }
        vql.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("WSDLURI", wsdlURI));

        // The endpoint is written only when set. As a variable it is emitted as an identifier
        // after ENDPOINT VAR. Otherwise the URI goes through the value pattern and is written as a
        // literal.
        if (wsDatabaseVO.getEndPoint() != null) {
            if (wsDatabaseVO.isEndPointAsVariable()) {
                vql.append('\n').append("    ").append("ENDPOINT VAR = ").append(UtilConverter.getIdentifier(wsDatabaseVO.getEndPoint(), internalVariablesInName));
            } else {
                String endPointURI = "";
                if (internalVariablesInName) {
                    endPointURI = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "ENDPOINTURI",
                            wsDatabaseVO.getEndPoint(), vqlProperties, !hide);
                } else {
                    endPointURI = hide ? "********" : wsDatabaseVO.getEndPoint();
                }
                vql.append('\n').append("    ").append("ENDPOINT URI = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(endPointURI));
            }
        }

        if (wsDatabaseVO.isCheckHttpsCertificates()) {
            vql.append('\n').append("    ").append("CHECKCERTIFICATES ");
        }
        // MAXCONNECTIONS and CONNECTIONPOOLTIMEOUT are written as a pair, only when both are set.
        // CONNECTIONPOOLREADTIMEOUT can appear only inside that pair.
        if (wsDatabaseVO.getConnectionPoolTimeout() != null && wsDatabaseVO.getMaxTotalConnections() != null) {
            vql.append('\n').append("    ").append("MAXCONNECTIONS ").append(wsDatabaseVO.getMaxTotalConnections());
            vql.append('\n').append("    ").append("CONNECTIONPOOLTIMEOUT ").append(wsDatabaseVO.getConnectionPoolTimeout());
            if (wsDatabaseVO.getConnectionPoolReadTimeout() != null) {
                vql.append('\n').append("    ").append("CONNECTIONPOOLREADTIMEOUT ").append(wsDatabaseVO.getConnectionPoolReadTimeout());
            }
        }

        // The AUTHENTICATION keyword is always written. Credentials follow only if a literal user
        // and password pair, or both variable values, are present; otherwise the clause is OFF.
        vql.append('\n').append("    ").append("AUTHENTICATION ");

        if ((wsDatabaseVO.getAuthenticationUser() != null && wsDatabaseVO.getAuthenticationPassword() != null)
                || (wsDatabaseVO.getAuthenticationPasswordVarValue() != null && wsDatabaseVO.getAuthenticationUserVarValue() != null)) {

            // The authentication type code chooses the keyword and opens the parenthesis that is
            // closed after the credentials. Codes 4 and 5 both give HTTP SPNEGO; code 5 also adds
            // USE_SPNEGO_TOKEN_TYPE in the non-variable branch.
            if (wsDatabaseVO.getAuthenticationType() == 1) {
                vql.append("HTTP BASIC ( ");
            } else if (wsDatabaseVO.getAuthenticationType() == 2) {
                vql.append("HTTP DIGEST ( ");
            } else if (wsDatabaseVO.getAuthenticationType() == 3) {
                vql.append("HTTP NTLM ( ");
            } else if (wsDatabaseVO.getAuthenticationType() == 4 || wsDatabaseVO.getAuthenticationType() == 5) {
                vql.append("HTTP SPNEGO( ");
            } else if (wsDatabaseVO.getAuthenticationType() == 10) {
                vql.append("WSS BASIC( ");
            } else if (wsDatabaseVO.getAuthenticationType() == 11) {
                vql.append("WSS DIGEST ( ");
            }

            // Variable authentication writes each credential as a literal value followed by VAR
            // and the variable's name, for user, password and, for NTLM only, domain.
            if (wsDatabaseVO.isAuthenticationVariable()) {
                String userProperty = "";
                if (internalVariablesInName) {
                    userProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "USERVARVALUE",
                            wsDatabaseVO.getAuthenticationUserVarValue(), vqlProperties, !hide);
                } else {
                    userProperty = hide ? "********" : wsDatabaseVO.getAuthenticationUserVarValue();
                }
                vql.append('\n').append("    ").append("  USER ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userProperty)).append(" VAR ")
                        .append(UtilConverter.getIdentifier(wsDatabaseVO.getAuthenticationUserVarName(), internalVariablesInName));

                String passwordProperty = "";
                if (internalVariablesInName) {
                    passwordProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PASSWORDVARVALUE",
                            wsDatabaseVO.getAuthenticationPasswordVarValue(), vqlProperties, !hide);
                } else {
                    passwordProperty = hide ? "********" : wsDatabaseVO.getAuthenticationPasswordVarValue();
                }
                vql.append('\n').append("    ").append("  PASSWORD ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(passwordProperty)).append(" VAR ")
                        .append(UtilConverter.getIdentifier(wsDatabaseVO.getAuthenticationPasswordVarName(), internalVariablesInName));

                // A domain is written only for type 3, which maps to HTTP NTLM, and only when a
                // domain variable value is set.
                if (wsDatabaseVO.getAuthenticationType() == 3 && wsDatabaseVO.getAuthenticationDomainVarValue() != null) {

                    String domainProperty = "";
                    if (internalVariablesInName) {
                        domainProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "DOMAINVARVALUE",
                                wsDatabaseVO.getAuthenticationDomainVarValue(), vqlProperties, !hide);
                    } else {
                        domainProperty = hide ? "********" : wsDatabaseVO.getAuthenticationDomainVarValue();
                    }
                    vql.append('\n').append("    ").append("  DOMAIN ")
                            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(domainProperty)).append(" VAR ")
                            .append(UtilConverter.getIdentifier(wsDatabaseVO.getAuthenticationDomainVarName(), internalVariablesInName));
                }
            } else {

                String tempIndent = "";

                // Pass-through wraps the credentials in an extra WITH PASS-THROUGH SESSION
                // CREDENTIALS parenthesis and indents them four more spaces. The matching close is
                // written after the domain line.
                if (wsDatabaseVO.isAuthenticationPassThrough()) {
                    vql.append('\n').append("    ").append("  WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                    tempIndent = "    ";
                }
                if (wsDatabaseVO.getAuthenticationType() == 5) {
                    vql.append("\n      USE_SPNEGO_TOKEN_TYPE ");
                }

                String userProperty = "";
                if (internalVariablesInName) {
                    userProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "USER", wsDatabaseVO.getAuthenticationUser(),
                            vqlProperties, !hide);
                } else {
                    userProperty = hide ? "********" : wsDatabaseVO.getAuthenticationUser();
                }
                vql.append('\n').append(tempIndent).append("      USER ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userProperty));

                // Masking is decided before extraction. With hide on, the extractor receives the
                // asterisk mask and never the real password. Without hide, resetVQL prepares the
                // stored password according to the clear-password option.
                String passwordProperty = hide ? "********"
                        : VQLClientUtil.resetVQL(wsDatabaseVO.getAuthenticationPassword(), VDBObject2VQLConverterUtil.useClearPassword(options));

                // The ENCRYPTED keyword is written unless clear passwords are requested. In
                // property mode the keyword itself also goes through the extractor under its own
                // key.
                String encryptedProperty = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";

                if (internalVariablesInName) {
                    passwordProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PASSWORD", passwordProperty,
                            vqlProperties, !hide);
                    encryptedProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PASSWORD.ENCRYPTED",
                            encryptedProperty, vqlProperties, !hide);
                }
                vql.append('\n').append(tempIndent).append("      PASSWORD ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(passwordProperty)).append(' ')
                        .append(encryptedProperty);

                // Literal-credential NTLM domain: written only for type 3 with a domain set, at
                // the same indent as USER and PASSWORD.
                if (wsDatabaseVO.getAuthenticationType() == 3 && wsDatabaseVO.getAuthenticationDomain() != null) {
                    String domainProperty = "";
                    if (internalVariablesInName) {
                        domainProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "DOMAIN",
                                wsDatabaseVO.getAuthenticationDomain(), vqlProperties, !hide);
                    } else {
                        domainProperty = hide ? "********" : wsDatabaseVO.getAuthenticationDomain();
                    }
                    vql.append('\n').append(tempIndent).append("      DOMAIN ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(domainProperty));
                }
                if (wsDatabaseVO.isAuthenticationPassThrough()) {
                    vql.append('\n').append("    ").append("  ) ");
                }
            }
            // Username-token elements are joined with ", " using each element's toString. The
            // first flag keeps a comma from appearing before the first element.
            if (wsDatabaseVO.getAuthenticationUTElements() != null) {
                vql.append('\n').append("    ").append("  UTELEMENTS(");
                boolean first = true;

                for (WSDataSourceVO.UTElement utElement : wsDatabaseVO.getAuthenticationUTElements()) {
                    if (first) {
                        first = false;
                    } else {
                        vql.append(", ");
                    }
                    vql.append(utElement.toString());
                }

                vql.append(")");
            }
            // Closes the parenthesis opened by the authentication type keyword.
            vql.append(" )");
        } else {
            vql.append("OFF");
        }

        vql.append('\n').append("    ").append("PROXY ");

        // Proxy choices are checked in this order: the default configuration, then a non-empty PAC
        // URI (AUTOMATIC), then a host and port pair (ON), and otherwise OFF. A PAC URI therefore
        // wins over a host and port.
        if (wsDatabaseVO.isDefaultProxyConfig()) {
            vql.append("DEFAULT");
        } else {
            if (StringUtils.isNotEmpty(wsDatabaseVO.getProxyPacUri())) {
                String pacURI = "";
                vql.append("AUTOMATIC ( ");
                if (internalVariablesInName) {
                    pacURI = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PROXY.PACURI", wsDatabaseVO.getProxyPacUri(),
                            vqlProperties, !hide);
                } else {
                    pacURI = hide ? "********" : wsDatabaseVO.getProxyPacUri();
                }
                vql.append('\n').append("    ").append("  PACURI ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(pacURI));
                vql.append(" )");
            } else if (wsDatabaseVO.getProxyHost() != null && wsDatabaseVO.getProxyPort() != null) {
                String proxyHost = "";
                vql.append("ON ( ");
                if (internalVariablesInName) {
                    proxyHost = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PROXY.HOST", wsDatabaseVO.getProxyHost(),
                            vqlProperties, !hide);
                } else {
                    proxyHost = hide ? "********" : wsDatabaseVO.getProxyHost();
                }
                vql.append('\n').append("    ").append("  HOST ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(proxyHost));
                String proxyPort = "";
                if (internalVariablesInName) {
                    // The port is converted to text before extraction or masking. It is written
                    // unquoted, unlike host, user and password.
                    proxyPort = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PROXY.PORT", wsDatabaseVO.getProxyPort().toString(),
                            vqlProperties, !hide);
                } else {
                    proxyPort = hide ? "********" : wsDatabaseVO.getProxyPort().toString();
                }
                vql.append('\n').append("    ").append("  PORT ").append(proxyPort);
                String proxyUser = "";
                if (internalVariablesInName) {
                    proxyUser = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PROXY.USER", wsDatabaseVO.getProxyUser(),
                            vqlProperties, !hide);
                } else {
                    proxyUser = hide ? "********" : wsDatabaseVO.getProxyUser();
                }
                vql.append('\n').append("    ").append("  USER ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(proxyUser));
                // The proxy password follows the same steps as the authentication password: mask
                // or resetVQL first, then the ENCRYPTED keyword, and in property mode both values
                // go through the extractor under PROXY keys.
                String proxyPassword = hide ? "********"
                        : VQLClientUtil.resetVQL(wsDatabaseVO.getProxyPassword(), VDBObject2VQLConverterUtil.useClearPassword(options));

                String encryptedProperty = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";

                if (internalVariablesInName) {
                    proxyPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PROXY.PASSWORD", proxyPassword, vqlProperties,
                            !hide);
                    encryptedProperty = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, wsDatabaseVO, "PROXY.PASSWORD.ENCRYPTED",
                            encryptedProperty, vqlProperties, !hide);
                }
                vql.append('\n').append("    ").append("  PASSWORD ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(proxyPassword)).append(' ')
                        .append(encryptedProperty);

                vql.append(" )");
            } else {
                vql.append("OFF");
            }
        }

        // The transfer rate is added by string concatenation, in the number's default text form.
        if (wsDatabaseVO.getTransferRate() != null) {
            vql.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + wsDatabaseVO.getTransferRate());
        }

        // A null or empty description leaves the DESCRIPTION clause out.
        if (wsDatabaseVO.getElementDescription() != null && wsDatabaseVO.getElementDescription().length() > 0) {
            vql.append('\n').append("    ").append("  DESCRIPTION = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wsDatabaseVO.getElementDescription(), internalVariablesInName));
        }

        vql.append(SourceConfigurationVO2VQL.toVQL(wsDatabaseVO.getModifiedSourceConfigurationVO()));

        list.add(vql.toString());

        if (includeOwner && wsDatabaseVO.getOwner() != null && !wsDatabaseVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuffer owner = new StringBuffer();
            owner.append("CHOWN ").append(UtilConverter.getIdentifier(wsDatabaseVO.getOwner(), internalVariablesInName));
            owner.append(" DATASOURCE WS ").append(UtilConverter.getIdentifier(wsDatabaseVO.getName(), internalVariablesInName));
            // For data sources the last modifier comes from the element properties, while the
            // wrapper builder uses getLastModificationUser. The same **NO_OWNER** marker test
            // applies to both.
            if (wsDatabaseVO.getElementProperties().getLastUserModifier() != null
                    && !wsDatabaseVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                owner.append(" LASTMODIFICATIONUSER ")
                        .append(UtilConverter.getIdentifier(wsDatabaseVO.getElementProperties().getLastUserModifier(), internalVariablesInName));
            }
            list.add(owner.toString());
        }
        return list;
    }
 
}
