/*
 * Turns a commentary object into one VQL comment block. Every line of the comment text is prefixed
 * with "# ", and the text is escaped when properties are being generated. It can also be framed by
 * two caption rows of hash signs and preceded by an empty line. Both toVQL overloads end in the
 * seven-argument one, which always returns a one-element list and ignores the drop, replace and
 * chown flags, the properties holder and the database.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Comment2VQLConverter implements VDBObject2VQLConverter {

   /**
    * Caption row written above and below the comment. It already ends in a newline, so nothing
    * needs to follow the closing row.
    */
   private static final String COMMENTARY_CAPTION = "# #######################################\n";

   public Comment2VQLConverter() {
      super();
   }

   @Override
   public List toVQL(VDBObject vdbObject, boolean includeDrop, boolean includeReplace, boolean includeChown, HashMap paramObject)
         throws InvalidVDBObjectException {

      return toVQL(vdbObject, includeDrop, includeReplace, includeChown, paramObject, null, null);
   }

   @Override
   public List toVQL(VDBObject vdbObject, boolean includeDrop, boolean includeReplace, boolean includeChown,
         HashMap paramObject, VQLPropertiesVO vqlProperties, String database) throws InvalidVDBObjectException {

      boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(paramObject);

      // The cast assumes a VQLCommentaryVO; any other VDBObject fails here with
      // ClassCastException, not InvalidVDBObjectException.
      VQLCommentaryVO commentary = (VQLCommentaryVO) vdbObject;

      // Prefixing each continuation line keeps it commented: "a\nb" becomes "a\n# b", and with the
      // leading "# " added below, the output reads "# a" and "# b" on separate lines.
      String comment = StringUtils.replace(commentary.getComment(), "\n", "\n# ");

      // When generating VDB properties, variable characters inside the
      // comment are escaped.
      if (generateProperties) {
         comment = PropertiesUtil.escapeVariableCharacters(comment);
      }

      List lstCommentary = new LinkedList();

      // Text "hi" with captions and an empty first line gives "\n", caption, "# hi\n", caption;
      // without captions it gives just "# hi\n".
      if (commentary.isIncludeCaptions()) {
         lstCommentary.add((commentary.isStartWithEmptyLine() ? "\n" : "") + 
            COMMENTARY_CAPTION +
            "# " +
            comment +
            "\n" +
            COMMENTARY_CAPTION);
      } else {
         lstCommentary.add((commentary.isStartWithEmptyLine() ? "\n" : "") + 
               "# " + 
               comment + 
               "\n");
      }
      return lstCommentary;
   }

}
