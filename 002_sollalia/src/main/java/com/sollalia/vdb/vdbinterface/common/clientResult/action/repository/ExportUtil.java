/*
 * Turns repository file paths into the VQL object references used in export statements. It also
 * builds the names of the properties files that sit beside exported VQL, writes those files, and
 * wraps exported VQL in single-user mode statements. Path conversion walks the path segment by
 * segment with RepositoryUtil helpers and returns null whenever the path does not name one
 * exportable element. Properties go either into one file beside a plain export or, for repository
 * exports, into one file per properties map key: once for a named environment if one is given, and
 * always once for the default environment.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ExportUtil {
    private static final String DEFAULT_ENVIRONMENT = "default";
    public static final String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";
    public static final String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";

    public static String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";

    private static final Logger LOGGER = Logger.getLogger(ExportUtil.class.getName());

    /**
     * Returns a fragment such as " view customer" for one element path, " database db " when the
     * path stops at the database, or " FOLDER '...' " when it stops after folders; any other shape
     * yields null. A null extensionPack sends the path to getGlobalElementVQL.
     */
    public static String getElementVQLFromPath(String filePath, String extensionPack, boolean noMeta, boolean surroundWithDoubleQuotes) {
        String finalPath = "";
        String folders = null;
        String elementName = null;
        int index = -1;

        if (extensionPack == null) { // global element
            return getGlobalElementVQL(extensionPack, filePath, surroundWithDoubleQuotes);
        }

        // RepositoryUtil.skipDatabaseName gives the start position from extensionPack; a position
        // beyond the end of the path returns null.
        int pos = RepositoryUtil.skipDatabaseName(extensionPack);
        if (pos > filePath.length()) {
            return null;
        }

        if (filePath.indexOf("/", pos) == -1) { // database
            return " database " + RepositoryUtil.ensureIdentifier(extensionPack, surroundWithDoubleQuotes) + " ";
        }

        boolean foldersInPath = false;
        CharArrayWriter caw = new CharArrayWriter(filePath.length());
        int backupPos = pos;
        // Collects the folder text into caw and advances pos. An unchanged position means the path
        // has no folders.
        pos = RepositoryUtil.skipFolders(pos, filePath, caw, noMeta);
        if (pos != backupPos)
            foldersInPath = true;

        if (pos == -1)
            return null; // parse error

        index = filePath.indexOf("/", pos);
        // With no slash after the folders, the path names a folder itself, so the collected folder
        // text is returned as a quoted literal.
        if (index == -1) { // folders
            if (foldersInPath) {
                folders = "folders";
                int end = filePath.length();

                if (filePath.endsWith(".vql")) {
                    end -= ".vql".length();
                }

                if (StringUtils.isEmpty(caw.toString()))
                    return null;
                folders = caw.toString();
                folders = RepositoryUtil.unescapePathIfNecessary(folders);

                return " FOLDER " + UtilConverter.surroundAndEscapeLiteral(folders) + " ";
            }
            else {
                return null;
            }
        }

        String typeCore = filePath.substring(pos, index);

        // NOT EXPORTABLE INDIVIDUALY
        String typeCoreLc = typeCore;
        if (RepositoryUtil.notExpotableIndividualy.contains(typeCoreLc))
            return null;

        String elementCore;
        // Type folder names are plural, and dropping the last letter gives the keyword, so "views"
        // becomes "view". "storedprocedures" is the only spelling mapped to a separate keyword.
        if (typeCore.equals("storedprocedures")) {
            elementCore = "PROCEDURE";
        }
        else {
            elementCore = typeCore.substring(0, typeCore.length() - 1);
        }

        String lineVQL = finalPath + " " + elementCore;

        pos = index + "/".length();

        // if it has subTypes, extract them
        if (RepositoryUtil.hasSubtypes(elementCore)) {
            index = filePath.indexOf("/", pos);
            if (index == -1)
                return null;

            // The next segment is the subtype, appended after the keyword. An "itp" subtype
            // replaces the keyword, so the result reads " WRAPPER itp".
            String subTypeCore = filePath.substring(pos, index);

            if (subTypeCore.equals("itp")) {
                lineVQL = " WRAPPER";
            }

            pos = index + "/".length();

            lineVQL += " " + subTypeCore;
        }

        // Listeners and maps get a fixed subtype written here rather than read from the path.
        if (elementCore.equalsIgnoreCase("listener"))
            lineVQL += " jms";

        if (elementCore.equalsIgnoreCase("map"))
            lineVQL += " simple";

        // The element file must be the last segment; a further slash leaves elementName null, and
        // the method returns null. Example: "views/customer.vql" after the database gives " view"
        // plus the identifier built from "customer".
        index = filePath.indexOf("/", pos);
        if (index == -1) { // no folder to check.
            int end = filePath.length();

            if (filePath.endsWith(".vql")) {
                end -= ".vql".length();
            }

            elementName = RepositoryUtil.ensureIdentifier(filePath.substring(pos, end), surroundWithDoubleQuotes);

            lineVQL += " " + elementName;
        }

        if (StringUtils.isEmpty(elementName))
            return null;

        return lineVQL;
    }

    /**
     * Handles paths outside any database, such as "/type/name.vql", and returns " type name". The
     * first segment must be in RepositoryUtil.multipleDBTypes and must not be excluded from
     * individual export. pos starts at 1, which assumes a leading slash, and a non-null
     * extensionPack always returns null.
     */
    public static String getGlobalElementVQL(String extensionPack, String filePath, boolean surroundWithDoubleQuotes) {
        int pos = "/".length();
        int index = -1;
        String type = null;
        String objectVQL = null;
        if ((extensionPack == null) && (pos < filePath.length())) {   // we have a global element
            index = filePath.indexOf("/", pos);
            if (index != -1) {
                type = filePath.substring(pos, index);
                if (RepositoryUtil.containsType(RepositoryUtil.multipleDBTypes, type) && !RepositoryUtil.notExpotableIndividualy.contains(type)) {
                    pos = index + "/".length();
                    int end = filePath.length();
                    if (filePath.endsWith(".vql")) {
                        end -= ".vql".length();
                    }
                    objectVQL = RepositoryUtil.ensureIdentifier(filePath.substring(pos, end), surroundWithDoubleQuotes);

                    objectVQL = " " + type + " " + objectVQL;
                    return objectVQL;
                }
            }
        }
        return null;
    }

    /**
     * StringUtils.split drops empty tokens, so "/extensions/jars/lib.jar" splits into three parts.
     * That gives " JAR 'lib.jar'" when quoting and " JAR lib.jar" otherwise; deeper paths return
     * null.
     */
    public static String getJarVQL(String filePath, boolean surroundWithDoubleQuotes) {
        if (StringUtils.startsWithIgnoreCase(filePath, "/extensions/jars")) { // it's a jar.
            String[] parts = StringUtils.split(filePath, '/');
            if (parts.length == 3) {
                if (surroundWithDoubleQuotes)
                    return " JAR '" + parts[2] + "'";
                else
                    return " JAR " + parts[2];
            }
        }
        return null;
    }

    /**
     * Uses the same three-segment rule as getJarVQL, but here the quoting flag puts backticks
     * around the map name.
     */
    public static String getMapVQL(String filePath, boolean surroundWithDoubleQuotes) {
        if (StringUtils.startsWithIgnoreCase(filePath, "/maps/i18n")) { // it's a map.
            String[] parts = StringUtils.split(filePath, '/');
            if (parts.length == 3) {
                if (surroundWithDoubleQuotes)
                    return " MAP I18N `" + parts[2] + "`";
                else
                    return " MAP I18N " + parts[2];
            }
        }
        return null;
    }

    /**
     * No prefix is checked: any path of exactly four non-empty segments is taken as a listener,
     * with the last segment as its name. For example, "/a/b/c/x" gives " LISTENER JMS x".
     */
    public static String getListenerVQL(String filePath, boolean surroundWithDoubleQuotes) {
        String[] parts = StringUtils.split(filePath, '/');
        if (parts.length == 4) {
            if (surroundWithDoubleQuotes)
                return " LISTENER JMS `" + parts[3] + "`";
            else
                return " LISTENER JMS " + parts[3];
        }
        return null;
    }

    public static String getElementVQL(String name, String type, String subType) {
        StringBuilder lineVQL = new StringBuilder();
        lineVQL.append(" ").append(type);
        if (subType != null) {
            lineVQL.append(" ").append(subType);
        }
        lineVQL.append(" ").append(name);

        return lineVQL.toString();
    }

    /**
     * Only the first ".vql" occurrence matters: "a.vql" and "a.vql.vql" both become
     * "a.properties". Names without the suffix just get ".properties" appended.
     */
    public static String getPropertiesFileName(String prefix) {
        String propertiesFile = prefix;
        if (propertiesFile.endsWith(".vql")) {
            propertiesFile = propertiesFile.substring(0, propertiesFile.indexOf(".vql"));
            propertiesFile += ".properties";
        }
        else {
            propertiesFile += ".properties";
        }
        return propertiesFile;
    }


    /**
     * Inserts the environment before the extension. ("x.vql", "PROD") gives "x.prod.properties"
     * when escaping leaves "prod" unchanged, and a null environment gives "x.default.properties".
     * A null file is logged and returns null.
     */
    public static String getPropertiesFileName(String file, String environment) {
        if (file == null) {
            LOGGER.error("no file specified to obtain it properties file ");
            return null;
        }

        String vqlFilePath = file;
        String propertiesFile = null;
        String environmentString = null;
        if (environment == null) {
            LOGGER.error("no environment specified for output file " + file);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.error("as no environment was specified, the default one will be used");
            }
        }

        environmentString = environment == null ? DEFAULT_ENVIRONMENT : RepositoryUtil.escapePathIfNecessary(environment.toLowerCase());

        if (vqlFilePath.endsWith(".vql")) {
            propertiesFile = vqlFilePath.substring(0, vqlFilePath.indexOf(".vql"));
            propertiesFile += ".";
            propertiesFile += environmentString;
            propertiesFile += ".properties";
        }
        else {
            propertiesFile = vqlFilePath;
            propertiesFile += ".";
            propertiesFile += environmentString;
            propertiesFile += ".properties";
        }
        return propertiesFile;
    }

    /**
     * Non-repository export: writes all properties into the single file named by
     * getPropertiesFileName(outputFile).
     */
    public static void storeVQLProperties(VQLPropertiesVO properties, String outputFile) throws FileNotFoundException, IOException {
        storeProperties(properties, outputFile, false, null);
    }

    private static void storeProperties(VQLPropertiesVO properties, String outputFile, boolean repositoryMode, String environment)
            throws FileNotFoundException, IOException {
        if (repositoryMode && properties != null && properties.getPropertiesMap() != null && !properties.getPropertiesMap().isEmpty()) {
            String env = environment == null ? DEFAULT_ENVIRONMENT : environment;
            Map<File, Properties> data = buildFileMap(properties, outputFile, env);
            for (Map.Entry<File, Properties> entry : data.entrySet()) {
                FileOutputStream output = null;
                try {
                    output = new FileOutputStream(entry.getKey());
                    entry.getValue().store(output, null);
                }
                finally {
                    // The stream is closed before stripHeaderLine reads the file back, so the
                    // stored content is complete when it is rewritten.
                    if (output != null)
                        output.close();
                }
                stripHeaderLine(entry);
            }
        }
        else if (!repositoryMode) {
            FileOutputStream stream = null;
            String propertiesFile = getPropertiesFileName(outputFile);
            try {
                // The stream is opened before the null check, so the properties file is created or
                // truncated even when there is nothing to store.
                stream = new FileOutputStream(propertiesFile);
                if (properties != null && properties.getAllProperties() != null) {
                    properties.getAllProperties().store(stream, null);
                }
            }
            finally {
                if (stream != null)
                    stream.close();
            }

        }

    }


    // rewrites the file without its first line (the header written by Properties.store)
    private static void stripHeaderLine(Map.Entry<File, Properties> entry) throws IOException {
        // StringUtils.split drops empty tokens, so blank lines are lost. A file of one line, or of
        // none, ends up empty.
        String[] data = StringUtils.split(ImportUtil.readFile(entry.getKey()).toString(), '\n');
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(entry.getKey()));
            if (data.length > 0) {
                if (data.length == 1) {
                    writer.write("");
                }
                else {
                    for (int i = 1; i < data.length; i++) {
                        writer.write(data[i]);
                        writer.write("\n");
                    }
                }
            } // data.length >0
        }
        finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Maps each properties map key to a file under path. Key "views/x" with environment "default"
     * gives "views/x.default.properties", lowercased as a whole. Keys that differ only in case map
     * to the same File, so only one of their entries is kept.
     */
    private static Map<File, Properties> buildFileMap(VQLPropertiesVO properties, String path, String environment) {
        Map<File, Properties> results = new HashMap<File, Properties>();

        for(Map.Entry<String, Properties> entry : properties.getPropertiesMap().entrySet()) {
            String key = entry.getKey();
            // The "config" key is nested in its own folder, giving
            // "config/config.<env>.properties".
            if (key.equals("config")) {
                key = key + "/config";
            }
            results.put(new File(path, getPropertiesFileName(key, environment).toLowerCase()), entry.getValue());
        }
        return results;
    }


    /**
     * To be used only when exporting to repository
     *
     * @param properties
     * @param outputFile
     * @param exportUsingEnvironment
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void storeVQLPropertiesForRepository(VQLPropertiesVO properties, String outputFile, boolean exportUsingEnvironment) throws FileNotFoundException, IOException {
        String environment = null;
        if (exportUsingEnvironment) {
            // If this yields null or empty, only the default files are written.
            environment = ConfigurationParametersManager.getOptionalParameter("com.sollalia.vdb.vdbinterface.server.vcs.VCSConfigurationManager.environment");
        }
        storeVQLPropertiesForRepository(properties, outputFile, environment);
    }

    /**
     * With a non-empty environment two sets of files are written: the environment-named files
     * first, then the default ones. Otherwise only the default set is written.
     */
    public static void storeVQLPropertiesForRepository(VQLPropertiesVO properties, String outputFile, String environment) throws FileNotFoundException, IOException {
        if (!StringUtils.isEmpty(environment)) {
            storeProperties(properties, outputFile, true, environment);
        }

        storeProperties(properties, outputFile, true, null);
    }

    /**
     * If sourceBuffer starts with the properties marker line, that line is moved to the very top,
     * ahead of headerComment and the ENTER SINGLE USER MODE statement. With wrapping, the body
     * sits between separator lines with blank lines around it.
     */
    public static StringBuilder addSingleUserIfNecessary(boolean addEnterExitSingleUserMode, String sourceBuffer, String headerComment) {
        StringBuilder resultBuffer = new StringBuilder();

        // need to remove from sourcebuffer and then re add the word after contained in the comment
        if (sourceBuffer.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")) {
            sourceBuffer = StringUtils.substringAfter(sourceBuffer, "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
            resultBuffer.append("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
        }

        if (headerComment != null) {
            resultBuffer.append(headerComment);
        }
        
        if (addEnterExitSingleUserMode) {
            resultBuffer.append(ENTER_SINGLE_USER);
            resultBuffer.append("\n");
            resultBuffer.append(ExportUtil.SEPARATOR);
            resultBuffer.append("\n\n");
            resultBuffer.append(sourceBuffer);
            resultBuffer.append("\n\n");
            resultBuffer.append(ExportUtil.SEPARATOR);
            resultBuffer.append("\n");
            resultBuffer.append(EXIT_SINGLE_USER);
            resultBuffer.append("\n");

        }
        else {
            resultBuffer.append(sourceBuffer);
        }

        return resultBuffer;

    }
}
