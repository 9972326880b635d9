/*
 * Imports VQL statements from the command line, taking them from a VQL file or generating them
 * from a repository, then runs them against one or more servers or, for repository imports, writes
 * them to an output file. main parses the options defined by buildOptions and checks which
 * combination of file, repository and server options was given. It collects server URIs from a
 * servers file or from repeated -h/-l values, then builds the statement list. executeOnServers
 * opens one connection per URI into a list that main owns, optionally wraps the run in single user
 * mode and prints statistics; main's finally block closes those connections. Every validation
 * failure goes through exitWithError, which prints the message and ends the JVM with status 1.
 */
package com.sollalia.vdb.vdbinterface.client.tools;

import com.sollalia.util.file.FileUtils;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.ImportUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Import {

	/**
	 * Short option names. Each is registered in buildOptions and reused in the usage text, the
	 * examples and the error messages, so renaming one changes all of them together.
	 */
	private static final String FILE_OPT = "f";
	private static final String SERVERS_FILE_OPT = "s";
	private static final String LEGACY_SERVER_OPT = "l";
	private static final String SERVER_OPT = "h";
	/**
	 * Deprecated alias of SINGLE_USER_OPT. Both are in one option group, so only one can be given,
	 * and main treats either one as turning single user mode on.
	 */
	private static final String SINGLE_USER_DEPRECATED_OPT = "u";
	private static final String SINGLE_USER_OPT = "su";
    private static final String REPOSITORY_OPT = "r";
    private static final String ELEMENT_OPT = "e";
    private static final String DEPENDENCIES_OPT = "d";
    private static final String REPOSITORY_ELEMENT_OPT = "re";
    private static final String PROPERTIES_FILE_OPT = "pf";
    private static final String ENVIRONMENT_OPT = "en";
	private static final String PROPERTY_OPT = "P";
	/**
	 * Separator for -P tokens. Only its first occurrence splits a token, so a value may itself
	 * contain '='.
	 */
	private static final String EQUALS = "=";
	

	/**
	 * Used only for trace output, and every use is guarded by isTraceEnabled so the message
	 * strings are only built when tracing is on.
	 */
	private static final Logger LOGGER = Logger.getLogger(Import.class.getName());
	
    /**
     * Builds the whole help text in one buffer and prints it to standard output. The subtype list
     * is generated from the RepositoryUtil.subTypes enum, so it follows that enum rather than a
     * fixed list.
     */
    private static void printUsage() {
        StringBuffer buf = new StringBuffer();
        buf.append("Usage:\n  import");
        buf.append(" -").append(FILE_OPT).append(" path-to-file");
        buf.append(" [-").append(PROPERTIES_FILE_OPT).append(" path-to-properties-file")
        .append("]");
        buf.append(" [-").append(SERVERS_FILE_OPT).append(" servers-file | -").append(SERVER_OPT)
            .append(" server (-").append(SERVER_OPT).append(" server)*]");
        buf.append(" [-").append(SINGLE_USER_OPT).append("]");
        buf.append("\n  import");
        buf.append(" -").append(REPOSITORY_OPT).append(" path-to-repository");
        buf.append(" [-").append(PROPERTIES_FILE_OPT).append(" path-to-properties-file | -")
        	.append(ENVIRONMENT_OPT).append(" environment-name ]");
        buf.append(" [-").append(ELEMENT_OPT).append(" path-to-element_to_import").append("]+");
        buf.append(" {");        
        buf.append(" [-").append(FILE_OPT).append(" path-to-output-file").append("]");
        buf.append(" | ");
        buf.append("[-").append(SERVERS_FILE_OPT).append(" servers-file | -").append(SERVER_OPT)
            .append(" server (-").append(SERVER_OPT).append(" server)*]");
        buf.append(" }");
        buf.append(" [-").append(SINGLE_USER_OPT).append("]");
        buf.append(" [-").append(DEPENDENCIES_OPT).append("]");
        buf.append(" [-").append(PROPERTY_OPT).append(" name=value]*");
        buf.append("\n  import");
        buf.append(" -").append(REPOSITORY_OPT).append(" path-to-repository");
        buf.append(" [-").append(PROPERTIES_FILE_OPT).append(" path-to-properties-file | -")
    	.append(ENVIRONMENT_OPT).append(" environment-name ]");
        buf.append(" [-").append(REPOSITORY_ELEMENT_OPT).append(" element_to_import").append("]*");
        buf.append(" {");
        buf.append(" [-").append(FILE_OPT).append(" path-to-output-file").append("]");
        buf.append(" | ");
        buf.append("[-").append(SERVERS_FILE_OPT).append(" servers-file | -").append(SERVER_OPT)
            .append(" server (-").append(SERVER_OPT).append(" server)*]");
        buf.append(" }");
        buf.append(" [-").append(SINGLE_USER_OPT).append("]");
        buf.append(" [-").append(DEPENDENCIES_OPT).append("]");
        buf.append(" [-").append(PROPERTY_OPT).append(" name=value]*");

        buf.append("\n\nGeneral Options:"); 
        buf.append("\n  -").append(SERVER_OPT).append(", -").append(LEGACY_SERVER_OPT)
			.append(", --server          " +
				"URI of a Server (mandatory if \"-")
			.append(SERVERS_FILE_OPT).append("\" is not set). -").append(LEGACY_SERVER_OPT)
			.append(" option has been deprecated.");
		buf.append("\n                            The syntax of the URI is: ");
		buf.append("\n                            [//]host[:port]/database?user@password[&queryTimeout=value][&chunkTimeout=value][&chunkSize=value] (password can be clear or encrypted)");
		buf.append("\n                            Syntax to indicate an encrypted password: encrypted:<encrypted pass>.");
		buf.append("\n                            (Use the encrypt_password.bat/sh script to encrypt the password)");
        buf.append("\n  -").append(SERVERS_FILE_OPT).append(", --servers-file        " +
				"Path to the \"servers file\" (mandatory if \"-")
        	.append(SERVER_OPT).append("\" is not set)");
		buf.append("\n                            Each line of <servers file> must have the URI of a Server. "
					+ "The syntax of these URIs is the same as in the parameter --server.");
        buf.append("\n                            [//]host[:port]/database?user@password[&queryTimeout=value][&chunkTimeout=value][&chunkSize=value]");
        
        buf.append("\n  -").append(SINGLE_USER_OPT).append(", -").append(SINGLE_USER_DEPRECATED_OPT)
			.append(", --singleuser     " +
				"Single user mode (optional). -")
			.append(SINGLE_USER_DEPRECATED_OPT).append(" option has been deprecated.");
		buf.append("\n  -").append(FILE_OPT).append(", --file                " +
				"The source filename (mandatory) or the destination when importing from repository (optional)");
		buf.append("\n  -").append(REPOSITORY_OPT).append(", --repository          " +
				"The absolute path to the repository home to import from (optional).");
		
		buf.append("\n\nOptions applicable only when importing from a repository (option -")
			.append(REPOSITORY_OPT).append(" specify):");
		
		buf.append("\n  -").append(ELEMENT_OPT).append(", --element             " +
				"The relative path of a single element inside the repository -").append(REPOSITORY_OPT).append(" (optional)");
		buf.append("\n  -").append(REPOSITORY_ELEMENT_OPT).append(", --repository-element " +
				"The identifier path of a single element to import from a repository (optional)");
		buf.append("\n                            Syntax: database:type[:subtype]:[folderPath/]name");
		buf.append("\n  -").append(DEPENDENCIES_OPT).append(", --dependencies        " +
				"To import a single element including its dependencies (except jars, scanners and custom components) " +
				"when importing from a repository (optional). " +
				"This option has been deprecated.");
		buf.append("\n  -").append(PROPERTIES_FILE_OPT).append(", --properties-file    " +
				"The properties filename (optional, incompatible with -" +
				ENVIRONMENT_OPT + ")");
		buf.append("\n  -").append(ENVIRONMENT_OPT).append(", --environment        " +
				"The environment name (optional, only with repository option, incompatible with -" +
				PROPERTIES_FILE_OPT + ")");
		buf.append("\n  -").append(PROPERTY_OPT).append(", --property            " +
				"Set a import property (optional, only with repository option. See Properties section below.)");
		
		buf.append("\n\nProperties (applicable only when importing from a repository):");
		buf.append("\n  includeDependencies (no by default), " +
				"import a single element including its dependencies (except jars, scanners and custom components).");
		buf.append("\n  includeJars (no by default), " +
				"include jar dependencies if exists.");
		buf.append("\n  includeEnvSpecificElements (no by default), " +
				"include environment dependent elements only. Check the list below.");
		buf.append("\n  includeNonEnvSpecificElements (no by default), " +
				"include environment independent elements only. Check the list below.");
		buf.append("\n  includeCreateDatabase (no by default), " +
		"include create/alter database statements when importing from repository.");
		buf.append("\n  includeProperties (yes by default with repository option, no otherwise), " +
		"generate a properties file for the exported VQL.");
		buf.append("\n  legacyRepositoryLayout (no by default), " +
				"use VDP 4.7 style repository layout when importing from a repository.");
		buf.append("\n  includeDeployments (no by default), " +
				"include deploy statements when importing a web service from repository.");
		
		buf.append("\n\nElement Types:");
		buf.append("\n  association");
		buf.append("\n  datasource");
		buf.append("\n  view");
		buf.append("\n  webservice");
		buf.append("\n  widget");
		buf.append("\n  storedprocedure");
		buf.append("\n  folder");
		buf.append("\n  database");
		buf.append("\n  listener");
		buf.append("\n\nElement Subtypes:");
		// Each enum constant is printed through its toString, one per line, in declaration order.
		for (RepositoryUtil.subTypes subType: RepositoryUtil.subTypes.values()) {
			buf.append("\n " + subType.toString());
		}
		
		buf.append("\n\nincludeEnvSpecificElements option includes the following VQL commands:");
		buf.append("\n  Server configuration");
		buf.append("\n  User creation");
		buf.append("\n  Rol creation");
		buf.append("\n  JMS listeners creation");
		buf.append("\n  Jars creation, only for that jars referenced by other specific elements (and using includeJars option)");
		buf.append("\n  I18n maps creation, only for that maps referenced by other specific elements");
		buf.append("\n  Database creation and configuration");		
		buf.append("\n  Folders");
		buf.append("\n  Data source creation");
        buf.append("\n  ITP wrappers");

		buf.append("\n\nincludeNonEnvSpecificElements option includes the following VQL commands:");
		buf.append("\n  User privileges");
		buf.append("\n  Rol privileges");
		buf.append("\n  Jars creation, only for that jars referenced by other non specific elements (and using includeJars option)");
		buf.append("\n  I18n maps creation, only for that maps referenced by other non specific elements");
		buf.append("\n  Simple maps creation");
		buf.append("\n  Folders");
		buf.append("\n  Associations");
		buf.append("\n  Wrapper creation, except ITP wrappers");
		buf.append("\n  Types");
		buf.append("\n  View creation");
		buf.append("\n  Stored procedure creation");
		buf.append("\n  Web service creation");
		buf.append("\n  Widget creation");
		buf.append("\n  Web service deploy/undeployments");
		buf.append("\n  Widget deploy/undeployments");
		System.out.println(buf.toString());
		
    }

    
	/**
	 * Returns the examples rather than printing them, so callers can print them after the usage
	 * text. The leading blank lines separate the two blocks.
	 */
	private static String getExamples() {
		StringBuffer examples = new StringBuffer();	
        
        examples.append("\n\nExamples:");
        examples.append("\n\n  $ import -").append(SINGLE_USER_OPT).append(" -").append(FILE_OPT)
            .append(" export.vql -").append(SERVER_OPT)
            .append(" server1/db1?user1@pwd -").append(SERVER_OPT).append(" \"server2:9099/db2?user2@pwd&queryTimeout=999999\"");
        examples.append("\n\tExecute the VQL sentences from the file \"export.vql\" ");
        examples.append("against the\n\tspecified servers in single user mode");        
        
        examples.append("\n\n  $ import -").append(FILE_OPT).append(" export.vql -")
        	.append(SERVERS_FILE_OPT).append(" servers.conf");
        examples.append("\n\tExecute the VQL sentences from the file \"export.vql\" ");
        examples.append("against the servers\n\tlisted in \"servers.conf\". The ");
        examples.append("file \"servers.conf\" has a line by each\n\tserver as:");
        examples.append("\n\n\t\t");
        examples.append("[//]host[:port]/database?user@password[&queryTimeout=value][&chunkTimeout=value][&chunkSize=value]");
        
        examples.append("\n\n  $ import -").append(REPOSITORY_OPT).append(" /repository -").append(ELEMENT_OPT).append(" /databases/admin -").append(SERVER_OPT).append(" server1/db1?user1@pwd -").append(SINGLE_USER_OPT);
        examples.append("\n\tExecute the VQL sentences from the path databases/admin of the repository");
        examples.append("\n\tlocated in /repository");
        
        examples.append("\n\n  $ import -").append(REPOSITORY_OPT).append(" /repository -").append(ELEMENT_OPT).append(" /databases/admin/folders/f1/views/view.vql -").append(SERVER_OPT).append(" server1/db1?user1@pwd -P includeDependencies=yes");
        examples.append("\n\tExecute the VQL sentences to create the view \"view\" of the repository");
        examples.append("\n\tlocated in /repository including dependencies.");
        
        examples.append("\n\n  $ import -").append(REPOSITORY_OPT).append(" /repository -").append(ELEMENT_OPT).append(" /databases/admin/folders/f1/views/view.vql -").append(DEPENDENCIES_OPT).append(" -").append(SERVERS_FILE_OPT).append(" servers.conf");
        examples.append("\n\tExecute the VQL sentences to create the view \"view\" of the repository");
        examples.append("\n\tlocated in /repository including dependencies against the servers listed");
        examples.append("\n\tin \"servers.conf\" ");
        
        examples.append("\n\n  $ import -").append(REPOSITORY_OPT).append(" /repository -").append(REPOSITORY_ELEMENT_OPT).append(" admin:database:admin -").append(FILE_OPT).append(" import.vql -").append(SINGLE_USER_OPT);
        examples.append("\n\tImport the contents of the admin database from the repository located in");
        examples.append("\n\t/repository to the file import.vql");
        
        examples.append("\n\n  $ import -").append(REPOSITORY_OPT).append(" /repository -").append(REPOSITORY_ELEMENT_OPT).append(" admin:folder:/folder1/folder2 -").append(SERVER_OPT).append(" server1/db1?user1@pwd -").append(SINGLE_USER_OPT);
        examples.append("\n\tImport the contents of the folder /folder1/folder2 from the repository located ");
        examples.append("\n\tin /repository and execute the VQL contents against the specified servers in");
        examples.append("\n\tsingle user mode");
    
        examples.append("\n\n  $ import -").append(REPOSITORY_OPT).append(" /repository -").append(REPOSITORY_ELEMENT_OPT).append(" admin:datasource:custom:/folder1/folder2/metabasicpayrollwrapper -P includejars=yes -P includeDependencies=yes -").append(SERVER_OPT).append(" server1/db1?user1@pwd -").append(SINGLE_USER_OPT);
        examples.append("\n\tImport the VQL sentences to create the custom data source metabasicpayrollwrapper");
        examples.append("\n\twith dependencies and jars in single user mode from the /repository and execute");
        examples.append("\n\tthe VQL contents against the specified servers.");
        
        examples.append("\n\n  $ import -").append(REPOSITORY_OPT).append(" /repository -").append(REPOSITORY_ELEMENT_OPT).append(" admin:view:/folder1/v1 -P includeNonEnvSpecificElements=yes -P includeDependencies=yes -").append(FILE_OPT).append(" import.vql -").append(SINGLE_USER_OPT);
        examples.append("\n\tImport the VQL sentences to create the view v1 in single user mode including ");
        examples.append("\n\tits dependencies except data sources, from the repository located in /repository ");
        examples.append("\n\tto the file import.vql");
        
        
		return examples.toString();
	}
	
	
	
	/**
	 * Reads one server URI per line and echoes every line, marking the ones it keeps. Lines are
	 * trimmed; blank lines and lines starting with '#' are skipped, so a file holding only
	 * comments gives an empty list rather than null. An IOException propagates to main, which
	 * prints it and marks the run as failed.
	 */
	private static ArrayList<Connection> readServersFile(String serverFilepath) throws IOException  {
		System.out.println("Reading file: " + serverFilepath);
		ArrayList<Connection> connections = new ArrayList<Connection>(); 
		BufferedReader serverFileReader = null;
		try {
			serverFileReader = new BufferedReader(FileUtils.getInputStreamReader(new File(serverFilepath), true));				
			String line;
			while ((line = serverFileReader.readLine()) != null) {					
				System.out.print("\t" + line);
				String trimmed = line.trim();
				if (!trimmed.startsWith("#") && trimmed.length() > 0) {
					System.out.print(" ... added");
					// The trimmed text is stored, so leading or trailing spaces in the file never
					// reach the URI handling.
					connections.add(new Connection(trimmed, false, false, false)); 
				}					
				System.out.println();
			}				
		} finally {
			// Closing in finally releases the file even when readLine throws partway through the
			// file.
			if (serverFileReader != null) {
				serverFileReader.close();
			}
		}		
		return connections;
	}
    
    /**
     * Connections opened during execution are collected in the connections list so that the
     * finally block can close them whether the try block ends normally or throws. Paths that call
     * exitWithError or exitWithUsage stop the JVM directly and never reach the finally block. Only
     * exceptions other than ParseException set failed, which makes the finally block exit with
     * status 1 after closing the connections.
     */
    public static void main(String[] args) {
    	CommandLineParser cliParser;
    	CommandLine cli = null;
    	Options options=buildOptions();
    	ArrayList<VDBConnection> connections = new ArrayList<VDBConnection>();
    	boolean failed = false;
        try {
    		cliParser = new PosixParser();
    		// PosixParser raises ParseException for unknown options and for two options of one
    		// group used together, for example -s with -h. The catch below reports that with usage
    		// and examples.
    		cli = cliParser.parse(options, args);
            
            // The option group prevents both flags from appearing together, so at most one of
            // these checks can be true.
            boolean singleUser = cli.hasOption(SINGLE_USER_OPT) || cli.hasOption(SINGLE_USER_DEPRECATED_OPT);
            String sourcePath = null; 
            if (cli.hasOption(FILE_OPT)) {
            	sourcePath = cli.getOptionValue(FILE_OPT);
            }
            String propertiesFilePath = null;
            if (cli.hasOption(PROPERTIES_FILE_OPT)) {
            	propertiesFilePath = cli.getOptionValue(PROPERTIES_FILE_OPT);
            }
            
            String environment = null;
            if (cli.hasOption(ENVIRONMENT_OPT)) {
            	environment = cli.getOptionValue(ENVIRONMENT_OPT);
            }
            
            // Parsed before the repository branch because the layout flag below is read from this
            // map. The repository flag decides whether includeproperties defaults to YES.
            HashMap<String, String> repositoryPropertiesMap = parseRepositoryProperties(cli.getOptionValues(PROPERTY_OPT), cli.hasOption(REPOSITORY_OPT));
            List<String> vqls = null;
            String repositorySource = null;
            String[] elementSources = null;
            boolean dependencies = false;          
            // The order of these checks matters. A repository always wins. Without one, a source
            // file is required, and -re or -e are then rejected. For example, '-e /databases/admin
            // -f x.vql' without -r ends in the -e usage error.
            if (cli.hasOption(REPOSITORY_OPT)) {
            	repositorySource = cli.getOptionValue(REPOSITORY_OPT);
            	boolean enableV6Layout = VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(repositoryPropertiesMap);
            	// With neither -e nor -re, this yields the single path '/', so the whole
            	// repository is imported.
            	elementSources = getElementPaths(cli, enableV6Layout);
            	dependencies = cli.hasOption(DEPENDENCIES_OPT);
            } else if (sourcePath == null) {
            	exitWithUsage("Select a file (-" + FILE_OPT + ") or a repository (-" + REPOSITORY_OPT + ")");
            } else if (cli.hasOption(REPOSITORY_ELEMENT_OPT)) {
            	exitWithUsage("When using the --repository-element option it is mandatory to specify the repository home using --repository");
            } else if (cli.hasOption(ELEMENT_OPT)) {
            	exitWithUsage("When using the --element option it is mandatory to specify the repository home using --repository");
            } 
    		
    		String serverFilePath = null;
    		ArrayList<Connection> urlConnections = null;
            // We first retrieve a server file
    		if (cli.hasOption(SERVERS_FILE_OPT)) {
    			serverFilePath = cli.getOptionValue(SERVERS_FILE_OPT);
    			urlConnections = readServersFile(serverFilePath);			 
            } else {
            	String[] serverTemp = null;
            	// The deprecated -l values are used only when given. Otherwise the -h values are
            	// read, which are null when neither option appears, and urlConnections then stays
            	// null.
            	if (cli.hasOption(LEGACY_SERVER_OPT)) {
            		serverTemp = cli.getOptionValues(LEGACY_SERVER_OPT);
            	} else {
            		serverTemp = cli.getOptionValues(SERVER_OPT);
            	}
            	
            	// One entry per repeated value, in command-line order. That is also the order in
            	// which servers are executed and in which their statistics lines are printed.
            	if (serverTemp != null) {
            		urlConnections = new ArrayList<Connection>();
            		for (int i = 0; i < serverTemp.length; i++) {
            			urlConnections.add(new Connection(serverTemp[i], false, false, false));
					}
            	}            	
            }
            
            // Having no server option at all is accepted only for a repository import that writes
            // to -f. A plain file import with no servers is rejected here. An empty list from a
            // comment-only servers file is not null and passes this check.
            if (urlConnections == null) {
            	if (repositorySource != null) {
            		if (sourcePath == null) {
            			exitWithUsage("Select a server file (-" + SERVERS_FILE_OPT + ") or a server uri (-" + SERVER_OPT + ") or an output file (-" + FILE_OPT + ")");
            		}
            	} else {
            		exitWithUsage("Select a server file (-" + SERVERS_FILE_OPT + ") or a server uri (-" + SERVER_OPT + ")");
            	}
            }
            
			if (serverFilePath != null) {
	            System.out.println("Servers file: " + serverFilePath);
	        }
			
           
  	        ImportUtil importUtil = null;
 			String completeVQL = null;
  	        // Only repository imports generate VQL here. A file import fills vqls further down
  	        // from the file itself.
  	        if (repositorySource != null) 
  	          { //Repository Selected. Getting elements.
  			  importUtil = new ImportUtil();
	            if (LOGGER.isTraceEnabled()) {
	  	        	Logger.getLogger(Import.class).trace("repository selected. Before importFromRepository");          	}
	  	        // The arguments are the element paths, the repository home, the -d flag, whether
	  	        // output goes to a file, the single user flag, the -P map, the optional properties
	  	        // file and the environment name. The single user flag is forwarded only when -f is
	  	        // present; without -f, single user mode is handled only by executeOnServers.
	  	        completeVQL = importUtil.importFromRepository(elementSources, repositorySource, dependencies, (sourcePath !=null), 
	  	        		singleUser && sourcePath != null, repositoryPropertiesMap, propertiesFilePath == null ? null : new File(propertiesFilePath), environment);          	
	  	        if (LOGGER.isTraceEnabled()) {
		  	        	Logger.getLogger(Import.class).trace("repository selected. After importFromRepository. \n Complete VQL:\n " + completeVQL + "\n ");          	
		  	            }
	  	        // Property problems reported by the generator are fatal and shown with usage, even
	  	        // if VQL text was produced.
	  	        String propertiesError = importUtil.getPropertiesError();
	  	        if (LOGGER.isTraceEnabled()) {
	  	        	Logger.getLogger(Import.class).trace("Properties errors: " + propertiesError);}
	  	        if (StringUtils.isNotEmpty(propertiesError)){
	  	        	exitWithUsage(propertiesError);
	  	        }
  	        }
  	        
  	        
          if (repositorySource != null) {  
        	  if (completeVQL != null) {
  				  if (LOGGER.isTraceEnabled()) {
  					Logger.getLogger(Import.class).trace("Repository selected. Before read commands");  
  				  }
	    		  // Splits the generated script into the individual statements that
	    		  // executeOnServers sends one by one.
	    		  vqls =  CommandsUtil.readCommands(new StringReader(completeVQL), false);  					
	    		  if (LOGGER.isTraceEnabled()) {
		  	        	Logger.getLogger(Import.class).trace("Repository selected. After read commands");
  				  }	    		 
	    		  
      		} else {
      			  if (LOGGER.isTraceEnabled()) {
      				Logger.getLogger(Import.class).trace("Complete VQL null");          				  
      			  }
      			  // A null script means generation failed. Any errors the generator collected are
      			  // appended, and the program exits without usage.
      			  String errorMessage = "Error generating import vql ";
      			  if (importUtil!= null && importUtil.getErrors() != null) {
      				 errorMessage += "\n" + importUtil.getErrors();
      			  }
      			  exitWithError(errorMessage, false, false);      		 
      	    }
	      } else if (sourcePath != null) {
		    	System.out.println("Parsing file '" + sourcePath + "'");
		    	File file = new File(sourcePath);
		    	// Without a properties file the VQL file is parsed directly. With one, the
		    	// placeholders are first restored from the properties, and only the text after the
		    	// marker line is parsed.
		    	if (propertiesFilePath == null) {
		    		vqls =  CommandsUtil.parseVQLFile(file);
		    	} else {
		    		System.out.println("Using properties file '" + propertiesFilePath + "'");
		    		String vql= ImportUtil.readFile(file).toString();
		    		vql = restoreVQLFromProperties(vql, propertiesFilePath).toString();
		    		// When the marker is absent, substringAfter returns an empty string, so
		    		// completeVQL becomes empty rather than keeping the restored text.
		    		completeVQL = StringUtils.substringAfter(vql, "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");		    		
		    		vqls = CommandsUtil.parseVQLString(completeVQL);		    				    		
		    	}								
	    } else {
	    	exitWithUsage("Error: No source file found ");
	    }
	    
	   // A script that still begins with this marker needs values for its environment-dependent
	   // properties, so it is rejected with usage instead of being executed or saved.
	   if(completeVQL != null && completeVQL.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")){
		   exitWithError("This VQL file requires a properties file containing the value for the environment dependent properties", true, false);
	   }
        	
	    	if (urlConnections != null && !urlConnections.isEmpty()) { //Executing against serverFile. or server option.
	    		// Servers take precedence. When a repository import gives both -f and servers, the
	    		// statements are executed and no file is written.
	    		executeOnServers(connections, singleUser, vqls, urlConnections);
 	    		
	    	} else { // no servers: saving VQL into the selected file
	    		// Writing needs all three: generated VQL, an output path and a repository source.
	    		// A plain file import therefore never rewrites its own source file.
	    		if (completeVQL != null && sourcePath != null && repositorySource != null) {
	    				  if (LOGGER.isTraceEnabled()) {
	    					Logger.getLogger(Import.class).trace("Repository to file selected");  
	    				  }
	    				  File output = new File(sourcePath);
	    				  // An existing file is deleted first because createNewFile returns false
	    				  // when the file already exists, which would otherwise end in the error
	    				  // below.
	    				  if(output.exists()){
	    					  if (LOGGER.isTraceEnabled()) {
	    						Logger.getLogger(Import.class).trace("Target file already exists");  
	    					  }
	    					  output.delete();	    					  
	    				  }  	    				  
	    				  boolean fileGenerated = output.createNewFile();
	    				  if (LOGGER.isTraceEnabled()) {
	  	        			Logger.getLogger(Import.class).trace("Target file already was " + (fileGenerated?"":"not" ) + " successfully created." );
	  	        		  }
	    				  if (!fileGenerated){
	    					  exitWithError("It was imposible to create the selected file ", false, false);
	    				  }
	    				  // Success is reported only when writeUTF8 returns a positive value; any
	    				  // other result prints nothing.
	    				  int result= FileUtils.writeUTF8(output, completeVQL, true);
	    				  if (result>0){
	    					  System.out.println("\nThe file " + sourcePath + " has been generated successfully.");
	    				  }
    	    	} else if (completeVQL == null && importUtil != null && importUtil.getErrors() != null){
    	    		 if (LOGGER.isTraceEnabled()) {
		  	        	Logger.getLogger(Import.class).trace("Some errors occur. VQL is null");
    	    		 }
    	    		 System.out.println("\n"+importUtil.getErrors());    	    		 
    	    	} else {
	    			// Reached when there are no servers and no repository VQL to write, with no
	    			// import errors. One example: a servers file holding only comment lines gives an
	    			// empty, non-null list, so the null check at line 350 passes and file mode
	    			// ends up here.
	    			printUsage();
	    			System.out.println(getExamples());
	    		}
	    	}
    	} catch (ParseException e) {
    		// Option errors from commons-cli, including two options of one group used together,
    		// are printed with usage and examples, and the program exits with status 1.
    		exitWithUsage(e.getMessage());
		} catch (Exception ex) {
    		// Any other exception is printed and only marks the run as failed, so the finally
    		// block still closes the connections before exiting.
    		System.err.println(ex.getMessage());
    		failed = true;
        } finally {
        	// Closes every connection that executeOnServers opened, even when execution threw
        	// midway. A failure to close one is printed and does not stop the others from being
        	// closed.
        	for (VDBConnection vdbConn : connections) {
        		if (vdbConn != null) {
	        		try {
						vdbConn.close();
					} catch (VDBConnectionException e) {
						System.err.println(e.getMessage());
					}
        		}
        	}
        	// Exit status 1 is set here only for caught non-parse exceptions. A run that reaches
        	// this point without one ends normally.
        	if (failed) {
        		System.exit(1);
        	}
        }
    }
    
    /**
     * Builds one connection per entry and appends each to the caller's list before any statement
     * runs, so main can close them all. Every statement is then sent to every connection in turn.
     * Errors and warnings are counted both per connection and per statement, and a summary is
     * printed: one line per server when there are several, otherwise a single aggregate line.
     */
    private static void executeOnServers(ArrayList<VDBConnection> connections, boolean singleUser,
			List<String> vqls, ArrayList<Connection> urlConnections)
			throws VDBConnectionException {
		System.out.println("Servers list: ");
		for (Connection connection : urlConnections) {
			// validateConnection exits the program when an entry lacks a URI, login or password,
			// so no statement runs unless every entry is complete.
			validateConnection(connection);			
			System.out.println(connection);
			Properties props = new Properties();
		    // User, password and URL are set only when present. The timeouts and chunk size below
		    // are always set, converted to strings.
		    if (connection.getLogin() != null) {
		    	props.setProperty("user", connection.getLogin());
		    }
		    if (connection.getPassword() != null) {
		    	props.setProperty("password", connection.getPassword());
		    }
		    if (connection.getURI() != null) {
		    	props.setProperty("serverUrl", connection.getURI());
		    }
		    props.setProperty("queryTimeout", String.valueOf(connection.getQueryTimeout()));
		    props.setProperty("chunkTimeout", String.valueOf(connection.getChunkTimeout()));
		    props.setProperty("chunkSize", String.valueOf(connection.getChunkSize()));
	        connections.add(ProxyVDBConnectionUtil.newVDBConnectionInstance(props));
	        
		}
		StandardPrinter printer = new StandardPrinter();
		// We first set single user mode if specified
        if (singleUser) {
        	System.out.println("Entering single user mode");
            for (VDBConnection c : connections) {
            	try {
					// A failure to enter the mode on one server is printed and the loop continues,
					// so statements may then run on that server outside single user mode.
					c.exec("ENTER SINGLE USER MODE", printer);
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
            }
        }
		// Then we execute the commands
        int cmdWithErrCount = 0;
        // These scalars count statements: a statement that fails on two servers adds one to
        // cmdWithErrCount. The lists below count per connection index.
        int cmdWithWarningCount = 0;
        // The lists are pre-filled with zeros so that set(connIndex, ...) works. connIndex follows
        // the iteration order of connections, which matches the server order.
        List<Integer> errorCount = new ArrayList<Integer>(connections.size());
        List<Integer> totalCount = new ArrayList<Integer>(connections.size());
        List<Integer> warningCount = new ArrayList<Integer>(connections.size());
        for (int i = 0; i < connections.size(); i++) {
        	errorCount.add(0);
        	totalCount.add(0);
        	warningCount.add(0);
        }
        int executedCommands = 0; 
		System.out.println("#Commands: " + vqls.size());
		for (String vql : vqls) {
			System.out.println("Query: " + vql);
			boolean hasError = false;
			int connIndex = 0;
			for (VDBConnection c : connections) {
				try {
					Object o = c.exec(vql, printer);
					// Only StandardTableVO results are inspected. Any other result type counts as
					// a run with no error and no warning.
					if (o instanceof StandardTableVO) {
						StandardTableVO table = (StandardTableVO) o;
						@SuppressWarnings("unchecked")
						List<?> warnings = table.getWarnings();
						// Grows once for each connection whose result has warnings, not once per
						// statement. For example, a statement that warns on two servers adds 2
						// here and 1 to each server's list entry below.
						if (warnings.size() > 0) {
							cmdWithWarningCount++;
						}
						// Grows by the number of warnings, so a result carrying three warnings
						// adds 3 for this connection.
						for (Object warnObj : warnings) {
							warningCount.set(connIndex , warningCount.get(connIndex) + 1);
						}
						
						// An error carried inside the result is counted like a thrown exception:
						// once for this connection, and it flags the statement.
						StandardErrorVO notice = table.getError();
						if (notice != null) {
							hasError = true;
							errorCount.set(connIndex , errorCount.get(connIndex) + 1);
							System.err.println(notice.getMessage());							
						}
					}                    
				} catch (Exception e) {
					hasError = true;
					errorCount.set(connIndex , errorCount.get(connIndex) + 1);
					System.err.println(e.getMessage());
				}
				// Counted whether the statement succeeded or raised an Exception, so each
				// connection's run count normally ends equal to the number of statements.
				totalCount.set(connIndex , totalCount.get(connIndex) + 1);
				connIndex++;
			}
			if (hasError) {
				cmdWithErrCount++;
			}
			// Counts statements, so it ends equal to vqls.size() and is used only in the
			// single-server summary.
			executedCommands++;
		}
		// Finally single user mode is removed
        if (singleUser) {
        	System.out.println("Exiting single user mode");
            for (VDBConnection c : connections) {
            	try {
					// Sent even when statements failed, because those failures were caught inside
					// the loop above.
					c.exec("EXIT SINGLE USER MODE", printer);
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
            }
        }
		
        // With several servers, each line shows one connection's run, error and warning counts,
        // labelled by database URI and user. With one server, the statement-level counters are
        // printed instead. Example: three statements where the second fails gives #Runs: 3/3
        // #Errors: 1 #Warnings: 0.
        if (connections.size() > 1) {
	        System.out.println("\n--------------------------------------------------------------------------------");
			for (int i = 0; i < connections.size(); i++) {
	        	System.out.println("[JobStatistics [" + connections.get(i).getDbURI() + "?" + connections.get(i).getUserName() + "] "
	        		+ "#Runs: " + totalCount.get(i) + "/" + vqls.size() + " #Errors: " + errorCount.get(i) + " #Warnings: " + warningCount.get(i) + "]");
	        }
			System.out.println("--------------------------------------------------------------------------------");
        } else {
	        System.out.println("\n--------------------------------------------------------------------------------");
	        System.out.println("[JobStatistics ... "
	                    + "#Runs: " + executedCommands + "/" + vqls.size() + " #Errors: " + cmdWithErrCount + " #Warnings: " + cmdWithWarningCount
	                    + "]");
	        System.out.println("--------------------------------------------------------------------------------");
		}
	}


	/**
	 * Checks the URI, login and password in that order. exitWithError prints usage and ends the
	 * JVM, so only the first missing part of an entry is reported.
	 */
	private static void validateConnection(Connection connection) {
		if (connection.getURI() == null) {
			exitWithError("Invalid URI: The URI cannot be empty", true, false);			
		}
		if (connection.getLogin() == null) {
			exitWithError("Invalid URI: The login cannot be empty", true, false);			
		}
		if (connection.getPassword() == null) {
			exitWithError("Invalid URI: The password cannot be empty", true, false);			
		}
	}


	
	
	
	/**
	 * Loads the properties file and passes it, with the VQL text, to ImportUtil.restoreVQL. A
	 * missing or unreadable file is only printed, so restoration goes on with an empty Properties
	 * object instead of failing.
	 */
	private static String restoreVQLFromProperties(String vqlContent, String propertiesFilePath) throws Exception  {
        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
	        fis = new FileInputStream(propertiesFilePath);
	        properties.load(fis);	        
        } catch (IOException ex){
        	System.err.println(ex.getMessage());        	
        } finally {
        	// The stream is closed in finally whether or not load succeeded. A close failure is
        	// printed but does not stop the restoration.
        	if (fis!=null){
        		try {
					fis.close();
				} catch (IOException ex) {
					System.err.println(ex.getMessage());
				}	        	
	        }
        }
        return ImportUtil.restoreVQL(properties, vqlContent).toString();
	}
	
	
	
	/**
	 * Turns each -P name=value token into a map entry, with the name lower-cased and the value
	 * kept as typed. Tokens without '=' are ignored, and a repeated name keeps its last value.
	 * Each of the three include flags stays true once set. For repository imports,
	 * includeproperties is forced to YES unless a token set it to no; for example, -r with '-P
	 * includeProperties=No' keeps 'includeproperties' mapped to 'No'.
	 */
	private static HashMap<String, String> parseRepositoryProperties(String[] propertiesTokens, boolean repositoryOption) {
		String name;
		String value;
		int equalsSign;
		boolean includeEnvSpecificElements = false;
		boolean includeNonEnvSpecificElements = false;
		boolean includeCreateDatabase = false;
		boolean includeProperties = true;
		
		HashMap<String, String> props = new HashMap<String, String>();
		if (propertiesTokens != null && propertiesTokens.length > 0) {
	        for (int i=0; i<propertiesTokens.length; i++) {
	            equalsSign = propertiesTokens[i].indexOf(EQUALS);
	            if(equalsSign != -1) {
	                // Splits at the first '=' only, so 'a=b=c' gives the name 'a' and the value
	                // 'b=c'. A token such as '=x' gives an empty name.
	                name = propertiesTokens[i].substring(0,equalsSign).toLowerCase();
	                value = propertiesTokens[i].substring(equalsSign+1);
	                if (!includeCreateDatabase) {
	                	includeCreateDatabase = RepositoryUtil.isIncludeCreateDatabase(name, value);
	                }
	                if (!includeNonEnvSpecificElements) {
	                	includeNonEnvSpecificElements = RepositoryUtil.isIncludeNonEnvSpecificOption(name, value);
	                }
	                if (!includeEnvSpecificElements) {
	                 	includeEnvSpecificElements = RepositoryUtil.isIncludeEnvSpecificOption(name, value);
	                }
	                // Any value other than 'no', ignoring case, leaves the default in place. For
	                // repository imports the YES put below then overwrites what the user typed.
	                if ((name.equalsIgnoreCase("includeproperties") && value.equalsIgnoreCase("no"))) {
	                	includeProperties = false;
	                }
	                // Receives the flags accumulated so far after each token, so a flag set by an
	                // earlier token is combined with one set by a later token.
	                Export.checkIncompatibleProperties(includeCreateDatabase, includeNonEnvSpecificElements, includeEnvSpecificElements);
	                props.put(name, value);
	            }
	        }
	    }
		if (includeProperties && repositoryOption) {
			props.put("includeproperties", "YES");
		}
		return props;
	}
	
	/**
	 * Resolves the repository paths to import. -e values are returned as typed. Each -re
	 * identifier, such as admin:view:/folder1/v1, is parsed into its parts, converted to a
	 * repository path and lower-cased. With neither option, the repository root '/' is returned.
	 * Failures are raised as ParseException, which main reports with usage.
	 */
	private static String[] getElementPaths(CommandLine cli, boolean enableV6Layout) throws ParseException {
		if (cli.hasOption(ELEMENT_OPT)) {
			return cli.getOptionValues(ELEMENT_OPT);
		} else if (cli.hasOption(REPOSITORY_ELEMENT_OPT)) {
			String[] elementTokens = cli.getOptionValues(REPOSITORY_ELEMENT_OPT);
			String[] elementPaths = new String[elementTokens.length];
			int i = 0;
			for (String elementPath : elementTokens) {
				StringBuilder errMsg = new StringBuilder();
				// getElementVO signals a bad identifier by returning null and writing its reason
				// into errMsg, which then becomes the exception message.
				RepositoryUtil.VDPElementVO elementVO = RepositoryUtil.getElementVO(elementPath, errMsg);
				if (elementVO == null) {
					throw new ParseException(errMsg.toString());
				}
				// The -d flag is forwarded, so the path that is built depends on whether
				// dependencies were requested. A null result means the element type was not
				// accepted.
				elementPath = ImportUtil.buildElementRepositoryPath(elementVO.getDatabase(), elementVO.getFolder(), elementVO.getType(), elementVO.getSubtype(), elementVO.getName(), cli.hasOption(DEPENDENCIES_OPT), true);
				if (elementPath==null) {
					throw new ParseException("Invalid element path: invalid element type");
				}
				// Only the -re paths are lower-cased; -e values keep their case. Entries line up
				// index for index with the -re arguments.
				elementPaths[i]=elementPath.toLowerCase();
				i++;
			}			
			return elementPaths;
		} else {
			return new String[] {"/"};
		}
	}
	
	/**
	 * The option groups make options mutually exclusive: -su/-u, -e/-re, -pf/-en and -s/-l/-h.
	 * Nothing is required at parse time; main enforces the needed combinations after parsing.
	 * Repeating the same option, such as several -h values, is still accepted.
	 */
	private static Options buildOptions() {
		Options options = new Options();
		
		Option singleUserDeprecatedOpt = new Option(SINGLE_USER_DEPRECATED_OPT, false, "single user mode");
		singleUserDeprecatedOpt.setRequired(false);
		Option singleUserOpt = new Option(SINGLE_USER_OPT, "singleuser", false, "single user mode");
		singleUserOpt.setRequired(false);
		OptionGroup singleUserOptGroup = new OptionGroup();
		singleUserOptGroup.addOption(singleUserOpt);
		singleUserOptGroup.addOption(singleUserDeprecatedOpt);
		singleUserOptGroup.setRequired(false);
        Option repositoryOpt = new Option(REPOSITORY_OPT, "repository", true, "export to a repository");
        repositoryOpt.setRequired(false);
        Option elementOpt = new Option(ELEMENT_OPT, "element", true, "export a single element");
        elementOpt.setRequired(false);
        Option repositoryElementOpt = new Option(REPOSITORY_ELEMENT_OPT, "repository-element", true, "single element to export");
        repositoryElementOpt.setRequired(false);
        OptionGroup elementOptGroup = new OptionGroup();
        elementOptGroup.addOption(elementOpt);
        elementOptGroup.addOption(repositoryElementOpt);
        elementOptGroup.setRequired(false);
        Option dependenciesOpt = new Option(DEPENDENCIES_OPT, "dependencies", false, "import a repository element with dependencies");
        dependenciesOpt.setRequired(false);
        Option fileOpt = new Option(FILE_OPT, "file", true, "the source filename ");
        fileOpt.setRequired(false);
        Option pfOpt = new Option(PROPERTIES_FILE_OPT, "properties-file", true, "the properties filename");
        pfOpt.setRequired(false);
        Option enOpt = new Option(ENVIRONMENT_OPT, "environment", true, "the environment");
        pfOpt.setRequired(false);
        OptionGroup pfOptGroup = new OptionGroup();
        pfOptGroup.addOption(pfOpt);
        pfOptGroup.addOption(enOpt);
        pfOptGroup.setRequired(false);
        Option serversFileOpt = new Option(SERVERS_FILE_OPT, "servers-file", true, "the servers file");
        serversFileOpt.setRequired(false);
        Option serverOptL = new Option(LEGACY_SERVER_OPT, "server", true, "URI to a server");
        serverOptL.setRequired(false);
        Option serverOpt = new Option(SERVER_OPT, "server", true, "URI to a server");
        serverOpt.setRequired(false);
        Option propertyOpt = new Option(PROPERTY_OPT, "property", true, "set a import property");
        propertyOpt.setRequired(false);
        OptionGroup serverOptGroup = new OptionGroup();
        serverOptGroup.addOption(serversFileOpt);
        serverOptGroup.addOption(serverOptL);
        serverOptGroup.addOption(serverOpt);
        serverOptGroup.setRequired(false);
        options.addOption(fileOpt);
        options.addOptionGroup(pfOptGroup);
        options.addOptionGroup(serverOptGroup);
        options.addOptionGroup(singleUserOptGroup);
        options.addOption(repositoryOpt);
        options.addOptionGroup(elementOptGroup);
        options.addOption(dependenciesOpt);
        options.addOption(propertyOpt);
		return options;
	}

	/**
	 * Prints the message, then the usage text and the examples, and exits with status 1.
	 */
	private static void exitWithUsage(String msg) {
		exitWithError(msg, true, true);
	}

	/**
	 * The message goes to standard error, while usage and examples go to standard output. Because
	 * System.exit never returns, callers continue straight after these calls as if the rejected
	 * case could not happen.
	 */
	private static void exitWithError(String msg, boolean usage, boolean examples) {
		System.err.println(msg);
		if (usage) {
			printUsage();
		}
		if (examples) {						
			System.out.println(getExamples());
		}
		System.exit(1);
	}
}
