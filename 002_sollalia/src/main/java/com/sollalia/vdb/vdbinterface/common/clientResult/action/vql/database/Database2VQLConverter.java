/*
 * Turns a database description into an ordered list of VQL statements: an optional DROP, a CREATE
 * carrying the description, LDAP authentication and possibly privilege grants, and then ALTER
 * statements. The shorter toVQL overload passes null for the properties object and file name and
 * delegates to the full one. The admin database never gets DROP or CREATE, and neither does an
 * itpilot database when a probe class can be loaded; these get only ALTERs, with admin's grants
 * moved into the combined ALTER. Two private helpers return the LDAP and GRANT clauses as strings
 * that are spliced into those sentences.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseCacheConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseSwapConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVcsConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Converter between DatabaseVO and the corresponding VQL sentence.
 *
 */
public final class Database2VQLConverter implements VDBObject2VQLConverter{


    /** {@inheritDoc} */
    public List<String> toVQL(VDBObject vdbObject, boolean useDrop, boolean useReplace, boolean includePassword, HashMap<String, String> params) throws InvalidVDBObjectException {
    	// Delegates with null VQL properties and a null file name.
    	return toVQL(vdbObject, useDrop, useReplace, includePassword, params, null, null);
    }

    /** {@inheritDoc} */
    public List<String> toVQL(VDBObject vdbObject, boolean useDrop, boolean useReplace,
            boolean includePassword, HashMap<String, String> params,
            VQLPropertiesVO vqlProperties, String vqlFileName) throws InvalidVDBObjectException {
    	
    	// Both flags come from params, and generateProperties is passed on to nearly every
    	// identifier and literal helper call below.
    	final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(params);
    	final boolean includeVcsConfiguration = VDBObject2VQLConverterUtil.isIncludeVcsConfiguration(params);
    	
        // The order in which statements are added here is the order the caller receives them:
        // DROP, then CREATE, then every ALTER.
        List<String> vqlCommands = new LinkedList<String>();

        // A VDBObject that is not a DatabaseVO fails here with a ClassCastException before any
        // statement is built.
        DatabaseVO databaseVO = (DatabaseVO) vdbObject;
        
        // The probe runs once, and its result drives both the DROP decision and the CREATE
        // decision.
        boolean itpilotPresent = isItpilotPresent();
        
        //Tool Database can't not be dropped and re-created.
        if (useDrop && !"admin".equalsIgnoreCase(databaseVO.getName()) &&
        		(!"itpilot".equalsIgnoreCase(databaseVO.getName()) || !itpilotPresent)) {
            // Reached only for names other than admin, and for itpilot only when no probe class
            // loads. For example, a database named ITPILOT with the probe class available gets no
            // DROP, while the same name without it is dropped like any other.
            vqlCommands.add("DROP DATABASE IF EXISTS " + UtilConverter.getIdentifier(databaseVO.getName(), generateProperties));
        }

       //create
       StringBuffer createSentence = new StringBuffer();
       // ALTERs are collected separately so they always follow the CREATE in the output, even
       // though some are built first.
       List<String> alterCommands = new LinkedList<>();
       
       // Uses the same exclusion as the DROP. For excluded databases createSentence stays empty,
       // and the check before returning keeps it out of the result.
       if (!"admin".equalsIgnoreCase(databaseVO.getName()) &&
    		    (!"itpilot".equalsIgnoreCase(databaseVO.getName()) || !itpilotPresent)) {
           
    	   createSentence.append("CREATE ");
           if (useReplace) {
               createSentence.append("OR REPLACE ");
           }
           createSentence.append("DATABASE " + UtilConverter.getIdentifier(databaseVO.getName(), generateProperties));
           if (databaseVO.getDescription() != null) {
               createSentence.append(" " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getDescription(), generateProperties));
           }

           createSentence.append(ldapAuthenticationClause(databaseVO, generateProperties));
           
           // Local privileges are placed on the create sentence.
           if (!VDBObject2VQLConverterUtil.includeCreateDB(params)) {
        	   // Grants go into CREATE only when includeCreateDB is false. In the other case
        	   // non-admin databases get no grants from this method, while admin always gets them
        	   // through the combined ALTER.
        	   createSentence.append(privilegeGrants(databaseVO, generateProperties));
           }
       }

       //Alter
       StringBuilder alterSentence = null;
       // I18N and CHARSET are each emitted as their own ALTER statement rather than joining the
       // combined one built below.
       if (databaseVO.getI18n() != null) {
           alterSentence = new StringBuilder();
           alterSentence.append("ALTER DATABASE ").append(UtilConverter.getIdentifier(databaseVO.getName(), generateProperties));
           alterSentence.append("\n  I18N ").append(UtilConverter.getIdentifier(databaseVO.getI18n(), generateProperties));
           alterCommands.add(alterSentence.toString());
       }
       
