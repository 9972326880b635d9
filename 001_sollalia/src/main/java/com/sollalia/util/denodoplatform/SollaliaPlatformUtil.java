package com.sollalia.util.denodoplatform;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.shaded.org.apache.http.client.utils.URIBuilder;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.denodoplatform.dao.XMLInstallationDAO;
import com.sollalia.util.denodoplatform.vo.InstallVO;
import com.sollalia.util.denodoplatform.vo.InstalledModuleVO;
import com.sollalia.util.denodoplatform.vo.ProductVO;
import com.sollalia.util.denodoplatform.vo.UpdateVO;
import com.sollalia.util.denodoplatform.vo.UpdateVersionUtil;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.system.OSUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility class for Sollalia products.
 */
public final class SollaliaPlatformUtil {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SollaliaPlatformUtil.class.getName());

    public static final String SOLLALIA_JRE_HOME_VARIABLE = "SOLLALIA_JRE_HOME";
    private static final String SOLLALIA_HOME_PROPERTY_VDP = "com.sollalia.vdb.install"; // property for VDP

    private static final String SCHEDULER_PROPERTY_SOLLALIA_HOME = "user.dir"; // for Scheduler

    /**
     * Sollalia Server update version size
     */
    private static final int SERVER_UPDATE_NAME_SIZE = 32;

    /**
     * Names of the system properties or environment variables that may hold a home directory.
     */
    public enum SollaliaHomeVariable {
        SOLLALIA_HOME("SOLLALIA_HOME"),
        HOME("HOME"),
        ITPGUI_HOME("ITPGUI_HOME"), 
        MAINTENANCE_HOME("MAINTENANCE_HOME"); 

        private String varName = null;

        SollaliaHomeVariable(String varName) {
            this.varName = varName;
        }

        public String getVarName() {
            return varName;
        }
    }

    /**
     * Selects which parts formatServerUpdateName writes, always in the order version, update,
     * hotfix.
     */
    public enum VersionFormat {
        VERSION_UPDATE_HOTFIX(true, true, true), 
        UPDATE_HOTFIX(false, true, true),
        UPDATE(false, true, false);

        private final boolean version;
        private final boolean update;
        private final boolean hotfix;
        
        private VersionFormat(boolean version, boolean update, boolean hotfix) {
            this.version = version;
            this.update = update;
            this.hotfix = hotfix;
        }
        
        public boolean includesVersion() {
            return this.version;
        }

        public boolean includesUpdate() {
            return this.update;
        }

        public boolean includesHotfix() {
            return this.hotfix;
        }

    }

    /**
     * The tool name is sent as the "tool" query parameter.
     */
    public enum SuccessResourcesTool {
        DATA_CATALOG ("data_catalog"), 
        DESIGN_STUDIO ("design_studio"), 
        DIAGNOSTIC_MONITORING_TOOL ("diagnostic_monitoring_tool"),
        SCHEDULER ("scheduler"), 
        SOLUTION_MANAGER ("solution_manager"), 
        VDP_ADMIN_TOOL ("vdp_admin_tool");

        private String toolName;
        
        private SuccessResourcesTool(String toolName) {
            this.toolName = toolName;
        }
        
        public String getToolName() {
            return this.toolName;
        }

    }

    /**
     * Comparator used to browse update objects alphabetically
     */
    public static final Comparator<UpdateVO> updatesComparator = new Comparator<UpdateVO>() {
        // Dates are compared as plain strings, so the order is lexical and follows time order only
        // if every date has the same fixed-width format. This path is taken only when both dates
        // exist. Any pair with a missing date uses the key below, so a mixed list is not ordered
        // by date alone.
        public int compare(UpdateVO u1, UpdateVO u2) {
            // Use the installation date when both updates have one
            final String installDate1 = u1.getInstallationDate();
            final String installDate2 = u2.getInstallationDate();
            if (installDate1 != null && installDate2 != null) {
                return installDate1.compareTo(installDate2);
            } else {
                // Date not available
                // Update if it exists + depends to compare. E.g. either id=1 or id =2,
                // depends on 1
                // is compared as 1, 2 not as 0, 1.
                final String u1Id = u1.getId();
                final String u2Id = u2.getId();
                String u1Depends = u1.getDepends();
                if (u1Depends == null) {
                    u1Depends = "";
                }
                String u2Depends = u2.getDepends();
                if (u2Depends == null) {
                    u2Depends = "";
                }
                // compares alphabetically
                return (u1Depends + u1Id).compareTo(u2Depends + u2Id);
            }
        }
    };

    public static final String PATCHES_FOLDER = "patches";

    private static final String COMMON_NAME = "common";


    /**
     * These caches are filled on first use and never cleared, so they keep the data of the first
     * home they were loaded from.
     */
    private static InstallVO installationData = null;

    private static UpdateVO[] updates = null;

    private static UpdateVO lastUpdate = null;

    /**
     * Loads the update data of a Sollalia Platform installation. The data is loaded from the patches directory that is in the Sollalia
     * Platform home directory.
     *
     * @param sollaliaHome
     * @return
     */
    public static UpdateVO[] getUpdates(String sollaliaHome) {

        // The array is cached after the first successful load, and later calls return it whatever
        // sollaliaHome they pass. A missing patches folder returns a fresh empty array without
        // caching, so the folder is checked again on the next call.
        if (updates == null) {
            UpdateVO[] upds = null;
            final String separator = File.separator;

            // Get update files
            final File updateFolder = new File(sollaliaHome + separator + PATCHES_FOLDER + separator);

            if (!updateFolder.exists() || !updateFolder.isDirectory()) {
                return new UpdateVO[0]; // returns empty
            }

            final File[] updateFiles = updateFolder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.startsWith("sollalia-update-") && name.endsWith(".xml");
                }
            });

            if (updateFiles != null) {
                upds = new UpdateVO[updateFiles.length];

                for (int index = 0; index < updateFiles.length; index++) {
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(updateFiles[index]);
                        upds[index] = (UpdateVO) XMLInstallationDAO.readInstallFile(is, "update", UpdateVO.class);

                    } catch (IOException e) {
                        logger.error("Error reading update file '" + updateFiles[index].getAbsolutePath() + "'", e);
                        // An unreadable file leaves an empty UpdateVO in its slot, so the array
                        // length always equals the number of matching files and no slot is null.
                        upds[index] = new UpdateVO();

                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e1) {
                                logger.warn("Input stream could not be closed", e1);
                            }
                        }
                    }
                }
                // Cached only after every matching file has been read.
                updates = upds;
            }
        }
        return updates;
    }

    public static UpdateVO[] getUpdates() {
        return getUpdates(getSollaliaHome());
    }

    /**
     * Loads the update data of a Sollalia Platform installation and returns the
     * last UpdateVO object by sorting. The data is loaded from the patches
     * directory that is in the Sollalia Platform home directory.
     * @param sollaliaHome
     * @return
     */
    public static UpdateVO getLastUpdate(String sollaliaHome) {
        // Cached like the update array. An empty patch list returns null without caching, so the
        // lookup is retried on the next call.
        if (lastUpdate == null) {
            final List<UpdateVO> updatesAux = Arrays.asList(getUpdates(sollaliaHome));
            if (updatesAux.isEmpty()) {
                return null;
            }

            // Arrays.asList is backed by the cached updates array, so this sort also reorders the
            // array that getUpdates returns to every caller.
            Collections.sort(updatesAux, updatesComparator);

            // After sorting, the last element has the greatest installation date, or the greatest
            // depends-plus-id key when a date is missing.
            lastUpdate = updatesAux.get(updatesAux.size() - 1);
        }
        return lastUpdate;
    }

    public static UpdateVO getLastUpdate() {
        return getLastUpdate(getSollaliaHome());
    }

    /**
     * Get the formatted Sollalia server update version. The depends and the id
     * are used to get the update. An id of 12 characters is shortened to its
     * first 8 characters.
     *
     * @return the server update version
     */
    public static String getServerUpdateName() {
        return formatServerUpdateName(null, VersionFormat.VERSION_UPDATE_HOTFIX);
    }

    public static String getServerUpdateName(String sollaliaHome) {
        return formatServerUpdateName(sollaliaHome, VersionFormat.VERSION_UPDATE_HOTFIX);
    }

    public static String formatServerUpdateName(VersionFormat format) {
        return formatServerUpdateName(null, format);
    }

    public static String getServerUpdateWithoutMajorVersionNorHotfix(String sollaliaHome) {
        return formatServerUpdateName(sollaliaHome, VersionFormat.UPDATE);
    }

    public static String formatServerUpdateName(String sollaliaHome,
            VersionFormat format) {

        // Allocate 32 chars to create new String objects
        final StringBuilder serverUpdateName = new StringBuilder(SERVER_UPDATE_NAME_SIZE);

        // A null format means version, update and hotfix.
        final VersionFormat selectedFormat = (format == null) ? VersionFormat.VERSION_UPDATE_HOTFIX
                : format;
        
        // Try only when required
        if (selectedFormat.includesVersion()) {
            final String productVersion = getPlatformVersion(sollaliaHome);
            if (StringUtils.isNotBlank(productVersion)) {
                serverUpdateName.append(productVersion.trim());
            }
        }

        // Try to get the update if required and not already set
        if ((selectedFormat.includesUpdate() || selectedFormat.includesHotfix()) && lastUpdate == null) {
            getLastUpdate((sollaliaHome != null) ? sollaliaHome : getSollaliaHome());
        }

        // Without any update, only the version is returned, which may be an empty string.
        if (lastUpdate == null) {
            return serverUpdateName.toString();
        }

        final String updateId = lastUpdate.getId();
        // A 12-character id keeps its first 8 characters, so "abcdefgh1234" becomes "abcdefgh".
        // Ids of any other length are used whole.
        final String shortId = (updateId != null && updateId.length() == 12) ? updateId.substring(0, 8) : updateId;
        final String depends = lastUpdate.getDepends();

        if (selectedFormat.includesUpdate()) {
            // The update part is depends when it is set, otherwise the short id. For an update
            // with no depends, the id itself is the update name.
            final String updateVersion = StringUtils.isBlank(depends) ? shortId : depends;
            if (StringUtils.isNotBlank(updateVersion)) {

                if (serverUpdateName.length() > 0) {
                    // Separate from the version already written
                    serverUpdateName.append(' ');
                }

                // Print update
                serverUpdateName.append(updateVersion.trim());
            }
        }
        
        if (selectedFormat.includesHotfix()) {
            // Process hotfix requested
            final String hotfixVersion = shortId;
            // A hotfix is written only when the last update depends on another one. Example:
            // version "V", depends "D", id "abcdefgh1234" with the full format gives "V D hotfix
            // abcdefgh".
            if (StringUtils.isNotBlank(depends)) {
                if (StringUtils.isNotBlank(hotfixVersion)) {

                    if (serverUpdateName.length() > 0) {
                        // Separate from the version and update already written
                        serverUpdateName.append(' ');
                    }

                    // Print hotfix
                    serverUpdateName.append("hotfix");
                    serverUpdateName.append(' ');
                    serverUpdateName.append(hotfixVersion.trim());
                }
            }
        }

        return serverUpdateName.toString();
    }

    public static ProductVO getProduct(String productId, List<ProductVO> products) {
        ProductVO product;
        for (int counter = 0; counter < products.size(); counter++) {
            product = products.get(counter);
            // The first product whose name equals the id wins. Returns null when none matches.
            if (product.getName().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public static String getPlatformVersion() {
        return getPlatformVersion(null);
    }

    /**
     * Gets the display name of the platform version.
     * 
     * @param sollaliaHome
     * @return
     */
    public static String getPlatformVersion(String sollaliaHome) {

        // Stays empty when install.xml cannot be read or has no "common" product, so callers get
        // "" rather than null.
        String platformVersion = "";
        InstallVO installation;
        ProductVO commonProduct;
        // A null home uses the cached installation data. A given home re-reads install.xml on
        // every call.
        if (sollaliaHome == null) {
            installation = getInstallationData();
        } else {
            installation = getInstallationData(sollaliaHome);
        }
        
        if (installation != null) {
            commonProduct = getProduct(COMMON_NAME, installation.getProducts());
            if (commonProduct != null) {
                platformVersion = commonProduct.getVersion().getDisplayName();

                // When displayName is not available concatenates the
                // version number
                if (platformVersion == null) {
                    // Falls back to the version object's own string form when no display name is
                    // set.
                    platformVersion = commonProduct.getVersion().toString();
                }
            }
        }
        return platformVersion;
    }


    /**
     * Gets the major and minor version of the platform
     * @return an array with the major and minor version, or an empty array
     * 
     */
    public static int[] getPlatformVersionNumbers() {
        final String version = getPlatformVersion();
        
        final String[] versionPieces = StringUtils.split(version, '.');
        // Only a version with exactly two dot-separated parts is parsed. An empty version or one
        // like "1.2.3" gives an empty array, and a non-numeric part throws NumberFormatException.
        if (versionPieces.length == 2) {

            final int major = Integer.parseInt(versionPieces[0]);
            final int minor = Integer.parseInt(versionPieces[1]);
            return new int[] {major, minor};
        }
        return new int[0];
    }


    /**
     * Gets all the installation data of the Sollalia Platform
     *
     * @param sollaliaHome
     */
    public static InstallVO getInstallationData(String sollaliaHome) {

        InstallVO installation = null;
        File installFile = null;

        // With no home given, the VDP parameter is tried first, then the environment or JAR
        // location. If both give null, File(null, "install.xml") resolves against the working
        // directory.
        if (sollaliaHome == null) {

            String denHome = ConfigurationParametersManager.getParameter(SOLLALIA_HOME_PROPERTY_VDP, null);
            if (denHome == null) {
                denHome = getSollaliaHomeFromEnvironmentMultiplatform(SollaliaHomeVariable.SOLLALIA_HOME);
            }
            installFile = new File(denHome, "install.xml");
            
        } else {
            installFile = new File(sollaliaHome, "install.xml");
        }

        try (InputStream is = new FileInputStream(installFile)) {
            installation = (InstallVO) XMLInstallationDAO.readInstallFile(is, "install", InstallVO.class);
        } catch (Throwable e) {
            logger.warn("Installation data could not be obtained", e);
        }
        return installation;
    }

    /**
     * Gets all the installation data of the Sollalia Platform
     *
     * @return
     */
    public static InstallVO getInstallationData() {
        // Only a successful read is cached. A null result is retried on the next call.
        if (installationData == null) {
            installationData = getInstallationData(null);
        }
        return installationData;
    }

    /**
     * Executes the specified installer jar file interactively.
     *
     * @param installationDir
     *            Installation directory
     * @param java_home
     *            Java installation directory. If null, "java" is used.
     * @param installerJarFile
     *            Installer's JAR file
     * @param keepOldSettings
     *            'true' if old settings should be kept. 'false', otherwise.
     * @param invokeFromPlatformInstaller
     *            'true' if the method is called from Platform installer and the
     *            parameter that will be sent to the installer to use (-cli/GUI)
     *            are based on Platform installer.
     * @param noBackup
     *            'true' if the update should be done with no backup
     * @throws Exception
     */
    public static void installUpdate(String installationDir,
            String java_home,
            String installerJarFile,
            boolean keepOldSettings,
            boolean invokeFromPlatformInstaller,
            boolean noBackup) throws Exception {

        // Delegates with interactive set to true.
        installUpdate(installationDir, java_home, installerJarFile, keepOldSettings, invokeFromPlatformInstaller,
                noBackup, true);
    }

    /**
     * Executes the specified installer jar file.
     *
     * @param installationDir
     *            Installation directory
     * @param javaHome
     *            Java installation directory. If null, "java" is used.
     * @param installerJarFile
     *            Installer's JAR file
     * @param keepOldSettings
     *            'true' if old settings should be kept. 'false', otherwise.
     * @param invokeFromPlatformInstaller
     *            'true' if the method is called from Platform installer and the
     *            parameter that will be sent to the installer to use (-cli/GUI)
     *            are based on Platform installer.
     * @param noBackup
     *            'true' if the update should be done with no backup
     * @param interactive
     *            True if the install must require interaction
     * @throws Exception
     */
    public static void installUpdate(String installationDir,
            String javaHome,
            String installerJarFile,
            boolean keepOldSettings,
            boolean invokeFromPlatformInstaller,
            boolean noBackup,
            boolean interactive) throws Exception {

        Process pr = null;

        final String updateExe = new File(installationDir, "bin/update.exe").getAbsolutePath();
        // The Windows launcher is used only for interactive installs when bin/update.exe exists.
        final boolean updateExists = interactive && new File(updateExe).exists();

        // Every other case runs the installer JAR with the JVM directly.
        if (OSUtil.IS_LINUX || OSUtil.IS_MAC
                || (OSUtil.IS_WINDOWS && !updateExists)) {

            // The JAR and the installation directory come first, then the optional flags.
            final List<String> params = new ArrayList<>(6);
            params.add("-jar");
            params.add(installerJarFile);
            params.add(installationDir);

            // Remove old settings
            if (!keepOldSettings) {
                params.add("-c");
            }

            // Platform Installer
            if (invokeFromPlatformInstaller) {
                params.add("-platforminstallation");
            }

            // Unattended
            if (!interactive) {
                params.add("-unattended");
            }

            if (noBackup) {
                params.add("-nobackup");
            }


            // addCurrentDir is false because the executable is either an absolute path or "java"
            // looked up on the PATH.
            pr = executeProcess(getJvmExecutable(javaHome),
                    params.toArray(new String[0]), null, null, false);
        } else {
            // windows
            if (OSUtil.IS_WINDOWS) {
                // With /S, cmd.exe strips the first and last quote of the /C string, so this outer
                // pair is removed and the quoted paths inside stay intact.
                final StringBuilder command = new StringBuilder();
                command.append("\"");
                command.append("\"").append(updateExe).append("\"");
                command.append(" --lib");
                command.append(" \"").append(installerJarFile).append("\"");

                if (!keepOldSettings) {
                    // Each installer flag must follow --arg so that update.exe passes it to the
                    // JAR. -unattended is never added here because this branch runs only for
                    // interactive installs.
                    command.append(" --arg");
                    command.append(" -c");
                }

                if (invokeFromPlatformInstaller) {
                    command.append(" --arg");
                    command.append(" -platforminstallation");
                }

                if (noBackup) {
                    command.append(" --arg");
                    command.append(" -nobackup");
                }

                command.append("\"");

                java.util.List<String> params = new java.util.ArrayList<>(10);
                params.add("/S");

                params.add("/C");
                params.add(command.toString());

                String binInterpreter = "cmd.exe";
                pr = executeProcess(binInterpreter,
                        params.toArray(new String[0]), null, null, false);

            }
        }
        if (pr != null) {
            // Blocks the caller until the installer process exits.
            pr.waitFor();
        }
    }

    /**
     * Get the Java executable file
     *
     * @param javaHome
     *            Java installation directory. If null, "java" is returned.
     * @return the path of the Java executable file
     */
    public static String getJvmExecutable(String javaHome) {

        String java = "java";

        // With no home, "java" is returned and found on the PATH when the process starts.
        if (javaHome != null) {

            String java_home = javaHome;
            if (!java_home.endsWith(File.separator)) {
                java_home += File.separator;
            }

            // The jre/bin folder is preferred over bin. If neither holds the executable, "java" is
            // kept.
            if (OSUtil.IS_WINDOWS) {

                // Check jre subfolder
                String java_exe = java_home + "jre" + File.separator + "bin" + File.separator + "java.exe";
                if ((new File(java_exe)).exists()) {
                    java = java_exe;
                } else {
                    // Check bin subfolder
                    java_exe = java_home + "bin" + File.separator + "java.exe";

                    if ((new File(java_exe)).exists()) {
                        java = java_exe;
                    }
                }
                // Only Windows paths are quoted. The Linux branch returns the absolute path
                // unquoted.
                java = protectSpaces(java);

            } else if (OSUtil.IS_LINUX) {

                // Check jre subfolder
                String java_exe = java_home + "jre" + File.separator + "bin" + File.separator
                        + "java";
                File javaFile = new File(java_exe);

                if (javaFile.exists()) {
                    java = javaFile.getAbsolutePath();
                } else {

                    // Check bin subfolder
                    java_exe = java_home + "bin" + File.separator + "java";
                    javaFile = new File(java_exe);

                    if (javaFile.exists()) {
                        java = javaFile.getAbsolutePath();
                    }
                }
            } else if (OSUtil.IS_SUNOS) {
                // default java executable
            } else if (OSUtil.IS_MAC) {
                // default java executable
            } else if (OSUtil.IS_OPENBSD) {
                // default java executable
            }
        }
        // On macOS, SunOS and OpenBSD the given home is ignored and "java" is returned.
        return java;
    }

    /**
     * Quotes the string if it contains spaces.
     *
     * @param str
     * @return the string, quoted if it contains spaces.
     */
    public static String protectSpaces(String str) {

        final String separator = " ";

        // Only the space character triggers quoting, and the whole string is wrapped in one pair
        // of double quotes.
        if (str.contains(separator)) {
            str = "\"" + str + "\"";
        }
        return str;
    }

    /**
     * Executes the specified command.
     *
     * @param command
     *            the command to execute
     * @param params
     *            list of params for the command
     * @param rootDir
     *            root directory where the execution will be done. If null, the
     *            current directory is used.
     * @param environment
     *            the environment variables to set. Format: [name]=[value]. If
     *            null, the environment variables are not changed.
     * @return the Process object.
     * @throws Exception
     */
    public static Process executeProcess(String command,
            String[] params,
            String rootDir,
            String[] environment) throws Exception {
        // This form always prefixes the command with "./", so the command must be relative to the
        // working directory.
        return executeProcess(command, params, rootDir, environment, true);
    }

    /**
     * Executes the specified command.
     *
     * @param command
     *            the command to execute
     * @param params
     *            list of params for the command
     * @param rootDir
     *            root directory where the execution will be done. If null, the
     *            current directory is used.
     * @param environment
     *            the environment variables to set. Format: [name]=[value]. If
     *            null, the environment variables are not changed.
     * @param addCurrentDir
     *            indicates if the command should be preceded by the string ./
     * @return the Process object.
     * @throws Exception
     */
    public static Process executeProcess(String command,
            String[] params,
            String rootDir,
            String[] environment,
            boolean addCurrentDir) throws Exception {

        String completeCommand = command;

        if (addCurrentDir) {
            // The prefix resolves against rootDir when it is set, otherwise against this process's
            // working directory.
            completeCommand = "./" + command;
        }

        // The debug strings are built only when debug logging is on.
        if (logger.isDebugEnabled()) {
            String strParams = "";
            String strVars = "";

            if (params != null) {
                for (int counter = 0; counter < params.length; counter++) {
                    strParams += params[counter] + " ";
                }
            } else {
                strParams = "<noargs>";
            }

            if (environment != null) {
                for (int counter = 0; counter < environment.length; counter++) {
                    strVars += environment[counter] + " ";
                }
            } else {
                strVars = "<noenv>";
            }
            logger.debug("Executing command: \nRoot:" + rootDir + "\nCommand:" + command + "\nArgs: " + strParams
                    + "|nEnvironment: " + strVars);
        }

        final ProcessBuilder processBuilder = new ProcessBuilder();
        // The child shares this JVM's standard input, output and error. Its output is not
        // captured, and no stream has to be read to keep it from blocking.
        processBuilder.inheritIO();

        if (environment != null) {
            // set the environment properties given
            int index;
            String varName, varValue;
            for (int counter = 0; counter < environment.length; counter++) {
                // The entry is split at its first '=', so "A=b=c" sets A to "b=c". Entries without
                // '=' are skipped.
                index = environment[counter].indexOf('=');
                if (index >= 0) {
                    // variable assignment
                    varName = environment[counter].substring(0, index);
                    varValue = environment[counter].substring(index + 1);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Added environment variable: " + varName + "=" + varValue);
                    }
                    // Entries are added to a copy of this process's environment and override
                    // variables of the same name.
                    processBuilder.environment().put(varName, varValue);
                } else {
                    // The variable is malformed
                    logger.warn("Malformed environment variable, ignoring it: " + environment[counter]);
                }
            }
        }

        if (rootDir != null) {
            processBuilder.directory(new File((rootDir)));
        }

        final List<String> fullCommand = new ArrayList<>();
        // The command and each parameter become separate arguments with no shell parsing.
        fullCommand.add(completeCommand);

        if (params != null) {
            for (String cmd : params) {
                fullCommand.add(cmd);
            }
        }
        processBuilder.command(fullCommand);

        // Returns as soon as the process starts. Callers wait for it themselves.
        return processBuilder.start();
    }

    /** get Sollalia Home
     * 
     * Using the variables in order:
     * - com.sollalia.vdb.install
     * - user.dir
     * 
     */
    public static String getSollaliaHome() {
        // Both values come from configuration parameters. A blank VDP value (null, empty or
        // whitespace) falls through to user.dir. The result may be null and gets no separator
        // added.
        String sollaliaHome = getSollaliaHomeFromVar(SOLLALIA_HOME_PROPERTY_VDP);
        if (StringUtils.isBlank(sollaliaHome)) {
            // if the VDP property is not set, then try with user.dir
            sollaliaHome = getSollaliaHomeFromVar(SCHEDULER_PROPERTY_SOLLALIA_HOME);
        }
        return sollaliaHome;
    }
    /**
     * Gets Sollalia Home from the given configuration parameter.
     *
     * @param var the name of the configuration parameter
     * @return the parameter value or null if it is not set
     */
    public static String getSollaliaHomeFromVar(String var) {
        return ConfigurationParametersManager.getParameter(var, null);
    }
    /**
     * Gets Sollalia Home from the environment
     * or from the system properties (-D...)
     * Return Sollalia Home or null if it is not in the environment nor
     * the system properties
     * @param sollaliaHomeVar the system variable ot obtain sollalia home
     * @return Sollalia Home or null if it is not in the environment nor
     * the system properties
     */
    public static String getSollaliaHomeFromEnvironment(SollaliaHomeVariable sollaliaHomeVar) {
        return getSollaliaHomeFromEnvironment(sollaliaHomeVar.getVarName());
    }

    public static String getSollaliaHomeFromEnvironment(String sollaliaHomeVarName) {
        // A system property wins over the environment. An empty property counts as unset.
        String sollaliaHomeDir = System.getProperty(sollaliaHomeVarName);

        if (StringUtils.isEmpty(sollaliaHomeDir)) {
            // Gets from environment
            // Not trimmed in order to use the null value
            sollaliaHomeDir = System.getenv(sollaliaHomeVarName);

            // Only a null environment value is rejected. An empty one goes on and ends up as just
            // the separator.
            if (sollaliaHomeDir == null) {
                logger.warn(sollaliaHomeVarName + " could not be found in the environment or as a system property.");
                return null;
            }
        }

        // Handle Windows environment with multiple quotes in value
        if (sollaliaHomeDir.startsWith("\"")) {
            sollaliaHomeDir = sollaliaHomeDir.substring(1);
        }
        if (sollaliaHomeDir.endsWith("\"")) {
            sollaliaHomeDir = sollaliaHomeDir.substring(0, sollaliaHomeDir.length() - 1);
        }

        // The result always ends with the platform separator.
        if (!sollaliaHomeDir.endsWith(File.separator)) {
            sollaliaHomeDir += File.separator;
        }

        return sollaliaHomeDir;
    }

    public static Path getSollaliaHomePathFromCatalina() {
        String catalinaHome = System.getProperty("CATALINA_HOME");

        if (StringUtils.isEmpty(catalinaHome)) {
            catalinaHome = System.getenv("CATALINA_HOME");
        }
        if (StringUtils.isNotEmpty(catalinaHome)) {
            Path catalina = Paths.get(catalinaHome);
            logger.debug("CATALINA_HOME found {}", catalina);
            // Path.endsWith compares whole name elements, so the last folder must be exactly
            // "apache-tomcat". The home is taken two levels above it.
            if (catalina.endsWith("apache-tomcat")) {
                return catalina.getParent().getParent();
            }
        }

        // Otherwise SOLLALIA_HOME is read from system properties or the environment.
        final String sollaliaHomeDir = getSollaliaHomeFromEnvironment(SollaliaHomeVariable.SOLLALIA_HOME);

        if (sollaliaHomeDir != null && !sollaliaHomeDir.isEmpty()) {
            logger.debug("SOLLALIA_HOME found {}", sollaliaHomeDir);
            return Paths.get(sollaliaHomeDir);
        }

        logger.warn("SOLLALIA_HOME not found!");
        return null;
    }

    public static String getSollaliaHomeFromEnvironmentMultiplatform(SollaliaHomeVariable sollaliaHomeVar) {
        String sollaliaHomeDir = null;
        // Calculate the sollalia home from the env
        if (OSUtil.IS_WINDOWS) {
            sollaliaHomeDir = getSollaliaHomeFromEnvironment(sollaliaHomeVar);
        }

        if (sollaliaHomeDir != null) {
            return sollaliaHomeDir;
        }

        /*
         * When the environment does not return a valid value, try locating the
         * installation directory from the location of this jar
         */
        File scriptFile;
        File parentDir;
        try {
            // Try getting the installer location
            final URI locaUri = SollaliaPlatformUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI();
            if (locaUri != null) {
                // if we name the file directly it "fails" with space characters
                scriptFile = new File(locaUri);
                if (logger.isTraceEnabled()) {
                    logger.trace(String.format("jar absolute path is '%s'", scriptFile.getAbsolutePath()));
                }
                if (scriptFile.exists()) {
                    parentDir = scriptFile.getParentFile();
                    if (parentDir != null && "contrib".equals(parentDir.getName())) {
                        parentDir = parentDir.getParentFile();
                        if (parentDir != null && "lib".equals((parentDir.getName()))) {
                            parentDir = parentDir.getParentFile();
                            if (parentDir != null) {
                                // Unlike the environment branch, this value has no trailing
                                // separator.
                                sollaliaHomeDir = parentDir.getPath(); 
                            }
                        }
                    }
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Sollalia home : " + (sollaliaHomeDir == null ? "not calculated" : sollaliaHomeDir));
            }
        } catch (NullPointerException | URISyntaxException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("Error obtaining the installer's directory : " + e.getMessage());
            }
        }
        return sollaliaHomeDir;
    }
    
    /**
     * Checks if the current user has write privileges on sollalia home
     *
     * @param programName
     *            Name of the program (Scheduler, Virtual...) that wants to
     *            check write privileges.
     * @param sollaliaHomeVar the system variable ot obtain sollalia home
     * @param outputError prints the error to stderr.
     * @return 'true' if the user has write privileges on SOLLALIA_HOME
     */
    public static boolean checkWritePrivilegesOnSollaliaHome(String programName,
            SollaliaHomeVariable sollaliaHomeVar, boolean outputError) {

        // Get Sollalia Home
        final String sollaliaHome = getSollaliaHomeFromEnvironmentMultiplatform(sollaliaHomeVar);

        // Check
        if (!FileUtils.checkWritePrivilegesOnDir(sollaliaHome)) {
            // Always logged, and written to stderr only when outputError is set.
            final String error = "You do not have enough privileges on the Sollalia Platform home directory ('"
                    + sollaliaHome + "'). " + programName + " will not start.";
            logger.error(error);
            if (outputError) {
                System.err.println(error);
            }
            return false;

        } else {
            return true;
        }
    }

    /**
     * Checks if the current user has write privileges on sollalia home
     *
     * @return 'true' if the user has write privileges on SOLLALIA_HOME
     */
    public static boolean checkWritePrivilegesOnSollaliaHome() {

        // Get Sollalia Home
        final String sollaliaHome = getSollaliaHome();

        // Check
        return FileUtils.checkWritePrivilegesOnDir(sollaliaHome);
    }

    public static InstalledModuleVO getInstalledModule(String moduleId,
            List<InstalledModuleVO> modules) {
        for (final InstalledModuleVO module : modules) {
            // The first module whose name equals the id wins. Returns null when none matches.
            if (module.getName().equals(moduleId)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Determines whether Solution Manager is installed or not.
     *
     * @param sollaliaHome
     *            the Sollalia home
     * @return true if SM is installed and false otherwise
     */
    public static boolean isSolutionManagerInstallation(String sollaliaHome) {
        return isProgramInstalled("solutionmanager", "solutionmanagerserver", sollaliaHome);
    }
    /**
     * @return false if installation cannot be read
     */
    public static boolean isProgramInstalled(String productId, String moduleId, String denodohome) {
        boolean isInstalled = false;

        // install.xml is read on every call and nothing is cached.
        final InstallVO installData = SollaliaPlatformUtil.getInstallationData(denodohome);

        if (installData != null) {

            final ProductVO product = SollaliaPlatformUtil.getProduct(productId, installData.getProducts());

            if (product != null) {
                final InstalledModuleVO module = SollaliaPlatformUtil.getInstalledModule(moduleId,
                        product.getModules());
                // Also false when the file cannot be read or the product is missing.
                isInstalled = (module != null);
            }
        }

        return isInstalled;
    }


    /**
     * Gets the URL pointing to the Success Resources page for the tool at issue.
     * @param subscriptionType the type of the material to be retrieved
     * @param tool the tool for which the material will be retrieved
     * @param resourceCode the code of the resource
     */
    public static String getSuccessResourcesUrl(String subscriptionType, SuccessResourcesTool tool, String resourceCode) {
        return getSuccessResourcesUrl(null, null, subscriptionType, tool, resourceCode);
    }

    /**
     * Gets the URL pointing to the Success Resources page for the tool at issue.
     * @param version the version of the material to be retrieved
     * @param update the update of the material to be retrieved
     * @param subscriptionType the type of the material to be retrieved
     * @param tool the tool for which the material will be retrieved
     * @param resourceCode the code of the resource
     * @return the URL pointing to the Success Resources page for the tool at issue
     */
    public static String getSuccessResourcesUrl(String version, String update, String subscriptionType, SuccessResourcesTool tool, String resourceCode) {
        final String url = "https://portal.example/successresources";
        return buildCommunityUrl(url, version, update, subscriptionType, tool, resourceCode);
    }

    /**
     * Gets the URL for querying the Community's RelevantDocs API.
     * @param subscriptionType the type of the material to be retrieved
     * @param tool the tool for which the material will be retrieved
     * @param resourceCode the code of the resource
     */
    public static String getCommunityResourcesUrl(String subscriptionType, SuccessResourcesTool tool, String resourceCode) {
        return getCommunityResourcesUrl(null, null, subscriptionType, tool, resourceCode);
    }

    /**
     * Gets the URL for querying the Community's RelevantDocs API.
     * @param version the version of the material to be retrieved
     * @param update the update of the material to be retrieved
     * @param subscriptionType the type of the material to be retrieved
     * @param tool the tool for which the material will be retrieved
     * @param resourceCode the code of the resource
     * @return the URL for querying the relevantdocs API with the given parameters
     */
    public static String getCommunityResourcesUrl(String version, String update, String subscriptionType, SuccessResourcesTool tool, String resourceCode) {
        final String url = "https://portal.example/api/relevant-docs";
        return buildCommunityUrl(url, version, update, subscriptionType, tool, resourceCode);
    }

    public static String buildCommunityUrl(String url, String version, String update, String subscriptionType, SuccessResourcesTool tool, String resourceCode) {
        try {
            URIBuilder uriBuilder = new URIBuilder(url);
            
            // VERSION
            String versionToUse = version;
            // Only null triggers the lookup. An empty string passed in is sent as is.
            if (versionToUse == null) {
                versionToUse = getPlatformVersion();
            }
            // The version may be empty when install.xml cannot be read.
            uriBuilder.addParameter("version", versionToUse);

            // UPDATE
            String updateToUse = update;
            if (updateToUse == null) {
                // Uses the cached last update from the default home, with only its update part.
                updateToUse = UpdateVersionUtil.getUpdateName(formatServerUpdateName(VersionFormat.UPDATE), false);
            }
            uriBuilder.addParameter("update", StringUtils.isNotEmpty(updateToUse) ? updateToUse : "");
            
            // SUBSCRIPTION TYPE / DOCUMENTATION TYPE
            uriBuilder.addParameter("subscription_type", StringUtils.isNotEmpty(subscriptionType) ? subscriptionType.toLowerCase().replace(" ", "_") : "");
            
            // TOOL
            uriBuilder.addParameter("tool", tool != null? tool.getToolName() : "");
            
            // RESOURCE CODE
            // The part after the last ';' is used; the code is the text between
            // its second and third '-'
            String knownPattern = "";
            // Ordinal 1 from the end is the last ';'. Without any ';' (or with a null
            // resourceCode) the pattern stays empty, so code and type are both sent empty.
            final int indexA = StringUtils.lastOrdinalIndexOf(resourceCode, ";", 1); // Search from the last character
            if (indexA >= 0) {
                knownPattern = StringUtils.substring(resourceCode, indexA + 1);
            }
            final int indexStart = StringUtils.ordinalIndexOf(knownPattern, "-",
                    2); // Search from the first character
            final int indexEnd = StringUtils.ordinalIndexOf(knownPattern, "-",
                    3); // Search from the first character
            String productCode = "";
            // Fewer than three '-' leaves the code empty. Example: "x;a-b-c-d" gives the pattern
            // "a-b-c-d", with the second and third dashes at 3 and 5, so the code is "c".
            if (indexStart >= 0 && indexEnd >= 0) {
              productCode = StringUtils.substring(knownPattern, indexStart + 1,
                  indexEnd);
            }
            uriBuilder.addParameter("code", productCode);
            
            // RESOURCE TYPE
            // The resource type is the text after the last '-'
            String resourceType = "";
            // In the same example the last '-' is at 5, so the type is "d".
            final int indexB = StringUtils.lastOrdinalIndexOf(knownPattern, "-", 1);
            if (indexB >= 0) {
                resourceType = StringUtils.substring(knownPattern, indexB + 1);
            }
            uriBuilder.addParameter("type", resourceType);
            
            // Build
            return uriBuilder.build().toString();
            
        } catch (URISyntaxException e) {
            // On a malformed base, the URL is returned without any query parameters.
            logger.error(String.format("Error building URI '%s'", url), e);
            return url;
        }
    }
    
}
