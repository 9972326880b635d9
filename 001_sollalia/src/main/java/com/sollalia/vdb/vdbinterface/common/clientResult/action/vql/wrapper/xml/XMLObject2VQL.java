/*
 * Converts XML wrapper and XML data source descriptions into VQL statements, returned as an
 * ordered list: an optional DROP ... IF EXISTS ... CASCADE, one CREATE statement, then an optional
 * CHOWN. The interface toVQL stores the properties object and database name in fields and
 * dispatches on the runtime type. The typed overloads and appendCreateWrapper read those fields,
 * so a typed overload called directly sees whatever the last interface call stored, or null. The
 * wrapper's output schema is rendered by XMLWrapperMetaRawValue2VQLVisitor, routes by
 * UtilConverter.toVQL, and flags are read from the options map through VDBObject2VQLConverterUtil.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataInfrastructure2VQL;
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
import java.util.Map;

public class XMLObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set by each interface toVQL call and passed into route and data-infrastructure rendering.
     */
    private VQLPropertiesVO _vqlProperties = null;

    /**
     * Database name used for the DATASOURCENAME identifier and for route rendering; set on each
     * interface call.
     */
    private String _dbName = null;

    @Override
    public List<String> toVQL(VDBObject srcVO, boolean dropIfExists,
            boolean orReplace, boolean includeOwnerDefinition,
            HashMap<String, String> options) throws InvalidVDBObjectException {
        // Passes null for both properties and database name, which resets both fields to null.
        return toVQL(srcVO, dropIfExists, orReplace, includeOwnerDefinition,
                options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject srcVO, boolean dropIfExists,
            boolean orReplace, boolean includeOwnerDefinition,
            HashMap<String, String> options, VQLPropertiesVO vqlProperties,
            String dbName) throws InvalidVDBObjectException {

        // The fields must be set before dispatch, because the typed overloads below read them
        // instead of taking parameters.
        this._vqlProperties = vqlProperties;
        this._dbName = dbName;

        List<String> ret = new ArrayList<String>();

        // Wrappers additionally read the drop-types-wrappers option; any type other than these two
        // raises InvalidVDBObjectException.
        if (srcVO instanceof XMLWrapperVO) {
            ret.addAll(
                    toVQL((XMLWrapperVO) srcVO, dropIfExists, orReplace,
                            includeOwnerDefinition,
                            VDBObject2VQLConverterUtil
                                    .isWithDropTypesWrappers(options),
                            VDBObject2VQLConverterUtil
                                    .isGenerateProperties(options),
                            srcVO.isHideEnvSpecificPropertyValues(),options));
        }
        else {
            if (srcVO instanceof XMLDataSourceVO) {
                ret.addAll(
                        toVQL((XMLDataSourceVO) srcVO, dropIfExists,
                                orReplace, includeOwnerDefinition,
                                VDBObject2VQLConverterUtil
                                        .isGenerateProperties(options),
                                srcVO.isHideEnvSpecificPropertyValues(),options));
            }
            else {
                throw new InvalidVDBObjectException(srcVO,
                        "Object not is a XMLWrapperVO nor XMLDataSourceVO object");
            }
        }
        return ret;
    }

    public List<String> toVQL(XMLWrapperVO srcVO, boolean dropIfExists,
            boolean orReplace, boolean includeOwnerDefinition,
            boolean withDropTypesWrappers) {
        // Convenience form that disables property generation and value hiding and passes a null
        // options map.
        return this.toVQL(srcVO, dropIfExists, orReplace, includeOwnerDefinition,
                withDropTypesWrappers, false, false,null);

    }

    public List<String> toVQL(XMLWrapperVO srcVO, boolean dropIfExists,
            boolean orReplace, boolean includeUser,
            boolean withDropTypesWrappers, boolean generateProperties,
            boolean hideEnvSpecificValues, Map<String, String> options) {
        List<String> ret = new LinkedList<String>();
        // DROP is placed first in the list so that it precedes the CREATE it clears the way for.
        if (dropIfExists) {
            ret.add("DROP WRAPPER XML IF EXISTS "
                    + UtilConverter.getIdentifier(srcVO.getName(), generateProperties)
                    + " CASCADE");
        }
        
        appendCreateWrapper(srcVO, orReplace, withDropTypesWrappers, generateProperties, hideEnvSpecificValues, options, ret);
        
        // CHOWN is emitted only when includeUser is set and the owner is present and not the
        // "**NO_OWNER**" sentinel (compared case-insensitively); LASTMODIFICATIONUSER follows the
        // same sentinel rule.
        if (includeUser && srcVO.getOwner() != null
                && !srcVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuilder showVQL = new StringBuilder();
            showVQL.append("CHOWN ").append(
                    UtilConverter.getIdentifier(srcVO.getOwner(), generateProperties));
            showVQL.append(" WRAPPER XML ").append(
                    UtilConverter.getIdentifier(srcVO.getName(), generateProperties));
            if (srcVO.getLastModificationUser() != null
                    && !srcVO.getLastModificationUser().equalsIgnoreCase(
                            "**NO_OWNER**"))
                showVQL.append(" LASTMODIFICATIONUSER ").append(
                        UtilConverter.getIdentifier(
                                srcVO.getLastModificationUser(), generateProperties));
            ret.add(showVQL.toString());
        }

        return ret;
    }

    /**
     * Appends exactly one CREATE statement to ret. Each clause starts on a new line indented four
     * spaces, in a fixed order, and the result ends with the source configuration and the optional
     * WITH DROP TYPES WRAPPERS suffix.
     */
    private void appendCreateWrapper(XMLWrapperVO srcVO, boolean orReplace,
            boolean withDropTypesWrappers,
            boolean generateProperties, boolean hideEnvSpecificValues,
            Map<String, String> options, List<String> ret) {
        StringBuilder showVQL;
        showVQL = new StringBuilder();
        String createVQL = orReplace ? " OR REPLACE" : "";
        showVQL.append("CREATE").append(createVQL).append(
                " WRAPPER XML "
                        + UtilConverter.getIdentifier(srcVO.getName(), generateProperties));
        // A null folder and the root folder "/" both omit the FOLDER clause.
        if (srcVO.getFolder() != null && !"/".equals(srcVO.getFolder())) {
            showVQL.append('\n').append("    ").append(
                    "FOLDER = "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(srcVO
                                    .getFolder(), generateProperties));
        }
        showVQL.append('\n').append("    ").append(
                "DATASOURCENAME="
                        + UtilConverter.getDatasourceIdentifier(srcVO, 
                                this._dbName, generateProperties));
        // An empty tuple root is treated the same as null and omitted.
        if ((srcVO.getTupleRoot() != null) && (srcVO.getTupleRoot().length() > 0))
            showVQL.append('\n').append("    ").append(
                    "TUPLEROOT "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(srcVO
                                    .getTupleRoot(), generateProperties));

        // The route is rendered with the wrapper's type, name and folder as context, and the
        // clear-password flag is taken from the options map.
        if (srcVO.getDataRouteWrapper() != null)
            showVQL.append('\n').append("    ").append(
                    "ROUTE "
                            + UtilConverter.toVQL(srcVO
                                    .getDataRouteWrapper(), 
                            	true, generateProperties, hideEnvSpecificValues,
                            	this._vqlProperties, this._dbName, srcVO.getType(),
                            	srcVO.getName(), null,srcVO.getFolder(),"", true,
                            	VDBObject2VQLConverterUtil.useClearPassword(options), false, true));


        // Written only when the flag is true, so the value printed is always TRUE.
        if (srcVO.getIgnoreRouteErrors())
            showVQL.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = ")
                    .append(String.valueOf(srcVO.getIgnoreRouteErrors()).toUpperCase());

        // This literal uses the overload without generateProperties.
        if (srcVO.getOpenAPI3OperationId() != null)
            showVQL.append('\n').append("    ").append("OPENAPI3_OPERATION_ID ")
                    .append(UtilConverter
                            .surroundAndEscapeDSOrWrapperLiteralNotITP(srcVO.getOpenAPI3OperationId()));


        // The visitor starts with a four-space indent, so schema lines sit deeper than the
        // OUTPUTSCHEMA line, and the closing parenthesis returns to four spaces.
        if (srcVO.getMetadata() != null) {
            showVQL.append('\n').append("    ").append("OUTPUTSCHEMA (");
            XMLWrapperMetaRawValue2VQLVisitor visitor = new XMLWrapperMetaRawValue2VQLVisitor(
                    generateProperties, "    ");
            srcVO.getMetadata().accept(visitor);
            showVQL.append(visitor.getVQL());
            showVQL.append('\n').append("    ").append(")");
        }

        // The source configuration text is appended as returned, with no newline or indent added
        // here.
        showVQL.append(SourceConfigurationVO2VQL.toVQL(srcVO
                .getModifiedSourceConfigurationVO()));

        // Appended directly to the last clause, with no newline.
        if (withDropTypesWrappers) {
            showVQL.append(" WITH DROP TYPES WRAPPERS");
        }

        ret.add(showVQL.toString());
    }

    public List<String> toVQL(XMLDataSourceVO srcVO, boolean dropIfExists,
            boolean orReplace, boolean includeUser) {
        // Convenience form with property generation and value hiding disabled and a null options
        // map.
        return this.toVQL(srcVO, dropIfExists, orReplace, includeUser, false,
                false,null);

    }

    public List<String> toVQL(XMLDataSourceVO srcVO, boolean dropIfExists,
            boolean orReplace, boolean includeUser,
            boolean generateProperties, boolean hideEnvSpecificValues,
            Map<String, String> optionsMap) {
        List<String> ret = new LinkedList<String>();
        if (dropIfExists) {
            ret.add("DROP DATASOURCE XML IF EXISTS "
                    + UtilConverter.getIdentifier(srcVO.getName(), generateProperties)
                    + " CASCADE");
        }
        StringBuilder showVQL = new StringBuilder();
        String createVQL = orReplace ? " OR REPLACE" : "";
        showVQL.append("CREATE").append(createVQL).append(
                " DATASOURCE XML "
                        + UtilConverter.getIdentifier(srcVO.getName(), generateProperties));



        // The ID clause appears only when the options ask for internal ids and the id is not
        // blank.
        if (VDBObject2VQLConverterUtil.includeInternalIds(optionsMap)) {
            if (StringUtils.isNotBlank(srcVO.getInternalId())) {
                showVQL.append('\n').append("    ").append(
                        "ID = " + UtilConverter.surroundAndEscapeLiteral(srcVO.getInternalId(), generateProperties));
            }
        }
        
        if (srcVO.getFolder() != null && !"/".equals(srcVO.getFolder())) {
            showVQL.append('\n').append("    ").append(
                    "FOLDER = "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(srcVO
                                    .getFolder(), generateProperties));
        }

        // Records whether a SCHEMA or DTD clause was written; VALIDATE is emitted only in that
        // case.
        boolean schemaRouteCreated = false;

        // SCHEMA takes precedence over DTD, so at most one of the two is written; each route gets
        // its own sub-key ("SCHEMA.ROUTE" or "DTD.ROUTE").
        if (srcVO.getSchemaRoute() != null) {
            schemaRouteCreated = true;
            showVQL.append('\n').append("    ").append(
                    "SCHEMA "
                    + UtilConverter.toVQL(srcVO
                            .getSchemaRoute(), true, 
                            generateProperties, hideEnvSpecificValues, this._vqlProperties, this._dbName,
                            srcVO.getType(), srcVO.getName(), "SCHEMA.ROUTE",
                            srcVO.getFolder(),"", true,
                            VDBObject2VQLConverterUtil.useClearPassword(optionsMap), 
                            false));
        }
        else {
            if (srcVO.getDtdRoute() != null) {
                schemaRouteCreated = true;
                showVQL.append('\n').append("    ").append(
                        "DTD "
                        + UtilConverter.toVQL(srcVO
                                .getDtdRoute(), true, 
                                generateProperties, hideEnvSpecificValues, this._vqlProperties, this._dbName,
                                srcVO.getType(), srcVO.getName(), "DTD.ROUTE",
                                srcVO.getFolder(),"", true,
                                VDBObject2VQLConverterUtil.useClearPassword(optionsMap), 
                                false));
            }
        }

        // A plain data route takes precedence. The OPENAPI3 block is used only when there is no
        // data route and both the OpenAPI 3 route and the base-view default configuration are set;
        // otherwise neither is written.
        if (srcVO.getDataRoute() != null)
            showVQL.append('\n').append("    ").append(
                    "ROUTE "
                    + UtilConverter.toVQL(srcVO.getDataRoute(), 
                            true, generateProperties, hideEnvSpecificValues,this._vqlProperties,
                            this._dbName, srcVO.getType(),
                            srcVO.getName(), null, 
                            srcVO.getFolder(),"", true,
                            VDBObject2VQLConverterUtil.useClearPassword(optionsMap), 
                            false));
        else if (srcVO.getOpenApi3Route() != null && srcVO.getDefaultConfBaseView()!=null) {
        	    // Builds a nested block with two sub-blocks, using four, eight and twelve spaces
        	    // for the three nesting levels. The sub-block indent is also passed to
        	    // UtilConverter.toVQL so that route lines line up.
        	    showVQL.append('\n').append("    ").append(
                "OPENAPI3 (").append('\n');
        	    showVQL.append("        ").append("DOCUMENT_ACCESS_CONFIGURATION (").append('\n').append("            ").append(
                        UtilConverter.toVQL(srcVO.getOpenApi3Route(), true, 
                                generateProperties, hideEnvSpecificValues, this._vqlProperties, this._dbName,
                                srcVO.getType(),
                                srcVO.getName(), "DOCUMENT_ACCESS_CONFIGURATION",
                                srcVO.getFolder(), "            ",
                                true,
                                VDBObject2VQLConverterUtil.useClearPassword(optionsMap), 
                                false, false, true)).append('\n').append("        ").append(')');
        	    showVQL.append('\n').append("        ").append("DEFAULT_CONFIGURATION_FOR_BASE_VIEWS (").append('\n').append("            ").append("ROUTE ").append(
                        UtilConverter.toVQL(srcVO.getDefaultConfBaseView(), true, 
                                generateProperties, hideEnvSpecificValues, this._vqlProperties, this._dbName,
                                srcVO.getType(),
                                srcVO.getName(), "DEFAULT_CONFIGURATION_FOR_BASE_VIEWS",
                                srcVO.getFolder(), "            ",
                                true,
                                VDBObject2VQLConverterUtil.useClearPassword(optionsMap), 
                                false)).append('\n').append("        ").append(')');
        	    
        	    showVQL.append('\n').append("    ").append(
                ')');
        	    
        }

        // Written only when the flag is true, so the value printed is always TRUE.
        if (srcVO.getIgnoreRouteErrors())
            showVQL.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = ")
                    .append(String.valueOf(srcVO.getIgnoreRouteErrors()).toUpperCase());

        // The boolean is upper-cased, giving VALIDATE = TRUE or VALIDATE = FALSE.
        if (schemaRouteCreated)
            showVQL.append('\n').append("    ").append("VALIDATE = "+String.valueOf(srcVO.isValidate()).toUpperCase());
        // The transfer rate is concatenated as is, without quoting or escaping.
        if (srcVO.getTransferRate() != null)
            showVQL.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = "+srcVO.getTransferRate());


        //DataInfrastructure
        showVQL.append(DataInfrastructure2VQL.toVQL(srcVO, this._dbName, generateProperties, hideEnvSpecificValues, this._vqlProperties));

        // Only a non-empty description produces a DESCRIPTION clause.
        if ((srcVO.getElementDescription() != null)
                && (srcVO.getElementDescription().length() > 0))
            showVQL.append('\n').append("    ").append(
                    "DESCRIPTION = "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(srcVO
                                    .getElementDescription(), generateProperties));

        showVQL.append(SourceConfigurationVO2VQL.toVQL(srcVO
                .getModifiedSourceConfigurationVO()));

        // The CREATE statement is added before CHOWN, so ownership is set after the object exists.
        ret.add(showVQL.toString());

        // Same sentinel rules as for wrappers, but the last modifier here comes from
        // getElementProperties().
        if (includeUser && srcVO.getOwner() != null
                && !srcVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            showVQL = new StringBuilder();
            showVQL.append("CHOWN ").append(
                    UtilConverter.getIdentifier(srcVO.getOwner(), generateProperties));
            showVQL.append(" DATASOURCE XML ").append(
                    UtilConverter.getIdentifier(srcVO.getName(), generateProperties));
            if ((srcVO.getElementProperties().getLastUserModifier() != null)
                    && (!(srcVO.getElementProperties().getLastUserModifier()
                            .equalsIgnoreCase("**NO_OWNER**"))))
                showVQL.append(" LASTMODIFICATIONUSER ").append(
                        UtilConverter.getIdentifier(
                                srcVO.getElementProperties()
                                        .getLastUserModifier(), generateProperties));
            ret.add(showVQL.toString());
        }

        // Holds one to three statements, depending on dropIfExists and the owner checks.
        return ret;
    }
}