       if (databaseVO.getIdentifiersCharset() != null) {
           alterSentence = new StringBuilder();
           alterSentence.append("ALTER DATABASE ").append(UtilConverter.getIdentifier(databaseVO.getName(), generateProperties));
           alterSentence.append("\n  CHARSET ").append(databaseVO.getIdentifiersCharset().toUpperCase());
           alterCommands.add(alterSentence.toString());
       }
       
       // The combined ALTER body is built without its header. The "ALTER DATABASE name" prefix is
       // inserted afterwards, and only if some clause was appended.
       alterSentence = new StringBuilder();
       
       // A value of "default" in any case is skipped. For example, "on" yields "COST OPTIMIZATION
       // ON".
       if (databaseVO.getCostBasedOptimizationStatus() != null && !databaseVO.getCostBasedOptimizationStatus().equalsIgnoreCase("default")) {
           alterSentence.append("\n  COST OPTIMIZATION ").append(databaseVO.getCostBasedOptimizationStatus().toUpperCase());
       }

       if (databaseVO.getSimplificationStatus() != null && !databaseVO.getSimplificationStatus().equalsIgnoreCase("default")) {
           alterSentence.append("\n  QUERY SIMPLIFICATION ").append(databaseVO.getSimplificationStatus().toUpperCase());
       }
       
       DatabaseVcsConfigVO vcsConfig = databaseVO.getVcsConfig();
       // VCS settings are written only when the object has a VCS config and the params ask for it.
       if (vcsConfig != null && includeVcsConfiguration) {
    	   alterSentence.append("\n  VCS ON");
    	   // A non-default configuration writes the full URL, SYSTEM and REMOTEDB block, with
    	   // optional credentials and environment.
    	   if (!vcsConfig.isUseDefaultConfiguration()) {
    		   alterSentence.append(" (");
    		   alterSentence.append("\n    URL = ").append(UtilConverter.surroundAndEscapeLiteral(vcsConfig.getUrl()));
    		   alterSentence.append("\n    SYSTEM = ").append(UtilConverter.surroundAndEscapeLiteral(vcsConfig.getSystem()));
   	    	   alterSentence.append("\n    REMOTEDB = ").append(UtilConverter.getIdentifier(vcsConfig.getRemoteDb(), generateProperties));
   	    	   if (vcsConfig.isUseUserAndPassword()) {
   	    		   alterSentence.append("\n    USER = ").append(UtilConverter.surroundAndEscapeLiteral(vcsConfig.getUser()));
   	    		   // An already encrypted password is written as is, and any other is first passed
   	    		   // through VQLClientUtil.parseVQL. Both forms are followed by the ENCRYPTED
   	    		   // keyword.
   	    		   alterSentence.append("\n    PASSWORD = ").append(UtilConverter.surroundAndEscapeLiteral(vcsConfig.isEncryptedPassword() ? vcsConfig.getPassword() : VQLClientUtil.parseVQL(vcsConfig.getPassword())));
   	    		   alterSentence.append(" ENCRYPTED");
   	    	   }
   	    	   if (vcsConfig.isRedefineEnvironment()) {
   	    		   alterSentence.append("\n    ENVIRONMENT = ").append(UtilConverter.getIdentifier(vcsConfig.getEnvironment(), generateProperties));
   	    	   }
   	    	   alterSentence.append("\n  )");
   		   } else if (vcsConfig.isRedefineEnvironment() || vcsConfig.isRedefineRemoteDbName()){

   			   alterSentence.append(" (");
  			   if (vcsConfig.isRedefineRemoteDbName()) {
	    		   alterSentence.append("\n    REMOTEDB = ").append(UtilConverter.getIdentifier(vcsConfig.getRemoteDb(), generateProperties));
  			   }
   	    	   if (vcsConfig.isRedefineEnvironment()) {
   	    		   alterSentence.append("\n    ENVIRONMENT = ").append(UtilConverter.getIdentifier(vcsConfig.getEnvironment(), generateProperties));
   	    	   }
   	    	   alterSentence.append("\n  )");
   		   }
       }

       if (databaseVO.getOdbcAuthenticationType() != null) {
           // The ODBC authentication type is appended verbatim, with no escaping or case change.
           alterSentence.append("\n  ODBC AUTHENTICATION ").append(databaseVO.getOdbcAuthenticationType());           
       }

