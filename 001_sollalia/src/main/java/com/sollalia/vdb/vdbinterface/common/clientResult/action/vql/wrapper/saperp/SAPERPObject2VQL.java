/*
 * Turns SAP ERP datasource and wrapper descriptions into VQL statement lists. Each list holds an
 * optional DROP, then one multi-line CREATE, then an optional CHOWN. The interface entry points
 * store the caller's VQL properties and database name in instance fields, which the property
 * helpers read later. Because of that, the typed overloads should run after an interface call on
 * the same instance. With generateProperties set, environment-specific values go through
 * VQLPropertiesExtractorUtil instead of being written literally. Wrapper output schemas are
 * rendered by a SAPERPWrapperMetaRawValue2VQLVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds per-call state in fields, so one instance processes one conversion at a time.
 */
public class SAPERPObject2VQL implements VDBObject2VQLConverter {

	/**
	 * Set only by the seven-argument interface method and read by every property-extraction call;
	 * null until that method has run.
	 */
	private VQLPropertiesVO vqlProperties;
	private String dbName;
	
	
	@Override
	public List<String> toVQL(VDBObject obj, boolean ifExist,
			boolean modify, boolean includeOwner, HashMap<String, String> vqlOptions) throws InvalidVDBObjectException {
		return toVQL(obj, ifExist, modify, includeOwner, vqlOptions, null, null);
	}

