/*
 * Generates VQL statements for DF wrappers and DF data sources. The interface method stores the
 * VQL properties and the database name in fields. It picks the wrapper or the data source path by
 * the object's runtime type and turns the includeAsProperty map into flags through
 * VDBObject2VQLConverterUtil. Each path returns an ordered list: an optional DROP, the CREATE
 * statement, then an optional CHOWN. The wrapper path formats its header with MessageFormat and
 * adds the output schema through a metadata visitor. The data source path writes one indented
 * option per line and hands the route, infrastructure and source configuration parts to other
 * converters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringEscapeUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataInfrastructure2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DFObject2VQL implements VDBObject2VQLConverter {

	/**
	 * Both fields are set only by the seven-argument toVQL. The typed overloads read them, so when
	 * called directly they see the values from the last dispatching call, or null if there was
	 * none.
	 */
	private VQLPropertiesVO vqlProperties = null;
	private String databaseName = null;

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean includeDrop, boolean orReplace, boolean includeOwner,
			HashMap<String, String> includeAsProperty) throws InvalidVDBObjectException {
		// Five-argument form with no properties and no database name, which also resets both
		// fields to null.
		return toVQL(vdbObject, includeDrop, orReplace, includeOwner, includeAsProperty, null, null);
	}

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean includeDrop, boolean orReplace, boolean includeOwner,
            HashMap<String, String> includeAsProperty, VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        
        // The fields are stored before dispatch because the wrapper and data source builders read
        // them instead of taking parameters.
        this.vqlProperties = vqlProperties;
        this.databaseName = databaseName;
        List<String> lReturn = new ArrayList<String>();

        if (vdbObject instanceof DFWrapperVO) {
            // For wrappers, the drop-types flag comes from the map, and the generate-properties
            // flag is passed as isExteriorize.
            lReturn.addAll(toVQL((DFWrapperVO) vdbObject, includeDrop, orReplace,
                    includeOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(includeAsProperty),
                    VDBObject2VQLConverterUtil.isGenerateProperties(includeAsProperty)));

        } else if (vdbObject instanceof DFDataSourceVO) {
            // For data sources, generate-properties is again passed as isExteriorize. Masking
            // follows the object's own hide flag, and the map goes along for the id, route and
            // password checks.
            lReturn.addAll(toVQL((DFDataSourceVO) vdbObject, includeDrop, orReplace,
                    includeOwner, VDBObject2VQLConverterUtil.isGenerateProperties(includeAsProperty),
                    vdbObject.isHideEnvSpecificPropertyValues(), includeAsProperty));

        } else {
            // Any other object type throws instead of returning an empty list.
            throw new InvalidVDBObjectException(vdbObject, "Object not is a DFWrapperVO nor DFDataSourceVO object");
        }

        return lReturn;
    }

	/****************************** WRAPPERS ******************************/

	public List<String> toVQL(DFWrapperVO wrapperVO, boolean includeDrop, boolean orReplace, boolean includeOwner, boolean includeWithDropTypes) {
	    // Short form that passes isExteriorize as false.
	    return toVQL(wrapperVO, includeDrop, orReplace, includeOwner, includeWithDropTypes, false);
	}	
	
    /*
     * includeWithDropTypes: exclusive feature for wrappers
     * isExteriorize: Do exteriorize variables.
     */
	public List<String> toVQL(DFWrapperVO wrapperVO, boolean includeDrop, boolean orReplace, boolean includeOwner, boolean includeWithDropTypes, boolean isExteriorize) {
				
		// Statements are added in the order they are meant to run: DROP first, then CREATE, then
		// CHOWN.
		List<String> listStrigns = new LinkedList<String>();

		if (includeDrop) {
			listStrigns.add("DROP WRAPPER DF IF EXISTS " + UtilConverter.getIdentifier(wrapperVO.getName(), isExteriorize) + " CASCADE");
		}

        // i numbers the MessageFormat placeholders in the order they are appended, and
        // lFormatStrings holds the matching values at the same indices. Example: with a folder,
        // the pattern uses {0} for the name, {1} for the folder and {2} for the data source;
        // without one, the data source takes {1}.
        int i = 0;
        List<String> lFormatStrings = new ArrayList<String>();

		StringBuilder createWrapperSb = new StringBuilder();
		String orReplaceStr = orReplace ? " OR REPLACE" : "";
		createWrapperSb.append("CREATE").append(orReplaceStr).append(" WRAPPER DF {"+(i++)+"}");
		lFormatStrings.add(UtilConverter.getIdentifier(wrapperVO.getName(), isExteriorize));

		// The folder is left out when it is null or the root "/".
		if (wrapperVO.getFolder() != null && !"/".equals(wrapperVO.getFolder())) {
			createWrapperSb.append('\n').append("    ").append("FOLDER = {"+(i++)+"}");
			lFormatStrings.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getFolder(), isExteriorize));
		}

        createWrapperSb.append('\n').append("    ").append("DATASOURCENAME={"+(i++)+"}");
        lFormatStrings.add(UtilConverter.getDatasourceIdentifier(wrapperVO, this.databaseName, isExteriorize));
        
        StringBuilder createWrapperWithNoFormat = new StringBuilder();
        // Names and folders go in as format arguments, never into the pattern, so braces or quotes
        // in them are not read as pattern syntax. Only fixed text and placeholders form the
        // pattern.
        createWrapperWithNoFormat.append(MessageFormat.format(createWrapperSb.toString(), lFormatStrings.toArray()));
        
        // The output schema is appended after formatting, so its text never passes through
        // MessageFormat. It is written only when the metadata holds at least one raw value.
        if ((wrapperVO.getMetadata() != null) && (wrapperVO.getMetadata().getMetaRawValues().size() > 0)) {
            createWrapperWithNoFormat.append('\n').append("    ").append("OUTPUTSCHEMA (");
            
            // The visitor writes its lines at an eight-space indent, which nests them inside the
            // four-space OUTPUTSCHEMA block.
            DFWrapperMetaRawValue2VQLVisitor visitor = new DFWrapperMetaRawValue2VQLVisitor(isExteriorize, "        ");

            wrapperVO.getMetadata().accept(visitor);
            
            createWrapperWithNoFormat.append(visitor.getVQL());
            
            createWrapperWithNoFormat.append('\n').append("    ").append(")");
        }
        
        // Versioned Source Configuration
        createWrapperWithNoFormat.append(SourceConfigurationVO2VQL.toVQL(wrapperVO.getModifiedSourceConfigurationVO()));
        
        // The clause goes on the same line as the text before it, after any source configuration.
        if (includeWithDropTypes) {
            createWrapperWithNoFormat.append(" WITH DROP TYPES WRAPPERS");
        }

        listStrigns.add(createWrapperWithNoFormat.toString());

        if (includeOwner) {
            // A missing owner, or the "**NO_OWNER**" marker in any letter case, leaves out the
            // CHOWN statement entirely, even when includeOwner is set.
            if (wrapperVO.getOwner() != null && !wrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

                StringBuilder ownerVQL = new StringBuilder();
                ownerVQL.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperVO.getOwner(), isExteriorize));
                ownerVQL.append(" WRAPPER DF ").append(UtilConverter.getIdentifier(wrapperVO.getName(), isExteriorize));

                // The last modification user gets the same marker check, and it appears only
                // inside a CHOWN statement.
                if (wrapperVO.getLastModificationUser() != null
                        && !wrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                    ownerVQL.append(" LASTMODIFICATIONUSER ").append(
                            UtilConverter.getIdentifier(wrapperVO.getLastModificationUser(), isExteriorize));
                }

                listStrigns.add(ownerVQL.toString());
            }
        }

        return listStrigns;

	}

	/****************************** DATA SOURCE ******************************/

	public List<String> toVQL(DFDataSourceVO dataSource, boolean includeDrop, boolean orReplace,
			boolean includeOwner) {
		// Short form with isExteriorize and masking off, and a null property map passed on to the
		// util checks.
		return toVQL(dataSource, includeDrop, orReplace, includeOwner, false, false, null);
	}

    public List<String> toVQL(DFDataSourceVO dataSource,
            boolean includeDrop, boolean orReplace, boolean includeOwner, boolean isExteriorize,
            boolean hideEnvSpecificPropertyValues, Map<String, String> asPropertyConverter) {

        List<String> listStrigns = new LinkedList<String>();

        if (includeDrop) {
            listStrigns.add("DROP DATASOURCE DF IF EXISTS " + UtilConverter.getIdentifier(dataSource.getName(), isExteriorize) + " CASCADE");
        }

        StringBuilder createSb = new StringBuilder();

        String orReplaceStr = orReplace ? " OR REPLACE" : "";
        createSb.append("CREATE").append(orReplaceStr).append(" DATASOURCE DF " + UtilConverter.getIdentifier(dataSource.getName(), isExteriorize));

        // The ID line is written only when the map asks for internal ids and the id is not blank.
        if (VDBObject2VQLConverterUtil.includeInternalIds(asPropertyConverter) && StringUtils.isNotBlank(dataSource.getInternalId())) {
            createSb.append('\n').append("    ").append(
                    "ID = " + UtilConverter.surroundAndEscapeLiteral(dataSource.getInternalId(), isExteriorize));
        }

        if (dataSource.getFolder() != null && !"/".equals(dataSource.getFolder())) {
            createSb.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getFolder(), isExteriorize));
        }
        
        // The line is written only when the flag is false, so it always reads IGNOREMATCHINGERRORS
        // = FALSE, and a true value is left out.
        if (!dataSource.isIgnoreMatchingErrors()) {
            createSb.append('\n').append("    ").append("IGNOREMATCHINGERRORS = ").append(String.valueOf(dataSource.isIgnoreMatchingErrors()).toUpperCase());
        }
        
		// The route is always written. The clear-password choice comes from the map, while
		// masking, the properties and the database name are passed through.
		createSb.append('\n').append("    ").append("ROUTE "
				        + UtilConverter.toVQL(dataSource.getDataRoute(), true, isExteriorize, hideEnvSpecificPropertyValues, vqlProperties, this.databaseName,
				                              dataSource.getType(), dataSource.getName(), null, dataSource.getFolder(), StringUtils.EMPTY, true,
                                              VDBObject2VQLConverterUtil.useClearPassword(asPropertyConverter), false));
		
        // Only a true value is written, so this line always reads TRUE when present.
        if (dataSource.getIgnoreRouteErrors()) {
            createSb.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = ").append(String.valueOf(dataSource.getIgnoreRouteErrors()).toUpperCase());
        }
		
        // ****************************************************************************************************

        // COLUMN DELIMITER
        if ((dataSource.getColumnDelimiter() != null) && (!"".equals(dataSource.getColumnDelimiter()))) {
            // A null delimiter and an empty one both mean no line. The same check guards the tuple
            // and header patterns below.
            createSb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("COLUMNDELIMITER", dataSource.getColumnDelimiter(), isExteriorize));
        }

        // TUPLE PATTERN
        if ((dataSource.getTuplePattern() != null) && (!"".equals(dataSource.getTuplePattern()))) {
            createSb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("TUPLEPATTERN", dataSource.getTuplePattern(), isExteriorize));
        }

        // HEADER PATTERN
        if ((dataSource.getHeaderPattern() != null) && (!"".equals(dataSource.getHeaderPattern()))) {
            createSb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("HEADERPATTERN", dataSource.getHeaderPattern(), isExteriorize));
        }

        // COLUMN WIDHTS
        if (CollectionUtils.isNotEmpty(dataSource.getColumnWidths())) {

            // Builds a comma list with no spaces; widths 10, 5 and 8 give "10,5,8".
            StringBuilder columnWidthsString = new StringBuilder();

            for (Iterator<Integer> it = dataSource.getColumnWidths().iterator(); it.hasNext();) {
                Integer integer = it.next();
                columnWidthsString.append(integer);
                if (it.hasNext()) {
                    columnWidthsString.append(',');
                }
            }
            createSb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("COLUMNWIDTHS", columnWidthsString.toString()));

            // Pad character, replace character and alignment are written only inside this branch,
            // so they are dropped when there are no column widths.
            if (StringUtils.isNotEmpty(dataSource.getPadCharacter())) {
                // escapeJava writes control characters as Java escapes, so a tab becomes a
                // backslash followed by t.
                createSb.append('\n').append("    ").append(
                        UtilConverter.getStrKeyValuePair("PADCHARACTER", StringEscapeUtils.escapeJava(dataSource.getPadCharacter())));
            }
            if (StringUtils.isNotEmpty(dataSource.getReplaceCharacter())) {
                createSb.append('\n').append("    ").append(
                        UtilConverter.getStrKeyValuePair("REPLACECHARACTER", StringEscapeUtils.escapeJava(dataSource.getReplaceCharacter())));
            }
            if (dataSource.getAlignment() != null) {
                // The alignment is written through its string form, with no quoting or escaping.
                createSb.append('\n').append("    ").append("ALIGNMENT = ").append(dataSource.getAlignment());
            }
        }

        // EOL DELIMITER
        if ((dataSource.getEolDelimiter() != null) && (!"".equals(dataSource.getEolDelimiter()))) {
            createSb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("ENDOFLINEDELIMITER", dataSource.getEolDelimiter(), isExteriorize));
        }

        // BEGIN DELIMITER
        if ((dataSource.getBeginDelimiter() != null) && (!"".equals(dataSource.getBeginDelimiter()))) {
            // The flag is a Boolean object, and null counts as false, so the delimiter is then
            // written as a key-value pair.
            if (dataSource.getBeginDelimiterFromVariable() != null && dataSource.getBeginDelimiterFromVariable()) {
                // The VAR form writes the delimiter as an identifier instead of a key-value pair.
                createSb.append('\n').append("    ").append("BEGINDELIMITER VAR ").append(
                        UtilConverter.getIdentifier(dataSource.getBeginDelimiter(), isExteriorize));
            } else {
                createSb.append('\n').append("    ").append(
                        UtilConverter.getStrKeyValuePair("BEGINDELIMITER", dataSource.getBeginDelimiter(), isExteriorize));
            }
            if (dataSource.isIncludeBeginDelimiter()) {
                // ISDATA goes on the same line as the delimiter, after two spaces, and likewise
                // for the end delimiter.
                createSb.append("  ISDATA");
            }
        }
        // END DELIMITER
        if ((dataSource.getEndDelimiter() != null) && (!"".equals(dataSource.getEndDelimiter()))) {
            createSb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("ENDDELIMITER", dataSource.getEndDelimiter(), isExteriorize));
            if (dataSource.isIncludeEndDelimiter()) {
                createSb.append("  ISDATA");
            }
        }

        // HEADER
        if (!dataSource.isHeader()) {
            // HEADER is always written, as FALSE or TRUE.
            createSb.append('\n').append("    ").append("HEADER = FALSE");
        } else {
            createSb.append('\n').append("    ").append("HEADER = TRUE");
        }

        // MULTICHARACTER DELIMITER
        if (dataSource.isMultiCharacterDelimiter()) {
            createSb.append('\n').append("    ").append("MULTI_CHARACTER_DELIMITER = TRUE");
        }
        
        // TRANSFER RATE
        if ((dataSource.getTransferRate() != null)) {
            // Written whenever a rate is set, zero included, in its default string form.
            createSb.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + dataSource.getTransferRate());
        }

        // ****************************************************************************************************
        // DATAINFRASTRUCTURE
        createSb.append(DataInfrastructure2VQL.toVQL(dataSource, this.databaseName, isExteriorize, hideEnvSpecificPropertyValues, vqlProperties));

        // DESCRIPTION
        if ((dataSource.getElementDescription() != null) && (dataSource.getElementDescription().length() > 0)) {
            // A null description and an empty one are both skipped.
            createSb.append('\n').append("    ").append(
                    "DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getElementDescription(), isExteriorize));
        }

        // Versioned Source Configuration
        createSb.append(SourceConfigurationVO2VQL.toVQL(dataSource.getModifiedSourceConfigurationVO()));

        // Everything above forms a single CREATE statement, which goes into the list after the
        // optional DROP.
        listStrigns.add(createSb.toString());

        if (includeOwner) {
            if (dataSource.getOwner() != null && !dataSource.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuilder ownerVQL = new StringBuilder();
                ownerVQL.append("CHOWN ").append(UtilConverter.getIdentifier(dataSource.getOwner(), isExteriorize));
                ownerVQL.append(" DATASOURCE DF ").append(UtilConverter.getIdentifier(dataSource.getName(), isExteriorize));

                // Unlike the wrapper path, the modifier comes from the element properties, which
                // this line reads without a null check.
                if (includeOwner && dataSource.getElementProperties().getLastUserModifier() != null
                        && !dataSource.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                    ownerVQL.append(" LASTMODIFICATIONUSER ").append(
                            UtilConverter.getIdentifier(dataSource.getElementProperties().getLastUserModifier(), isExteriorize));
                }

                listStrigns.add(ownerVQL.toString());
            }
        }

        return listStrigns;

    }

}