       // Cache maintenance properties are skipped in cluster mode, even when the params request
       // them.
       boolean includeCacheProperties = !VDBObject2VQLConverterUtil.cluster(params) 
       		&& VDBObject2VQLConverterUtil.includeDatabaseCacheMaintenanceProperties(params);

       DatabaseCacheConfigVO cacheConfigVO = databaseVO.getCacheConfig();
       if(cacheConfigVO != null && includeCacheProperties ) {
           // Opens the cache parenthesis, which is closed after the DATASOURCE line.
           if ( cacheConfigVO.isStatusOn()) {
        	   alterSentence.append("\n  CACHE ON (");
           } else {
        	   alterSentence.append("\n  CACHE OFF (");
           }

           // Only a disabled maintenance is written; an enabled one is left implicit.
           if (!cacheConfigVO.isMaintenance()) {
        	   alterSentence.append("\n    MAINTENANCE OFF");
           }

           // A period of zero or less is omitted.
           if (cacheConfigVO.getMaintainerPeriod() > 0) {
        	   alterSentence.append("\n    MAINTAINERPERIOD ").append(cacheConfigVO.getMaintainerPeriod());
           }

           long timeToLive = cacheConfigVO.getTimeToLive();

           String timeToLiveInGrammar = "";
           // Worked values: 0 gives "0", -1 gives "NOEXPIRE", 3600 gives "3600", and any other
           // negative such as -5 is written as "-5".
           if (timeToLive == 0) {
           	timeToLiveInGrammar = "0";
           } else if (timeToLive == -1) {
           	timeToLiveInGrammar = "NOEXPIRE";
           } else {
           	timeToLiveInGrammar = Long.toString(timeToLive);
           }
           
           alterSentence.append("\n    TIMETOLIVE " ).append(timeToLiveInGrammar);
           
           // The data source choice is read from the database object itself, not from the cache
           // config.
           if (databaseVO.isCustomCacheDataSource()) {
        	   alterSentence.append("\n    DATASOURCE CUSTOM");
           } else {
        	   alterSentence.append("\n    DATASOURCE DEFAULT");
           }
           alterSentence.append("\n  )");
       }
       
       DatabaseSwapConfigVO swapConfig = databaseVO.getSwapConfig();
       // The block is opened only when swap is on or a maximum result size is set. A maximum query
       // size alone, for example swap off, result size 0 and query size 100, produces no
       // MEMORYCONFIG at all.
       if (swapConfig != null  && (swapConfig.isStatusOn() || swapConfig.getMaxResultSize() > 0)) {
    	   alterSentence.append("\n  MEMORYCONFIG (");
    	   if (swapConfig.isStatusOn()) {
    		   alterSentence.append("\n    SWAP ON (");
    		   alterSentence.append("\n      SWAPSIZE ").append(swapConfig.getMaxMemorySize());
    		   alterSentence.append("\n      SWAPBLOCKSIZE ").append(swapConfig.getMaxBlockSize());
    		   alterSentence.append("\n    )");   		   
    	   }
    	   if (swapConfig.getMaxResultSize() > 0) {
    		   alterSentence.append("\n    MAXRESULTSIZE ").append(swapConfig.getMaxResultSize());
    	   }
    	   if (swapConfig.getMaxQuerySize() > 0) {
    		   alterSentence.append("\n    MAXQUERYSIZE ").append(swapConfig.getMaxQuerySize());
    	   }
    	   alterSentence.append("\n  )");
       }
       
       //Tool database can't not be dropped and re-created.
       if ("admin".equalsIgnoreCase(databaseVO.getName())) {
    	   alterSentence.append(privilegeGrants(databaseVO, generateProperties));
       }
       
       if (alterSentence.length() > 0) {
    	   // The name is inserted first and the keyword second, both at position 0, so the final
    	   // text reads "ALTER DATABASE name" followed by the clauses.
    	   alterSentence.insert(0, UtilConverter.getIdentifier(databaseVO.getName(), generateProperties));
    	   alterSentence.insert(0, "ALTER DATABASE ");
    	   alterCommands.add(alterSentence.toString());
       }

