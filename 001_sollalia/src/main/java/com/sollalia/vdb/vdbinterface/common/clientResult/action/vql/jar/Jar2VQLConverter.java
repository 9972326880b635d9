/*
 * Turns a jar description into VQL statements: an optional DROP JAR, then a CREATE JAR statement
 * that carries the jar bytes as a Base64 literal. When the object has no bytes yet, they are
 * fetched through JarUtil by name and internal name and stored back on the object, so a later call
 * reuses them. The statements are returned in that order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar;

import com.sollalia.shaded.org.apache.commons.codec.binary.Base64;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.exceptions.InstanceNotFoundException;
import com.sollalia.util.jar.JarUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Jar2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Delegates to the full overload with no properties holder and no variable.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObjectIn, boolean addDropSentences,
            boolean replace, boolean addChownSentences, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(vdbObjectIn, addDropSentences,replace, addChownSentences, options,null, null);
    }
    
    @Override
    public List<String> toVQL(final VDBObject vdbObjectIn, final boolean addDropSentences,
            final boolean replace, final boolean addChownSentences, final HashMap<String, String> options,
            final VQLPropertiesVO vqlPropertiesVO, final String variable)
            throws InvalidVDBObjectException {
        
        // Passed to every escaping call so the name and the content literal are quoted the same
        // way.
        final boolean addProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        final List<String> listRet = new LinkedList<String>();
        
        // The cast throws ClassCastException when the object is not a JarVO.
        final JarVO jarVO = (JarVO) vdbObjectIn;
        final StringBuffer stringBuffer = new StringBuffer();
        
        // add drop sentence
        if (addDropSentences && !jarVO.getIsCreateOrReplace()) {
            // Drop is skipped when the object itself is flagged create-or-replace; for example,
            // addDropSentences true with that flag true yields no DROP.
            stringBuffer.setLength(0);
            stringBuffer.append("DROP JAR IF EXISTS ")
                        .append(UtilConverter.surroundAndEscapeLiteral(jarVO.getName(), addProperties))
                        .append(" CASCADE");
            listRet.add(stringBuffer.toString());    
        }
        
        // Load the jar content through JarUtil when it isn't available yet
        if (jarVO.getContent() == null) {
            // If the jar can't be found or configuration is missing, the list is cleared, which
            // also removes a DROP already added, so no drop is produced without its create.
            try {
                jarVO.setContent(JarUtil.getJarContent(jarVO.getName(), jarVO.getInternalName()));
            } catch (InstanceNotFoundException e) {
                // content stays null, no CREATE sentence is generated
                listRet.clear();
            } catch (MissingConfigurationParameterException e) {
                // content stays null, no CREATE sentence is generated
                listRet.clear();
            }
        }
        
        // Reset because the buffer still holds the DROP text when a drop sentence was built.
        stringBuffer.setLength(0);
        final byte[] jarFileContent = jarVO.getContent();
        if (jarFileContent != null) {
            // OR REPLACE is added when either the replace argument or the object's flag is true;
            // for example, replace false with the flag true gives "CREATE OR REPLACE JAR name
            // content".
            stringBuffer.append("CREATE")
                        .append((replace || jarVO.getIsCreateOrReplace()) ? " OR REPLACE" : "")
                        .append(" JAR ")
                        .append(UtilConverter.surroundAndEscapeLiteral(jarVO.getName(), addProperties))
                        .append(' ')
                        .append(UtilConverter.surroundAndEscapeLiteral(Base64.encodeBase64String(jarFileContent),
                                                                       addProperties));
        }
        
        listRet.add(stringBuffer.toString());
        
        return listRet;
    }
}
