/*
 * Emits a single UNDEPLOY IF EXISTS statement for a web service, or a widget web service, named by
 * its configuration identifier. It uses the same identifier escaping as the deploy converter's
 * pre-step.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.UnDeployedWebappVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UnDeployedWebApp2VQLConverter implements VDBObject2VQLConverter {

    public List<String> toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args)
            throws InvalidVDBObjectException {
        return toVQL(vo, comments, ifNotExists, deps, args, null, null);
    }
    
    /**
     * The list always holds exactly one statement. The comments, ifNotExists, deps, extractor and
     * user-name inputs are ignored; only the generate-properties flag from the argument map is
     * used.
     */
    public List<String> toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args, 
            VQLPropertiesVO vqlPropertiesExtractor, 
            String vdpUserName) throws InvalidVDBObjectException {
            
            final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(args);
        List<String> strs = new LinkedList<String>();
        
        // Any object other than an undeployed web application fails here with a
        // ClassCastException.
        UnDeployedWebappVO wc = (UnDeployedWebappVO) vo;
        StringBuilder sb = new StringBuilder("UNDEPLOY IF EXISTS "); //$NON-NLS-1$
        
        // The widget flag chooses between "WIDGET WEBSERVICE" and "WEBSERVICE". Both paths append
        // the identifier the same way.
        if (wc.isWidget()) {
            sb.append("WIDGET WEBSERVICE ").append(UtilConverter.getIdentifier(wc.getWsConfig(), generateProperties)); //$NON-NLS-1$
        } else {
            sb.append("WEBSERVICE ").append(UtilConverter.getIdentifier(wc.getWsConfig(), generateProperties)); //$NON-NLS-1$
        }
        
        strs.add(sb.toString());

        return strs;
    }

}
