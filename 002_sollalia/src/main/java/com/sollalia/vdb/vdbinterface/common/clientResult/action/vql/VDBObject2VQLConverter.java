package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.util.HashMap;
import java.util.List;

/**
 * Turns a description object into VQL. Each list element is one sentence, and callers run them in
 * list order.
 */
public interface VDBObject2VQLConverter {

    // ----------------------------------
    // Constants
    // ----------------------------------

    /** Action to create an new element. */
    public static final int CREATE = 1;
    /** Action to drop an existing element. */
    public static final int DROP = 2;
    /** Action to alter an existing element. */
    public static final int ALTER = 3;

    /**
     * Fixed user names kept as shared constants, so every converter uses exactly the same
     * spelling.
     */
    public static final String DELETED_USER_NAME = "**NO_OWNER**";
    public static final String ADMIN_USER_NAME   = "admin";

    /**
     * Keys of the properties map passed to toVQL. HashMap lookups are case-sensitive, so callers
     * must use these lower-case constants exactly as written.
     */
    public static final String INCLUDE_SCANNERS_PROPERTY          = "includescanners";
    public static final String INCLUDE_JARS_PROPERTY              = "includejars";
    public static final String INCLUDE_USER_PRIVILEGES_PROPERTY   = "includeuserprivileges";
    public static final String INCLUDE_VIEWSTATISTICS_PROPERTY    = "includestatistics";
    public static final String INCLUDE_ENV_SPECIFIC_ELEMENTS      = "includeenvspecificelements";
    public static final String INCLUDE_NON_ENV_SPECIFIC_ELEMENTS  = "includenonenvspecificelements";
    public static final String INCLUDE_CUSTOM_COMPONENTS          = "includecustomcomponents";
    public static final String INCLUDE_CREATE_DATABASE            = "includecreatedatabase";
    public static final String INCLUDE_VCS_CONFIGURATION          = "includevcsconfiguration";
    public static final String INCLUDE_VCS_UNDEPLOYMENTS          = "includevcsundeployments";
    public static final String EXCLUDE_VCS_SYNCHRONIZED_ELEMENTS  = "excludevcssynchronizedelements";
    public static final String AVOID_GLOBAL_ELEMENTS              = "avoidglobalelements";
    /**
     * The key names a list of warnings, not a yes/no switch like the include and exclude keys
     * around it.
     */
    public static final String WARNING_KEY_LIST                   = "warningkeylist";
    public static final String REPLACE_EXISTING_ELEMENTS          = "replaceexistingelements";
    public static final String INCLUDE_DEPENDENCIES               = "includedependencies";
    public static final String INCLUDE_CONTENTS                   = "includecontents";
    public static final String DROP_ELEMENTS                      = "dropelements";
    public static final String WITH_DROP_TYPES_WRAPPERS           = "withdroptypeswrappers";
    public static final String INCLUDE_PROPERTIES                 = "includeproperties";
    public static final String INCLUDE_DEPLOYMENTS                = "includedeployments";
    public static final String LEGACY_REPOSITORY_LAYOUT           = "legacyrepositorylayout";
    public static final String RECURSIVE_DEPENDENCIES             = "recursivedependencies";
    public static final String INCLUDE_JMS_LISTENERS              = "includejmslisteners";
    public static final String INCLUDE_DB_CACHE_MAINTENANCE_PROPERTIES = "includedatabasecachemaintenanceproperties";

    /**
     * Key for cluster-related output. It does not follow the include/exclude naming of the keys
     * above.
     */
    public static final String CLUSTER_PROPERTY                   = "cluster";

    /**
     * YES and NO differ in case ("YES" against "no"). Any comparison using equals rather than
     * equalsIgnoreCase depends on this exact spelling.
     */
    public static final String YES = "YES";
    public static final String NO  = "no";

    /**
     * Indentation units of four spaces. TABx2 is 8 spaces and TABx3 is 12, for nested clauses.
     */
    public static final String TAB    = "    ";
    public static final String TABx2  = "        ";
    public static final String TABx3  = "            ";

    public static final String CASE_SENSITIVE = "casesensitive";
    /**
     * A char, so append(EOL) always adds a single line feed, whatever the platform line separator
     * is.
     */
    public static final char EOL            = '\n';

    /**
     * Converts a VDBObject into VQL sentences to create its equivalent object,
     * including the creation of related objects (wrappers for base views,
     * datasources, etc).
     *
     * @param vdbObject
     *            VDBObject to convert.
     * @param generateDrops
     *            Indicates if the resulting sentences should include elements
     *            drop's (base views created by this object or related wrapper
     *            and datasources)
     * @param replaceExisting
     *            Indicates if the creation sentences should replace
     *            existing elements
     * @param includePermisions
     *            Indicates if the resulting sentences should include
     *            permissions to be assigned or not
     * @param properties
     *        	  Further VQL properties
     * @return A list of VQL sentences needed to create the requested element.
     * @throws InvalidVDBObjectException
     */
    public List<String> toVQL(
            VDBObject vdbObject,
            boolean generateDrops,
            boolean replaceExisting,
            boolean includePermisions,
            HashMap<String, String> properties) throws InvalidVDBObjectException;

    /**
     * Converts a VDBObject into VQL sentences to create its equivalent object,
     * including the creation of related objects (wrappers for base views,
     * datasources, etc).
     *
     * @param vdbObject
     *            VDBObject to convert.
     * @param generateDrops
     *            Indicates if the resulting sentences should include elements
     *            drop's (base views created by this object or related wrapper
     *            and datasources)
     * @param replaceExisting
     *            Indicates if the creation sentences should replace
     *            existing elements
     * @param includePermisions
     *            Indicates if the resulting sentences should include
     *            permissions to be assigned or not
     * @param properties
     *        	  Further VQL properties
     * @param vqlProperties
     * 		 	  VQL properties provided by user
     * @param username
     * 			  Name of the user to change the element's ownership
     * @return A list of VQL sentences needed to create the requested element.
     * @throws InvalidVDBObjectException
     */
	public List<String> toVQL(VDBObject vdbObject, boolean generateDrops,
			boolean replaceExisting, boolean includePermisions,
			HashMap<String, String> properties, VQLPropertiesVO vqlProperties,
			String username) throws InvalidVDBObjectException;

}
