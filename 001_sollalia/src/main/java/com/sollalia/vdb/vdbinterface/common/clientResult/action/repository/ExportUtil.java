package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.file.IOUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExportUtil {

	private static final String DEFAULT_PROPERTIES_MARKER = "default";
	public static final String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";
	public static final String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";
	public static final String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";
	/**
	 * Dot does not match line terminators, so each match is one run of at least one non-terminator
	 * character plus any CR/LF characters right after it. Matches are found and written in order.
	 */
	private static final String REGEX_CHUNK_EXPORT = ".{1,1073741823}(\r|\n)*";
	private static final Pattern MATCHER_CHUNK_EXPORT = Pattern.compile(REGEX_CHUNK_EXPORT);


	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ExportUtil.class.getName());



	/**
	 * Builds the VQL fragment that names the element a repository path points to, such as " view
	 * v1" for ".../views/v1.vql". Returns null when the path lies outside the database, stops at a
	 * type folder, goes deeper than an element file, or names a type that cannot be exported
	 * individually.
	 */
	public static String getElementVQLFromPath(final String path, final String databaseName) {

		// Global elements have no database
		if (databaseName == null) {
			return getGlobalElementVQL(databaseName, path);
		}

		String elementVQL = "";
		String elementName = null;
		String type = null;

		final int databaseEndPos = RepositoryUtil.skipDatabaseName(databaseName);
		int startPos = databaseEndPos;


		boolean skippedNonVDB = false;

		if (startPos > path.length()) {
			// Is not a real database
			return null;
		}


		if (path.indexOf("/", startPos) == -1) {
			// '^/databases/[^/]+/$'
			elementVQL += " database " + RepositoryUtil.ensureIdentifier(databaseName) + " ";
			return elementVQL;
		}

		// Receives the last non-VDB folder name passed over by skipFolders. It is sized to the
		// path length.
		final CharArrayWriter newNonVDBFolder = new CharArrayWriter(path.length());
		// If the path contains non VDB folders between the database and type folders skip them
		startPos = RepositoryUtil.skipFolders(startPos, path, newNonVDBFolder);

		skippedNonVDB = (startPos != databaseEndPos);
		// If we skipped there is always a last folder, and we use it
		// Skip doesn't allow empty names, so if there aren't any folders it
		// returns the start position

		if (startPos == -1) {
			return null;
		}

		int posFolder = path.indexOf("/", startPos);

		if (posFolder == -1) {
			// '^/databases/[^/]+/folders/$';
			// '^/databases/[^/]+/folders/[^/]+/$'
			if (skippedNonVDB) {
				String finalFolder = "folders";

				int endPos = path.length();
				if (path.endsWith(".vql")) {
					endPos -= ".vql".length();
				}
				// An empty last folder name resolves to nothing.
				if (StringUtils.isEmpty(newNonVDBFolder.toString())) {
					return null;
				}
				finalFolder = newNonVDBFolder.toString();


				elementVQL = " FOLDER " + UtilConverter.surroundAndEscapeLiteral(RepositoryUtil
						.unescapePathIfNecessary(finalFolder)) + " ";

				return elementVQL;
			}
			return null;

		}
		String elementType;
		String parentFolder = (path).substring(startPos, posFolder);
		// The parent folder gives the type of the element; types that cannot be
		// exported individually are rejected

		if (RepositoryUtil.notExpotableIndividualy.contains(parentFolder)) {
			return null;
		}

		// The type is the folder name minus its last character, so "views" gives "view". Folders
		// whose names don't follow that rule are mapped explicitly.
		if ( parentFolder.equals("storedprocedures") ) {
			type = "PROCEDURE";
		}
		else if (parentFolder.equalsIgnoreCase("kafkalisteners")) {
			type = "LISTENER KAFKA";
		} else {
			type = parentFolder.substring(0, parentFolder.length() - 1);
		}

		elementType = type;
		elementVQL += " " + elementType;
		startPos = posFolder + "/".length();

		// We now "eat" subtypes
		if (RepositoryUtil.hasSubtypes(elementType)) {

			posFolder = path.indexOf("/", startPos);
			String subtype;

			if (posFolder == -1) {
				return null;
			}

			// Subtyped elements sit one folder deeper: ".../<types>/<subtype>/<name>.vql" gives "
			// <type> <subtype> <name>".
			subtype = path.substring(startPos, posFolder);

			// This replaces everything built so far, so the result becomes " WRAPPER itp ...".
			if ("itp".equals(subtype)) {
				elementVQL = " WRAPPER";
			}

			startPos = posFolder + "/".length();

			elementVQL += " " + subtype;
		}

		if (type.equalsIgnoreCase("listener")) {
			// Here we don't know the type of listener, so we assume it's JMS
			elementVQL += " jms";
		}

		if (type.equalsIgnoreCase("map")) {
			// standard maps are simple maps
			elementVQL += " simple";
		}

		// A further slash means the path goes past an element file. elementName stays null and
		// null is returned.
		posFolder = path.indexOf("/", startPos);
		if (posFolder == -1) {
			// Get name of the element
			int endPos = path.length();
			// "v1.vql" gives "v1". A name without the extension is used as it is.
			if (path.endsWith(".vql")) {
				endPos -= ".vql".length();
			}

			elementName = RepositoryUtil.ensureIdentifier(path.substring(startPos, endPos));
			elementVQL += " " + elementName;
		}

		if (StringUtils.isEmpty(elementName)) {
			return null;
		}

		return elementVQL;
	}


	/**
	 * Gets the VQL of a global element from its repository path.
	 * 
	 * @param databaseName
	 * the database, must be null for global elements
	 * @param path
	 * the path
	 * @return
	 * the vql, null if not possible to resolve
	 * 
	 */
	public static String getGlobalElementVQL(final String databaseName, final String path) {

		final String PREFIX = "/";
		int startPos = databaseName != null ? 0 : PREFIX.length();
		int posFolder = -1;
		String type = null;
		String elementName = null;
		String elementVQL = null;

		// Required to identify globals
		if (databaseName == null && startPos < path.length()) {
			// Global paths have the form "/<type>/<name>.vql". The type must be a multi-database
			// type that can be exported on its own, otherwise the result is null.
			posFolder = path.indexOf(PREFIX, startPos);

			if (posFolder != -1) {
				type = path.substring(startPos, posFolder);
				if (RepositoryUtil.containsType(RepositoryUtil.getMultipleDBTypes(), type)
						&& !RepositoryUtil.notExpotableIndividualy.contains(type)) {
					// get name of the element
					startPos = posFolder + PREFIX.length();
					int endPos = path.length();

					if (path.endsWith(".vql")) {
						endPos -= ".vql".length();
					}

					elementName = RepositoryUtil.ensureIdentifier(path.substring(startPos, endPos));

					elementVQL = " " + type + " " + elementName;
				}
			}
		}

		return elementVQL;
	}

	/**
	 * Get jar VQL.
	 *
	 * @param repositoryPath
	 * the path
	 * @param useQuotes
	 * whether the jar name is quoted
	 * @return
	 * the VQL, or null if the path is not a jar path
	 * 
	 */
	public static String getJarVQL(final String repositoryPath, final boolean useQuotes) {
		if (StringUtils.startsWithIgnoreCase(repositoryPath, "/extensions/jars")){
			// StringUtils.split skips empty tokens, so "/extensions/jars/x" gives exactly three
			// tokens and any other depth returns null. Jar names use single quotes, while tags and
			// maps use double quotes.
			final String tokens[] = StringUtils.split(repositoryPath, '/');
			if (tokens.length == 3){
				final String jarName = RepositoryUtil.unescapePathIfNecessary(tokens[2]);
				if (useQuotes){
					return " JAR " + '\''+ jarName + '\'';
				} else {
					return " JAR " + jarName;
				}
			}
		}
		return null;
	}

	/**
	 * Get tag VQL.
	 *
	 * @param repositoryPath
	 * the path
	 * @param useQuotes
	 * whether the tag name is quoted
	 * @return
	 * the VQL, or null if the path is not a tag path
	 * 
	 */
	public static String getTagVQL(final String repositoryPath, final boolean useQuotes) {
		if (StringUtils.startsWithIgnoreCase(repositoryPath, "/tags/")){
			final String tokens[] = StringUtils.split(repositoryPath, "/");
			// "/tags/t" gives exactly two tokens.
			if (tokens.length == 2){
				final String tagName = RepositoryUtil.unescapePathIfNecessary(tokens[1]);
				if (useQuotes){
					return " TAG " + '\"' + tagName  + '\"';
				} else {
					return " TAG " + tagName;
				}

			}
		}
		return null;
	}

	/**
	 * Get map i18n VQL.
	 *
	 * @param repositoryPath
	 * the path
	 * @param useQuotes
	 * whether the map name is quoted
	 * @return
	 * the VQL, or null if the path is not an i18n map path
	 * 
	 */
	public static String getMapVQL(final String repositoryPath, final boolean useQuotes) {
		if (StringUtils.startsWithIgnoreCase(repositoryPath, "/maps/i18n")){
			final String tokens[] = StringUtils.split(repositoryPath, '/');
			if (tokens.length == 3){
				final String mapName = RepositoryUtil.unescapePathIfNecessary(tokens[2]);
				if (useQuotes){
					return " MAP I18N " + '"' + mapName  + '"';
				} else {
					return " MAP I18N " + mapName;
				}
			}
		}
		return null;
	}

	/**
	 * Get listener VQL.
	 *
	 * @param repositoryPath
	 * the path
	 * @param useQuotes
	 * whether the listener name is quoted
	 * @return
	 * the VQL, or null if the path is not a listener path
	 * 
	 */
	public static String getListenerVQL(String repositoryPath, boolean useQuotes) {
		// Accepts any path with exactly four non-empty segments, without checking the leading
		// folders. The fourth segment is used as it stands, with no unescaping.
		final String tokens[] = StringUtils.split(repositoryPath, '/');
		if (tokens.length == 4){
			if (useQuotes){
				return " LISTENER JMS " + '"'  + tokens[3]  + '"';
			} else {
				return " LISTENER JMS " + tokens[3];
			}
		}
		return null;
	}

	/**
	 * ("w1", "wrapper", "jdbc") gives " wrapper jdbc w1". A null subtype is left out.
	 */
	public static String getElementVQL(final String name, final String type, final String subtype) {
		final StringBuilder vql = new StringBuilder();
		vql.append(" ").append(type);
		if (subtype != null) {
			vql.append(" ").append(subtype);
		}
		vql.append(" ").append(name);
		return vql.toString();
	}


	public static String getPropertiesFileName(final String file) {
		return getFileName(file, ".vql", ".properties");
	}

	/**
	 * Removes the trailing base from the file name and appends the suffix if it is not already there
	 * 
	 * @param file The name of the file
	 * @param base The trailing part to remove
	 * @param suffix this string will be added at the end
	 * @return The name of the file with the suffix in place of the base
	 */
	public static String getFileName(final String file, final String base, final String suffix) {
		// ("x.vql", ".vql", ".properties") gives "x.properties". "x.properties" comes back
		// unchanged.
		String newName = file;

		if (newName.endsWith(base)) {
			newName = newName.substring(0, newName.indexOf(base));
		}
		if (!newName.endsWith(suffix)) {
			newName += suffix;
		}
		return newName;
	}


	/**
	 * Method to calculate the property file for the environment specified
	 * 
	 * @param file 
	 *            the path to the vql or zip file where extract the name
	 * @param environment
	 *            the environment, the default one is used if null
	 * @return the name of the properties file for this environment
	 */
	public static String getPropertiesFileName(final String file, final String environment) {

		// A null result tells getPropertiesByPath to skip the entry.
		if (file == null) {
			logger.error("no file specified to obtain it properties file ");
			return null;
		}
		String returnedFileName = file;

		if (environment == null) {
			logger.error("no environment specified for output file " + file);
			if (logger.isDebugEnabled()) {
				logger.error("as no environment was specified, the default one will be used");
			}
		}

		// ("exp.vql", "DEV") gives "exp.dev.properties". ("exp.zip", null) gives
		// "exp.zip.default.properties".
		String envPropertyName = (environment == null) ? DEFAULT_PROPERTIES_MARKER : RepositoryUtil
				.escapePathIfNecessary(environment.toLowerCase());

		if (returnedFileName.endsWith(".vql")) {

			returnedFileName = returnedFileName.substring(0,
					returnedFileName.indexOf(".vql")) + "." + envPropertyName + ".properties";
		} else {
			returnedFileName = returnedFileName + "." + envPropertyName + ".properties";
		}

		return returnedFileName;

	}


	/**
	 * 
	 * @param file The full path of the .vql file o zip file
	 * @param isArchive flag indicating if the file is compressed in zip
	 * @param content Content of the file to compress
	 * @param vqlVo The properties
	 * @param addBom flag to indicate if the vql file must be added the Byte Order Marker
	 * @throws IOException When it is not possible to store the vql file in the disk 
	 */
	public static void storeOnDisk(final String file, final boolean isArchive, final String content,
			final VQLPropertiesVO vqlVo, final boolean addBom) throws IOException {

		final File f = new File(file);
		final String name = f.getName();
		// Chunked export is on unless this parameter is set to false.
		final boolean useChunkedExport = ConfigurationParametersManager
				.getBooleanParameter("com.sollalia.vdb.vdbinterface.common.clientResult.ExportUtil.enableChunkExport",
						true);
		// A plain file gets its properties in a sibling file named by getPropertiesFileName. An
		// archive holds both as entries: "exp.zip" holds "exp.vql" and "exp.properties".
		if (!isArchive) {
			FileUtils.writeUTF8(f, content, addBom, useChunkedExport);
			if (vqlVo != null) {
				storeVQLProperties(vqlVo, file);
			}
		} else {
			// We use a zip for the vql and properties
			try (final FileOutputStream fos = new FileOutputStream(f);
					final ZipOutputStream out = new ZipOutputStream(fos)) {
				// add the vql file

				final ZipEntry zipEntry = new ZipEntry(ExportUtil.getFileName(name, ".zip", ".vql"));
				// Nothing may be written before putNextEntry. The BOM is written first so that it
				// starts the .vql entry.
				out.putNextEntry(zipEntry);
				if (addBom) {
					out.write(IOUtils.UTF8_BOM);
				}

				writeWithChunks(out, content, useChunkedExport);
				// add the properties file
				if (vqlVo != null) {
					final ZipEntry zipEntryProp = new ZipEntry(ExportUtil.getFileName(name, ".zip", ".properties"));
					out.putNextEntry(zipEntryProp);
					// Properties.store leaves the stream open, so the properties land in the entry
					// just started. The zip is finished when the try block closes it.
					ExportUtil.storeVQLProperties(vqlVo, name, false, null, out);
				}
			}
		}
	}

	/**
	 * With chunking on, each match is encoded and written on its own, so no byte array for the
	 * whole content is allocated at once.
	 */
	private static void writeWithChunks(ZipOutputStream out, String content, boolean useChunkedExport)
			throws IOException {
		if (useChunkedExport) {
			// Write the content chunk by chunk
			Matcher matcher = MATCHER_CHUNK_EXPORT.matcher(content);
			int lastEnd = 0;
			while (matcher.find()) {
				String extractedPart = content.substring(lastEnd, matcher.end());
				lastEnd = matcher.end();
				out.write(extractedPart.getBytes(StandardCharsets.UTF_8));
			}
			out.write(content.substring(lastEnd).getBytes(StandardCharsets.UTF_8));
		} else {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * 
	 * @param vqlVo The properties to write in the file
	 * @param file The full path of the .vql file o zip file
	 * @throws IOException When it is not possible to store the vql file in the disk
	 * @throws FileNotFoundException When the file is not found (any of the parents directory does not exist)
	 */
	public static void storeVQLProperties(final VQLPropertiesVO vqlVo, final String file) throws FileNotFoundException, IOException {
		ExportUtil.storeVQLProperties(vqlVo, file, false, null);
	}

	/**
	 * 
	 * @param vqlVo The properties to write in the file
	 * @param file The full path of the .vql file o zip file
	 * @param generatePathFromFile if true, one properties file is written per entry of the properties map
	 * @param environment the environment, the default one is used if null
	 * @throws IOException When it is not possible to store the vql file in the disk
	 * @throws FileNotFoundException When the file is not found (any of the parents directory does not exist)
	 */
	private static void storeVQLProperties(final VQLPropertiesVO vqlVo, final String file, final boolean generatePathFromFile, final String environment) 
			throws FileNotFoundException, IOException {
		storeVQLProperties(vqlVo, file, generatePathFromFile, environment, null);
	}
	
	

	/**
	 * 
	 * @param vqlVo The properties to write in the file
	 * @param file The full path of the .vql file o zip file
	 * @param generatePathFromFile if true, one properties file is written per entry of the properties map
	 * @param environment the environment, the default one is used if null
	 * @param out the stream to write the properties to, if null they are written to a file next to the vql file
	 * @throws IOException When it is not possible to store the vql file in the disk
	 * @throws FileNotFoundException When the file is not found (any of the parents directory does not exist)
	 */
	public static void storeVQLProperties(final VQLPropertiesVO vqlVo, final String file, final boolean generatePathFromFile, final String environment, final OutputStream out) 
			throws FileNotFoundException, IOException {
		// In this mode, file is a directory, and each properties-map entry becomes its own file
		// inside it.
		if (generatePathFromFile && vqlVo != null 
				&& vqlVo.getPropertiesMap() != null
				&& !vqlVo.getPropertiesMap().isEmpty()) {
			// Only files whose parent folder exists are written
			for (final Map.Entry<File, Properties> entry : getPropertiesByPath(vqlVo, file, environment == null ? "default" : environment).entrySet()) {
				if (entry.getKey() != null && entry.getKey().getParentFile() != null && entry.getKey().getParentFile().exists()) {
					try (final FileOutputStream fis = new FileOutputStream(entry.getKey())) {
						entry.getValue().store(fis, null);
					}
					// Runs after the try block has closed the file, because the file is reread
					// from disk and rewritten.
					removePropertiesTimestamp(entry);
				}
			}
		} else if (!generatePathFromFile && vqlVo != null 
				&& vqlVo.getAllProperties() != null) {
			// The caller owns the stream and closes it.
			if (out != null) {
				vqlVo.getAllProperties().store(out, null);
			} else {
				// "exp.vql" gives "exp.properties" beside it.
				final String newPropertiesfile = ExportUtil.getPropertiesFileName(file);
				try (final OutputStream fis = new FileOutputStream(newPropertiesfile)) {
					vqlVo.getAllProperties().store(fis, null);
				}
			}
		}
	}

	/**
	 * With null comments, Properties.store writes a date comment as its first line; this drops
	 * that line. StringUtils.split skips empty tokens, so blank lines are removed too, and every
	 * kept line ends with "\n".
	 */
	private static void removePropertiesTimestamp(final Map.Entry<File, Properties> entry) throws IOException {
		//Remove timestamp in the first line of the file
		String content = ImportUtil.readFile(entry.getKey()).toString();
		final String[] split = StringUtils.split(content, '\n');
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(entry.getKey()));
			if (split.length > 0) {
				if(split.length == 1) {
					// A one-line file holds only the date comment, so it is left empty.
					bw.write("");
				} else {
					for (int index=1; index<split.length; index++) {
						bw.write(split[index]);
						bw.write("\n");
					}
				}
			}
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}


	private static Map<File, Properties> getPropertiesByPath(final VQLPropertiesVO vqlVo, final String file, final String environment){
		final Map<File, Properties> propsByPath = new HashMap<>();
		for(final Map.Entry<String, Properties> entry : vqlVo.getPropertiesMap().entrySet()) {
			String fileQualifier = entry.getKey();
			// The "config" entry goes one level deeper, as "config/config.<env>.properties". The
			// whole relative name is lowercased, folder parts included.
			if(fileQualifier.equals("config")) {
				fileQualifier += "/config";
			}
			// A null file name means the property is skipped
			final String fileName = getPropertiesFileName(fileQualifier, environment);
			if(fileName != null) {
				propsByPath.put(new File(file, fileName.toLowerCase()), entry.getValue() );
			}
		}
		return propsByPath;
	}

	/**
	 * 
	 * @param vo The properties
	 * @param fileName The full path where to store the file
	 * @param env if true, the properties are also stored for the configured VCS environment
	 * @throws FileNotFoundException When the directory does not exist
	 * @throws IOException When it was not possible to store information in the file
	 */
	public static void storeVQLPropertiesForRepository(final VQLPropertiesVO vo, final String fileName, final boolean env)
			throws FileNotFoundException, IOException {
		String environment = null;
		if(env) {
			environment = ConfigurationParametersManager.getOptionalParameter("com.sollalia.vdb.vdbinterface.server.vcs.VCSConfigurationManager.environment");
		}
		storeVQLPropertiesForRepository(vo, fileName, environment);
	}


	public static void storeVQLPropertiesForRepository(final VQLPropertiesVO vo, final String fileName, final String environment)
			throws FileNotFoundException, IOException {
		// Environment-specific files are written first. The default files are always written as
		// well.
		if(!StringUtils.isEmpty(environment)) {			
			storeVQLProperties(vo , fileName, true, environment);
		} 
		storeVQLProperties(vo , fileName, true, null);
	}



	/**
	 * Output order is the REQUIRES-PROPERTIES marker (only when it is the very first line), the
	 * generated-by header, the metadata, ENTER SINGLE USER MODE, the body, then EXIT SINGLE USER
	 * MODE.
	 */
	public static StringBuilder addSingleUserIfNecessary(final boolean addSingleUser, String content, String metadataBuffer) {

		final StringBuilder beforeString = new StringBuilder(); 
		final StringBuilder afterString = new StringBuilder(); 
		final String COMMENT_WITHOUT_COLUMN = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";
		if(content.startsWith(COMMENT_WITHOUT_COLUMN)){
			content = StringUtils.substringAfter(content, COMMENT_WITHOUT_COLUMN);
			beforeString.append(COMMENT_WITHOUT_COLUMN);
		}
		

		if (content.contains("# Generated with Sollalia Platform ")) {
			// The header runs up to and including the first ".\n\n" in the content.
			beforeString.append(StringUtils.substring(content, 0, content.indexOf(".\n\n") + ".\n\n".length()));
			content = StringUtils.substringAfter(content, ".\n\n");
		}

		if (metadataBuffer != null) {
			beforeString.append(metadataBuffer);
		}
		if (addSingleUser) {
			beforeString.append(ExportUtil.ENTER_SINGLE_USER);
			beforeString.append("\n");
			beforeString.append(ExportUtil.SEPARATOR);
			beforeString.append("\n\n");
			afterString.append("\n\n");
			afterString.append(ExportUtil.SEPARATOR);
			afterString.append("\n");
			afterString.append(ExportUtil.EXIT_SINGLE_USER);
			afterString.append("\n");
		}


		final String exitSingleUser = afterString.toString();
		final String enterSingle = beforeString.toString();
		// The extra 16 is only spare initial capacity.
		final StringBuilder contentBuffer = new StringBuilder(content.length() + exitSingleUser.length()
				+ enterSingle.length() + 16);

		contentBuffer.append(enterSingle).append(content).append(exitSingleUser);

		return contentBuffer;
	}



}
