/*
 * Builds the VQL statements that define a widget, returned in execution order: an optional DROP,
 * one CREATE [OR REPLACE] WIDGET statement, and an optional CHOWN. The five-argument toVQL
 * forwards to the seven-argument form, which reads the generate-properties flag once and passes it
 * to every identifier and literal conversion. The CREATE statement has one indented "NAME = value"
 * line per option, written through appendOption, which drops options whose value is null.
 * buildOptions then adds the per-type OPTIONS block at the end of the statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.PortletJSR286TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetTypeVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Class that converts an WidgetConfigVO to VQL
 *
 */
public class WidgetConfig2VQLConverter implements VDBObject2VQLConverter {

    private static final Logger logger = Logger.getLogger(WidgetConfig2VQLConverter.class);
    
    
    /**
     * Converts a WidgetConfigVO into VQL code.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean vqlCreate, boolean vqlCreateOrReplace, boolean vqlWithCustomOwnerClause, HashMap<String, String> vqlConfigFlagsHashMap) throws InvalidVDBObjectException {
        // Forwards with a null VQLPropertiesVO and a null folder.
        return toVQL(vdbObject, vqlCreate, vqlCreateOrReplace, vqlWithCustomOwnerClause, vqlConfigFlagsHashMap, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean vqlCreate, boolean vqlCreateOrReplace, boolean vqlWithCustomOwnerClause,
            HashMap<String, String> vqlConfigFlagsHashMap, VQLPropertiesVO vqlPropertiesVO,
            String folder) throws InvalidVDBObjectException {

        // Read once so that every name and literal in all generated statements uses the same
        // rendering mode.
        boolean bGenerateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(vqlConfigFlagsHashMap);

        List<String> vqlVector = new LinkedList<String>();
        // An object of any other class fails this cast with a ClassCastException, not an
        // InvalidVDBObjectException.
        final WidgetConfigVO widgetConfigVO = (WidgetConfigVO) vdbObject;

        // The DROP comes first in the list so that it runs before the CREATE that follows it.
        if (vqlCreate) {
            final StringBuilder dropVql = new StringBuilder();
            dropVql.append("DROP WIDGET IF EXISTS ").append(UtilConverter.getIdentifier(widgetConfigVO.getName(), bGenerateProperties));
            vqlVector.add(dropVql.toString());
        }

        final StringBuilder vql = new StringBuilder("CREATE ");
        if (vqlCreateOrReplace) {
            vql.append("OR REPLACE ");
        }

        // The newline ends the header, so each option written below starts on its own line with a
        // four-space indent.
        vql.append("WIDGET ").append(UtilConverter.getIdentifier(widgetConfigVO.getName(), bGenerateProperties)).append('\n');

        if (widgetConfigVO.getDisplayName() != null) {
            appendOption(vql, "DISPLAYNAME", UtilConverter.surroundAndEscapeLiteral(widgetConfigVO.getDisplayName(), bGenerateProperties));
        }

        if (widgetConfigVO.getDescription() != null) {
            appendOption(vql, "DESCRIPTION", UtilConverter.surroundAndEscapeLiteral(widgetConfigVO.getDescription(), bGenerateProperties));
        }

        final String folderName = widgetConfigVO.getFolder();

        // The folder is left out when it is null, empty or the root "/", so root-level widgets get
        // no FOLDER line.
        if (StringUtils.isNotEmpty(folderName) && !"/".equals(folderName)) {
            appendOption(vql, "FOLDER", UtilConverter.surroundAndEscapeLiteral(folderName, bGenerateProperties));
        }

        // If the element to publish is null, appendOption writes no line for it.
        appendOption(vql, "ELEMENTTOPUBLISH", UtilConverter.getIdentifier(widgetConfigVO.getElementToPublish(), bGenerateProperties));

        // Unlike its neighbours, this value is dereferenced directly, so the element-to-publish
        // type must be set before conversion.
        appendOption(vql, "ELEMENTTOPUBLISHTYPE", widgetConfigVO.getElementToPublishType().toString());
        
        appendOption(vql, "CHUNKSIZE", widgetConfigVO.getChunkSize());

        appendOption(vql, "CHUNKTIMEOUT", widgetConfigVO.getChunkTimeout());

        appendOption(vql, "QUERYTIMEOUT", widgetConfigVO.getQueryTimeout());

        // BooleanUtils gives "true" or "false", and null for a null Boolean, so an unset flag
        // writes no POOLENABLED line.
        appendOption(vql, "POOLENABLED", BooleanUtils.toStringTrueFalse(widgetConfigVO.getPoolEnabled()));

        appendOption(vql, "POOLINITSIZE", widgetConfigVO.getPoolInitSize());

        appendOption(vql, "POOLMAXACTIVE", widgetConfigVO.getPoolMaxActive());

        appendOption(vql, "I18N", UtilConverter.getIdentifier(widgetConfigVO.getI18n(), bGenerateProperties));

        appendOption(vql, "HELPMODEENABLED", BooleanUtils.toStringTrueFalse(widgetConfigVO.getHelpModeEnabled()));
        
        if (widgetConfigVO.getCustomizedHelpModeContents() != null) {
        	appendOption(vql, "CUSTOMIZEDHELPMODECONTENTS", UtilConverter.surroundAndEscapeLiteral(widgetConfigVO.getCustomizedHelpModeContents(), bGenerateProperties));
        }

        // The OPTIONS block is the last part of the CREATE statement, after every single-value
        // option.
        vql.append(buildOptions(widgetConfigVO));

        vqlVector.add(vql.toString());

        // We add this part if there is some Owner info
        if (widgetConfigVO.getElementProperties() != null && vqlWithCustomOwnerClause && widgetConfigVO.getElementProperties().getUserCreator() != null
                && !widgetConfigVO.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {
            // A CHOWN is written only when the owner clause is requested, element properties exist
            // and the creator is set and is not "**NO_OWNER**" in any letter case. The last
            // modifier is added to the same statement under the same kind of test.
            final StringBuffer vqlOwner = new StringBuffer();
            final StringBuffer vqlAll = vqlOwner;
            vqlAll.append("CHOWN ").append(UtilConverter.getIdentifier(widgetConfigVO.getElementProperties().getUserCreator(), bGenerateProperties));
            vqlAll.append(" WIDGET ").append(UtilConverter.getIdentifier(widgetConfigVO.getName(), bGenerateProperties));
            // Check if the ModificationUser is specified
            if (vqlWithCustomOwnerClause && widgetConfigVO.getElementProperties().getLastUserModifier() != null
                    && !widgetConfigVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                vqlAll.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(widgetConfigVO.getElementProperties().getLastUserModifier(),
                        bGenerateProperties));
            }
            vqlVector.add(vqlAll.toString());

        }
        return vqlVector;
    }

    /**
     * Appends a VQL option to a {@link StringBuilder} buffer
     */
    private static void appendOption(StringBuilder buffer, String optionName, String optionValue) {
        // A null value writes nothing. A chunk size of "100", for example, gives the line "
        // CHUNKSIZE = 100" followed by a newline.
        if (optionValue != null) {
            buffer.append("    ").append(optionName).append(" = ").append(optionValue).append('\n');
        }
    }

