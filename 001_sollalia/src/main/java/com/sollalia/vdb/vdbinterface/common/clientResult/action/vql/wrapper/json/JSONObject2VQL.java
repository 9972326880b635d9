package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataInfrastructure2VQL;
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
import java.util.Map;

/**
 * Converter for JSON wrappers and JSON data sources
 *
 */
public class JSONObject2VQL implements VDBObject2VQLConverter {

	/**
	 * Set from the arguments of every seven-argument toVQL call. The public JSONWrapperVO and
	 * JSONDataSourceVO overloads read these fields without setting them, so when called directly
	 * they get what the last call left, or null on a fresh instance.
	 */
	private VQLPropertiesVO _vqlProperties = null;
	private String _dbName = null;
	
	@Override
	public List<String> toVQL(VDBObject object, boolean dropIfExixts, boolean replace, boolean withOwner, HashMap<String, String> params) throws InvalidVDBObjectException {
		// Passes no VQL properties and no database name, so the generated routes and datasource
		// identifiers are built with nulls for both.
		return this.toVQL(object, dropIfExixts, replace, withOwner, params, null, null);
	}

	@Override
	public List<String> toVQL(VDBObject object, boolean dropIfExixists, boolean replace, boolean withOwner, HashMap<String, String> params, VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {
		this._vqlProperties = vqlProperties;
		this._dbName = dbName;
		
		final List<String> list = new ArrayList<>();
		
		if (object instanceof JSONWrapperVO) {
			// For wrappers the sixth argument, normalize, comes from isGenerateProperties(params),
			// so that flag also decides between complex and simple identifiers.
			list.addAll(this.toVQL((JSONWrapperVO) object, dropIfExixists, replace, withOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(params), VDBObject2VQLConverterUtil.isGenerateProperties(params), params));
		} else if (object instanceof JSONDataSourceVO) {
			// For data sources, hiding environment-specific values is decided by the object
			// itself, not by params.
			list.addAll(this.toVQL((JSONDataSourceVO) object, dropIfExixists, replace, withOwner, 
									VDBObject2VQLConverterUtil.isGenerateProperties(params), object.isHideEnvSpecificPropertyValues(), params));
		} else {
			// Reached for any other type and also for null, since instanceof is false for null.
			throw new InvalidVDBObjectException(object, "Object not is a JSONWrapperVO nor JSONDataSourceVO object");
		}
		return list;
	}
	
	
	/**
	 * Transforms an object of type JSONWrapperVO to list of statements VQL
	 * @param vo
	 * 			JSONWrapperVO define JSON wrapper
	 * @param dropIfExists
	 * 			Boolean to include the DROP statement.
	 * 			If it is true, the DROP statement is included; otherwise, it is not included
	 * @param replace
	 * 			Include OR REPLACE
	 * @param withOwner
	 * 			Include statement for change the owner of the wrapper. If it is true, the wrapper statement is included; otherwise, it is not included.
	 * @param withDropTypesWrappers
	 * 			If it is true, "WITH DROP TYPES WRAPPERS" is appended to the statement
	 * @return
	 * 		List of statements in VQL that define the INSPECTED wrapper
	 */
	public List<String> toVQL(JSONWrapperVO vo,boolean dropIfExists,boolean replace, boolean withOwner, boolean withDropTypesWrappers){
		return this.toVQL(vo, dropIfExists, replace, withOwner, withDropTypesWrappers, false, null);
	}

	/**
	 * Transforms an object of type JSONWrapperVO to list of statements VQL
	 * 
	 * @param vo
	 * 			JSONWrapperVO define JSON wrapper
	 * 
	 * @param dropIfExists
	 * 			Boolean to include the DROP statement.
	 * 			If it is true, the DROP statement is included; otherwise, it is not included
	 * @param replace
	 * 			Include OR REPLACE
	 * @param withOwner
	 * 			Include statement for change the owner of the wrapper. If it is true, the wrapper statement is included; otherwise, it is not included.
	 * @param withDropTypesWrappers
	 * 			If it is true, "WITH DROP TYPES WRAPPERS" is appended to the statement
	 * @param normalize
	 * 			If it is true, it generates complex identifiers. If it is false, it generates simple identifiers
	 * @return
	 * 		List of statements in VQL that define the INSPECTED wrapper
	 */
	public List<String> toVQL(JSONWrapperVO vo, boolean dropIfExists, boolean replace, boolean withOwner, boolean withDropTypesWrappers, boolean normalize, Map<String,String> params){
		
		// DROP goes first in the list so it runs before the CREATE that follows.
		final List<String> list = new LinkedList<>();
		
		if(dropIfExists) {
			list.add("DROP WRAPPER JSON IF EXISTS " + UtilConverter.getIdentifier(vo.getName(), normalize) + " CASCADE");
		}
		
		final StringBuilder vqlWithPlaceHolders = new StringBuilder();		
		final List<Object> wptts = new ArrayList<>();
		int contIndex = 0;
		
		final String replaceStr = replace? " OR REPLACE":"";
		
		// Each placeholder takes its index from contIndex at append time, so the indices always
		// match positions in wptts. With a folder the pattern is "{0} ... FOLDER = {1} ...
		// DATASOURCENAME={2}"; without one, DATASOURCENAME takes {1}.
		vqlWithPlaceHolders.append("CREATE").append(replaceStr).append(" WRAPPER JSON {"+ contIndex++ +"}");
		wptts.add(UtilConverter.getIdentifier(vo.getName(), normalize));

	
		// Null and the root folder "/" both omit the FOLDER clause.
		if(vo.getFolder() != null && !"/".equals(vo.getFolder())){
			vqlWithPlaceHolders.append('\n').append("    ").append("FOLDER").append(" = {"+ contIndex++ +"}");
			wptts.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), normalize));
		}
		vqlWithPlaceHolders.append('\n').append("    ").append("DATASOURCENAME").append("=").append("{"+ contIndex++ +"}");
		wptts.add(UtilConverter.getDatasourceIdentifier(vo, this._dbName, normalize));
	
		
		final StringBuilder vqlFinal = new StringBuilder();
		// Only the fixed text above goes through MessageFormat. Later clauses are appended after
		// formatting, so quotes or braces in their values are never read as pattern syntax.
		vqlFinal.append(MessageFormat.format(vqlWithPlaceHolders.toString(), wptts.toArray()));
		
		// An empty tuple root is treated like null and omitted.
		if(vo.getTupleRoot()!=null && vo.getTupleRoot().length()>0){
			vqlFinal.append('\n').append("    ").append("TUPLEROOT").append(
					" "+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getTupleRoot(), normalize));
		}
		
		if(vo.getDataRouteWrapper() != null){// Ruta que se ejecuta en los wrapper
			vqlFinal.append('\n').append("    ").append("ROUTE").append(" ")
					.append(UtilConverter.toVQL(vo.getDataRouteWrapper(),true, normalize, false, this._vqlProperties, this._dbName, vo.getType(), vo.getName(), null, vo.getFolder(), "", true, VDBObject2VQLConverterUtil.useClearPassword(params), false, true));
		}

		// Only a true flag is written, always as "TRUE". False is left to the default.
		if (vo.getIgnoreRouteErrors()) {
			vqlFinal.append('\n').append("    ")
					.append("IGNORE_ROUTE_ERRORS").append(" = ")
					.append(String.valueOf(vo.getIgnoreRouteErrors())
							.toUpperCase());
		}
		
		if (vo.getOpenAPI3OperationId() != null) {
			vqlFinal.append('\n').append("    ").append("OPENAPI3_OPERATION_ID").append(" ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getOpenAPI3OperationId()));
		}
		
		// With the visitor's base indent of four spaces and an unnamed root register with fields a
		// and b, this yields "OUTPUTSCHEMA (\n        a,\n        b\n    )".
		if(vo.getMetadata() != null){
			vqlFinal.append('\n').append("    ").append("OUTPUTSCHEMA").append(" (");	
			final JSONWrapperMetaRawValue2VQLVisitor vv = new JSONWrapperMetaRawValue2VQLVisitor(normalize, "    ");
			vo.getMetadata().accept(vv);
			vqlFinal.append(vv.getVQL());
			vqlFinal.append('\n').append("    ").append(")");//Schema
		}
		
		vqlFinal.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));
		
		// Appended after the source configuration so the clause stays at the very end of the
		// CREATE statement.
		if(withDropTypesWrappers){
			vqlFinal.append(" "+"WITH DROP TYPES WRAPPERS");
		}
		
		list.add(vqlFinal.toString());
		
		//Si hay que modificar el owner y el owner es diferente de NO_OWNER
		if (withOwner && vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			
			// CHOWN is a separate statement placed after CREATE, so the wrapper already exists
			// when it runs. "**NO_OWNER**" matches in any letter case.
			final StringBuilder vqlWrapper = new StringBuilder();
			vqlWrapper.append("CHOWN ").append(UtilConverter.getIdentifier(vo.getOwner(), normalize));
			vqlWrapper.append(" WRAPPER JSON ").append(UtilConverter.getIdentifier(vo.getName(), normalize));

			//Si no existe o tiene valor NO_OWNER, entonces no se incluye la propiedad
			if(vo.getLastModificationUser() != null && !vo.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
				vqlWrapper.append(" ").append("LASTMODIFICATIONUSER").append(" ")
					.append(UtilConverter.getIdentifier(vo.getLastModificationUser(), normalize));
			}
			
			list.add(vqlWrapper.toString());
		}
		
		return list;
	}
	
	/**
	 * Transforms an object of type JSONDataSourceVO to list of statements VQL
	 *
	 * @param vo
	 * 			JSONDataSourceVO define data source JSON
	 * @param dropIfExists
	 * 			Boolean to include the DROP statement.
	 * 			If it is true, the DROP statement is included; otherwise, it is not included
	 * @param replace
	 * 			Include OR REPLACE
	 * @return
	 * 		List of statements in VQL that define the INSPECTED JSON data source
	 */
	public List<String> toVQL(JSONDataSourceVO vo, boolean dropIfExists, boolean replace, boolean withOwner){
		return this.toVQL(vo, dropIfExists, replace, withOwner, false, false, null);
	}

	/**
	 * Transforms an object of type JSONDataSourceVO to list of statements VQL
	 * 
	 * @param vo
	 * 			JSONDataSourceVO define data source JSON
	 * @param dropIfExists
	 * 			Boolean to include the DROP statement.
	 * 			If it is true, the DROP statement is included; otherwise, it is not included
	 * @param replace
	 * 			Include OR REPLACE
	 * @param withOwner
	 * 			Include_owner in the VQL data source creation
	 * @param normalize
	 * 			If it is true, it generates complex identifiers. If it is false, it generates simple identifiers
	 * @param hideEnvSpecificPropertyValues
	 * 			If it is true, replace user, password and custom parameters defined at the data source level and at the data routes level by a fixed string avoiding environment specific property values
	 * @return
	 * 		List of statements in VQL that define the INSPECTED data source
	 */
	public List<String> toVQL(JSONDataSourceVO vo, boolean dropIfExists, boolean replace, boolean withOwner, boolean normalize, boolean hideEnvSpecificPropertyValues, Map<String, String> params){
	
		final List<String> list = new LinkedList<>();
		
		if(dropIfExists) {
			// Same ordering as for wrappers: the optional DROP always precedes CREATE.
			list.add("DROP DATASOURCE JSON IF EXISTS " + UtilConverter.getIdentifier(vo.getName(), normalize) + " CASCADE");
		}
		
		final StringBuilder vql = new StringBuilder();

		final String replaceStr = replace? " OR REPLACE":"";
		
		vql.append("CREATE").append(replaceStr).append(" DATASOURCE JSON " + UtilConverter.getIdentifier(vo.getName(), normalize));

		// The ID clause needs both the includeInternalIds option and a non-blank internal id.
		// Whitespace-only ids are skipped.
		if (VDBObject2VQLConverterUtil.includeInternalIds(params) && StringUtils.isNotBlank(vo.getInternalId())) {
			vql.append('\n').append("    ").append("ID").append(" = ")
					.append(UtilConverter.surroundAndEscapeLiteral(vo.getInternalId(), normalize));
		}

		if(vo.getFolder() != null && !"/".equals(vo.getFolder())){
			 vql.append('\n').append("    ").append("FOLDER").append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), normalize));
		}

		// ROUTE and OPENAPI3 are exclusive, and a data route wins. OPENAPI3 needs both the
		// document route and the base view configuration; with only one of them, no route clause
		// is written.
		if (vo.getDataRoute() != null) {
			vql.append('\n').append("    ").append("ROUTE").append(" ").append(
					UtilConverter.toVQL(vo.getDataRoute(), true, normalize, hideEnvSpecificPropertyValues, this._vqlProperties, this._dbName, vo.getType(), vo.getName(), null, vo.getFolder(), "", true, VDBObject2VQLConverterUtil.useClearPassword(params), false));
		} else if (vo.getOpenApi3Route() != null && vo.getDefaultConfBaseView() != null) {
			// Rutas para OpenApi3
			vql.append('\n').append("    ").append("OPENAPI3").append(" (").append('\n');
			// Nested clauses are indented by eight spaces and their contents by twelve. The same
			// twelve-space prefix is passed down so multi-line route text lines up.
			vql.append("        ").append("DOCUMENT_ACCESS_CONFIGURATION").append(" (")
					.append('\n').append("            ")
					.append(UtilConverter.toVQL(vo.getOpenApi3Route(), true, normalize, hideEnvSpecificPropertyValues, this._vqlProperties, this._dbName, vo.getType(), vo.getName(), "DOCUMENT_ACCESS_CONFIGURATION", vo.getFolder(), "            ", true, VDBObject2VQLConverterUtil.useClearPassword(params),
							false, false, true)).append('\n').append("        ").append(')');

			vql.append('\n').append("        ").append("DEFAULT_CONFIGURATION_FOR_BASE_VIEWS")
					.append(" (").append('\n').append("            ").append("ROUTE")
					.append(" ").append(UtilConverter.toVQL(vo.getDefaultConfBaseView(), true, normalize,
							hideEnvSpecificPropertyValues, this._vqlProperties, this._dbName, vo.getType(), vo.getName(), "DEFAULT_CONFIGURATION_FOR_BASE_VIEWS",
							vo.getFolder(), "            ", true, VDBObject2VQLConverterUtil.useClearPassword(params), false))
					.append('\n').append("        ").append(')');
			vql.append('\n').append("    ").append(')');
		}

		if (vo.getIgnoreRouteErrors()) {
			vql.append('\n').append("    ")
					.append("IGNORE_ROUTE_ERRORS").append(" = ")
					.append(String.valueOf(vo.getIgnoreRouteErrors())
							.toUpperCase());
		}

		// The value is concatenated with its default string form, unquoted.
		if(vo.getTransferRate() != null){
			vql.append('\n').append("    ").append("TRANSFER_RATE_FACTOR").append(" = "+vo.getTransferRate());
		}

		// The infrastructure clauses sit between the route options and DESCRIPTION. Keep this
		// order when adding clauses.
		vql.append(DataInfrastructure2VQL.toVQL(vo, this._dbName, normalize, hideEnvSpecificPropertyValues, this._vqlProperties));

		// An empty description is omitted like null.
		if (vo.getElementDescription() != null && vo.getElementDescription().length() > 0) {
			vql.append('\n').append("    ").append("DESCRIPTION").append(
								" = "+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getElementDescription(), normalize));
		}

		vql.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

		list.add(vql.toString());

		//Si hay que modificar el owner y el owner es diferente de NO_OWNER
		if (withOwner && vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			
			final StringBuilder vql3 = new StringBuilder();
			vql3.append("CHOWN ").append(UtilConverter.getIdentifier(vo.getOwner(), normalize));
			vql3.append(" DATASOURCE JSON ").append(UtilConverter.getIdentifier(vo.getName(), normalize));

			//Si no existe o tiene valor NO_OWNER, entonces no se incluye la propiedad
			if(vo.getElementProperties().getLastUserModifier() != null && !vo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
				// For data sources the last modifier comes from the element properties, not from a
				// getter on the object as with wrappers.
				vql3.append(" ").append("LASTMODIFICATIONUSER").append(" ")
				.append(UtilConverter.getIdentifier(vo.getElementProperties().getLastUserModifier(), normalize));
			}
			list.add(vql3.toString());
		}		
		return list;
	}

}
