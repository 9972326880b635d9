/*
 * Builds one VQL import script from the .vql files under a repository directory tree.
 * importFromRepository normalises each requested path and walks it with processElement.
 * importVqlFile reads each .vql file once, pulls in the files named in its .dependencies and
 * .owner companions, resolves ${...} variables from a properties file, and files the text by
 * element type: a RepositoryVQLVO holds global elements and a RepositoryDatabaseVQLVO holds each
 * database. buildVQL then joins these buckets in a fixed order: global types first, then per
 * database its create statements, CONNECT, per-type VQL and CLOSE, then listeners, optionally
 * inside single-user mode. The instance fields carry one call's options and collected VQL, so
 * importFromRepository resets them before walking, and most problems surface through getErrors,
 * getPropertiesError and getPropertiesWarnings rather than as exceptions.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.util.file.FileUtils;
import com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ImportUtil {
    private static final Logger LOG = Logger.getLogger(ImportUtil.class.getName());
    /**
     * Group 1 is the name inside ${...}: at least two characters, not starting with '{' and not
     * ending with '}'. The match also requires one character after the closing brace, without
     * consuming it, so a variable is found only when something follows it. readFile ends every
     * line with '\n', which covers a variable at the end of a line.
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{([^\\{].*?[^}])}(?=[^}])");

    static final String CONNECT_SENTENCE = "CONNECT DATABASE @DBNAME ;";
    static final String DBNAME = "@DBNAME";
    /**
     * CLOSE; ends each CONNECT block that buildVQL opens for a database, and also the admin block
     * that appendElementType opens around global maps.
     */
    static final Object CLOSE_SENTENCE = "CLOSE;";
    /**
     * The two single-user statements wrap the whole script only when buildVQL gets
     * includeDatabases. SEPARATOR lines are added next to them only when includeCreateDatabase is
     * also true.
     */
    static String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";
    static String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";
    static String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";

    /**
     * Repository root on disk, normalised by RepositoryUtil.ensurePath and stripped of a trailing
     * slash. Every "/"-prefixed element path is resolved against it with
     * RepositoryUtil.getAbsolutePath.
     */
    private String repositoryPath = null;
    /**
     * Repository paths of .vql files already handled in the current call. importVqlFile adds a
     * path before following its dependencies, so a file reached again through another dependency
     * chain, or through a cycle, is skipped instead of being imported twice.
     */
    private Set<String> processedFiles;
    /**
     * Per-database buckets keyed by database name. The LinkedHashMap keeps first-insertion order,
     * and that order is the order in which database blocks appear in the built script.
     */
    private Map<String, RepositoryDatabaseVQLVO> databaseVQLs = null;
    /**
     * Bucket for elements outside any database, keyed by element type; buildVQL reads it by type
     * name.
     */
    private RepositoryVQLVO repositoryVQL = null;
    /**
     * When true, every line of a .dependencies file is imported. When false, only lines that
     * contain directoryPath are imported (see processDependencies).
     */
    private boolean includeDependencies = false;
    /**
     * notSpecificElements drops global types. specificElements drops per-database element kinds
     * other than those accepted by isSingleDbTypeElement. Both are applied in
     * isElementTypeIncluded.
     */
    private boolean notSpecificElements = false;
    private boolean specificElements = false;
    /**
     * Without includeJars, isElementTypeIncluded rejects every "extensions" element, so the
     * extensions bucket stays empty.
     */
    private boolean includeJars = false;
    /**
     * When set, importing a webservices or widgets element also imports its deployment file under
     * webcontainer.
     */
    private boolean includeDeployments = false;
    /**
     * When false, no CONNECT or CLOSE statement is written around a database's VQL.
     */
    private boolean includeVcs = true;
    /**
     * When true, element files without the properties marker still have their escaped variable
     * characters undone by UtilConverter.unEscapeVQLVariablesCharacters.
     */
    private boolean generateProperties = true;
    /**
     * Holds only the message for the most recent requested path that did not exist; earlier ones
     * are overwritten.
     */
    private String errors;
    /**
     * Once non-null, importVqlFile returns at its first line, so no further files are imported in
     * this call.
     */
    private String propertiesError = null;
    /**
     * Receives one message for each element whose environment properties file was missing but
     * whose default properties file exists.
     */
    private List<String> propertiesWarnings = null;
    /**
     * Last requested path that was accepted as a directory. Dependencies whose path contains it
     * are imported even when includeDependencies is false.
     */
    private String directoryPath;
    /**
     * Set by isValidDirectory when a path is exactly /databases, or when a directory holds a child
     * named databases; hasDatabasesDir is set only in the latter case. Neither is cleared during
     * the path loop, so one matching path affects all later ones.
     */
    private boolean databasesFolderFound = false;
    private boolean hasDatabasesDir = false;
    /**
     * When set and no path had a databases child, buildVQL omits the global extensions and maps.
     */
    private boolean avoidGlobalElements = false;
    /**
     * Environment name that ExportUtil.getPropertiesFileName uses to choose each element's
     * properties file; null selects the "default" file unless an explicit properties file was
     * given.
     */
    private String environment = null;
    private File propertiesFile = null;
    /**
     * Set as soon as any element's marked variables cannot be resolved, and stays set for the rest
     * of the call. It stops transaction wrapping for all later elements and makes buildVQL put the
     * marker at the start of the script.
     */
    private boolean requiresPropertiesFile = false;
    private boolean wrapInTransaction = false;

    public ImportUtil() {
        super();
    }

    /**
     * With wrapInTransaction true, importVqlFile surrounds each non-database element that parses
     * into more than one statement with BEGIN and COMMIT. The no-argument constructor leaves it
     * false.
     */
    public ImportUtil(boolean wrapInTransaction) {
        this.wrapInTransaction = wrapInTransaction;
    }

    /**
     * Gets the VQL of the elements from the repository.
     *
     * @param paths the element paths
     * @param repositoryPath the repository path
     * @param includeVQLDependencies Include the dependencies VQL
     * @param includeCreateDatabase Include the Create database
     * @param includeDatabases Include the VQLs with database statement.
     * @param options the export options
     * @return the VQL, or null if no valid path was found
     * @throws FileNotFoundException
     */
    public String importFromRepository(String[] paths, String repositoryPath,
		boolean includeVQLDependencies, boolean includeCreateDatabase,
		boolean includeDatabases, HashMap<String, String> options)
	throws FileNotFoundException {
    	// Passes no properties file and no environment, so each marked element is resolved with
    	// its own "default" properties file.
    	return importFromRepository(paths, repositoryPath, includeVQLDependencies, includeCreateDatabase, includeDatabases,
    			options, null, null);
    }
    
    /**
     * Like the overload above, plus properties, which when non-null resolves the whole built
     * script at once, and environment, which picks per-element properties files. Returns null when
     * no path existed as a file or as an accepted directory.
     */
    public String importFromRepository(String[] paths, String repositoryPath,
        boolean includeVQLDependencies, boolean includeCreateDatabase,
        boolean includeDatabases, HashMap<String, String> options, File properties, String environment)
    throws FileNotFoundException {
	    // Per-call state is reset first because the walk and buildVQL read these fields; flags
	    // left from an earlier call on this instance would otherwise change this one.
	    resetPropertiesError();
	    this.resetPropertiesWarnings();
	    requiresPropertiesFile = false;
	    errors = null;
	    databasesFolderFound = false;
	    hasDatabasesDir = false;
	    this.repositoryPath = RepositoryUtil.ensurePath(repositoryPath);
	
	    // The caller's flag and the option are ORed, so either one turns dependency following on.
	    this.includeDependencies = includeVQLDependencies || VDBObject2VQLConverterUtil.includeDependencies(options, false);
	    this.notSpecificElements = VDBObject2VQLConverterUtil.isNotSpecificElements(options);
	    this.specificElements = VDBObject2VQLConverterUtil.isSpecificElements(options);
	    this.includeJars = VDBObject2VQLConverterUtil.includeJars(options);
	    this.generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
	    this.avoidGlobalElements = VDBObject2VQLConverterUtil.avoidGlobalElements(options);
	    this.environment = environment;
	    this.propertiesFile = properties;
	    this.includeDeployments = VDBObject2VQLConverterUtil.includeDeployments(options);
	    this.includeVcs = VDBObject2VQLConverterUtil.isIncludeVcsConfiguration(options);
	    // Read once here; the create-database check below tests the same option, so every database
	    // bucket registered there gets includeDatabase true.
	    boolean includeDatabaseName = VDBObject2VQLConverterUtil.includeCreateDB(options);
	
	    String result = null;
	    // Drops one trailing slash so that joining with "/"-prefixed element paths does not double
	    // it; "/repo/" becomes "/repo".
	    if (this.repositoryPath.endsWith("/")) {
	        this.repositoryPath = this.repositoryPath.substring(0,
	                this.repositoryPath.length() - "/".length());
	    }
	
	    // Passed to RepositoryUtil.getElement for every path, because it changes how element types
	    // are recognised from paths.
	    boolean legacyLayout = VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(options);
	
	    // Stays true until the first accepted path. The buckets are then allocated once per call,
	    // and the result stays null if no path is accepted.
	    boolean first = true;
	    boolean databasesFolderFoundAux = false;
	    boolean hasDatabasesDirAux = false;
	    for (String path : paths) {
	        String newPath = RepositoryUtil.ensurePath(path);
	        // Paths are made repository-absolute: "databases/sales" becomes "/databases/sales".
	        if (!newPath.startsWith("/")) {
	            newPath = "/" + newPath;
	        }
	
	        // Check if exists
	        String absolutePath = RepositoryUtil.getAbsolutePath(
	                this.repositoryPath, newPath);
	        File file = new File(absolutePath);
	        // Besides returning a value, isValidDirectory may set databasesFolderFound and
	        // hasDatabasesDir. It runs before those fields are copied below, so the current path's
	        // flags count.
	        boolean isADirectory = isValidDirectory(newPath);
	        // These accumulate the flags over all paths seen so far and are what buildVQL
	        // receives.
	        databasesFolderFoundAux = databasesFolderFoundAux
	                || databasesFolderFound;
	        hasDatabasesDirAux = hasDatabasesDirAux || hasDatabasesDir;
	        // Only the last accepted directory is kept, and processDependencies later uses it as
	        // its filter.
	        if (isADirectory && file.isDirectory()) {
	            directoryPath = newPath;
	        }
	        if (file.exists()) {
	            // An existing directory outside /databases with no databases child fails
	            // isValidDirectory and is skipped without setting errors.
	            if (file.isFile() || isADirectory) {
	                if (first) {
	                    processedFiles = new HashSet<String>();
	                    databaseVQLs = new LinkedHashMap<String, RepositoryDatabaseVQLVO>();
	                    repositoryVQL = new RepositoryVQLVO();
	                    first = false;
	                }
	                // Dependencies are forced on once a databases folder was seen, or when the
	                // path names a whole database. For example, "/databases/sales" makes isAllDBs
	                // true.
	                this.includeDependencies = this.includeDependencies
	                || this.databasesFolderFound
	                || this.hasDatabasesDir
	                || isAllDBs(newPath);
	                // Directory paths get a trailing slash before element lookup; paths ending in
	                // .vql are left as they are.
	                if (!newPath.endsWith(".vql") && !newPath.endsWith("/")) {
	                    newPath = newPath + "/";
	                }
	
	                String dbForElement = RepositoryUtil
	                .isDBelement(newPath);
	                RepositoryUtil.VDPElementVO element = RepositoryUtil
	                .getElement(dbForElement, newPath, legacyLayout);
	                // A path naming a database registers its bucket here, before the walk, so its
	                // create statements and CONNECT block are written even if no element inside it
	                // is imported. put replaces any bucket already stored under the same name.
	                if (element != null
	                		&& "databases".equals(element
	                				.getType())
	                		&& VDBObject2VQLConverterUtil.includeCreateDB(options)) {
	                	// Databases
                		RepositoryDatabaseVQLVO vqlDatabase = new RepositoryDatabaseVQLVO(dbForElement);
                		vqlDatabase.setIncludeDatabase(includeDatabaseName);
                		databaseVQLs.put(dbForElement, vqlDatabase);
	                }
	
	                // Fills processedFiles, databaseVQLs and repositoryVQL; buildVQL reads them
	                // afterwards.
	                processElement(newPath, legacyLayout);
	
	            }
	        } else {
	            // Processing continues with the next path; only this last message survives in
	            // errors.
	            LOG.error("Invalid route: " + absolutePath);
	            errors = "Invalid route: " + absolutePath;
	        }
	    }
	    // Reached only if at least one path was accepted, so the buckets exist.
	    if (!first) {
	        result = buildVQL(includeCreateDatabase, includeDatabases,
	                databasesFolderFoundAux, hasDatabasesDirAux);
	
	        // With an explicit properties file, the whole script is resolved at once and the
	        // marker at its start is removed. Failures go to propertiesError, not to
	        // an exception.
	        if (properties != null) {
	            try {
	                result = processTemplateVQL(properties, result).toString();
	                result = StringUtils.removeStart(result,
	                        "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
	            } catch (IOException ioe) {
	                propertiesError = "Properties file not found: " + ioe.getMessage();
	            } catch (MissingImportPropertiesException e) {
	                propertiesError = e.getMessage();
	            }
	        }
	
	        // Cleared so the next call starts empty. repositoryVQL is replaced instead, on the
	        // next call's first accepted path.
	        processedFiles.clear();
	        databaseVQLs.clear();
	    }
	    return result;
    }
    
    /**
     * Non-null after a missing property or an unreadable or unselectable properties file; a partly
     * resolved script may still have been returned.
     */
    public String getPropertiesError() {
        return propertiesError;
    }

    private void resetPropertiesError() {
        propertiesError = null;
    }

    /**
     * Filled by importVqlFile during the last importFromRepository call; reset to an empty list at
     * each call.
     */
    public List<String> getPropertiesWarnings() {
        return propertiesWarnings;
    }

    private void resetPropertiesWarnings() {
        propertiesWarnings = new ArrayList<String>();
    }

    /**
     * Joins the buckets in this order: marker, single-user entry, global types, database blocks in
     * insertion order, listeners, single-user exit. The last two parameters are the flags
     * accumulated over all paths and shadow the fields of the same name.
     */
    private String buildVQL(boolean includeCreateDatabase, boolean includeDatabases, boolean databasesFolderFound, boolean hasDatabasesDir) throws FileNotFoundException {
        StringBuilder result = new StringBuilder();
        // The marker is written once even if many elements needed properties. importFromRepository
        // strips it again after resolving the script with an explicit properties file.
        if (requiresPropertiesFile) {
            result.append("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
        }

        // Without includeDatabases there is neither an ENTER nor an EXIT statement, so the script
        // runs in the current mode.
        if (includeDatabases) {
            result.append(ImportUtil.ENTER_SINGLE_USER);
            if (includeCreateDatabase) {
                result.append("\n");
                result.append(ImportUtil.SEPARATOR);
                result.append("\n\n");
            }
        }
        
        // When a path had a databases child, all global types are written in
        // RepositoryUtil.multipleDBTypes order, except listeners, which wait until after the
        // databases. Otherwise only global extensions and maps are written.
        if (hasDatabasesDir) {
        	// Global elements except listeners
        	for (int i = 0; i < RepositoryUtil.multipleDBTypes.length; i++) {
        		String type = RepositoryUtil.multipleDBTypes[i];
        		if (!type.equals("listeners")) {
        			appendElementType(includeCreateDatabase, result, type);
        		}
        	}
        } else if (!avoidGlobalElements) {
        	// Extensions
        	String vqlZips = repositoryVQL.getVQl("extensions");
        	if (vqlZips != null) {
        		result.append(vqlZips).append("\n");
        	}
        	// Maps
        	String vqlJars = repositoryVQL.getVQl("maps");
        	if (vqlJars != null) {
        		result.append(vqlJars).append("\n");
        	}
        }

        // Databases dependencies
        int idx = 0;
        String connectStatement = null;
        StringBuilder databaseEntity = null;
        final String I18N = "I18N";
        final String globalObject = "ALTER DATABASE";
        StringBuilder databaseConfiguration = null;
        // Iterates in first-insertion order, both for buckets registered by importFromRepository
        // and for those created by importVqlFile.
        for (RepositoryDatabaseVQLVO vqlDatabase : databaseVQLs.values()) {
        	String dbName = RepositoryUtil.unescapePathIfNecessary(vqlDatabase.getName());
        	idx = 0;
        	boolean includeDatabase = vqlDatabase.isIncludeDatabase();
            // Create database
            if (databasesFolderFound || includeDatabase) {
            	// A database that should be created but has no create VQL gets an error comment.
            	// With databasesFolderFound the whole database is skipped, including its elements
            	// and CLOSE; otherwise the build aborts with FileNotFoundException.
            	if (vqlDatabase.getVQL() == null && !this.notSpecificElements) {
	                // Inform in the VQL file
	                result.append("# Error. " + vqlDatabase.getName()
	                        + ".vql file not found\n");
	                if (databasesFolderFound) {
	                    continue;
	                }
	                throw new FileNotFoundException("Error: includeCreateDatabase option was selected but the repository does not contain the file " 
	                            + this.repositoryPath + "/databases/" + dbName + "/" + dbName + ".vql, necessary to create the selected database\n");
            	}
            	// moveToEnd splits the create VQL. Create statements and ALTER DATABASE statements
            	// containing I18N go to databaseEntity; the other ALTER DATABASE statements go to
            	// databaseConfiguration, which is written later next to the maps type.
            	databaseEntity = new StringBuilder();
                databaseConfiguration = new StringBuilder();
                try {
                	if (!this.notSpecificElements) {
	                	this.moveToEnd(vqlDatabase.getVQL(),
	                			databaseEntity, databaseConfiguration,
	                			globalObject, I18N);
	                	// The CONNECT line uses the name as written between backticks in the
	                	// create statement, for example Sales from "CREATE DATABASE `Sales`";
	                	// otherwise it uses the bucket name.
	                	dbName = extractRealCaseDBName(databaseEntity, vqlDatabase.getName());
	                    result.append(databaseEntity);
                	}
                } catch (IOException ioe) {
                    LOG.error("Error while reading the create database statements for database" + dbName);
                    // Use the VQL
                    result.append(vqlDatabase.getVQL());
                }
                // Element VQL that follows runs inside this database connection.
                if (this.includeVcs) {
                    result.append(StringUtils.replace(ImportUtil.CONNECT_SENTENCE,
                    		DBNAME, UtilConverter.getIdentifier(dbName))).append("\n");
                }
            }

            // Recorremos los tipos de elementos que existen en un nivel de cada database
            for (int j = 0; j < RepositoryUtil.singleDBTypes.length; j++) {
            	String type = RepositoryUtil.singleDBTypes[j];
            	// Database configuration
            	if (type.equals("maps") && (databasesFolderFound || includeDatabase) && !this.notSpecificElements) {
                    // Add title
                    if (includeCreateDatabase && databaseConfiguration != null && databaseConfiguration.length() > 0) {
                        result.append("# #######################################\n");
                        result.append("# ").append("DATABASE CONFIGURATION\n");
                        result.append("# #######################################\n");
                    }
					result.append(databaseConfiguration);
            	}
            	
            	// The continue skips both the title and the VQL, so per-database roles and users
            	// appear only when some path had a databases child.
            	if ((type.equals("roles") || type.equals("users")) && !this.hasDatabasesDir) {
            		// No print roles in case there are exported in global
            		continue;
            	}
            	
                // Add title
            	if (includeCreateDatabase) {
            		result.append("# #######################################\n");
            		result.append("# ").append(RepositoryUtil.singleDBTypes[j].toUpperCase() + " OF DATABASE " + dbName.toUpperCase() + "\n");
            		result.append("# #######################################\n");
            	}

                // Append VQL for entity type
                String vql = vqlDatabase.getVQl(RepositoryUtil.singleDBTypes[j]);
                if (vql != null) {
                    result.append(vql).append("\n");
                }
            }

            // Disconnect the database
            if ((databasesFolderFound || includeDatabase) && includeVcs) {
                result.append(ImportUtil.CLOSE_SENTENCE).append("\n");
            }
        }

        // Listeners
        if (hasDatabasesDir) {
            appendElementType(includeCreateDatabase, result, "listeners");
        }

        if (includeDatabases) {
        	if (includeCreateDatabase) {
        		result.append("\n\n");
        		result.append(ImportUtil.SEPARATOR);
        		result.append("\n");
        	}
            result.append(ImportUtil.EXIT_SINGLE_USER);
        }

        return result.toString();
    }

    /**
     * Appends the global VQL of the given element type, with a title if
     * includeCreateDatabase is set. Maps are wrapped in a connection to the
     * admin database.
     */
    private void appendElementType(boolean includeCreateDatabase,
            StringBuilder result, String vqlPart) {
        // idx is still 0 when it is tested below, so maps are always wrapped in the admin
        // connection.
        int idx = 0;
        // Append VQL for entity type
        boolean include = isElementTypeIncluded(vqlPart, null, null);
        if (include) {
            // Add title
            if (includeCreateDatabase) {
                result.append("# #######################################\n");
                result.append("# ").append(vqlPart.toUpperCase() + "\n");
                result.append("# #######################################\n");
            }

            String vql = repositoryVQL.getVQl(vqlPart);
            if (vql != null) {
                // Global maps are created while connected to the admin database, followed by
                // CLOSE.
                if (idx == 0 && vqlPart.equals("maps")) {
                    idx++;
                    result.append("CONNECT DATABASE admin;\n\n").append(vql)
                    .append("\n");
                    result.append(CLOSE_SENTENCE).append("\n");
                } else {
                    result.append(vql).append("\n");
                }
            }
        }
    }

    public static String extractRealCaseDBName(StringBuilder vql,
            String dbName) {
        // Reads a backtick-quoted name after the first DATABASE keyword. For "CREATE DATABASE
        // `My``Db` 'x';", the text after the keyword trims to "`My``Db`..."; reading starts at
        // index 1 and appends M and y; the doubled backtick at index 3 adds one backtick and moves
        // to 5; D and b follow; the backtick at 7 is followed by a space and ends the loop, giving
        // "My`Db".
        StringBuilder result = new StringBuilder();
        // Only the first occurrence of DATABASE counts, so statements placed before the create
        // statement decide the result.
        String str = StringUtils.substringAfter(vql.toString(),
        "DATABASE");
        if (str != null) {
            String aux = str.trim();
            if (aux.startsWith("`")) {
                char[] vqlChars = str.trim().toCharArray();
                int i = 1;
                boolean otherBacktick = false;
                while (i < vqlChars.length && !otherBacktick) {
                    switch (vqlChars[i]) {
                        case '`':
                            // Inside a quoted identifier a doubled backtick stands for one literal
                            // backtick; a single backtick closes the name.
                            if (vqlChars[i + 1] != '`') {
                                otherBacktick = true;
                            } else if (vqlChars[i + 1] == '`') {
                                result.append("`");
                                i += 2;
                                break;
                            }
                            break;
                        default:
                            result.append(vqlChars[i]);
                            i++;
                            break;
                    }
                }
                return result.toString();
            }
            // When the name is not backtick-quoted, the caller's name is returned unchanged.
            return dbName;
        }
        return null;
    }

    /**
     * Check if the path is a valid directory or isn't a directory.
     *
     * @param path the path
     * @return true if the path is a valid directory
     */
    boolean isValidDirectory(String path) {
        // Any path beginning with /databases is accepted without a disk check. "/databases/sales"
        // returns true and leaves the flags alone, while exactly "/databases" also sets
        // databasesFolderFound.
        if (path.startsWith("/databases")) {
            if (path.length() == "/databases"
            .length()) {
                databasesFolderFound = true;
                return true;
            }
            return true;
        }
        File file = new File(RepositoryUtil.getAbsolutePath(repositoryPath,
                path));
        // Other paths are accepted only if their directory holds a child named databases, as a
        // repository root "/" does. Such a path sets both flags, which later enables global types,
        // roles, users, owners and listeners in the output.
        if (file.exists() && file.isDirectory()) {
            String[] files = file.list();
            for (String f : files) {
                if (f.equals("databases")) {
                    databasesFolderFound = true;
                    hasDatabasesDir = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first walk: files go to importVqlFile, and directories recurse into their children.
     * Children are sorted by name, so elements of one type are stored in path order unless a
     * dependency pulled one in earlier.
     */
    void processElement(String path, boolean legacyRepositoryLayout) {
        File file = new File(RepositoryUtil.getAbsolutePath(repositoryPath,
                path));
        if (file.exists()) {
            if (file.isFile()) {
                importVqlFile(path, legacyRepositoryLayout);
            } else {
                // In specific or non-specific modes the extensions directory is not walked at all.
                if ((notSpecificElements || specificElements) && isExtensionsPath(path)) {
                    return;
                }
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
                String[] children = file.list();
                Arrays.sort(children);
                for (int i = 0; i < children.length; i++) {
                    processElement(path + children[i], legacyRepositoryLayout);
                }
            }
        } else {
            LOG.warn("File " + path + "does not exist");
        }
    }

    /**
     * Matches only the exact string without a trailing slash, which is the form processElement
     * builds when recursing from "/".
     */
    private boolean isExtensionsPath(String path) {
        return path.equals("/extensions");
    }

    /**
     * Imports one .vql file. It first imports the file's dependencies, then reads the file,
     * resolves or unescapes its variables, optionally wraps it in a transaction, appends owner
     * VQL, and finally appends the text to the bucket for its database or to the global bucket
     * under its type.
     */
    private void importVqlFile(String path, boolean legacyRepositoryLayout) {
        // After a properties error no more files are imported, so the error is not followed by a
        // partly built script mixing resolved and unresolved elements.
        if (getPropertiesError() != null) {
            return;
        }
        // Only .vql files are imported, and the path is recorded before dependencies are followed
        // so that a cycle ends here.
        if (path.endsWith(".vql") && !processedFiles.contains(path)) {
            processedFiles.add(path);
            String dbForElement = RepositoryUtil.isDBelement(path);
            RepositoryUtil.VDPElementVO element = RepositoryUtil.getElement(
                    dbForElement, path, legacyRepositoryLayout);
            // The path stays in processedFiles, so an unrecognised file is reported once.
            if (element == null || element.getType() == null) {
                LOG.error("Error: invalid path " + path);
                return;
            }
            String type = element.getType();
            String subtype = element.getSubtype();
            String name = element.getName();

            if (isElementTypeIncluded(type, subtype, dbForElement)) {
                String dependencyErrors = null;
                String pathWithouthExtension = stripVqlExtension(path);

                // Dependencies are imported before this file's text is stored, so within each
                // bucket their VQL comes first. When only directoryPath is set,
                // processDependencies filters the lines by it.
                if (includeDependencies || this.directoryPath != null) {
                    dependencyErrors = processDependencies(pathWithouthExtension, legacyRepositoryLayout);
                }

                // The deployment file goes through importVqlFile, which gives it the same
                // filtering and de-duplication.
                if (("webservices".equals(type)
                        || "widgets".equals(type)) && includeDeployments) {
                    importWebElement(dbForElement, name, type, legacyRepositoryLayout);
                }

                StringBuilder elementVQL = null;
                String absolutePath = RepositoryUtil
                .getAbsolutePath(repositoryPath, path);
                try {
                    elementVQL = new StringBuilder(readFile(new File(absolutePath)));
                    File vqlFile = null;
                    // With an environment, each element uses its own environment properties file,
                    // falling back to the default file when that one is missing.
                    if (this.environment != null) {
                        try {
                            if (LOG.isTraceEnabled()) {
                                LOG.trace("The environment " + this.environment + " was selected");
                            }
                            vqlFile = new File(ExportUtil
                                    .getPropertiesFileName(absolutePath, this.environment));
                            if (LOG.isTraceEnabled()) {
                                LOG.trace("The properties file " + vqlFile + " was selected");
                            }
                            // A warning is recorded only if the default file exists. If neither
                            // exists, vqlFile points at the missing default, and
                            // processTemplateVQL then reports every variable as missing from a
                            // missing properties file.
                            if (!vqlFile.exists()) {
                                LOG.warn("The selected properties file " + vqlFile + " does not exist. The default environment will be used instaed");
                                String shortPath = vqlFile.getName();
                                vqlFile = new File(ExportUtil
                                        .getPropertiesFileName(absolutePath, "default"));
                                // Builds the path shown in the warning. For a database element it
                                // becomes repository-relative and has no extension:
                                // ".../databases/sales/views/v1.vql" gives
                                // "/databases/sales/views/v1".
                                String fullPath = StringUtils.replace(absolutePath, "\\", "/");
                                if (dbForElement != null) {
                                    fullPath = "/databases/" + StringUtils.substringBefore(StringUtils.substringAfter(absolutePath, "/databases/"), ".vql");
                                }
                                if (vqlFile.exists()) {
                                    String msg = "The default properties file has been used with '" + fullPath + "' because '" + shortPath + "' does not exist";
                                    if (LOG.isTraceEnabled()) {
                                        LOG.trace(msg);
                                    }
                                    this.propertiesWarnings.add(msg);
                                }
                            }
                        } catch (Exception e) {
                            propertiesError = e.getMessage();
                        }
                    } else {
                        // If no properties file is given and there is no environment set, apply the default properties file
                        if (propertiesFile == null) {
                            if (LOG.isTraceEnabled()) {
                                LOG.trace("No properties file nor environment selected. " +
                                        "Using default environment");
                            }
                            vqlFile = new File(ExportUtil
                                    .getPropertiesFileName(absolutePath, "default"));
                            if (LOG.isTraceEnabled()) {
                                LOG.trace("Properties file used: " + vqlFile);
                                if (!vqlFile.exists()) {
                                    LOG.trace("The properties file does not exist");
                                }
                            }
                        }
                    }

                    String vqlString = elementVQL.toString();
                    // The marker is recognised only at the start of the trimmed text and is
                    // removed from the element; buildVQL adds it back once at the top if it is
                    // still needed.
                    if (StringUtils.isNotBlank(vqlString) &&
                            vqlString.trim().startsWith(
                                    "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")) {
                        vqlString = StringUtils.substringAfter(vqlString,
                                "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
                        elementVQL = new StringBuilder(vqlString);

                        // Variables are resolved per element with that element's properties file.
                        if (vqlFile != null) {
                            try {
                                elementVQL = processTemplateVQL(vqlFile, vqlString);
                            } catch (MissingImportPropertiesException e) {
                                this.propertiesError = e.getMessage() + " (properties file: "
                                        + vqlFile.getAbsolutePath() + ")";
                                this.requiresPropertiesFile = true;
                            } catch (IOException e) {
                                this.requiresPropertiesFile = true;
                                String errorMsg = "#Error: Error reading file " + absolutePath;
                                LOG.error(errorMsg);
                            }
                        } else {
                            this.requiresPropertiesFile = true;
                        }
                    } else if (this.generateProperties) {
                        elementVQL = new StringBuilder(UtilConverter
                                .unEscapeVQLVariablesCharacters(elementVQL.toString()));
                    }
                    // Transactions are added only while no element has needed properties.
                    // Databases are never wrapped, and a file must parse into more than one
                    // statement: for example, a create plus an alter statement gets BEGIN before
                    // and COMMIT after.
                    if (!requiresPropertiesFile) {
                        boolean addTransaction = false;
                        try {
                            addTransaction = this.wrapInTransaction
                                    && !type.equals("databases")
                                    && CommandsUtil.parseVQLString(elementVQL.toString()).size() > 1;
                        } catch (MissingImportPropertiesException e) {
                            // The VQL is imported without a transaction
                        }
                        
                        if (addTransaction) {
                            elementVQL = new StringBuilder("BEGIN;\n")
                                    .append(elementVQL)
                                    .append("COMMIT;\n");
                        }
                    }
                } catch (IOException e) {
                    String errorMsg = "#Error: Error reading file " + absolutePath;
                    LOG.error(errorMsg);
                    elementVQL = new StringBuilder(errorMsg);
                }
                // Owner statements are added only in whole-repository exports, after the element
                // that they change.
                if (this.hasDatabasesDir) {
                    StringBuilder ownersVQL = readOwnerFile(pathWithouthExtension, legacyRepositoryLayout);
                    if (elementVQL != null && ownersVQL != null) {
                        elementVQL.append(ownersVQL);
                    }
                }
                // A database bucket is created on first use when no path named the database; such
                // a bucket keeps includeDatabase false.
                if (dbForElement != null) {
                    RepositoryDatabaseVQLVO vqlRepositoryDatabase = databaseVQLs
                    .get(dbForElement);
                    if (vqlRepositoryDatabase == null) {
                        vqlRepositoryDatabase = new RepositoryDatabaseVQLVO(dbForElement);
                        databaseVQLs.put(dbForElement, vqlRepositoryDatabase);
                    }

                    // Construimos el VQL global para un solo elemento
                    StringBuilder finalVQL = new StringBuilder();
                    // Dependency read errors are kept as comment lines only for database elements,
                    // and they precede the element's VQL.
                    if (dependencyErrors != null) {
                        finalVQL.append(dependencyErrors).append("\n");
                    }
                    if (elementVQL != null && elementVQL.length() > 0) {
                        finalVQL.append(elementVQL);
                    }
                    vqlRepositoryDatabase.putVQL(type, finalVQL.toString());
                } else {
                    // Construimos el VQL global para un solo elemento
                    repositoryVQL.putVQL(type, elementVQL.toString());
                }
            }
        }
    }

    /**
     * Imports a web element's deployment file only if it exists on disk; the name comes from the
     * element already being imported.
     */
    private void importWebElement(String database, String name, String parentElementType, boolean legacyRepositoryLayout) {
        String deploymentElementPath = getDeploymentPath(database, name, parentElementType);
        String webDeploymentAbsolutePath = RepositoryUtil.getAbsolutePath(repositoryPath, deploymentElementPath);
        if (new File(webDeploymentAbsolutePath).exists()) {
            importVqlFile(deploymentElementPath, legacyRepositoryLayout);
        }
    }

    /**
     * For example, ("sales", "ws1", "webservices") gives
     * "/databases/sales/webcontainer/webservices/ws1.vql"; any other type selects the widgets
     * folder.
     */
    public static String getDeploymentPath(String database, String name, String type) {
        String path = "/" + "databases" + "/"
                        + database + "/" + "webcontainer"
                        + "/";
        if ("webservices".equals(type)) {
            path += "webservices";
        } else {
            path += "widgets";
        }
        path += "/" + name + ".vql";
        return path;
    }

    /**
     * Applies the properties of a loaded properties file in a .vql and checking
     * that all the needed properties are contained in the file.
     *
	 * @param vqlFile
     *                The properties file.
     * @param vql
     *                The vql.
     * @return The VQL with the properties resolved.
     * @throws MissingImportPropertiesException
     *                 When the imported vql needs of a property and this is not
     *                 included in the file.
     * @throws IOException
     */
    public static StringBuilder processTemplateVQL(File vqlFile, String vql)
        throws MissingImportPropertiesException, IOException {
        // A properties file that cannot be opened is not an error here. Resolution then runs with
        // empty properties, and every variable in the VQL is reported as missing.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(vqlFile);
        } catch (IOException ioe) {
            // Not found. Empty properties are used
        }
        // Properties.load with an InputStream reads the file as ISO 8859-1 with the usual escapes.
        Properties p = new Properties();

        try {
            if (fileInputStream != null) {
                p.load(fileInputStream);
            }
            return new StringBuilder(applyProperties(vqlFile, p, vql));
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LOG.error("Error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Also imports "<path>.owner.dependencies" and discards the error text it returns. The result
     * is the .owner file's content, or null when that file is absent or unreadable.
     */
    private StringBuilder readOwnerFile(String pathWithoutExtension, boolean legacyRepositoryLayout) {
        StringBuilder ownerVql = null;
        processDependencies(pathWithoutExtension + ".owner",
        		legacyRepositoryLayout);
        String ownerPath = RepositoryUtil.getAbsolutePath(repositoryPath,
                pathWithoutExtension + ".owner");
        File file = new File(ownerPath);
        if (file.exists()) {
            try {
                ownerVql = readFile(file);
            } catch (IOException ioe) {
                LOG.error("Error reading file " + ownerPath);
            }
        }
        return ownerVql;

    }

    /**
     * Always asks FileUtils for a UTF-8 reader.
     */
    public static StringBuilder readFile(File file) throws IOException {
    	return readFile(file, true);
    }

    /**
     * Reads line by line and appends '\n' after every line, including the last, so "\r\n" endings
     * become "\n" and non-empty content always ends with a newline. An empty file gives an empty
     * builder.
     */
    public static StringBuilder readFile(File file, boolean UTF8) throws IOException {
        BufferedReader bufferedReader = null;
        StringBuilder result = new StringBuilder();
        InputStreamReader fr = FileUtils.getInputStreamReader(file, UTF8);
        try {
            bufferedReader = new BufferedReader(fr);
            String line = bufferedReader.readLine();
            while (line != null) {
                result = result.append(line).append('\n');
                line = bufferedReader.readLine();
            }
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ioe2) {
                LOG.error("Error closing file ", ioe2);
            }
        }
        return result;
    }

    /**
     * @see #applyProperties(File, Properties, String)
     *
* @param properties
     *            Loaded properties.
     * @param vql
     * @return The VQL with the properties resolved.
     * @throws Exception
     */
    public static String restoreVQL(Properties properties, String vql)
        throws Exception {
        // With no file, a missing property gives the generic "The properties file is incomplete"
        // message.
        return applyProperties(null, properties, vql);
    }

    /**
     * Applies the properties of a loaded properties file in a .vql and checking
     * that all the needed properties are contained in the file.
     *
* @param properties
     *            The properties file.
     * @param vql
     *            The vql.
     * @return The VQL with the properties resolved.
     * @throws MissingImportPropertiesException
     *             When the imported vql needs of a property and this is not
     *             included in the file.
     */
    private static String applyProperties(File file, Properties properties,
	    String vql) throws MissingImportPropertiesException {
    	// Replaces each matched ${name} with its property value and collects every name that has
    	// no value. If any name is missing, the exception lists all of them at once rather than
    	// stopping at the first.
    	List<String> missingProperties = new ArrayList<String>();

    	Matcher m = VARIABLE_PATTERN.matcher(vql);
    	StringBuilder newProps = new StringBuilder();
    	int oldIdx = 0;
    	int end = vql.length();
    	String aux;
    	while (m.find()) {
    		// The name is first looked up as written. For a name like pw''x in the VQL, the second
    		// lookup tries pw'x, and that unescaped form is what gets recorded as missing.
    		String var = (String) properties.get(m.group(1));
    		if (var == null) {
    			aux = StringUtils.replace(m.group(1), "''","'");
    			var = (String) properties.get(aux);
    			if (var == null) {        			
    				missingProperties.add(aux);
    			}
    		}
    		newProps.append(vql.substring(oldIdx, m.start()));
    		// A missing value appends the text "null", but the exception thrown after the loop
    		// means this text is never returned.
    		newProps.append(var);
    		// Resume right after the closing brace, so the character that follows it is
    		// kept. For "host=${db_host}\n" the output is "host=" +
    		// value + "\n".
    		oldIdx = m.end(1) + 1;
    	}
    	// The text after the last match is copied unchanged, including the character the lookahead
    	// required.
    	newProps.append(vql.substring(oldIdx, end));

    	// Every missing name was collected before the throw, so the message lists them all.
    	if (!missingProperties.isEmpty()) {
    		throw new MissingImportPropertiesException(missingPropertiesMessage(file, missingProperties));
    	}
    		
        // Escaped variable characters are undone only after all substitutions, so values
        // containing them are unescaped too.
        return UtilConverter.unEscapeVQLVariablesCharacters(newProps.toString());
    }

    /**
     * The message says "Missing" for a nonexistent file, "Incomplete" for an existing one, and is
     * generic when no file is given.
     */
    private static String propertiesMessage(File file) {
        String message = "The properties file is incomplete";
        if (file != null) {
            if (file.exists()) {
                message = "Incomplete properties file: " + file.getAbsolutePath();
            } else {
                message = "Missing properties file: " + file.getAbsolutePath();
            }
        }
        return message;
    }

    /**
     * Each name is escaped back from ' to '' and followed by "=", so "it's" is listed as "it''s=",
     * a line ready to fill into the properties file.
     */
    private static String missingPropertiesMessage(File file, List<String> missingProperties) {
        StringBuilder error = new StringBuilder(propertiesMessage(file));

        if (!missingProperties.isEmpty()) {
            error.append("\nMissing properties:\n\n");
            for (String missingProperty : missingProperties) {
                error.append(StringUtils.replace(missingProperty, "'", "''")).append("=\n");
            }
        }

        return error.toString();
    }

    /**
     * Resolves the dependencies and imports the listed elements.
     * 
     * @param absPath
     *                Repository path of the specified element, without extension
     * @param legacyRepositoryLayout
     * @return the error message if the dependencies file was not found or could not be read, null otherwise
     */
    private String processDependencies(String absPath, boolean legacyRepositoryLayout) {
        // A missing .dependencies file is normal and returns null without any message.
        String absDepPath = RepositoryUtil.getAbsolutePath(repositoryPath,absPath
                + ".dependencies");
        File depFile = new File(absDepPath);
        BufferedReader br = null;
        String errors = null;
        if (depFile.exists()) {
            try {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Dependencies file: " + absDepPath);
                }
                final InputStreamReader fr = FileUtils.getInputStreamReader(depFile, true);
                br = new BufferedReader(fr);
                String line = null;
                // Each non-blank trimmed line is a repository path of another .vql file;
                // importVqlFile recurses through further dependency files.
                while ((line = br.readLine()) != null) {
                    String trimLine = line.trim();
                    if (!StringUtils.isEmpty(trimLine)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("dependency: " + trimLine);
                        }
                        // Without includeDependencies, only dependencies inside the requested
                        // directory are imported. With directoryPath "/databases/sales", the line
                        // "/databases/sales/views/v.vql" is imported but a path under another
                        // database is not.
                        if (this.includeDependencies
                                || (this.directoryPath != null && trimLine
                                        .contains(this.directoryPath))) {
                            importVqlFile(trimLine, legacyRepositoryLayout);
                        }
                    }
                }
            } catch (FileNotFoundException ffe) {
                errors = "#Error: dependencies file " + depFile
                + " not found. ";
                LOG.error(errors, ffe);
            } catch (IOException ioe) {
                String errorMsg = "#Error: error while reading dependencies file "
                    + depFile + ".";
                errors = errorMsg;
                LOG.error(errorMsg, ioe);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                        br = null;
                    } catch (IOException ioe2) {
                        LOG.error("Error closing dependencies file ", ioe2);
                    }
                }
            }
        }
        return errors;
    }

    /**
     * Cuts at the last ".vql": "/databases/sales/views/v.vql" gives "/databases/sales/views/v". A
     * path without that text gives null, but importVqlFile only passes .vql paths.
     */
    private String stripVqlExtension(String vqlPath) {
        int startIndex = 0;
        int endIndex = vqlPath.lastIndexOf(".vql");
        if (endIndex < 0) {
            return null;
        }
        return vqlPath.substring(startIndex, endIndex);
    }

    /**
     * Checks if is type included.
     *
* @param elementType
     *            the element type
     * @param subType
     *            the element subtype
     * @param dbForElement
     *            the db for element
     * @return true, if is element type included
     */
    private boolean isElementTypeIncluded(String elementType, String subType, String dbForElement) {

        // With notSpecificElements, global types return false, so a datasource file is dropped.
        // With specificElements, a per-database element whose type is neither folders nor
        // extensions returns false, while a global map passes.
        boolean isGlobalType = isGlobalType(elementType, subType, dbForElement);

        if (notSpecificElements && isGlobalType) {
            return false;
        } else if (specificElements && !isGlobalType && !isSingleDbTypeElement(elementType, subType, dbForElement)) {
            return false;
        }

        // Extensions are rejected in every mode unless includeJars is set.
        if (elementType.equals("extensions") && !this.includeJars) {
            return false;
        }

        return true;
    }

    /**
     * Returns true for folders and extensions anywhere, and for maps outside any database; subType
     * is not read.
     */
    private boolean isSingleDbTypeElement(String elementType, String subType, String dbForElement) {
        if (elementType.equals("folders")
            || elementType.equals("extensions")
            || (elementType.equals("maps") && dbForElement == null)) {
            return true;
        }
        return false;
    }

    /**
     * Datasources, config, listeners and databases are global wherever they sit; users and roles
     * are global only outside a database. subType is not read.
     */
    private boolean isGlobalType(String elementType, String subType, String dbForElement) {
        if (elementType.equals("datasources")) {
            return true;
        }
        if (elementType.equals("config")
            || elementType.equals("listeners")) {
            return true;
        }
        if (dbForElement == null
            && (elementType.equals("users") || elementType.equals("roles"))) {
            return true;
        }
        if (elementType.equals("databases")) {
            return true;
        }
        return false;
    }

    /**
     * Gets the errors.
     *
* @return the errors
     */
    public String getErrors() {
        return errors;
    }

    /**
     * Checks if is all dbs.
     *
* @param newPath
     *            the new path
     * @return true, if is all dbs
     */
    public static boolean isAllDBs(String newPath) {
        // True only for a path naming one database. "/databases/admin/" has length 17, end drops
        // to 16, and substring(11,16) is "admin" with no slash, so the result is true.
        // "/databases/admin/views" gives "admin/views" and false, and "/databases/" gives db 11
        // and end 10, so false.
        if (newPath.startsWith("/databases")
            && newPath.length() > "/databases"
            .length()) {
            int db = "/databases".length() + 1;
            int end = newPath.length();
            if (newPath.endsWith("/")) {
                end--;
            }
            if (db < end) {
                return !newPath.substring(db, end).contains("/");
            }
        }
        return false;
    }

    /**
     * Splits the VQL: the statements starting with globalObject that do not
     * contain globalObject2 are appended to maps, the rest to commands.
     *
* @param vql
     * @throws IOException
     */
    public static void moveToEnd(String vql, StringBuilder commands, StringBuilder maps, String globalObject, String globalObject2) throws IOException {
        // Splits line by line, dropping empty lines. A statement starts on a line whose trimmed,
        // lower-cased text begins with globalObject, and it ends at a line ending in ';'. Lines
        // are appended as read, and every statement or loose line is followed by a blank line.
        String line;

        BufferedReader br = new BufferedReader(new StringReader(vql));
        boolean begin = false;
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            if (line.length() > 0) {
                String trimmedLine = line;
                String upVql = trimmedLine.trim().toLowerCase();
                // The start test ignores case; the globalObject2 test below is case-sensitive.
                if (upVql.startsWith(globalObject.toLowerCase())) {
                    begin = true;
                }
                if (begin) {
                    sb.append(trimmedLine).append("\n");
                    if (upVql.endsWith(";")) {
                    	// Only the line holding the ';' is tested. For globalObject "ALTER
                    	// DATABASE", "ALTER DATABASE s I18N x;" goes to commands, while "ALTER
                    	// DATABASE s CHARSET y;" goes to maps.
                    	if (globalObject2 != null && !trimmedLine.contains(globalObject2)) {
                    		maps.append(sb).append("\n\n");
                    	} else {
                    		commands.append(sb).append("\n\n");
                    	}
                        sb = new StringBuffer();
                        begin = false;
                    }
                } else {
                    // Lines outside a collected statement, such as CREATE DATABASE, go to commands
                    // one by one.
                    commands.append(trimmedLine).append("\n\n");
                }
            }
        }
    }

    /**
     * Delegates every argument unchanged to RepositoryPathsUtil.
     */
    public static String buildElementRepositoryPath(String singleDatabaseTypes, String elementName, String type,
            String subType, String parentName, boolean requiresDatabase, boolean isSingleDb, boolean legacyRepositoryLayout) {
        return RepositoryPathsUtil.buildElementRepositoryPath(singleDatabaseTypes, elementName, type, subType,
                parentName, requiresDatabase, isSingleDb, legacyRepositoryLayout);
    }

    /**
     * The Class RepositoryVQLVO.
     */
    static class RepositoryVQLVO {

        /** The vqls. */
        private Map<String, String> vqls = null;

        /**
         * Instantiates a new repository vqlvo.
         */
        RepositoryVQLVO() {
            // The capacity is only a sizing hint; any type string can be stored.
            vqls = new HashMap<String, String>(
                    RepositoryUtil.multipleDBTypes.length);
        }

        /**
         * Put vqL.
         *
* @param type
         *            the type
         * @param vql
         *            the vql
         */
        public void putVQL(String type, String vql) {
            // Repeated types are joined with "\n" in arrival order, which is why dependencies
            // imported first appear first.
            String oldVql = null;
            final String finalVql;
            if ((oldVql = vqls.get(type)) == null) {
                finalVql = vql;
            } else {
                finalVql = oldVql + "\n" + vql;
            }
            vqls.put(type, finalVql);
        }

        /**
         * Gets the v ql.
         *
* @param type
         *            Element type defined into RepositoryUtil constants.
         * @return the v ql
         */
        public String getVQl(String type) {
            return vqls.get(type);
        }

    }// end RepositoryVQLVO

    /**
     * The Class RepositoryDatabaseVQLVO.
     */
    static class RepositoryDatabaseVQLVO {

        /** The vqls. */
        private Map<String, String> vqls = null;

        /** The name. */
        private String name = null;

        /** The vql. */
        private String vql = null;

        /**
         * Only importFromRepository sets this, for a database named by a requested path. Buckets
         * created in importVqlFile keep false, so their create block and CONNECT are written only
         * when databasesFolderFound.
         */
        private boolean includeDatabase = false;
        /**
         * Instantiates a new repository database vqlvo.
         *
* @param name
         *            the name
         */
        RepositoryDatabaseVQLVO(String name) {
            // Holds the per-type VQL of one database; the create VQL is kept apart in the vql
            // field.
            vqls = new HashMap<String, String>(
                    RepositoryUtil.singleDBTypes.length);
            this.name = name;
        }

        /**
         * Gets the name.
         *
* @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Gets the vql.
         *
* @return the vql
         */
        public String getVQL() {
            return vql;
        }

        /**
         * @return the includeDatabase
         */
        public boolean isIncludeDatabase() {
			return includeDatabase;
		}

		/**
		 * @param includeDatabase the includeDatabase to set
		 */
		public void setIncludeDatabase(boolean includeDatabase) {
			this.includeDatabase = includeDatabase;
		}

        /**
         * Put vql.
         *
* @param type
         *            the type
         * @param vql
         *            the vql
         */
        public void putVQL(String type, String vql) {

            // The create VQL is replaced, not appended, so only the last "databases" file stored
            // for this database is kept; other types are joined with "\n".
            if (type.equals("databases")) {
                // database vql
                this.vql = vql;
            } else {
                String oldVql = null;
                final String finalVql;
                if ((oldVql = vqls.get(type)) == null) {
                    finalVql = vql;
                } else {
                    finalVql = oldVql + "\n" + vql;
                }
                vqls.put(type, finalVql);
            }

        }

        /**
         * Gets the vql.
         *
* @param type
         *            the type
         * @return the vql
         */
        public String getVQl(String type) {
            return vqls.get(type);
        }

    }// end RepositoryDatabaseVQLVO
}
