/*
 * Represents a remote file entry the caller may not see, as one shared instance created eagerly
 * when the class loads. The private constructor stops any other instance from being made, so
 * getInstance always hands back the same object. Each accessor and mutator overridden here,
 * including name, id and copyProperties from the base object type, throws
 * UnsupportedOperationException with the message "Access denied", so code holding one must check
 * for it before reading fields. Only toString answers, with fixed text, so the entry can be
 * printed without an exception.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class VDBDeniedFileVO extends VDBFileVO {

	private static final long serialVersionUID = -4387758322185207837L;

	/**
	 * Built once during class initialization, so getInstance needs no locking and never returns
	 * null.
	 */
	private static final VDBDeniedFileVO instance = new VDBDeniedFileVO();

	/**
	 * The implicit superclass constructor leaves every inherited field at its default, and none of
	 * them can be read through the overridden accessors below.
	 */
	private VDBDeniedFileVO() {

	}

	public static VDBDeniedFileVO getInstance() {
		return instance;
	}

	@Override
	public File getFile() {
		// Throwing here instead of returning null makes a denied entry fail at once wherever it is
		// treated as a normal file.
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setFile(ServerFileVO file) {
		// Setters throw as well, so the shared instance cannot be changed by one caller and then
		// seen changed by another.
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public String getSystemDisplayName() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setSystemDisplayName(String systemDisplayName) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public String getSystemTypeDescription() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setSystemTypeDescription(String systemTypeDescription) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isComputerNode() {

		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setComputerNode(Boolean computerNode) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isDrive() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setDrive(Boolean drive) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isFileSystem() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setFileSystem(Boolean fileSystem) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isFileSystemRoot() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setFileSystemRoot(Boolean fileSystemRoot) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isFloppyDrive() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setFloppyDrive(Boolean floppyDrive) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isHiddenFile() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setHiddenFile(Boolean hiddenFile) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isRoot() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setRoot(Boolean root) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public Boolean isTraversable() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setTraversable(Boolean traversable) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public HashMap<String, VDBFileVO> getRoots() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setRoots(HashMap<String, VDBFileVO> roots) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public ImageIcon getIcon() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setIcon(ImageIcon icon) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setName(String name) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public String getName() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void setId(int id) {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public int getId() {
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public void copyProperties(VDBObject object) {
		// Copying properties into the denied entry is refused in the same way, keeping the
		// singleton unchanged.
		throw new UnsupportedOperationException("Access denied");
	}

	@Override
	public String toString() {
		// The one override that returns normally, so the entry can be printed or logged.
		return "File : Access denied";
	}



}
