/*
 * Builds VQL for a user account. A plain user gets an optional DROP USER, then one CREATE [OR
 * REPLACE] USER statement with its authentication clause and description. A PrivilegesUserVO
 * instead gets an ALTER USER statement that carries only grants. Role and database grants from
 * PrivilegesUtilConverter are appended to that same statement unless the user is a
 * UserWithoutPrivilegesVO. In property mode the password parts become variables that are recorded
 * in the supplied VQLPropertiesVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.PrivilegesUserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserWithoutPrivilegesVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class User2VQLConverter implements VDBObject2VQLConverter {

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean dropExisting, boolean createOrReplace, boolean addSynonyms, HashMap<String, String> options) throws InvalidVDBObjectException {
		// Delegates with no properties holder and no annotation string.
		return toVQL(vdbObject, dropExisting, createOrReplace, addSynonyms, options, null, null);
	}

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean dropExisting, boolean createOrReplace, boolean addSynonyms, HashMap<String, String> options, VQLPropertiesVO vqlPropertiesVO, String annotationString) throws InvalidVDBObjectException {
		final boolean userProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
		// An argument that is not a UserVO fails here with ClassCastException.
		final UserVO userVO = (UserVO) vdbObject;
		final List<String> vql = new LinkedList<String>();
		final StringBuilder creation = new StringBuilder();
        if (!(userVO instanceof PrivilegesUserVO)) {
			// DROP
			if (dropExisting && !userVO.isAdmin()) {
				vql.add("DROP USER IF EXISTS " + UtilConverter.getIdentifier(userVO.getName(), userProperties));
			}
			creation.append("CREATE ");
			if (createOrReplace || (dropExisting && userVO.isAdmin())) {
				creation.append("OR REPLACE ");
			}
			creation.append("USER ");
			if (userVO.isAdmin()) {
				creation.append("ADMIN ");
			}
			creation.append(UtilConverter.getIdentifier(userVO.getName(), userProperties));
			// 0: native authentication, 1: LDAP authentication
			if (userVO.getAuthType() == 0) {
				String passwordChar = "";
				String passwordEncrypted = "ENCRYPTED";
                String passwordAlgorithm;
                // Algorithm code 1 maps to SHA512, 2 to TRANSFER, and any other code to an empty
                // word.
                switch (userVO.getEncryptionAlgorithm()) {
                    case 1:
                        passwordAlgorithm = "SHA512";
                        break;
                    case 2:
                        passwordAlgorithm = "TRANSFER";
                        break;
                    default:
                        passwordAlgorithm = "";
                        break;
                }
                // Each of the three values goes through the extractor under its own key: PASSWORD,
                // PASSWORD.ENCRYPTED or PASSWORD.ALGORITHM. The returned string replaces the
                // literal value.
                if (userProperties) {
                    // transform value to a sollalia variable and extract as property
					passwordChar = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(userVO, "PASSWORD", userVO.getPassword(), vqlPropertiesVO);
					passwordEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(userVO, "PASSWORD.ENCRYPTED", passwordEncrypted, vqlPropertiesVO);
					passwordAlgorithm = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(userVO, "PASSWORD.ALGORITHM", passwordAlgorithm, vqlPropertiesVO);
                } else {
					passwordChar = userVO.getPassword();
                }
				// Uses the variable-aware quoting, because in property mode passwordChar may hold
				// a variable reference rather than a plain literal.
				creation.append(" ").append(UtilConverter.surroundAndEscapeVariableLiteral(passwordChar, userProperties)).append(" ");

                // A plain UserVO with code 1 gets only the password, without "ENCRYPTED SHA512". A
                // UserWithoutPrivilegesVO with code 0 gets "ENCRYPTED" followed by an empty
                // algorithm word.
                if (userVO instanceof UserWithoutPrivilegesVO || userVO.getEncryptionAlgorithm() == 2) {
					creation.append(" ").append(passwordEncrypted).append(" ").append(passwordAlgorithm).append(" ");
                }
			} else if (userVO.getAuthType() == 1) {
				// The clause names the data source as database.name and ends with NOCHECK.
				creation.append("\nLDAP (\n");
				creation.append("    DATASOURCE " + UtilConverter.getIdentifier(userVO.getLDAPDatasourceDatabase(), userProperties) + "." + UtilConverter.getIdentifier(userVO.getLDAPDatasourceName(), userProperties) +"\n");
				creation.append("    USERNAME " + UtilConverter.surroundAndEscapeLiteral(userVO.getLDAPLogin(), userProperties) +"\n");
				creation.append(") NOCHECK\n");
			}

			if (userVO.getDescription() != null) {
				// The description follows the authentication clause, so it comes last before the
				// grants.
				creation.append(" "+UtilConverter.surroundAndEscapeLiteral(userVO.getDescription(), userProperties));
			}
		} else {
			// The privileges-only variant skips DROP, authentication and description, and only
			// names the user to alter.
			creation.append("ALTER USER ");
			creation.append(UtilConverter.getIdentifier(userVO.getName(), userProperties));
		}

		final StringBuilder grant = new StringBuilder();

		// Grants are written into a separate builder so that it can be checked for emptiness
		// below. The roles are written first, then the database privileges.
		if (!(userVO instanceof UserWithoutPrivilegesVO)) {
			PrivilegesUtilConverter.toVQL(grant, userVO.getRoles(), "\n", true, userProperties);
			PrivilegesUtilConverter.toVQL(grant, userVO.getDatabases(), userProperties);
		}

		if (userVO instanceof PrivilegesUserVO){
			// An ALTER is emitted only when some grant was produced, so a PrivilegesUserVO without
			// roles or database grants yields an empty list.
			if (grant.length() > 0) {
				creation.append(grant);
				vql.add(creation.toString());
			}
		} else {
			// The create statement is always emitted, with any grants appended to the same string.
			creation.append(grant);
			vql.add(creation.toString());
		}

        return vql;
	}



}
