/*
 * Command-line export tool that connects to a VDB server, runs one DESC VQL query per requested
 * element and saves each result either as a VQL file or as a repository directory tree. main
 * parses the arguments with commons-cli and checks which options may be combined. It then splits
 * the server URI with parseUri, turns the -i, -e, -re or -d choices into element clauses through
 * resolveElements, and appends an options clause built by getExportProperties before calling exec.
 * writeOutput picks file or repository output by whether a repository path was given. Validation
 * failures go through exitWithUsage, which prints the error and the usage text and ends the JVM
 * with status 1.
 */
package com.sollalia.vdb.vdbinterface.client.tools;

import com.sollalia.util.crypt.tools.ToolsUtil;
import com.sollalia.util.file.FileUtils;
import com.sollalia.vdb.vdbinterface.client.printer.GetVDBObjectPrinter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.ExportUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryVO;
import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.lang.StringUtils;

/**
 * Retrieves a view, a database or all databases.
 */
public class Export {

    /**
     * Short names of the connection options. -u and -h are two spellings of the server URI, and
     * main puts them in one group so only one of them can be used.
     */
    private static final String LOGIN_OPTION = "l";
    private static final String PASSWORD_OPTION = "p";
    private static final String URI_OPTION = "u";
    private static final String SERVER_OPTION = "h";

    /**
     * Short names of the output and behaviour options. -s and -su both turn on single-user mode,
     * and -P may repeat, each use carrying one name=value pair.
     */
    private static final String DATABASE_OPTION = "d";
    private static final String FILE_OPTION = "f";
    private static final String ITP_ONLY_OPTION = "i";
    private static final String PROPERTY_OPTION = "P";
    private static final String SINGLE_USER_DEPRECATED_OPTION = "s";
    private static final String SINGLE_USER_OPTION = "su";
    private static final String NO_BOM_OPTION = "nb";

    /**
     * Repository export options. -r names the repository home. -e (a file-system path inside a
     * repository) and -re (a database:type[:subtype]:name identifier) each select elements, and
     * main groups them so they can't be combined.
     */
    private static final String REPOSITORY_OPTION = "r";
    private static final String ELEMENT_OPTION = "e";
    private static final String REPOSITORY_ELEMENT_OPTION = "re";
    

    /**
     * A -P argument is split at its first '=', so for 'a=b=c' the name is 'a' and the value is
     * 'b=c'.
     */
    private static final String PROPERTY_SEPARATOR = "=";

    /**
     * Port used by parseUri when the URI has no ':port' part.
     */
    private static final String DEFAULT_PORT = "9999";

    private static final String EXPORT_QUERY_TEMPLATE = "DESC VQL @ELEMENT @OPTS";

    private static final String ELEMENT_PLACEHOLDER = "@ELEMENT";
    private static final String OPTS_PLACEHOLDER = "@OPTS";

    private static final String INCOMPATIBLE_PROPERTIES_MESSAGE = "Incompatible property values "
                                                        + "@PROP1=yes and @PROP2=yes";

