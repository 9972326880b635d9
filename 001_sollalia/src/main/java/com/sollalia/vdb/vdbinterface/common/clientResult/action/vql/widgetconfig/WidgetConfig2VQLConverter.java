/*
 * Generates the VQL that recreates a widget, adding statements to the returned list in this order.
 * First an optional DROP WIDGET IF EXISTS, then a multi-line CREATE [OR REPLACE] WIDGET, then an
 * optional CHOWN. The CREATE carries one indented "NAME = value" line per set parameter, and an
 * OPTIONS block built by buildWidgetTypesVQL follows them. appendParameter writes nothing for a
 * null value, so unset settings simply vanish from the statement. Identifiers and literals go
 * through UtilConverter, with the property-generation flag read from the parameter map.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.BooleanUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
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

public class WidgetConfig2VQLConverter implements VDBObject2VQLConverter {

   private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(WidgetConfig2VQLConverter.class);

   public WidgetConfig2VQLConverter() {
      super();
   }

   @Override
   public List<String> toVQL(VDBObject vdbObject, boolean includeDrop, boolean includeReplace, boolean includeChown, HashMap<String, String> paramObject) throws InvalidVDBObjectException {

      // Because database is null here, a non-null publish-element database is always written as a
      // qualifier, since equals(null) is false.
      return toVQL(vdbObject, includeDrop, includeReplace, includeChown, paramObject, null, null);
   }

   @Override
   public List<String> toVQL(VDBObject vdbObject, boolean includeDrop, boolean includeReplace, boolean includeChown, HashMap<String, String> paramObject, VQLPropertiesVO properties, String database) throws InvalidVDBObjectException {

      boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(paramObject);

      List<String> queries = new LinkedList<String>();

      WidgetConfigVO widgetConfigVO = (WidgetConfigVO) vdbObject;

      // Only the drop flag produces a DROP; the replace flag is expressed instead as CREATE OR
      // REPLACE.
      if (includeDrop) {
         queries.add("DROP WIDGET IF EXISTS " + UtilConverter.getIdentifier(widgetConfigVO.getName(), generateProperties));
      }
         
      StringBuilder str = new StringBuilder("CREATE ");
      if (includeReplace) {
         str.append("OR REPLACE ");
      }
      str.append("WIDGET ").append(UtilConverter.getIdentifier(widgetConfigVO.getName(), generateProperties)).append('\n');
      
      // The ID line needs both the internal-ids switch in the parameter map and a non-blank ID. It
      // is appended directly with the same four-space indent that appendParameter uses.
      if (VDBObject2VQLConverterUtil.includeInternalIds(paramObject) && StringUtils.isNotBlank(widgetConfigVO.getInternalId())) {
         str.append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(widgetConfigVO.getInternalId(), generateProperties)).append('\n');
      }
      if (widgetConfigVO.getDisplayName() != null) {
         appendParameter(str, "DISPLAYNAME", UtilConverter.surroundAndEscapeLiteral(widgetConfigVO.getDisplayName(), generateProperties));
      }
      if (widgetConfigVO.getDescription() != null) {
         appendParameter(str, "DESCRIPTION", UtilConverter.surroundAndEscapeLiteral(widgetConfigVO.getDescription(), generateProperties));
      }
      String folder = widgetConfigVO.getFolder();
      // A null, empty or root "/" folder is left out, so only real subfolders are written.
      if (StringUtils.isNotEmpty(folder) && !"/".equals(folder)) {
         appendParameter(str, "FOLDER", UtilConverter.surroundAndEscapeLiteral(folder, generateProperties));
      }

      StringBuilder publishElement = new StringBuilder();
      
      // The element is qualified only when its database differs from the exported one. Element "v"
      // in "db2" exported from "db1" becomes db2.v, while exported from "db2" it stays v; each
      // part goes through getIdentifier.
      if (widgetConfigVO.getElementToPublishDatabase() != null && !widgetConfigVO.getElementToPublishDatabase().equals(database)) {
         publishElement.append(UtilConverter.getIdentifier(widgetConfigVO.getElementToPublishDatabase(), generateProperties)).append(".");
      }
      
      publishElement.append(UtilConverter.getIdentifier(widgetConfigVO.getElementToPublish(), generateProperties));
      
      appendParameter(str, "ELEMENTTOPUBLISH", publishElement.toString());
      
      // getElementToPublishType is dereferenced without a null check, so it must be set. The
      // chunk, timeout and pool settings are strings written unquoted, and a null one drops its
      // line.
      appendParameter(str, "ELEMENTTOPUBLISHTYPE", widgetConfigVO.getElementToPublishType().toString());
      appendParameter(str, "CHUNKSIZE", widgetConfigVO.getChunkSize());
      appendParameter(str, "CHUNKTIMEOUT", widgetConfigVO.getChunkTimeout());
      appendParameter(str, "QUERYTIMEOUT", widgetConfigVO.getQueryTimeout());
      // toStringTrueFalse gives "true" or "false". If the getter returns a null Boolean it gives
      // null, and the line is omitted.
      appendParameter(str, "POOLENABLED", BooleanUtils.toStringTrueFalse(widgetConfigVO.getPoolEnabled()));
      appendParameter(str, "POOLINITSIZE", widgetConfigVO.getPoolInitSize());
      appendParameter(str, "POOLMAXACTIVE", widgetConfigVO.getPoolMaxActive());
      appendParameter(str, "I18N", UtilConverter.getIdentifier(widgetConfigVO.getI18n(), generateProperties));
      appendParameter(str, "HELPMODEENABLED", BooleanUtils.toStringTrueFalse(widgetConfigVO.getHelpModeEnabled()));
      if (widgetConfigVO.getCustomizedHelpModeContents() != null) {
         appendParameter(str, "CUSTOMIZEDHELPMODECONTENTS", UtilConverter.surroundAndEscapeLiteral(widgetConfigVO.getCustomizedHelpModeContents(), generateProperties));
      }
      
      // The OPTIONS block is part of the same CREATE statement and adds nothing when the widget
      // has no types.
      str.append(buildWidgetTypesVQL(widgetConfigVO));
      
      queries.add(str.toString());
      
      // CHOWN needs the chown flag, element properties and a creator other than the **NO_OWNER**
      // marker, compared case-insensitively. The last modifier is appended only if it is also set
      // and is not that marker.
      if (widgetConfigVO.getElementProperties() != null && includeChown) {
         if (widgetConfigVO.getElementProperties().getUserCreator() != null && !widgetConfigVO.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuffer chown = new StringBuffer();
            chown.append("CHOWN ").append(UtilConverter.getIdentifier(widgetConfigVO.getElementProperties().getUserCreator(), generateProperties));
            chown.append(" WIDGET ").append(UtilConverter.getIdentifier(widgetConfigVO.getName(), generateProperties));

            if (includeChown && widgetConfigVO.getElementProperties().getLastUserModifier() != null && !widgetConfigVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
               chown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(widgetConfigVO.getElementProperties().getLastUserModifier(), generateProperties));
            }
            queries.add(chown.toString());
         }
      }
      return queries;
   }

   /**
    * Writes an indented "    NAME = value" line ending in a newline, or nothing when the value is
    * null.
    */
   private static void appendParameter(StringBuilder sb, String parameter, String value) {
      if (value != null) {
         sb.append("    ").append(parameter).append(" = ").append(value).append('\n');
      }
   }
   
   /*
    * Builds the OPTIONS clause listing the configured widget types.
    */
   private static String buildWidgetTypesVQL(WidgetConfigVO widgetConfigVO){
      
      // A null or empty type list yields an empty string, so no OPTIONS clause appears at all.
      if(CollectionUtils.isEmpty(widgetConfigVO.getTypesConfig())){
         return "";
      }
      
      StringBuilder str = new StringBuilder();
      str.append("    ").append("OPTIONS (\n");
      
      for(WidgetTypeVO widgetTypeVO:widgetConfigVO.getTypesConfig()){
         // Each type gets its own line with an upper-cased name, so a type named "rss" is written
         // as RSS. A JSR286 portlet type also gets "( PUBLISHCUSTOMTABLEEVENT = <flag> )", with
         // the flag in the getter's string form.
         str.append("    ").append("  ").append(widgetTypeVO.getTypeName().toUpperCase());
         
         if(widgetTypeVO instanceof PortletJSR286TypeVO){
            PortletJSR286TypeVO portletJSRVO = (PortletJSR286TypeVO)widgetTypeVO;
            str.append(" ( PUBLISHCUSTOMTABLEEVENT = ");
            str.append(portletJSRVO.getPublishCustomTableEventEnabled());
            str.append(" )");
         }
         
         str.append("\n");
      }
      
      // The closing parenthesis sits at the same indent as the OPTIONS keyword and ends with a
      // newline like every parameter line.
      str.append("    ").append(")\n");
      
      return str.toString();
   }   
}
