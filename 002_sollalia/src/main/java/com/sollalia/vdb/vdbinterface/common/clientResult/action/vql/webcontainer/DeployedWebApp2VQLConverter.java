/*
 * Emits VQL to deploy a web service, or a widget web service, that is named by its configuration
 * identifier. When the comments or ifNotExists flag is set, an UNDEPLOY IF EXISTS statement comes
 * first in the list. Credentials are added only when the object asks for them, and they are taken
 * either straight from the object or through VQLPropertiesExtractorUtil when properties are
 * generated.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DeployedWebApp2VQLConverter implements VDBObject2VQLConverter {

    public List<String> toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args) 
        throws InvalidVDBObjectException {
        return toVQL(vo, comments, ifNotExists, deps, args, null, null);
    }
    
    public List<String> toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args,
        VQLPropertiesVO vqlPropertiesExtractor, String vdpUserName) throws InvalidVDBObjectException {
    
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(args);
                              
        List<String> strs = new LinkedList<String>();
        
        final DeployedWebappVO wc = (DeployedWebappVO) vo;
        // The list order matters: the UNDEPLOY comes before the DEPLOY. With ifNotExists set for a
        // plain service "ws", the list is "UNDEPLOY IF EXISTS WEBSERVICE ws" followed by "DEPLOY
        // WEBSERVICE ws...".
        if ((comments) || (ifNotExists)) {
            // Generate an UNDEPLOY first so an already deployed web service is replaced
            StringBuilder sb = new StringBuilder("UNDEPLOY IF EXISTS "); //$NON-NLS-1$
            
            // The WIDGET keyword choice here must match the one in the DEPLOY statement below, or
            // the undeploy would target a different kind of service.
            if (wc.isWidget()) {
                sb.append("WIDGET WEBSERVICE ").append(UtilConverter.getIdentifier(wc.getWsConfig(), generateProperties)); //$NON-NLS-1$
            } else {
                sb.append("WEBSERVICE ").append(UtilConverter.getIdentifier(wc.getWsConfig(), generateProperties)); //$NON-NLS-1$
            }
            
            strs.add(sb.toString());
        }
        
        StringBuilder sb = new StringBuilder("DEPLOY "); //$NON-NLS-1$
        if (wc.isWidget()) {
            sb.append("WIDGET WEBSERVICE ").append(UtilConverter.getIdentifier(wc.getWsConfig(), generateProperties)); //$NON-NLS-1$
        } else {
            sb.append("WEBSERVICE ").append(UtilConverter.getIdentifier(wc.getWsConfig(), generateProperties)); //$NON-NLS-1$
        }
        
        // Without this flag, the DEPLOY statement ends right after the service identifier and has
        // no LOGIN or PASSWORD clause.
        if (wc.isIncludeCredentialsInDESCVQL()) {
            final String login;
            final String loginDefault = "";
            // In property mode, the login comes from VQLPropertiesExtractorUtil. It receives the
            // user name, the object, the key "LOGIN", the stored login and the extractor. In plain
            // mode, the stored login is used directly.
            if(generateProperties){
                login = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDeployment(vdpUserName, wc, "LOGIN", wc.getLogin(), vqlPropertiesExtractor);
            } else {
                login = wc.getLogin();
            }
            // The login literal is quoted and escaped through UtilConverter, with escaping that
            // depends on the generate-properties flag.
            sb.append(" LOGIN").append(" = ").append(UtilConverter.surroundAndEscapeVariableLiteral(login, generateProperties));   
            final String passwordDefault = "";
            final String encryptedDefault = "ENCRYPTED";
            final String password;
            final String encrypted;
            
            // In property mode, the password and the trailing ENCRYPTED keyword are both resolved
            // through the extractor under separate keys. In plain mode, the keyword is always the
            // literal "ENCRYPTED".
            if(generateProperties){
                password = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDeployment(vdpUserName, wc, "PASSWORD", wc.getPassword(), vqlPropertiesExtractor);
                encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDeployment(vdpUserName, wc, "PASSWORD.ENCRYPTED", encryptedDefault, vqlPropertiesExtractor);
            } else {
                password = wc.getPassword();
                encrypted = encryptedDefault;
            }
            // The encryption keyword follows the PASSWORD pair, separated by one space.
            sb.append(UtilConverter.getStrKeyValuePair(" PASSWORD", password)).append(" ").append(encrypted);   
           
        }
        
        strs.add(sb.toString());

        return strs;
    }
    
    
}
