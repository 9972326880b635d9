/*
 * Converts XML wrappers and XML data sources into lists of VQL statements. The generic toVQL entry
 * stores the optional VQL properties and prefix in fields. It then picks the wrapper or
 * data-source overload by runtime type and maps the option map to flags through
 * VDBObject2VQLConverterUtil. Each overload returns its statements in order: an optional DROP ...
 * IF EXISTS ... CASCADE, the CREATE statement, then an optional CHOWN. The wrapper's output schema
 * is rendered by XMLWrapperMetaRawValue2VQLVisitor, and for both kinds the source configuration
 * text comes from SourceConfigurationVO2VQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.XMLWrapperVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class XMLObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set by the seven-argument toVQL and read only by the data-source conversion. The plain
     * data-source overloads use whatever the last call stored, which is null on a fresh instance.
     */
    private VQLPropertiesVO vqlProperties = null;
    private String vqlPrefix = null;
    
	/**
	 * {@inheritDoc}
	 */
	public List<String> toVQL(VDBObject dbObject, boolean dropCurrentObject, boolean replaceIfExists, boolean recoverOwner, HashMap<String, String> _options)
		throws InvalidVDBObjectException {
	    // Passing null properties and prefix also clears any values left by an earlier call on
	    // this instance.
	    return this.toVQL(dbObject, dropCurrentObject, replaceIfExists, recoverOwner, _options, null, null);
	}
	
    /**
     * {@inheritDoc}
     */
    public List<String> toVQL(VDBObject dbObject, boolean dropCurrentObject, boolean replaceIfExists, boolean recoverOwner, HashMap<String, String> _options,
                                VQLPropertiesVO vqlProperties, String vqlPrefix) throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.vqlPrefix = vqlPrefix;
        
		List<String> vqlCommands = new ArrayList<String>();
		if (dbObject instanceof XMLWrapperVO) {
			XMLWrapperVO wrapperVO = (XMLWrapperVO)dbObject;
            // The generate-properties option is passed as the wrapper's quoted flag, which
            // controls how identifiers and literals are produced.
            vqlCommands.addAll(toVQL(wrapperVO, dropCurrentObject, replaceIfExists, recoverOwner,
            		VDBObject2VQLConverterUtil.isWithDropTypesWrappers(_options), VDBObject2VQLConverterUtil.isGenerateProperties(_options)));
        } else if (dbObject instanceof XMLDataSourceVO) {
			XMLDataSourceVO xmlDsVO = (XMLDataSourceVO)dbObject;
			// For data sources the generate-properties option again acts as the quoting flag, and
			// the legacy-repository-layout option becomes includeVisibilityStatus for the route
			// conversion.
			vqlCommands.addAll(toVQL(xmlDsVO, dropCurrentObject, replaceIfExists, recoverOwner,
            		VDBObject2VQLConverterUtil.isGenerateProperties(_options), VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(_options)));
        } else {
            // Any other type is rejected here, including null, which fails both instanceof tests.
            throw new InvalidVDBObjectException(dbObject, "Object not is a XMLWrapperVO nor XMLDataSourceVO object");
        }
        return vqlCommands;
    }
	
    public List<String> toVQL(XMLWrapperVO wrapperVO, boolean dbOptionsDropIfExists,
                                boolean orReplace, boolean includeOwner,
                                boolean mustIncludeDropTypeWrapper) {
        // Delegates with quoted set to false.
        return this.toVQL(wrapperVO, dbOptionsDropIfExists, orReplace, includeOwner, mustIncludeDropTypeWrapper, false);
    }
    
    public List<String> toVQL(XMLWrapperVO wrapperVO, boolean dbOptionsDropIfExists,
            boolean orReplace, boolean includeOwner,
            boolean mustIncludeDropTypeWrapper, boolean quoted) {
		List<String> vqlCommands = new LinkedList<String>();

		if (dbOptionsDropIfExists) {
			vqlCommands.add("DROP WRAPPER XML IF EXISTS " + 
				UtilConverter.getIdentifier(wrapperVO.getName(), quoted) + " CASCADE");
		}
		
		// create wrapper
		StringBuilder xmlWrapperCommand = new StringBuilder();
	    String orReplaceStr = orReplace ? " OR REPLACE" : "";
		xmlWrapperCommand.append("CREATE").append(orReplaceStr).append(" WRAPPER XML " + 
                                       UtilConverter.getIdentifier(wrapperVO.getName(), quoted));

        // The root folder "/" produces no FOLDER clause, the same as a null folder.
        String nonRootFolder = "/";
		if (wrapperVO.getFolder() != null && !nonRootFolder.equals(wrapperVO.getFolder())) {
			xmlWrapperCommand.append('\n').append("    ").
			    append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getFolder(), quoted));
		}

		xmlWrapperCommand.append('\n').append("    ").
			append("DATASOURCENAME=" + UtilConverter.getIdentifier(wrapperVO.getDataSourceName(), quoted));
			
		// An empty tuple root is treated like a missing one and emits no TUPLEROOT clause.
		if (wrapperVO.getTupleRoot() != null && wrapperVO.getTupleRoot().length() >0) {
            xmlWrapperCommand.append('\n').append("    ")
                   .append("TUPLEROOT " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getTupleRoot(), quoted));
		}

		if (wrapperVO.getMetadata() != null) {
		    xmlWrapperCommand.append('\n').append("    ").append("OUTPUTSCHEMA (");
		    // The visitor starts at four spaces so that schema lines sit one level inside
		    // OUTPUTSCHEMA. For a named root register, the text begins right after the opening
		    // parenthesis, and its own closing parenthesis ends at four spaces before this method
		    // adds the final one.
		    XMLWrapperMetaRawValue2VQLVisitor metaVisitor = new XMLWrapperMetaRawValue2VQLVisitor(quoted, "    ");
		    wrapperVO.getMetadata().accept(metaVisitor);
		    xmlWrapperCommand.append(metaVisitor.getVQL());
            xmlWrapperCommand.append('\n').append("    ").append(")");
		}
		
		// The source configuration text is appended directly, with no separator added here.
		String strSourceConf = SourceConfigurationVO2VQL.toVQL(
				wrapperVO.getModifiedSourceConfigurationVO());
		xmlWrapperCommand.append(strSourceConf);
		
		if (mustIncludeDropTypeWrapper){
			xmlWrapperCommand.append(" WITH DROP TYPES WRAPPERS");
		}
		
		vqlCommands.add(xmlWrapperCommand.toString());

        // Ownership is emitted only when requested and when the owner is set and is not the
        // "**NO_OWNER**" marker, compared ignoring case. The last modifying user is added under
        // the same test.
        if (includeOwner && (wrapperVO.getOwner() != null) && !wrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder chownCommand = new StringBuilder();
			chownCommand.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperVO.getOwner(),quoted));
			chownCommand.append(" WRAPPER XML ").append(UtilConverter.getIdentifier(wrapperVO.getName(),quoted));
			if (includeOwner && (wrapperVO.getLastModificationUser() != null) && !wrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")){
				chownCommand.append(" LASTMODIFICATIONUSER ").
				   append(UtilConverter.getIdentifier(wrapperVO.getLastModificationUser(),quoted));    
			}
			vqlCommands.add(chownCommand.toString());        
        }

        return vqlCommands;
    }
    
    public List<String> toVQL(XMLDataSourceVO dsVO, boolean dbOptionsDropIfExists,
            boolean dbOptionsOrReplace, boolean includeOwner) {
    	
    	// Both extra flags are false, so the output is unquoted and carries no visibility status.
    	return this.toVQL(
    			dsVO, dbOptionsDropIfExists, dbOptionsOrReplace, includeOwner, false, false);
	}

    public List<String> toVQL(XMLDataSourceVO dsVO, boolean dbOptionsDropIfExists,
                                boolean dbOptionsOrReplace, boolean includeOwner,
                                boolean generateDsProperties, 
                                boolean includeVisibilityStatus) {
        List<String> vqlCommands = new LinkedList<String>();

        if (dbOptionsDropIfExists) {
            // The generate-properties flag serves as the quoting flag for every identifier and
            // literal in this set of statements.
            vqlCommands.add("DROP DATASOURCE XML IF EXISTS " + UtilConverter.getIdentifier(dsVO.getName(), generateDsProperties) + " CASCADE");
        }

        // create Data Source
        StringBuilder xmlDSCommand = new StringBuilder();
        String orReplaceStr = dbOptionsOrReplace ? " OR REPLACE" : "";
        xmlDSCommand.append("CREATE").append(orReplaceStr).append(" DATASOURCE XML " + UtilConverter.getIdentifier(dsVO.getName(), generateDsProperties));

        String nonRootFolder = "/";
        if (dsVO.getFolder() != null && !nonRootFolder.equals(dsVO.getFolder())) {
            xmlDSCommand.append('\n').append("    ").
                append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dsVO.getFolder(), generateDsProperties));
        }
        
        // Records whether a SCHEMA or DTD clause was written, because VALIDATE is emitted only
        // alongside one of them.
        boolean schemaOrDtdRouteProvided = false;
        // A schema route takes precedence over a DTD route; when both are set, only SCHEMA is
        // written.
        if (dsVO.getSchemaRoute() != null) {
            schemaOrDtdRouteProvided = true;
            // Each route is passed to UtilConverter.toVQL together with the type, name, property
            // key, folder and the stored properties and prefix.
            xmlDSCommand.append('\n').append("    ").append("SCHEMA " + 
            	UtilConverter.toVQL(dsVO.getSchemaRoute(), true,generateDsProperties, vqlProperties, vqlPrefix, dsVO.getType(), dsVO.getName(), "SCHEMA.ROUTE", dsVO.getFolder(), includeVisibilityStatus));
        } else if (dsVO.getDtdRoute() != null) {
            schemaOrDtdRouteProvided = true;
            xmlDSCommand.append('\n').append("    ").append("DTD " + 
                    UtilConverter.toVQL(dsVO.getDtdRoute(), true, generateDsProperties, vqlProperties, vqlPrefix, dsVO.getType(), dsVO.getName(), "DTD.ROUTE", dsVO.getFolder(), includeVisibilityStatus));
        }
        // The data route is always written, and it is converted with no property key, unlike the
        // schema and DTD routes.
        xmlDSCommand.append('\n').append("    ").append("ROUTE " + 
        		UtilConverter.toVQL(dsVO.getDataRoute(), true, generateDsProperties, vqlProperties, vqlPrefix, dsVO.getType(), dsVO.getName(), null, dsVO.getFolder(), includeVisibilityStatus));

        if (schemaOrDtdRouteProvided) {
            // Example: isValidate true gives "VALIDATE = TRUE".
            xmlDSCommand.append('\n').append("    ").append("VALIDATE = "+ String.valueOf(dsVO.isValidate()).toUpperCase());
        }
        // Empty descriptions are skipped, the same as null ones.
        if ((dsVO.getElementDescription() != null) && (dsVO.getElementDescription().length() >0)) {
            xmlDSCommand.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dsVO.getElementDescription(), generateDsProperties));
        }
        String strSourceConf = SourceConfigurationVO2VQL.toVQL(dsVO.getModifiedSourceConfigurationVO());
        xmlDSCommand.append(strSourceConf);
        vqlCommands.add(xmlDSCommand.toString());

        if (includeOwner && (dsVO.getOwner() != null) && !dsVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuilder chownCommand = new StringBuilder();
            chownCommand.append("CHOWN ").append(UtilConverter.getIdentifier(dsVO.getOwner(), generateDsProperties));
            chownCommand.append(" DATASOURCE XML " + UtilConverter.getIdentifier(dsVO.getName(), generateDsProperties));
            // Unlike the wrapper, which has a direct getter, the last modifying user here comes
            // from the element properties.
            if (includeOwner && (dsVO.getElementProperties().getLastUserModifier() != null) && 
                        !dsVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
                chownCommand.append(" LASTMODIFICATIONUSER ").
                    append(UtilConverter.getIdentifier(dsVO.getElementProperties().getLastUserModifier(), generateDsProperties));    
            }
            vqlCommands.add(chownCommand.toString());        
        }

        return vqlCommands;        
    }

}
