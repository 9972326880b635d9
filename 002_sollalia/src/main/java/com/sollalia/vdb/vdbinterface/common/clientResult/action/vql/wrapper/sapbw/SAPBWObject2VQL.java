/*
 * Turns an SAP BW data source or wrapper object into an ordered list of VQL statements: an
 * optional DROP ... CASCADE, then the CREATE statement, then an optional CHOWN. The interface
 * entry point stores the properties VO and application model id in fields, reads the
 * generate-properties, legacy-layout and drop-types switches from the map, and dispatches on the
 * runtime type to the typed overloads that build the text. When generateProperties is true the
 * data source builder reads those stored fields to extract connection values, so that overload
 * relies on the entry point having set them first.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SAPBWObject2VQL implements VDBObject2VQLConverter{
	
	/**
	 * Set by each call of the interface entry point and read only by the data source builder when
	 * properties are generated; null until the first such call.
	 */
	private VQLPropertiesVO vqlPropertiesVO;
	private String appModelId;

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean drop, boolean replace, boolean generateGrants,
			HashMap<String, String> generateProperties) throws InvalidVDBObjectException {
		return toVQL(vdbObject, drop, replace, generateGrants, generateProperties, null, null);
	}
	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean drop, boolean replace, boolean generateGrants,
			HashMap<String, String> generateProperties, VQLPropertiesVO vqlPropertiesVO, String appModelId)
			throws InvalidVDBObjectException {
		this.vqlPropertiesVO = vqlPropertiesVO;
		this.appModelId = appModelId;
		
		List<String> result = new ArrayList<>();

		// A data source gets the generate-properties and legacy-layout switches, a wrapper gets
		// generate-properties and drop-types, and any other object raises
		// InvalidVDBObjectException.
		if (vdbObject instanceof SAPBWDataSourceVO) {
			result.addAll(toVQL((SAPBWDataSourceVO) vdbObject, drop, replace, generateGrants, 
					VDBObject2VQLConverterUtil.isGenerateProperties(generateProperties), 
					VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(generateProperties)));
		} else if (vdbObject instanceof SAPBWWrapperVO) {
			boolean withDropTypes = VDBObject2VQLConverterUtil.isWithDropTypesWrappers(generateProperties);
			result.addAll(toVQL((SAPBWWrapperVO) vdbObject, drop, replace, generateGrants, withDropTypes, 
					VDBObject2VQLConverterUtil.isGenerateProperties(generateProperties)));
		} else {
			throw new InvalidVDBObjectException(vdbObject, "Object not is a SAPBWDataSourceVO object");
		}
		return result;
	}

	public List<String> toVQL(SAPBWDataSourceVO ds, boolean drop, boolean replace, 
			boolean generateGrants) {
		// Plain form with literal values and no property extraction, so the stored fields are
		// never consulted.
		return toVQL(ds, drop, replace, generateGrants, false, false);
	}

	public List<String> toVQL(SAPBWDataSourceVO ds, boolean drop, boolean replace, 
			boolean generateGrants, boolean generateProperties, boolean legacyLayout) {


		List<String> result = new LinkedList<>();

		// The drop is added to the list before the CREATE, so a caller running the statements in
		// list order clears the name first.
		if (drop) {
			StringBuilder sb = new StringBuilder();
			sb.append("DROP DATASOURCE SAPBW IF EXISTS ")
			.append(UtilConverter.getIdentifier(ds.getName(), generateProperties))
			.append(" CASCADE");
			result.add(sb.toString());
		}

		StringBuilder sb = new StringBuilder();
		String orReplace = replace ? " OR REPLACE" : "";

		sb.append("CREATE").append(orReplace).append(" DATASOURCE SAPBW ").append(UtilConverter.getIdentifier(ds.getName(), generateProperties));

		// A null folder and the root folder "/" are treated alike: no FOLDER clause is written.
		if ((ds.getFolder() != null) && (!"/".equals(ds.getFolder()))) {
			sb.append('\n').append("    ").append("FOLDER = ").append(
					UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getFolder(), generateProperties));
		}

		// DATABASEVERSION is written only together with DATABASENAME; a null or empty database
		// name leaves out both.
		if (StringUtils.isNotEmpty(ds.getDatabaseName())) {
			sb.append('\n').append("    ").append("DATABASENAME = ").append(
					UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getDatabaseName()));
			sb.append('\n').append("    ").append("DATABASEVERSION = ").append(
					UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getDatabaseVersion()));
		}

		String xmlaUri = "";

		// With generated properties the value comes from the extractor, keyed "XMLAURI" and given
		// the object's own value, instead of straight from the data source; SYSTEMNAME, LANGUAGE,
		// USERNAME and the password follow the same pattern.
		if (generateProperties) {
			xmlaUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(appModelId, ds, "XMLAURI", ds.getXmlaUri(), vqlPropertiesVO, legacyLayout);
		} else {
			xmlaUri = ds.getXmlaUri();
		}

		sb.append('\n').append("    ").append("XMLAURI = ").append(
				UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(xmlaUri));

		String systemName = "";

		if (generateProperties) {
			systemName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(appModelId, ds, "SYSTEMNAME", ds.getSystemName(), vqlPropertiesVO, legacyLayout);
		} else {
			systemName = ds.getSystemName();
		}

		sb.append('\n').append("    ").append("SYSTEMNAME = ").append(
				UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(systemName));

		String language = "";

		if (generateProperties) {
			language = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(appModelId, ds, "LANGUAGE", ds.getLanguage(), vqlPropertiesVO, legacyLayout);
		} else {
			language = ds.getLanguage();
		}

		sb.append('\n').append("    ").append("LANGUAGE = ").append(
				UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(language));

		String userName = "";

		if (generateProperties) {
			userName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(appModelId, ds, "USERNAME", ds.getUserName(), vqlPropertiesVO, legacyLayout);
		} else {
			userName = ds.getUserName();
		}

		sb.append('\n').append("    ").append("USERNAME = ").append(
				UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userName));

		// A null password becomes an empty string before it reaches the extractor or the output.
		String up = ds.getUserPassword();
		if (up == null) up = "";

		String userPassword = "";
		// The ENCRYPTED suffix can itself be extracted under "USERPASSWORD.ENCRYPTED" when
		// properties are generated; otherwise it is the literal ENCRYPTED.
		String encryptedFlag = "ENCRYPTED";

		if (generateProperties) {
			userPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(appModelId, ds, "USERPASSWORD", up, vqlPropertiesVO, legacyLayout);
			encryptedFlag = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(appModelId, ds, "USERPASSWORD.ENCRYPTED", encryptedFlag, vqlPropertiesVO, legacyLayout);
		} else {
			userPassword = up;
		}

		// isEmptyPassword decides between a real password clause and USERPASSWORD = ''. The empty
		// form carries no ENCRYPTED flag.
		if (up != null && !ds.isEmptyPassword()) {
			sb.append('\n').append("    ").append("USERPASSWORD = ").append(
					UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP( userPassword)).append(" ")
			.append(encryptedFlag);
		} else {
			sb.append('\n').append("    ").append("USERPASSWORD = ''");
		}

		// The first pair is written before the loop, so commas fall only between pairs. For
		// example, keys a and b give PROPERTIES (a=1, b=2) in their escaped forms, in the map's
		// iteration order. Keys are escaped without the generate-properties switch; values are
		// escaped with it.
		if ((ds.getProperties() != null) && (ds.getProperties().size() > 0)) {
			sb.append('\n').append("    ").append("PROPERTIES (");
			Iterator<String> props = ds.getProperties().keySet().iterator();
			String next = props.next();
			sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(next)).append("=").
			append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getProperties().get(next), generateProperties));
			while (props.hasNext()) {
				String prop = props.next();
				sb.append(", ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(prop)).append("=").
				append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getProperties().get(prop), generateProperties));
			}
			sb.append(")");
		}

		if ((ds.getElementDescription() != null) && (ds.getElementDescription().length() > 0)) {
			sb.append('\n').append("    ").append("DESCRIPTION = ").append(
					UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getElementDescription(), generateProperties));
		}

		// The source configuration text is appended to the end of the CREATE statement rather than
		// added as its own list entry.
		sb.append(SourceConfigurationVO2VQL.toVQL(ds.getModifiedSourceConfigurationVO()));
		result.add(sb.toString());
		
		// CHOWN is added only when grants are on and the owner is present and not "**NO_OWNER**",
		// ignoring case. LASTMODIFICATIONUSER is an optional suffix that needs that owner
		// condition plus its own null and "**NO_OWNER**" check.
		if (generateGrants && ds.getOwner()!= null && !ds.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder chownSb = new StringBuilder();
			chownSb.append("CHOWN ").append(UtilConverter.getIdentifier(ds.getOwner(), generateProperties));
			chownSb.append(" DATASOURCE SAPBW ").append(UtilConverter.getIdentifier(ds.getName(), generateProperties));
			if (generateGrants && ds.getElementProperties().getLastUserModifier()!= null && !ds.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
				chownSb.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ds.getElementProperties().getLastUserModifier(), generateProperties)   );
			}
			result.add(chownSb.toString());
		}
		
		return result;
	}

	public List<String> toVQL(SAPBWWrapperVO wrap, boolean drop, boolean replace, boolean generateGrants, boolean withDropTypes) {
		// Defaults generateProperties to false.
		return toVQL(wrap, drop, replace, generateGrants, withDropTypes, false);
	}
	
	public List<String> toVQL(SAPBWWrapperVO wrap, boolean drop, boolean replace, boolean generateGrants,
			boolean withDropTypes, boolean generateProperties) {
		List<String> result = new LinkedList<>();

		if (drop) {
			StringBuilder sb = new StringBuilder();
			sb.append("DROP WRAPPER SAPBW IF EXISTS ").append(UtilConverter.getIdentifier(wrap.getName(), generateProperties)).append(" CASCADE");
			result.add(sb.toString());
		}

		// The statement is built as a MessageFormat pattern. Each clause appends a {n} placeholder
		// using argCount++ and adds its value to args at the same index, so placeholders and
		// arguments stay aligned whichever optional clauses appear. For example, with no folder
		// and an MDX sentence the pattern is CREATE WRAPPER SAPBW {0}, DATASOURCENAME = {1},
		// MDXSENTENCE = {2}.
		int argCount = 0;
		List<String> args = new ArrayList<>();
		StringBuilder sb = new StringBuilder();

		String orReplace = replace ? " OR REPLACE" : "";

		sb.append("CREATE").append(orReplace).append(" WRAPPER SAPBW {").append(argCount++).append("}");
		args.add(UtilConverter.getIdentifier(wrap.getName(), generateProperties));

		if ((wrap.getFolder() != null) && (!"/".equals(wrap.getFolder()))) {
			sb.append('\n').append("    ").append("FOLDER = {").append(argCount++).append("}");
			args.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrap.getFolder(), generateProperties));
		}

		sb.append('\n').append("    ").append("DATASOURCENAME = {").append(argCount++).append("}");
		args.add(UtilConverter.getIdentifier(wrap.getDataSourceName(), generateProperties));

		// A non-empty MDX sentence replaces the cube description. Otherwise schema, cube and the
		// two boolean options are written, with the booleans as TRUE or FALSE.
		if ((wrap.getMdxSentence() != null) && (!wrap.getMdxSentence().equals(""))) {
			sb.append('\n').append("    ").append("MDXSENTENCE = {").append(argCount++).append("}");
			args.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrap.getMdxSentence(), generateProperties));
		} else {
			sb.append('\n').append("    ").append("SCHEMANAME = {").append(argCount++).append("}");
			args.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrap.getSchemaName(), generateProperties));

			sb.append('\n').append("    ").append("CUBENAME = {").append(argCount++).append("}");
			args.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrap.getCubeName(), generateProperties));

			sb.append('\n').append("    ").append("LEAFLEVELMEMBERSONLY = {").append(argCount++).append("}");
			args.add(wrap.isLeafLevelsOnly() ? "TRUE" : "FALSE");

			sb.append('\n').append("    ").append("INCLUDEEMPTYROWS = {").append(argCount++).append("}");
			args.add(wrap.isIncludeEmptyRows() ? "TRUE" : "FALSE");
		}

		StringBuilder wrapSb = new StringBuilder();
		// Values enter as format arguments, so quotes or braces inside them are inserted as they
		// are rather than read as MessageFormat syntax; only the fixed clause text serves as the
		// pattern.
		wrapSb.append(MessageFormat.format(sb.toString(), args.toArray()));

		// The output schema is appended after formatting, so its text never passes through
		// MessageFormat. The visitor escapes names according to generateProperties and starts at a
		// four-space indent; the schema's root register supplies the members inside the
		// parentheses.
		if (wrap.getMetadata() != null) {
			wrapSb.append('\n').append("    ").append("OUTPUTSCHEMA (");
			SAPBWWrapperMetaRawValue2VQLVisitor metaVisitor =  
					new SAPBWWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
			wrap.getMetadata().accept(metaVisitor);
			wrapSb.append(metaVisitor.getVQL());
			wrapSb.append('\n').append("    ").append(")");
		}
		
		wrapSb.append(SourceConfigurationVO2VQL.toVQL(wrap.getModifiedSourceConfigurationVO()));
		
		// WITH DROP TYPES WRAPPERS comes after the source configuration, at the very end of the
		// CREATE statement.
		if (withDropTypes) {
			wrapSb.append(" ").append("WITH DROP TYPES WRAPPERS");
		}
		
		result.add(wrapSb.toString());
		// Same CHOWN rule as for data sources, but the last modification user is read directly
		// from the wrapper.
		if (generateGrants && wrap.getOwner()!= null && !wrap.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder chownSb = new StringBuilder();
			chownSb.append("CHOWN ").append(UtilConverter.getIdentifier(wrap.getOwner(), generateProperties));
			chownSb.append(" WRAPPER SAPBW ").append(UtilConverter.getIdentifier(wrap.getName(), generateProperties));
			if (generateGrants && wrap.getLastModificationUser()!= null && !wrap.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
				chownSb.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrap.getLastModificationUser(), generateProperties)   );
			}
			result.add(chownSb.toString());
		}
		
		return result;
	}
	
}
