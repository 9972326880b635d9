package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Utility class for actions on paths. Does not include metadata stuff (the files paths is coupled with it though).
 */
public class RepositoryPathsUtil {


	/**
	 * Adds the dependency. Avoids duplicates and empty dependencies
	 */
	public static void addDependency(final List<String> dependencies, final String dependency) {
		// Keeps the order of first insertion.
		if (StringUtils.isNotEmpty(dependency)) {
			if (!dependencies.contains(dependency)) {
				dependencies.add(dependency);
			}
		} 
	}

	/**
	 * Returns the dependency string for the user user at the specified location (database or global scope if db is null)
	 * @param user
	 * @param db if null global scope will be used
	 * @return the dependency, empty for the admin user
	 */
	public static String getUserDependencyPath(final String user, final String db) {
		// The admin user gives "", which addDependency ignores. ("u", null) gives "/users/u.vql\n"
		// and ("u", "db") gives "/databases/db/users/u.vql\n", with names escaped.
		if (!user.equals("admin") ) {
			StringBuilder userName;
			if (db == null) {
				userName = getDependency("users", null, user);
				return userName.toString();
			}
			userName = getDependency(db, null, "users", null, user);

			return userName.toString();
		}
		return "";		
	}

	public static StringBuilder getDependency(String database, String folder, String user) {
		return getPath(database, folder, user);
	}

	public static StringBuilder getDatabasePath(final String databaseId) {
		return getPath(databaseId, null, "databases", null, null, false);
	}

	public static StringBuilder getPath(String database, String folder){
		return getPath(database,folder,null);
	}

	/**
	 * Gets the path of an item of the repository 
	 */
	public static StringBuilder getPath(final String path, final String folder, final String element, boolean isPaths) {

		final StringBuilder dependency = new StringBuilder();

		dependency.append("/").append(path).append("/");
		if (folder != null) {
			dependency.append(folder).append("/");
		}

		if (element != null) {
			if (!isPaths) {
				dependency.append(getNameAndExtension(RepositoryUtil.escapePathIfNecessary(element)));
			} else {
				dependency.append(RepositoryUtil.escapePathIfNecessary(element));
			}
		}

		return dependency;
	}

	private static StringBuilder getPath(String element, String path, String folder) {
		return getPath(element, path, folder, false);
	}

	/**
	 * Gets the path of an item for a VDB or global
	 */
	public static StringBuilder getDependency(final String database, final String folder, final String type, final String subtype, String elem) { 
		// A folder with no element name depends on itself. Folder "/a/b" in "db" gives
		// "/databases/db/folder.a/folder.b/b.vql\n", and a null folder gives an empty builder.
		if ("folders".equals(type) && elem == null) {
			if (folder == null) {
				return new StringBuilder();	
			}
			String [] fold = folder.split("/");
			elem = fold[fold.length-1];
		}		
		return getPath(database, folder, type, subtype, elem);
	}

	/**
	 * Gets the path of the folder of a type and subtype
	 */
	public static StringBuilder getPath(final String database, String folder, final String type, final String subtype) {
		return getPath(database, folder, type, subtype, null);
	}

	/**
	 * Get path for a element with all the info included
	 */
	public static StringBuilder getPath(final String database, final String folder, final String type, final String subtype, final String element, boolean isPaths) {

		// Without a database, the global layout "/<type>/<subtype>/<element>" is used.
		if (database == null) {
			return getPath(type, subtype, element, isPaths);
		}

		final boolean element_present = element != null;


		final String db = RepositoryUtil.escapePathIfNecessary(database);
		final StringBuilder dependency = new StringBuilder("/databases/");
		dependency.append(db);

		if (folder != null) {
			dependency.append(getFolderPath(folder,isPaths).toString());
		}

		dependency.append("/");
		// Folders and databases are addressed by the folder chain alone, with no type segment.
		if (!"folders".equals(type) && !"databases".equals(type)) {

			dependency.append(type).append("/");
			if (subtype != null) {
				dependency.append(subtype).append("/");
			}
		}

		if ( element_present ) {
			final String elem = RepositoryUtil.escapePathIfNecessary(element);
			if (!isPaths) {
				dependency.append(getNameAndExtension(elem));
			} else {
				dependency.append(elem);
			}
		}

		return dependency;
	}

	
	private static StringBuilder getPath(final String databaseName, final String folder, final String type,
			final String subtype, final String dependencyName) {
		return getPath(databaseName, folder, type, subtype, dependencyName, false);
	}
	
	private static StringBuilder getNameAndExtension(final String dependencyName) {
		return new StringBuilder(dependencyName).append(".vql").append("\n");
	}

	public static StringBuilder getFolderDependency(final String database, final String folder){
		return getDependency(database, folder, "folders", null, null);
	}

	public static StringBuilder getFolderPath(final String folder){
		return getFolderPath(folder, false);
	}

	private static StringBuilder getFolderPath(final String folder, boolean isPath){
		final StringBuilder folderDep = new StringBuilder();

		final String[] folders = folder.split("/");
		// Starts at 1 because folder paths begin with "/", which makes the first token empty.
		// "/a/b" gives "/folder.a/folder.b".
		for ( int i = 1; i < folders.length; i++ ) {
			folderDep.append("/folder.").append(RepositoryUtil.escapePathIfNecessary(folders[i]).trim());
		}
		return folderDep;	
	}

	public static StringBuilder getParentFolderDependency(final String database, final String elementPath){
		final StringBuilder parentFolder = new StringBuilder();

		final String[] folders = elementPath.split("/");
		// We don't add the parent folder if it is the same folder as the item we're exporting
		// and we don't add the parent folder if it is '/'
		if (folders.length - 2 > 0) {
			final String celem = folders[folders.length-1] ; 
			final String folder = folders[folders.length-2];
			final StringBuilder folderPath = getFolderPath(elementPath.substring(0, elementPath.lastIndexOf(celem)-1));

			parentFolder.append("/databases/").append(RepositoryUtil.escapePathIfNecessary(database));

			parentFolder.append(folderPath.toString());

			parentFolder.append("/").append(RepositoryUtil.escapePathIfNecessary(folder)).append(".vql\n");
		}
		return parentFolder;	
	}

	/**
	 * @param repositoryFolderPath
	 * @return The parent folder path, null if 'repositoryFolderPath' doesn't have a parent folder
	 */
	public static String getParentFolderPath(final String repositoryFolderPath) {
		// "/a/b" gives "/a". Both "/a" and "a" give null.
		final int lastIndexOfSeparator = repositoryFolderPath.lastIndexOf("/");
		if (lastIndexOfSeparator > 0) {
			return repositoryFolderPath.substring(0, lastIndexOfSeparator);
		}
		return null; // This means that the parent folder is the root folder
	}

	public static String buildElementRepositoryPath(final String database, final String itemPath, final String itemType,
			final String subItemType, final String itemName, final boolean plural, final boolean isPath) {

		String type = itemType + "s";

		String pathHelper = itemPath;
		// For folders, the folder itself is appended to the item path
		if (itemType.toLowerCase().equals("folder")) {
			pathHelper = (itemPath == null || itemPath.equals("/") ? "" : itemPath) +
					"/" + (itemName.startsWith("/") ? StringUtils.substringAfter(itemName, "/") : itemName);
		}
		StringBuilder path = getPath(database, pathHelper, type, subItemType);

		if (!(itemType.toLowerCase().equals("folder") || itemType.toLowerCase().equals("database"))) {
			path.append(RepositoryUtil.escapePathIfNecessary(itemName));

			if (isPath) {
				path.append(".vql");
			}
		}
		return path.toString();
	}

}
