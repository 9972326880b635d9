/*
 * Builds the VQL statements that recreate an LDAP data source or an LDAP wrapper from their value
 * objects, returned as an ordered list of separate statements. The seven-argument entry point
 * reads the flags from the configuration map and picks the data-source or wrapper builder by
 * runtime type. Each builder may emit an optional DROP, then one CREATE statement, then an
 * optional CHOWN. When properties are generated, the data-source builder replaces literal values
 * with variables that it records in the properties object and context stored on the instance by
 * the entry point. The wrapper builder writes the wrapper's output schema with
 * LDAPWrapperMetaRawValue2VQLVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-call state in its fields, so the seven-argument toVQL must run before the data-source
 * builder if property extraction is wanted.
 */
public class LDAPObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set on each call to the seven-argument toVQL and read only by the data-source builder when
     * generateProperties is true; before any such call it is null.
     */
    private VQLPropertiesVO vqlProperties;
    private String context;

    /**
     * Delegates with no properties object and no context.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean replaceIfExists, boolean isEnterprise, boolean isTowerLDAP_Admin_User, HashMap<String, String> configurationMap) throws InvalidVDBObjectException {
        return toVQL(vdbObject, replaceIfExists, isEnterprise, isTowerLDAP_Admin_User, configurationMap, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean replaceIfExists, boolean isEnterprise, boolean isTowerLDAP_Admin_User, HashMap<String, String> configurationMap, VQLPropertiesVO vqlProperties, String context) throws InvalidVDBObjectException {
        // The fields are stored before dispatch because the data-source builder reads them instead
        // of taking them as parameters.
        this.vqlProperties = vqlProperties;
        this.context = context;
        List<String> ret = new ArrayList<String>();
        if (vdbObject instanceof LDAPDataSourceVO) {
            // The data-source builder takes the generate-properties and legacy-layout flags, while
            // the wrapper builder takes drop-types-wrappers and generate-properties and ignores
            // the stored context and properties.
            ret.addAll(toVQL((LDAPDataSourceVO) vdbObject, replaceIfExists, isEnterprise, isTowerLDAP_Admin_User, VDBObject2VQLConverterUtil.isGenerateProperties(configurationMap), VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(configurationMap)));
        } else if (vdbObject instanceof LDAPWrapperVO) {
            ret.addAll(toVQL((LDAPWrapperVO) vdbObject, replaceIfExists, isEnterprise, isTowerLDAP_Admin_User, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(configurationMap), VDBObject2VQLConverterUtil.isGenerateProperties(configurationMap)));
        } else {
            // Any object other than the two LDAP value types is rejected here.
            throw new InvalidVDBObjectException(vdbObject, "Object not is a LDAPDataSourceVO object");
        }
        return ret;
    }

    // VQL to create LDAP Data Source
    public List<String> toVQL(LDAPDataSourceVO LDAPDataSourceVO, boolean replaceIfExists, boolean isEnterprise, boolean isTowerLDAP_Admin_User) {
        // Plain literals only: no property extraction and no legacy layout.
        return toVQL(LDAPDataSourceVO, replaceIfExists, isEnterprise, isTowerLDAP_Admin_User, false, false);
    }

    public List<String> toVQL(LDAPDataSourceVO LDAPDataSourceVO, boolean replaceIfExists, boolean isEnterprise, boolean isTowerLDAP_Admin_User, boolean generateProperties, boolean legacy) {

        List<String> ret = new LinkedList<String>();

        // The DROP goes first in the list so it runs before the CREATE; CASCADE also removes the
        // objects that depend on it.
        if (replaceIfExists) {
            ret.add("DROP DATASOURCE LDAP IF EXISTS " + UtilConverter.getIdentifier(LDAPDataSourceVO.getName(),generateProperties) + " CASCADE");
        }

        StringBuffer vql = new StringBuffer();

        // The OR REPLACE clause is added only for enterprise output.
        String orReplace = isEnterprise ? " OR REPLACE" : "";
        vql.append("CREATE").append(orReplace).append(" DATASOURCE " + "LDAP" + " " + UtilConverter.getIdentifier(LDAPDataSourceVO.getName(), generateProperties));

        // FOLDER is omitted both when it is null and when it is the root "/".
        if (LDAPDataSourceVO.getFolder() != null && !"/".equals(LDAPDataSourceVO.getFolder())) {
            vql.append('\n').append("    ");
            vql.append("FOLDER" + " = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(LDAPDataSourceVO.getFolder(), generateProperties));
        }

        String uriString;
        // With generateProperties, the URI is passed to the extractor, which records it in
        // vqlProperties under the context and returns the text written in its place.
        if (generateProperties) {
            uriString = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
                    context, LDAPDataSourceVO, "URI", LDAPDataSourceVO.getURI(), vqlProperties, legacy
            );
        } else {
            uriString = LDAPDataSourceVO.getURI();
        }

        vql.append('\n').append("    ");
        // The URI is always emitted, even when null, and its escaping call gets no
        // generate-properties flag, unlike the folder.
        vql.append("URI" + "=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(uriString));
        // Credentials are emitted only for a non-empty user name, so a password without a user
        // name is dropped.
        if (LDAPDataSourceVO.getUserName() != null && !LDAPDataSourceVO.getUserName().equals("")) {
            String userNameString = "";
            if (generateProperties) {
                userNameString = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
                        context, LDAPDataSourceVO, "USERNAME", LDAPDataSourceVO.getUserName(), vqlProperties, legacy);
            } else {
                userNameString = LDAPDataSourceVO.getUserName();
            }

            vql.append('\n').append("    ");
            vql.append("USERNAME" + "=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userNameString));
            // El VQL del password se genera con la palabra ENCRYPTED.
            String userPassword = LDAPDataSourceVO.getUserPassword();
            // A null password becomes the empty string so that extraction and escaping always get
            // a value.
            if (userPassword == null) {
                userPassword = "";
            }

            String userPasswordString = "";
            // The ENCRYPTED keyword follows the password literal, and with generateProperties the
            // keyword itself is extracted under its own property name.
            String encryptedString = "ENCRYPTED";
            if (generateProperties) {
                userPasswordString = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
                        context, LDAPDataSourceVO, "USERPASSWORD", userPassword, vqlProperties, legacy);
                encryptedString = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
                        context, LDAPDataSourceVO, "USERPASSWORD.ENCRYPTED", encryptedString, vqlProperties, legacy);
            } else {
                userPasswordString = userPassword;
            }

            vql.append('\n').append("    ");
            vql.append("USERPASSWORD" + "=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userPasswordString)
                            + " " + encryptedString
            );
        }

        // USEPAGING prints the Boolean as TRUE or FALSE, and MAXPAGESIZE is written only inside
        // this block, so a page size without paging is ignored.
        if (LDAPDataSourceVO.getUsePaging()!= null){
            vql.append('\n').append("    ");
            vql.append("USEPAGING"+ "=" +String.valueOf(LDAPDataSourceVO.getUsePaging()).toUpperCase());

            if (LDAPDataSourceVO.getMaxPageSize()!= null){
                vql.append('\n').append("    ");
                vql.append("MAXPAGESIZE" + "=" + LDAPDataSourceVO.getMaxPageSize());
            }
        }

        // An empty description is treated like a missing one.
        if ((LDAPDataSourceVO.getElementDescription() != null) && LDAPDataSourceVO.getElementDescription().length()>0){
            vql.append('\n').append("    ");
            vql.append("DESCRIPTION" + "=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(LDAPDataSourceVO.getElementDescription(), generateProperties));
        }

        // Para añadir el source configuration
        vql.append(SourceConfigurationVO2VQL.toVQL(LDAPDataSourceVO.getModifiedSourceConfigurationVO()));

        ret.add(vql.toString());

        // Ownership goes in a separate CHOWN statement, added only for the admin flag and an owner
        // other than **NO_OWNER** in any letter case, e.g. "CHOWN <owner> DATASOURCE LDAP <name>".
        // The last modifier comes from the element properties.
        if (isTowerLDAP_Admin_User && LDAPDataSourceVO.getOwner() != null && !LDAPDataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuffer cOwner = new StringBuffer();
            cOwner.append("CHOWN ").append(UtilConverter.getIdentifier(LDAPDataSourceVO.getOwner(), generateProperties) );
            cOwner.append(" DATASOURCE LDAP ").append(UtilConverter.getIdentifier(LDAPDataSourceVO.getName(), generateProperties));
            if (isTowerLDAP_Admin_User && LDAPDataSourceVO.getElementProperties().getLastUserModifier() != null && !LDAPDataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                cOwner.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(LDAPDataSourceVO.getElementProperties().getLastUserModifier(), generateProperties));
            }
            ret.add(cOwner.toString());
        }

        return ret;
    }

    // VQL to create LDAP Wrapper
    public List<String> toVQL(LDAPWrapperVO LDAPWrapperVO, boolean replaceIfExists, boolean isEnterprise, boolean isTowerLDAP_Admin_User, boolean dropTypesWrappers) {
        // Defaults to plain literals without property identifiers.
        return toVQL(LDAPWrapperVO, replaceIfExists, isEnterprise, isTowerLDAP_Admin_User, dropTypesWrappers,false);
    }

    public List<String> toVQL(LDAPWrapperVO LDAPWrapperVO, boolean replaceIfExists, boolean isEnterprise, boolean isTowerLDAP_Admin_User, boolean dropTypesWrappers, boolean generateProperties) {

        List<String> ret = new LinkedList<String>();


        if (replaceIfExists) {
            // DROP is listed before CREATE and cascades to dependent objects.
            ret.add("DROP WRAPPER " + "LDAP" + " IF EXISTS " + UtilConverter.getIdentifier(LDAPWrapperVO.getName(), generateProperties) + " CASCADE");
        }


        /* Make indexes to put {}s */
        int i = 0;
        // Holds the MessageFormat arguments in placeholder order. i is the next index, so with a
        // folder the frame reads {0} name, {1} folder, {2} data source, {3} object classes;
        // without a folder each later index moves down by one.
        List<Object> arguments = new ArrayList<Object>();

        StringBuffer vql = new StringBuffer();
        String orReplace = isEnterprise ? " OR REPLACE" : "";
        // Values go in as MessageFormat arguments instead of being appended, because arguments are
        // inserted as-is while quotes and braces in the frame would be parsed.
        vql.append("CREATE").append(orReplace).append(" WRAPPER " + "LDAP" + " {" + i++ + "}" );
        arguments.add(UtilConverter.getIdentifier(LDAPWrapperVO.getName(),generateProperties));

        if (LDAPWrapperVO.getFolder() != null && !"/".equals(LDAPWrapperVO.getFolder())) {
            vql.append('\n').append("    ");
            vql.append("FOLDER" + " = " + "{" + i++ + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(LDAPWrapperVO.getFolder(), generateProperties));
        }

        vql.append('\n').append("    ");
        vql.append("DATASOURCENAME" + "=" + "{" + i++ + "}");
        arguments.add(UtilConverter.getIdentifier(LDAPWrapperVO.getDataSourceName(), generateProperties));

        vql.append('\n').append("    ");
        vql.append("OBJECTCLASSES" + "=" + "{" + i++ + "}");
        StringBuffer sb= new StringBuffer();
        // Builds a comma-separated list of literals. The first class is written without a
        // separator, so the list must hold at least one class, since get(0) throws on an empty
        // list.
        sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(LDAPWrapperVO.getObjectClasses().get(0)));
        for (int j = 1; j< LDAPWrapperVO.getObjectClasses().size(); j++){
            sb.append(", " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((LDAPWrapperVO.getObjectClasses().get(j))));
        }
        arguments.add(sb.toString());

        // The variable pairs share LDAPEXPRESSION's line as one extra placeholder. Each pair is
        // written "key DEFAULTVALUE literal", pairs are separated by single spaces, and the group
        // is padded with a space on each side.
        if (LDAPWrapperVO.getLdapExpression() != null) {
            vql.append('\n').append("    ");
            vql.append("LDAPEXPRESSION" + "=" + "{" + i++ + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(LDAPWrapperVO.getLdapExpression(), generateProperties));
            if (LDAPWrapperVO.getLdapexpression_varpairs() != null){
                vql.append(" " + "{" + i++ + "}");
                StringBuffer sb2 = new StringBuffer();
                for (Map.Entry<String, String> aux : LDAPWrapperVO.getLdapexpression_varpairs().entrySet()) {
                    if (sb2.length() > 0) {
                        sb2.append(' ');
                    }
                    sb2.append(aux.getKey() + " DEFAULTVALUE " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(aux.getValue()));
                }
                arguments.add(" " + sb2.toString() + " ");
            }
        }

        // RECURSIVESEARCH and SINGLE-VALUE go straight into the frame as TRUE or FALSE, since they
        // hold no quotes or braces for MessageFormat to parse.
        if (LDAPWrapperVO.getRecursiveSearch()!= null){
            vql.append('\n').append("    ");
            vql.append("RECURSIVESEARCH"+ "=" +String.valueOf(LDAPWrapperVO.getRecursiveSearch()).toUpperCase());
        }


        if (LDAPWrapperVO.getSingleValues()!= null){
            vql.append('\n').append("    ");
            vql.append("SINGLE-VALUE"+ "=" +String.valueOf(LDAPWrapperVO.getSingleValues()).toUpperCase());
        }

        // The frame is formatted once here. Everything appended after this point, including the
        // output schema and source configuration, is never parsed by MessageFormat.
        String vqlframe = vql.toString();

        vql = new StringBuffer();
        vql.append(MessageFormat.format(vqlframe, arguments.toArray()));

        if (LDAPWrapperVO.getMetadata() != null) {

            vql.append('\n').append("    ");  // 4 spaces
            vql.append("OUTPUTSCHEMA" + " ");
            vql.append("(");
            // The visitor starts one four-space level deep and leaves its text in getVQL after
            // accept returns.
            LDAPWrapperMetaRawValue2VQLVisitor visitor = new LDAPWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            LDAPWrapperVO.getMetadata().accept(visitor);
            vql.append(visitor.getVQL());
            vql.append('\n').append("    "); // 4 spaces
            vql.append(")");

        }

        // Para añadir el source configuration
        vql.append(SourceConfigurationVO2VQL.toVQL(LDAPWrapperVO.getModifiedSourceConfigurationVO()));

        // The WITH DROP TYPES WRAPPERS clause must come last, after the source configuration.
        if (dropTypesWrappers) {
            vql.append(" WITH DROP TYPES WRAPPERS");
        }

        ret.add(vql.toString());

        // Works like the data-source CHOWN, but the last modification user is read from the
        // wrapper value object directly.
        if (isTowerLDAP_Admin_User && LDAPWrapperVO.getOwner() != null && !LDAPWrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuffer cOwner = new StringBuffer();
            cOwner.append("CHOWN ").append(UtilConverter.getIdentifier(LDAPWrapperVO.getOwner(), generateProperties));
            cOwner.append(" WRAPPER LDAP ").append(UtilConverter.getIdentifier(LDAPWrapperVO.getName(), generateProperties));
            if (isTowerLDAP_Admin_User && LDAPWrapperVO.getLastModificationUser() != null && !LDAPWrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                cOwner.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(LDAPWrapperVO.getLastModificationUser(), generateProperties));
            }
            ret.add(cOwner.toString());
        }

        return ret;
    }
}
