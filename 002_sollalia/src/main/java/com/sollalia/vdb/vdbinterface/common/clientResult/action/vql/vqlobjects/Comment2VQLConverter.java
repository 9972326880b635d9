/*
 * Turns a commentary object into one block of "#"-prefixed VQL comment lines. An optional banner
 * frame and an optional leading blank line can surround it. When properties are being generated,
 * variable characters in the text are escaped.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Comment2VQLConverter implements VDBObject2VQLConverter {

    /**
     * The banner line that frames captioned comments, placed both before and after the text.
     */
    private final static String for_ = "# #######################################\n"; //$NON-NLS-1$

    public List toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap args)
        throws InvalidVDBObjectException {
        return toVQL(vo, comments, ifNotExists, deps, args, null, null);
    }
    
    public List toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap args , 
            VQLPropertiesVO vqlPropertiesExtractor, String vdpUserName) throws InvalidVDBObjectException {
    
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(args);
        
        VQLCommentaryVO commentVO = (VQLCommentaryVO) vo;
        
        final String comment ;
        // Each newline inside the comment gets "# " after it, so every continuation line stays a
        // comment. For example, "a\nb" becomes "# a\n# b\n".
        final String tmp = StringUtils.replace(commentVO.getComment(), "\n", "\n# "); //$NON-NLS-1$ //$NON-NLS-2$
        // Escaping runs after the "#" prefixes are inserted, so it applies to the whole prefixed
        // text.
        if(generateProperties) {
            comment = UtilConverter.escapeVQLVariablesCharacters(tmp);
        } else {
            comment = tmp;
        }
        
        final List<String> l = new LinkedList<String>();
        
        if(commentVO.isIncludeCaptions()) {
            // The captioned form is the optional blank line, then the banner, the comment text and
            // the banner again. The plain form drops both banners.
            l.add((commentVO.isStartWithEmptyLine() ? "\n" : "") + for_ + "# " + comment + "\n" + for_); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else {
            l.add((commentVO.isStartWithEmptyLine() ? "\n" : "") + "# " + comment + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }        
        
        return l;
    }

}
