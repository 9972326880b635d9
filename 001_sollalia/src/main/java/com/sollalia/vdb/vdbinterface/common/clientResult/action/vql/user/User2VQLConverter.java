/*
 * Turns a user object into a list of VQL statements. For an ordinary user it may emit a DROP USER
 * IF EXISTS, then always a CREATE USER statement with an authentication clause, an optional
 * description and the role and database privileges. A PrivilegesUserVO instead gets an ALTER USER
 * carrying only privileges. The short toVQL overload delegates to the long one, and the options
 * decide whether values are written as property variables and whether passwords stay in clear
 * text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user;

import com.sollalia.vdb.util.VQLClientUtil;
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
    public List<String> toVQL(VDBObject vdbObject, boolean dropExisting, boolean ifNotExists, boolean isCreateScript, HashMap<String, String> options) throws InvalidVDBObjectException {
        // The long method reads vqlPropertiesVO only inside the property-extraction calls and
        // never reads schemaBase, so passing null for both is accepted here.
        return toVQL(vdbObject, dropExisting, ifNotExists, isCreateScript, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropExisting, boolean replace, boolean isCreateScript, HashMap<String, String> options, VQLPropertiesVO vqlPropertiesVO,
            String schemaBase) throws InvalidVDBObjectException {

        final boolean isVQLProps = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        // Any object passed here must be a UserVO; any other type fails this cast with a
        // ClassCastException.
        final UserVO user = (UserVO) vdbObject;
        List<String> brokerQueries = new LinkedList<>();
        StringBuilder query = new StringBuilder();

        // A PrivilegesUserVO is treated as an update of an existing user, so it gets ALTER USER
        // instead of DROP and CREATE.
        final boolean isUpdateRolesOrDatabases = vdbObject instanceof PrivilegesUserVO;
        
        if (!isUpdateRolesOrDatabases) {
            
            // Admin users are never dropped; with dropExisting set they get CREATE OR REPLACE
            // instead. For example, dropExisting with a non-admin user gives DROP plus CREATE,
            // while with an admin user it gives a single CREATE OR REPLACE USER ADMIN.
            if (dropExisting && !user.isAdmin()) {
                brokerQueries.add("DROP USER IF EXISTS " + UtilConverter.getIdentifier(user.getName(), isVQLProps));
            }

            
            query.append("CREATE ");

            if (replace || (dropExisting && user.isAdmin())) {
                query.append("OR REPLACE ");
            }

            query.append("USER ");

            if (user.isAdmin()) {
                query.append("ADMIN ");
                if (user.hasAssignPrivilegesRole()) {
                    query.append("WITH_ASSIGN_PRIVILEGES_ROLE ");
                }
            }

            // This flag picks both whether the stored password is rewritten and which ENCRYPTED
            // keyword follows it.
            final boolean darRewriteQueries = VQLClientUtil.isDefault();
            query.append(UtilConverter.getIdentifier(user.getName(), isVQLProps));

            final boolean useClearPassword =  VDBObject2VQLConverterUtil.useClearPassword(options);
            // 0: internal authentication
            if (user.getAuthType() == 0) {
                
                String passwordString = user.getPassword();
                
                // The password is passed through parseNewVQL only when neither clear passwords nor
                // the default mode apply, and that is the case that writes ENCRYPTED HASH.
                if (!darRewriteQueries && !useClearPassword) {
                    
                    passwordString = VQLClientUtil.parseNewVQL(passwordString);
                }

                String isEncryptedPassword = "";
                // Clear passwords get no keyword, the default mode gets ENCRYPTED, and every other
                // case gets ENCRYPTED HASH.
                if (useClearPassword) {
                    
                    isEncryptedPassword = "";
                } else if (darRewriteQueries) {
                    isEncryptedPassword = "ENCRYPTED";
                } else {
                    isEncryptedPassword = "ENCRYPTED HASH";
                }

                String algorithm = "";
                // Only codes 1 and 2 map to an algorithm keyword; any other code leaves it empty,
                // so the clause ends in blanks only.
                switch (user.getEncryptionAlgorithm()) {
                    case 1:
                        algorithm = "SHA512";
                        break;
                    case 2:
                        algorithm = "TRANSFER";
                        break;
                    default:
                        algorithm = ""; 
                        break;
                    }

                // In properties mode each of the three values is replaced by what the extractor
                // returns for its key, and vqlPropertiesVO is passed along with it.
                if (isVQLProps) {
                    passwordString = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(user, "PASSWORD", passwordString, vqlPropertiesVO);
                    isEncryptedPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(user, "PASSWORD.ENCRYPTED", isEncryptedPassword, vqlPropertiesVO);
                    algorithm = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(user, "PASSWORD.ALGORITHM", algorithm, vqlPropertiesVO);
                }

                query.append(" ").append(UtilConverter.surroundAndEscapeVariableLiteral(passwordString, isVQLProps)).append(" ");
                query.append(" ").append(isEncryptedPassword).append(" ").append(algorithm).append(" ");

            // 1: LDAP authentication
            } else if (user.getAuthType() == 1) {
                
                // Only authType 1 writes an LDAP clause, naming the datasource as database.name
                // and the login as a literal; any type other than 0 or 1 writes no authentication
                // clause at all.
                query.append("\nLDAP (\n");
                query.append("    DATASOURCE " + UtilConverter.getIdentifier(user.getLDAPDatasourceDatabase(), isVQLProps) + "."
                        + UtilConverter.getIdentifier(user.getLDAPDatasourceName(), isVQLProps) + "\n");
                query.append("    USERNAME " + UtilConverter.surroundAndEscapeLiteral(user.getLDAPLogin(), isVQLProps) + "\n");
                query.append(") NOCHECK\n");
            }

            String description = user.getDescription();
            // A null description is left out, while an empty one is still written as an escaped
            // literal.
            if (description != null) {
                query.append(" " + UtilConverter.surroundAndEscapeLiteral(description, isVQLProps));
            }
        } else {
            query.append("ALTER USER ");
            query.append(UtilConverter.getIdentifier(user.getName(), isVQLProps));
        }

        StringBuilder queryRolesAndDDBB = new StringBuilder();
        // A UserWithoutPrivilegesVO skips roles and databases, so its statement ends after the
        // description.
        if (!(vdbObject instanceof UserWithoutPrivilegesVO)) {
            PrivilegesUtilConverter.rolesToVQL(queryRolesAndDDBB, user.getRoles(), "\n", user.isAdmin(), true, isVQLProps);
            PrivilegesUtilConverter.toVQL(queryRolesAndDDBB, user.getDatabases(), isVQLProps);
        }

        if (isUpdateRolesOrDatabases) {
            // An ALTER with no privileges would change nothing, so it is dropped and the returned
            // list is empty.
            if (queryRolesAndDDBB.length() > 0) {
                query.append(queryRolesAndDDBB);
                brokerQueries.add(query.toString());
            }
        } else {
            // A CREATE statement is always added, even when the privilege text is empty.
            query.append(queryRolesAndDDBB);
            brokerQueries.add(query.toString());
        }
        return brokerQueries;
    }
}
