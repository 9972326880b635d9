/*
 * Turns a custom wrapper or a custom data source description into a list of VQL statement strings.
 * The interface entry point checks which of the two types it was given, reads its flags from the
 * extra-properties map and passes them to the matching typed overload. Each typed overload builds
 * an optional DROP, then one CREATE statement, then an optional CHOWN, in that order. The wrapper
 * CREATE body comes from getCustomWrapperModificationBody, which prints parameters with a
 * parameter printer visitor and the output schema with MyWrapperMetaRawValue2VQLVisitor. Shorter
 * overloads fill the flags they lack with false and the objects they lack with null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOPrinterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataInfrastructure2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyObject2VQL implements VDBObject2VQLConverter{

	/**
	 * Returns true only when the map is non-null and its "includejars" entry equals "YES" in any
	 * letter case; a null map or a missing key gives false.
	 */
	public static boolean isIncludeJarsProperty(HashMap<String, String> extraProperties) {
		return (extraProperties!=null)?("YES".equalsIgnoreCase(extraProperties.get("includejars"))):false;
	}

	/**
	 * @see VDBObject2VQLConverter#toVQL(VDBObject , boolean, boolean, boolean, java.util.HashMap)
	 */
	@Override
	public List<String> toVQL(VDBObject vo, boolean dropIfExist, boolean orReplace, boolean emitChown, HashMap<String, String> extraProperties) throws InvalidVDBObjectException {
		// Passes null for both the VQL properties and the database name, so code further down must
		// accept those nulls.
		return toVQL(vo, dropIfExist, orReplace, emitChown, extraProperties, null, null);
	}

	/**
	 * @see VDBObject2VQLConverter#toVQL(VDBObject , boolean, boolean, boolean, java.util.HashMap, VQLPropertiesVO, String)
	 */
	@Override
	public List<String> toVQL(VDBObject vo, boolean dropIfExist, boolean orReplace,	boolean emitChown, HashMap<String, String> extraProperties, VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
		List<String> vqlObjects = new ArrayList<String>();
		// A null vo fails both instanceof checks and ends in the exception below, just like an
		// object of any other type.
		if (vo instanceof MyWrapperVO) {
			// For a wrapper, the drop-types, generate-properties and specific-elements flags come
			// from the extra-properties map, while the hide flag is read from the object itself;
			// the map is also passed on so the clear-password flag can be read later.
			vqlObjects.addAll(toVQL((MyWrapperVO) vo, dropIfExist, orReplace, emitChown,
					VDBObject2VQLConverterUtil.isWithDropTypesWrappers(extraProperties),
					VDBObject2VQLConverterUtil.isGenerateProperties(extraProperties),
					vo.isHideEnvSpecificPropertyValues(),
					vqlProperties,
					databaseName,
					VDBObject2VQLConverterUtil.isSpecificElements(extraProperties),
					extraProperties));
		} else if (vo instanceof MyDataSourceVO) {
			vqlObjects.addAll(toVQL((MyDataSourceVO) vo, dropIfExist, orReplace, emitChown,
					databaseName,
					vqlProperties,
					VDBObject2VQLConverterUtil.isGenerateProperties(extraProperties),
					vo.isHideEnvSpecificPropertyValues(),
					VDBObject2VQLConverterUtil.isSpecificElements(extraProperties),
					extraProperties));
		} else {
			throw new InvalidVDBObjectException(vo, "Object not is a MyWrapperVO nor MyDataSourceVO object");
		}
		return vqlObjects;
	}

	public List<String> toVQL(MyWrapperVO vo, boolean dropIfExist, boolean orReplace, boolean emitChown, boolean dropTypesWrappers) {
		// Same as the next overload with property generation and hiding of environment-specific
		// values both turned off.
		return toVQL(vo, dropIfExist, orReplace, emitChown, dropTypesWrappers, false, false);
	}

	/**
	 * Creates the VQL for a custom wrapper object: an optional DROP, the
	 * CREATE statement and, if requested, the CHOWN statement.
	 */
	public List<String> toVQL(MyWrapperVO vo, boolean dropIfExist, boolean orReplace, boolean emitChown, boolean dropTypesWrappers, boolean generateProperties, boolean hideEnvSpecificPropertyValues) {
		// Passes no VQL properties, no database name, no specific elements and no extra
		// properties.
		return toVQL(vo, dropIfExist, orReplace, emitChown, dropTypesWrappers, generateProperties, hideEnvSpecificPropertyValues, null, null, false, null);
	}

	public List<String> toVQL(MyWrapperVO vo, 
							  boolean dropIfExist, 
							  boolean orReplace, 
							  boolean emitChown, 
							  boolean dropTypesWrappers, 
							  boolean generateProperties, 
							  boolean hideEnvSpecificPropertyValues, 
							  VQLPropertiesVO vqlProperties, 
							  String databaseName,
							  boolean specificElements,
							  Map<String, String> extraProperties) {
		// The list order is the order the statements must run in: DROP first, then CREATE, then
		// CHOWN.
		List<String> vqlObjects = new LinkedList<String>();

		// CASCADE drops dependent elements too; for example a wrapper named w1 gives "DROP WRAPPER
		// CUSTOM IF EXISTS " + identifier of w1 + " CASCADE".
		if (dropIfExist) {
			vqlObjects.add("DROP WRAPPER CUSTOM IF EXISTS "
					+ UtilConverter.getIdentifier(vo.getName(), generateProperties)
					+ " CASCADE");
		}
		StringBuilder vql = new StringBuilder();
		final String orReplaceStr = orReplace ? " OR REPLACE" : "";
		// With orReplace set this starts as "CREATE OR REPLACE WRAPPER CUSTOM <identifier>";
		// otherwise "CREATE WRAPPER CUSTOM <identifier>".
		vql.append("CREATE").append(orReplaceStr).append(" WRAPPER CUSTOM ").append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

		// the root folder is not written
		if ((vo.getFolder() != null && !"/".equals(vo.getFolder()))) {
			vql.append('\n').append("    ").append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), generateProperties));
		}
		// The body begins with a newline, so its clauses follow the name or FOLDER line, each on
		// its own indented line.
		vql.append(this.getCustomWrapperModificationBody(vo, generateProperties, hideEnvSpecificPropertyValues, vqlProperties, databaseName,  specificElements, VDBObject2VQLConverterUtil.useClearPassword(extraProperties)));

		// Appended after the body, so it is always the last clause of the CREATE statement.
		if (dropTypesWrappers) {
			vql.append(" WITH DROP TYPES WRAPPERS");
		}
		
		vqlObjects.add(vql.toString());

		// CHOWN is emitted only when asked for and the owner is set and is not the "**NO_OWNER**"
		// marker, compared ignoring case.
		if (emitChown &&
				vo.getOwner() != null && 
				!vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder vql2 = new StringBuilder(); 
			vql2.append("CHOWN ").append(UtilConverter.getIdentifier(vo.getOwner(), generateProperties));
			vql2.append(" WRAPPER CUSTOM ").append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

			// The last modifier is added only when it is set and is not the same no-owner marker.
			if (vo.getLastModificationUser() != null && !vo.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
				vql2.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(vo.getLastModificationUser(), generateProperties));
			}
			vqlObjects.add(vql2.toString());
		}

		return vqlObjects;
	}

	/**
	 * Builds the text that follows the wrapper name: DATASOURCENAME is always written, parameters
	 * only when the map has entries, and OUTPUTSCHEMA only when metadata has at least one raw
	 * value; each clause starts with a newline and four spaces.
	 */
	public String getCustomWrapperModificationBody(MyWrapperVO vo, boolean generateProperties, boolean hideEnvSpecificPropertyValues, VQLPropertiesVO vqlProperties, String databaseName, boolean specificElements, boolean useClearPassword) {
		StringBuilder vql = new StringBuilder();
		String valueIdent = "    ";
		vql.append('\n').append(valueIdent).append("DATASOURCENAME=");
		vql.append(UtilConverter.getDatasourceIdentifier(vo, databaseName, generateProperties));

		if (MapUtils.isNotEmpty(vo.getParameters())) {
			// One visitor is shared by every parameter and collects their text; its result is read
			// once after the loop, so the output follows the map's iteration order.
			MyWrapperParameterValueVOPrinterVisitor vvisitor = new MyWrapperParameterValueVOPrinterVisitor(true,
					generateProperties,
					hideEnvSpecificPropertyValues,
					vqlProperties, databaseName, vo.getType(), vo.getName(), vo.getFolder(), specificElements, useClearPassword);
			Map.Entry<String, MyWrapperParameterValueVO> entry;
			for (Iterator<Map.Entry<String, MyWrapperParameterValueVO>> it = vo.getParameters().entrySet().iterator(); it.hasNext();) {
				entry = it.next();
				// Null parameter values are skipped and produce no text.
				if (entry.getValue() != null) {
					entry.getValue().accept(vvisitor);
				}
			}
			vql.append(vvisitor.getResult());
		}

		// The schema visitor gets the same four-space indent, so fields nest one level inside the
		// OUTPUTSCHEMA parentheses.
		if (vo.getMetadata() != null && vo.getMetadata().getMetaRawValues().size() > 0) {			
			vql.append('\n').append(valueIdent).append("OUTPUTSCHEMA ");
			vql.append("(");
			MyWrapperMetaRawValue2VQLVisitor metarawVisitor = new MyWrapperMetaRawValue2VQLVisitor(generateProperties, valueIdent);
			vo.getMetadata().accept(metarawVisitor);
			vql.append(metarawVisitor.getVQL());
			vql.append('\n').append(valueIdent).append(')');
		}
		return vql.toString();
	}

	public List<String> toVQL(MyDataSourceVO vo, boolean dropIfExist, boolean orReplace, boolean emitChown,
			String databaseName, VQLPropertiesVO vqlProperties, boolean generateProperties, boolean hideEnvSpecificPropertyValues,
			boolean specificElements) {
		// Delegates with a null extra-properties map.
		return toVQL(vo, dropIfExist, orReplace, emitChown, databaseName, vqlProperties, generateProperties, hideEnvSpecificPropertyValues, specificElements, null);
	}

	public List<String> toVQL(MyDataSourceVO vo, 
			boolean dropIfExist, 
			boolean orReplace, 
			boolean emitChown,
			String databaseName, 
			VQLPropertiesVO vqlProperties, 
			boolean generateProperties,
			boolean hideEnvSpecificPropertyValues,
			boolean specificElements, 
			Map<String, String> extraProperties) {
		// Statements are added in execution order: DROP, CREATE, then CHOWN.
		List<String> vqlObjects = new LinkedList<String>();
		List<String> commentObjects = new LinkedList<String>();

		String valueIdent = "    ";
		if (dropIfExist) {
			vqlObjects.add("DROP DATASOURCE CUSTOM IF EXISTS " + UtilConverter.getIdentifier(vo.getName(), generateProperties) + " CASCADE");
		}
		StringBuilder vql = new StringBuilder();
		final String orReplaceStr = orReplace ? " OR REPLACE" : "";
		vql.append("CREATE").append(orReplaceStr).append(" DATASOURCE CUSTOM ").append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

		// The ID clause is written only when the extra properties ask for internal ids and the id
		// is not blank.
		if (VDBObject2VQLConverterUtil.includeInternalIds(extraProperties) && StringUtils.isNotBlank(vo.getInternalId())) {
			vql.append('\n').append(valueIdent).append("ID = ").append(UtilConverter.surroundAndEscapeLiteral(vo.getInternalId(), generateProperties));
		}
		
		if ((vo.getFolder() != null && !"/".equals(vo.getFolder()))) {
			vql.append('\n').append(valueIdent).append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), generateProperties));
		}		
		// CLASSNAME
		vql.append('\n').append(valueIdent).append("CLASSNAME=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getClassName()));

		// CLASSPATH
		if (CollectionUtils.isNotEmpty(vo.getClassPathList()) ) {
			vql.append('\n').append(valueIdent).append("CLASSPATH=");
			vql.append(UtilConverter.surroundAndEscapeLiteralListWithSpaces(vo.getClassPathList()));
		}

		// JARS
		LinkedList<String> jars = vo.getJars();
		// The size check ensures the first next() call has an element; the first jar is written
		// bare and each later jar is prefixed with ", ", so jars a.jar and b.jar give "JARS " +
		// escaped a.jar + ", " + escaped b.jar.
		if (jars != null && jars.size() > 0) {
			vql.append('\n').append(valueIdent).append("JARS").append(' ');
			Iterator<String> iter = jars.iterator();
			vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(iter.next(), generateProperties));

			while (iter.hasNext()) {
				vql.append(", ");
				vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(iter.next(), generateProperties));
			}
		}

		// TRANSFER_RATE_FACTOR
		if (vo.getTransferRate() != null) {
			// The transfer rate is appended through its string form, without quoting.
			vql.append('\n').append(valueIdent).append("TRANSFER_RATE_FACTOR = ");
			vql.append(vo.getTransferRate());
		}

		// DATAINFRASTRUCTURE
		vql.append(DataInfrastructure2VQL.toVQL(vo, databaseName, generateProperties, hideEnvSpecificPropertyValues, vqlProperties));

		// DESCRIPTION
		if (vo.getElementDescription() != null && vo.getElementDescription().length() > 0) {
			// An empty description is treated like a missing one and writes no clause.
			vql.append('\n').append(valueIdent).append("DESCRIPTION=")
			.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getElementDescription(), generateProperties));
		}

		// SOURCE CONFIGURATION
		vql.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

		if (MapUtils.isNotEmpty(vo.getDsParamValues())) {
			// Same printer as for wrapper parameters, but marked as printing data source
			// parameters; the chained setter returns the visitor itself.
			MyWrapperParameterValueVOPrinterVisitor vvisitor = new MyWrapperParameterValueVOPrinterVisitor(true, generateProperties, hideEnvSpecificPropertyValues, vqlProperties, databaseName, vo.getType(), vo.getName(), vo.getFolder(), specificElements, VDBObject2VQLConverterUtil.useClearPassword(extraProperties)).setIsDatasourceParameter(true);
			for (Map.Entry<String, MyWrapperParameterValueVO> entry : vo.getDsParamValues().entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().accept(vvisitor);
				}
			}
			vql.append(vvisitor.getResult());
		}		

		vqlObjects.add(vql.toString());

		// Same CHOWN rules as for wrappers, except that the last modifier is read from the element
		// properties instead of the object.
		if (emitChown &&
				vo.getOwner() != null && 
				!vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder vql2 = new StringBuilder(); 
			vql2.append("CHOWN ").append(UtilConverter.getIdentifier(vo.getOwner(), generateProperties));
			vql2.append(" DATASOURCE CUSTOM ").append(UtilConverter.getIdentifier(vo.getName(), generateProperties));
			if (emitChown && vo.getElementProperties().getLastUserModifier() != null && !vo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
				vql2.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(vo.getElementProperties().getLastUserModifier(), generateProperties));
			}
			vqlObjects.add(vql2.toString());
		}
		vqlObjects.addAll(commentObjects);
		return vqlObjects;		
	}
}
