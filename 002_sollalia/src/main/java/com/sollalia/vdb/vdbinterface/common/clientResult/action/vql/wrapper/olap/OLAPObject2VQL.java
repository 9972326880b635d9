package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Converts {@link VDBObject} to VQL sentences {@link List} of OLAP
 */
public class OLAPObject2VQL
    implements VDBObject2VQLConverter {	
	
	/** The vql properties */
	private VQLPropertiesVO vqlProperties;
	
	/** The context name */
	private String contextName;
	
	/**
	 * Get the list of VQL sentences needed to create or replace a OLAP 
	 * object in VDB before it is set as owner
	 * 
	 * @param args the VDBObject to convert
	 * @return List<String> of VQL sentences
	 * @throws InvalidVDBObjectException 
	 * 
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean, boolean, boolean, 
	 * java.util.HashMap)
	 */
	public List<String> toVQL(VDBObject args, boolean includeDrop, boolean includeOrReplace, boolean includeOwner, HashMap<String, String> paramsConverter) 
			throws InvalidVDBObjectException {
		// Delegates with no VQL properties holder and no context name. Both are read only when
		// property generation is requested for a data source.
		return toVQL(args, includeDrop, includeOrReplace, includeOwner, paramsConverter, null, null);
	}

	/**
     * Get the list of VQL sentences needed to create or replace a OLAP 
     * object in VDB before it is set as owner
     * 
     * @param args the VDBObject to convert
     * @return List<String> of VQL sentences
     * @throws InvalidVDBObjectException 
     * 
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean, boolean, boolean, 
     * java.util.HashMap)
     */
	public List<String> toVQL(VDBObject args, boolean includeDrop, boolean includeOrReplace, boolean includeOwner, HashMap<String, String> paramsConverter, 
			VQLPropertiesVO vqlProperties, String contextName) throws InvalidVDBObjectException {
		// These are kept in fields because the data source overload reads them during property
		// extraction. Each call overwrites them, so one instance must not run two conversions at
		// once.
		this.vqlProperties = vqlProperties;
		this.contextName = contextName;
	
        List<String> vqlAux = new ArrayList<String>();
        // Dispatch is by runtime type. Data sources get the legacy layout flag and wrappers get
        // the drop-types flag. Any other object raises InvalidVDBObjectException.
        if (args instanceof OLAPDataSourceVO) {
            vqlAux.addAll(toVQL(
            		(OLAPDataSourceVO) args, 
            		includeDrop, 
            		includeOrReplace, 
            		includeOwner,
            		VDBObject2VQLConverterUtil.isGenerateProperties(paramsConverter),
    				VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(paramsConverter)));
        } else if (args instanceof OLAPWrapperVO) {
            vqlAux.addAll(toVQL(
            		(OLAPWrapperVO) args, 
            		includeDrop, 
            		includeOrReplace, 
            		includeOwner, 
            		VDBObject2VQLConverterUtil.isWithDropTypesWrappers(paramsConverter),
            	    VDBObject2VQLConverterUtil.isGenerateProperties(paramsConverter)));
        } else {
            throw new InvalidVDBObjectException(args, "Object not is a OLAPDataSourceVO object");
        }
        return vqlAux;
	}

    /**
	 * Get the list of VQL sentences needed to create or replace a OLAP
	 * DataSource in VDB Before it is set as owner
	 * 
	 * @param olapDs
	 * @return the VQL sentences needed to create or replace the DataSource in VDB
	 */
	public List<String> toVQL(OLAPDataSourceVO olapDs, boolean includeDrop, boolean includeOrReplace, boolean includeOwner) {
		return toVQL(olapDs, includeDrop, includeOrReplace, includeOwner, false, false);
	}
	
	/**
	 * Get the list of VQL sentences needed to create or replace a OLAP
	 * DataSource in VDB Before it is set as owner
	 * 
	 * @param olapDs
	 * @return the VQL sentences needed to create or replace the DataSource in VDB
	 */
	public List<String> toVQL(OLAPDataSourceVO olapDs, boolean includeDrop, boolean includeOrReplace, boolean includeOwner, boolean generateProperties, boolean legacyLayout) {
		// The result is ordered: the optional DROP, then the CREATE, then the optional CHOWN. The
		// CHOWN names the object the CREATE defines, so it must come after it.
		List<String> vqlAux = new LinkedList<String>();
		// Drop
		if (includeDrop) {
			vqlAux.add("DROP DATASOURCE OLAP IF EXISTS " 
					+ UtilConverter.getIdentifier(olapDs.getName(), generateProperties) + " CASCADE");
		}
		StringBuilder vql = new StringBuilder();
		String orReplace = includeOrReplace ? " OR REPLACE" : "";
		vql.append("CREATE" + orReplace + " DATASOURCE OLAP " + UtilConverter.getIdentifier(olapDs.getName(), generateProperties));
		// Folder
		if ((olapDs.getFolder() != null) && (!"/".equals(olapDs.getFolder()))) {
			vql.append('\n');
			vql.append("    ");
			vql.append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olapDs.getFolder(), generateProperties));
		}
		// DATABASEVERSION is written only together with DATABASENAME, so a version without a name
		// is left out.
		if (StringUtils.isNotEmpty(olapDs.getDatabaseName())) {
	        vql.append('\n');
	        vql.append("    ");
	        vql.append("DATABASENAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olapDs.getDatabaseName()) );

	        vql.append('\n');
	        vql.append("    ");
	        vql.append("DATABASEVERSION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olapDs.getDatabaseVersion()));
		}
		
		String xmlaUri;
		String xmlaUriDefault = "";
		// With property generation, the value written is whatever the extractor returns for the
		// "XMLAURI" key, given the real URI. Otherwise the URI itself is written.
		if (generateProperties) {
			xmlaUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
					contextName, olapDs, "XMLAURI", olapDs.getXmlaUri(), vqlProperties, legacyLayout);
		} else {
			xmlaUri = olapDs.getXmlaUri();
		}
		vql.append('\n');
		vql.append("    ");
		vql.append("XMLAURI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(xmlaUri));
		
		String userName;
		String userNameDefault = "";
		if (generateProperties) {
			userName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
					contextName, olapDs, "USERNAME", olapDs.getUserName(), vqlProperties, legacyLayout);
		} else {
			userName = olapDs.getUserName();
		}
		vql.append('\n');
		vql.append("    ");
		vql.append("USERNAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userName));
		
		String userPassword;
		String userPasswordDefault = "";
		String encryptedStr = "ENCRYPTED";
		String encryptedDefault = encryptedStr;
		String userPasswordSource = olapDs.getUserPassword();
		
		// The ENCRYPTED keyword also goes through the extractor, under "USERPASSWORD.ENCRYPTED"
		// with "ENCRYPTED" as its value. Without property generation it stays literal.
		if (generateProperties) {
			userPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
					contextName, olapDs, "USERPASSWORD", userPasswordSource, vqlProperties, legacyLayout);
			encryptedStr = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
					contextName, olapDs, "USERPASSWORD.ENCRYPTED", encryptedDefault, vqlProperties, legacyLayout);
		} else {
			userPassword = userPasswordSource;
		}
		// A null password, or one flagged empty, is written as '' with no ENCRYPTED suffix, even
		// when the extractor returned a value for it.
		if (userPasswordSource == null || olapDs.isEmptyUserPassword()) {
			vql.append('\n');
			vql.append("    ");
			vql.append("USERPASSWORD = ");
			vql.append("''");
		} else {
			vql.append('\n');
			vql.append("    ");
			vql.append("USERPASSWORD = ");
			vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userPassword));
			vql.append(" " + encryptedStr);
		}
		// Properties
		if ((olapDs.getProperties() != null) && (olapDs.getProperties().size() > 0)) {
			vql.append('\n');
			vql.append("    ");
			vql.append("PROPERTIES (");
			Iterator<String> keysItr = olapDs.getProperties().keySet().iterator();
			String key = keysItr.next();
			vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key));
			vql.append("=");
			vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
					olapDs.getProperties().get(key), generateProperties));
			while (keysItr.hasNext()) {
				String keyAux = keysItr.next();
				vql.append(", ");
				vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(keyAux));
				vql.append("=");
				vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
						olapDs.getProperties().get(keyAux), generateProperties));
			}
			vql.append(")");
		}
		// InitialSize and MaxActive
		if (olapDs.getInitialSize() != null) {
			vql.append('\n');
			vql.append("    ");
			vql.append("INITIALSIZE = " + olapDs.getInitialSize());
			vql.append('\n');
			vql.append("    ");
			vql.append("MAXACTIVE = " + olapDs.getMaxActive());
		}
		// Description       
	    if(olapDs.getElementDescription()!=null && olapDs.getElementDescription().length()>0){
		vql.append('\n');
		vql.append("    ");
		vql.append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olapDs.getElementDescription(), generateProperties));
	     }


		//Source Configuration
		String s = SourceConfigurationVO2VQL.toVQL(olapDs.getModifiedSourceConfigurationVO());
		vql.append(s);
		vqlAux.add(vql.toString());

		//Owner
		if (includeOwner && olapDs.getOwner()!=null && !olapDs.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder vql2 = new StringBuilder();
			vql2.append("CHOWN ").append(UtilConverter.getIdentifier(olapDs.getOwner(), generateProperties));
			vql2.append(" DATASOURCE OLAP ").append(UtilConverter.getIdentifier(olapDs.getName(), generateProperties));
			if (includeOwner && 
					olapDs.getElementProperties().getLastUserModifier()!=null && 
					!olapDs.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
				vql2.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(olapDs.getElementProperties().getLastUserModifier(), generateProperties));
			}

			vqlAux.add(vql2.toString());
		}

		return vqlAux;
	}

	/**
	 * Get the list of VQL sentences needed to create or replace a OLAP
	 * Wrapper in VDB before set the owned.
	 * 
	 * @param olap
	 * @return the VQL sentences needed to create or replace the Wrapper in VDB
	 */
	public List<String> toVQL(OLAPWrapperVO olap, boolean includeDrop, boolean includeOrReplace, boolean includeOwner, boolean includeDropTypesWrappers) {
		// Delegates with property generation off.
		return toVQL(olap, includeDrop, includeOrReplace, includeOwner, includeDropTypesWrappers, false);
	}
	/**
	 * Get the list of VQL sentences needed to create or replace a OLAP
	 * Wrapper in VDB before set the owned.
	 * 
	 * @param olap
	 * @return the VQL sentences needed to create or replace the Wrapper in VDB
	 */
	public List<String> toVQL(OLAPWrapperVO olap, boolean includeDrop, boolean includeOrReplace, boolean includeOwner, boolean includeDropTypesWrappers, boolean propertiesRequested) {
		List<String> vqlAux = new LinkedList<String>();
		// Drop
		if (includeDrop) {
			vqlAux.add("DROP WRAPPER OLAP IF EXISTS "
					+ UtilConverter.getIdentifier(olap.getName(), propertiesRequested) + " CASCADE");
		}
		// Header with {n} placeholders, filled in afterwards with MessageFormat
		int i=0;
		List<Object> properties2process =  new ArrayList<Object>();
        StringBuilder builder = new StringBuilder();
		String orReplace = includeOrReplace ? " OR REPLACE" : "";
		// "{"+i+++"}" writes the current index and then increments it. Placeholders are therefore
		// numbered in the order their values are added to properties2process: name {0}, folder {1}
		// if present, then DATASOURCENAME. The index and the list must stay in step.
		builder.append("CREATE" + orReplace + " WRAPPER OLAP {"+i+++"}");
		properties2process.add(UtilConverter.getIdentifier(olap.getName(), propertiesRequested));
		
	     // Folder
        if ((olap.getFolder() != null) && (!"/".equals(olap.getFolder()))) {
            builder.append('\n');
            builder.append("    ");
            builder.append("FOLDER = {"+i+++"}");
            properties2process.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olap.getFolder(), propertiesRequested));
        }
		
		builder.append('\n').append("    ").append("DATASOURCENAME = {"+i+++"}");
		properties2process.add(UtilConverter.getIdentifier(olap.getDataSourceName(), propertiesRequested));
		// A non-empty MDX sentence replaces the CATALOGNAME/SCHEMANAME/CUBENAME group. A null
		// catalog or schema is written as an empty literal.
		if (olap.getMdxSentence() != null && !olap.getMdxSentence().equals("")) {
		    builder.append('\n').append("    ").append("MDXSENTENCE = {"+i+++"}");
			properties2process.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olap.getMdxSentence(), propertiesRequested));
		} else {
		    builder.append('\n').append("    ").append("CATALOGNAME = {"+i+++"}");
			properties2process.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olap.getCatalogName() != null ? olap.getCatalogName() : "", propertiesRequested));

			builder.append('\n').append("    ").append("SCHEMANAME = {"+i+++"}");
		  	properties2process.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olap.getSchemaName() != null ? olap.getSchemaName(): "", propertiesRequested));

		    builder.append('\n').append("    ").append("CUBENAME = {"+i+++"}");
			properties2process.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(olap.getCubeName(), propertiesRequested));
		}
		

		StringBuilder builder2 = new StringBuilder();
		// MessageFormat treats quotes and braces in the pattern specially. The pattern therefore
		// holds only keywords and placeholders, and the escaped values go in as arguments, which
		// are inserted as they are. Anything appended to builder2 afterwards never passes through
		// the formatter.
		builder2.append(MessageFormat.format(builder.toString(), properties2process.toArray()));
		if (olap.getMetadata() != null) {
			builder2.append('\n');
			builder2.append("    ");
			builder2.append("OUTPUTSCHEMA (");

			// The visitor starts at four-space indentation and returns the nested field list
			// placed inside OUTPUTSCHEMA ( ... ).
			OLAPWrapperMetaRawValue2VQLVisitor visitor = new OLAPWrapperMetaRawValue2VQLVisitor(propertiesRequested, "    ");
			olap.getMetadata().accept(visitor);
			builder2.append(visitor.getVQL());
			
			builder2.append('\n');
			builder2.append("    ");
			builder2.append(")");
		}
		
		// Source Configuration
		builder2.append(SourceConfigurationVO2VQL.toVQL(olap.getModifiedSourceConfigurationVO()));
        // WITH DROP TYPES WRAPPERS 
		if (includeDropTypesWrappers) {
			builder2.append(" WITH DROP TYPES WRAPPERS");
		}
		vqlAux.add(builder2.toString());
		// Owner
		if (includeOwner && 
				olap.getOwner()!=null && 
				!olap.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder vql2 = new StringBuilder();
			vql2.append("CHOWN ").append(UtilConverter.getIdentifier(olap.getOwner(), propertiesRequested));
			vql2.append(" WRAPPER OLAP ").append(UtilConverter.getIdentifier(olap.getName(), propertiesRequested));
			if (includeOwner && 
					olap.getLastModificationUser()!=null && 
					!olap.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
				vql2.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(olap.getLastModificationUser(), propertiesRequested));
			}

			vqlAux.add(vql2.toString());
		}
		
		return vqlAux;
	}
}
