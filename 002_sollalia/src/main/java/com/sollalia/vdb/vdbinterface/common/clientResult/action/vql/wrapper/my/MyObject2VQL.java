/*
 * Turns a custom wrapper or custom data source description into an ordered list of VQL statements:
 * an optional DROP ... IF EXISTS ... CASCADE, then one CREATE statement, then an optional CHOWN.
 * The generic toVQL entry checks the runtime type and reads flags from the configuration map
 * through VDBObject2VQLConverterUtil. It then hands off to the type-specific overload, and the
 * shorter overloads fill the remaining arguments with false or null. Wrapper parameters are
 * rendered by a parameter printer visitor and the output schema by
 * MyWrapperMetaRawValue2VQLVisitor, and both results are spliced into the CREATE text. The list
 * order matters, since the drop must run before the create and the owner change needs the created
 * object.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOPrinterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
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

import org.apache.commons.collections4.MapUtils;

public class MyObject2VQL  implements VDBObject2VQLConverter {

    /**
     * Returns true only when the map holds "includejars" equal to YES in any letter case; a null
     * map, a missing key or any other value gives false.
     */
    public static boolean isIncludeJarsProperty(HashMap<String, String> cfg) {
        if (cfg != null) {
            String includeJars = cfg.get("includejars");
            return "YES".equalsIgnoreCase(includeJars);
        } 
        return false;
    }
    
    /**
     * Delegates with no default dependency folder and no current folder, so wrapper parameters are
     * printed without that folder context.
     */
    public List<String> toVQL(
            VDBObject vdbObject,
            boolean withDrop, boolean withReplace,
            boolean includesPermissions,
            HashMap<String, String> configProperties)
                    throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, withDrop, withReplace, includesPermissions, configProperties, null, null);
    }

    /**
     * A wrapper gets the configuration decoded into separate flags here, while a data source
     * receives the raw map plus the generate-properties flag. The two folder arguments reach only
     * the wrapper path. Any other type, including a null object (instanceof is false for null),
     * raises InvalidVDBObjectException.
     */
    public List<String> toVQL(
            VDBObject vdbObject, 
            boolean withDrop, boolean withReplace,
            boolean includesPermissions, HashMap<String, String> configProperties,
            VQLPropertiesVO defaultDepedencyFolder,
            String currentFolder) throws InvalidVDBObjectException {
        List<String> result = new ArrayList<String>();
        if (vdbObject instanceof MyWrapperVO) {
            result.addAll(
                    this.toVQL(
                            (MyWrapperVO)vdbObject,
                            withDrop, withReplace,
                            includesPermissions, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(configProperties),
                            VDBObject2VQLConverterUtil.isGenerateProperties(configProperties), defaultDepedencyFolder,
                            currentFolder, VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(configProperties),
                            VDBObject2VQLConverterUtil.isSpecificElements(configProperties)));
        } else if (vdbObject instanceof MyDataSourceVO) {
            result.addAll(
                    this.toVQL(
                            (MyDataSourceVO)vdbObject, withDrop, withReplace,
                            includesPermissions, configProperties,
                            VDBObject2VQLConverterUtil.isGenerateProperties(configProperties)));
        } else {
            throw new InvalidVDBObjectException(vdbObject, "Object not is a MyWrapperVO nor MyDataSourceVO object");
        }
        return result;
    }

    public List<String> toVQL(
            MyWrapperVO wrapper, boolean addDrop, boolean withReplace,
            boolean includesPermissions, boolean includeDropTypesWrapper) {
        // Same as the fuller overload with generateProperties set to false.
        return this.toVQL(wrapper, addDrop, withReplace, includesPermissions, includeDropTypesWrapper, false);
    }

    public List<String> toVQL(
            MyWrapperVO wrapper, boolean addDrop, boolean withReplace,
            boolean includesPermissions, boolean includeDropTypesWrapper,
            boolean generateProperties) {
        // Uses no folder context and turns off both the legacy repository layout and reuse of the
        // previous table creation.
        return this.toVQL(wrapper, addDrop, withReplace, includesPermissions, includeDropTypesWrapper, generateProperties, null, null, false, false);
    }

    public List<String> toVQL(
            MyWrapperVO wrapper, boolean addDrop, boolean withReplace,
            boolean includesPermissions, boolean includeDropTypesWrapper,
            boolean generateProperties,
            final VQLPropertiesVO defaultDepedencyFolder, final String currentFolder,
            boolean legacyRepositoryLayout, boolean usePreviousTableCreation) {
        String repReplace;
        // Collects up to three statements in the order drop, create, chown.
        List<String> result = new LinkedList<String>();
        // Drop
        if (addDrop) {
            // drop wrapper if exists
            result.add(
                        new StringBuffer()
                        .append("DROP WRAPPER CUSTOM")
                        .append(" IF EXISTS ")
                        .append(UtilConverter.getIdentifier(wrapper.getName(), generateProperties))
                        .append(" CASCADE")
                        .toString());
        }
        // create
        StringBuffer createSB = new StringBuffer();
        
        // With withReplace set, the statement reads "CREATE OR REPLACE WRAPPER CUSTOM name";
        // otherwise it reads "CREATE WRAPPER CUSTOM name".
        repReplace = (withReplace) ? " OR REPLACE" : "";
        createSB.append("CREATE").append(repReplace).append(" WRAPPER CUSTOM ")
        .append(UtilConverter.getIdentifier(wrapper.getName(), generateProperties));
        // The FOLDER clause is left out for a null folder and for the root "/", so root-level
        // wrappers carry no folder line.
        if (wrapper.getFolder() != null && !"/".equals(wrapper.getFolder())) {
            createSB.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getFolder(), generateProperties));
        }
        // DATASOURCENAME is always written, on its own indented line right after the optional
        // folder.
        createSB.append('\n').append("    ").append("DATASOURCENAME=");
        createSB.append(UtilConverter.getIdentifier(wrapper.getDataSourceName(), generateProperties));
        if (MapUtils.isNotEmpty(wrapper.getParameters())) {
            // One visitor serves every parameter, so its result builds up across the loop and is
            // appended once. Entries with null values are skipped, and output order follows the
            // parameter map's iteration order.
            MyWrapperParameterValueVOPrinterVisitor visitor = new MyWrapperParameterValueVOPrinterVisitor(
                    true, generateProperties, defaultDepedencyFolder, currentFolder, wrapper.getType(), wrapper.getName(),
                    wrapper.getFolder(), legacyRepositoryLayout, usePreviousTableCreation);

            for (Map.Entry<String, MyWrapperParameterValueVO> param : wrapper.getParameters().entrySet()) {
                if (param.getValue() != null) {
                    param.getValue().accept(visitor);
                }
            }
            createSB.append(visitor.getResult());
        }
        // OUTPUTSCHEMA is written only when the metadata has at least one raw value. The schema
        // visitor starts at the same four-space indent used for the clauses, and its text sits
        // between the opening line and a closing parenthesis on its own indented line.
        if (wrapper.getMetadata() != null && wrapper.getMetadata().getMetaRawValues().size() > 0) {
            createSB.append('\n').append("    ").append("OUTPUTSCHEMA (");
            MyWrapperMetaRawValue2VQLVisitor visitor =
                    new MyWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            wrapper.getMetadata().accept(visitor);
            createSB.append(visitor.getVQL());
            createSB.append('\n').append("    ").append(")");
        }
        // The clause is appended after the output schema, on the same line as its closing
        // parenthesis.
        if (includeDropTypesWrapper) {
            createSB.append(" WITH DROP TYPES WRAPPERS");
        }
        result.add(createSB.toString());
        // permissions
        if (includesPermissions) {
            // The owner string "**NO_OWNER**" is compared ignoring case, and it suppresses CHOWN
            // just as a null owner does. With owner "admin", name "w1" and last modifier
            // "**no_owner**", the result is CHOWN, the admin identifier, WRAPPER CUSTOM and the w1
            // identifier, with no LASTMODIFICATIONUSER part.
            if (wrapper.getOwner() != null && !wrapper.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuffer chOwnerSB = new StringBuffer();
                chOwnerSB.append("CHOWN ").append(UtilConverter.getIdentifier(wrapper.getOwner(), generateProperties));
                chOwnerSB.append(" WRAPPER CUSTOM ");
                chOwnerSB.append(UtilConverter.getIdentifier(wrapper.getName(), generateProperties));
                // The last-modification user is only ever emitted inside a CHOWN statement, so it
                // is dropped whenever the owner is missing.
                if (includesPermissions && wrapper.getLastModificationUser() != null && !wrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                    chOwnerSB.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrapper.getLastModificationUser(), generateProperties));
                }
                result.add(chOwnerSB.toString());
            }
        }

        return result;
    }

    /**
     * Same as the fuller overload with generateProperties set to false.
     */
    public List<String> toVQL(MyDataSourceVO dataSourceVO, boolean createDrop, boolean replace, boolean includePermission, HashMap<String, String> configProperties) {
        return this.toVQL(dataSourceVO, createDrop, replace, includePermission, configProperties, false);
    }

    public List<String> toVQL(
            MyDataSourceVO dataSourceVO, boolean addDrop, boolean withReplace,
            boolean includesPermissions, HashMap<String, String> configProperties, boolean generateProperties) {
        String repReplace;
        List<String> result = new LinkedList<String>();
        // Any sentences here are added after the create and chown statements.
        LinkedList<String> additionalSentences = new LinkedList<String>();
        // Drop
        if (addDrop) {
            result.add(
                    "DROP DATASOURCE CUSTOM"
                            + " IF EXISTS "
                            + UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties)
                            + " CASCADE");
        }
        // create
        StringBuffer createSB = new StringBuffer();
        // The structure matches the wrapper path: an optional drop, then CREATE with optional OR
        // REPLACE, then an optional chown.
        repReplace = (withReplace) ? " OR REPLACE" : "";
        createSB
        .append("CREATE")
        .append(repReplace)
        .append(" DATASOURCE CUSTOM ")
        .append(UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));
        if (dataSourceVO.getFolder() != null && !"/".equals(dataSourceVO.getFolder())) {
            createSB.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getFolder(), generateProperties));
        }
        // CLASSNAME is always written. It and CLASSPATH use the one-argument escaping overload, so
        // the generate-properties flag does not affect them.
        createSB.append('\n').append("    ").append("CLASSNAME=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getClassName()));
        // CLASSPATH is skipped when it is null or empty.
        if (dataSourceVO.getClassPath() != null && !"".equals(dataSourceVO.getClassPath())) {
            createSB.append('\n').append("    ").append("CLASSPATH=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getClassPath()));
        }
        LinkedList<String> jarsList = dataSourceVO.getJars();
        // The first jar is written before the loop so that ", " goes only between entries. For
        // ["a.jar","b.jar"] this gives JARS followed by the two escaped literals separated by ",
        // ". A null or empty list leaves out the clause.
        if (jarsList != null
                && jarsList.size() > 0) {
            createSB.append('\n').append("    ").append("JARS ");
            Iterator<String> jarsIterator = jarsList.iterator();
            createSB.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jarsIterator.next(), generateProperties));
            while (jarsIterator.hasNext()) {
                createSB.append(", ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jarsIterator.next(), generateProperties));
            }
        }
        // DESCRIPTION is left out when the description is null or has zero length.
        if (dataSourceVO.getElementDescription() != null && dataSourceVO.getElementDescription().length() > 0) {
            createSB.append('\n').append("    ").append("DESCRIPTION=").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getElementDescription(), generateProperties));
        }
        // Whatever SourceConfigurationVO2VQL returns for the modified source configuration is
        // appended last, inside the CREATE statement.
        createSB.append(SourceConfigurationVO2VQL.toVQL(dataSourceVO.getModifiedSourceConfigurationVO()));
        result.add(createSB.toString());
        // permissions
        if (includesPermissions) {
            if (dataSourceVO.getOwner() != null && !dataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuffer chOwnerSB = new StringBuffer();
                chOwnerSB.append("CHOWN ").append(UtilConverter.getIdentifier(dataSourceVO.getOwner(), generateProperties));
                chOwnerSB.append(" DATASOURCE CUSTOM ");
                chOwnerSB.append(UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));
                // The last modifier comes from the element properties rather than from a field on
                // the data source itself, and "**NO_OWNER**" is again matched ignoring case.
                if (includesPermissions && dataSourceVO.getElementProperties().getLastUserModifier() != null && !dataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                    chOwnerSB.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(dataSourceVO.getElementProperties().getLastUserModifier(), generateProperties));
                }
                result.add(chOwnerSB.toString());
            }
        }
        result.addAll(additionalSentences);

        return result;
    }

}
