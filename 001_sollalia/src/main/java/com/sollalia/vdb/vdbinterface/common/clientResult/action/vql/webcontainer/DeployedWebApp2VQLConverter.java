/*
 * Produces the VQL that deploys a web service, or a widget web service when the object is flagged
 * as a widget. It can emit an UNDEPLOY IF EXISTS statement, and it always emits a DEPLOY
 * statement; both name the service through its configuration identifier. When the object asks for
 * credentials, LOGIN, PASSWORD and the ENCRYPTED keyword are appended to the DEPLOY. These are
 * either plain values or, with property generation on, values returned by the properties
 * extractor. The short overload delegates with no properties holder and no database.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer;

import com.sollalia.vdb.util.VQLClientUtil;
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

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean includeDrop, boolean includeReplace, boolean includeChown, HashMap<String, String> paramObject) throws InvalidVDBObjectException {
		return toVQL(vdbObject, includeDrop, includeReplace, includeChown, paramObject, null, null);
	}
	
	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean includeDrop, boolean includeReplace, boolean includeChown, HashMap<String, String> paramObject, VQLPropertiesVO properties, String database) throws InvalidVDBObjectException {

		boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(paramObject);
		List<String> lstQueries = new LinkedList<String>();
		DeployedWebappVO deployedWebapp = (DeployedWebappVO) vdbObject;
		StringBuilder sbDrop;
		StringBuilder sbDeploy;

		// There is no OR REPLACE form here, so both the drop and replace flags emit an undeploy.
		// It goes into the list before the deploy so the two statements run in that order.
		if (includeDrop || includeReplace) {
			sbDrop = new StringBuilder("UNDEPLOY IF EXISTS ");
			if (deployedWebapp.isWidget()) {
				sbDrop.append("WIDGET WEBSERVICE ").append(UtilConverter.getIdentifier(deployedWebapp.getWsConfig(), generateProperties));
			} else {
				sbDrop.append("WEBSERVICE ").append(UtilConverter.getIdentifier(deployedWebapp.getWsConfig(), generateProperties));
			}
			lstQueries.add(sbDrop.toString());
		}
		sbDeploy = new StringBuilder("DEPLOY ");
		if (deployedWebapp.isWidget()) {
			sbDeploy.append("WIDGET WEBSERVICE ").append(UtilConverter.getIdentifier(deployedWebapp.getWsConfig(), generateProperties));
		} else {
			sbDeploy.append("WEBSERVICE ").append(UtilConverter.getIdentifier(deployedWebapp.getWsConfig(), generateProperties));
		}

		// Without this flag the DEPLOY statement ends right after the service identifier.
		if (deployedWebapp.isIncludeCredentialsInDESCVQL()){

			String loginPropEqual = "";
			String passwordPropEqual = "";
			String encryptedPropEqual = "";

			// In property mode each value is handed to the extractor with its key (LOGIN,
			// PASSWORD, PASSWORD.ENCRYPTED), the database and the properties holder. The returned
			// text replaces the value, and even the ENCRYPTED keyword goes through it.
			if(generateProperties) {
				loginPropEqual = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDeployment(database, deployedWebapp, "LOGIN", deployedWebapp.getLogin(), properties);
				passwordPropEqual = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDeployment(database, deployedWebapp, "PASSWORD", VQLClientUtil.resetVQL(deployedWebapp.getPassword()), properties);
				encryptedPropEqual = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDeployment(database, deployedWebapp, "PASSWORD.ENCRYPTED", "ENCRYPTED", properties);
			} else {
				loginPropEqual = deployedWebapp.getLogin();
				// In both branches the password passes through VQLClientUtil.resetVQL before it is
				// written.
				passwordPropEqual = VQLClientUtil.resetVQL(deployedWebapp.getPassword());
				encryptedPropEqual = "ENCRYPTED";
			}
			
			// The login is quoted through the variable-aware literal helper, while the password
			// pair comes from getStrKeyValuePair. The statement ends up shaped like DEPLOY
			// WEBSERVICE <id> LOGIN = <login> PASSWORD<pair> ENCRYPTED.
			sbDeploy.append(" LOGIN = ").append(UtilConverter.surroundAndEscapeVariableLiteral(loginPropEqual, generateProperties));
			sbDeploy.append(UtilConverter.getStrKeyValuePair(" PASSWORD", passwordPropEqual))
				.append(" ")
				.append(encryptedPropEqual);
		}
		lstQueries.add(sbDeploy.toString());
		return lstQueries;
	}
}
