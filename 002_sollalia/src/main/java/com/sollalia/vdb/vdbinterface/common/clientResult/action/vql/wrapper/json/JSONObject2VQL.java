/*
 * Turns a JSON wrapper or JSON data source description into an ordered list of VQL statements: an
 * optional DROP ... IF EXISTS ... CASCADE, one CREATE statement and an optional CHOWN. The generic
 * entry point picks the overload by runtime type and reads its flags from the options map:
 * drop-types and generate-properties for wrappers, generate-properties and legacy layout for data
 * sources. The wrapper path builds its CREATE head as a MessageFormat pattern, then appends the
 * tuple root, the output schema rendered by JSONWrapperMetaRawValue2VQLVisitor and the source
 * configuration. The vqlProperties and context fields are set by the seven-argument toVQL and read
 * only by the data source overload when it renders ROUTE.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class JSONObject2VQL implements VDBObject2VQLConverter {

	
    /**
     * Set on each seven-argument toVQL call and used when the data source ROUTE is rendered;
     * calling a data source overload directly uses whatever the last seven-argument call left
     * there, null at first.
     */
    private VQLPropertiesVO vqlProperties = null;
    /**
     * Passed with vqlProperties to UtilConverter.toVQL for the route.
     */
    private String context = null;
	
	
	public List<String> toVQL(VDBObject vdbObject, boolean ifExists,
			boolean replace, boolean withOws, HashMap<String, String> options) throws InvalidVDBObjectException {
		// Delegates with null properties and context, which also resets both shared fields to
		// null.
		return toVQL(vdbObject, ifExists, replace, withOws, options, null,null);
	}
	
	
	public List<String> toVQL(VDBObject vdbObject, boolean ifExists,
			boolean replace, boolean withOws, HashMap<String, String> options,VQLPropertiesVO vqlProperties,String context) throws InvalidVDBObjectException {
		// Assigned before dispatch so the data source overload below sees them, which makes the
		// instance hold per-call state.
		this.vqlProperties = vqlProperties;
		this.context = context;
		List<String> vql = new ArrayList<String>();
		
		// Dispatch by runtime type; wrapper CREATE may get the WITH DROP TYPES WRAPPERS suffix,
		// while data sources get the legacy repository layout flag instead.
		if (vdbObject instanceof JSONWrapperVO){
			vql.addAll(toVQL((JSONWrapperVO) vdbObject, ifExists, replace, withOws, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),VDBObject2VQLConverterUtil.isGenerateProperties(options)));
			 
		} else if (vdbObject instanceof JSONDataSourceVO){
			vql.addAll(toVQL((JSONDataSourceVO) vdbObject, ifExists, replace, withOws,VDBObject2VQLConverterUtil.isGenerateProperties(options),VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(options)));
			
		} else {
			// Any other VDBObject ends here, and so does null, because instanceof is false for
			// null.
			throw new InvalidVDBObjectException(vdbObject,"Object not is a JSONWrapperVO nor JSONDataSourceVO object");
		}
		
		return vql;
	}
	
	
	public List<String> toVQL(JSONWrapperVO wrapperJSON, boolean ifExist,  boolean replace, boolean withOws, boolean withDropTypesWrappers) {
		// generateProperties defaults to false for every identifier and literal conversion.
		return toVQL(wrapperJSON, ifExist,  replace, withOws, withDropTypesWrappers, false);
	}
	
	public List<String> toVQL(JSONWrapperVO wrapperJSON, boolean ifExist,  boolean replace, boolean withOws, boolean withDropTypesWrappers, boolean generateProperties) {
		
		// Statements are returned in execution order: DROP first, then CREATE, then CHOWN.
		List<String> vql = new LinkedList<String>();
		
		// DROP
		if (ifExist) {
			// Emitted only when ifExist is true; the name goes through the same identifier
			// conversion as in CREATE.
			vql.add("DROP WRAPPER JSON IF EXISTS "+UtilConverter.getIdentifier(wrapperJSON.getName(),generateProperties)+" CASCADE");
		}
		
		// CREATE
		int variableIndex = 0;
		// variableIndex numbers the MessageFormat placeholders in the order arguments are added,
		// so the index and this list must grow together; with a folder the name, folder and data
		// source name become {0}, {1} and {2}, and without one the data source name is {1}.
		List<Object> arguments = new ArrayList<Object>();
		
		StringBuilder define = new StringBuilder();
		String replaceExpr = replace?" OR REPLACE":"";
		define.append("CREATE").append(replaceExpr).append(" WRAPPER JSON {"+(variableIndex++)+"}");
		arguments.add(UtilConverter.getIdentifier(wrapperJSON.getName(),generateProperties));
			
		// FOLDER
		if (wrapperJSON.getFolder()!=null && !"/".equals(wrapperJSON.getFolder())){
			define.append('\n').append("    ").append("FOLDER = {"+(variableIndex++)+"}");
			arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperJSON.getFolder(), generateProperties));
		}
		
		// DATASOURCENAME
		define.append('\n').append("    ").append("DATASOURCENAME={"+(variableIndex++)+"}");
		arguments.add(UtilConverter.getIdentifier(wrapperJSON.getDataSourceName(),generateProperties));
				
		
		StringBuilder buildWrapper = new StringBuilder();
		// Only the head is formatted; clauses appended afterwards are plain text, so quotes or
		// braces in them are not read as MessageFormat syntax.
		buildWrapper.append(MessageFormat.format(define.toString(),arguments.toArray()));
		
		// TUPLEROOT
		if (wrapperJSON.getTupleRoot()!=null && wrapperJSON.getTupleRoot().length()>0){
			buildWrapper.append('\n').append("    ").append("TUPLEROOT " +UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperJSON.getTupleRoot(), generateProperties));
		}
		
		// OUTPUTSCHEMA
		if (wrapperJSON.getMetadata()!=null){
			buildWrapper.append('\n').append("    ").append("OUTPUTSCHEMA (");
			// The visitor gets generateProperties as its quoting flag and starts one level in;
			// after the metadata root is visited, the visitor's last result is the whole schema
			// body.
			JSONWrapperMetaRawValue2VQLVisitor visitor = new JSONWrapperMetaRawValue2VQLVisitor(generateProperties,"    ");
			wrapperJSON.getMetadata().accept(visitor);  
			buildWrapper.append(visitor.getVQL());
			buildWrapper.append('\n').append("    ").append(")");
		}
		
		// SOURCE CONFIGURATION
		buildWrapper.append(SourceConfigurationVO2VQL.toVQL(wrapperJSON.getModifiedSourceConfigurationVO()));
		
		if (withDropTypesWrappers) {
			buildWrapper.append(" WITH DROP TYPES WRAPPERS");
		}
		
		vql.add(buildWrapper.toString());
		
		
		// OWNER
		if (withOws && wrapperJSON.getOwner()!=null && !wrapperJSON.getOwner().equalsIgnoreCase("**NO_OWNER**")){
			StringBuilder chown = new StringBuilder();
			chown.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperJSON.getOwner(),generateProperties));
			chown.append(" WRAPPER JSON ").append(UtilConverter.getIdentifier(wrapperJSON.getName(),generateProperties));
			
			if (withOws) {
				// LASTMODIFICATIONUSER follows the same rule for the last modification user.
				if (wrapperJSON.getLastModificationUser()!=null && !wrapperJSON.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")){
					chown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrapperJSON.getLastModificationUser(),generateProperties));
				}
			}
			
			vql.add(chown.toString());
		}
		
		return vql;
	}
	
	public List<String> toVQL(JSONDataSourceVO jsonDS, boolean ifExist,  boolean replace, boolean withOws) {
		// Both generateProperties and legacyRepositoryLayout default to false.
		return toVQL(jsonDS, ifExist, replace, withOws, false, false);
	}
	
	public List<String> toVQL(JSONDataSourceVO jsonDS, boolean ifExist,  boolean replace, boolean withOws, boolean generateProperties, boolean legacyRepositoryLayout) {
		
		List<String> vql = new LinkedList<String>();
		
		// DROP
		if (ifExist) {
			vql.add("DROP DATASOURCE JSON IF EXISTS "+UtilConverter.getIdentifier(jsonDS.getName(),generateProperties)+" CASCADE");
		}
		
		// CREATE
		StringBuilder define = new StringBuilder();
		String replaceExpr = replace?" OR REPLACE":"";
		// Unlike the wrapper path, the name is concatenated directly, with no MessageFormat step.
		define.append("CREATE").append(replaceExpr).append(" DATASOURCE JSON " + UtilConverter.getIdentifier(jsonDS.getName(),generateProperties));
		
		// FOLDER
		if (jsonDS.getFolder()!=null && !"/".equals(jsonDS.getFolder())){
			define.append('\n').append("    ").append("FOLDER = "+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jsonDS.getFolder(), generateProperties));
		}
		
		// ROUTE
		define.append('\n').append("    ").append("ROUTE " + UtilConverter.toVQL(jsonDS.getDataRoute(), true,generateProperties, this.vqlProperties, this.context, jsonDS.getType(), jsonDS.getName(), null, jsonDS.getFolder(), legacyRepositoryLayout));
			
		
		// DESCRIPTION
		if (jsonDS.getElementDescription()!=null && jsonDS.getElementDescription().length()>0){
			// Only a non-empty description produces the clause.
			define.append('\n').append("    ").append("DESCRIPTION = " +UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jsonDS.getElementDescription(), generateProperties));
		}
				
		// SOURCE CONFIGURATION
		define.append(SourceConfigurationVO2VQL.toVQL(jsonDS.getModifiedSourceConfigurationVO()));
		
		// The whole CREATE statement, including route and source configuration, is a single list
		// entry.
		vql.add(define.toString());
		
		// OWNER
		if (withOws && jsonDS.getOwner()!=null && !jsonDS.getOwner().equalsIgnoreCase("**NO_OWNER**")){
			
			StringBuilder chown = new StringBuilder();
			chown.append("CHOWN ").append(UtilConverter.getIdentifier(jsonDS.getOwner(),generateProperties));
			chown.append(" DATASOURCE JSON " + UtilConverter.getIdentifier(jsonDS.getName(),generateProperties));
			
			if (withOws) {
				// The last modifier comes from getElementProperties(), whereas the wrapper path
				// uses getLastModificationUser().
				if (jsonDS.getElementProperties().getLastUserModifier() !=null && !jsonDS.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
					chown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(jsonDS.getElementProperties().getLastUserModifier(),generateProperties));
				}
			}
			
			vql.add(chown.toString());
		}
		
		return vql;
	}
}
