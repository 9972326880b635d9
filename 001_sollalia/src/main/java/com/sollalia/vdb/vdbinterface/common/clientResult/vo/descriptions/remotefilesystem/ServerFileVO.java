/*
 * Describes a file on another machine as a java.io.File whose queries answer from values passed to
 * the constructor, not from the local disk. Each overridden getter returns a stored field, while
 * createNewFile and delete report false and change nothing. getParent works on the stored path
 * text with the stored separator, and getParentFile returns the parent given at construction or
 * builds a new instance from that text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import java.io.File;
import java.io.IOException;

public class ServerFileVO extends File {

	protected static final long serialVersionUID = -5847429384556553179L;
	
	private String path;
	private char separatorChar;
	private String separator;
	private char pathSeparatorChar;
	private String name;
	private boolean isAbsolute;
	private String absolutePath;
	private String canonicalPath;
	private boolean isDirectory;
	private boolean isFile;
	private boolean isHidden;
	private long lenght;
	private File parent;
	private boolean exists;

	/**
	 * Convenience form that marks the described file as existing.
	 */
	public ServerFileVO(String path, String name, boolean isAbsolute, String absolutePath,
			String canonicalPath, boolean isDirectory, boolean isFile, boolean isHidden,
			char separatorChar, char pathSeparatorChar, long lenght, File parent) {
		this(path, name, isAbsolute, absolutePath, canonicalPath, isDirectory, isFile, isHidden, separatorChar,
				pathSeparatorChar, lenght, parent, true);
	}

	public ServerFileVO(String path, String name, boolean isAbsolute, String absolutePath,
			String canonicalPath, boolean isDirectory, boolean isFile, boolean isHidden,
			char separatorChar, char pathSeparatorChar, long lenght, File parent,
			boolean exists) {
		// The inherited File state gets an empty path, so inherited methods not overridden here
		// act on that empty path, not on the remote one.
		super("");
		this.path = path;
		this.name = name;
		this.isAbsolute = isAbsolute;
		this.absolutePath = absolutePath;
		this.canonicalPath = canonicalPath;
		this.isDirectory = isDirectory;
		this.isHidden = isHidden;
		this.isFile = isFile;
		this.separatorChar = separatorChar;
		// Kept as a one-character string so getParent can return it for a root path.
		this.separator = separatorChar + "";
		this.pathSeparatorChar = pathSeparatorChar;
		this.lenght = lenght;
		this.parent = parent;
		this.exists = exists;
	}

	public char getPathSeparatorChar() {
		return this.pathSeparatorChar;
	}

	public char getSeparatorChar() {
		return this.separatorChar;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getPath() {
		return this.path;
	}

	@Override
	public boolean isAbsolute() {
		return this.isAbsolute;
	}

	@Override
	public String getAbsolutePath() {
		return this.absolutePath;
	}

	@Override
	public String getCanonicalPath() throws IOException {
		return this.canonicalPath;
	}

	@Override
	public boolean canRead() {
		// Read and write access are always reported as granted, and lastModified as zero, since no
		// such values are stored.
		return true;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public boolean exists() {
		return this.exists;
	}

	@Override
	public boolean isDirectory() {
		return this.isDirectory;
	}

	@Override
	public boolean isFile() {
		return this.isFile;
	}

	@Override
	public boolean isHidden() {
		return this.isHidden;
	}

	@Override
	public long lastModified() {
		return 0;
	}

	@Override
	public long length() {
		return this.lenght;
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

	}

	@Override
	public String getParent() {
		// With '/' as separator, "/a/b" gives "/a", "/a" gives "/", and "a" and "/" give null;
		// with '\', "C:\x" gives "C:\" because its only separator is kept.
		int index = this.path.lastIndexOf(this.separatorChar);
		if (index < 0) {
			return null;
		}
		if ((index == 0) && (this.path.length() > 1) && (this.path.charAt(0) == this.separatorChar)) {
			return new String(this.separator);
		}
		int index2 = this.path.indexOf(this.separatorChar);
		if (index > index2) {
			return this.path.substring(0, index);
		}
		// A single separator that is not the last character stays in the result; a path ending in
		// its only separator has no parent.
		if (index2 < (this.path.length() - 1)) {
			return this.path.substring(0, index + 1);
		}
		return null;
	}

	@Override
	public File getParentFile() {
		if (this.parent != null) {
			return this.parent;
		}
		// The built parent is marked as an existing directory, uses the parent text as name and
		// every path, has no parent of its own, and takes that text's length as its length.
		String parentStr = getParent();
		if (parentStr == null) {
			return null;
		}
		return new ServerFileVO(parentStr, parentStr, this.isAbsolute, parentStr, parentStr,
				true, false, false, this.separatorChar, this.pathSeparatorChar, parentStr.length(),
				null);
	}

	@Override
	public File getCanonicalFile() throws IOException {
		return this;
	}

}
