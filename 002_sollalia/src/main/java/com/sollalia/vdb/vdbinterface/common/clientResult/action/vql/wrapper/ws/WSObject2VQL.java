/*
 * Turns a web-service wrapper or web-service data source description into an ordered list of VQL
 * statement strings: an optional DROP, then one CREATE, then an optional CHOWN. The generic entry
 * point checks the object's runtime type and passes option flags from the options map to one of
 * two typed builders. The wrapper builder fills a MessageFormat template and then appends an
 * output schema, source configuration and flags. The data source builder appends each clause to a
 * buffer directly. The full generic overload also stores a properties object and variable prefix
 * in fields, and only the data source builder reads them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws;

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

import org.apache.commons.lang.StringUtils;

/**
 * Stateful converter: each call to the seven-argument toVQL overwrites the two fields below, so an
 * instance carries the values of its most recent generic call.
 */
public class WSObject2VQL implements VDBObject2VQLConverter {

    /**
     * Properties object handed to VQLPropertiesExtractorUtil when data source values are
     * extracted; stays null until a generic call sets it, and the short generic overload resets it
     * to null.
     */
    private VQLPropertiesVO properties;
    /**
     * Prefix passed with properties to the extractor for data source values; set and reset
     * together with properties.
     */
    private String variablePrefix;

    /**
     * Convenience form that delegates with null properties and prefix, so it also clears any
     * values a previous call left in the fields.
     */
    public List toVQL(VDBObject vo,
                      boolean dropIfExists,
                      boolean orReplace,
                      boolean withOwner,
                      HashMap<String, String> options) throws InvalidVDBObjectException {
        return toVQL(vo, dropIfExists, orReplace, withOwner, options, null, null);
    }

