/*
 * Turns repository paths into the VQL object references used in export statements, and writes
 * exported VQL together with its properties and privileges to disk, to zip files or to an
 * in-memory zip. The path helpers split a repository path into segments and build a leading-space
 * fragment such as " view name" or " FOLDER '...'", returning null whenever the path does not fit
 * the expected layout. The store methods decide file names from the output path and, in repository
 * mode, from each element key, so one properties or privileges file is written per element below a
 * repository root. Single-user wrapping puts the enter and exit statements around the VQL, after
 * any leading properties-file marker and version header.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.file.IOUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExportUtil {
    /**
     * Used in place of the environment name in properties file names when no environment is given,
     * giving names such as "x.default.properties".
     */
    private static final String DEFAULT_PROPERTIES_MARKER = "default";
    public static final String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";
    public static final String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";
    /**
     * Comment line written around the single-user block so the enter and exit statements stand out
     * in the exported script.
     */
    public final static String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";
    /**
     * Each match is a run of characters other than line terminators followed by any CR or LF
     * characters, so a find covers one line plus its line breaks and the text is written out a
     * line at a time.
     */
    private static final String REGEX_CHUNK_EXPORT = ".{1,1073741823}" + "(\r|\n)*";
    private static final Pattern MATCHER_CHUNK_EXPORT = Pattern.compile(REGEX_CHUNK_EXPORT);
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ExportUtil.class.getName());

    /**
     * Reads the path after the database part: a bare database gives " database db", a path ending
     * in folders gives a FOLDER literal, and otherwise the type segment, optional subtype and last
     * segment become " type [subtype] name". For example ".../views/v.vql" gives " view v" once
     * ensureIdentifier has processed "v". Returns null for any path it cannot map.
     */
    public static String getElementVQLFromPath(String path, String dbName) {
        String VQL = "";
        String type = null;
        String elementName = null;

        int startIndex;
        int nextSeparator;
        int endIndex = -1;

        // With no database the path is read as a global element of the form /type/name.
        if (dbName == null) {
            return getGlobalElementVQL(dbName, path);
        }

        // RepositoryUtil.skipDatabaseName gives the index where the database's own content starts;
        // a path shorter than that cannot name anything inside it.
        startIndex = RepositoryUtil.skipDatabaseName(dbName);
        if (startIndex > path.length()) {
            return null;
        }

        nextSeparator = path.indexOf("/", startIndex);
        // No further separator means the path points at the database itself.
        if (nextSeparator == -1) {
            return " database " + RepositoryUtil.ensureIdentifier(dbName) + ' ';
        }

        CharArrayWriter folderPath = new CharArrayWriter(path.length());
        // skipFolders copies the folder part into folderPath and returns the index after it, or -1
        // when the folder part cannot be parsed; an unchanged index means there were no folders.
        int endFolderIndex = RepositoryUtil.skipFolders(startIndex, path, folderPath);
        boolean containsFolders = endFolderIndex != startIndex;

        if (endFolderIndex == -1) {
            return null;
        }

        nextSeparator = path.indexOf("/", endFolderIndex);
        // Nothing after the folders: the path names a folder, and is only exportable when some
        // folder text was collected.
        if (nextSeparator == -1) {
            if (containsFolders) {
                type = "folders";

                endIndex = path.length();
                if (path.endsWith(".vql")) {
                    endIndex -= ".vql".length();
                }
                if (StringUtils.isEmpty(folderPath.toString())) {
                    return null;
                }
                elementName = folderPath.toString();
                return " FOLDER " + UtilConverter.surroundAndEscapeLiteral(RepositoryUtil.unescapePathIfNecessary(elementName)) + ' ';
            } else {
                return null;
            }
        }

        type = path.substring(endFolderIndex, nextSeparator);

        // Types in notExpotableIndividualy cannot be exported on their own; the two special plural
        // names are mapped explicitly, and any other segment loses its last character, so "views"
        // becomes "view".
        if (RepositoryUtil.notExpotableIndividualy.contains(type)) {
            return null;
        } else if (type.equals("storedprocedures")) {
            type = "PROCEDURE";
        } else if (type.equalsIgnoreCase("kafkalisteners")) {
            type = "LISTENER KAFKA";
        } else {
            type = type.substring(0, type.length() - 1);
        }
        VQL += ' ' + type;

        int endTypeIndex = nextSeparator + "/".length();

        // Types with subtypes carry one more segment, such as ".../type/subtype/name", and a
        // missing separator after it makes the path invalid.
        if (RepositoryUtil.hasSubtypes(type)) {
            nextSeparator = path.indexOf("/", endTypeIndex);
            if (nextSeparator == -1) {
                return null;
            }
            String subType = path.substring(endTypeIndex, nextSeparator);
            endTypeIndex = nextSeparator + "/".length();
            VQL += ' ' + subType;
        }
        // Listeners and maps take a fixed qualifier after the type.
        if (type.equalsIgnoreCase("listener")) {
            VQL += " jms";
        }
        if (type.equalsIgnoreCase("map")) {
            VQL += " simple";
        }

        nextSeparator = path.indexOf("/", endTypeIndex);

        // The name is only read when it is the final segment; a deeper path leaves elementName
        // null and the null check below rejects it.
        if (nextSeparator == -1) {
            endIndex = path.length();
            if (path.endsWith(".vql")) {
                endIndex -= ".vql".length();
            }
            elementName = path.substring(endTypeIndex, endIndex);
            elementName = RepositoryUtil.ensureIdentifier(elementName);
            VQL += ' ' + elementName;
        }

        if (StringUtils.isEmpty(elementName)) {
            return null;
        }

        return VQL;
    }

    /**
     * Only accepts paths of the form /type/name[.vql] where the type is one of RepositoryUtil's
     * multiple-database types and is exportable individually; any other path, or a non-null
     * dbName, gives null. The result is " type name" with the name passed through
     * ensureIdentifier.
     */
    public static String getGlobalElementVQL(String dbName, String path) {
        int startIndex = "/".length();
        int endIndex = -1;
        String type = null;
        if (dbName == null && startIndex < path.length() &&
                (endIndex = path.indexOf("/", startIndex)) != -1) {
            type = path.substring(startIndex, endIndex);
            if (RepositoryUtil.containsType(RepositoryUtil.getMultipleDBTypes(), type) &&
                !RepositoryUtil.notExpotableIndividualy.contains(type)) {
                startIndex = endIndex + "/".length();
                endIndex = path.length();
                if (path.endsWith(".vql")) {
                    endIndex -= ".vql".length();
                }
                String name = path.substring(startIndex, endIndex);
                name = RepositoryUtil.ensureIdentifier(name);
                return ' ' + type + ' ' + name;
            }
        }
        return null;
    }

    /**
     * StringUtils.split drops empty tokens, so "/extensions/jars/lib.jar" splits into three tokens
     * and gives " JAR 'lib.jar'" with quotes or " JAR lib.jar" without. Any other token count
     * returns null.
     */
    public static String getJarVQL(String path, boolean withQuotes) {
        if (StringUtils.startsWithIgnoreCase(path, "/extensions/jars")) {
            String[] tokens = StringUtils.split(path, '/');
            if (tokens.length == 3) {
                String jarName = RepositoryUtil.unescapePathIfNecessary(tokens[2]);
                if (withQuotes) {
                    return " JAR '" + jarName + '\'';
                } else {
                    return " JAR " + jarName;
                }
            }
        }
        return null;
    }

    /**
     * Needs exactly two segments, so "/tags/t" gives " TAG \"t\"" while deeper paths give null;
     * the user, role and policy helpers below follow the same pattern with their own prefix and
     * keyword.
     */
    public static String getTagVQL(String path, boolean withQuotes) {
        if (StringUtils.startsWithIgnoreCase(path, "/tags/")) {
            String[] tokens = StringUtils.split(path, "/");
            if (tokens.length == 2) {
                String tagName = RepositoryUtil.unescapePathIfNecessary(tokens[1]);
                if (withQuotes) {
                    return " TAG \"" + tagName + '"';
                } else {
                    return " TAG " + tagName;
                }
            }
        }
        return null;
    }

    public static String getUserVQL(String path, boolean withQuotes) {
        if (StringUtils.startsWithIgnoreCase(path, "/users/")) {
            String[] tokens = StringUtils.split(path, "/");
            if (tokens.length == 2) {
                String userName = RepositoryUtil.unescapePathIfNecessary(tokens[1]);
                if (withQuotes) {
                    return " USER \"" + userName + '"';
                } else {
                    return " USER " + userName;
                }
            }
        }
        return null;
    }

    public static String getRoleVQL(String path, boolean withQuotes) {
        if (StringUtils.startsWithIgnoreCase(path, "/roles/")) {
            String[] tokens = StringUtils.split(path, "/");
            if (tokens.length == 2) {
                String roleName = RepositoryUtil.unescapePathIfNecessary(tokens[1]);
                if (withQuotes) {
                    return " ROLE \"" + roleName + '"';
                } else {
                    return " ROLE " + roleName;
                }
            }
        }
        return null;
    }

    /**
     * The stored name is written out with the GLOBAL_SECURITY_POLICY keyword.
     */
    public static String getPolicyVQL(String path, boolean withQuotes) {
        if (StringUtils.startsWithIgnoreCase(path, "/policies/")) {
            String[] tokens = StringUtils.split(path, "/");
            if (tokens.length == 2) {
                String policyName = RepositoryUtil.unescapePathIfNecessary(tokens[1]);
                if (withQuotes) {
                    return " GLOBAL_SECURITY_POLICY \"" + policyName + '"';
                } else {
                    return " GLOBAL_SECURITY_POLICY " + policyName;
                }
            }
        }
        return null;
    }

    /**
     * "/maps/i18n/m" splits into three tokens and gives " MAP I18N \"m\"" or " MAP I18N m".
     */
    public static String getMapVQL(String path, boolean withQuotes) {
        if (StringUtils.startsWithIgnoreCase(path, "/maps/i18n")) {
            String[] tokens = StringUtils.split(path, '/');
            if (tokens.length == 3) {
                String mapName = RepositoryUtil.unescapePathIfNecessary(tokens[2]);
                if (withQuotes) {
                    return " MAP I18N \"" + mapName + '"';
                } else {
                    return " MAP I18N " + mapName;
                }
            }
        }
        return null;
    }
    
    /**
     * No prefix is checked: any path with exactly four non-empty segments is accepted, and its
     * fourth segment is used unchanged as the listener name.
     */
    public static String getListenerVQL(String path, boolean withQuotes) {
    	String[] tokens = StringUtils.split(path, '/');
    	if (tokens.length == 4) {
    		if (withQuotes) {
    			return " LISTENER JMS \"" + tokens[3] + '"';
    		} else {
    			return " LISTENER JMS " + tokens[3];
    		}
    	}
    	return null;
    }

    /**
     * Builds the same " type [subtype] name" fragment as the path parser, from values that are
     * already known.
     */
    public static String getElementVQL(String name, String type, String subtype) {
        StringBuilder sb = new StringBuilder();
        sb.append(' ').append(type);
        if (subtype != null) {
            sb.append(' ').append(subtype);
        }
        sb.append(' ').append(name);
        return sb.toString();
    }

    public static String getPropertiesFileName(String outputFileStr) {
        return getFileName(outputFileStr, ".vql", ".properties");
    }

    /**
     * Cuts the name at the first occurrence of currentExtension when it ends with it, then appends
     * newExtension if it is not already there; for example "export.zip" with ".zip" and ".vql"
     * gives "export.vql", and "notes" gives "notes.vql".
     */
    public static String getFileName(String outputFileStr, String currentExtension, String newExtension) {
        String propertiesFileName = outputFileStr;
        if (propertiesFileName.endsWith(currentExtension)) {
            propertiesFileName = propertiesFileName.substring(0, propertiesFileName.indexOf(currentExtension));
        }
        if (!propertiesFileName.endsWith((newExtension))) {
            propertiesFileName += newExtension;
        }
        return propertiesFileName;
    }

    /**
     * Puts the lowercased, escaped environment name before ".properties", replacing a ".vql"
     * ending: "/a/v.vql" with environment "DEV" gives "/a/v.dev.properties" when escaping leaves
     * "dev" unchanged. A null environment is logged and replaced by "default"; a null path returns
     * null.
     */
    public static String getPropertiesFileName(String outputFileStr, String environment) {
        if (outputFileStr == null) {
            logger.error("no file specified to obtain it properties file ");
            return null;
        }

        String propertiesFileName = outputFileStr;
        if (environment == null) {
            logger.error("no environment specified for output file " + outputFileStr);
            if (logger.isDebugEnabled()) {
                logger.error("as no environment was specified, the default one will be used");
            }

        }
        String processedEnvironmentName = (environment == null ? DEFAULT_PROPERTIES_MARKER :
                RepositoryUtil.escapePathIfNecessary(environment.toLowerCase()));
        if (propertiesFileName.endsWith(".vql")) {
            propertiesFileName = propertiesFileName.substring(0,
                    propertiesFileName.indexOf(".vql")) + '.' + processedEnvironmentName
                    + ".properties";
        } else {
            propertiesFileName += '.' + processedEnvironmentName + ".properties";
        }

        return propertiesFileName;
    }



    /**
     * Replaces a ".vql" ending with ".privileges" or appends it. A database element path gets its
     * database name as an extra segment first, so the file lands inside the database directory,
     * for example "/databases/admin" gives "/databases/admin/admin.privileges".
     */
    public static String getPrivilegesFileName(String outputFileStr) {
        if (outputFileStr == null) {
            logger.error("no file specified to obtain it privileges file ");
            return null;
        }
        String privilegesFileName = outputFileStr;
        if (isDatabaseElement(outputFileStr)) {
            privilegesFileName += "/" + getDatabaseName(outputFileStr);
        }
        if (privilegesFileName.endsWith(".vql")) {
            privilegesFileName = privilegesFileName.substring(0,
                    privilegesFileName.indexOf(".vql")) + ".privileges";
        } else {
            privilegesFileName += ".privileges";
        }
        return privilegesFileName;
    }

    /**
     * True only when the path ends in "/databases/" followed by the name
     * RepositoryUtil.getDatabaseName derives from the same path.
     */
    private static boolean isDatabaseElement(String elementPath) {
        return elementPath.endsWith("/databases/" + RepositoryUtil.getDatabaseName(elementPath));
    }

    /**
     * Returns the segment after "/databases/", so "/databases/admin/views/v" gives "admin"; paths
     * outside that folder, or null, give null.
     */
    public static String getDatabaseName(String elementPath) {
        String dbName = null;
        // it can be any element inside database folder
        if (StringUtils.startsWith(elementPath, "/databases/")) {
            String[] pathTokens = StringUtils.split(elementPath, "/");
            if (pathTokens.length >= 2) {
                dbName = pathTokens[1];
            }
        }
        return dbName;
    }

    /**
     * Without zip the VQL goes straight to the file and properties go to a sibling ".properties"
     * file. With zip the archive holds a ".vql" entry named after the output file and, when
     * properties are given, a ".properties" entry written into the same stream.
     */
    public static void storeOnDisk(String outputFilePath, boolean zip, String vql,
            VQLPropertiesVO vqlPropertiesVO, boolean writeUTFBOM) throws IOException {
        File outputFile = new File(outputFilePath);
        String outputFilename = outputFile.getName();

        // Chunked writing is on unless the configuration parameter turns it off, and the flag is
        // passed to both the plain and the zip writer.
        boolean isEnableChunk = ConfigurationParametersManager.getBooleanParameter(
                "com.sollalia.vdb.vdbinterface.common.clientResult.ExportUtil.enableChunkExport", true);
        if (!zip) {
            FileUtils.writeUTF8(outputFile, vql, writeUTFBOM, isEnableChunk);
            if (vqlPropertiesVO != null) {
                storeVQLProperties(vqlPropertiesVO, outputFilePath);
            }
        } else {
            try (FileOutputStream fout = new FileOutputStream(outputFile);
                 ZipOutputStream zout = new ZipOutputStream(fout)) {
                zout.putNextEntry(new ZipEntry(getFileName(outputFilename, ".zip", ".vql")));

                if (writeUTFBOM) {
                    // The byte order mark has to be the first bytes of the VQL entry, so it is
                    // written right after the entry is opened.
                    zout.write(IOUtils.UTF8_BOM);
                }

                writeWithChunks(zout, vql, isEnableChunk);

                if (vqlPropertiesVO != null) {
                    // Opening the next entry closes the VQL entry, so properties must be written
                    // after all VQL bytes.
                    zout.putNextEntry(new ZipEntry(getFileName(outputFilename, ".zip", ".properties")));
                    storeVQLProperties(vqlPropertiesVO, outputFilename, false, null, zout);
                }
            }
        }
    }

    /**
     * Writes the text one matched line at a time instead of encoding the whole string at once;
     * each slice starts at the previous match end, so text skipped before a match is included, and
     * the final write covers whatever follows the last match.
     */
    private static void writeWithChunks(ZipOutputStream stream, String vql, boolean isEnableChunk) throws IOException {
        if (isEnableChunk) {
            Matcher m = MATCHER_CHUNK_EXPORT.matcher(vql);
            int lastEnd = 0;
            while (m.find()) {
                String chunkToWrite = vql.substring(lastEnd, m.end());
                lastEnd = m.end();
                stream.write(chunkToWrite.getBytes(StandardCharsets.UTF_8));
            }
            stream.write(vql.substring(lastEnd).getBytes(StandardCharsets.UTF_8));
        } else {
            stream.write(vql.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Non-repository form: all properties go to one file named from the output path.
     */
    public static void storeVQLProperties(VQLPropertiesVO vqlProperties, String outputFileStr) throws
        FileNotFoundException, IOException {
        storeVQLProperties(vqlProperties, outputFileStr, false, null);
    }

    private static void storeVQLProperties(VQLPropertiesVO vqlProperties, String outputFileStr,
            boolean isRepository, String environment) throws FileNotFoundException, IOException {
        storeVQLProperties(vqlProperties, outputFileStr, isRepository, environment, null);
    }

    /**
     * In repository mode each element's properties go to their own file under outputFileStr, named
     * for the given environment or "default", and files whose parent directory does not exist are
     * skipped. Otherwise all properties are written either to os, when given, or to a file next to
     * outputFileStr. Null properties, and an empty map in repository mode, write nothing.
     */
    public static void storeVQLProperties(VQLPropertiesVO vqlProperties, String outputFileStr,
            boolean isRepository, String environment, OutputStream os) throws FileNotFoundException, IOException {
        if (isRepository && vqlProperties != null && vqlProperties.getPropertiesMap() != null
                && !vqlProperties.getPropertiesMap().isEmpty()) {
            Map<File, Properties> propertiesFilesByPath = getPropertiesByPath(vqlProperties, outputFileStr,
                environment == null ?  ExportUtil.DEFAULT_PROPERTIES_MARKER : environment);

            for (Map.Entry<File, Properties> entry :  propertiesFilesByPath.entrySet()) {
                if (entry.getKey() != null && entry.getKey().getParentFile() != null
                        && entry.getKey().getParentFile().exists()) {
                    try (FileOutputStream fos = new FileOutputStream(entry.getKey())) {
                        entry.getValue().store(fos, null);
                    }
                    // Properties.store begins the file with a date comment line, which is stripped
                    // so that repeated exports of the same values give the same file.
                    removePropertiesTimestamp(entry);
                }
            }
        } else if (!isRepository && vqlProperties != null && vqlProperties.getAllProperties() != null) {
            if (os != null) {
                vqlProperties.getAllProperties().store(os, null);
            } else {
                String propertiesFileName = getPropertiesFileName(outputFileStr);
                try (OutputStream propsOutputStream = new FileOutputStream(propertiesFileName)) {
                    vqlProperties.getAllProperties().store(propsOutputStream, null);
                }
            }
        }
    }
    /**
     * Only acts in repository mode with a non-empty privileges map: each element's statements are
     * joined in map iteration order and written as UTF-8 to its privileges file, skipping files
     * whose parent directory does not exist.
     */
    public static void storeVQLPrivileges(VQLPrivilegesVO vqlPrivileges, String outputFileStr,
            boolean isRepository) throws IOException {
        if (isRepository && vqlPrivileges != null && !MapUtils.isEmpty(vqlPrivileges.getPrivilegesMap())) {
            Map<File, VQLPrivilegesVO> privilegesFIleByPath = getPrivilegesByPath(vqlPrivileges, outputFileStr);

            for (Map.Entry<File, VQLPrivilegesVO> entry : privilegesFIleByPath.entrySet()) {
                if (entry.getKey() != null && entry.getKey().getParentFile() != null
                        && entry.getKey().getParentFile().exists()) {
                    try (FileOutputStream fos = new FileOutputStream(entry.getKey())) {
                        StringBuilder sb = new StringBuilder();
                        for (Set<String> vqls : entry.getValue().getPrivilegesMap().values()) {
                            for (String vql : vqls) {
                                sb.append(vql);
                            }
                        }
                        fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }
    /**
     * Rewrites the file without its first line and ends every remaining line with "\n"; a file
     * with one line becomes empty. StringUtils.split drops empty tokens, so blank lines are not
     * written back.
     */
    private static void removePropertiesTimestamp(Map.Entry<File, Properties> entry) throws IOException {
        // remove the first line with the timestamp
        StringBuilder sb = ImportUtil.readFile(entry.getKey());
        String[] lines = StringUtils.split(sb.toString(), '\n');
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(entry.getKey()));
            if (lines.length > 0) {
                if (lines.length == 1) {
                    bw.write("");
                } else {
                    for (int i = 1; i < lines.length; i++) {
                        bw.write(lines[i]);
                        bw.write("\n");
                    }
                }
            }
        }finally {
            if (bw != null) {
                bw.close();
            }
        }
    }

    /**
     * Maps each element key to its properties file below outputFileStr, lowercasing the relative
     * name, so "/databases/A/v" with environment "default" maps to
     * "<root>/databases/a/v.default.properties".
     */
    private static Map<File, Properties> getPropertiesByPath(VQLPropertiesVO vqlProperties, String outputFileStr,
                                                            String environment) {
        Map<File, Properties> propertiesByPath = new HashMap<>();
        Map<String, Properties> propertiesByElementId = vqlProperties.getPropertiesMap();
        for (Map.Entry<String, Properties> entry : propertiesByElementId.entrySet()) {
            String key = entry.getKey();
            // hack: for config, we have to append config/config to the path
            if (key.equals("config")) {
                key += "/" + "config";
            }
            String propertiesFileName = getPropertiesFileName(key, environment);
            if (propertiesFileName != null) {
                propertiesByPath.put(new File(outputFileStr, propertiesFileName.toLowerCase()), entry.getValue());
            }
        }
        return propertiesByPath;
    }
    /**
     * Builds one privileges object per element: each clone's map is narrowed to the entry's
     * original key, before the config adjustment, so each file receives only that element's
     * statements. A clone failure is logged and that element is skipped.
     */
    private static Map<File, VQLPrivilegesVO> getPrivilegesByPath(VQLPrivilegesVO vqlPrivileges, String outputFileStr) {
        Map<File, VQLPrivilegesVO> privilegesByPath = new HashMap<>();
        Map<String, Set<String>> propertiesByElementId = vqlPrivileges.getPrivilegesMap();
        for (Map.Entry<String, Set<String>> entry : propertiesByElementId.entrySet()) {
            String key = entry.getKey();
            // hack: for config, we have to append config/config to the path
            if (key.equals("config")) {
                key += "/" + "config";
            }
            String propertiesFileName = getPrivilegesFileName(key);
            if (propertiesFileName != null) {
                try {
                    VQLPrivilegesVO elementPrivileges = vqlPrivileges.clone();
                    elementPrivileges.getPrivilegesMap().keySet().retainAll(Collections.singleton(entry.getKey()));
                    privilegesByPath.put(new File(outputFileStr, propertiesFileName.toLowerCase()), elementPrivileges);
                } catch (CloneNotSupportedException e) {
                    logger.error("Error cloning privileges object ", e);
                }
            }
        }
        return privilegesByPath;
    }

    /**
     * Reads the environment from the VCS configuration parameter only when asked to; it may still
     * be absent, in which case only the default files are written.
     */
    public static void storeVQLPropertiesForRepository(VQLPropertiesVO vqlProperties, String repository,
                                                       boolean useCurrEnvironment) throws FileNotFoundException, IOException {
        String currentEnvironment = null;
        if (useCurrEnvironment) {
            currentEnvironment = ConfigurationParametersManager
                    .getOptionalParameter("com.sollalia.vdb.vdbinterface.server.vcs.VCSConfigurationManager.environment");
        }
        storeVQLPropertiesForRepository(vqlProperties, repository, currentEnvironment);
    }

    /**
     * With an environment both "name.env.properties" and "name.default.properties" files are
     * written for each element; without one only the default files are.
     */
    public static void storeVQLPropertiesForRepository(VQLPropertiesVO vqlProperties, String repository,
            String currentEnvironment) throws FileNotFoundException, IOException {
        if (!StringUtils.isEmpty(currentEnvironment)) {
            storeVQLProperties(vqlProperties, repository, true, currentEnvironment);
        }
        storeVQLProperties(vqlProperties, repository, true, null);
    }

    public static void storeVQLPrivilegesForRepository(VQLPrivilegesVO vqlPrivileges, String repository) throws IOException {
        storeVQLPrivileges(vqlPrivileges, repository, true);
    }

    /**
     * Builds prefix, VQL and suffix in a fixed order: the properties-file marker line, then the
     * version header, then the given header, then the enter statement, with the exit statement at
     * the end. The marker and header are moved out of the VQL so that they stay at the very top
     * even when single-user mode is wrapped around the rest.
     */
    public static StringBuilder addSingleUserIfNecessary(boolean singleUser, String vql, String header) {
        // single user mode
        StringBuilder sbpre = new StringBuilder();
        StringBuilder sbpost = new StringBuilder();

        // Add properties files header: # REQUIRES-PROPERTIES-FILE - # Do not remove this comment!
        if(vql.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")) {
            vql = StringUtils.substringAfter(vql, "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
            sbpre.append("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
        }
        // Add header: # Generated with Sollalia Platform $SollaliaPlatformVersion
        // Extract header from vql and prepend in sbpre
        if(vql.contains("# Generated with Sollalia Platform ")) {
            // The version header runs up to and including the first ".\n\n", and the VQL continues
            // after it.
            String versionComment = StringUtils.substring(vql,0, vql.indexOf(".\n\n") + 3);
            sbpre.append(versionComment);
            vql = StringUtils.substringAfter(vql,".\n\n");
        }

        if (header != null) {
            sbpre.append(header);
        }

        if (singleUser) {
            sbpre.append(ExportUtil.ENTER_SINGLE_USER);
            sbpre.append('\n');
            sbpre.append(ExportUtil.SEPARATOR).append("\n\n");

            sbpost.append("\n\n");
            sbpost.append(ExportUtil.SEPARATOR).append("\n");
            sbpost.append(ExportUtil.EXIT_SINGLE_USER).append('\n');
        }

        String post = sbpost.toString();
        String pre = sbpre.toString();
        StringBuilder sb = new StringBuilder(vql.length() + post.length() + pre.length() + 16);
        sb.append(pre).append(vql).append(post);

        return sb;
    }
    /**
     * Inserts the enter statement after any leading marker and version-header statements, at index
     * 0, 1 or 2, and appends the exit statement at the end. It expects a non-empty, modifiable
     * statement list, and two statements whenever the first holds the marker.
     */
    public static void addSingleUser(DescVQLContainer descVQLContainer) {
        List<String> statements = descVQLContainer.getVQLStatements();
        int startSigleUserMode = 0;
        if(statements.get(0).contains("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")){
            if(statements.get(1).contains("# Generated with Sollalia Platform ")){
                startSigleUserMode = 2;
            }else{
                startSigleUserMode = 1;
            }
        }else if(statements.get(0).contains("# Generated with Sollalia Platform ")){
            startSigleUserMode = 1;
        }


        descVQLContainer.getVQLStatements().add(startSigleUserMode,ENTER_SINGLE_USER + "\n" +
                SEPARATOR +"\n\n");
        descVQLContainer.getVQLStatements().add("\n\n" + SEPARATOR + "\n" + EXIT_SINGLE_USER + "\n");
    }

    /**
     * Streams the statements into a zip held in memory, with an entry named "fullExport.vql" or
     * "elementExport.vql", and an optional properties entry of the same base name.
     */
    public static byte[] toZippedByteArray(Iterator<String> vql, VQLPropertiesVO vqlPropertiesVO,
            boolean includeProperties, boolean fullExport, boolean writeUTFBOM) throws IOException {

        try (ByteArrayOutputStream fout = new ByteArrayOutputStream()) {
            // The zip stream must be closed before toByteArray is called, since closing writes the
            // archive's central directory; the nested try ensures this.
            try (ZipOutputStream zout = new ZipOutputStream(fout)) {
                zout.putNextEntry(new ZipEntry(getFileName(fullExport ? "fullExport" : "elementExport", ".zip", ".vql")));

                if (writeUTFBOM) {
                    zout.write(IOUtils.UTF8_BOM);
                }

                while (vql.hasNext()) {
                    String newCommand = vql.next();
                    StringBuilder newLine = new StringBuilder(0);
                    newLine.append(newCommand);
                    // Comment statements are written as they are. Empty statements and the enter
                    // statement, which already ends in ';', get a blank line, and every other
                    // statement gets ";\n\n", so "CREATE VIEW v AS ..." becomes "CREATE VIEW v AS
                    // ...;\n\n".
                    if (!newCommand.trim().startsWith("#")) {
                        if (!newCommand.trim().isEmpty() && !newCommand.contains(ExportUtil.ENTER_SINGLE_USER)) {
                            newLine.append(";\n\n");
                        } else {
                            newLine.append("\n\n");
                        }
                    }
                    com.sollalia.shaded.org.apache.commons.io.IOUtils.write(
                            newLine.toString().getBytes(StandardCharsets.UTF_8), zout);
                }

                if (vqlPropertiesVO != null && includeProperties) {
                    // Because a stream is passed, the properties go into the zip entry, and the
                    // temporary file only provides a name that the write does not use; it is
                    // marked for deletion at exit.
                    File outputPropertiesFile = File.createTempFile("export", null);
                    zout.putNextEntry(new ZipEntry(getFileName(fullExport ? "fullExport" : "elementExport", ".zip", ".properties")));
                    storeVQLProperties(vqlPropertiesVO, outputPropertiesFile.getName(), false, null, zout);
                    outputPropertiesFile.deleteOnExit();
                }
            }

            return fout.toByteArray();
        }
    }

    /**
     * Writes the bytes unchanged, replacing any existing file at the path.
     */
    public static void storeByteArrayZipToDisk(String outputFilePath, byte[] file) throws IOException {
        File outputFile = new File(outputFilePath);

        try (FileOutputStream fout = new FileOutputStream(outputFile)) {
            fout.write(file);
        }

    }
}
