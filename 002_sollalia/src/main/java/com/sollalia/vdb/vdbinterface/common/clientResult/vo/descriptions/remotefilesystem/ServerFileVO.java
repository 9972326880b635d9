/*
 * Describes a file on a server as a java.io.File whose answers come from values captured at
 * construction rather than from the local disk. Each overridden getter returns its stored field,
 * so name, paths, type flags, hidden flag and length reflect whatever the creator passed in.
 * Existence and read/write checks report true, lastModified reports 0, and the create and delete
 * calls change nothing and report false. getParent derives a parent string from the stored path
 * using the server's separator, and getParentFile returns the supplied parent or builds a new
 * instance from that string.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import java.io.File;
import java.io.IOException;

public class ServerFileVO extends File 
{
	protected static final long serialVersionUID = -5847429384556553179L;
	private String path;
	private char separatorChar;
	private String separator;
	private char pathSeparatorChar;
	private String name;
	private boolean absolute;
	private String absolutePath;
	private String canonicalPath;
	private boolean directory;
	private boolean file;
	private boolean hidden;
	private long length;
	private File parentFile;
	
	public ServerFileVO(String path, String name, boolean absolute, String absolutePath, String canonicalPath, boolean directory, boolean file, boolean hidden, char separatorChar, char pathSepartatorChar, long length, File parentFile)
	{
		// The superclass gets an empty path, so any File method that reads the superclass's own
		// path instead of calling the overridden getters works with that empty path.
		super("");
		this.path = path;
		this.name = name;
		this.absolute = absolute;
		this.absolutePath = absolutePath;
		this.canonicalPath = canonicalPath;
		this.directory = directory;
		this.hidden = hidden;
		this.file = file;
		this.separatorChar = separatorChar;
		// A one-character String form of the separator, which getParent returns when the parent is
		// the root itself.
		this.separator = separatorChar+"";
		this.pathSeparatorChar = pathSepartatorChar;
		this.length = length;
		this.parentFile = parentFile;
		
	}

	 /**
     * <p>Returns the path-separator character of the server.</p>
     */
    public char getPathSeparatorChar() {
        return pathSeparatorChar;
    }

    /**
     * <p>Returns the name-separator character of the server.</p>
     */
    public char getSeparatorChar() {
        return separatorChar;
    }

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public boolean isAbsolute() {
		return absolute;
	}

	@Override
	public String getAbsolutePath() {
		return absolutePath;
	}



	@Override
	public String getCanonicalPath() throws IOException {
		return canonicalPath;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public boolean isDirectory() {
		return directory;
	}

	@Override
	public boolean isFile() {
		return file;
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public long lastModified() {
		return 0;
	}

	@Override
	public long length() {
		return length;
	}

	@Override
	public boolean createNewFile() throws IOException {
		return false;
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public void deleteOnExit() {
		return ;		
	}


	@Override
	public String getParent() {
        // Parents are found from the last separator, and a path with no separator has no parent.
        // With '/', "/a/b" gives index 2 and firstIndex 0, so the parent is "/a".
        int index = path.lastIndexOf(separatorChar);
        if (index < 0) {
            return null;
        }
        // A single leading separator followed by a name, such as "/a" (index 0, length 2), has the
        // bare separator as its parent.
        if ((index == 0) && (path.length() > 1) && (path.charAt(0) == separatorChar)) {
           return new String(separator);
        }
        int firstIndex = path.indexOf(separatorChar);
        // When there is more than one separator, the path is cut at the last one and that
        // separator is dropped, so "c:\a\b" gives "c:\a".
        if (index > firstIndex){
            return path.substring(0, index);
        }
        // For "c:\a", index and firstIndex are both 2 and 2 < 3, so substring(0, 3) gives "c:\".
        if (firstIndex < path.length() - 1){
            return path.substring(0, index + 1); // keeps the separator, e.g. a drive root such as c:\
        }
        // This is reached when the only separator is the last character, as in "c:\" or "/", and
        // such a path is treated as having no parent.
        return null;
	}

	@Override
	public File getParentFile() {
		// A parent supplied at construction takes precedence over one derived from the path.
		if (parentFile != null)
			return parentFile;
		
		String parent = getParent();
		if (parent == null)
			return null;
		
		// The derived parent is a directory that is neither a file nor hidden. It uses the parent
		// string as name, path, absolute and canonical path, keeps this file's absolute flag and
		// separators, and takes the string's length as its length. Its own parent is null, so it
		// is derived again when asked.
		return new ServerFileVO(parent, parent, absolute, parent, parent, true, false, false, separatorChar, pathSeparatorChar, parent.length(), null);		
	}

	@Override
	public File getCanonicalFile() throws IOException {
		// Returns this same instance, so getCanonicalFile().getPath() gives the stored path and
		// not the stored canonical path.
		return this;
	}

}