    /**
     * Stores properties and variablePrefix first, so that the data source builder can read them
     * through the fields rather than as parameters. Then it dispatches by type. The wrapper path
     * reads the drop-types-wrappers and generate-properties options. The data source path reads
     * generate-properties and legacy-repository-layout.
     */
    public List toVQL(VDBObject vo,
                      boolean dropIfExists,
                      boolean orReplace,
                      boolean withOwner,
                      HashMap<String, String> options,
                      VQLPropertiesVO properties, String variablePrefix)
            throws InvalidVDBObjectException {
        this.properties = properties;
        this.variablePrefix = variablePrefix;
        List vql = new ArrayList();
        if (vo instanceof WSWrapperVO) {
            vql.addAll(toVQL((WSWrapperVO) vo,
                    dropIfExists,
                    orReplace,
                    withOwner,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),
                    VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else if (vo instanceof WSDataSourceVO) {
            vql.addAll(toVQL((WSDataSourceVO) vo,
                    dropIfExists,
                    orReplace,
                    withOwner,
                    VDBObject2VQLConverterUtil.isGenerateProperties(options),
                    VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(options)));
        } else {
            // Any other type ends up here, null included, because instanceof is false for null.
            throw new InvalidVDBObjectException(vo, "Object is neither  WSWrapperVO nor WSDataSourceVO");
        }
        return vql;
    }

    /**
     * Shorter wrapper overload; generateProperties defaults to false, so names go to
     * UtilConverter.getIdentifier with false.
     */
    public List toVQL(WSWrapperVO vo, boolean dropIfExists, boolean orReplace, boolean withOwner,
                      boolean withDropTypesWrappers) {
        return toVQL(vo, dropIfExists, orReplace, withOwner, withDropTypesWrappers, false);
    }

    /**
     * Builds the wrapper statements. The CREATE text comes from a MessageFormat pattern whose
     * placeholder numbers follow the running index. The metadata schema, the source configuration
     * and the WITH DROP TYPES WRAPPERS flag are added after formatting. The CHOWN statement, when
     * produced, comes last in the list.
     */
    public List toVQL(WSWrapperVO vo,
                      boolean dropIfExists,
                      boolean orReplace,
                      boolean withOwner,
                      boolean withDropTypesWrappers,
                      boolean generateProperties) {
        List vql = new LinkedList();
        if (dropIfExists) {
            // The DROP uses the same identifier conversion as the CREATE below, so both statements
            // name the same wrapper; CASCADE is always added.
            vql.add("DROP WRAPPER WS IF EXISTS " + UtilConverter.getIdentifier(vo.getName(), generateProperties) + " CASCADE");
        }
        StringBuffer createString;
        {
            List params = new ArrayList();
            // Placeholder counter. Each clause takes the next number and adds its value to params
            // in the same order, so pattern and array stay aligned.
            int index = 0;
            StringBuffer vqlTemplate = new StringBuffer();
            // Produces "CREATE OR REPLACE WRAPPER WS" when orReplace is set and "CREATE WRAPPER
            // WS" otherwise.
            String replaceAction = (orReplace ? " OR REPLACE" : "");

            vqlTemplate.append("CREATE")
                    .append(replaceAction)
                    .append(" WRAPPER WS {" + (index++) + "}");
            // Takes placeholder {0}. Example without a folder: name {0}, DATASOURCENAME {1},
            // SERVICENAME {2}, PORTNAME {3}, OPERATIONNAME {4}. With a folder, FOLDER takes {1}
            // and every later number moves up by one.
            params.add(UtilConverter.getIdentifier(vo.getName(), generateProperties));

            // A null folder or the root folder "/" leaves out the FOLDER clause.
            if (vo.getFolder() != null && !"/".equals(vo.getFolder())) {
                vqlTemplate.append('\n')
                        .append("    ")
                        .append("FOLDER = {" + (index++) + "}");
                params.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), generateProperties));
            }

            vqlTemplate.append('\n');
            vqlTemplate.append("    ").append("DATASOURCENAME={" + (index++) + "}");
            params.add(UtilConverter.getIdentifier(vo.getDataSourceName(), generateProperties));

            vqlTemplate.append('\n');
            // In a MessageFormat pattern, a doubled single quote outputs one quote character, so
            // this produces SERVICENAME='value'. Arguments are not parsed again as pattern text,
            // so braces inside them come through unchanged.
            vqlTemplate.append("    ").append("SERVICENAME=''{" + (index++) + "}''");
            params.add(UtilConverter.escapeSimpleQuote(vo.getServiceName()));

            vqlTemplate.append('\n');
            vqlTemplate.append("    ").append("PORTNAME=''{" + (index++) + "}''");
            params.add(UtilConverter.escapeSimpleQuote(vo.getPortName()));

            vqlTemplate.append('\n');
            vqlTemplate.append("    ").append("OPERATIONNAME=''{" + (index++) + "}''");
            params.add(UtilConverter.escapeSimpleQuote(vo.getOperationName()));

            if (vo.getInputMessage() != null) {
                vqlTemplate.append('\n');
                vqlTemplate.append("    ").append("INPUTMESSAGE=''{" + (index++) + "}''");
                // The input and output messages are escaped with the generateProperties-aware
                // overload. Service, port, operation and tuple root use the single-argument form.
                params.add(UtilConverter.escapeSimpleQuote(vo.getInputMessage(), generateProperties));
            }

            if (vo.getOutputMessage() != null) {
                vqlTemplate.append('\n');
                vqlTemplate.append("    ").append("OUTPUTMESSAGE=''{" + (index++) + "}''");
                params.add(UtilConverter.escapeSimpleQuote(vo.getOutputMessage(), generateProperties));
            }
            if (vo.getTupleRoot() != null) {
                vqlTemplate.append('\n');
                vqlTemplate.append("    ").append("TUPLEROOT=''{" + (index++) + "}''");
                params.add(UtilConverter.escapeSimpleQuote(vo.getTupleRoot()));
                // FROMEXAMPLE is only reachable when a tuple root is present; without TUPLEROOT
                // the flag is ignored.
                if (vo.isFromExample()) {
                    vqlTemplate.append('\n');
                    vqlTemplate.append("    ").append("FROMEXAMPLE");
                }
            }
            createString = new StringBuffer();
            // Formatting happens once, here. Everything appended afterwards, including visitor
            // output, is plain text that MessageFormat never sees, so quotes or braces in it are
            // not interpreted.
            createString.append(MessageFormat.format(vqlTemplate.toString(), params.toArray()));
        }