	/**
	 * Dispatches on the runtime type. The generate-properties flag is read from vqlOptions, and
	 * the masking flag is taken from the object itself. Wrappers also receive the
	 * drop-types-wrappers option.
	 */
	@Override
	public List<String> toVQL(VDBObject obj, boolean ifExist,
			boolean modify, boolean includeOwner, HashMap<String, String> vqlOptions, VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {		
		this.vqlProperties = vqlProperties;
		this.dbName = dbName;
		
		List<String> statements = new ArrayList<String>();
		
		if (obj instanceof SAPERPDataSourceVO) {
			statements.addAll(toVQL((SAPERPDataSourceVO) obj, ifExist, modify, includeOwner, VDBObject2VQLConverterUtil.isGenerateProperties(vqlOptions), obj.isHideEnvSpecificPropertyValues(), vqlOptions));		
		} else if (obj instanceof SAPERPWrapperVO) {
			statements.addAll(toVQL((SAPERPWrapperVO) obj, ifExist, modify, includeOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(vqlOptions), VDBObject2VQLConverterUtil.isGenerateProperties(vqlOptions)));
		} else {
			// Any other VDBObject type is rejected here, so the caller receives no statements.
			throw new InvalidVDBObjectException(obj, "Object not is a SAPERPDataSourceVO object");
		}
		
		return statements;
	}

	 /**
	  * Returns the VQL statements for this datasource: the drop datasource (if ifExist), the create datasource and the owner change
	  * @param ds The datasource vo to process
	  * @param ifExist boolean that indicates if will be generate the destroy statement
	  * @param createOrReplace boolean that indicates if will be generate 'create or replace' or 'create' sentence
	  * @param includeOwners boolean that indicates if owner information will be included in the VQLs
	  * @return List<String> with the statements
	  * @throws InvalidVDBObjectException If the connection type of the datasource is unknown
	  */
	public List<String> toVQL(SAPERPDataSourceVO ds, boolean ifExist,
			boolean createOrReplace, boolean includeOwners) throws InvalidVDBObjectException {
		// Defaults to literal values with no masking and no options map.
		return toVQL(ds, ifExist, createOrReplace, includeOwners, false, false, null);
	}

	public List<String> toVQL(SAPERPDataSourceVO ds, boolean ifExist, boolean createOrReplace, boolean includeOwners, boolean generateProperties, boolean hideEnvSpecificPropertyValues) throws InvalidVDBObjectException {
		return toVQL(ds, ifExist, createOrReplace, includeOwners, generateProperties, hideEnvSpecificPropertyValues, null);
	} 
	
	 /**
	  * Returns the VQL statements for this datasource: the drop datasource (if ifExist), the create datasource and the owner change
	  * @param ds The datasource vo to process
	  * @param ifExist boolean that indicates if will be generate the destroy statement
	  * @param createOrReplace boolean that indicates if will be generate 'create or replace' or 'create' sentence
	  * @param includeOwners boolean that indicates if owner information will be included in the VQLs
	  * @return List<String> with the statements
	  * @throws InvalidVDBObjectException If the connection type of the datasource is unknown
	  */
	public List<String> toVQL(SAPERPDataSourceVO ds, boolean ifExist, boolean createOrReplace, boolean includeOwners, boolean generateProperties, boolean hideEnvSpecificPropertyValues, Map<String,String> vqlOptions) throws InvalidVDBObjectException {
		// Statements are returned in execution order: DROP, then CREATE, then CHOWN.
		List<String> result = new LinkedList<String>();
		if (ifExist) {
			// CASCADE is added to the drop, so objects that depend on the datasource are dropped
			// as well.
			result.add("DROP DATASOURCE SAPERP IF EXISTS " + UtilConverter.getIdentifier(ds.getName(), generateProperties) + " CASCADE");
		}
		
		StringBuilder sb = new StringBuilder();
		
		// The keyword is prefixed with a space, so an empty string gives "CREATE DATASOURCE".
		String orReplace = (createOrReplace ? " OR REPLACE" : "");
		sb.append("CREATE").append( orReplace).append(" DATASOURCE SAPERP " + UtilConverter.getIdentifier(ds.getName(), generateProperties));
		//Append ID parameter, if internal ids are included
		if(VDBObject2VQLConverterUtil.includeInternalIds(vqlOptions) && StringUtils.isNotBlank(ds.getInternalId())){
			sb.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(ds.getInternalId(), generateProperties));
		}
		//Append Folder if exits and isn't default
		if(ds.getFolder()!=null && !"/".equals(ds.getFolder())) {
			sb.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getFolder(), generateProperties));
		}
		
		//Append SystemName
		String prefix = StringUtils.EMPTY;
		// SYSTEMNAME is always written and has three outcomes: a property variable when generating
		// properties, a masking literal when hiding values, otherwise the raw name.
		String systemName = generateProperties ? VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "SYSTEMNAME", ds.getSystemName(), vqlProperties, !hideEnvSpecificPropertyValues) : hideEnvSpecificPropertyValues ? "********" : ds.getSystemName();
		sb.append('\n').append("    ").append("SYSTEMNAME")
			.append(" = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(systemName));
		
		if(StringUtils.isNotBlank(ds.getSapRouter())){
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "SAPROUTER", ds.getSapRouter());			
		}
		
		if (StringUtils.isNotBlank(ds.getLanguage())){
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "LANGUAGE", ds.getLanguage());
		}
		
		//Direct Connection Properties
		if (SAPERPDataSourceVO.ConnectionType.DIRECT == ds.getConnType()) {
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "HOSTNAME", ds.getHostName());
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "CLIENTID", ds.getClientID());
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "SYSTEMNUMBER", ds.getSystemNumber());
			
		// LOGON LOAD_BALANCING Connection Properties
		} else if (SAPERPDataSourceVO.ConnectionType.LOGON_LOAD_BALANCED == ds.getConnType()) {
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "MESSAGE_HOST", ds.getMsgHostName());
			if(null != ds.getMsgHostService() && !"".equals(ds.getMsgHostService())) {
				addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "MESSAGE_SERVICE", ds.getMsgHostService());
			}
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "SID", ds.getSid());
			if(null != ds.getGroup() && !"".equals(ds.getGroup())) {
				addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "GROUP", ds.getGroup());
			}
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "CLIENTID", ds.getClientID());
		}else{
			// The exception is thrown after the drop statement has been queued, but since it
			// escapes, the partial list is discarded.
			throw new InvalidVDBObjectException(ds, "Unknown connection type");
		}
		
		// Credentials and the SAP application server clause are written only when a non-empty user
		// name exists.
		if (ds.getUserName()!= null && !"".equals(ds.getUserName())) {
			String addToIndent = "";
			
			if(ds.isUseKerberos()) {
				sb.append("\n").append("    ").append("USE_KERBEROS");
			}
			
			// WITH PASS-THROUGH SESSION CREDENTIALS
			if(ds.isWithUserCredentials()) {
				// Pass-through mode wraps USERNAME and USERPASSWORD in parentheses and indents
				// them four extra spaces through addToIndent. The parenthesis is closed further
				// down under the same condition.
				sb.append("\n").append("    ").append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
				addToIndent = "    ";
			}
			
			String userName = generateProperties ? VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "USERNAME", ds.getUserName(), vqlProperties, !hideEnvSpecificPropertyValues) : hideEnvSpecificPropertyValues ? "********" : ds.getUserName();
			sb.append('\n').append("    ").append(addToIndent).append("USERNAME")
					.append(" = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userName));
			
			// A null password becomes an empty literal, or the mask when hiding. Otherwise the
			// stored value is run through resetVQL with the clear-password option.
			String userPasswordStr = ds.getUserPassword();
			String userPassword = StringUtils.EMPTY;
			if(userPasswordStr == null){
				userPassword = (hideEnvSpecificPropertyValues ?  "********" : StringUtils.EMPTY);
			}else{
				userPassword = (hideEnvSpecificPropertyValues ?  "********" : VQLClientUtil.resetVQL(userPasswordStr, VDBObject2VQLConverterUtil.useClearPassword(vqlOptions)));
			}
			// The ENCRYPTED keyword follows the password literal unless clear passwords are
			// requested.
			String encrypted = (VDBObject2VQLConverterUtil.useClearPassword(vqlOptions)) ? StringUtils.EMPTY : "ENCRYPTED";
			
			// The password and its ENCRYPTED marker are extracted under separate keys, so each can
			// be overridden independently.
			if (generateProperties){ 
				userPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "USERPASSWORD", userPassword , vqlProperties, !hideEnvSpecificPropertyValues);
				encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, "USERPASSWORD.ENCRYPTED", encrypted, vqlProperties, !hideEnvSpecificPropertyValues);
			}
			
			sb.append('\n').append("    ").append(addToIndent).append("USERPASSWORD").append(" = ")
				.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userPassword)).append(" ").append(encrypted);
			
			// WITH PASS-THROUGH SESSION CREDENTIALS
			if(ds.isWithUserCredentials()) {
				sb.append("\n").append("    ").append(") ");
			}			
			
			// SAP APP SERVER URL
			if(StringUtils.isNotEmpty(ds.getSapAppServerUrl())){
				addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "SAP_APP_SERVER", ds.getSapAppServerUrl());
			}
		}

		// SNC CONNECTION PROPERTIES
		if (StringUtils.isNotEmpty(ds.getSncPartnerName())) {	
			// SNC clauses are keyed off the partner name. SNC_QOP is always written literally,
			// since both flags are passed as false.
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "SNC_LIBRARY", ds.getSncLibrary());
			addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, "SNC_PARTNER_NAME", ds.getSncPartnerName());
			addNumericDatasourceProperty(ds, false, false, sb, "SNC_QOP", ds.getSncQop());
		}
		
		// CONNECTION MANAGEMENT PROPERTIES
		if (ds.getMaxActive() != null) {
			// The pool block is gated on MAX_ACTIVE alone. All five values are written as plain
			// numbers without extraction or masking.
			addNumericDatasourceProperty(ds, false, false, sb, "MAX_ACTIVE", ds.getMaxActive());
			addNumericDatasourceProperty(ds, false, false, sb, "MAX_IDLE", ds.getMaxIdle());
			addNumericDatasourceProperty(ds, false, false, sb, "MAX_WAIT", ds.getMaxWait());
			addNumericDatasourceProperty(ds, false, false, sb, "MIN_EVICTABLE_IDLE_TIME", ds.getMinEvictableIdleTimeMillis());
			addNumericDatasourceProperty(ds, false, false, sb, "TIME_BETWEEN_EVICTION", ds.getTimeBetweenEvictionRunsMillis());
		}
		
		//PROPERTIES
		if (ds.getProperties() != null && ds.getProperties().size() > 0) {
			// The map is rendered as PROPERTIES (k1=v1, k2=v2). Keys are escaped without the
			// generate flag and values with it.
			sb.append('\n').append("    ").append("PROPERTIES").append(" (");
			Iterator<String> it = ds.getProperties().keySet().iterator();
			
			// The first entry is written without a leading separator, and the loop below prefixes
			// ", " to the rest. This relies on the size check above to guarantee that one entry
			// exists.
			String firstKey = it.next();
			sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(firstKey))
					.append("=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getProperties().get(firstKey), generateProperties));
			
			while (it.hasNext()) {
				String key = it.next();
				sb.append(", ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key))
						.append("=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getProperties().get(key), generateProperties));
			}
			sb.append(")");
		}
		
		// TRANSFER_RATE_FACTOR
		if(ds.getTransferRate()!=null){
			// The rate is appended as-is, with no quoting.
			sb.append('\n').append("    ").append("TRANSFER_RATE_FACTOR" + " = " + ds.getTransferRate() );
		}
		
		//DESCRIPTION
		if (ds.getElementDescription() != null && ds.getElementDescription().length() > 0) {
			sb.append('\n').append("    ").append("DESCRIPTION").append(" = ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getElementDescription(), generateProperties));
		}

		// Add source configuration vql
		sb.append(SourceConfigurationVO2VQL.toVQL(ds.getModifiedSourceConfigurationVO()));

		// The whole CREATE statement is one string with newline-separated, four-space-indented
		// clauses.
		result.add(sb.toString());
		
		//Alter user owner and the last modification user
		if (includeOwners && ds.getOwner()!=null && !ds.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			// The owner is skipped when null or equal, ignoring case, to the **NO_OWNER** marker.
			// The last modifier is added under the same rule.
			StringBuilder owner = new StringBuilder();
			owner.append("CHOWN ").append(UtilConverter.getIdentifier(ds.getOwner(), generateProperties));
			owner.append(" DATASOURCE SAPERP ").append(UtilConverter.getIdentifier(ds.getName(), generateProperties));
			//Add last modification user related
			if(includeOwners && ds.getElementProperties().getLastUserModifier()!=null && !ds.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
				owner.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ds.getElementProperties().getLastUserModifier(), generateProperties));
			}
			result.add(owner.toString());
		}

		return result;
	}	
	
	public List<String> toVQL(SAPERPWrapperVO sapWrapper,
			boolean ifExist, boolean createOrReplace, boolean includeOwners, boolean withDropTypesWrappers) {
		return toVQL(sapWrapper, ifExist, createOrReplace, includeOwners, withDropTypesWrappers, false);
	}
	
	public List<String> toVQL(SAPERPWrapperVO sapWrapper,
			boolean ifExist, boolean createOrReplace, boolean includeOwners, boolean withDropTypesWrappers, boolean generateProperties) {
		List<String> result = new LinkedList<String>();
		
		// Mirrors the datasource drop, with CASCADE, for the wrapper.
		if (ifExist) {
			result.add("DROP WRAPPER SAPERP IF EXISTS " + UtilConverter.getIdentifier(sapWrapper.getName(), generateProperties) + " CASCADE");
		}
		
		List<Object> paramValues = new ArrayList<Object>();
		
		StringBuilder sb = new StringBuilder();
		
		String orReplace = (createOrReplace ? " OR REPLACE" : "");
		// The header is built as a MessageFormat pattern. Each clause gets the next placeholder
		// number and its value is added to paramValues in the same order. For example, with a
		// folder the placeholders are name {0}, folder {1}, datasource {2}, BAPI {3}; without a
		// folder the datasource becomes {1}.
		int index = 0;
		sb.append("CREATE").append( orReplace).append(" WRAPPER SAPERP {" + index++ +"}");
		paramValues.add(UtilConverter.getIdentifier(sapWrapper.getName(), generateProperties));
		
		//Append Folder if exits and isn't default
		if(sapWrapper.getFolder()!=null && !"/".equals(sapWrapper.getFolder())) {
			sb.append('\n').append("    ").append("FOLDER = {" + index++ +"}");
			paramValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(sapWrapper.getFolder(), generateProperties));
		}
		
		//DataSource
		sb.append('\n').append("    ").append("DATASOURCENAME = {" + index++ +"}");
		// The datasource reference is resolved from the wrapper together with the stored dbName.
		paramValues.add(UtilConverter.getDatasourceIdentifier(sapWrapper, dbName, generateProperties));
		
		sb.append('\n').append("    ").append("BAPINAME = {" + index++ +"}");
		paramValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(sapWrapper.getBapiName(), generateProperties));
		
		//WITH_COMMIT
		if (sapWrapper.isWithCommit() != null) {
			sb.append('\n').append("    ").append("WITH_COMMIT = {" + index++ +"}");
			// A Boolean flag is printed as TRUE or FALSE. A null flag omits the clause and leaves
			// no gap in the placeholder numbering.
			paramValues.add((String.valueOf(sapWrapper.isWithCommit()).toUpperCase()));
		}
		
		// COMPOSE ALL THE HEADER PARTS
		StringBuilder newHeader = new StringBuilder();
		// Substitution runs once, after every placeholder has its value. Argument values are not
		// re-parsed as patterns, so braces or quotes inside them stay intact.
		newHeader.append(MessageFormat.format(sb.toString(), paramValues.toArray()));
		sb = newHeader;	
		
		// COMPOSE THE OUTPUT SCHEMA
		if (sapWrapper.getMetadata() != null) {
			sb.append('\n').append("    ").append("OUTPUTSCHEMA (");
			// The visitor starts one indent level deep, so top-level columns sit at eight spaces
			// under OUTPUTSCHEMA.
			SAPERPWrapperMetaRawValue2VQLVisitor vqlVisitor = new SAPERPWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
			
			// PROCESS ALL THE ATTRIBUTES/COLUMNS
			sapWrapper.getMetadata().accept(vqlVisitor);
			
			// accept has filled the visitor's buffer with the root register's text, which is read
			// only after the traversal ends.
			sb.append(vqlVisitor.getVQL());
			sb.append('\n').append("    ").append(")");
		}
		

		// Add source configuration vql
		sb.append(SourceConfigurationVO2VQL.toVQL(sapWrapper.getModifiedSourceConfigurationVO()));
		
		// This option is appended last, after the source configuration text.
		if (withDropTypesWrappers) {
			sb.append(" WITH DROP TYPES WRAPPERS");
		}
		
		result.add(sb.toString());
		
		//Alter user owner and the last modification user
		if (includeOwners && sapWrapper.getOwner()!=null && !sapWrapper.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			// Same owner and last-modifier rules as for datasources, but the keyword is WRAPPER.
			StringBuilder owner = new StringBuilder();
			owner.append("CHOWN ").append(UtilConverter.getIdentifier(sapWrapper.getOwner(), generateProperties));
			owner.append(" WRAPPER SAPERP ").append(UtilConverter.getIdentifier(sapWrapper.getName(), generateProperties));
			//Add last modification user related
			if(includeOwners && sapWrapper.getLastModificationUser()!=null && !sapWrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")){
				owner.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(sapWrapper.getLastModificationUser(), generateProperties));
			}
			result.add(owner.toString());
		}
		
		return result;
	}

	/**
	 * Uses no extra leading indentation.
	 */
	private void addTextDatasourceProperty(DataSourceVO ds, boolean generateProperties, boolean hideEnvSpecificPropertyValues, StringBuilder sb, String property, String value) {
		addTextDatasourceProperty(ds, generateProperties, hideEnvSpecificPropertyValues, sb, property, value, StringUtils.EMPTY);
	}
	
	/**
	 * addSpace is inserted before the standard four-space indent.
	 */
	private void addTextDatasourceProperty(DataSourceVO ds, boolean generateProperties, boolean hideEnvSpecificPropertyValues, StringBuilder sb, String property, String value, String addSpace) {
		String prefix = StringUtils.EMPTY;
		// The property name itself is the extraction key; passing !hideEnvSpecificPropertyValues
		// tells the extractor whether the real value may be kept.
		String propValue = generateProperties ? VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, property, value, vqlProperties, !hideEnvSpecificPropertyValues) : hideEnvSpecificPropertyValues ? "********" : value;			
		// The resolved value is escaped as a literal.
		sb.append('\n').append(addSpace).append("    ").append(property).append(" = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(propValue));
	}
	
	/**
	 * Chooses the value like the text variant, but appends it unquoted; a null Number is converted
	 * with String.valueOf.
	 */
	private void addNumericDatasourceProperty(DataSourceVO ds, boolean generateProperties, boolean hideEnvSpecificPropertyValues, StringBuilder sb, String property, Number value) {
		String prefix = StringUtils.EMPTY;
		String propValue = generateProperties ? VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ds, property, String.valueOf(value), vqlProperties, !hideEnvSpecificPropertyValues) : hideEnvSpecificPropertyValues ? "********" : String.valueOf(value);
		sb.append('\n').append("    ").append(property).append(" = " + propValue);
	}

}
