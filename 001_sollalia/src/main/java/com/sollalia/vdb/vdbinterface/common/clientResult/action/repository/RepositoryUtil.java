/*
 * Converts between repository paths laid out as directory trees and element descriptors, and
 * writes exported elements to disk. Paths have the form
 * /databases/<db>/[folder.x/...]<type>[/<subtype>]/<name>, or /<globaltype>/... for elements that
 * belong to no database. getElementType, getElement and getVDPElementVO break such paths down with
 * skipDatabaseName, skipFolders and getGlobalType, while getElementVO parses the colon form
 * database:type[:subtype]:[folders/]name. Names are escaped to percent codes on write and
 * unescaped on read. How unescaping works depends on a per-thread mode, so a caller that needs URL
 * decoding must set that mode on the thread before parsing and reset it afterwards.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.shaded.org.apache.commons.collections4.Predicate;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.shaded.org.apache.commons.lang3.Validate;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryVO;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * VQL related utilities
 */
public class RepositoryUtil {
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(RepositoryUtil.class.getName());

    /**
     * Mode values read by unescapePathIfNecessary. Only a value equal to DECODE_UNESCAPE_MODE
     * selects URL decoding; any other value, null included, selects the code-table replacement.
     */
    public static final Integer DEFAULT_UNESCAPE_MODE = 0;
    public static final Integer DECODE_UNESCAPE_MODE = 1;
    /**
     * Each thread starts in the default mode. A mode set with setUnescapeMode stays in force for
     * every later call on that same thread until it is set again or reset, so pooled threads keep
     * whatever mode the last caller left.
     */
    private static final ThreadLocal<Integer> unescapeMode = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return DEFAULT_UNESCAPE_MODE;
        }
    };

    /**
     * Only part of these constants has a path name in toRepositoryName. TAG, USER, ROLE and POLICY
     * fall to its default branch and map to null.
     */
    public enum RepositoryElement {
        FOLDER, DATASOURCE, VIEW, WEBSERVICE, WIDGET, STOREDPROCEDURE, ASSOCIATION, DATABASE, JAR, TAG, USER, ROLE, POLICY, MAP, MAPS, LISTENER, KAFKALISTENER
    }

    public static void setDefaultUnescapeMode() {
        RepositoryUtil.unescapeMode.set(RepositoryUtil.DEFAULT_UNESCAPE_MODE);
    }

    /**
     * Any Integer is stored as given. Values other than DECODE_UNESCAPE_MODE behave like the
     * default mode.
     */
    public static void setUnescapeMode(Integer mode) {
        RepositoryUtil.unescapeMode.set(mode);
    }

    /**
     * getVQLPath appends VQL_EXTENSION to file names unless the name already ends with
     * OWNER_EXTENSION. createRepository names dependency files with DEP_EXTENSION.
     */
    public static final String VQL_EXTENSION = ".vql";
    public static final String DEP_EXTENSION = ".dependencies";
    public static final String OWNER_EXTENSION = ".owner";
    public static final String DATABASE = "database";
    public static final String DATABASES = "databases";

    public static final String DEFAULT_REPOSITORY_NAME = "default";

    // Multiple DB types are under the "/" folder
    public static final String USERS = "users";
    /**
     * Names of the top-level segments that hold global elements, together with singular forms used
     * as element types.
     */
    public static final String ROLES = "roles";
    public static final String MAPS = "maps";
    public static final String MAP = "map";
    public static final String LISTENERS = "listeners";
    public static final String LISTENER = "listener";
    public static final String KAFKALISTENERS = "kafkalisteners";
    public static final String KAFKALISTENER = "kafkalistener";
    public static final String CONFIG = "config";
    public static final String EXTENSIONS = "extensions";
    public static final String EXTENSION = "extension";
    public static final String VQLCOMMNAND = "vqlcommand";
    public static final String POLICY = "policy";
    public static final String TAG = "tag";
    public static final String TAGS = "tags";
    public static final String JARS = "jars";
    public static final String JAR = "jar";
    public static final String I18N = "i18n";

    /**
     * Maps an enum constant to its path or type word. Most results are singular, but MAPS gives
     * the plural "maps". Unlisted constants return null, and a null argument makes the switch
     * throw NullPointerException.
     */
    public static String toRepositoryName(RepositoryElement type) {
        switch (type) {
            case FOLDER:
                return RepositoryUtil.FOLDER;
            case DATASOURCE:
                return RepositoryUtil.DATASOURCE;
            case VIEW:
                return RepositoryUtil.VIEW;
            case WEBSERVICE:
                return RepositoryUtil.WEBSERVICE;
            case WIDGET:
                return RepositoryUtil.WIDGET;
            case STOREDPROCEDURE:
                return RepositoryUtil.STOREDPROCEDURE;
            case ASSOCIATION:
                return RepositoryUtil.ASSOCIATION;
            case DATABASE:
                return RepositoryUtil.DATABASE;
            case JAR:
                return RepositoryUtil.JAR;
            case MAP:
                return RepositoryUtil.MAP;
            case MAPS:
                return RepositoryUtil.MAPS;
            case LISTENER:
                return RepositoryUtil.LISTENER;
            case KAFKALISTENER:
                return RepositoryUtil.KAFKALISTENER;
            default:
                return null;
        }
    }

    /**
     * Segment names that mark a path as global when no database is given. getGlobalType checks
     * against this array, and getGeneralGlobalElementsPaths builds its root paths from it.
     */
    private static final String[] multipleDBTypes = {RepositoryUtil.ROLES, RepositoryUtil.USERS, RepositoryUtil.MAPS,
            RepositoryUtil.CONFIG, RepositoryUtil.EXTENSIONS, RepositoryUtil.LISTENERS, RepositoryUtil.TAGS};

    /**
     * Returns the first path segment only when it is one of multipleDBTypes and is followed by
     * another separator. For example, "/roles/r1" gives start 1, end 6 and "roles", but "/roles"
     * alone gives null because no second "/" exists. The first character is skipped by length
     * without being checked. A non-null database always yields null.
     */
    private static String getGlobalType(String database, String path) {
        String globalType = null;
        if (database == null) {
            int start = RepositoryUtil.PATHSEPARATOR.length();
            int end = 0;
            if (start < path.length() && (end = path.indexOf(RepositoryUtil.PATHSEPARATOR, start)) != -1) {
                String type = path.substring(start, end);
                // Check if it is one of the multiple DB types
                if (RepositoryUtil.containsType(multipleDBTypes, type)) {
                    globalType = type;
                }
            }
        }
        return globalType;
    }

    public static boolean containsType(String[] types, String type) {
        // Linear search using equals. A null type returns false, but a null entry in the array
        // throws.
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static String[] getMultipleDBTypes() {
        // Returns the shared static array itself, not a copy, so writing to it changes what
        // getGlobalType accepts.
        return multipleDBTypes;
    }

    /**
     * Repository paths of the global (multiple database) element folders: "/roles", "/users" and
     * so on.
     */
    public static List<String> getGeneralGlobalElementsPaths() {
        // Builds one root path per global type in array order, so the result has seven entries,
        // such as "/roles" and "/users".
        List<String> paths = new ArrayList<String>(multipleDBTypes.length);
        for (String type : multipleDBTypes) {
            paths.add(PATHSEPARATOR + type);
        }
        return paths;
    }

    /**
     * Plural segment names. In database paths they sit just before the element name, or before the
     * subtype for datasources.
     */
    public static final String DATASOURCES = "datasources";
    public static final String VIEWS = "views";
    public static final String WEBSERVICES = "webservices";
    public static final String WIDGETS = "widgets";
    public static final String STOREDPROCEDURES = "storedprocedures";
    public static final String FOLDERS = "folders";
    public static final String WEBCONTAINER = "webcontainer";
    public static final String ASSOCIATIONS = "associations";

    // Elements identified by the DB type
    public static final String DATASOURCE = "datasource";
    /**
     * Singular type words. isValidDBType accepts these (through the types set), while path parsing
     * returns or compares the plural forms above.
     */
    public static final String VIEW = "view";
    public static final String WEBSERVICE = "webservice";
    public static final String WIDGET = "widget";
    public static final String STOREDPROCEDURE = "storedprocedure";
    public static final String FOLDER = "folder";
    public static final String ASSOCIATION = "association";

    /**
     * Statistics summary element word.
     */
    public static final String VIEWSTATSUMMARY = "viewstatsummary";

    /**
     * Plural segment names that occur under a database. MAPS, ROLES, USERS and LISTENERS also
     * appear in multipleDBTypes.
     */
    public static final String[] singleDBTypes = {RepositoryUtil.FOLDERS,
            RepositoryUtil.DATASOURCES,
            RepositoryUtil.MAPS,
            RepositoryUtil.STOREDPROCEDURES,
            RepositoryUtil.VIEWS,
            RepositoryUtil.ASSOCIATIONS,
            RepositoryUtil.WEBSERVICES,
            RepositoryUtil.WIDGETS,
            RepositoryUtil.ROLES,
            RepositoryUtil.USERS,
            RepositoryUtil.WEBCONTAINER,
            RepositoryUtil.LISTENERS,
            RepositoryUtil.KAFKALISTENERS
    };

    /**
     * Comma-separated list of the valid types, shown in getElementVO's error message. It is built
     * from string literals rather than the constants, so a renamed constant must be updated in
     * both places.
     */
    public static String types_str = null;

    /**
     * The singular types that getElementVO accepts. The static block below fills it with ten names
     * and then wraps it as unmodifiable.
     */
    public static Set<String> types = null;

    static {
        // Each add is paired with the same word in types_str, in the same order. The final word
        // has no trailing ", ".
        types = new HashSet<String>();
        StringBuilder sb = new StringBuilder();
        types.add(RepositoryUtil.FOLDER);
        sb.append("folder").append(", ");
        types.add(RepositoryUtil.DATASOURCE);
        sb.append("datasource").append(", ");
        types.add(RepositoryUtil.STOREDPROCEDURE);
        sb.append("storedprocedure").append(", ");
        types.add(RepositoryUtil.VIEW);
        sb.append("view").append(", ");
        types.add(RepositoryUtil.ASSOCIATION);
        sb.append("association").append(", ");
        types.add(RepositoryUtil.WEBSERVICE);
        sb.append("webservice").append(", ");
        types.add(RepositoryUtil.WIDGET);
        sb.append("widget").append(", ");
        types.add(RepositoryUtil.DATABASE);
        sb.append("database").append(", ");
        types.add(RepositoryUtil.LISTENER);
        sb.append("listener").append(", ");
        types.add(RepositoryUtil.KAFKALISTENER);
        sb.append("kafkalistener");
        types_str = sb.toString();
        types = Collections.unmodifiableSet(types);
    }

    /**
     * Every index step in the parsers uses PATHSEPARATOR.length(), so the arithmetic stays correct
     * only as long as this separator is what the paths really use.
     */
    public static final String PATHSEPARATOR = "/";

    // the path starts like this
    static final String DB_PREFIX = PATHSEPARATOR + DATABASES;

    /**
     * Datasource subtype names. All of them except itp also appear as literals in the folder
     * exclusion lists of getFolder and getVDPElementVO.
     */
    public enum subTypes {

        jdbc, odbc, sapbwbapi, olap, essbase, ws, xml, json, df, itp, ldap, salesforce, saperp, custom
    }

    // All the element types below are not expotable individually, they are
    // expotable only with the db server (config entity)
    public static final Set<String> notExpotableIndividualy = new HashSet<String>(3);
    static {
        // The set holds config and webcontainer. Its initial capacity of 3 is only a sizing hint.
        notExpotableIndividualy.add(RepositoryUtil.CONFIG);
        notExpotableIndividualy.add(RepositoryUtil.WEBCONTAINER);
    }

    // Some characters may be coded by using a % followed by 2 digits
    public static String[] specialPathCharacters = new String[]{"%", "\\", "/", ":", "*", "?", "\"", "<", ">", "|"};
    /**
     * Paired by index with specialPathCharacters. Escaping replaces "%" first, so percent signs
     * already in a name are encoded before other codes are introduced. Unescaping walks both
     * arrays in reverse, so "%25" is decoded last. For example, "a%b/c" escapes to "a%25b%2fc" and
     * unescapes back, and "%252f" unescapes to "%2f" rather than "/". The codes are lower case,
     * and replacement is case-sensitive in the default mode.
     */
    public static String[] specialPathCharactersCodes = new String[]{"%25", "%5c", "%2f", "%3a", "%2a", "%3f", "%22"
            , "%3c", "%3e", "%7c"};

    /**
     * Paired by index with reservedWinNamesCodes. A name is replaced only when it equals an entry
     * exactly, and the comparison is case-sensitive. createRepository lowercases names before
     * escaping them.
     */
    public static List<String> reservedWinNames = Arrays.asList("con", "prn", "aux", "clock$", "nul", "lpt1", "lpt2",
            "lpt3", "com1", "com2", "com3", "com4");
    public static List<String> reservedWinNamesCodes = Arrays.asList("%63%6f%6e", "%70%72%6e", "%61%75%78",
            "%63%6c%6f%63%6b%24", "%6e%75%6c", "%6c%70%74%31", "%6c%70%74%32", "%6c%70%74%33", "%63%6f%6d%31",
            "%63%6f%6d%32","%63%6f%6d%33", "%63%6f%6d%34");

    /**
     * Separator of the database:type[:subtype]:name form parsed by getElementVO and getVDPViewVO.
     */
    public static final String DOTS_SEP = ":";

    /**
     * This method is used to generate a String representation of a set of Element dependencies.
     *
     * @param dependencies, the element Dependencies.
     *
     * @return a String representation of a set of dependencies.
     */
    public static String generateDependenciesString(Set<RepositoryElementVO> dependencies) {

        // Concatenates the lowercased representation of each dependency with no separator added
        // between them, in the set's iteration order. A null set or an empty set gives "". Null
        // representations are skipped, and a null element in the set would throw
        // NullPointerException.
        StringBuilder builder;

        builder = new StringBuilder();

        // null check
        if (dependencies == null) {
            return "";
        }

        for (RepositoryElementVO dependency : dependencies) {
            String dependencyStr = dependency.getDependencyStringRepresentation();
            // ignore dependencies without a valid string representations.
            if (dependencyStr != null) {
                builder.append(dependencyStr.toLowerCase());
            }
        }

        return builder.toString();
    }

    /**
     * Create the directory structure provided by the repository. If a file with the same name already exists in the
     * repository it overwrites it
     *
     * @param repository The vo with all the relevant info
     * @param repository_path The FOLDER where the reposiroty will be generated
     */
    public static void createRepository(RepositoryVO repository, String repository_path) {
        // Overwrite defaults to true.
        RepositoryUtil.createRepository(repository, repository_path, true);
    }

    /**
     * Create the directory structure provided by the repository.
     *
     * @param basePath The FOLDER where the reposiroty will be generated
     * @param repository The vo with all the relevant info
     * @param overwrite Whether to overwrite or not existing resources with the same path
     */
    public static void createRepository(RepositoryVO repository, String basePath, boolean overwrite) {
        // Validate throws before any file is touched: a null repository, or a null or empty
        // basePath, raises an exception.
        Validate.notNull(repository, "RepositoryVO cannot be null");
        Validate.notEmpty(basePath, "The repository path cannot not be empty");

        // Each element is processed on its own. A failure to write one element is logged and does
        // not stop the others.
        for (RepositoryElementVO element : repository.getElements()) {
            // export only if it is not forbidden
            if (!element.isExportElement()) {
                continue;
            }

            String RepositoryElementName = element.getName();
            String physicalPath = element.getPath();
            String VQLBuffer = element.getVQLStatements();
            // An empty statement string skips the element entirely, so no dependencies file is
            // written for it either.
            if (VQLBuffer.isEmpty()) {
                // No content to write, skip the writing
                continue;
            }

            // If the properties file comment appears more than once, keep a single one at the beginning
            if (VQLBuffer.contains("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")
                    && StringUtils.countMatches(VQLBuffer,
                    "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n") > 1) {
                String ne = VQLBuffer.replaceAll("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n", "");
                VQLBuffer = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n" + ne;
            }

            Set dependencies = element.getDependencies();

            // Paths are joined with no separator. basePath plus physicalPath must therefore end
            // with a separator, because getVQLPath appends the file name straight after it.
            String completePath = basePath + physicalPath;
            File f = new File(completePath);

            boolean dirsCreated = true;
            // mkdirs runs only when the path does not already exist. An existing path counts as
            // success even if it is a file, and the later write then fails and is logged.
            if (!f.exists()) {
                dirsCreated = f.mkdirs();
            }

            if (dirsCreated) {
                // The name is lowercased before escaping. For example, "A/B" becomes "a/b" and
                // then "a%2fb", and a reserved name is matched only in its lowercase form.
                String filename = escapePathIfNecessary(RepositoryElementName.toLowerCase());
                String vqlPath = getVQLPath(completePath, filename);
                try {
                    FileUtils.writeUTF8(new File(vqlPath), VQLBuffer, overwrite);
                    // write the dependencies of the RepositoryElement
                    if (dependencies != null && !dependencies.isEmpty()) {
                        String depPath = completePath + filename + RepositoryUtil.DEP_EXTENSION;
                        String dependencyString = generateDependenciesString(dependencies);
                        FileUtils.writeUTF8(new File(depPath), dependencyString, overwrite);
                    }
                } catch (IOException e) {
                    logger.error("It was not possible to write file " + vqlPath);
                }

            } else {
                logger.error("It was not possible to create the directory " + completePath);
            }
        }
    }

    public static String getVQLPath(String path, String basename) {
        // For example, ("/r/", "view1") gives "/r/view1.vql", while ("/r/", "x.owner") gives
        // "/r/x.owner" unchanged.
        if (basename.endsWith(RepositoryUtil.OWNER_EXTENSION)) {
            return path + basename;
        }
        return path + basename + RepositoryUtil.VQL_EXTENSION;
    }

    /**
     * Gets the type of a repository element. folder, datasource, view, webservice, widget,
     *
     * @param database The database name
     * @param path The path of the element
     * @param subtype String builder where the subtype may be placed if it is available
     * @return The type of the element or null if it cannot be obtained
     */
    public static String getElementType(String database, String path, StringBuilder subtype) {

        // Returns the plural type segment, such as "views", rather than a singular type. The path
        // must begin with /databases/<database>/: skipDatabaseName only measures that prefix, and
        // the text is not compared. For example, with database "admin", start is 17, and
        // "/databases/admin/views/v1" yields "views".
        String globalType = null;

        // With no database, only global paths are recognised, and subtype is left untouched.
        if (database == null) {
            globalType = RepositoryUtil.getGlobalType(database, path);
            return globalType;
        }

        int start = RepositoryUtil.skipDatabaseName(database);

        // A path shorter than the prefix, such as "/databases/admin" (length 16 against start 17),
        // cannot name anything under the database.
        if (start > path.length()) {
            return null;
        }

        int end = path.indexOf(RepositoryUtil.PATHSEPARATOR, start);
        // "/databases/admin/" has no separator at or after 17, so it is the database itself.
        if (end == -1) {
            // the path corresponds to the database
            return RepositoryUtil.DATABASES;
        }

        // Moves past any leading "folder." segments. For example,
        // "/databases/admin/folder.f/views/v" moves from 17 to 26.
        int folderStart = RepositoryUtil.skipFolders(start, path);
        boolean hasFolder = folderStart != start;
        if (folderStart == -1) {
            // the string ends within the folder name!
            return null;
        }

        end = path.indexOf(RepositoryUtil.PATHSEPARATOR, folderStart);

        // No separator after the folders means the path ends in folder segments, as in
        // "/databases/admin/folder.f/", which gives "folders".
        if (end == -1) {
            if (hasFolder) {
                return RepositoryUtil.FOLDERS;
            } else {
                // no folder but nothing after the "database"
                return null;
            }

        }

        // att now we have the type, but it may be one subtype

        String type = path.substring(folderStart, end);
        // Position just after the type segment, where the subtype or the name begins.
        int newNameStart = end + PATHSEPARATOR.length();

        // If there is a subtype, it is necessary to add the name of the
        // datasoure
        // to distinguish between elements
        String dsType = null;
        // For datasources the next segment is the subtype, and it must be followed by another
        // separator. "/databases/admin/datasources/jdbc" returns null, while
        // ".../datasources/jdbc/ds1" appends "jdbc". The builder is appended to, not cleared, so
        // callers should pass an empty, non-null one.
        if (hasSubtypes(type)) {
            // What folows is a subtype
            end = path.indexOf(PATHSEPARATOR, newNameStart);
            if (end == -1) {
                return null;
            }
            dsType = path.substring(newNameStart, end);
            subtype.append(dsType.toLowerCase());
        }

        return type;
    }

    /**
     * Returns the folder from a list of folder names. This is used when importing elements from folders.
     *
     * @param folders
     * @param lowercase
     * @param escapeNeeded
     * @return
     */
    public static String getFolder(String[] folders, boolean lowercase, boolean escapeNeeded) {

        // folders holds the split path segments. A "folder." segment at index 1 or 2 is always
        // kept. From index 3 on, it is kept only when the segment before it is not a view, stored
        // procedure, web service, widget or datasource subtype name, so an element named
        // "folder.x" under such a segment is not taken as a folder. For example,
        // ["databases","admin","folder.a","folder.b","views","v1"] collects "/folder.a/folder.b",
        // which getFolderName turns into "/a/b".
        StringBuilder ret = new StringBuilder();

        for (int i = 0; i < folders.length; i++) {
            if (i > 0 && StringUtils.startsWith(folders[i], "folder.")) {
                int lastFolder = i - 1;
                boolean isFolder = false;

                // dont consider "views" as a folder
                // also, no folders for: xml, jdbc, ccustom, df, essbase json,
                // ldap, odbc, olap, salesforce, sapbwbapi, saperp, ws

                if (lastFolder > 1) {
                    isFolder = !folders[lastFolder].equals(RepositoryUtil.VIEWS) && !"xml".equals(folders[lastFolder])
                            && !"jdbc".equals(folders[lastFolder]) && !"custom".equals(folders[lastFolder])
                            && !"df".equals(folders[lastFolder]) && !"essbase".equals(folders[lastFolder])
                            && !"json".equals(folders[lastFolder]) && !"ldap".equals(folders[lastFolder])
                            && !"odbc".equals(folders[lastFolder]) && !"olap".equals(folders[lastFolder])
                            && !"salesforce".equals(folders[lastFolder]) && !"sapbwbapi".equals(folders[lastFolder])
                            && !"saperp".equals(folders[lastFolder]) && !"ws".equals(folders[lastFolder])
                            && !folders[lastFolder].equals(RepositoryUtil.STOREDPROCEDURES)
                            && !folders[lastFolder].equals(RepositoryUtil.WEBSERVICES)
                            && !folders[lastFolder].equals(RepositoryUtil.WIDGETS);
                } else {
                    isFolder = true;
                }
                if (isFolder) {
                    ret = ret.append(RepositoryUtil.PATHSEPARATOR).append(folders[i]);
                }

            }
        }
        // With no folders found the result is "/". getFolderName returns "/" for it because the
        // split yields nothing.
        if (ret.length() == 0) {
            ret = ret.append(RepositoryUtil.PATHSEPARATOR);
        }

        return getFolderName(ret.toString(), lowercase, escapeNeeded);
    }

    /**
     * From /folder.x/folder.y it returns /x/y
     *
     * @param str
     * @param lowercase
     * @param escapeNeeded
     * @return
     */
    public static String getFolderName(String str, boolean lowercase, boolean escapeNeeded) {

        // StringUtils.split drops empty tokens. Each segment keeps only the text after "folder.",
        // and a segment without that prefix becomes empty, so "/folder.x/views" gives "/x/".
        // Lowercasing is done before unescaping, so escaped characters keep their own case.
        String[] folders = StringUtils.split(str, RepositoryUtil.PATHSEPARATOR);

        StringBuilder ret = new StringBuilder();

        for (String s : folders) {
            ret.append(RepositoryUtil.PATHSEPARATOR).append(StringUtils.substringAfter(s, "folder."));
        }
        if (folders.length == 0) {
            return RepositoryUtil.PATHSEPARATOR;
        }

        String s;
        if (lowercase) {
            s = ret.toString().toLowerCase();
        } else {
            s = ret.toString();
        }
        if (escapeNeeded) {
            s = RepositoryUtil.unescapePathIfNecessary(s);
        }
        return s;

    }

    /**
     * Without lowercasing or unescaping. skipFolders uses this form.
     */
    public static String getFolderName(String str) {
        return getFolderName(str, false, false);
    }

    /**
     * @param database
     * @param path
     * @return the element described by the path or null if it cannot be obtained
     */
    public static VDPElementVO getVDPElementVO(String database, String path) {
        // Backslashes are normalised first, so paths from any file system parse the same way. With
        // no database, the path must start with a global type or the result is null. Paths that
        // match none of the patterns below also return null, because vo is never assigned.
        VDPElementVO vo = null;
        String p = StringUtils.replace(path, "\\", "/");

        String nameRE = null;
        String type = null;
        String subtype = null;
        String folder = null;
        String globalType = null;
        String name = null;
        String[] f;

        if (database == null) {
            globalType = RepositoryUtil.getGlobalType(database, p);
            if (globalType == null) {
                return null;
            }
        }
        f = StringUtils.split(p, "/");
        if (f.length == 0) {
            return null;
        }

        // Only the returned name is unescaped here. The pattern checks below compare the raw
        // segments.
        name = RepositoryUtil.unescapePathIfNecessary(f[f.length - 1]);

        // skip maps
        if (globalType != null && globalType.equals(RepositoryUtil.MAPS)) {
            // /maps/i18n/mi map
            if (f.length != 3) {
                return null;
            }
            nameRE = name;
            type = RepositoryUtil.MAP;
            subtype = I18N;
            return new VDPElementVO(nameRE, type, subtype, null);
        }

        // skip extensions
        if (globalType != null && globalType.equals(RepositoryUtil.EXTENSIONS)) {
            // /extensions/jars/ext
            if (f.length != 3) {
                return null;
            }
            nameRE = name;
            type = RepositoryUtil.EXTENSION;
            subtype = JARS;
            return new VDPElementVO(nameRE, type, subtype, null);
        }

        // skip tags
        if (globalType != null && globalType.equals(RepositoryUtil.TAGS)) {
            // /tags/tag
            if (f.length != 2) {
                return null;
            }
            nameRE = name;
            type = RepositoryUtil.TAG;
            return new VDPElementVO(nameRE, type, null, null);
        }

        // For example, "/databases/admin/webcontainer/x/y" has five segments with "webcontainer"
        // third and is not an element.
        boolean skipWebContainerProps = (f.length == 5 && f[2].equals(RepositoryUtil.WEBCONTAINER));
        if (skipWebContainerProps) {
            return null;
        }

        // The third segment from the end is the datasource or wrapper marker. For example,
        // "/databases/admin/datasources/jdbc/ds1" has five segments, so the marker is at index 2,
        // giving datasource with subtype "jdbc", name "ds1" and folder "/". The subtype is not
        // lowercased here, unlike in getElement.
        if (f.length > 2) {
            int ds_name_pos = f.length - 3;// the 3rd element from the end
            if (ds_name_pos > 1) {
                if (RepositoryUtil.DATASOURCES.equals(f[ds_name_pos])) {
                    type = RepositoryUtil.DATASOURCE;
                    subtype = f[f.length - 2];
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
                if ("wrapper".equals(f[ds_name_pos])) {
                    type = "wrapper";
                    subtype = f[f.length - 2];
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }

            }
        }

        // The second segment from the end is the type marker for most elements.
        if (f.length > 1) {
            int ds_name_pos = f.length - 2;// the 2nd element from the end

            // A last segment starting with "folder." is a folder unless the segment before it, at
            // index 2 or beyond, is a type or subtype name. Such an element is named "folder.x".
            // For example, "/databases/admin/folder.a" gives name and folder "/a", while
            // "/databases/admin/views/folder.a" is treated as a view.
            if (StringUtils.startsWith(f[f.length - 1], "folder.")) {
                // the folder might be for a view an xml, json ... !!!

                boolean isFolder = false;
                if (ds_name_pos > 1) {

                    String last = f[ds_name_pos];
                    isFolder = !last.equals(RepositoryUtil.VIEWS) && !"xml".equals(last) && !"jdbc".equals(last)
                            && !"custom".equals(last) && !"df".equals(last) && !"essbase".equals(last)
                            && !"json".equals(last) && !"ldap".equals(last) && !"odbc".equals(last)
                            && !"olap".equals(last) && !"salesforce".equals(last) && !"sapbwbapi".equals(last)
                            && !"saperp".equals(last) && !"ws".equals(last)
                            && !last.equals(RepositoryUtil.STOREDPROCEDURES)
                            && !last.equals(RepositoryUtil.WEBSERVICES) && !last.equals(RepositoryUtil.WIDGETS)
                            && !last.equals(RepositoryUtil.LISTENERS) && !last.equals(RepositoryUtil.KAFKALISTENERS);
                } else {
                    isFolder = true;
                }
                if (isFolder) {
                    type = RepositoryUtil.FOLDER;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    // it is always the last one
                    return new VDPElementVO(folder, type, subtype, database, folder);
                }
            }

            // For example, "/databases/admin" gives a database named "admin". Its database field
            // is taken from the path, not from the argument.
            if (f[f.length - 2].equals(RepositoryUtil.DATABASES)) {
                type = RepositoryUtil.DATABASE;
                nameRE = name;
                return new VDPElementVO(nameRE, type, subtype, nameRE);
            }

            // The marker must be at index 2 or later, which is past "databases" and the database
            // name. Each case computes the folder from the "folder." segments before the marker.
            if (ds_name_pos > 1) {
                if (f[ds_name_pos].equals(RepositoryUtil.VIEWS)) {
                    type = RepositoryUtil.VIEW;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
                if (f[ds_name_pos].equals(RepositoryUtil.LISTENERS)) {
                    type = RepositoryUtil.LISTENER;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
                if (f[ds_name_pos].equals(RepositoryUtil.KAFKALISTENERS)) {
                    type = RepositoryUtil.KAFKALISTENER;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
                if (f[ds_name_pos].equals(RepositoryUtil.ASSOCIATIONS)) {
                    type = RepositoryUtil.ASSOCIATION;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
                if (f[ds_name_pos].equals(RepositoryUtil.STOREDPROCEDURES)) {
                    type = RepositoryUtil.STOREDPROCEDURE;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
                if (f[ds_name_pos].equals(RepositoryUtil.WEBSERVICES)) {
                    type = RepositoryUtil.WEBSERVICE;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
                if (f[ds_name_pos].equals(RepositoryUtil.WIDGETS)) {
                    type = RepositoryUtil.WIDGET;
                    folder = RepositoryUtil.getFolder(f, true, true);
                    return new VDPElementVO(name, type, subtype, database, folder);
                }
            }

            // Unlike the checks above, this one does not require the marker to be at index 2 or
            // later, and it sets no folder.
            if (f[ds_name_pos].equals(RepositoryUtil.MAPS)) {
                type = RepositoryUtil.MAP;
                return new VDPElementVO(name, type, subtype, database);
            }

        }
        return vo;
    }

    /**
     * Returns plural types, such as "views", "datasources" or "folders", and subtypes in lower
     * case. The name is the last segment with ".vql" removed and is not unescaped. For example,
     * "/databases/admin/datasources/jdbc/ds1.vql" gives ("ds1", "datasources", "jdbc", "admin").
     * With no database, the type is the global segment.
     */
    public static VDPElementVO getElement(String database, String p) {
        String nameRE = null;
        String type = null;
        String subtype = null;
        String globalType = null;

        if (database == null) {
            globalType = RepositoryUtil.getGlobalType(database, p);
            if (globalType == null) {
                return null;
            }
            type = globalType;
        } else {
            int start = RepositoryUtil.skipDatabaseName(database);

            // Same prefix rule as getElementType. The path must start with /databases/<database>/,
            // because only its length is skipped.
            if (start > p.length()) {
                return null;
            }

            int end = p.indexOf(RepositoryUtil.PATHSEPARATOR, start);
            // "/databases/admin/" describes the database itself, with type DATABASES.
            if (end == -1) {
                // the path corresponds to the database
                nameRE = database;
                return new VDPElementVO(nameRE, RepositoryUtil.DATABASES, subtype, nameRE);
            }
            CharArrayWriter caw = new CharArrayWriter(p.length());
            int folderStart = RepositoryUtil.skipFolders(start, p, caw);
            boolean hasFolders = (folderStart != start);
            if (folderStart == -1) {
                // the string ends within the folder name!
                return null;
            }

            end = p.indexOf(RepositoryUtil.PATHSEPARATOR, folderStart);

            // The path ends in folder segments, so the element is a folder whose name is the raw
            // last "folder." segment.
            if (end == -1) {
                if (hasFolders) {
                    type = RepositoryUtil.FOLDERS;
                } else {
                    // no folder but nothing after the "database"
                    return null;
                }

            } else {
                // att now we have the type, but it may be one subtype

                type = p.substring(folderStart, end);
                int newNameStart = end + PATHSEPARATOR.length();

                // If there is a subtype, it is necessary to add the name of
                // the
                // datasoure
                // to distinguish between elements
                String dsType = null;
                // For datasources the subtype segment must be followed by a name, or the result is
                // null.
                if (hasSubtypes(type)) {
                    // What folows is a subtype
                    end = p.indexOf(PATHSEPARATOR, newNameStart);
                    if (end == -1) {
                        return null;
                    }
                    dsType = p.substring(newNameStart, end);
                    subtype = dsType.toLowerCase();
                }
            }
        }

        // the remaining is the name that may be empty
        String[] f = StringUtils.split(p, "/");
        // An empty path, or one made only of separators, splits into nothing.
        if (f.length == 0) {
            return null;
        }

        nameRE = f[f.length - 1];
        if (nameRE.endsWith(RepositoryUtil.VQL_EXTENSION)) {
            nameRE = nameRE.substring(0, nameRE.length() - RepositoryUtil.VQL_EXTENSION.length());
        }
        return new VDPElementVO(nameRE, type, subtype, database);
    }



    public static boolean isValidDBType(String type) {

        // The check is case-sensitive and accepts only the singular words in types, so "views" is
        // rejected. getElementVO lowercases before calling this.
        if (RepositoryUtil.types.contains(type)) {
            return true;
        }

        return false;
    }

    public static boolean hasSubtypes(String type) {
        // True for "datasources", and also for "datasource" through the appended "s". That is how
        // the singular form used by getElementVO reaches the subtype branch. A null type throws
        // NullPointerException.
        return (type.equals(RepositoryUtil.DATASOURCES) || (RepositoryUtil.DATASOURCES).equals(type + "s"));
    }

    /**
     * Skips the folder starting at the given position if it is a "folder." segment, up to the next /.
     *
     * @param start
     * @param p
     * @return the position after the folder, or start if there is no folder there
     */
    private static int processFolder(int start, String p) {

        // Moves past one "folder." segment only when a separator follows it. Otherwise it returns
        // start unchanged, so the result is never -1 and never less than start.
        int nextsep = p.indexOf(RepositoryUtil.PATHSEPARATOR, start);
        if (nextsep == -1) {
            // In this case the start corresponds to desc, or retry or whatever
            // or database
            return start;
        }

        String s = p.substring(start, nextsep);
        // A "folder." segment that ends the path without a separator is left in place.
        if (s.startsWith("folder.")) {
            // It is a folder
            start = nextsep + RepositoryUtil.PATHSEPARATOR.length();
        }

        // By default it is supposed that there are no more folders...
        return start;
    }

    /**
     * Name includes the "/"
     *
     * @param start
     * @param p
     * @param caw
     * @return
     */
    private static int processFolderName(int start, String p, CharArrayWriter caw) {

        // Unlike processFolder, this moves past any segment, and it returns -1 when no separator
        // follows. The segment is written to caw with a leading separator.
        int nextsep = p.indexOf(RepositoryUtil.PATHSEPARATOR, start);
        if (nextsep == -1) {
            // In this case the start corresponds to desc, or retry or whatever
            // or database
            return -1;
        }

        if (caw != null) {
            String name = p.substring(start, nextsep);
            caw.append(RepositoryUtil.PATHSEPARATOR + name);
        }

        return nextsep + RepositoryUtil.PATHSEPARATOR.length();
    }

    /**
     * This skips the folders returning the starting of the name of the datasource. If it fails (eg: end of the string
     * without finding anything), the return value is -1;
     *
     * @param p
     * @return The position to star at (so the folder names are skipped) or -1
     */
    private static int skipFolders(int start, String p) {
        // Same as the three-argument form, but without collecting folder names.
        return skipFolders(start, p, null);
    }

    /**
     * This skips the folders returning the starting of the name of the datasource. If it fails (eg: end of the string
     * without finding anything), the return value is -1;
     *
     * @param p
     * @return The position to star at (so the folder names are skipped) or -1
     */
    public static int skipFolders(int start, String p, CharArrayWriter caw) {
        // Repeats processFolder until it stops advancing, and returns the position of the first
        // segment that is not a folder. For example, in
        // "/databases/admin/folder.a/folder.b/views/v" from 17, it moves to 26, then 35, and stops
        // at 35. When caw is given, each folder segment, separator included, is turned by
        // getFolderName into "/a" and then "/b" and appended.
        int oldstart = start;
        start = RepositoryUtil.processFolder(start, p);
        while (oldstart != start) {
            // maybe there are other folders
            // process the folder
            if (caw != null) {
                String folder = p.substring(oldstart, start);
                caw.append(RepositoryUtil.getFolderName(folder));
            }
            if (start == -1) {
                return -1;
            }

            oldstart = start;
            start = RepositoryUtil.processFolder(start, p);
        }

        // there are no more folders
        return start;
    }

    public static String ensurePath(String path) {
        // A null path stays null, following StringUtils.replace.
        return StringUtils.replace(path, "\\", "/");
    }

    /**
     * Concatenates the directory and the path.
     *
     * @param dir
     * @param path
     * @return
     */
    public static String getAbsolutePath(String dir, String path) {
        // No separator is inserted, so ("/base", "x") gives "/basex".
        return dir + path;
    }

    public static String unescapePathIfNecessary(String p) {
        // In decode mode URLDecoder is used, which also turns "+" into a space. Otherwise the
        // escape tables are applied in reverse order, and a whole name equal to a reserved-name
        // code is mapped back to the reserved name.
        return Objects.equals(DECODE_UNESCAPE_MODE, RepositoryUtil.unescapeMode.get()) ? decodePath(p)
                : doReplaceSpecialCharsAndReplacements(p, reversed(RepositoryUtil.specialPathCharactersCodes),
                reversed(RepositoryUtil.specialPathCharacters), RepositoryUtil.reservedWinNamesCodes,
                RepositoryUtil.reservedWinNames);
    }

    private static String[] reversed(String[] a) {
        // Reverses a clone through the Arrays.asList view, so the shared tables keep their order.
        // A new array is made on every call.
        String[] r = a.clone();
        Collections.reverse(Arrays.asList(r));
        return r;
    }

    private static String decodePath(String p) {
        if (null == p) {
            return null;
        }
        try {
            // Malformed percent sequences, such as a lone "%", raise IllegalArgumentException.
            // That is logged, and the input is returned unchanged.
            return URLDecoder.decode(p, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            logger.warn(e.getMessage(), e);
            return p;
        }
    }

    /**
     * Applies the character pairs in array order, so the earlier pairs decide what later ones can
     * see. A null or empty input is returned unchanged.
     */
    private static String doReplaceSpecialCharsAndReplacements(String p, String[] func1ReplInput,
                                                              String[] func1ReplOutput, List<String> func2ReplInput,
                                                              List<String> func2ReplOutput) {
        String r = p;
        if (!StringUtils.isEmpty(p)) {
            for (int i = 0; i < func1ReplInput.length; i++) {
                r = StringUtils.replace(r, func1ReplInput[i], func1ReplOutput[i]);
            }

            // The reserved-name lookup uses the original input, not the partly replaced value. On
            // an exact match the whole result is replaced by the paired entry.
            int idx = func2ReplInput.indexOf(p);
            if (idx > -1) {
                r = func2ReplOutput.get(idx);
            }
        }

        return r;
    }

    public static String escapePathIfNecessary(String p) {
        // Applies the tables forwards. For example, "a:b" becomes "a%3ab", and a name equal to a
        // reserved entry becomes its paired code.
        return doReplaceSpecialCharsAndReplacements(p, RepositoryUtil.specialPathCharacters,
                RepositoryUtil.specialPathCharactersCodes, RepositoryUtil.reservedWinNames,
                RepositoryUtil.reservedWinNamesCodes);
    }

    public static int skipDatabaseName(String database) {
        // Length of "/databases/" plus the database name plus "/". For example, "admin" gives 1 +
        // 9 + 1 + 5 + 1 = 17, the index where the path below the database begins. A null database
        // gives -1.
        if (database != null) {
            return RepositoryUtil.PATHSEPARATOR.length() + RepositoryUtil.DATABASES.length()
                    + RepositoryUtil.PATHSEPARATOR.length() + database.length() + RepositoryUtil.PATHSEPARATOR.length();
        }
        return -1;
    }

    /**
     * @param p
     * @return the name of the database if the path is under /databases/, null otherwise
     */
    public static String isDBelement(String p) {
        // For example, "/databases/admin/views/v" and "/databases/admin" both give "admin".
        // "/databases/" gives "", and anything else gives null. A null path throws
        // NullPointerException.
        String start = "/" + RepositoryUtil.DATABASES + "/";
        if (start.length() <= p.length() && p.startsWith(start)) {
            int end = p.indexOf(RepositoryUtil.PATHSEPARATOR, start.length());
            return p.substring(start.length(), end == -1 ? p.length() : end);

        }
        return null;
    }

    public static String getDatabaseName(String resourcePath) {
        String dbName = null;
        // startsWith is null-safe here, and split drops empty tokens. So "/databases/admin/x"
        // gives "admin", while "/databases/" gives null rather than the "" that isDBelement
        // returns.
        if (StringUtils.startsWith(resourcePath, "/databases/")) {
            String[] resourcePathElements = StringUtils.split(resourcePath, "/");
            if (resourcePathElements.length >= 2) {
                dbName = resourcePathElements[1];
            }
        }
        return dbName;
    }

    public static VDPElementVO getElementVO(String elemPath, StringBuilder messageBuilder) {
        // Splits on colons from left to right. For example, "admin:datasource:jdbc:f1/ds1" gives
        // database "admin", type "datasource", subtype "jdbc", folder "f1" and name "ds1". Each
        // error appends a message to messageBuilder and returns null. The database is unescaped
        // only after splitting, so a colon written as "%3a" survives inside it.
        int idx = 0;
        int nxt = elemPath.indexOf(DOTS_SEP, idx);
        if (nxt == -1) {
            messageBuilder.append(
                    "Invalid path. Element path syntax: database:type[:subtype]:name for export and database:type[:subtype]:[folders/]name for import");
            return null;
        }
        String database = RepositoryUtil.unescapePathIfNecessary(elemPath.substring(idx, nxt));

        idx = nxt + DOTS_SEP.length();
        nxt = elemPath.indexOf(DOTS_SEP, idx);
        if (nxt == -1) {
            messageBuilder.append(
                    "Invalid path. Element path syntax: database:type[:subtype]:name for export and database:type[:subtype]:[folders/]name for import");
            return null;
        }
        // The type is lowercased and must be one of the singular types. Plural forms are rejected
        // with the list from types_str.
        String type = elemPath.substring(idx, nxt).toLowerCase();
        if (!RepositoryUtil.isValidDBType(type)) {
            messageBuilder.append("Invalid type. Valid ones are: " + types_str);
            return null;
        }

        String subtype = null;
        // Only "datasource" reaches this branch, because "datasources" has already failed
        // isValidDBType.
        if (RepositoryUtil.hasSubtypes(type)) {
            idx = nxt + DOTS_SEP.length();
            nxt = elemPath.indexOf(DOTS_SEP, idx);
            if (nxt == -1) {
                messageBuilder.append("Invalid element path. The type '" + type + "' needs a subtype to be specified. ");
                return null;
            }

            subtype = elemPath.substring(idx, nxt).toLowerCase();
        }

        idx = nxt + DOTS_SEP.length();

        String folder = null;
        // The folder is everything between the last colon consumed and the last "/", so "a/b/name"
        // gives folder "a/b". A "/" that appears only before that point, for example inside the
        // database, leaves nxt before idx and is reported as invalid.
        if (elemPath.contains(PATHSEPARATOR)) {
            nxt = elemPath.lastIndexOf(PATHSEPARATOR);
            if (nxt < idx) {
                messageBuilder.append(
                        "Invalid path. Element path syntax: database:type[:subtype]:name for export and database:type[:subtype]:[folders/]name for import");
                return null;
            }

            folder = RepositoryUtil.unescapePathIfNecessary(elemPath.substring(idx, nxt).toLowerCase());

            idx = nxt + PATHSEPARATOR.length();
        }

        if (idx > elemPath.length()) {
            messageBuilder.append(
                    "Invalid path. Element path syntax: database:type[:subtype]:name for export and database:type[:subtype]:[folders/]name for import");
            return null;
        }

        String elemName = null;

        // Folder names get a leading separator, so "admin:folder:x" yields name "/x". The name is
        // the whole rest of the text, including any further colons.
        if (RepositoryUtil.FOLDER.equals(type)) {
            elemName = RepositoryUtil.PATHSEPARATOR + elemPath.substring(idx);
        } else {
            elemName = elemPath.substring(idx);
        }

        return new VDPElementVO(RepositoryUtil.unescapePathIfNecessary(elemName), type, subtype, database, folder);
    }

    /**
     * This and the option checks below compare the option name exactly, so it must already be
     * lowercase, while "yes" is matched in any case. The value is read only when the option name
     * matches, and a null value then throws.
     */
    public static boolean isIncludeCreateDatabase(String option, String value) {
        if (option.equals("includecreatedatabase") && "yes".equals(value.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Case sensitivity defaults to true. Only "no", in any case, under the key "casesensitive"
     * turns it off. Any other value keeps it on.
     */
    public static boolean isCaseSensitive(Map<String, String> options) {
        String caseSensitiveOptionValue = options.get("casesensitive");
        // default value
        if (caseSensitiveOptionValue != null) {
            caseSensitiveOptionValue = caseSensitiveOptionValue.toLowerCase();
            if ("no".equals(caseSensitiveOptionValue)) {
                return false;
            }
        }
        return true;

    }

    /**
     * True only for "includenonenvspecificelements" with a value of "yes".
     */
    public static boolean isIncludeNonEnvSpecificOption(String option, String value) {
        if (option.equals("includenonenvspecificelements") && "yes".equals(value.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * True only for "includeenvspecificelements" with a value of "yes".
     */
    public static boolean isIncludeEnvSpecificOption(String option, String value) {
        if (option.equals("includeenvspecificelements") && "yes".equals(value.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * True only for "dropelements" with a value of "yes".
     */
    public static boolean checkDropOption(String option, String value) {
        if (option.equals("dropelements") && "yes".equals(value.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * True only for "replaceexistingelements" with a value of "yes".
     */
    public static boolean checkReplaceOption(String option, String value) {
        if (option.equals("replaceexistingelements") && "yes".equals(value.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * True only for "includeproperties" with a value of "yes".
     */
    public static boolean isGeneratePropertiesOption(String option, String value) {
        if (option.equals("includeproperties") && "yes".equals(value.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * True only for "legacyrepositorylayout" with a value of "yes".
     */
    public static boolean isLegacyRepositoryLayoutOption(String option, String value) {
        if (option.equals("legacyrepositorylayout") && "yes".equals(value.toLowerCase())) {
            return true;
        }
        return false;
    }

    public static String ensureIdentifier(String unescapedPathIfNecessary) {
        // Unescaping happens before the identifier conversion, so the converter sees the real
        // characters rather than their percent codes.
        String ret = RepositoryUtil.unescapePathIfNecessary(unescapedPathIfNecessary);
        ret = UtilConverter.getIdentifier(ret);
        return ret;

    }

    public static VDPViewVO getVDPViewVO(String view, StringBuilder messageBuilder) {
        int idx = 0;
        // Splits at the first colon only. For example, "admin:v1" gives ("admin", "v1"), and any
        // later colons stay in the name. Both parts are unescaped, and an empty name after the
        // colon is accepted.
        int nxt = view.indexOf(DOTS_SEP, idx);
        if (nxt == -1) {
            messageBuilder.append(RepositoryUtil.INVALID_VIEW_PATH_SYNTAX);
            return null;
        }
        String database = RepositoryUtil.unescapePathIfNecessary(view.substring(idx, nxt));

        idx = nxt + DOTS_SEP.length();

        String elemName = view.substring(idx);

        return new VDPViewVO(database, RepositoryUtil.unescapePathIfNecessary(elemName));
    }

    /**
     * Same text that getElementVO writes as inline literals, so changing this constant does not
     * change those messages.
     */
    public static final String INVALID_ELEMENT_PATH_SYNTAX = "Invalid path. Element path syntax: database:type[:subtype]:name for export and database:type[:subtype]:[folders/]name for import";

    public static final String INVALID_VIEW_PATH_SYNTAX = "Invalid view path. View path syntax: database:view for export";

    public static final String ADMIN_USER = "admin";

    /**
     * Matches an element whose path equals any of the given paths exactly, case-sensitively. The
     * array is kept as passed, and a null array throws when the predicate is evaluated.
     */
    public static class RepositoryElementPathPredicate implements Predicate<RepositoryElementVO> {

        String[] paths = null;

        public RepositoryElementPathPredicate(String[] elemPaths) {
            this.paths = elemPaths;
        }

        @Override
        public boolean evaluate(RepositoryElementVO ve) {
            for (String path : this.paths) {
                if (ve.getPath().equals(path)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Immutable descriptor of a parsed element. Equality and hashing ignore case on all five
     * fields, so two paths that differ only in letter case describe the same element.
     */
    public static class VDPElementVO {
        private String name;
        private String type;
        private String subtype;
        private String database;
        private String folder;

        public VDPElementVO(String nameRE, String type, String subtype, String database) {
            // Sets no folder.
            this(nameRE, type, subtype, database, null);
        }

        /**
         * The argument order is name, type, subtype, database, folder. Callers in this class rely
         * on that order, and swapping two String arguments would still compile.
         */
        public VDPElementVO(String nameRE, String type, String subtype, String database, String folder) {
            super();

            this.name = nameRE;
            this.type = type;
            this.folder = folder;
            this.subtype = subtype;
            this.database = database;
        }

        public String getName() {
            return this.name;
        }

        public String getType() {
            return this.type;
        }

        public String getSubtype() {
            return this.subtype;
        }

        public String getDatabase() {
            return this.database;
        }

        public String getFolder() {
            return folder;
        }

        @Override
        public boolean equals(Object obj) {
            // A null field equals only a null field. Non-null fields are compared with
            // equalsIgnoreCase.
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            VDPElementVO elementVO = (VDPElementVO) obj;
            return ((name == null) ? elementVO.name == null : name.equalsIgnoreCase(elementVO.name))
                    && ((type == null) ? elementVO.type == null : type.equalsIgnoreCase(elementVO.type))
                    && ((subtype == null) ? elementVO.subtype == null : subtype.equalsIgnoreCase(elementVO.subtype))
                    && ((database == null) ? elementVO.database == null
                    : database.equalsIgnoreCase(elementVO.database))
                    && ((folder == null) ? elementVO.folder == null : folder.equalsIgnoreCase(elementVO.folder));
        }

        @Override
        public int hashCode() {
            // Hashes the lowercased fields, so values that equals treats as equal, such as "View"
            // and "view", get the same hash.
            return Objects.hash((name == null) ? null : name.toLowerCase(), (type == null) ? null : type.toLowerCase(),
                    (subtype == null) ? null : subtype.toLowerCase(),
                    (database == null) ? null : database.toLowerCase(),
                    (folder == null) ? null : folder.toLowerCase());
        }
    }

    /**
     * Pair of database and view name produced by getVDPViewVO. Both values are stored as given.
     */
    public static class VDPViewVO {
        private final String database;
        private final String name;

        public VDPViewVO(String database, String name) {
            this.database = database;
            this.name = name;
        }

        public String getDatabase() {
            return this.database;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * getVDPElementVO compares against the literal "wrapper", not this constant.
     */
    public static final String WRAPPER = "wrapper";

}
