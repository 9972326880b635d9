/*
 * Turns a database description into an ordered list of VQL statements: an optional DROP, an
 * optional CREATE carrying description, LDAP authentication and grants, an optional ALTER setting
 * the identifiers charset, and one ALTER gathering optimizer, VCS, authentication, credentials
 * vault, ODBC, cache, memory and view-restriction clauses. The main toVQL reads option flags from
 * the options map through VDBObject2VQLConverterUtil and builds the CREATE and ALTER texts in
 * separate buffers. It joins them only at the end, so any branch can add a clause without changing
 * statement order. The admin database, and the itpilot database when the class probed by
 * isITPinstalled is loadable, are never dropped or created and get their settings only through
 * ALTER. Static helpers render the LDAP, grant, VCS properties and vault fragments, and each
 * returns an empty string when there is nothing to emit.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.epv.provider.VaultProviderVQLUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseCacheConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseSwapConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVcsConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stateless converter: every call builds fresh buffers, and the only shared data are the constant
 * names below, so one instance can serve many calls.
 */
public final class Database2VQLConverter implements VDBObject2VQLConverter {
    
    /**
     * Compared case-insensitively with the optimizer status strings; a status equal to it is
     * treated like a missing one.
     */
    public static final String DEFAULT_STATUS = "default";
    /**
     * Name of the database that is never dropped or created and whose grants and authentication go
     * into the ALTER statement.
     */
    public static final String ADMIN = "admin";
    /**
     * Name of the database that is protected like admin, but only while isITPinstalled returns
     * true.
     */
    public static final String ITPILOT = "itpilot";

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExist, boolean orReplace,
        boolean doCreate, final HashMap<String, String> options)
    throws InvalidVDBObjectException {
      // Delegates to the full overload with no properties object and no VCS password key, so both
      // entry points produce the same statements.
      return this.toVQL(vdbObject, dropIfExist, orReplace,
          doCreate, options, null, null);  
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExist, boolean orReplace,
            boolean doCreate, final HashMap<String, String> options,
            VQLPropertiesVO vqlPropertiesVO, String vcsPasswordKey) {
        // Both option flags are read once up front; isGenerateProperties is passed on to every
        // identifier and literal helper below so all fragments are rendered in the same mode.
        final boolean isGenerateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        final boolean vcsIncluded = VDBObject2VQLConverterUtil.isIncludeVcsConfiguration(options);

        List<String> statements = new LinkedList<String>();
        DatabaseVO databaseVO = (DatabaseVO) vdbObject;
        // Class probe done once per call and reused by the drop, create and authentication
        // conditions, so all three agree.
        boolean isITPinstalled = isITPinstalled();

        //Trying to deleting the database if selected
        if (dropIfExist && !ADMIN.equalsIgnoreCase(databaseVO.getName())
                && !(ITPILOT.equalsIgnoreCase(databaseVO.getName()) && isITPinstalled)) {
                // DROP is the first statement in the returned list, before any CREATE or ALTER, so
                // a CREATE without OR REPLACE can still succeed on an existing database.
                statements.add("DROP DATABASE IF EXISTS "
                    + UtilConverter.getIdentifier(databaseVO.getName(), isGenerateProperties));
            }
        //Creating the database if it is different to admin
        StringBuffer createPart = new StringBuffer();
        List<String> alterSchemaPart = new LinkedList<String>();
        // The admin database never gets a CREATE, whatever the create flag says.
        if (!ADMIN.equalsIgnoreCase(databaseVO.getName())) {
            // The CREATE is skipped when the object asks for no create statement, and for itpilot
            // while the probed class is present; in both cases createPart stays empty and is not
            // added to the result.
            if (databaseVO.isGenerateCreateStatement()
                    && !(ITPILOT.equalsIgnoreCase(databaseVO.getName()) && isITPinstalled)) {
                createPart.append("CREATE ");

                if (orReplace) {
                    createPart.append("OR REPLACE ");
                }

                createPart.append("DATABASE " + UtilConverter.getIdentifier(databaseVO.getName(), isGenerateProperties));

                // Adding a description if it exists
                if (databaseVO.getDescription() != null) {
                    createPart.append(" " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getDescription(), isGenerateProperties));
                }

                // Adding the authentication part
                createPart.append(getAuthenticationLDAP(databaseVO, isGenerateProperties));
                // Grants join the CREATE only when the options ask for user privileges; for admin
                // they are added to the ALTER instead.
                if (VDBObject2VQLConverterUtil.includeUserPrivileges(options)) {
                    createPart.append(getGrantPrivileges(databaseVO, isGenerateProperties));
                }
            }
        }

        // set charset if available
        if (databaseVO.getIdentifiersCharset() != null) {
            final StringBuilder alterCharset = new StringBuilder();
            alterCharset.append("ALTER DATABASE ").append(UtilConverter.getIdentifier(databaseVO.getName(), isGenerateProperties));
            alterCharset.append("\n  CHARSET ").append(databaseVO.getIdentifiersCharset().toUpperCase());
            alterSchemaPart.add(alterCharset.toString());
        }

        //Adding the alter statement
        final StringBuilder alterPart = new StringBuilder();

        // cost based optimization status
        if (databaseVO.getCostBasedOptimizationStatus() != null && !DEFAULT_STATUS.equalsIgnoreCase(databaseVO.getCostBasedOptimizationStatus())) {
            alterPart.append("\n  COST OPTIMIZATION ").append(databaseVO.getCostBasedOptimizationStatus().toUpperCase());
        } else if (databaseVO.isIncludeDefaultValuesInVQL()) {
            alterPart.append("\n  COST OPTIMIZATION DEFAULT");
        }

        // simplification status
        if (databaseVO.getSimplificationStatus() != null && !DEFAULT_STATUS.equalsIgnoreCase(databaseVO.getSimplificationStatus())) {
            alterPart.append("\n  QUERY SIMPLIFICATION ").append(databaseVO.getSimplificationStatus().toUpperCase());
        } else if (databaseVO.isIncludeDefaultValuesInVQL()) {
            alterPart.append("\n  QUERY SIMPLIFICATION DEFAULT");
        }

        // summary rewrite status
        if (databaseVO.getSummaryRewriteStatus() != null && !DEFAULT_STATUS.equalsIgnoreCase(databaseVO.getSummaryRewriteStatus())) {
			alterPart.append("\n  SUMMARY REWRITE ").append(databaseVO.getSummaryRewriteStatus().toUpperCase());
        } else if (databaseVO.isIncludeDefaultValuesInVQL()) {
			alterPart.append("\n  SUMMARY REWRITE DEFAULT");
        }

        // total VCS configuration
        final DatabaseVcsConfigVO vcsCfg = databaseVO.getVcsConfig();
        // VCS ON needs a VCS configuration, the VCS option, and migration compatibility mode off;
        // if any of these fails, the else branch below may still emit VCS OFF.
        if ((vcsCfg != null) && vcsIncluded && !VDBObject2VQLConverterUtil.isMigrationCompabitilityMode()) {
            alterPart.append("\n  VCS ON");
            // A non-default configuration writes URL, SYSTEM and REMOTEDB every time, then at most
            // one credential form, because pass-through takes precedence over user and password.
            if (!vcsCfg.isUseDefaultConfiguration()) {
                alterPart.append(" (");
                alterPart.append("\n    URL = ").append(UtilConverter.surroundAndEscapeLiteral(vcsCfg.getUrl()));
                alterPart.append("\n    SYSTEM = ").append(UtilConverter.surroundAndEscapeLiteral(vcsCfg.getSystem()));
                alterPart.append("\n    REMOTEDB = ").append(UtilConverter.getIdentifier(vcsCfg.getRemoteDb(), isGenerateProperties));
                if (vcsCfg.isUsePassThrough()) {
                    alterPart.append("\n    USE_PASS_THROUGH");
                } else if (vcsCfg.isUseUserAndPassword() || vcsCfg.isUseKerberos()) {
                    if (vcsCfg.isUseKerberos()) {
                        alterPart.append("\n    USE_KERBEROS");
                    }
                    alterPart.append("\n    USER = ").append(UtilConverter.surroundAndEscapeLiteral(vcsCfg.getUser()));
                    // A password already flagged as encrypted is used as is; otherwise it first
                    // goes through VQLClientUtil.parseVQL. Both paths then pass through resetVQL,
                    // and the literal is always followed by the ENCRYPTED keyword.
                    String vcsPass = (vcsCfg.isEncryptedPassword()) ? vcsCfg.getPassword() : VQLClientUtil.parseVQL(vcsCfg.getPassword());
                    vcsPass = VQLClientUtil.resetVQL(vcsPass);
                    alterPart.append("\n    PASSWORD = ").append(UtilConverter.surroundAndEscapeLiteral(vcsPass));
                    alterPart.append(' ').append("ENCRYPTED");
                }
                if (vcsCfg.isRedefineEnvironment()) {
                    alterPart.append("\n    ENVIRONMENT = ").append(UtilConverter.getIdentifier(vcsCfg.getEnvironment(), isGenerateProperties));
                }
                // Adds nothing when the VCS configuration has no properties, so the parenthesised
                // block may end right after REMOTEDB or ENVIRONMENT.
                alterPart.append(buildPropertiesVQL(vcsCfg, isGenerateProperties));
                alterPart.append("\n  )");
            } else {
                // With the default configuration a parenthesised block is written only when the
                // remote database or environment is redefined; otherwise the clause is just VCS
                // ON.
                if (vcsCfg.isRedefineEnvironment() || vcsCfg.isRedefineRemoteDbName()) {
                    alterPart.append(" (");
                    if (vcsCfg.isRedefineRemoteDbName()) {
                        alterPart.append("\n    REMOTEDB = ").append(UtilConverter.getIdentifier(vcsCfg.getRemoteDb(), isGenerateProperties));
                    }
                    if (vcsCfg.isRedefineEnvironment()) {
                        alterPart.append("\n    ENVIRONMENT = ").append(UtilConverter.getIdentifier(vcsCfg.getEnvironment(), isGenerateProperties));
                    }
                    alterPart.append(buildPropertiesVQL(vcsCfg, isGenerateProperties));
                    alterPart.append("\n  )");
                }
            }
        } else {
            // Also reached when the configuration exists but migration compatibility mode is on,
            // in which case VCS OFF is written if default values are requested.
            if (vcsIncluded && databaseVO.isIncludeDefaultValuesInVQL()) {
                alterPart.append("\n  VCS OFF");
            }
        }

        // LDAP authentication attributes
        if (ADMIN.equalsIgnoreCase(databaseVO.getName()) || !databaseVO.isGenerateCreateStatement()
                || ITPILOT.equalsIgnoreCase(databaseVO.getName()) && isITPinstalled) {
            if (databaseVO.useLDAPAuthentication()) {
                alterPart.append(getAuthenticationLDAP(databaseVO, isGenerateProperties));
            } else {
                alterPart.append("\n  AUTHENTICATION LOCAL");
            }
        }

        // The same default check is repeated inside specificVaultConfigToVQL; here it keeps a bare
        // newline out of the ALTER when the vault uses the server defaults.
        if (!SpecificVaultConfigVO.isDefaultServerConfiguration(databaseVO.getVaultConfig())) {
            // The four-space prefix indents CREDENTIALS_VAULT deeper than the two-space clauses
            // around it, and the provider block nests four more spaces beneath it.
            alterPart.append('\n').append(specificVaultConfigToVQL(databaseVO.getVaultConfig(), "    ", isGenerateProperties));
        }

        /* odbcAuthenticationType */
        if (databaseVO.getOdbcAuthenticationType() != null) {
            // The ODBC authentication type is appended exactly as stored, without uppercasing or
            // quoting.
            alterPart.append("\n  ODBC AUTHENTICATION ").append(databaseVO.getOdbcAuthenticationType());
        }
        
        // Cache maintenance clauses are written only outside cluster mode and only when the
        // options ask for them; the same flag also gates the CACHE DEFAULT fallback.
        boolean showMaintance=!VDBObject2VQLConverterUtil.cluster(options) && VDBObject2VQLConverterUtil.includeDatabaseCacheMaintenanceProperties(options);
        final DatabaseCacheConfigVO cacheMaintenance = databaseVO.getCacheConfig();
        if (cacheMaintenance != null && showMaintance) {
            if (cacheMaintenance.isStatusOn()) {
                alterPart.append("\n  CACHE ON (");
            } else {
                alterPart.append("\n  CACHE OFF (");
            }

            // maintenance
            if (!cacheMaintenance.isMaintenance()) {
                alterPart.append("\n    MAINTENANCE OFF");
            }
            // maintaineperiod
            if (cacheMaintenance.getMaintainerPeriod() > 0) {
                alterPart.append("\n    MAINTAINERPERIOD ").append(cacheMaintenance.getMaintainerPeriod());
            }
            // timetolive
            String ts = "";
            // Time to live is always written: -1 becomes NOEXPIRE and any other value, including
            // 0, is printed as a decimal number, e.g. 3600000 gives TIMETOLIVE 3600000.
            long ms = cacheMaintenance.getTimeToLive();
            if (ms == 0) {
                ts = "0";
            } else if (ms == -1) {
                ts = "NOEXPIRE";
            } else {
                ts = Long.toString(ms);
            }
            alterPart.append("\n    TIMETOLIVE ").append(ts);
            //datasource
            if (databaseVO.isCustomCacheDataSource()){
                if (databaseVO.getCacheConfig() != null && StringUtils.isNotBlank(databaseVO.getCacheConfig().getDataSourceName())){
                    alterPart.append("\n    DATASOURCE ").append(databaseVO.getCacheConfig().getDataSourceName())
                            .append(" DATABASE ").append(databaseVO.getCacheConfig().getDatabaseDataSourceName());
                }else{
                    alterPart.append("\n    DATASOURCE CUSTOM");
                }
            }else{
                alterPart.append("\n    DATASOURCE DEFAULT");
            }

            alterPart.append("\n  )");
        } else if (showMaintance && databaseVO.isIncludeDefaultValuesInVQL()) {
            alterPart.append("\n  CACHE DEFAULT");
        }
        final DatabaseSwapConfigVO databaseSwapConfig = databaseVO.getSwapConfig();
        // The MEMORYCONFIG block opens when swap is on, a result limit is set, or defaults are
        // requested. For example, swap off, MAXRESULTSIZE 100 and no defaults give a block with
        // only MAXRESULTSIZE 100, plus MAXQUERYSIZE if that value is positive.
        if (databaseSwapConfig != null && (databaseSwapConfig.isStatusOn() || databaseSwapConfig.getMaxResultSize() > 0 || databaseVO.isIncludeDefaultValuesInVQL())) {
            alterPart.append("\n  MEMORYCONFIG (");
            if (databaseSwapConfig.isStatusOn()) {
                alterPart.append("\n    SWAP ON (");
                alterPart.append("\n      SWAPSIZE ").append(databaseSwapConfig.getMaxMemorySize());
                alterPart.append("\n      SWAPBLOCKSIZE ").append(databaseSwapConfig.getMaxBlockSize());
                alterPart.append("\n    )");
            } else if (databaseVO.isIncludeDefaultValuesInVQL()) {
                alterPart.append("\n    SWAP OFF (");
                alterPart.append("\n      SWAPSIZE ").append(databaseSwapConfig.getMaxMemorySize());
                alterPart.append("\n      SWAPBLOCKSIZE ").append(databaseSwapConfig.getMaxBlockSize());
                alterPart.append("\n    )");
            }
            if (databaseSwapConfig.getMaxResultSize() > 0 || databaseVO.isIncludeDefaultValuesInVQL()) {
                alterPart.append("\n    MAXRESULTSIZE ").append(databaseSwapConfig.getMaxResultSize());
            }
            if (databaseSwapConfig.getMaxQuerySize() > 0 || databaseVO.isIncludeDefaultValuesInVQL()) {
                alterPart.append("\n    MAXQUERYSIZE ").append(databaseSwapConfig.getMaxQuerySize());
            }
            alterPart.append("\n  )");
        } else if (databaseVO.isIncludeDefaultValuesInVQL() && (databaseSwapConfig == null)) {
            alterPart.append("\n  MEMORYCONFIG DEFAULT");
        }

        // Tri-state Boolean: true gives ALWAYS, false gives DIRECT_QUERIES_ONLY, and null leaves
        // the clause out.
        if (databaseVO.getCheckViewRestrictionAlways() != null) {
            alterPart.append("\n  CHECK_VIEW_RESTRICTIONS " + (databaseVO.getCheckViewRestrictionAlways() ? "ALWAYS"
                    : "DIRECT_QUERIES_ONLY"));
        }

        // Adding the grant privileges part for admin database
        if (ADMIN.equalsIgnoreCase(databaseVO.getName())) {
            if (VDBObject2VQLConverterUtil.includeUserPrivileges(options)) {
                alterPart.append(getGrantPrivileges(databaseVO, isGenerateProperties));
            }
        }
        // The ALTER is emitted only when some clause was appended. The two inserts at index 0 run
        // in reverse order so the text reads "ALTER DATABASE <identifier>" followed by the
        // clauses, e.g. "ALTER DATABASE <identifier>\n  COST OPTIMIZATION ON".
        if (alterPart.length() > 0) {
            alterPart.insert(0, UtilConverter.getIdentifier(databaseVO.getName(), isGenerateProperties));
            alterPart.insert(0, "ALTER DATABASE ");
            alterSchemaPart.add(alterPart.toString());
        }
        // Final order is DROP, then CREATE, then the charset ALTER, then the main ALTER. The list
        // can be empty, e.g. for admin with no options and no settings to write.
        if (createPart.length() > 0) {
            statements.add(createPart.toString());
        }
            statements.addAll(alterSchemaPart);
            return statements;
    }

    /**
     * Renders the VCS properties map as a PROPERTIES clause in the map's iteration order, e.g. two
     * entries a and b give "\n    PROPERTIES (" + a=value, b=value + ")". Each key and value goes
     * through surroundAndEscapeDSOrWrapperLiteralNotITP. A null or empty map yields an empty
     * string, which callers append without checking.
     */
    public static String buildPropertiesVQL(DatabaseVcsConfigVO vcsCfg, boolean generateProperties) {
        final StringBuilder result = new StringBuilder();
        if (MapUtils.isNotEmpty(vcsCfg.getProperties())) {
            result.append("\n    ").append("PROPERTIES (");
            final Iterator<Map.Entry<String, String>> it = vcsCfg.getProperties().entrySet().iterator();
            while (it.hasNext()) {
                final Map.Entry<String, String> next = it.next();
                final String key = next.getKey();
                final String value = next.getValue();
                result.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key, generateProperties));
                result.append('=');
                result.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, generateProperties));
                // The separator is written only when another entry follows, so there is no
                // trailing comma.
                if (it.hasNext()) {
                    result.append(", ");
                }
            }
            result.append(')');
        }
        return result.toString();
    }
    
    /**
     * Detects the optional component by trying to load one of its classes; any exception from the
     * lookup counts as not installed. It is called on every toVQL invocation, not cached.
     */
    public static boolean isITPinstalled() {
        try {
            Class.forName("com.sollalia.itp.component.core.util.ItpilotStatic");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the LDAP authentication clause as "AUTHENTICATION LDAP <db>.<datasource>" followed by
     * user and role search settings. It returns an empty string when LDAP is not used, which lets
     * the CREATE path append it unconditionally.
     */
    private static String getAuthenticationLDAP(DatabaseVO databaseVO, boolean isGenerateProperties) {
        StringBuffer statement = new StringBuffer();
        if (databaseVO.useLDAPAuthentication()) {

            statement.append("\n  ");
            statement.append("AUTHENTICATION LDAP " + UtilConverter.getIdentifier(databaseVO.getLDAPDatasourceDB(), isGenerateProperties) + "."
                    + UtilConverter.getIdentifier(databaseVO.getLDAPDatasource(), isGenerateProperties));

            statement.append("\n    USERBASE = ");
            // Base lists are joined with bare commas and no spaces, e.g. two entries give
            // "USERBASE = <a>,<b>". A null list leaves the value empty after the equals sign.
            List<String> userBase = databaseVO.getUserBaseList();
            if (userBase != null) {
                for (int i = 0; i < userBase.size(); i++) {
                    if (i != 0) {
                        statement.append(",");
                    }
                    statement.append(UtilConverter.surroundAndEscapeLiteral(userBase.get(i), isGenerateProperties));
                }
            }

            statement.append("\n    USERATTRIBUTENAME = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getUserName(), isGenerateProperties));
            statement.append("\n    USERSEARCH = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getUserSearch(), isGenerateProperties));

            statement.append("\n    ROLEBASE = ");
            List<String> roleBase = databaseVO.getRoleBaseList();
            if (roleBase != null) {
                for (int i = 0; i < roleBase.size(); i++) {
                    if (i != 0) {
                        statement.append(",");
                    }
                    statement.append(UtilConverter.surroundAndEscapeLiteral(roleBase.get(i), isGenerateProperties));
                }
            }
            statement.append("\n    ROLEATTRIBUTENAME = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getRoleName(), isGenerateProperties));
            statement.append("\n    ROLESEARCH = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getRoleSearch(), isGenerateProperties ));
            
            // Both trailing keywords are optional flags written only when their boolean getters
            // return true.
            if(databaseVO.searchRolesWithDataSourceCredentials()){
                statement.append("\n    ROLESSEARCHAUTHENTICATION");
            }
            if(databaseVO.addAllUsersRole()){
                statement.append("\n    WITH_ALLUSERS_ROLE");
            }
        }
        
        return statement.toString();
    }

    /**
     * Produces one GRANT line per user key in the privileges map, listing the privileges that are
     * set and skipping users with none. For example, connect and write give "GRANT " followed by "
     * CONNECT, WRITE TO <identifier>", since the first separator is a single space. A null or
     * empty map yields an empty string.
     */
    private static String getGrantPrivileges(DatabaseVO databaseVO, boolean isGenerateProperties) {
        StringBuffer statement = new StringBuffer();
        if (databaseVO.getPrivileges() != null && !databaseVO.getPrivileges().isEmpty()) {
            Iterator<String> i = databaseVO.getPrivileges().keySet().iterator();
            // All the grant statements
            while (i.hasNext()) {
                // One grant statement
                StringBuffer grantPart = new StringBuffer("\n");
                // All the privileges of a grant statement
                grantPart.append("    ").append("GRANT ");
                boolean grantWithPrivileges = false;
                String k = i.next();
                DatabaseConfigVO databaseConfigVO = databaseVO.getPrivileges().get(k);
                // Starts as a space and switches to a comma after the first privilege, so the list
                // has no leading or trailing comma.
                String append = " ";
                if (databaseConfigVO.isConnectPrivilege()) {
                    grantWithPrivileges = true;
                    grantPart.append(append + "CONNECT");
                    append = ", ";
                }
                if (databaseConfigVO.isCreatePrivilege()) {
                    grantWithPrivileges = true;
                    grantPart.append(append + "CREATE");
                    append = ", ";
                }
                if (databaseConfigVO.isExecutePrivilege()) {
                    grantWithPrivileges = true;
                    grantPart.append(append + "EXECUTE");
                    append = ", ";
                }
                if (databaseConfigVO.isWritePrivilege()) {
                    grantWithPrivileges = true;
                    grantPart.append(append + "WRITE");
                    append = ", ";
                }
                
                // The file privilege is a nullable Boolean, so it is tested for null before being
                // unboxed; null counts as not granted.
                if ((null!= databaseConfigVO.isFilePrivilege())
                        && (databaseConfigVO.isFilePrivilege())) {
                    grantWithPrivileges = true;
                    grantPart.append(append + "FILE");
                    append = ", ";
                }
                grantPart.append(" TO " + UtilConverter.getIdentifier(k, isGenerateProperties));
                // If the statement has privileges then the statement is added
                if (grantWithPrivileges) {
                    statement.append(grantPart);
                }
            }
        }
        return statement.toString();
    }
    
    /**
     * Generate VQL to set the credentials vault status and server configuration.
     * 
     * @return VQL that sets the vault configuration fields or empty string if default server config
     */
    private static String specificVaultConfigToVQL(final SpecificVaultConfigVO vault, final String prefix,
            final boolean isGenerateProperties) {
        final StringBuilder vql = new StringBuilder();
        // Repeats the caller's default check so the method is correct on its own and returns an
        // empty string for a default vault.
        if (!SpecificVaultConfigVO.isDefaultServerConfiguration(vault)) {
            vql.append(prefix).append("CREDENTIALS_VAULT (");
            vql.append('\n').append(prefix).append("    ").append("STATUS = ")
                    .append(databaseVaultStatusStr(vault.getStatus()));
            // The PROVIDER sub-block is written only when a provider is configured; without one
            // the vault clause carries just the STATUS line.
            if (vault.getVaultProvider() != null) {
                vql.append('\n').append(prefix).append("    ").append("PROVIDER (");
                vql.append('\n')
                        .append(VaultProviderVQLUtil.vaultProviderToVQL(vault.getVaultProvider(), prefix + "    " + "    ", isGenerateProperties));
                vql.append('\n').append(prefix).append("    ").append(")");
            }
            vql.append('\n').append(prefix).append(')');
        }
        return vql.toString();
    }
    
    /**
     * Converts the numerical value for each configuration option of the credentials vault into string format
     * (2 is OFF, 1 is ON, anything else DEFAULT)
     *
     * @return A String that indicates the status(DEFAULT, ON, or OFF)
     */
    private static String databaseVaultStatusStr(final int status) {
        // Compares against the SpecificVaultConfigVO constants rather than literals, so any status
        // other than those two, including unexpected values, maps to DEFAULT.
        if (status == SpecificVaultConfigVO.OFF) {
            return "OFF";
        } else if (status == SpecificVaultConfigVO.ON) {
            return "ON";
        } else {
            return "DEFAULT";
        }
    }
}