        // The OUTPUTSCHEMA block appears only when metadata exists. Its entries follow the order
        // of getMetaRawValues.
        if (vo.getMetadata() != null) {
            createString.append('\n')
                    .append("    ")
                    .append("OUTPUTSCHEMA (");

            Iterator it = vo.getMetadata().getMetaRawValues().iterator();

            while (it.hasNext()) {
                WrapperMetaRawValueVO metaRawValueVO = (WrapperMetaRawValueVO) it.next();
                // A new visitor is created for each raw value, so getVQL returns only the text for
                // the current value.
                WSWrapperMetaRawValue2VQLVisitor ws2VQL =
                        new WSWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
                metaRawValueVO.accept(ws2VQL);
                createString.append('\n').append("    ").append(ws2VQL.getVQL());
                // Commas go between entries only. With three values, the first two end in a comma
                // and the third does not.
                if (it.hasNext()) {
                    createString.append(",");
                }
            }
            createString.append('\n').append("    ").append(")");
        }

        // write source configuration properties
        String strSourceConfig = SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO());
        // Source configuration text goes after the schema and before the drop-types flag. Its
        // leading separator, if any, comes from SourceConfigurationVO2VQL.
        createString.append(strSourceConfig);

        // add global property "Drop parameter types to wrappers" to the CREATE VQL
        if (withDropTypesWrappers) {
            // The leading space keeps the flag apart from whatever the previous clause ended with.
            createString.append(" WITH DROP TYPES WRAPPERS");
        }

        // The whole CREATE, schema and properties included, becomes one list element.
        vql.add(createString.toString());

        if (withOwner) {
            // The owner sentinel is compared ignoring case. A null owner or the sentinel produces
            // no CHOWN even when withOwner is set.
            if (vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuffer chownOrChgroup = new StringBuffer();
                chownOrChgroup.append("CHOWN ")
                        .append(UtilConverter.getIdentifier(vo.getOwner(), generateProperties));
                chownOrChgroup.append(" WRAPPER WS ").append(UtilConverter.getIdentifier(vo.getName(), generateProperties));
                //Set LASTMODIFICATIONUSER
                if (vo.getLastModificationUser() != null && !vo.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                    // The wrapper reads its last modifier straight from getLastModificationUser,
                    // with the same sentinel check as the owner.
                    chownOrChgroup.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(vo.getLastModificationUser(), generateProperties));
                }
                vql.add(chownOrChgroup.toString());
            }
        }
        return vql;

    }


    /**
     * Shorter data source overload; generateProperties and legacyRepositoryLayout both default to
     * false, so the properties and variablePrefix fields are not used.
     */
    public List toVQL(WSDataSourceVO vo, boolean dropIfExists, boolean orReplace, boolean withOwner) {
        return toVQL(vo, dropIfExists, orReplace, withOwner, false, false);
    }

    /**
     * Builds the data source statements. Clauses are appended directly in a fixed order: name,
     * folder, WSDLURI, endpoint, certificates, pooling, authentication, proxy, description, source
     * configuration. Whenever generateProperties is set, each extracted value is replaced by what
     * getVariableAndExtractPropertyForDS returns for its key, using the stored prefix and
     * properties; otherwise the raw value is written.
     */
    public List toVQL(WSDataSourceVO vo,
                      boolean dropIfExists,
                      boolean orReplace,
                      boolean withOwner,
                      boolean generateProperties,
                      boolean legacyRepositoryLayout) {
        List vql = new LinkedList();
        if (dropIfExists) {
            // Uses the same identifier conversion and CASCADE suffix as the wrapper drop, with the
            // DATASOURCE WS keywords.
            vql.add("DROP DATASOURCE WS IF EXISTS " + UtilConverter.getIdentifier(vo.getName(), generateProperties) + " CASCADE");
        }
        StringBuffer strBuff = new StringBuffer();
        {
            String replaceAction = (orReplace ? " OR REPLACE" : "");
            strBuff.append("CREATE").append(replaceAction).append(" DATASOURCE WS ")
                    .append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

            if (vo.getFolder() != null && !"/".equals(vo.getFolder())) {
                strBuff.append('\n')
                        .append("    ")
                        .append("FOLDER = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), generateProperties));
            }

            // WSDLURI is always written, even when the location is null. The key/value formatting
            // is left to getStrKeyValuePair, which receives either the raw location or the
            // extracted value.
            strBuff.append('\n')
                    .append("    ")
                    .append(UtilConverter.getStrKeyValuePair("WSDLURI",
                            generateProperties ?
                                    VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                            "WSDLURI", vo.getWsdlLocation(), properties, legacyRepositoryLayout) : vo.getWsdlLocation()));


            if (vo.getEndPoint() != null) {
                // When marked as a variable, the endpoint becomes an identifier after ENDPOINT VAR
                // and skips property extraction; otherwise it is a quoted literal after ENDPOINT
                // URI under key ENDPOINTURI.
                if (vo.isEndPointAsVariable()) {
                    strBuff.append('\n')
                            .append("    ")
                            .append("ENDPOINT VAR = ")
                            .append(UtilConverter.getIdentifier(vo.getEndPoint(), generateProperties));
                } else {
                    strBuff.append('\n')
                            .append("    ")
                            .append("ENDPOINT URI = ")
                            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                    generateProperties ?
                                            VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                    "ENDPOINTURI", vo.getEndPoint(), properties, legacyRepositoryLayout) : vo.getEndPoint()
                            ));
                }
            }
            // Only a true flag writes CHECKCERTIFICATES; false writes nothing at all rather than a
            // negative keyword.
            if (vo.isCheckHttpsCertificates()) {
                strBuff.append('\n')
                        .append("    ")
                        .append("CHECKCERTIFICATES ");
            }

            // pooling
            if (vo.getConnectionPoolTimeout() != null && vo.getMaxTotalConnections() != null) {
                // Pooling clauses require both the pool timeout and the maximum connections. If
                // either is null, none of the three pooling lines is written, including the read
                // timeout.
                strBuff.append('\n')
                        .append("    ")
                        .append("MAXCONNECTIONS ")
                        .append(vo.getMaxTotalConnections());
                strBuff.append('\n')
                        .append("    ")
                        .append("CONNECTIONPOOLTIMEOUT ")
                        .append(vo.getConnectionPoolTimeout());

                if (vo.getConnectionPoolReadTimeout() != null) {
                    strBuff.append('\n')
                            .append("    ")
                            .append("CONNECTIONPOOLREADTIMEOUT ")
                            .append(vo.getConnectionPoolReadTimeout());
                }
            }

            // The AUTHENTICATION keyword is always written. It is followed either by a
            // parenthesised block or by OFF.
            strBuff.append('\n')
                    .append("    ")
                    .append("AUTHENTICATION ");
            // Because && binds tighter than ||, this reads as (user and password) or (password var
            // value and user var value). Either complete pair opens the block.
            if (vo.getAuthenticationUser() != null && vo.getAuthenticationPassword() != null ||
                    vo.getAuthenticationPasswordVarValue() != null && vo.getAuthenticationUserVarValue() != null) {
                // Maps the numeric type to its keyword and opening parenthesis: 1 HTTP BASIC, 2
                // HTTP DIGEST, 3 HTTP NTLM, 4 HTTP SPNEGO, 10 WSS BASIC, 11 WSS DIGEST.
                if (vo.getAuthenticationType() == 1) {
                    strBuff.append("HTTP BASIC ( ");
                } else if (vo.getAuthenticationType() == 2) {
                    strBuff.append("HTTP DIGEST ( ");
                } else if (vo.getAuthenticationType() == 3) {
                    strBuff.append("HTTP NTLM ( ");
                } else if (vo.getAuthenticationType() == 4) {
                    strBuff.append("HTTP SPNEGO( ");
                } else if (vo.getAuthenticationType() == 10) {
                    strBuff.append("WSS BASIC( ");
                } else if (vo.getAuthenticationType() == 11) {
                    strBuff.append("WSS DIGEST ( ");
                }
                // Variable form: each credential is written as a quoted value, extracted under a
                // *VARVALUE key, followed by VAR and the variable name as an identifier.
                if (vo.isAuthenticationVariable()) {
                    strBuff.append('\n')
                            .append("    ")
                            .append("  USER ")
                            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                    generateProperties ?
                                            VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                    "USERVARVALUE", vo.getAuthenticationUserVarValue(), properties, legacyRepositoryLayout) : vo.getAuthenticationUserVarValue()))
                            .append(" VAR ")
                            .append(UtilConverter.getIdentifier(vo.getAuthenticationUserVarName(), generateProperties));
                    strBuff.append('\n')
                            .append("    ")
                            .append("  PASSWORD ")
                            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                    generateProperties ?
                                            VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                    "PASSWORDVARVALUE", vo.getAuthenticationPasswordVarValue(), properties, legacyRepositoryLayout) : vo.getAuthenticationPasswordVarValue()))
                            .append(" VAR ")
                            .append(UtilConverter.getIdentifier(vo.getAuthenticationPasswordVarName(), generateProperties));

                    // A domain line is written only for type 3 (NTLM) when a domain value exists,
                    // in both the variable and the plain forms.
                    if (vo.getAuthenticationType() == 3 && vo.getAuthenticationDomainVarValue() != null) {
                        strBuff.append('\n')
                                .append("    ")
                                .append("  DOMAIN ")
                                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                        generateProperties ?
                                                VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                        "DOMAINVARVALUE", vo.getAuthenticationDomainVarValue(), properties, legacyRepositoryLayout) : vo.getAuthenticationDomainVarValue()))
                                .append(" VAR ")
                                .append(UtilConverter.getIdentifier(vo.getAuthenticationDomainVarName(), generateProperties));
                    }
                } else {
                    //WITH PASS-THROUGH SESSION CREDENTIALS
                    String prefix = "";
                    // Pass-through wraps the credentials in an extra parenthesis. The prefix adds
                    // four spaces of indent to the USER, PASSWORD and DOMAIN lines inside it.
                    if (vo.isAuthenticationPassThrough()) {
                        strBuff.append('\n')
                                .append("    ")
                                .append("  WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                        prefix = "    ";
                    }
                    strBuff.append("\n")
                            .append(prefix).append("      USER ")
                            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                    generateProperties ?
                                            VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                    "USER", vo.getAuthenticationUser(), properties, legacyRepositoryLayout) : vo.getAuthenticationUser()));
                    String encrypted = "ENCRYPTED";
                    // The password is always followed by the ENCRYPTED marker. With
                    // generateProperties, the marker itself is passed through extraction under key
                    // PASSWORD.ENCRYPTED.
                    strBuff.append("\n")
                            .append(prefix)
                            .append("      PASSWORD ")
                            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                    generateProperties ?
                                            VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                    "PASSWORD", vo.getAuthenticationPassword(), properties, legacyRepositoryLayout) : vo.getAuthenticationPassword()))
                            .append(" ").append(generateProperties ?
                            VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                    "PASSWORD.ENCRYPTED", encrypted, properties, legacyRepositoryLayout) : encrypted);
                    if (vo.getAuthenticationType() == 3 && vo.getAuthenticationDomain() != null) {
                        strBuff.append("\n")
                                .append(prefix)
                                .append("      DOMAIN ")
                                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                        generateProperties ?
                                                VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                        "DOMAIN", vo.getAuthenticationDomain(), properties, legacyRepositoryLayout) : vo.getAuthenticationDomain()));
                    }
                    // Closes the pass-through parenthesis opened above; both checks test the same
                    // flag, so the brackets balance.
                    if (vo.isAuthenticationPassThrough()) {
                        strBuff.append('\n')
                                .append("    ")
                                .append("  ) ");
                    }
                }
                // UT elements
                if (vo.getAuthenticationUTElements() != null) {
                    strBuff.append('\n')
                            .append("    ")
                            .append("  UTELEMENTS(");
                    // The first flag puts ", " between elements only. Two elements give
                    // "UTELEMENTS(a, b)", using each element's toString.
                    boolean first = true;
                    for (WSDataSourceVO.UTElement utElement : vo.getAuthenticationUTElements()) {
                        if (first) {
                            first = false;
                        } else {
                            strBuff.append(", ");
                        }
                        strBuff.append(utElement.toString());
                    }
                    strBuff.append(")");
                }

                // Closes the parenthesis opened after the authentication type keyword.
                strBuff.append(" )");
            } else {
                strBuff.append("OFF");
            }
            strBuff.append('\n')
                    .append("    ")
                    .append("PROXY ");
            // Proxy modes are checked in order: DEFAULT wins over a non-empty PAC URI, which wins
            // over host plus port. Without any of these the proxy is OFF.
            if (vo.isDefaultProxyConfig()) {
                strBuff.append("DEFAULT");
            } else if (StringUtils.isNotEmpty(vo.getProxyPacUri())) {
                strBuff.append("AUTOMATIC ( ");
                strBuff
                        .append('\n')
                        .append("    ")
                        .append("  PACURI ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                generateProperties ?
                                        VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                "PROXY.PACURI", vo.getProxyPacUri(), properties, legacyRepositoryLayout) : vo.getProxyPacUri()))
                ;
                strBuff.append(" )");
            } else if (vo.getProxyHost() != null && vo.getProxyPort() != null) {
                strBuff.append("ON ( ");
                strBuff
                        .append('\n')
                        .append("    ")
                        .append("  HOST ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                generateProperties ?
                                        VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                "PROXY.HOST", vo.getProxyHost(), properties, legacyRepositoryLayout) : vo.getProxyHost()));
                // The port is written unquoted, as its toString form or the extracted value under
                // key PROXY.PORT.
                strBuff
                        .append('\n')
                        .append("    ")
                        .append("  PORT ")
                        .append(generateProperties ?
                                VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                        "PROXY.PORT", vo.getProxyPort().toString(), properties, legacyRepositoryLayout) : vo.getProxyPort().toString());
                strBuff
                        .append('\n')
                        .append("    ")
                        .append("  USER ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                generateProperties ?
                                        VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                "PROXY.USER", vo.getProxyUser(), properties, legacyRepositoryLayout) : vo.getProxyUser()));
                // The proxy password gets the same ENCRYPTED marker handling as the authentication
                // password, under key PROXY.PASSWORD.ENCRYPTED.
                String encrypted = "ENCRYPTED";
                strBuff
                        .append('\n')
                        .append("    ")
                        .append("  PASSWORD ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                generateProperties ?
                                        VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                                "PROXY.PASSWORD", vo.getProxyPassword(), properties, legacyRepositoryLayout) : vo.getProxyPassword()))
                        .append(" ").append(
                        generateProperties ?
                                VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variablePrefix, vo,
                                        "PROXY.PASSWORD.ENCRYPTED", encrypted, properties, legacyRepositoryLayout) : encrypted);
                strBuff.append(" )");
            } else {
                strBuff.append("OFF");
            }
            // A null or empty description is left out. The description is never passed through
            // property extraction.
            if (vo.getElementDescription() != null && vo.getElementDescription().length() > 0) {
                strBuff.append('\n')
                        .append("    ")
                        .append("  DESCRIPTION = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getElementDescription(), generateProperties));
            }
            // add source configuration
            strBuff.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

        }
        // The CREATE statement, with every clause above, is a single list element after the
        // optional DROP.
        vql.add(strBuff.toString());
        //CHOWN / CHGROUP
        if (withOwner) {
            // Same owner sentinel rule as for wrappers. Here the last modifier is read through
            // getElementProperties instead of a direct getter.
            if (vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuffer chownOrChgroup = new StringBuffer();
                chownOrChgroup.append("CHOWN ")
                        .append(UtilConverter.getIdentifier(vo.getOwner(), generateProperties));
                chownOrChgroup.append(" DATASOURCE WS ").append(UtilConverter.getIdentifier(vo.getName(), generateProperties));
                //Set LASTMODIFICATIONUSER
                if (vo.getElementProperties().getLastUserModifier() != null
                        && !vo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                    chownOrChgroup.append(" LASTMODIFICATIONUSER ")
                            .append(UtilConverter.getIdentifier(vo.getElementProperties().getLastUserModifier(), generateProperties));
                }
                vql.add(chownOrChgroup.toString());
            }
        }
        return vql;
    }

}