    /**
     * Returns an empty string when the types list is null or empty, so no OPTIONS block is
     * written. Otherwise each type name is upper-cased on its own line with a six-space indent and
     * no commas between entries. Portlet JSR286 types add " ( PUBLISHCUSTOMTABLEEVENT = <flag> )".
     * A single type "rss" gives "    OPTIONS (", "      RSS", "    )", each line ending in a
     * newline.
     */
    private static String buildOptions(final WidgetConfigVO wvo) {

        if (CollectionUtils.isEmpty(wvo.getTypesConfig())) {
            return "";
        }
        final StringBuilder strv = new StringBuilder();
        strv.append("    ").append("OPTIONS (\n");
        for (WidgetTypeVO wtvo : wvo.getTypesConfig()) {
            strv.append("    ").append("  ").append(wtvo.getTypeName().toUpperCase());
            if (wtvo instanceof PortletJSR286TypeVO) {
                final PortletJSR286TypeVO pjtvo = (PortletJSR286TypeVO) wtvo;
                strv.append(" ( PUBLISHCUSTOMTABLEEVENT = ");
                strv.append(pjtvo.getPublishCustomTableEventEnabled());
                strv.append(" )");
            }
            strv.append("\n");
        }
        strv.append("    ").append(")\n");
        return strv.toString();
    }
}