    /**
     * Writes the full usage text to standard output: three command forms (file export, repository
     * export by -e path, repository export by -re identifier), then the option, element type,
     * subtype and property listings, and the VQL commands covered by the two env-specific
     * properties.
     */
    private static void printUsage() {
        StringBuilder sb = new StringBuilder();
        sb.append("Usage:");
        sb.append("\n  export") //$NON-NLS-1$
          .append(" -").append(LOGIN_OPTION).append(" login") //$NON-NLS-1$ //$NON-NLS-2$
          .append(" -").append(PASSWORD_OPTION) //$NON-NLS-1$
          .append(" password -").append(SERVER_OPTION).append(" URI") //$NON-NLS-1$ //$NON-NLS-2$
          .append(" [-").append(NO_BOM_OPTION).append("]") //$NON-NLS-1$ 
          .append(" [-").append(ITP_ONLY_OPTION).append("]");  //$NON-NLS-1$
        sb.append(" -").append(FILE_OPTION).append(" outputFilename"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(" [-").append(SINGLE_USER_OPTION).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(" [-").append(PROPERTY_OPTION).append(" name=value]*"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("\n  export") //$NON-NLS-1$
          .append(" -").append(LOGIN_OPTION).append(" login") //$NON-NLS-1$ //$NON-NLS-2$
          .append(" -").append(PASSWORD_OPTION) //$NON-NLS-1$
          .append(" password -").append(SERVER_OPTION).append(" URI") //$NON-NLS-1$ //$NON-NLS-2$
          .append(" [-").append(NO_BOM_OPTION).append("]") //$NON-NLS-1$ 
          .append(" [-").append(ITP_ONLY_OPTION).append("]");  //$NON-NLS-1$
        sb.append(" -").append(REPOSITORY_OPTION).append(" path_to_repository"); //$NON-NLS-1$
        sb.append(" [-").append(ELEMENT_OPTION).append(" path_to_element_to_export").append("]*"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(" [-").append(PROPERTY_OPTION).append(" name=value]*"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("\n  export") //$NON-NLS-1$
          .append(" -").append(LOGIN_OPTION).append(" login") //$NON-NLS-1$ //$NON-NLS-2$
          .append(" -").append(PASSWORD_OPTION) //$NON-NLS-1$
          .append(" password -").append(SERVER_OPTION).append(" URI") //$NON-NLS-1$ //$NON-NLS-2$
          .append(" [-").append(NO_BOM_OPTION).append("]") //$NON-NLS-1$ 
          .append(" [-").append(ITP_ONLY_OPTION).append("]");  //$NON-NLS-1$
        sb.append(" -").append(REPOSITORY_OPTION).append(" path_to_repository"); //$NON-NLS-1$
        sb.append(" [-").append(REPOSITORY_ELEMENT_OPTION).append(" repository_element_to_export").append("]*"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(" [-").append(PROPERTY_OPTION).append(" name=value]*"); //$NON-NLS-1$ //$NON-NLS-2$

        sb.append("\n\nGeneral Options:");
        sb.append("\n  -").append(LOGIN_OPTION).append(", --login").append("                  The login name (mandatory)");
        sb.append("\n  -").append(PASSWORD_OPTION).append(", --password").append("               Clear or encrypted password (mandatory).");
        sb.append("\n").append("                               Encrypted password syntax: ").append("encrypted:").append("<encrypted pass>.");
        sb.append("\n").append("                               (Use the encrypt_password.bat/sh script to encrypt the password)");
        sb.append("\n  -").append(SERVER_OPTION).append(", -").append(URI_OPTION).append(", --server, --uri").append("      The URI of destination host (mandatory). -").append(URI_OPTION).append(" and --uri options have been deprecated.");
        sb.append("\n").append("                               The URI syntax is [//]host[:port][/database]");
        sb.append("\n  -").append(NO_BOM_OPTION).append(", --nobom").append("                 Don't put a byte order mark in the generated file (optional)");
        sb.append("\n  -").append(PROPERTY_OPTION).append(", --property").append("               Set a export property (optional, See Properties section below.)");
        sb.append("\n  -").append(FILE_OPTION).append(", --file").append("                   The output filename (mandatory)");
        sb.append("\n  -").append(REPOSITORY_OPTION).append(", --repository").append("             The absolute path to the repository home to export to (optional)");
        
        
        sb.append("\n\nOptions applicable only when exporting to a file:");
        sb.append("\n  -").append(ITP_ONLY_OPTION).append(", --itponly").append("                Export only itp wrappers (optional)");
        sb.append("\n  -").append(SINGLE_USER_OPTION).append(", -").append(SINGLE_USER_DEPRECATED_OPTION).append(", --singleuser").append("        Single user mode (optional, only with file option). -").append(SINGLE_USER_DEPRECATED_OPTION).append(" option has been deprecated.");

        sb.append("\n\nOptions applicable only when exporting to a repository:");
        sb.append("\n  -").append(ELEMENT_OPTION).append(", --element").append("                The relative file system path of a single element in a repository (optional)");
        sb.append("\n  -").append(REPOSITORY_ELEMENT_OPTION).append(", --repository-element").append("    The identifier path of a single element to export to a repository (optional)");
        sb.append("\n").append("                               Syntax: database:type[:subtype]:[folderPath/]name");
        sb.append("\n").append("                               If this uri components contains the characters :, / or %,");
        sb.append("\n").append("                               this characters must be escaped with %3a, %2f, %25,");
        sb.append("\n").append("                               respectively.");
        
        sb.append("\n\nElement Types:");
        sb.append("\n  ").append("association");
        sb.append("\n  ").append("datasource");
        sb.append("\n  ").append("view");
        sb.append("\n  ").append("webservice");
        sb.append("\n  ").append("widget");
        sb.append("\n  ").append("storedprocedure");
        sb.append("\n  ").append("folder");
        sb.append("\n  ").append("database");
        sb.append("\n  ").append("listener");
        
        sb.append("\n\nElement Subtypes:\n");
        // Subtypes are listed from the RepositoryUtil.subTypes enum, so this section shows
        // whatever values that enum declares.
        for (RepositoryUtil.subTypes subType : RepositoryUtil.subTypes.values()) {
            sb.append("\n ").append(subType.toString());
        }
              
        sb.append("\n\nProperties:");
        sb.append("\n  ").append("includeEnvSpecificElements").append(" (no by default), include enviroment specific elements only. Check the list below. This property is deprecated.");
        sb.append("\n  ").append("includeNonEnvSpecificElements").append(" (no by default), include enviroment independent elements only. Check the list below. This property is deprecated.");
        sb.append("\n  ").append("dropElements").append(" (no by default with repository option, yes otherwise)");
        sb.append("\n  ").append("replaceExistingElements").append(" (yes by default with repository option. No, otherwise)");
        sb.append("\n  ").append("includeDependencies").append(" (yes by default), export a single element including its dependencies (except jars, scanners and custom components)");
        sb.append("\n  ").append("includeJars").append(" (no by default), include jar dependencies if exists");
        sb.append("\n  ").append("includeScanners").append(" (no by default), include scanners referenced by the exported ITP wrappers");
        sb.append("\n  ").append("includeCustomComponents").append(" (no by default), include custom components referenced by the exported ITP wrappers");
        sb.append("\n  ").append("includeCreateDatabase").append(" (no by default), export a database with CREATE/ALTER DATABASE sentences");
        sb.append("\n  ").append("includeProperties").append(" (yes by default with repository option, no otherwise), generate a properties file for the exported VQL");
        sb.append("\n  ").append("legacyRepositoryLayout").append(" (no by default), use VDP 4.7 style repository layout when using repository option");
        sb.append("\n  ").append("includeDeployments").append(" (no by default), include deploy statements when exporting a web service from repository.");
        sb.append("\n  ").append("includeJMSListener").append(" (yes by default), include JMS listeners.");
        sb.append("\n  ").append("includeDatabaseCacheMaintenanceProperties").append(" (yes by default), include database cache configuration.");
        sb.append("\n  ").append("excludeServerConfigurationProperties").append(" (empty by default), server configuration properties that will be not added.");
        sb.append("\n  ").append("excludeWebContainerConfigurationProperties").append(" (empty by default), web container configuration properties that will be not added.");
        sb.append("\n  ").append("cluster").append(" (no by default), specific options to export metadata for cluster nodes.");
        sb.append("\n  ").append("caseSensitive").append(" (yes by default), export the element that match in case with the specified one.");
        sb.append("\n  ").append("includeStatistics").append(" (no by default), include view statistics if exists");
        sb.append("\n  ").append("includeUserPrivileges").append(" (no by default), include grant statements for the users and roles that have privileges on the elements being exported");

        sb.append("\n\n").append("includeEnvSpecificElements").append(" option includes the following VQL commands:");
        sb.append("\n  Server configuration");
        sb.append("\n  User creation");
        sb.append("\n  Rol creation");
        sb.append("\n  JMS listeners creation");        
        sb.append("\n  Jars creation, only for that jars referenced by other specific elements (and using ").append("includeJars").append(" option)");
        sb.append("\n  I18n maps creation, only for that maps referenced by other specific elements");
        sb.append("\n  Database creation and configuration");
        sb.append("\n  Folders");
        sb.append("\n  Data source creation");
        sb.append("\n  ITP wrappers");

        sb.append("\n\n").append("includeNonEnvSpecificElements").append(" option includes the following VQL commands:");
        sb.append("\n  User privileges");
        sb.append("\n  Rol privileges");
        sb.append("\n  Jars creation, only for that jars referenced by other non specific elements (and using ").append("includeJars").append(" option)");
        sb.append("\n  I18n maps creation, only for that maps referenced by other non specific elements");
        sb.append("\n  Simple maps creation");
        sb.append("\n  Folders");
        sb.append("\n  Wrapper creation, except ITP wrappers");
        sb.append("\n  Types");
        sb.append("\n  Associations");
        sb.append("\n  View creation");
        sb.append("\n  Stored procedure creation");
        sb.append("\n  Web service creation");
        sb.append("\n  Widget creation");
        sb.append("\n  Web service deploy/undeployments");
        sb.append("\n  Widget deploy/undeployments");

        
        System.out.println(sb.toString());
    }

    /**
     * Returns sample command lines, each with an explanation. exitWithUsage appends this text only
     * for errors raised through exitWithError.
     */
    private static String buildExamples() {
        StringBuilder sb = new StringBuilder();

        sb.append("\n\nExamples:");
        sb.append("\n\n").append("  $ ").append("export -l admin -p admin -u localhost/admin -f export.vql"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sb.append("\n\tExport the database 'admin' to file 'export.vql'"); //$NON-NLS-1$
        sb.append(" using the"); //$NON-NLS-1$
        sb.append("\n\tspecified connection parameters"); //$NON-NLS-1$
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999 -f export.vql -su -P replaceExistingElements=yes "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sb.append("\n\tExport all databases to file 'export.vql' in single user"); //$NON-NLS-1$
        sb.append("\n\tmode using the specified connection parameters"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("\n\tand using replace option"); //$NON-NLS-1$
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999/itpilot --itponly") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .append("\n\t").append("-f export.vql -P includescanners=yes -P includecustomcomponents=yes -P includejars=yes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$            
        sb.append("\n\tExport the itp wrappers (including scanners, custom components and jars)"); //$NON-NLS-1$
        sb.append(" defined in the"); //$NON-NLS-1$
        sb.append("\n\tdatabase 'itpilot' to file 'export.vql'"); //$NON-NLS-1$
        sb.append(" using the specified"); //$NON-NLS-1$
        sb.append("\n\tconnection parameters"); //$NON-NLS-1$
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999/admin -r /repository -e /databases/admin/views/v1.vql ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .append(" -P includeDependencies=yes"); //$NON-NLS-1$
        sb.append("\n\tExport the view v1 to the repository located in /repository including dependencies"); //$NON-NLS-1$
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999/admin -r /repository -re admin:datasource:custom:metabasicpayrollwrapper -P includejars=yes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sb.append("\n\tExport the data source metabasicpayrollwrapper to the repository located in /repository including jars"); //$NON-NLS-1$
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999 -r /repository -re admin:folder:/folder1/folder2/folder3"); //$NON-NLS-1$ //$NON-NLS-2$        
        sb.append("\n\tExport the folder /folder1/folder2/folder3 to the repository located in /repository"); //$NON-NLS-1$                
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999/itpilot -r /repository -re itpilot:database:itpilot -P includescanners=yes -P includecustomcomponents=yes -P includejars=yes"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("\n\tExport the database itpilot to the repository located in /repository including scanners, custom components and jars"); //$NON-NLS-1$        
        // This -e path is percent-encoded, and the description on the next line shows the same
        // folder in readable form. The -re example after it passes that folder unencoded inside
        // quotes.
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999 -r /repository -e /databases/admin/folders/folder%2A%3A%3C/folders/with%5C%3E/folders/special%25%20/folders/%7Ccharacters/views/v1.vql"); //$NON-NLS-1$ //$NON-NLS-2$        
        sb.append("\n\tExport the view v1 located in VDP folder /folder*:</with\\>/special% /|characters to the repository located in /repository"); //$NON-NLS-1$                        
        sb.append("\n\n").append("  $ ").append("export -l admin -p pass -h localhost:9999 -r /repository -re \"admin:folder:/folder*:</with\\>/special% /|characters\"  "); //$NON-NLS-1$ //$NON-NLS-2$        
        sb.append("\n\tExport the folder /folder*:</with\\>/special% /|characters to the repository located in /repository"); //$NON-NLS-1$                        
        return sb.toString();
    }
    
    /**
     * Saves one query result. With no repository path it writes a VQL file with a comment header.
     * Otherwise it treats the result as a RepositoryVO and lays it out under repositoryPath.
     * generateProperties only has an effect in file mode, and bom is passed on in both modes.
     */
    private static void writeOutput(VDBObject vdbObject, String serverUrl, String databaseName, 
        String outputFilename, boolean includeSingleUser, String repositoryPath, 
        boolean generateProperties, boolean bom)
        throws IOException {
                
        if (repositoryPath == null) {
            Calendar calendar = Calendar.getInstance();
            // The header date uses a MEDIUM date style and a LONG time style in the JVM's default
            // locale, so its text varies between machines.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,
                Locale.getDefault());

            StringBuilder commentsSB = new StringBuilder();
            commentsSB.append("#-------------------------------------------");
            commentsSB.append("\n# " + "Sollalia Export");
            commentsSB.append("\n#");
            // The server url can contain variable characters
            commentsSB.append("\n# " + "URI" + ": " + UtilConverter.escapeVQLVariablesCharacters(serverUrl));
            // databaseName is "" when neither -d nor the URI named a database, so the header then
            // shows an empty database.
            commentsSB.append("\n# " + "Database" + ": " + UtilConverter.escapeVQLVariablesCharacters(databaseName));
            commentsSB.append("\n# " + "Date" + ": " + df.format(calendar.getTime()));
            commentsSB.append("\n#-------------------------------------------");
            commentsSB.append("\n\n");

            // addSingleUserIfNecessary gets the result's VQL text from toString together with the
            // header. Whether anything is added for single-user mode is left to it, through
            // includeSingleUser.
            StringBuilder outputSB = ExportUtil.addSingleUserIfNecessary(
                includeSingleUser, vdbObject.toString(), commentsSB.toString());
            
            // Write to file
            File file = new File(outputFilename);
            // bom is true unless -nb was given on the command line.
            FileUtils.writeUTF8(file, outputSB.toString(), bom);  
            
            // A properties file is written only when some -P entry is accepted by
            // isGeneratePropertiesOption and the result is a DescVQLContainer. Other results are
            // written without one.
            if (generateProperties && vdbObject instanceof DescVQLContainer) {
                ExportUtil.storeVQLProperties(((DescVQLContainer) vdbObject).getVQLProperties(), 
                    outputFilename);
            }

        } else {
            // Repository mode assumes a RepositoryVO. Any other result type throws
            // ClassCastException, which main prints before exiting with status 1.
            RepositoryVO repositoryVO = (RepositoryVO) vdbObject;
            // createRepository writes the element files, and then storeVQLPropertiesForRepository
            // saves the result's VQL properties under the same repository path.
            RepositoryUtil.createRepository(repositoryVO, repositoryPath, bom);
            ExportUtil.storeVQLPropertiesForRepository(repositoryVO.getVqlProperties(), 
                repositoryPath, false);
        }
        
    }

    /**
     * Runs the whole export. It builds and parses the options, checks option combinations,
     * resolves the URI and the elements, opens one connection, then runs one query and one write
     * per element in order. The handlers at the end decide how it exits: ParseException shows
     * usage with examples, IllegalArgumentException shows usage without examples, and anything
     * else prints only its message. Every failure path ends with status 1.
     */
    public static void main(String[] args) {

        // Options
        Options   options = new Options();
        // optionsPass is the set given to the parser. Unlike options, it also holds -d and -nb,
        // which is why those flags are accepted.
        Options   optionsPass = new Options();
        // repositoryPath stays null in file mode, and writeOutput relies on that null to choose
        // file output.
        String    serverUri = null;
        String    outputFilename;
        boolean   bom;
        boolean   singleUser;
        String    repositoryPath = null;
        
        try {

            // ConnectionParameters
            Option optionLogin = new Option(LOGIN_OPTION, "login", true, "the login name "); //$NON-NLS-1$ //$NON-NLS-2$
            // Login and password are marked required, so parse throws ParseException when either
            // one is missing.
            optionLogin.setRequired(true);
            options.addOption(optionLogin);
            optionsPass.addOption(optionLogin);

            Option optionPass = new Option(PASSWORD_OPTION, "password", true, "the password "); //$NON-NLS-1$ //$NON-NLS-2$
            optionPass.setRequired(true);
            options.addOption(optionPass);
            optionsPass.addOption(optionPass);

            // A required OptionGroup accepts exactly one of its members, so one of -h and -u must
            // be given and both together are rejected.
            OptionGroup optionGroupServer = new OptionGroup();
            optionGroupServer.setRequired(true);
            Option optionU = new Option(URI_OPTION, "uri", true, "The URI of destination host. The URI syntax is [//]host[:port][/database]");
            optionGroupServer.addOption(optionU);
            Option optionH = new Option(SERVER_OPTION, "server", true, "The URI of destination host. The URI syntax is [//]host[:port][/database]");
            optionGroupServer.addOption(optionH);
            options.addOptionGroup(optionGroupServer);
            optionsPass.addOptionGroup(optionGroupServer);

            // Destination
            Option optionDatabase =
                    new Option(DATABASE_OPTION, "database", true, "the database name to export. If it is not specified, all databases will be exported"); //$NON-NLS-1$
            optionDatabase.setRequired(false);
            // -d is optional. Without it and without a database in the URI, the element clause
            // becomes a bare DATABASE keyword with no name.
            optionsPass.addOption(optionDatabase);

            Option optionFile = new Option(FILE_OPTION, "file", true, "the output filename"); //$NON-NLS-1$ //$NON-NLS-2$
            optionFile.setRequired(false);
            options.addOption(optionFile);
            
            Option optionITP = new Option(ITP_ONLY_OPTION, "itponly", false, "export only itp wrappers"); //$NON-NLS-1$ //$NON-NLS-2$
            optionITP.setRequired(false);
            options.addOption(optionITP);
            optionsPass.addOption(optionITP);
            
            Option optionBom = new Option(NO_BOM_OPTION, "nobom", false, "don't put byte order mark in generated file"); //$NON-NLS-1$ //$NON-NLS-2$
            optionBom.setRequired(false);
            optionsPass.addOption(optionBom);            

            Option optionSingleUserDeprecated =
                new Option(SINGLE_USER_DEPRECATED_OPTION, false, "enter single user mode"); //$NON-NLS-1$ 
            optionSingleUserDeprecated.setRequired(false);           
            Option optionSingleUser =
                new Option(SINGLE_USER_OPTION, "singleuser", false, "enter single user mode"); //$NON-NLS-1$ //$NON-NLS-2$
            optionSingleUser.setRequired(false);
            // Grouping -su with the deprecated -s stops both from being given together, while
            // either one alone turns on single-user mode.
            OptionGroup optionGroupSingleUser = new OptionGroup();
            optionGroupSingleUser.addOption(optionSingleUser);
            optionGroupSingleUser.addOption(optionSingleUserDeprecated);
            optionGroupSingleUser.setRequired(false);
            options.addOptionGroup(optionGroupSingleUser);
            optionsPass.addOptionGroup(optionGroupSingleUser);
            
            Option optionProperty =
                new Option(PROPERTY_OPTION, "property", true, "set a export property"); //$NON-NLS-1$ //$NON-NLS-2$
            optionProperty.setRequired(false);
            options.addOption(optionProperty);
            optionsPass.addOption(optionProperty);
            
            // Repository
            Option optionRepository =
                    new Option(REPOSITORY_OPTION, "repository", true, "export to a repository"); //$NON-NLS-1$
            optionRepository.setRequired(false);
            options.addOption(optionRepository);
            
            Option optionRepositoryElement =
                    new Option(ELEMENT_OPTION, "element", true, "path of a single element to export"); //$NON-NLS-1$
            optionRepositoryElement.setRequired(false);
            Option optionRepositoryElementRepo =
                new Option(REPOSITORY_ELEMENT_OPTION, "repository-element", true, "single element to export"); //$NON-NLS-1$
            optionRepositoryElementRepo.setRequired(false);
            // -e and -re exclude each other. Neither is required, and without them the whole
            // database is described.
            OptionGroup optionGroupExportedElement = new OptionGroup();
            optionGroupExportedElement.addOption(optionRepositoryElement);
            optionGroupExportedElement.addOption(optionRepositoryElementRepo);
            optionGroupExportedElement.setRequired(false);
            options.addOptionGroup(optionGroupExportedElement);
            optionsPass.addOptionGroup(optionGroupExportedElement);

            // Exactly one of -r and -f must appear, which fixes the output mode for the whole run.
            OptionGroup optionGroupExport = new OptionGroup();
            optionGroupExport.setRequired(true);
            optionGroupExport.addOption(optionRepository);
            optionGroupExport.addOption(optionFile);
            options.addOptionGroup(optionGroupExport);
            optionsPass.addOptionGroup(optionGroupExport);
            
            // Process the command line
            CommandLineParser parser = new PosixParser();
            // Parsing against optionsPass enforces the required options and the group rules. A
            // violation raises ParseException, which is handled at the end of main.
            CommandLine cmd = parser.parse(optionsPass, args);
            
            String login = cmd.getOptionValue(LOGIN_OPTION);
            String password = ""; //$NON-NLS-1$
            if (cmd.hasOption(PASSWORD_OPTION)) {
                password = cmd.getOptionValue(PASSWORD_OPTION);

                // A password that begins with ToolsUtil.ENC_PREF is decrypted from the rest of the
                // string. A null result from deCrypt is caught by the check just below and ends
                // the tool.
                if (password.startsWith(ToolsUtil.ENC_PREF)) {
                    password = ToolsUtil.deCrypt(password.substring(ToolsUtil.ENC_PREF.length()));
                }
            }
            
            if(password == null) {
                System.out.println("Erroneous password ");
                System.exit(1);
            }
            
            // The element selectors only make sense for repository exports, so -e or -re without
            // -r is rejected here. With -r present they are checked later, in resolveElements.
            if (cmd.hasOption(REPOSITORY_OPTION)) {
                repositoryPath = cmd.getOptionValue(REPOSITORY_OPTION);
            } else {
                if (cmd.hasOption(REPOSITORY_ELEMENT_OPTION)) {
                    exitWithError("When using the --repository-element option it is mandatory to specify the repository home using --repository");
                }
                if (cmd.hasOption(ELEMENT_OPTION)) {
                    exitWithError("When using the --element option it is mandatory to specify the repository home using --repository");
                }
            }
            
            // -h is preferred when present, and the server group already rules out having both.
            if (cmd.hasOption(SERVER_OPTION)) {
                serverUri = cmd.getOptionValue(SERVER_OPTION);
            } else if (cmd.hasOption(URI_OPTION)) {
                serverUri = cmd.getOptionValue(URI_OPTION);
            }

            // parseUri returns null when the text doesn't match [//]host[:port][/database]. For
            // 'localhost:9999/admin' it gives host 'localhost', port '9999' and database 'admin'.
            ConnectionURI connectionURI = parseUri(serverUri);
            if (connectionURI == null) {
                exitWithError("Wrong URI value: " + serverUri);
                // exitWithError ends the JVM, and the return makes explicit that the null URI is
                // never used below.
                return;
            }

            // An empty path, as from 'localhost' or 'localhost/', means the URI named no database.
            boolean uriHasDatabase = !"".equals(connectionURI.getDBName());
            if (!uriHasDatabase) {
                // The ITP wrapper clause names no database, so -i requires one in the URI. Without
                // -i the connection falls back to admin, while databaseToExport stays null.
                if (cmd.hasOption(ITP_ONLY_OPTION)) {
                    exitWithError("When using the itp option it is mandatory to specify a database in the URI");
                } else {
                    // Connect to the admin database when the URI names none
                    connectionURI.setDbName("admin");
                }
            }
            
            String database = "";
            // -d is accepted only when -i is absent and the URI has no database of its own. Its
            // value is unescaped before use.
            if (cmd.hasOption(DATABASE_OPTION)) {
                if (cmd.hasOption(ITP_ONLY_OPTION)) {
                    exitWithError("Invalid argument -" + DATABASE_OPTION);
                }
                
                if (uriHasDatabase) {
                    exitWithError("Wrong URI value: " + serverUri);
                }
                database = RepositoryUtil.unescapePathIfNecessary(cmd.getOptionValue(DATABASE_OPTION));
            }
            // databaseToExport prefers -d, then the URI database, and stays null when neither was
            // given. resolveElements depends on that null.
            String databaseToExport = null;
            if (database.length() > 0) {
                databaseToExport = database;
            } else if (uriHasDatabase) {
                databaseToExport = connectionURI.getDBName();
            }
            
            outputFilename = cmd.getOptionValue(FILE_OPTION);            
            if (outputFilename == null && repositoryPath == null) {
                exitWithError("Repository or file must be specified");                
            } 
            
            // A byte order mark is written unless -nb is present.
            bom = true;
            if (cmd.hasOption(NO_BOM_OPTION)) {
                bom = false;
            }
            
            singleUser = false;
            if (cmd.hasOption(SINGLE_USER_DEPRECATED_OPTION) 
                    || cmd.hasOption(SINGLE_USER_OPTION)) {
                singleUser = true;
            }         
            
            // This first pass over the -P values fills properties with lowercase names and runs
            // the incompatibility check. The clause it returns is discarded; the per-element
            // clause is built again inside the loop.
            Map<String, String> properties = new HashMap<String, String>();
            getExportProperties(cmd.getOptionValues(PROPERTY_OPTION), false, 
                cmd.hasOption(REPOSITORY_OPTION), properties);
            
            // Element resolution can throw ParseException, so a bad -e or -re value stops the tool
            // before any connection is opened.
            String[] elementsToDescribe = resolveElements(cmd, databaseToExport, properties);

            // Internal connection settings (set to some default values)
            long queryTimeout = 80000;// 1m20s
            // The chunk timeout equals the 80000 query timeout, and results come in chunks of
            // 1000. All three values go into the connection properties as strings.
            long chunkTimeout = 80000;
            long chunkSize = 1000;

            // The connection URL is built as //host:port/db. For a URI of 'localhost' it becomes
            // '//localhost:9999/admin', after the admin fallback and the default port.
            String serverUrl = "//" + connectionURI.getHost() + ":" + connectionURI.getPort() + "/" + connectionURI.getDBName();
            System.out.println("Connecting to '" + serverUrl + "'");
            Properties vdbProperties = new Properties();
            // login can't be null here because -l is required and takes an argument. password is
            // non-null after the check above, though it may be empty.
            if (login != null) {
                vdbProperties.setProperty("user", login);
            }
            if (password != null) {
                vdbProperties.setProperty("password", password);
            }
            vdbProperties.setProperty("serverUrl", serverUrl);
            vdbProperties.setProperty("queryTimeout",
            		String.valueOf(queryTimeout));
            vdbProperties.setProperty("chunkTimeout",
            		String.valueOf(chunkTimeout));
            vdbProperties.setProperty("chunkSize",
            		String.valueOf(chunkSize));          

            // Initialize the VDB connection
            VDBConnection connection = ProxyVDBConnectionUtil.newVDBConnectionInstance(vdbProperties);

            // And finally execute the query (contains the result).
            String query;
            String queryOptions;
            // One printer instance is reused for every exec call.
            GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
            Object result;
            // Elements are handled one after another on the same connection. Each gets its own
            // query and its own writeOutput call, all aimed at the same outputFilename or
            // repositoryPath.
            for (String element : elementsToDescribe) {
                // A null entry is reported and skipped, and the loop goes on with the remaining
                // elements.
                if (element == null) {
                    System.out.println("Invalid element");
                } else {
                    // isFolder is a substring test: any element text containing 'folder' adds
                    // includecontents=yes to that element's option list.
                    queryOptions = getRepositoryClause(cmd);
                    queryOptions += Export.getExportProperties(cmd.getOptionValues(PROPERTY_OPTION), 
                        element.contains("folder"), cmd.hasOption(REPOSITORY_OPTION), null);
                    
                    // With -r and no -P, the text placed after the element is ' TO REPOSITORY  (
                    // "includeproperties" = "yes" )'. With -f and no -P it is empty.
                    query = StringUtils.replace(EXPORT_QUERY_TEMPLATE, ELEMENT_PLACEHOLDER, element);
                    query = StringUtils.replace(query, OPTS_PLACEHOLDER, queryOptions);
                    System.out.println("Executing query '" + query + "'");
                    result = connection.exec(query, printer);
                            
                    // The exec result is cast to VDBObject. The header database is
                    // databaseToExport, or the empty -d value when databaseToExport is null.
                    writeOutput((VDBObject) result, serverUrl, 
                        (databaseToExport != null) ? databaseToExport : database, 
                        outputFilename, singleUser, repositoryPath, 
                        Export.isGeneratePropertiesRequested(cmd.getOptionValues(PROPERTY_OPTION)), bom);
                }
            }
            
        } catch (ParseException e) {
            // ParseException covers both command-line parse failures and element errors from
            // resolveElements, and it is reported with usage and examples.
            exitWithError(e.getMessage());            
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException, such as the one thrown by checkIncompatibleProperties, is
            // reported with usage but without examples.
            exitWithUsage(e.getMessage(), false);            
        } catch (Exception e) {
            // Other failures print their message and end the tool with status 1.
            System.err.println(e.getMessage());
            System.exit(1);
        } 
    }
    
    /**
     * Returns ' TO REPOSITORY ' when -r was given, or an empty string otherwise. The padding
     * spaces keep it apart from the element and from the option list in the query.
     */
    private static String getRepositoryClause(CommandLine cmd) {
        
        String clause = "";
        if (cmd.hasOption(REPOSITORY_OPTION)) {
            clause += " TO REPOSITORY ";
        }
        return clause;
    }

    /**
     * Turns the command line into an array of element clauses for DESC VQL. -i takes precedence
     * over everything and yields the ITP wrapper clause. Otherwise -e paths, then -re identifiers,
     * are used, falling back to the whole database. database is databaseToExport from main and may
     * be null; properties is the map filled by main's first getExportProperties call.
     */
    private static String[] resolveElements(CommandLine cmd, String database, Map<String, String> properties) 
        throws ParseException {

        String[] elementsToDescribe = null;
        String[] repositoryElementsToDescribe;
        int i=0;
        if (cmd.hasOption(ITP_ONLY_OPTION)) {
            elementsToDescribe = new String[] { " WRAPPER ITP " }; //$NON-NLS-1$
        } else {
            boolean isLegacyRepositoryLayout = 
                isLegacyLayoutRequested(cmd.getOptionValues(PROPERTY_OPTION));
            boolean caseSensitive = RepositoryUtil.isCaseSensitive(properties);
            if (cmd.hasOption(ELEMENT_OPTION)) {
                        
                repositoryElementsToDescribe = cmd.getOptionValues(ELEMENT_OPTION);
                // The result has one slot per -e value, filled in input order through i.
                elementsToDescribe = new String[repositoryElementsToDescribe.length];
                String element;
                for (String elementPath : repositoryElementsToDescribe) {
                    element =  RepositoryUtil.ensurePath(elementPath);
                    // A leading slash is forced after ensurePath, so isDBelement and
                    // getElementVQLFromPath always receive a path that starts with '/'.
                    if  (!element.startsWith("/")){
                        element =  "/" + element;
                    }
                    // isDBelement gives the database segment of the path, or null if there is
                    // none. The unescaped segment must then equal database exactly, with case
                    // mattering. A null database means neither -d nor the URI named one.
                    String elementDatabase  = RepositoryUtil.isDBelement(element);
                    String elementVDPVQL = null;
                    if (elementDatabase == null) {
                        throw new ParseException("Error extracting the database name from the element path.");
                    } else {
                        if (database == null) {
                            throw new ParseException("Specify a database with -" + SERVER_OPTION 
                                + " or -" + URI_OPTION 
                                + " options when exporting individual elements.");
                        }
                        if (!RepositoryUtil.unescapePathIfNecessary(elementDatabase).equals(database)) {
                            throw new ParseException("The element exported must belong to the database specified in -" + URI_OPTION + " option: " + database);
                        }
                        elementVDPVQL = ExportUtil.getElementVQLFromPath(element, database);
                    }
                    
                    // getElementVQLFromPath gives null for an element type it doesn't recognise,
                    // and that case is reported as a parse error.
                    if (elementVDPVQL == null) {
                        throw new ParseException("Invalid element path: invalid element type");
                    }
                    elementsToDescribe[i++]  = elementVDPVQL;
                }            
            } else if (cmd.hasOption(REPOSITORY_ELEMENT_OPTION)) {
                repositoryElementsToDescribe = cmd.getOptionValues(REPOSITORY_ELEMENT_OPTION);
                elementsToDescribe = Export.resolveRepositoryElements(
                    repositoryElementsToDescribe, database, caseSensitive);
            } else {
                // Without -e or -re the whole database is described. With no database at all, the
                // clause is the DATABASE keyword followed by nothing.
                elementsToDescribe = new String[] {"DATABASE " 
                    + ((database != null) ? UtilConverter.getIdentifier(database) : "")};     
            }
        }
        return elementsToDescribe;
    }
    
    /**
     * Converts each -re identifier, of the form database:type[:subtype]:[folder/]name, into an
     * element clause, keeping input order. A malformed identifier, a database mismatch or an
     * unbuildable type throws ParseException, so either every identifier resolves or none is used.
     */
    private static String[] resolveRepositoryElements(String[] repositoryElements, 
        String database, boolean caseSensitive) throws ParseException {
        
        String[] elements = new String[repositoryElements.length];
        String elementVDPVQL = null;
        int i=0;
        
        for (String element : repositoryElements) {
            // getElementVO reports parse problems by appending to this builder. When it returns
            // null, the builder's text becomes the exception message.
            StringBuilder invalidCharactersFound = new StringBuilder();
            RepositoryUtil.VDPElementVO elementVO = 
                RepositoryUtil.getElementVO(element, invalidCharactersFound);
            if (elementVO == null) {
                throw new ParseException(invalidCharactersFound.toString());
            }
            String elementDatabase  = RepositoryUtil.unescapePathIfNecessary(elementVO.getDatabase());
            // The database check ignores case, and it is skipped when either the identifier or the
            // command line has no database. For 'admin:datasource:custom:metabasicpayrollwrapper'
            // with URI database 'admin', it passes.
            if (elementVO.getDatabase() != null && database != null 
                    && !elementDatabase.equalsIgnoreCase(database)) {
                throw new ParseException("The element exported must belong to the database specified in -" + URI_OPTION + " option: " + database);
            }

            String name = elementVO.getName();
            String elementArgument;
            // A folder with a parent path is passed as a quoted literal of the full unescaped
            // path. Everything else is passed as an identifier.
            if (elementVO.getType().equals("folder")
                && elementVO.getFolder() != null) {
                
                elementArgument = 
                    UtilConverter.surroundAndEscapeLiteral(
                        RepositoryUtil.unescapePathIfNecessary(elementVO.getFolder() + name));
            } else {
                elementArgument = RepositoryUtil.ensureIdentifier(name);
            }
        
            // The identifier's type word is mapped to the VQL keyword where the two differ:
            // storedprocedure becomes PROCEDURE, an itp subtype becomes WRAPPER, and listener
            // becomes LISTENER JMS. The storedprocedure test runs first, so it wins over an itp
            // subtype.
            String type = elementVO.getType();
            if (elementVO.getType().equals("storedprocedure")) {
                type = "PROCEDURE";
            } else if (elementVO.getSubtype() != null 
                    && elementVO.getSubtype().equals(RepositoryUtil.subTypes.itp.toString())) {
                type = "WRAPPER";
            } else if (elementVO.getType().equals("listener")) {
                type = "LISTENER JMS";
            } 
            // getElementVQL gives null for combinations it can't build, and that case is reported
            // together with the identifier syntax.
            elementVDPVQL = ExportUtil.getElementVQL(elementArgument, type, elementVO.getSubtype());
            if (elementVDPVQL == null) {
                throw new ParseException("Invalid path. Element path syntax: "
                    + "database:type[:subtype]:name for export and database"
                    + ":type[:subtype]:[folders/]name for import");
            }
            elements[i++] = elementVDPVQL;
        }
        return elements;
    }
    
    /**
     * Builds the parenthesised property list appended to a DESC VQL query, and records each name
     * and value in properties when that map is non-null. Each -P entry containing '=' is emitted
     * as "name" = "value", with the name lowercased and double quotes escaped. Three defaults may
     * follow: includeproperties=yes for repository exports, dropelements=no when replace is set
     * without drop, and includecontents=yes for folders. The result is empty when there are no
     * entries and neither isFolder nor isRepositoryPath is set.
     */
    static String getExportProperties(String[] exportProperties, boolean isFolder, 
        boolean isRepositoryPath, Map<String, String> properties) {
        
        String value;
        
        StringBuilder sb = new StringBuilder();            
        int i = 0;
        // The list opens whenever there is a -P entry or a default could be added. sb can only
        // become non-empty after this, so the closing check at the end always pairs with it.
        if (((exportProperties != null && exportProperties.length > 0) 
            || isFolder || isRepositoryPath)) {
            sb.append(" ( ");
        }
        boolean includeNonEnvSpecific = false;
        boolean includeEnvSpecific = false;
        boolean dropElements = false;
        boolean replaceExistingElements = false;
        boolean includeCreateDatabase = false;
        boolean includeProperties = false;
        boolean includeContents = isFolder;
        // added records whether anything has been written yet, so each later default knows whether
        // to prefix ', '.
        boolean added = (exportProperties != null && exportProperties.length > 0);
        if (exportProperties != null) {
            for (i=0; i < exportProperties.length; i++){
                value = exportProperties[i];
                 
                int index = value.indexOf(PROPERTY_SEPARATOR);
                if (index != -1) {         
                    // Names are lowercased so the checks below, such as the includeproperties
                    // test, compare against lowercase literals. Values keep their case.
                    String name = value.substring(0,index).toLowerCase();
                    String propertyValue = value.substring(index + 1);
                    if (i > 0) {
                        sb.append(", ");
                    }
                    
                    // The flags are OR-ed across entries, so a later entry can't clear a flag set
                    // by an earlier one.
                    replaceExistingElements =
                        replaceExistingElements ||    
                            RepositoryUtil.checkReplaceOption(name, propertyValue);
                    dropElements = dropElements ||    
                        RepositoryUtil.checkDropOption(name, propertyValue);
                    includeCreateDatabase = includeCreateDatabase ||    
                        RepositoryUtil.isIncludeCreateDatabase(name, propertyValue);
                    includeNonEnvSpecific = includeNonEnvSpecific ||   
                        RepositoryUtil.isIncludeNonEnvSpecificOption(name, propertyValue);
                    includeEnvSpecific = includeEnvSpecific ||    
                        RepositoryUtil.isIncludeEnvSpecificOption(name, propertyValue);         
                    // Any includeproperties entry counts, whatever its value. So
                    // 'includeProperties=no' also suppresses the yes default that is added for
                    // repositories.
                    includeProperties = includeProperties || name.equals("includeproperties");    
                    // The check runs after every entry with the flags gathered so far, so the
                    // conflict is thrown as soon as the second conflicting property appears.
                    Export.checkIncompatibleProperties(includeCreateDatabase, includeNonEnvSpecific, 
                        includeEnvSpecific);         
                    
                    // Embedded double quotes become a backslash followed by a quote, so a"b is
                    // emitted as "a\"b" and stays a single quoted token.
                    name = name.replaceAll("\"", "\\\\\"");
                    sb.append("\"").append(name).append("\"");
                    sb.append(" = ");      
                    propertyValue = propertyValue.replaceAll("\"", "\\\\\"");
                    sb.append("\"").append(propertyValue).append("\"");
                    // The map stores the escaped lowercase name and the escaped value.
                    if (properties != null) {
                        properties.put(name, propertyValue);
                    }
                }
            }
        }
        // Repository exports get includeproperties=yes unless some includeproperties entry was
        // given, in which case that entry's value is used as written.
        if (isRepositoryPath && !includeProperties) {
            if (added) {
                sb.append(", ");
            }
            added = true;
            sb.append("\"").append("includeproperties").append("\" = \"yes\"");
        }
        
        // For example, -r with '-P replaceExistingElements=yes', when checkReplaceOption accepts
        // it, gives ' ( "replaceexistingelements" = "yes", "includeproperties" = "yes",
        // "dropelements"="no" )'.
        if (replaceExistingElements && !dropElements) {
            if (added) {
                sb.append(", ");
            }
            added = true;
            sb.append("\"").append("dropelements").append("\"=\"no\"");
        }
                
        // includeContents starts from isFolder and is never changed in the loop, so folders always
        // get includecontents=yes.
        if (includeContents) {
            if (added) {
                sb.append(", ");
            }
            added = true;
            sb.append("\"").append("includecontents").append("\"=\"yes\"");
        }
        if (sb.length() > 0) {
            sb.append(" )");
        }
        
        return sb.toString();
    }
    
    /**
     * Returns true at the first -P entry that isGeneratePropertiesOption accepts. Entries without
     * '=' are skipped, and null or empty input gives false.
     */
    private static boolean isGeneratePropertiesRequested(String[] options) {
        
        String value;
        int delimIndex;
        String name;
        String propertyValue;
        boolean generateProperties = false;
        if (options != null) {
            for (int i=0; i < options.length; i++){
                value = options[i];
                 
                delimIndex = value.indexOf(PROPERTY_SEPARATOR);
                if (delimIndex != -1) { 
                    name = value.substring(0,delimIndex).toLowerCase();
                    propertyValue = value.substring(delimIndex + 1);
                    generateProperties = RepositoryUtil.isGeneratePropertiesOption(name, propertyValue);
                    if (generateProperties) {
                        return generateProperties;
                    }
                }
            }
        }
        return generateProperties;
    }
    
    /**
     * Returns true at the first -P entry that isLegacyRepositoryLayoutOption accepts. Entries
     * without '=' are skipped, and null input gives false.
     */
    private static boolean isLegacyLayoutRequested(String[] options) {
        
        String value;
        int delimIndex;
        String name;
        String propertyValue;
        boolean legacy = false;
        if (options != null) {
            for (int i=0; i < options.length; i++){
                value = options[i];
                 
                delimIndex = value.indexOf(PROPERTY_SEPARATOR);
                if (delimIndex != -1) { 
                    name = value.substring(0,delimIndex).toLowerCase();
                    propertyValue = value.substring(delimIndex + 1);
                    legacy = RepositoryUtil.isLegacyRepositoryLayoutOption(name, propertyValue);
                    if (legacy) {
                        return legacy;
                    }
                }
            }
        }
        return legacy;
    }

    /**
     * Rejects two pairs: env-specific with non-env-specific elements, and non-env-specific with
     * create database. The first pair is tested first, so when all three flags are set the message
     * names the env pair. The IllegalArgumentException is handled in main.
     */
    static void checkIncompatibleProperties(boolean includeCreateDatabase, 
        boolean includeNonEnvSpecific, boolean includeEnvSpecific) {
        
        String errorMessage = null;
        if (includeNonEnvSpecific && includeEnvSpecific) {
            errorMessage =  INCOMPATIBLE_PROPERTIES_MESSAGE; 
            errorMessage = StringUtils.replace(errorMessage, "@PROP1", 
                "includeenvspecificelements"); 
            errorMessage = StringUtils.replace(errorMessage, "@PROP2", 
                "includenonenvspecificelements"); 
            
            throw new IllegalArgumentException(errorMessage);
        }
        if (includeCreateDatabase && includeNonEnvSpecific) {
            errorMessage =  INCOMPATIBLE_PROPERTIES_MESSAGE; 
            errorMessage = StringUtils.replace(errorMessage, "@PROP1", 
                "includenonenvspecificelements"); 
            errorMessage = StringUtils.replace(errorMessage, "@PROP2", 
                "includecreatedatabase"); 
            
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Splits '[//]host[:port][/database]' into its parts: group 1 holds the host plus an optional
     * port, and group 3 holds the text after the slash. For '//server/admin' this gives host
     * 'server', port '9999' from the default, and database 'admin'. An empty database means, to
     * main, that none was given. arg can't be null here, since the server option group is
     * required.
     */
    private static ConnectionURI parseUri(String arg) {
        Pattern p = Pattern.compile("(?://)?((?:([^\\/\\:]+)||(?:\\d+(?:\\.\\d+){3}))(?::\\d+)?)(?:/(.*))?");
        Matcher m = p.matcher(arg);
        if (!m.matches()) {
            return null;
        }
        String port = DEFAULT_PORT;
        String hostAndPort = m.group(1);
        int colonIndex = hostAndPort.indexOf(":");
        String host;
        // A colon after at least one character separates host from port, and the pattern only lets
        // digits follow that colon.
        if (colonIndex > 0) {
            host = hostAndPort.substring(0, colonIndex);
            port = hostAndPort.substring(colonIndex + 1);
        } else {
            host = hostAndPort;
        }
        // Any slash left in the host is turned into a space and then trimmed away.
        host = host.replace('/',' ').trim();
        String path = "";
        boolean pathFound = m.group(3) != null;
        if (pathFound) {
            // The database part is unescaped here, so the name compared in resolveElements is the
            // readable one.
            path = RepositoryUtil.unescapePathIfNecessary(m.group(3));
        }
        return new ConnectionURI(path, host, port);
    }
    
    /**
     * Reports an error together with usage and examples, then exits with status 1.
     */
    private static void exitWithError(String error) {        
        Export.exitWithUsage(error, true);
    }
 
    /**
     * The error goes to standard error, while the usage text and the examples go to standard
     * output. System.exit(1) means the caller never continues past this call.
     */
    private static void exitWithUsage(String error, boolean showExamples) {        
        PrintStream chosenErrorOutput = System.err;
        chosenErrorOutput.println(error);
        Export.printUsage();
        if (showExamples) {
            System.out.println(Export.buildExamples());
        }
        System.exit(1);
    }
    
    /**
     * Holds the three URI parts as strings. dbName is "" when the URI named no database, and it is
     * the only field main changes, setting it to 'admin' in that case.
     */
    private static class ConnectionURI {
        
        private String dbName;
        private String host;
        private String port;
        
        public ConnectionURI(String dbName, String host, String port) {

            super();
            this.dbName = dbName;
            this.host = host;
            this.port = port;
        }

        public String getDBName() {
            return dbName;
        }
        
        public String getHost() {
            return host;
        }
        
        public String getPort() {
            return port;
        }
        
        public void setDbName(String dbName) {
            this.dbName = dbName;
        }
    }

}