       if (createSentence.length() > 0) {
    	   vqlCommands.add(createSentence.toString());
       }
       vqlCommands.addAll(alterCommands);
       return vqlCommands;
    }


    /**
     * Returns true as soon as either class can be loaded and initialized. Exceptions such as
     * ClassNotFoundException are swallowed, so a missing class only moves on to the next check.
     */
    private static boolean isItpilotPresent () {
    	
    	try {
			Class.forName("com.sollalia.itp.component.core.util.ItpilotStatic");
			
			return true;
		} catch (Exception e) {
			// Do nothing
		}

    	try {
			Class.forName("com.sollalia.vdb.vdbinterface.util.vql.VQLExtUtil");
			
			return true;
		} catch (Exception e) {
			// Do nothing
		}

    	return false;
    }
	/**
	 * Returns an empty string when LDAP is not used; otherwise each LDAP setting is placed on its
	 * own line.
	 */
	private static String ldapAuthenticationClause(DatabaseVO databaseVO, boolean generateProperties) {
		StringBuffer ldapClause = new StringBuffer();
		
		if (databaseVO.useLDAPAuthentication()) {
			ldapClause.append("\n");
			ldapClause.append("AUTHENTICATION LDAP " + UtilConverter.getIdentifier(databaseVO.getLDAPDatasourceDB(), generateProperties) + "." + UtilConverter.getIdentifier(databaseVO.getLDAPDatasource(), generateProperties));
			ldapClause.append("\n");
			ldapClause.append("USERBASE = ");
			List<String> userBase = databaseVO.getUserBaseList();
			// List entries are joined by a comma with no space, so two user bases become two
			// escaped literals separated by a single comma. An empty list leaves "USERBASE = "
			// with nothing after it.
			for (int index = 0; index < userBase.size(); index++) {
				if (index != 0) {
					ldapClause.append(",");
				}
				ldapClause.append(UtilConverter.surroundAndEscapeLiteral(userBase.get(index), generateProperties));
			}
			ldapClause.append("\n");
			ldapClause.append("USERATTRIBUTENAME = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getUserName(), generateProperties));
			ldapClause.append("\n");
			ldapClause.append("USERSEARCH = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getUserSearch(), generateProperties));
			ldapClause.append("\n");
			ldapClause.append("ROLEBASE = ");
			List<String> roleBase = databaseVO.getRoleBaseList();
			for (int index = 0; index < roleBase.size(); index++) {
				if (index != 0) {
					ldapClause.append(",");
				}
				ldapClause.append(UtilConverter.surroundAndEscapeLiteral(roleBase.get(index), generateProperties));
			}
			ldapClause.append("\n");
			ldapClause.append("ROLEATTRIBUTENAME = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getRoleName(), generateProperties));
			ldapClause.append("\n");
			ldapClause.append("ROLESEARCH = " + UtilConverter.surroundAndEscapeLiteral(databaseVO.getRoleSearch(), generateProperties));
			// This keyword line is added only when roles are searched with the data source
			// credentials, and it closes the clause.
			if (databaseVO.searchRolesWithDataSourceCredentials()) {
				ldapClause.append("\nROLESSEARCHAUTHENTICATION");
			}
		}
		
		return ldapClause.toString();
	}

    /**
     * Builds one newline-prefixed GRANT line per key of the privilege map, in that map's key
     * order, and returns an empty string when the map is null or empty.
     */
    private static String privilegeGrants(DatabaseVO databaseVO, boolean generateProperties) {
    	
    	StringBuffer privilegeGrants = new StringBuffer();
    	if (databaseVO.getPrivileges() == null || databaseVO.getPrivileges().isEmpty()) {
    		return privilegeGrants.toString();
    	}
    	
        for (Iterator<String> it = databaseVO.getPrivileges().keySet().iterator(); it.hasNext(); ) {
            StringBuffer privileges = new StringBuffer("\n");
            boolean hasPrivilege = false;
            privileges.append("    ").append("GRANT ");
            String key = (String) it.next();
            
            // The separator starts as a space and switches to a comma after the first privilege.
            // Because "GRANT " already ends in a space, a key with connect and read yields "GRANT
            // CONNECT, READ TO key".
            String addon = " ";
            DatabaseConfigVO privilegeVo = (DatabaseConfigVO) databaseVO.getPrivileges().get(key);
            if(privilegeVo.isConnectPrivilege()) {
        		hasPrivilege = true;
        		privileges.append(addon + "CONNECT");
                addon = ", ";
            }
            if(privilegeVo.isCreatePrivilege()) {
        		hasPrivilege = true;
                privileges.append(addon + "CREATE");
                addon = ", ";
            }
            if(privilegeVo.isReadPrivilege()) {
        		hasPrivilege = true;
                privileges.append(addon + "READ");
                addon = ", ";
            }
            if(privilegeVo.isWritePrivilege()) {
        		hasPrivilege = true;
                privileges.append(addon + "WRITE");
                addon = ", ";
            }
            
            privileges.append(" TO " + UtilConverter.getIdentifier(key, generateProperties));
            // A key with no privilege flags set is dropped entirely rather than producing a bare
            // "GRANT TO" line.
            if (hasPrivilege) {
            	privilegeGrants.append(privileges);
            }
        }
    	
        return privilegeGrants.toString();
    }

}
