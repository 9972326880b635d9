package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.DependenciesSorter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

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

/**
 * 
 * To obtain an unified vql of all the sentences of a repository.
 *
 */
public class ImportUtil {

	private final static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ImportUtil.class.getName());

    static final String CONNECT_SENTENCE = "CONNECT DATABASE @DBNAME ;";
    static final String DBNAME = "@DBNAME";
    static final Object CLOSE_SENTENCE = "CLOSE;";
    static String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";
    static String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";
    static String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";
    static String COMMENTARY = "############################################################\n";

    /** Constant defining the prefix of the element path related to VCS configuration elements. */
    private static final String VCS_DATABASES_ELEMENT_PATH_PREFIX = "/databases/";

    /**
     * To get the local repository folder
     */
    private String path2Repo = null;

    /**
     *  To avoid process two times the same file
     */
    private Set<String> alreadyProcessPaths;

    /** The databases VQL elements. */
	private Map<String, RepositoryDatabaseVQLVO> databaseVQLElements = null;

	/** The global VQL elements. */
	private RepositoryVQLVO globalVQLElements = null;

	/** Map to keep the dependencies of the element (in .dependencies and .vql generated). */
	private Map<String, Set<String>> allReposDependencies = new HashMap<String, Set<String>>();

	/** The dependencies processed sorted. */
	private List<String> dependenciesSorted = new ArrayList<String>();

	/** Variable to know if the dependencies list has been sorted. */
	private boolean sorted = false;

	/** The elements added. */
	private Set<String> elementsAdded = new HashSet<String>();

    /**
     * To use in other function
     */
    private boolean includeDependencies = false;

    /**
     * To use in other function
     */
    private boolean includeDependenciesFromAllDb = false;

    /**
     * If "onlyNotSpecificElements" is true the only elements imported will be those related on VDP server's configurations
     */
    private boolean onlyNotSpecificElements = false;

    /**
     * If "onlySpecificElements" is true the only elements imported will be those not related on VDP server's configurations
     */
    private boolean onlySpecificElements = false;

    /**
     * To include jars or not
     */
    private boolean includejars = false;
	
	/**
	 * When set, webservice and widget deployment files are imported alongside their element.
	 */
	private boolean includeDeploys = false; 
	
	/**
	 * Controls whether CONNECT and CLOSE sentences are written around database sections.
	 */
	private boolean includeVcsConfiguration = true; 

    /**
     * Include config.properties to the import file
     */
    private boolean includeProperties = true;

    /**
     * Holds only the latest invalid-route message of the current import.
     */
    private String errors;

    /** The properties error. */
    private String propertiesError = "";

    /** Warnings of properties required by a VQL. */
    private List<String> propertiesWarnings = null;

    /** The import folder and all its dependencies will be included. */
    private String importFolder = null;

    /**
     * Set by isValidDirectory for "/databases" or the repository root.
     */
    private boolean multipleDBs = false;

    /**
     * Set when the repository root is imported. It enables owner statements and database-level
     * users and roles.
     */
    private boolean allRepo = false;
    
    /**
     * Skips the global sections unless the whole repository is imported.
     */
    private boolean avoidGlobalElements = false; 

    /** Name of the environment that is going to be used. */
    private String environment = null;

    /** File with the properties to replace in the VQL file. */
    private File globalPropertiesFile = null;

    /** True when the VQL includes placeholders for properties but no file is provided. */
    private boolean propertiesRequiredButNotFound = false;

    /** Specifies if the commands are executed in the same transaction started at the top of the file */
    private boolean doExecuteCommandsInTheSameFileTransactionally = false;

    /**
     * Creates an importer that doesn't enclose the commands of each file in a transaction.
     */
    public ImportUtil() {
        super();
    }

    /**
     * Creates an importer.
     * @param doExecuteCommandsInTheSameFileTransactionally
     *            whether the commands of each file are enclosed between BEGIN and COMMIT
     */
    public ImportUtil(boolean doExecuteCommandsInTheSameFileTransactionally) {
        super();
        this.doExecuteCommandsInTheSameFileTransactionally = doExecuteCommandsInTheSameFileTransactionally;
    }

	/**
	 * Gets the single vql
	 *
	 * @param repo_elements
	 *            the repo_elements
	 * @param repositoryHome
	 *            the repository home
	 * @param includeDependencies
	 *            the include dependencies
	 * @param verbose
	 *            the verbose
	 * @param singleUser
	 *            the single user
	 * @param properties2
	 * @return the single vql
	 * @throws FileNotFoundException
	 */
	public String importFromRepository(String[] repo_elements, String repositoryHome, boolean includeDependencies, boolean verbose, boolean singleUser, HashMap<String, String> properties2) throws FileNotFoundException {
		return importFromRepository(repo_elements, repositoryHome, includeDependencies, verbose, singleUser, properties2, null, null);
	}
	
	/**
	 * Import from repository.
	 *
	 * @param repo_elements
	 *            the repo_elements
	 * @param repositoryHome
	 *            the repository home
	 * @param includeDependencies
	 *            the include dependencies
	 * @param verbose
	 *            the verbose
	 * @param singleUser
	 *            the single user
	 * @param properties2
	 *            the properties 2
	 * @param propertiesFile
	 *            properties file used for replacing the placeholders, it can be null
	 * @param environment
	 *            name of the environment name
	 * @return the string
	 * @throws FileNotFoundException
	 */
	public String importFromRepository(String[] repo_elements, String repositoryHome, boolean includeDependencies, boolean verbose, boolean singleUser, HashMap<String, String> properties2, File propertiesFile, String environment) throws FileNotFoundException {
	    return importFromRepository(repo_elements, repositoryHome, includeDependencies, false, verbose, singleUser, properties2, propertiesFile, environment);
	}

	/**
	 * Import from repository.
	 *
	 * @param repoElements
	 *            the repository elements
	 * @param repositoryHome
	 *            the repository home
	 * @param includeDependencies
	 *            the include dependencies
	 * @param includeDependenciesFromAllDbs
	 *            a boolean value to indicate if include dependencies from every
	 *            database.
	 * @param verbose
	 *            the verbose
	 * @param singleUser
	 *            the single user
	 * @param properties
	 *            the properties
	 * @param propertiesFile
	 *            properties file used for replacing the placeholders, it can be null
	 * @param environment
	 *            name of the environment name
	 * @return the string
	 * @throws FileNotFoundException 
	 */
	public String importFromRepository(String[] repoElements, String repositoryHome, boolean includeDependencies,
			boolean includeDependenciesFromAllDbs, boolean verbose, boolean singleUser,
			HashMap<String, String> properties, File propertiesFile, String environment) throws FileNotFoundException {
		resetPropertiesError();
		resetPropertiesWarnings();
		this.propertiesRequiredButNotFound = false;
		this.errors = null;
		this.multipleDBs = false;
		this.allRepo = false;
		this.allReposDependencies.clear();
		this.dependenciesSorted.clear();
		this.sorted = false;
		this.elementsAdded.clear();
		this.path2Repo = RepositoryUtil.ensurePath(repositoryHome);
		this.includeDependencies = includeDependencies
				|| VDBObject2VQLConverterUtil.includeDependencies(properties, false);
		this.includeDependenciesFromAllDb = includeDependenciesFromAllDbs;
		this.onlyNotSpecificElements = VDBObject2VQLConverterUtil.isNotSpecificElements(properties);
		this.onlySpecificElements = VDBObject2VQLConverterUtil.isSpecificElements(properties);
		this.includejars = VDBObject2VQLConverterUtil.includeJars(properties);
		this.includeProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
		this.avoidGlobalElements = VDBObject2VQLConverterUtil.avoidGlobalElements(properties);
		this.environment = environment;
		this.globalPropertiesFile = propertiesFile;
		this.includeDeploys = VDBObject2VQLConverterUtil.includeDeployments(properties);
		this.includeVcsConfiguration = VDBObject2VQLConverterUtil.isIncludeVcsConfiguration(properties);
		boolean includeCreateDB = VDBObject2VQLConverterUtil.includeCreateDB(properties);
		// Dropping the trailing slash avoids a double slash when element paths, which start with
		// '/', are appended.
		if (this.path2Repo.endsWith("/")) {
			this.path2Repo = this.path2Repo.substring(0, this.path2Repo.length() - "/".length());
		}
		String completeVQL = null;
		boolean first = true;
		boolean globalMultipleDBs = false;
		boolean globalAllRepo = false;
		for (String directoryPath : repoElements) {
			directoryPath = RepositoryUtil.ensurePath(directoryPath);
			// A leading slash is required because the checks below compare against prefixes such
			// as "/databases".
			if (!directoryPath.startsWith("/")) {
				directoryPath = "/" + directoryPath;
			}
			String path = RepositoryUtil.getAbsolutePath(this.path2Repo, directoryPath);
			File root = new File(path);
			// isValidDirectory may set multipleDBs and allRepo, so it must run before these flags
			// are gathered. The fields are not reset between elements, so once set they apply to
			// every later element.
			boolean isValidDir = isValidDirectory(directoryPath);
			globalMultipleDBs = globalMultipleDBs || this.multipleDBs;
			globalAllRepo = globalAllRepo || this.allRepo;
			if (isValidDir && root.isDirectory()) {
				// The last valid directory wins. It limits which dependency lines are followed
				// when dependencies are not otherwise included.
				this.importFolder = directoryPath;
			}
			if (!root.exists()) {
				// A missing global-element path is only warned about, while any other missing path
				// is an error. Both record the message in errors and skip the element.
				boolean isGlobalElement = false;
				for (String globalElementsEnding : RepositoryUtil.getGeneralGlobalElementsPaths()) {
					if (path.endsWith(globalElementsEnding)) {
						isGlobalElement = true;
						break;
					}
				}
				if (isGlobalElement) {
					logger.warn("Invalid route: " + path);
				} else {
					logger.error("Invalid route: " + path);
				}
				this.errors = "Invalid route: " + path;
			} else if (root.isFile() || isValidDir) {
				// The collections are created on the first valid element only. If no element is
				// valid, the method returns null.
				if (first) {
					this.alreadyProcessPaths = new HashSet<String>();
					this.databaseVQLElements = new LinkedHashMap<String, RepositoryDatabaseVQLVO>();
					this.globalVQLElements = new RepositoryVQLVO();
					first = false;
				}
				// Importing several databases, the whole repository, or a single database folder
				// always pulls in dependencies.
				this.includeDependencies = this.includeDependencies || this.multipleDBs || this.allRepo
						|| isAllDBs(directoryPath);
				// Folders get a trailing slash so that isDBelement and getElement see a folder
				// path.
				if (!directoryPath.endsWith(".vql") && !directoryPath.endsWith("/")) {
					directoryPath = directoryPath + "/";
				}
				String dbName = RepositoryUtil.isDBelement(directoryPath);
				RepositoryUtil.VDPElementVO element = RepositoryUtil.getElement(dbName, directoryPath);
				// A database record that carries the create flag is registered only for a
				// "databases" element with the create-database option.
				if (element != null && "databases".equals(element.getType())
						&& VDBObject2VQLConverterUtil.includeCreateDB(properties)) {
					RepositoryDatabaseVQLVO repoDB = new RepositoryDatabaseVQLVO(dbName);
					repoDB.setIncludeDatabase(includeCreateDB);
					this.databaseVQLElements.put(dbName, repoDB);
				}
				processElement(directoryPath, dbName);
			}
		}
		// Runs after all elements are processed, so dependencies across databases are known.
		generateDependenciesMap();
		if (!first) {
			try {
				completeVQL = generateUnifiedVQL(verbose, singleUser, globalMultipleDBs, globalAllRepo);
			} catch (MissingImportPropertiesException e) {
				// A properties error does not throw to the caller. It is exposed through
				// getPropertiesError and the result stays null.
				this.propertiesError = e.getMessage();
			}
			if (propertiesFile != null) {
				try {
					completeVQL = processTemplateVQL(propertiesFile, completeVQL).toString();
					// Removes the marker line that generateUnifiedVQL puts at the top when
					// properties were pending, leaving only the resolved VQL.
					completeVQL = StringUtils.removeStart(completeVQL,
							"# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
				} catch (IOException e) {
					this.propertiesError = "Properties file not found: " + e.getMessage();
				} catch (MissingImportPropertiesException e) {
					this.propertiesError = e.getMessage();
				} 
			}
			// These are cleared after each call. The dependency graph, its sorted order and
			// elementsAdded are reset at the start of each call.
			this.alreadyProcessPaths.clear();
			this.databaseVQLElements.clear();
		}
		return completeVQL;
	}

	/**
	 * Generate dependencies map in all the VQLs imported.
	 */
	private void generateDependenciesMap() {
		if (this.databaseVQLElements != null) {
			for (RepositoryDatabaseVQLVO repo : this.databaseVQLElements.values()) {
                Set<Map.Entry<String, Set<String>>> allEntriesDependencies = repo.getDependencies().entrySet();
                for (Map.Entry<String, Set<String>> entry : allEntriesDependencies) {
                    String elementPath = entry.getKey();
					Set<String> dependencies = entry.getValue();
					// Per-database maps are keyed by the path without extension, while dependency
					// entries carry ".vql". Appending it makes both kinds of node name match.
					this.allReposDependencies.computeIfAbsent(elementPath + ".vql", k -> new HashSet<String>()).addAll(dependencies);
					for (String dependency : dependencies) {
						// Every dependency becomes a node even without dependencies of its own, so
						// the sorter includes it.
						this.allReposDependencies.computeIfAbsent(dependency, k -> new HashSet<String>());
						String dbName = RepositoryUtil.getDatabaseName(dependency);
						if (this.databaseVQLElements.get(dbName) != null) {
							// Only direct sub-dependencies are merged here. Deeper levels come
							// from their own entries.
							Set<String> subDependencies = this.databaseVQLElements.get(dbName).getDependencies().get(dependency);
							if (subDependencies != null && !subDependencies.isEmpty()) {
								this.allReposDependencies.computeIfAbsent(elementPath + ".vql", k -> new HashSet<String>()).addAll(subDependencies);
							}
						}
					}
				}
			}
		}
	}

    /**
     * Returns the properties error
     * @return
     */
    public String getPropertiesError() {
        return this.propertiesError;
    }

    /**
     * Resets the properties error message
     */
    private void resetPropertiesError() {
        this.propertiesError = "";
    }

    /**
     * Returns a list with the properties warnings
     */
    public List<String> getPropertiesWarnings() {
        return this.propertiesWarnings;
    }

    /**
     * Resets the properties warnings
     */
    private void resetPropertiesWarnings() {
        this.propertiesWarnings = new ArrayList<String>();
    }

	/**
	 * The output follows a fixed order: properties marker, single-user entry, global elements,
	 * each database section, listeners (whole repository only), and single-user exit.
	 */
	@SuppressWarnings("deprecation")
	private String generateUnifiedVQL(boolean verbose, boolean singleUser, boolean globalMultipleDBs,
			boolean globalAllRepo) throws FileNotFoundException, MissingImportPropertiesException {
		StringBuilder importFile = new StringBuilder();
		String vql;
		if (this.propertiesRequiredButNotFound) {
			// This marker is written when some file needed properties that were not available. The
			// caller resolves the placeholders over the whole text with the given properties file
			// and then strips this marker.
			importFile.append("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
		}
		if (singleUser) {
			importFile.append(ENTER_SINGLE_USER);
			if (verbose) {
				importFile.append('\n');
				importFile.append(SEPARATOR);
				importFile.append("\n\n");
			}
		}
		// For a whole-repository import, every global type is emitted in getMultipleDBTypes order,
		// except listeners, which go after the databases.
		if (globalAllRepo) {
			for (int i = 0; i < RepositoryUtil.getMultipleDBTypes().length; i++) {
				String type = RepositoryUtil.getMultipleDBTypes()[i];
				if (!type.equals("listeners") && !type.equals("kafkalisteners")) {
					generateVqlForGlobalElementType(verbose, importFile, type);
				}
			}
		} else if (!this.avoidGlobalElements) {
			// Otherwise only these global types are emitted, in this order.
			vql = this.globalVQLElements.getVQl("extensions");
			if (vql != null) {
				importFile.append(vql).append('\n');
			}
			vql = this.globalVQLElements.getVQl("tags");
			if (vql != null) {
				importFile.append(vql).append('\n');
			}
			vql = this.globalVQLElements.getVQl("users");
			if (vql != null) {
				importFile.append(vql).append('\n');
			}
			vql = this.globalVQLElements.getVQl("roles");
			if (vql != null) {
				importFile.append(vql).append('\n');
			}
			vql = this.globalVQLElements.getVQl("policies");
			if (vql != null) {
				importFile.append(vql).append('\n');
			}
			vql = this.globalVQLElements.getVQl("maps");
			if (vql != null) {
				importFile.append(vql).append('\n');
			}
		}
		String dbName = null;
		String excludeThoseWithThisContent = "I18N";
		String alterPreffix = "ALTER DATABASE";
		StringBuilder alterStmts = null;
		for (RepositoryDatabaseVQLVO repoDb : this.databaseVQLElements.values()) {
			dbName = RepositoryUtil.unescapePathIfNecessary(repoDb.getName());
			boolean existsDBVqlFile = false;
			boolean includeCreateDB = repoDb.isIncludeDatabase();
			// The CREATE DATABASE section, CONNECT and CLOSE are produced only for multi-database
			// imports or when the create-database option was set for this database.
			if (globalMultipleDBs || includeCreateDB) {
				existsDBVqlFile = repoDb.getVQL() != null;
				// For multi-database imports, a missing database file is skipped with an error
				// comment. Otherwise the import fails, reporting a pending properties error in
				// preference to the missing file.
				if (!existsDBVqlFile && !this.onlyNotSpecificElements) {
					importFile.append("# Error. " + repoDb.getName() + ".vql file not found\n");
					if (globalMultipleDBs) {
						continue;
					} else {
						if (!StringUtils.isEmpty(this.propertiesError)) {
							throw new MissingImportPropertiesException(this.propertiesError);
						} else {
							throw new FileNotFoundException(
									"Error: includeCreateDatabase option was selected but the repository does not contain the file "
											+ this.path2Repo + "/databases/" + dbName + '/' + dbName
											+ ".vql, necessary to create the selected database\n");
						}
					}
				}
                StringBuilder createStmts = new StringBuilder();
                alterStmts = new StringBuilder();
				try {
					// With only non-specific elements, the create and alter statements are left
					// out, since database files count as environment specific.
					if (!this.onlyNotSpecificElements) {
						moveToEnd(repoDb.getVQL(), createStmts, alterStmts, alterPreffix,
								excludeThoseWithThisContent);
						// The repository name may differ in case from the one in CREATE DATABASE.
						// The real-case name is used in the CONNECT sentence and the section
						// headers that follow.
						dbName = extractRealCaseDBName(createStmts, repoDb.getName());
						importFile.append(createStmts);
					}
				} catch (IOException e) {
					logger.error("Error while reading the create database statements for database" + dbName);
					importFile.append(repoDb.getVQL());
				}
                // CONNECT is written only when VCS configuration is included, and the matching
                // CLOSE below follows the same rule.
                if (includeVcsConfiguration) {
					importFile.append(StringUtils.replace(CONNECT_SENTENCE, DBNAME,
							UtilConverter.getIdentifier(dbName))).append('\n');
				}
			}
			for (int i = 0; i < RepositoryUtil.singleDBTypes.length; i++) {
				String singleType = RepositoryUtil.singleDBTypes[i];
				// The database's alter statements are placed just before the maps section, so they
				// follow the types that precede maps in singleDBTypes.
				if (singleType.equals("maps") && (globalMultipleDBs || includeCreateDB)
						&& !this.onlyNotSpecificElements) {
					if (verbose) {
						if (alterStmts != null && alterStmts.length() > 0) {
							importFile.append("# #######################################\n");
							importFile.append("# DATABASE CONFIGURATION\n");
							importFile.append("# #######################################\n");
						}
					}
					importFile.append(alterStmts);
				}
				// Database-level users and roles are emitted only for whole-repository imports.
				if ((singleType.equals("roles") || singleType.equals("users")) && !allRepo) {
					continue;
				}
				if (verbose) {
					String dbNameUpperCase;
					if (dbName != null) {
						dbNameUpperCase = dbName.toUpperCase();
					} else {
						dbNameUpperCase = "";
					}
					importFile.append("# #######################################\n");
					importFile.append("# " + RepositoryUtil.singleDBTypes[i].toUpperCase() + " OF DATABASE "
							+ dbNameUpperCase + '\n');
					importFile.append("# #######################################\n");
				}
				vql = getvQl(repoDb, i);
				if (vql != null) {
					importFile.append(vql).append('\n');
				}
			}
            if (globalMultipleDBs || includeCreateDB) {
            	if (includeVcsConfiguration) {
            		importFile.append(CLOSE_SENTENCE).append('\n');
            	}
			}
		}
		if (globalAllRepo) {
			generateVqlForGlobalElementType(verbose, importFile, "listeners");
			generateVqlForGlobalElementType(verbose, importFile, "kafkalisteners");
		}
		if (singleUser) {
			if (verbose) {
				importFile.append("\n\n");
				importFile.append(SEPARATOR);
				importFile.append('\n');
			}
			importFile.append(EXIT_SINGLE_USER);
		}
		return importFile.toString();
	}

	/**
	 * Emits the VQL of one type for one database. Elements follow the global dependency order
	 * first, then the rest of the type in map order. elementsAdded keeps an element from being
	 * emitted twice across types and databases.
	 */
	private String getvQl(RepositoryDatabaseVQLVO repoDb, int i) {
		StringBuilder vqlSB = new StringBuilder();
		Map<String, String> elementPathWithVQL = repoDb.getVQl(RepositoryUtil.singleDBTypes[i]);
		if (elementPathWithVQL != null) {
			// The order is computed on first use, after generateDependenciesMap has filled the
			// graph.
			if (!sorted) {
				dependenciesSorted = sortDependencyPaths(allReposDependencies);
				sorted = true;
			}
			Map<String, String> vqlDepsMap = new HashMap<>();
			for (String dependency : dependenciesSorted) {
				if (!elementsAdded.contains(dependency)) {
					String dbName = RepositoryUtil.getDatabaseName(dependency);
					if (repoDb.getName() != null && repoDb.getName().equalsIgnoreCase(dbName)) {
						if (elementPathWithVQL.get(dependency) != null) {
							vqlSB.append("\n").append(elementPathWithVQL.get(dependency)).append("\n");
							elementsAdded.add(dependency);
						}
						// Dependencies in this database that are not of the current type are left
						// for the pass of their own type.
						continue;
					}
					// A dependency from another database is emitted inline, wrapped in
					// CONNECT/CLOSE for that database. This happens only when dependencies from
					// all databases are included.
					if (includeDependenciesFromAllDb) {
						RepositoryDatabaseVQLVO repoDeps = databaseVQLElements.get(dbName);
						String dependencyElementPath = StringUtils.substringBeforeLast(dependency, ".vql");
						RepositoryUtil.VDPElementVO elementVO = RepositoryUtil.getVDPElementVO(dbName, dependencyElementPath);
						// Check if is one element type of view, webservice or widget to cover all view if is the case.
						if (elementVO != null) {
							String type = elementVO.getType();
							// Maps the element type to a defined type it is a prefix of. When
							// several match, the last one wins.
							for (String definedType : RepositoryUtil.singleDBTypes) {
								if (definedType.startsWith(type)) {
									type = definedType;
								}
							}
							if (repoDeps != null) {
								vqlDepsMap = repoDeps.getVQl(type);
								if (vqlDepsMap != null) {
									String dependencyVql = vqlDepsMap.get(dependency);
									if (dependencyVql != null) {
										vqlSB.append("\n").append(StringUtils.replace(ImportUtil.CONNECT_SENTENCE,
												ImportUtil.DBNAME, UtilConverter.getIdentifier(dbName))).append("\n");
										vqlSB.append(dependencyVql);
										vqlSB.append("\n").append(ImportUtil.CLOSE_SENTENCE).append("\n");
										elementsAdded.add(dependency);
									}
								}
							}
						}
					}
				}
			}
			// Elements not reached through the dependency graph are appended in HashMap order,
			// which is unspecified.
			for (String element : elementPathWithVQL.keySet()) {
				if (!elementsAdded.contains(element)) {
					vqlSB.append("\n").append(elementPathWithVQL.get(element)).append("\n");
					elementsAdded.add(element);
				}
			}
		}
		return vqlSB.toString();
	}

	/**
	 * Sorts the dependencies.
	 *
	 * @param dependenciesMap dependencies to sort.
	 */
	public static List<String> sortDependencyPaths(Map<String, Set<String>> dependenciesMap) {
		DependenciesSorter<String> sorter = new DependenciesSorter<String>();
		return sorter.sortDependencies(dependenciesMap);
	}

	/**
	 * Generate to the VQL the elements (globals) of a type.
	 *
	 * @param verbose
	 *            the verbose per each type of element
	 * @param importFile
	 *            the import file to get the type of element
	 * @param type
	 *            the type
	 */
	private void generateVqlForGlobalElementType(boolean verbose, StringBuilder importFile, String type) {
		// Global maps are emitted inside a connection to the admin database, while other types are
		// appended as they are. Types filtered out by includeElement are skipped entirely.
		String vql;
		boolean mapsi18n = false;
		if (includeElement(type, null, null)) {
			if (verbose) {
				importFile.append("# #######################################\n");
				importFile.append("# " + type.toUpperCase() + '\n');
				importFile.append("# #######################################\n");
			}
			vql = this.globalVQLElements.getVQl(type);
			if (vql != null) {
				if (!mapsi18n && type.equals("maps")) {
					mapsi18n = true;
					importFile.append("CONNECT DATABASE admin;\n\n");
					importFile.append(vql).append('\n');
					importFile.append(CLOSE_SENTENCE).append('\n');
				} else {
					importFile.append(vql).append('\n');
				}
			}
		}
	}

    /**
     * Recovers the real database name in the create database sentence.
     *
     * @param createStmts
     *            the create statements. Example: create database
     *            "asas""""asAS".jdbc() initproperties(catalogName '';)
     * @return the real DBname.
     */
    public static String extractRealCaseDBName(StringBuilder createStmts, String lowerCaseDBName) {
        // Example: create database "asas""""asAS".jdbc() initproperties(catalogName '';)
        StringBuilder dbName = new StringBuilder();
        // Only the text after the first "DATABASE" (case-sensitive) is inspected. A name that does
        // not start with a backquote or double quote falls back to the given lower-case name.
        String databaseName = StringUtils.substringAfter(createStmts.toString(), "DATABASE");
        if (databaseName != null) {
            if (databaseName.trim().startsWith("`") || databaseName.trim().startsWith("\"")) {
                // Quoted name
                char quote = databaseName.trim().charAt(0);
                char[] dbCharArray = databaseName.trim().toCharArray();
                int i = 1; // Start without the quote
                boolean isEnd = false;
                while (i < dbCharArray.length && !isEnd) {
                    // Can't add the quote because it is the end of the quoted name
                    if (quote == dbCharArray[i]) {
                        // A doubled quote inside the quoted name stands for one literal quote, so
                        // "ab""c" yields ab"c. A single quote ends the name.
                        if (dbCharArray[i + 1] == quote) {
                            dbName.append(quote); // +2 to skip the rest of the quote
                            i = i + 2;
                        } else {
                            isEnd = true;
                        }
                    } else {
                        dbName.append(dbCharArray[i++]);
                    }
                }
                return dbName.toString();
            }
            return lowerCaseDBName;
        }
        return null;
    }

	/**
	 * Checks if the valid directory (path) is a:
	 * <ul>
	 * <li>Databases directory</li>
	 * <li>Generator elements directory directory (any type)</li>
	 * <li>Hierarchy <code>/databases/...</code></li>
	 * </ul>
	 * .
	 *
	 * @param path
	 *            the directory path
	 * @return true, if is valid directory
	 */
	boolean isValidDirectory(String path) {
		// Has side effects on the fields. "/databases" itself sets multipleDBs, and a directory
		// holding a "databases" child (the repository root) sets both multipleDBs and allRepo.
		File root;
		// Anything under "/databases" is accepted without checking that it exists.
		if (path.startsWith("/databases")) {
			if (path.length() == "/databases".length()) {
				this.multipleDBs = true;
				return true;
			} else {
				return true;
			}
		} else if (RepositoryUtil.getGeneralGlobalElementsPaths().contains(path)) {
			return true;
		} else {
			root = new File(RepositoryUtil.getAbsolutePath(this.path2Repo, path));
			if (root.exists() && root.isDirectory()) {
				for (String f : root.list()) {
					if (f.equals("databases")) {
						this.multipleDBs = true;
						this.allRepo = true;
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Process element.
	 *
	 * @param path
	 *            the path
	 * @param originalDbName
	 */
	void processElement(String path, String originalDbName) {
		File f = new File(RepositoryUtil.getAbsolutePath(this.path2Repo, path));

		if (f.exists()) {
			if (f.isFile()) {
				processFile(path, originalDbName);
			} else {
				// Only the top-level "/extensions" path is matched here.
				if ((this.onlyNotSpecificElements || this.onlySpecificElements) && isExtensionsDir(path)) {
					// "extensions" folder should NOT be exported when exporting only specific elements nor when
					// exporting only not specific elements because it has only jar files and both filters are about VQL
					// files
					return;
				}
				if (!path.endsWith("/")) {
					path += "/";
				}

				String[] fileNames = f.list();
				// File.list gives no guaranteed order, so sorting keeps the output stable between
				// runs.
				Arrays.sort(fileNames);
				for (int i = 0; i < fileNames.length; i++) {
					processElement(new StringBuilder(path).append(fileNames[i]).toString(), originalDbName);
				}
			}
		} else {
			logger.warn("File " + path + "does not exist");
		}
	}

	private boolean isExtensionsDir(String path) {
        return path.equals("/extensions");
    }

	/**
	 * Process the file.
	 *
	 * @param path
	 *            the path
	 * @param originalDbName
	 */
	private void processFile(String path, String originalDbName) {
		processFile(path, originalDbName, null);
	}

	/**
	 * Process the file.
	 *
	 * @param path
	 *            the path
	 * @param originalDbName
	 * @param dependsOnPath
	 *            sentence that has dependence
	 */
	private void processFile(String path, String originalDbName, String dependsOnPath) {
		boolean isDependency = dependsOnPath != null;
		// Once a properties error is recorded, every remaining file is skipped.
		if (!StringUtils.isEmpty(this.propertiesError)) {
			return;
		}
		String dbName = RepositoryUtil.isDBelement(path);
        RepositoryUtil.VDPElementVO element = RepositoryUtil.getElement(dbName, path);
        if (element != null) {
            String elementType = element.getType();
            // The dependency edge is recorded before the already-processed check, so every
            // dependent is linked even when this file was read earlier. The empty VQL adds nothing
            // unless an error text is pending.
            if (isDependency) {
                this.addVQLToRepositoryVO(path, dependsOnPath, true, dbName, elementType, this.errors,
                    new StringBuilder());
            }
			// Each .vql file is read at most once per import. Since the path is marked before its
			// dependencies are followed, this also ends recursion through cyclic dependencies.
			if (path.endsWith(".vql") && !this.alreadyProcessPaths.contains(path)) {
				this.alreadyProcessPaths.add(path);
				if (element == null || element.getType() == null) {
					logger.error("Error: invalid path " + path);
					return;
				}
				String name = element.getName();
				if (includeElement(elementType, dbName, originalDbName)) {
					String errors = null;
					String pathWithoutExtension = getVQLPathWithoutExt(path);
					// Dependencies are followed recursively before this file is read. The order in
					// the output is fixed later by the dependency sort, not by this recursion.
					if (this.includeDependencies || this.importFolder != null) {
						errors = processDependencies(pathWithoutExtension, originalDbName);
					}
					if (("webservices".equals(elementType) || "widgets".equals(elementType)) && this.includeDeploys) {
						includeWebServiceDeployments(dbName, name, elementType, originalDbName);
					}
                    RepositoryDatabaseVQLVO repoDB = null;
					String absolutePath = RepositoryUtil.getAbsolutePath(this.path2Repo, path);
					StringBuilder vql = new StringBuilder();
					try {
						vql.append(readFile(new File(absolutePath)));
						// Check if the file has placeholders
						// Properties file for replacing the placeholders.
						File propertiesFile = null;
						if (this.environment != null) {
							// Use the properties file of the selected environment
							try {
								if (logger.isTraceEnabled()) {
									logger.trace("The environment " + this.environment + " was selected");
								}
								propertiesFile = new File(
										ExportUtil.getPropertiesFileName(absolutePath, this.environment));
								if (logger.isTraceEnabled()) {
									logger.trace("The properties file " + propertiesFile + " was selected");
								}
								// A missing environment file falls back to the default
								// environment. A warning is recorded only if the default file
								// exists.
								if (!propertiesFile.exists()) {
									logger.warn("The selected properties file " + propertiesFile
											+ " does not exist. The default environment will be used instead");
									String nonExistentPropertiesFile = propertiesFile.getName();
									propertiesFile = new File(
											ExportUtil.getPropertiesFileName(absolutePath, "default"));
									// For database elements the path in the warning is made
									// relative to the repository, e.g.
									// "C:/repo/databases/db/views/v.vql" becomes
									// "/databases/db/views/v".
									String elementPath = StringUtils.replace(absolutePath, "\\", "/");
									if (dbName != null) {
										elementPath = VCS_DATABASES_ELEMENT_PATH_PREFIX + StringUtils
												.substringBefore(StringUtils
														.substringAfter(absolutePath, VCS_DATABASES_ELEMENT_PATH_PREFIX), ".vql");
									}
									if (propertiesFile.exists()) {
										String warnMess = "The default properties file has been used with '"
											+ elementPath + "' because '" + nonExistentPropertiesFile
											+ "' does not exist";
										if (logger.isTraceEnabled()) {
											logger.trace(warnMess);
										}
										this.propertiesWarnings.add(warnMess);
									}
								}
							} catch (Exception e) {
								this.propertiesError = e.getMessage();
							}
						} else if (this.globalPropertiesFile == null) {
							// Properties file for replacing the placeholders.
							// No properties or environment has been selected, use the default file
							if (logger.isTraceEnabled()) {
								logger.trace("No properties file nor environment selected. Using default environment");
							}
							propertiesFile =
									new File(ExportUtil.getPropertiesFileName(absolutePath, "default"));
							if (logger.isTraceEnabled() ) {
								logger.trace("Properties file used: " + propertiesFile);
								if (!propertiesFile.exists()) {
									logger.trace("The properties file does not exist");
								}
							}
						}

						String vqlString = vql.toString();
						// A file is treated as a template only when the marker is its first line
						// after trimming.
						if (StringUtils.isNotBlank(vqlString) && vqlString.trim()
								.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")) {
							vqlString = StringUtils.substringAfter(vqlString,
									"# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
							vql = new StringBuilder(vqlString);
							if (propertiesFile != null) {
								try {
								    vql = processTemplateVQL(propertiesFile, vqlString);
								}catch (MissingImportPropertiesException e) {
	                                propertiesError += e.getMessage();
	                                propertiesRequiredButNotFound = true;
	                            } catch (IOException e) {
                                    this.propertiesRequiredButNotFound = true;
                                    String errorMsg = "#Error: Error reading file " + absolutePath;
                                    logger.error(errorMsg);
                                    this.propertiesWarnings.add("The following file could not be read: " + absolutePath);
                                }
							} else {
								// With a global properties file and no environment, no per-file
								// properties file is chosen. The flag is set so that the
								// placeholders are resolved later over the whole unified VQL.
								this.propertiesRequiredButNotFound = true;
							}
						} else if (this.includeProperties) {
                            // Without the marker, escaped variable characters are restored when
                            // properties generation is enabled.
                            vql = new StringBuilder(PropertiesUtil.unEscapeVariableCharacters(vql.toString()));
                        }
						
						// propertiesRequiredButNotFound is an instance field. Once any file leaves
						// placeholders unresolved, no later file in this import is wrapped in
						// BEGIN/COMMIT.
						if (!propertiesRequiredButNotFound) {
							
							// Enclose the vql between BEGIN and COMMIT when necessary
							boolean doAddBeginCommitCommands = false;
							try {
								// Wraps only when the file holds more than one statement and is
								// not a database file. A parse failure caused by missing
								// properties leaves it unwrapped.
								doAddBeginCommitCommands = 
										this.doExecuteCommandsInTheSameFileTransactionally && 
										!elementType.equals("databases") &&
										CommandsUtil.parseVQLString(vql.toString()).size() > 1;
							}catch (MissingImportPropertiesException e) {}
							if (doAddBeginCommitCommands) {
								vql = new StringBuilder("BEGIN;\n")
									.append(vql)
									.append("COMMIT;\n");
							}
						}
					} catch (IOException e) {
						String errorMsg = "#Error: Error reading file " + absolutePath;
						logger.error(errorMsg);
						this.propertiesWarnings.add("The following file could not be read: " + absolutePath);
						// On a read error the element's VQL becomes the error comment, so the
						// failure shows in the output.
						vql = new StringBuilder(errorMsg);
					}
					// Owner statements are appended only when the whole repository is imported.
					if (this.allRepo) {
						StringBuilder chownVQL = processChownSentence(pathWithoutExtension, originalDbName);
						if (vql != null && chownVQL != null) {
							vql.append(chownVQL);
						}
					}
					this.addVQLToRepositoryVO(path, dependsOnPath, isDependency, dbName, elementType, errors, vql);
                }
			}
		}
	}

	private void addVQLToRepositoryVO(String path, String dependsOnPath, boolean isDependency, String dbName,
            String elementType, String errors, StringBuilder vql) {
        if (dbName != null) {
            RepositoryDatabaseVQLVO repoDB = getRepositoryDatabaseVQLVO(dbName);      
            StringBuilder vql2Add = new StringBuilder();                  
            if (errors != null) {
                vql2Add.append(errors).append("\n");
            }
            if (vql != null && vql.length() > 0) {
                vql2Add.append(vql);
            }
            if (isDependency) {
                String dependencyDB = RepositoryUtil.getDatabaseName(dependsOnPath);
                if (dbName.equalsIgnoreCase(dependencyDB)) {
                    repoDB.putDependencyVQL(path, dependsOnPath);
                } else {
                    RepositoryDatabaseVQLVO repoDBDependency = getRepositoryDatabaseVQLVO(dependencyDB);
                    repoDBDependency.putDependencyVQL(path, dependsOnPath);
                    // For a cross-database edge, the dependency's own database also gets an entry
                    // keyed by the path without extension, so it appears in that database's map.
                    if (RepositoryUtil.getDatabaseName(path) != null) {
                        String pathWithOutExtension = path.endsWith(".vql") ? path
                                .substring(0, path.length() - ".vql".length()) : path;
                        getRepositoryDatabaseVQLVO(RepositoryUtil.getDatabaseName(path)).putDependencyVQL(null,
                                pathWithOutExtension);
                    }
                }
            }
            repoDB.putVQL(elementType, path, vql2Add.toString());
        } else if (vql != null) {
            this.globalVQLElements.putVQL(elementType, vql.toString());
        }
    }

    private RepositoryDatabaseVQLVO getRepositoryDatabaseVQLVO(String dependencyDB) {
        RepositoryDatabaseVQLVO repoDBDependency = this.databaseVQLElements.get(dependencyDB);
        if (repoDBDependency == null) {
            repoDBDependency = new RepositoryDatabaseVQLVO(dependencyDB);
            this.databaseVQLElements.put(dependencyDB, repoDBDependency);
        }
        return repoDBDependency;
    }

	private void includeWebServiceDeployments(String dbName, String name, String elementType, String originalDbName) {
		String deployPath = getDeploymentPath(dbName, name, elementType);
		String deployAbsolutPath = RepositoryUtil.getAbsolutePath(this.path2Repo, deployPath);
		File deployFile = new File(deployAbsolutPath);
		if (deployFile.exists()) {
			processFile(deployPath, originalDbName);
		}
	}

	/**
	 * Gets the deploy path for a webservice or widget
	 *
	 * @param dbName
	 *            the db name
	 * @param name
	 *            the name
	 * @param elementType
	 *            the element type
	 * @return the deployment path
	 */
	public static String getDeploymentPath(String dbName, String name, String elementType) {
		// E.g. ("db", "ws1", "webservices") gives
		// "/databases/db/webcontainer/webservices/ws1.vql". Any other type is placed under
		// widgets.
		String prefix = new StringBuilder().append("/databases/").append(dbName)
				.append("/").append("webcontainer").append("/").toString();
        if ("webservices".equals(elementType)) {
            return new StringBuilder().append(prefix).append("webservices").append("/")
                .append(name).append(".vql").toString();
        } else {
            return new StringBuilder().append(prefix).append("widgets").append("/")
                .append(name).append(".vql").toString();
        }
	}

	/**
     * Given a VQL, substitute the placeholders values by the properties values, using a proper properties file.
     * 
     * @param propertiesFile
     *            properties file.
     * @param vql
     *            text which has placeholders.
     * @return vql after processing it.
     * @throws MissingImportPropertiesException
     * @throws IOException
     */
    public static StringBuilder processTemplateVQL(File propertiesFile, String vql)
            throws MissingImportPropertiesException, IOException {
        return processTemplateVQL(propertiesFile, vql, null, null);
    }

    /**
     * Given a VQL, substitute the placeholders values by the properties values, using a proper properties file.
     * 
     * @param propertiesFile
     *            properties file.
     * @param vql
     *            text which has placeholders.
     * @param vqlPropertiesVO
     *            If import from an old-style revision the vqlPropertiesVO indicates which properties have been found.
     * @return vql after processing it.
     * @throws MissingImportPropertiesException
     * @throws IOException
     */
    public static StringBuilder processTemplateVQL(File propertiesFile, String vql, VQLPropertiesVO vqlPropertiesVO,
            Map<String, String> stmtProperties) throws MissingImportPropertiesException, IOException {
        // Load properties
        Properties properties = new Properties();
        // An unreadable properties file is ignored. Any placeholders are then reported as missing
        // by restoreVQL.
        try (FileInputStream fis = new FileInputStream(propertiesFile)) {
            properties.load(fis);
        } catch (IOException e) {
            // The properties file can't be read: continue without properties
        }
        // Use the properties and substitute every placeholder
        boolean excludeJDBCWrapperProperties = false;
        boolean fromRevision = vqlPropertiesVO != null;
        if (fromRevision && stmtProperties != null) {
            excludeJDBCWrapperProperties = VDBObject2VQLConverterUtil.isExcludeJDBCWrapperProperties(stmtProperties);
        }

        // For a revision, every property is recorded in vqlPropertiesVO. Only JDBC
        // SCHEMANAME/CATALOGNAME properties are kept for interpolation when wrapper properties are
        // excluded; otherwise none are kept.
        if (fromRevision) {
            // Check if VQL contains properties and if we need to add it
            Properties propertiesToInterpolate = new Properties();
            for (Object key : properties.keySet()) {
                if (key instanceof String) {
                    String keyStr = (String) key;
                    vqlPropertiesVO.addProperty("revision", keyStr, properties.getProperty(keyStr));
                    if (keyStr.contains(".views.jdbc.")) {
                        if (keyStr.endsWith(".SCHEMANAME") || keyStr.endsWith(".CATALOGNAME")) {
                            propertiesToInterpolate.put(keyStr, properties.getProperty(keyStr));
                        }
                    }
                }
            }
            if (excludeJDBCWrapperProperties) {
                properties = propertiesToInterpolate;
            } else {
                properties = new Properties();
            }
        }
        return new StringBuilder(restoreVQL(propertiesFile, properties, vql));
    }

	/**
	 * Processes chown sentence.
	 *
	 * @param pathWithoutExtension
	 *            the path without extension
	 * @param originalDbName
	 *            the original database name
	 * @return the chown sentence
	 */
	private StringBuilder processChownSentence(String pathWithoutExtension, String originalDbName) {
		StringBuilder chownVQL = null;
		processDependencies(pathWithoutExtension + ".owner", originalDbName);
		String absoluteOwnerPath = RepositoryUtil.getAbsolutePath(this.path2Repo, pathWithoutExtension + ".owner");
		File ownerFile = new File(absoluteOwnerPath);
		if (ownerFile.exists()) {
			try {
				chownVQL = readFile(ownerFile);
			} catch (IOException e) {
				logger.error("Error reading file " + absoluteOwnerPath);
			}
		}
		return chownVQL;
	}

	/**
	 * Reads a file.
	 *
	 * @param file
	 *            the file to be read.
	 * @return the full content of the file.
	 * @throws IOException
	 *             in case of error on the read of the file.
	 */
	public static StringBuilder readFile(File file) throws IOException {
	    return readFile(file, true);
	}

    /**
     * Reads a file.
     *
     * @param file
     *            the file to be read.
     * @param readBom
     *            if true BOM is explicit handled.
     * @return the full content of the file.
     * @throws IOException
     *             in case of error on the read of the file.
     */
    public static StringBuilder readFile(File file, boolean readBom) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader inputStreamReader = FileUtils.getInputStreamReader(file, readBom);
        try {
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line = br.readLine();
            while (line != null) {
                // Every line, including the last, is terminated with '\n', so original line
                // endings are normalised.
                sb = sb.append(line).append('\n');
                line = br.readLine();
            }

        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                logger.error("Error closing file ", e);
            }
        }
        return sb;
    }

    /**
     * TO use externally.
     *
     * @param properties
     *            the properties
     * @param vqlString
     *            the vql string
     * @return the string
     * @throws Exception
     *             the exception
     */
    public static String restoreVQL(Properties properties, String vqlString) throws Exception {
        return restoreVQL(null, properties, vqlString);
    }

    /**
     * Given a VQL, substitute the placeholders values by the properties values, using a proper properties file.
     * 
     * @param propertiesFile
     *            properties file that contains the values for substitution.
     * @param properties
     *            the properties.
     * @param vqlString
     *            text to replace the placeholders.
     * @return vql after the substitution of the placeholders.
     * @throws MissingImportPropertiesException
     */
    private static String restoreVQL(File propertiesFile, Properties properties, String vqlString)
            throws MissingImportPropertiesException {

        List<String> missingProperties = new ArrayList<>();

        String result = PropertiesUtil.interpolate(properties, vqlString, missingProperties);

        // All missing properties are reported together in one exception.
        if (!missingProperties.isEmpty()) {
            throw new MissingImportPropertiesException(
                    PropertiesUtil.generatePropertiesFileErrorMessage(propertiesFile, missingProperties),
                    missingProperties);
        }

        return result;
    }

    /**
     * Process the dependencies.
     *
     * @param path
     *            the path
     * @param originalDbName
     * @return the error message, if any, or null
     */
    private String processDependencies(String path, String originalDbName) {
        // Get dependencies file name and check if it exists
        String dependenciesFilePath = RepositoryUtil.getAbsolutePath(this.path2Repo, path + ".dependencies");
        File dependenciesFile = new File(dependenciesFilePath);
        BufferedReader br = null;
        if (dependenciesFile.exists()) {
            try {
                // Dependencies file has the proper format check utf-8 file with BOM or not
                if (logger.isDebugEnabled()) {
                    logger.debug("Dependencies file: " + dependenciesFilePath);
                }
                InputStreamReader streamReader = FileUtils.getInputStreamReader(dependenciesFile, true);
                br = new BufferedReader(streamReader);
                String strLine;
                while ((strLine = br.readLine()) != null) {
                    strLine = strLine.trim();
                    if (!StringUtils.isEmpty(strLine)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("dependency: " + strLine);
                        }
                        // Unless dependencies are fully included, only lines containing the import
                        // folder are followed.
                        if (this.includeDependencies || (this.importFolder != null && strLine.contains(this.importFolder))) {
                            // A line may hold two fields separated by U+001E, and then the second
                            // field is the path. Otherwise the whole line is used.
                            String[] tokens = StringUtils.split(strLine, "\u001e");
                            if (tokens.length == 2) {
                                processFile(tokens[1], originalDbName, path);
                            } else {
                                processFile(tokens[0], originalDbName, path);
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                String errorMsg = "#Error: dependencies file " + dependenciesFile + " not found. ";
                logger.error(errorMsg, e);
                return errorMsg;
            } catch (IOException e) {
                String errorMsg = "#Error: error while reading dependencies file " + dependenciesFile + '.';
                logger.error(errorMsg, e);
                return errorMsg;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        logger.error("Error closing dependencies file ", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes the ".vql" ending.
     *
     * @param path
     *            the path to process
     * @return path without ".vql" extension
     */
    private String getVQLPathWithoutExt(String path) {
        int startIndex = 0;
        // Cuts at the last ".vql", e.g. "/databases/db/views/v.vql" becomes
        // "/databases/db/views/v". Returns null when there is no ".vql".
        int endIndex = path.lastIndexOf(".vql");
        if (endIndex < 0) {
            return null;
        } else {
            return path.substring(startIndex, endIndex);
        }
    }

    /**
     * Sets the flag showing if an element must be included in the import file or not
     *
     * @param elementType
     *            Repository element type (dbName value if an element type is not defined)
     * @param dbName
     *            Database name if the element belong to a database, null otherwise
     * @param originalDbName
     * @return The flag showing if an element must be included in the import file or not
     */
    private boolean includeElement(String elementType, String dbName, String originalDbName) {
        // The filters apply in order: environment-specific rules, the extensions/jars switch, then
        // the database restriction. A null originalDbName imposes no database restriction.
        boolean isEnvironmentSpecific = isEnvironmentSpecific(elementType, dbName);

        if (this.onlyNotSpecificElements && isEnvironmentSpecific) {
            return false;
        }

        // Folders, jars and global maps are kept with specific elements because they may be
        // dependencies of them.
        if (this.onlySpecificElements && !isEnvironmentSpecific && !isDependencyOfEnvSpecificElements(elementType, dbName)) {
            // Allow to include specific elements and their dependencies.
            return false;
        }

        if (elementType.equals("extensions") && !this.includejars) {
            return false;
        }

        // Elements of another database are excluded unless dependencies from all databases are
        // included. The database name is compared ignoring case.
        if (originalDbName != null && !this.includeDependenciesFromAllDb) {
            if (StringUtils.isNotEmpty(dbName) && !StringUtils.equalsIgnoreCase(dbName, originalDbName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks whether the element may be a dependency of an environment specific element. This method returns true
     * when considering these elements:
     * <ul>
     * <li>Folder</li>
     * <li>Jar</li>
     * <li>Map that doesn't belong to a database</li>
     * </ul>
     *
     * @param elementType
     * @param dbName
     * @return
     */
    private boolean isDependencyOfEnvSpecificElements(String elementType, String dbName) {
        return elementType.equals("folders") || elementType.equals("extensions")
                || (elementType.equals("maps") && dbName == null);
    }

	/**
	 * This method returns true when the element represent by the elementType and
	 * the dbName is environment specific.
	 *
	 * @param elementType
	 *            the type of element
	 * @param dbName
	 *            the database name the element belongs to.
	 * @return true if the element is environment specific
	 */
	private boolean isEnvironmentSpecific(String elementType, String dbName) {
		if (elementType.equals("datasources")) {
			return true;
		}
		if (elementType.equals("config") || elementType.equals("listeners")
				|| elementType.equals("kafkalisteners")) {
			return true;
		}
		// Only global users and roles are environment specific, not those inside a database.
		if (dbName == null && (elementType.equals("users") || elementType.equals("roles"))) {
			return true;
		}
		if (elementType.equals("databases")) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the error of the last import, if any (for example, an invalid route).
	 *
	 * @return the errors (if any)
	 */
	public String getErrors() {
		return this.errors;
	}

	/**
	 * Checks whether the path is a single database folder like "/databases/{dbName}".
	 *
	 * @param path
	 * @return
	 */
	public static boolean isAllDBs(String path) {
		// True only for a single database folder. "/databases/db1" and "/databases/db1/" give
		// true, while "/databases/" and "/databases/db1/views" give false.
		if (path.startsWith("/databases") && path.length() > "/databases".length()) {
			int startPrefix = "/databases".length() + 1;
			int endPrefix = path.length();
			if (path.endsWith("/")) {
				endPrefix--;
			}
			if (startPrefix < endPrefix) {
				path = path.substring(startPrefix, endPrefix);
				return !path.contains("/");
			}
		}
		return false;
	}

    /**
     * Move to "end" the alter statements on a database, in order to separate separate the create sentence of the
     * statements.
     *
     * @param vqls
     *            the vql of the database (typically from a file)
     * @param creates
     *            the output parameter, used to save the create statement.
     * @param alters
     *            the output parameter, used to save the alter statement.
     * @param prefix
     *            the prefix to search (use to identify that is alter database statement).
     * @param excludeThoseWithThisContent
     *            the exclude those with this content
     */
	public static void moveToEnd(String vqls, StringBuilder creates, StringBuilder alters, String prefix,
			String excludeThoseWithThisContent) throws IOException {
		String str;
		boolean insideAlter = false;
		StringBuilder alterStmt = new StringBuilder();
		// We use a StringReader, it's in memory
		try (BufferedReader reader = new BufferedReader(new StringReader(vqls))) {
			// Works line by line. A statement whose trimmed line starts with the prefix
			// (case-insensitive) is collected until the first line ending with ';'. Empty lines
			// are dropped, and each kept create line is followed by a blank line.
			while ((str = reader.readLine()) != null) {
				if (!str.isEmpty()) {
					String vqlLower = str.trim().toLowerCase();
					if (vqlLower.startsWith(prefix.toLowerCase())) {
						insideAlter = true;
					}
					if (insideAlter) {
						// Inside an alter
						alterStmt.append(str).append('\n');
						if (vqlLower.endsWith(";")) {
							// An alter statement is routed by its terminating line only. If that
							// line lacks the excluded content, the statement goes to the alters;
							// otherwise it stays with the create statements. With a null
							// exclusion, every alter stays with the creates.
							if (excludeThoseWithThisContent != null && !str.contains(excludeThoseWithThisContent)) {
								alters.append(alterStmt).append("\n\n");
							} else {
								creates.append(alterStmt).append("\n\n");
							}
							alterStmt = new StringBuilder();
							insideAlter = false;
						}
					} else {
						creates.append(str).append("\n\n");
					}
				}
			}
		}
	}

    /**
     * Gets the element path.
     *
     * @param dbName
     *            the database name
     * @param folder
     *            the folder
     * @param elementName
     *            the element name
     * @param type
     *            the type
     * @param subType
     *            the sub type
     * @return the element path
     */
	public static String getElementPath(String dbName, String folder, String elementName,
			RepositoryUtil.RepositoryElement type, String subType) {
		if ((RepositoryUtil.RepositoryElement.DATABASE.equals(type))
				|| (RepositoryUtil.RepositoryElement.FOLDER.equals(type) && "/".equals(elementName))) {
			// The root folder "/" maps to the database path itself.
			return "/databases/" + dbName;
		} else if (RepositoryUtil.RepositoryElement.FOLDER.equals(type)) {
			// Each folder level becomes a "folder." segment, e.g. db "db" and name "a/b" give
			// "/databases/db/folder.a/folder.b/".
			String[] tokens = StringUtils.split(elementName, '/');
			StringBuilder folderSb = new StringBuilder(0);
			for (String token : tokens) {
				folderSb.append('/').append("folder.").append(token);
			}
			folderSb.append('/');
			return "/databases/" + dbName + folderSb;
		} else if (RepositoryUtil.RepositoryElement.JAR.equals(type)) {
			return "/extensions/jars/" + elementName;
		} else if (RepositoryUtil.RepositoryElement.TAG.equals(type)) {
			return "/tags/" + elementName;
		} else if (RepositoryUtil.RepositoryElement.USER.equals(type)) {
			return "/users/" + elementName;
		} else if (RepositoryUtil.RepositoryElement.ROLE.equals(type)) {
			return "/roles/" + elementName;
		} else if (RepositoryUtil.RepositoryElement.POLICY.equals(type)) {
			return "/policies/" + elementName;
		} else if (RepositoryUtil.RepositoryElement.MAP.equals(type)) {
			return "/maps/i18n/" + elementName;
        } else {
            String elementPath;
            String updatedSubType = null;
            if (RepositoryUtil.RepositoryElement.DATASOURCE.equals(type)) {
                updatedSubType = subType;
                // For datasources, "DATASOURCE" equals "datasource" ignoring case, so the subtype
                // is lower-cased.
                if (type.name().equalsIgnoreCase(toRepositoryPathName(type))) {
                    updatedSubType = subType.toLowerCase();
                }
            }
            elementPath = buildElementRepositoryPath(dbName, folder, RepositoryUtil.toRepositoryName(type),
                updatedSubType, elementName, false, false);
            return elementPath;
        }
    }

    /**
     * Gets the database path into a repository hierarchy.
     * 
     * @param database
     * @return the database path
     */
    public static String getDatabasePath(String database) {
        return getElementPath(database, null, null, RepositoryUtil.RepositoryElement.DATABASE, null);
    }

    /**
     * Gets the folder path into a repository hierarchy.
     * 
     * @param database
     *            database the folder belongs to.
     * @param elementName
     *            the folder local name.
     * @return the folder path
     */
    public static String getFolderPath(String database,
            String elementName) {
        return getElementPath(database, null, elementName, RepositoryUtil.RepositoryElement.FOLDER, null);
    }

    /**
     * Gets the view path into a repository hierarchy.
     * 
     * @param database
     *            database the view belongs to.
     * @param elementName
     *            the view local name.
     * @return the view path
     */
    public static String getViewPath(String database,
            String elementName) {
        return getElementPath(database, null, elementName, RepositoryUtil.RepositoryElement.VIEW, null);
    }

    /**
     * Gets the jar path into a repository hierarchy.
     * 
     * @param elementName
     *            the jar local name.
     * @return the jar path
     */
    public static String getJarPath(String elementName) {
        return getElementPath(null, null, elementName, RepositoryUtil.RepositoryElement.JAR, null);
    }

    /**
     * Gets the tag path into a repository hierarchy.
     * 
     * @param elementName
     *            the tag local name.
     * @return the tag path
     */
    public static String getTagPath(String elementName) {
        return getElementPath(null, null, elementName, RepositoryUtil.RepositoryElement.TAG, null);
    }

    /**
     * Gets the user path into a repository hierarchy.
     * 
     * @param elementName
     *            the user local name.
     * @return the user path
     */
    public static String getUserPath(String elementName) {
        return getElementPath(null, null, elementName, RepositoryUtil.RepositoryElement.USER, null);
    }

    /**
     * Gets the role path into a repository hierarchy.
     * 
     * @param elementName
     *            the role local name.
     * @return the role path
     */
    public static String getRolePath(String elementName) {
        return getElementPath(null, null, elementName, RepositoryUtil.RepositoryElement.ROLE, null);
    }

    /**
     * Gets the policy path into a repository hierarchy.
     * 
     * @param elementName
     *            the policy local name.
     * @return the policy path
     */
    public static String getPolicyPath(String elementName) {
        return getElementPath(null, null, elementName, RepositoryUtil.RepositoryElement.POLICY, null);
    }

    /**
     * Gets the map path into a repository hierarchy.
     * 
     * @param elementName
     *            the map local name.
     * @return the map path
     */
    public static String getMapPath(String elementName) {
        return getElementPath(null, null, elementName, RepositoryUtil.RepositoryElement.MAP, null);
    }

    /**
	 * To string repository element path name.
	 *
	 * @param repositoryName
	 *            the repository name
	 * @return the string
	 */
	public static String toRepositoryPathName(RepositoryUtil.RepositoryElement repositoryName) {
		switch (repositoryName) {
		case FOLDER:
			return "folder";
		case DATASOURCE:
			return "datasource";
		case VIEW:
			return "view";
		case WEBSERVICE:
			return "webservice";
		case WIDGET:
			return "widget";
		case STOREDPROCEDURE:
			return "storedprocedure";
		case ASSOCIATION:
			return "association";
		case DATABASE:
			return "database";
		case JAR:
			return "extensions/jars";
		case TAG:
			return "tags";
		case USER:
			return "users";
		case ROLE:
			return "roles";
		case POLICY:
			return "policies";
		case MAP:
			return "maps/i18n";
		case MAPS:
			return "maps";
        case LISTENER:
            return "listener";
        case KAFKALISTENER:
            return "kafkalistener";
        default:
            // Not used
        }

		return null;
	}

	/**
	 * Builds the repository path of an element.
	 *
	 * @param elemDB
	 *            the element DB
	 * @param folder
	 *            the folder
	 * @param elemType
	 *            the element type
	 * @param elemSubType
	 *            the element sub type
	 * @param elemName
	 *            the element name
	 * @param withDependencies
	 *            whether the dependencies path is built
	 * @param appendExtension
	 *            whether the extension is appended
	 * @return the element repository path
	 */
	public static String buildElementRepositoryPath(String elemDB, String folder, String elemType, String elemSubType, String elemName,
			boolean withDependencies, boolean appendExtension) {
		return RepositoryPathsUtil.buildElementRepositoryPath(elemDB, folder, elemType, elemSubType, elemName, withDependencies, appendExtension);
    }

    /**
     * Class to save the description of a database in a Repository.
     */
    static class RepositoryDatabaseVQLVO {

        /**
         * Vql of each element with database type.
         */
        private Map<String, Map<String, String>> vqls = new HashMap<String, Map<String, String>>(
                RepositoryUtil.singleDBTypes.length);

        /**
         * Name of the database.
         */
        private String name = null;

        /**
         * Database vql, usually in the DATABASE.vql file.
         */
        private String vql = null;

        /**
         * Elements (dependencies) to be processed in a concrete element.
         */
        private Map<String, Set<String>> dependenciesMap = new HashMap<String, Set<String>>();

        /**
         * Flag to indicate if the create database statement has to be imported.
         */
        private boolean includeDatabase = false;

        /**
         * Instantiates a new repository database.
         */
        RepositoryDatabaseVQLVO(String name) {
            this.name = name;
        }

        /**
         * Gets the name.
         *
         * @return the name
         */
        public String getName() {
            return this.name;
        }

        /**
         * Gets the VQL.
         *
         * @return the vql
         */
        public String getVQL() {
            return this.vql;
        }

        /**
         * Check the name about the creation of the database.
         *
         * @return the flag to include database sentence to import vql.
         */
        public boolean isIncludeDatabase() {
            return this.includeDatabase;
        }

        /**
         * Sets the flag to include the create database sentence to import vql
         *
         * @param includeDatabase
         *            the new flag
         */
        public void setIncludeDatabase(boolean includeDatabase) {
            this.includeDatabase = includeDatabase;
        }

        /**
         * Puts the dependencies.
         *
         * @param path
         *            the path of the dependency
         * @param dependencyPath
         *            the path of the element that depends on it
         */
        public void putDependencyVQL(String path, String dependencyPath) {
            Set<String> dependencies = this.dependenciesMap.computeIfAbsent(dependencyPath, k -> new HashSet<String>());
            // A null path registers the key with an empty set, so the element appears in the map
            // without adding an edge.
            if (path != null) {
                dependencies.add(path);
            }
        }

        /**
         * Puts the v QL.
         *
         * @param type
         *            the type
         * @param path
         *            the path
         * @param vql2Add
         *            the v QL to add
         */
        public void putVQL(String type, String path, String vql2Add) {
            // Empty text is ignored.
            if (!vql2Add.isEmpty()) {
                // A database's own VQL replaces any previous one, while other types accumulate per
                // path, joined by a newline.
                if (type.equals("databases")) {
                    vql = vql2Add;
                } else {
                    Map<String, String> pathsByType = vqls.get(type);
                    if (pathsByType == null) {
                        pathsByType = new HashMap<String, String>();
                        pathsByType.put(path, vql2Add);
                    } else {
                        String oldvql = pathsByType.get(path);
						String elementVQl;
						if (oldvql == null) {
							elementVQl = vql2Add;
                        } else {
                            elementVQl = oldvql + "\n" + vql2Add;
                        }
                        pathsByType.put(path, elementVQl);
                    }
                    vqls.put(type, pathsByType);
                }
            }
        }

        /**
         * Gets the all elements dependencies.
         *
         * @return the all elements dependencies.
         */
        public Map<String, Set<String>> getDependencies() {
            return this.dependenciesMap;
        }

        /**
         * Gets the element dependencies.
         *
         * @return the element dependencies.
         */
        public Set<String> getDependencies(String elementPath) {
            return this.dependenciesMap.get(elementPath);
        }

        /**
         * Gets the elements of a type and generates the vql.
         *
         * @param type
         *            the type or critera to get elements
         * @return a vql with all elements.
         */
        public Map<String, String> getVQl(String type) {
            return this.vqls.get(type);
        }
    }

    /**
     * Class to save the VQL of the global elements of a Repository.
     */
    static class RepositoryVQLVO {

        /**
         * Type, vql.
         */
        private Map<String, String> vqls = new HashMap<String, String>(RepositoryUtil.getMultipleDBTypes().length);

        /**
         * The Constructor.
         */
        public RepositoryVQLVO() {
            super();
        }

        /**
         * Puts the vql in the type section.
         *
         * @param type
         *            the type
         * @param vql2Add
         *            the vql to add
         */
        public void putVQL(String type, String vql2Add) {
            String vql = null;
            // Global VQL is concatenated per type, in the order it is added.
            String oldvql = this.vqls.get(type);
            if (oldvql == null) {
                vql = vql2Add;
            } else {
                vql = oldvql + '\n' + vql2Add;
            }
            this.vqls.put(type, vql);
        }

        /**
         * Gets the elements of a type and generates the vql.
         *
         * @param type
         *            the type or critera to get elements
         * @return a vql with all elements.
         */
        public String getVQl(String type) {
            return this.vqls.get(type);
        }

    }
}
