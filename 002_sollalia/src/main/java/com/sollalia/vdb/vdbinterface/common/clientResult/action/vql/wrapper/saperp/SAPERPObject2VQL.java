/*
 * Builds VQL statement lists for SAP ERP data sources and wrappers from their value objects. The
 * seven-argument toVQL stores the properties collector and context in fields, reads flags from the
 * options map, and dispatches on the element's runtime type to the data source or wrapper builder.
 * Each builder returns, in order, an optional DROP ... IF EXISTS ... CASCADE, one multi-line
 * CREATE statement and an optional CHOWN. When property generation is on, the data source path
 * passes values through VQLPropertiesExtractorUtil using the stored fields, so those fields must
 * be set by the dispatching toVQL before that path runs.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SAPERPObject2VQL implements VDBObject2VQLConverter {

    /**
     * Collector handed to the property extractor; overwritten on every call to the seven-argument
     * toVQL, while the public data source overloads leave whatever an earlier call stored (null on
     * a fresh instance).
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * Context string passed with every extraction request; same lifetime as vqlProperties.
     */
    private String context;


    /**
     * Passes a null properties collector and a null context, so extraction during this call sees
     * no collector or context.
     */
    @Override
	public List<String> toVQL(VDBObject element, boolean ifNotExists, boolean orReplace, boolean owner, HashMap<String, String> options) throws InvalidVDBObjectException {
    	return this.toVQL(element, ifNotExists, orReplace, owner, options, null, null);
    }
    
    @Override
	public List<String> toVQL(VDBObject element, boolean ifNotExists, boolean orReplace, boolean owner, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String context) throws InvalidVDBObjectException {
    	// Stored before dispatch because appendProperty, appendNumberProperty and the inline
    	// extractions read these fields rather than taking them as parameters.
    	this.vqlProperties = vqlProperties;
    	this.context = context;
        final List<String> vql = new ArrayList<String>();

        
        // The data source path receives the legacy layout flag and the wrapper path receives the
        // drop-types flag instead; any other element type ends in InvalidVDBObjectException with
        // nothing returned.
        if (element instanceof SAPERPDataSourceVO) {
            vql.addAll(toVQL((SAPERPDataSourceVO) element, ifNotExists, orReplace, owner, VDBObject2VQLConverterUtil.isGenerateProperties(options),
            		VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(options)));
        } else if (element instanceof SAPERPWrapperVO) {
            vql.addAll(toVQL((SAPERPWrapperVO) element, ifNotExists, orReplace, owner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else {
            throw new InvalidVDBObjectException(element, "Object not is a SAPERPDataSourceVO object");
        }

        return vql;
    }

    /**
     * Defaults to no property generation and the non-legacy repository layout.
     */
    public List<String> toVQL(SAPERPDataSourceVO saperpDataSourceVO, boolean ifNotExists, boolean orReplace, boolean owner) throws InvalidVDBObjectException {
    	return this.toVQL(saperpDataSourceVO, ifNotExists, orReplace, owner, false, false);
    }
    
    /**
     * Every option clause is appended on its own line indented four spaces, in this order: folder,
     * system name, router, language, connection settings, credentials, SNC, pool, extra
     * properties, description, source configuration.
     */
    public List<String> toVQL(SAPERPDataSourceVO saperpDataSourceVO, boolean ifNotExists, boolean orReplace, boolean owner, boolean generateProperties, boolean legacy) throws InvalidVDBObjectException {
        final List<String> vql = new LinkedList<String>();

        // The drop comes first in the list, so running the statements in order removes an existing
        // data source before it is created again.
        if (ifNotExists) {
            vql.add("DROP DATASOURCE SAPERP IF EXISTS " + UtilConverter.getIdentifier(saperpDataSourceVO.getName(), generateProperties) + " CASCADE");
        }

        final StringBuilder ret = new StringBuilder();

        final String orReplaceString = (orReplace ? " OR REPLACE" : "");

        ret.append("CREATE" + orReplaceString + " DATASOURCE SAPERP " + UtilConverter.getIdentifier(saperpDataSourceVO.getName(), generateProperties));

        // A null folder and the root folder "/" both leave the clause out, so FOLDER is written
        // only for nested folders.
        if (saperpDataSourceVO.getFolder() != null && !"/".equals(saperpDataSourceVO.getFolder())) {
            ret.append('\n').append("    ").append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(saperpDataSourceVO.getFolder(), generateProperties));
        }
        
        String indent = "";
        String variable = null;
        
        // SYSTEM NAME
        variable = saperpDataSourceVO.getSystemName();
        // With generation on, the extractor receives the real value and returns the text to write
        // in its place; SYSTEMNAME is written even when the value is null.
        if (generateProperties) {
        	variable = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, saperpDataSourceVO, "SYSTEMNAME", variable, this.vqlProperties, legacy);
        }
        ret.append('\n').append("    ").append("SYSTEMNAME = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(variable));

		// SAP ROUTER
		if (StringUtils.isNotBlank(saperpDataSourceVO.getSapRouter())) {
			this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "SAPROUTER", saperpDataSourceVO.getSapRouter());
		}

        // LANGUAGE
		if (StringUtils.isNotBlank(saperpDataSourceVO.getLanguage())) {
			this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "LANGUAGE", saperpDataSourceVO.getLanguage());
		}

        // DIRECT writes host, client ID and system number; LOGON_LOAD_BALANCED writes message
        // host, optional service, SID, optional group and client ID; any other value, null
        // included since == fails for it, throws and discards the partly built statement.
        if (SAPERPDataSourceVO.ConnectionType.DIRECT == saperpDataSourceVO.getConnType()) {

            // HOST NAME
        	this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "HOSTNAME", saperpDataSourceVO.getHostName());

            // CLIENT ID
        	this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "CLIENTID", saperpDataSourceVO.getClientID());

            // SYSTEM NUMBER
        	this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "SYSTEMNUMBER", saperpDataSourceVO.getSystemNumber());

        } else if (SAPERPDataSourceVO.ConnectionType.LOGON_LOAD_BALANCED == saperpDataSourceVO.getConnType()) {

            // MESSAGE HOST
        	this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "MESSAGE_HOST", saperpDataSourceVO.getMsgHostName());

            // MESSAGE SERVICE
            if (null != saperpDataSourceVO.getMsgHostService() && !"".equals(saperpDataSourceVO.getMsgHostService())) {
                this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "MESSAGE_SERVICE", saperpDataSourceVO.getMsgHostService());
            }

            // SID
            this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "SID", saperpDataSourceVO.getSid());

            // GROUP
            if (null != saperpDataSourceVO.getGroup() && !"".equals(saperpDataSourceVO.getGroup())) {
                this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "GROUP", saperpDataSourceVO.getGroup());
            }

            // CLIENT ID
            this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "CLIENTID", saperpDataSourceVO.getClientID());

        } else {
            throw new InvalidVDBObjectException(saperpDataSourceVO, "Unknown connection type");
        }

        // Credentials are written only for a non-empty user name. With pass-through credentials
        // the USERNAME and USERPASSWORD lines sit inside WITH PASS-THROUGH SESSION CREDENTIALS (
        // ... ) and gain four extra spaces through indent.
        if (saperpDataSourceVO.getUserName() != null && !saperpDataSourceVO.getUserName().equals("")) {

            if (saperpDataSourceVO.isWithUserCredentials()) {
                ret.append("\n").append("    ").append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                indent = "    ";
            }

            // USER NAME
            variable = saperpDataSourceVO.getUserName();
            if (generateProperties) {
            	variable = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, saperpDataSourceVO, "USERNAME", variable, this.vqlProperties, legacy);
            }
            ret.append('\n').append("    ").append(indent).append("USERNAME = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(variable));

            // USER PASSWORD
            String ussPass = saperpDataSourceVO.getUserPassword();
            // A missing password becomes "", so a literal is still written ahead of the ENCRYPTED
            // keyword.
            if (ussPass == null) {
                ussPass = "";
            }
            
            // Keyword that follows the password literal; under generation it can be replaced
            // through its own extraction key USERPASSWORD.ENCRYPTED.
            String variable2 = "ENCRYPTED";
            variable = ussPass;
            if (generateProperties) {
            	variable = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, saperpDataSourceVO, "USERPASSWORD", variable, this.vqlProperties, legacy);
            	variable2 = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, saperpDataSourceVO, "USERPASSWORD.ENCRYPTED", variable2, this.vqlProperties, legacy);
            }
            ret.append('\n').append("    ").append(indent).append("USERPASSWORD = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(variable)).append(" ").append(variable2);

            if (saperpDataSourceVO.isWithUserCredentials()) {
                ret.append("\n").append("    ").append(") ");
            }
        }

        // SNC
        if (StringUtils.isNotEmpty(saperpDataSourceVO.getSncPartnerName())) {
        	this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "SNC_LIBRARY", saperpDataSourceVO.getSncLibrary());
        	this.appendProperty(saperpDataSourceVO, generateProperties, legacy, ret, "SNC_PARTNER_NAME", saperpDataSourceVO.getSncPartnerName());
        	this.appendProperty(saperpDataSourceVO, false, legacy, ret, "SNC_QOP", saperpDataSourceVO.getSncQop());
        }

        // POOL SIZE
        if (saperpDataSourceVO.getMaxActive() != null) {
        	this.appendNumberProperty(saperpDataSourceVO, false, legacy, ret, "MAX_ACTIVE", saperpDataSourceVO.getMaxActive());
        	this.appendNumberProperty(saperpDataSourceVO, false, legacy, ret, "MAX_IDLE", saperpDataSourceVO.getMaxIdle());
        	this.appendNumberProperty(saperpDataSourceVO, false, legacy, ret, "MAX_WAIT", saperpDataSourceVO.getMaxWait());
        	this.appendNumberProperty(saperpDataSourceVO, false, legacy, ret, "MIN_EVICTABLE_IDLE_TIME", saperpDataSourceVO.getMinEvictableIdleTimeMillis());
        	this.appendNumberProperty(saperpDataSourceVO, false, legacy, ret, "TIME_BETWEEN_EVICTION", saperpDataSourceVO.getTimeBetweenEvictionRunsMillis());
        }

        // OTHER PROPERTIES
        if (saperpDataSourceVO.getProperties() != null &&  saperpDataSourceVO.getProperties().size() > 0) {

            ret.append('\n').append("    ").append("PROPERTIES (");

            Iterator it = saperpDataSourceVO.getProperties().keySet().iterator();
            String key = (String)it.next();

            ret.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key)).append("=").
                    append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) saperpDataSourceVO.getProperties().get(key), generateProperties));

            while (it.hasNext()) {
                key = (String)it.next();

                ret.append(", ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key)).append("=").
                        append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) saperpDataSourceVO.getProperties().get(key), generateProperties));
            }

            ret.append(")");
        }

        // DESCRIPTION
        if (saperpDataSourceVO.getElementDescription() != null && saperpDataSourceVO.getElementDescription().length() > 0) {
            ret.append('\n').append("    ").append("DESCRIPTION = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(saperpDataSourceVO.getElementDescription(), generateProperties));
        }

        // OUTPUT
        ret.append(SourceConfigurationVO2VQL.toVQL(saperpDataSourceVO.getModifiedSourceConfigurationVO()));
        vql.add(ret.toString());

        // CHOWN
        if (owner && saperpDataSourceVO.getOwner() != null && !saperpDataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            final StringBuilder ret2 = new StringBuilder();
            ret2.append("CHOWN ").append(UtilConverter.getIdentifier(saperpDataSourceVO.getOwner(), generateProperties));
            ret2.append(" DATASOURCE SAPERP ").append(UtilConverter.getIdentifier(saperpDataSourceVO.getName(), generateProperties));
            if (owner && saperpDataSourceVO.getElementProperties().getLastUserModifier() != null && !saperpDataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                ret2.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(saperpDataSourceVO.getElementProperties().getLastUserModifier(), generateProperties));
            }
            vql.add(ret2.toString());
        }

        return vql;
    }

    /**
     * Defaults to no property generation.
     */
    public List<String> toVQL(SAPERPWrapperVO elementVO, boolean ifNotExists, boolean orReplace, boolean owner, boolean withDropTypesWrappers) {
    	return this.toVQL(elementVO, ifNotExists, orReplace, owner, withDropTypesWrappers, false);
    }

    /**
     * The CREATE text is a MessageFormat pattern whose placeholders are numbered by pos in the
     * same order as values are added to elements, so index i of elements fills {i}. With a folder
     * and a commit flag: name {0}, folder {1}, data source {2}, BAPI {3}, commit {4}; without a
     * folder the data source moves to {1}.
     */
    public List<String> toVQL(SAPERPWrapperVO elementVO, boolean ifNotExists, boolean orReplace, boolean owner, boolean withDropTypesWrappers, boolean generateProperties) {
        int pos = 0;
        final List<String> vql = new LinkedList<String>();

        if (ifNotExists) {
            vql.add("DROP WRAPPER SAPERP IF EXISTS " + UtilConverter.getIdentifier(elementVO.getName(), generateProperties) + " CASCADE");
        }

        final List<String> elements = new ArrayList<String>();

        final StringBuilder ret = new StringBuilder();

        final String orReplaceString = (orReplace ? " OR REPLACE" : "");

        ret.append("CREATE" + orReplaceString + " WRAPPER SAPERP {" + (pos++) + "}");
        // NAME
        elements.add(UtilConverter.getIdentifier(elementVO.getName(), generateProperties));

        if (elementVO.getFolder() != null && !"/".equals(elementVO.getFolder())) {
            // pos++ inside the condition keeps later placeholder numbers matched to list positions
            // whether or not the folder is present.
            ret.append('\n').append("    ").append("FOLDER = {" + (pos++) + "}");
            // FOLDER
            elements.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(elementVO.getFolder(), generateProperties));
        }

        // DATASOURCE NAME
        ret.append('\n').append("    ").append("DATASOURCENAME = {" + (pos++) + "}");
        elements.add(UtilConverter.getIdentifier(elementVO.getDataSourceName(), generateProperties));

        // BAPI NAME
        ret.append('\n').append("    ").append("BAPINAME = {" + (pos++) + "}");
        elements.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(elementVO.getBapiName(), generateProperties));

        // WITH COMMIT
        if (elementVO.isWithCommit() != null) {
            // isWithCommit returns a nullable Boolean: null omits the clause, and otherwise it
            // prints as TRUE or FALSE.
            ret.append('\n').append("    ").append("WITH_COMMIT = {" + (pos++) + "}");
            elements.add(String.valueOf(elementVO.isWithCommit()).toUpperCase());
        }

        final StringBuilder parameterizedVql = new StringBuilder();
        // MessageFormat parses only the pattern, which here holds keywords and placeholders. The
        // substituted values are inserted unparsed, so quotes or braces inside escaped names are
        // kept as written.
        parameterizedVql.append(MessageFormat.format(ret.toString(), elements.toArray()));

        // OUTPUT SCHEMA
        if (elementVO.getMetadata() != null) {
        	parameterizedVql.append('\n').append("    ").append("OUTPUTSCHEMA (");
            final SAPERPWrapperMetaRawValue2VQLVisitor sapErpWrapperMetaRawValue2VQLVisitor = new SAPERPWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            elementVO.getMetadata().accept(sapErpWrapperMetaRawValue2VQLVisitor);
            parameterizedVql.append(sapErpWrapperMetaRawValue2VQLVisitor.getVQL());
            parameterizedVql.append('\n').append("    ").append(")");
        }
        // OUTPUT
        parameterizedVql.append(SourceConfigurationVO2VQL.toVQL(elementVO.getModifiedSourceConfigurationVO()));
        // The drop-types suffix follows the source configuration, ending the statement.
        if (withDropTypesWrappers){
        	parameterizedVql.append(" WITH DROP TYPES WRAPPERS");
        }
        vql.add(parameterizedVql.toString());

        // CHOWN
        if (owner && elementVO.getOwner() != null && !elementVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            // OUTPUT
            final StringBuilder ret2 = new StringBuilder();
            ret2.append("CHOWN ").append(UtilConverter.getIdentifier(elementVO.getOwner(), generateProperties));
            ret2.append(" WRAPPER SAPERP ").append(UtilConverter.getIdentifier(elementVO.getName(), generateProperties));
            if (owner && elementVO.getLastModificationUser() != null && !elementVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                ret2.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(elementVO.getLastModificationUser(), generateProperties));
            }
            vql.add(ret2.toString());
        }

        return vql;
    }
    
    /**
     * Writes the property at the standard four-space indent with no extra prefix.
     */
    private void appendProperty(DataSourceVO dataSourceVO, boolean generateProperties, boolean legacy, StringBuilder ret, String property, String value) {
    	this.appendProperty(dataSourceVO, generateProperties, legacy, ret, property, value, "");
    }
    
    /**
     * Under generation the extractor substitutes the value, keyed by the property name, before the
     * value is escaped as a literal. A non-empty indent is placed before the standard four spaces.
     */
    private void appendProperty(DataSourceVO dataSourceVO, boolean generateProperties, boolean legacy, StringBuilder ret, String property, String value, String indent) {
        if (generateProperties) {
        	value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, dataSourceVO, property, value, this.vqlProperties, legacy);
        }
		
		ret.append('\n').append(indent).append("    ").append(property + " = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value));
	}
    
    /**
     * Writes the number unquoted, unlike appendProperty's literals. Under generation the extractor
     * receives its String.valueOf form. Every caller here passes false.
     */
    private void appendNumberProperty(DataSourceVO dataSourceVO, boolean generateProperties, boolean legacy, StringBuilder ret, String property, Number value) {
        String variable = "";
		if (generateProperties) {
			variable = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.context, dataSourceVO, property, String.valueOf(value), this.vqlProperties, legacy);
		} else {
			variable = String.valueOf(value);
		}
		
		ret.append('\n').append("    ").append(property + " = " + variable);
	}
}
