/*
 * Holds one folder's name, numeric id, parent id, path, description and properties, and treats the
 * path as its identity. equals and compareTo both look only at the path, and copy builds a new
 * FolderVO carrying the same field values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class FolderVO extends VDBObject implements Comparable<FolderVO>  {

	private static final long serialVersionUID = -438645962987700175L;

	private String name = null;

	private Integer parentID = null;

	private Integer folderId = null;
	
	private String elementDescription;

	private ElementPropertiesVO elementProperties;

	private String path = null;

	public FolderVO() {
		
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public Integer getParentID() {
		return parentID;
	}

	public void setParentID(Integer parentID) {
		this.parentID = parentID;
	}
		
	public Integer getFolderId() {
		return folderId;
	}
	
	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}	
	
	public String getElementDescription() {
		return elementDescription;
	}

	public void setElementDescription(String elementDescription) {
		this.elementDescription = elementDescription;
	}

	public ElementPropertiesVO getElementProperties() {
		return elementProperties;
	}

	public void setElementProperties(ElementPropertiesVO elementProperties) {
		this.elementProperties = elementProperties;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		// Example: name "sales", path "/admin/sales" and description "monthly" give folder
		// name:sales (/admin/sales) 'monthly'. A null description drops the quoted part, while a
		// null name or path prints as null.
		StringBuffer buffer = new StringBuffer("folder name:" + this.getName() + " (" + this.getPath() + ")");
		if (getElementDescription() != null) {
			buffer.append(" ").append("'").append(getElementDescription()).append("'");     
		}

		return buffer.toString();
	}

	@Override
	public int hashCode() {
		// A constant value keeps hashCode consistent with the path-based equals for any path, so
		// folders that are equal always share a hash.
		return 1;
	}

	@Override
	public boolean equals(Object anotherObject){
		if (!(anotherObject instanceof FolderVO)) return false;
		FolderVO anotherFolder = ((FolderVO) anotherObject);
		// Two folders are equal when their paths are equal or both null; name, ids and description
		// play no part.
		return this.getPath() == null ? anotherFolder.getPath() == null : this.getPath().equals(anotherFolder.getPath());
	}

	@Override
	public int compareTo(FolderVO aFolder) {
		if (aFolder != null) {
			return this.path.compareTo(aFolder.path);
		} else {
			// A non-null folder sorts after null.
			return 1;
		}
	}

	public FolderVO copy() {
		FolderVO newFolder = new FolderVO();
		newFolder.setName(this.name);
		newFolder.setParentID(this.parentID);
		newFolder.setFolderId(this.folderId);
		newFolder.setElementDescription(this.elementDescription);
		// The properties object is shared with the copy, not duplicated.
		newFolder.setElementProperties(this.elementProperties);
		newFolder.setPath(this.path);
		return newFolder;
	}
	
}
