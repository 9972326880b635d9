package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * View privileges and restrictions
 */
public class ViewConfigVO extends VDBObject implements ICloneable<ViewConfigVO> {

	/** Auto-Generated */
	protected static final long serialVersionUID = 3257291339841681716L;

	/**
	 * The flags default to false. indirectAccess is a Boolean: null means the privilege does not
	 * exist, and false means it is not granted.
	 */
	private boolean execute;
	private boolean write;
	private boolean insert;
	private boolean update;
	private boolean delete;
	private boolean metadata;
	private Boolean indirectAccess;

	/**
	 * View configured row conditions
	 */
	private RowPrivilegesVO rowPrivileges = null;

	/**
	 * View configured columns
	 */
	private ColumnPrivilegesVO columnPrivileges = null;

	/**
	 * View custom privileges object
	 */
	private CustomPrivilegesVO customPrivileges = null;

	public boolean isExecutePrivilege() {
		return execute;
	}

	/**
	 * READ is the former name of the EXECUTE privilege.
	 */
	public boolean isReadPrivilege() {
		return execute;
	}

	public void setExecutePrivilege(boolean execute) {
		this.execute = execute;
	}

	public boolean isWritePrivilege() {
		return write;
	}

	public void setWritePrivilege(boolean write) {
		this.write = write;
	}

	public boolean isInsertPrivilege() {
		return insert;
	}

	public void setInsertPrivilege(boolean insert) {
		this.insert = insert;
	}

	public boolean isUpdatePrivilege() {
		return update;
	}

	public void setUpdatePrivilege(boolean update) {
		this.update = update;
	}

	public boolean isDeletePrivilege() {
		return delete;
	}

	public void setDeletePrivilege(boolean delete) {
		this.delete = delete;
	}

	public boolean isMetadataPrivilege() {
		return metadata;
	}

	public void setMetadataPrivilege(boolean metadata) {
		this.metadata = metadata;
	}

	/*
		* If returns null it means the privilege does not exist
		* If returns false it means the INDIRECT_ACCESS privilege is not granted
		* If returns true it means the INDIRECT_ACCESS privilege is granted
	*/
	public Boolean isIndirectAccessPrivilege() {
		return indirectAccess;
	}

	/*
		* If returns false it means the INDIRECT_ACCESS privilege is not granted
		* If returns true it means the INDIRECT_ACCESS privilege is granted
	*/
	public boolean isIndirectAccessPrivilegeWithDefault() {
		// Null becomes false, avoiding a NullPointerException from unboxing.
		if (null != indirectAccess) {
			return indirectAccess;
		}
		return false;
	}

	public void setIndirectAccessPrivilege(Boolean indirectAccess) {
		this.indirectAccess = indirectAccess;
	}

	public RowPrivilegesVO getRowPrivileges() {
		return rowPrivileges;
	}

	public void setRowPrivileges(RowPrivilegesVO rowPrivileges) {
		this.rowPrivileges = rowPrivileges;
	}

	public ColumnPrivilegesVO getColumnPrivileges() {
		return columnPrivileges;
	}

	public void setColumnPrivileges(ColumnPrivilegesVO columnPrivileges) {
	this.columnPrivileges = columnPrivileges;
    }

	public CustomPrivilegesVO getCustomPrivileges() {
		return customPrivileges;
	}

	public void setCustomPrivileges(CustomPrivilegesVO customPrivileges) {
		this.customPrivileges = customPrivileges;
	}

	@Override
	public String toString() {
		// INDIRECT_ACCESS is printed only when non-null, so an absent privilege is not shown as
		// false.
		return "METADATA: " + this.metadata + " EXECUTE: " + this.execute + " WRITE: " + this.write + " INSERT: "
				+ this.insert + " UPDATE: " + this.update + " DELETE: " + this.delete + (null != isIndirectAccessPrivilege()? " INDIRECT_ACCESS: " + isIndirectAccessPrivilege(): "" );
	}

	@Override
	public ViewConfigVO copy() {
		ViewConfigVO viewConfigCopy = new ViewConfigVO();
		viewConfigCopy.setName(this.getName());

		viewConfigCopy.execute = this.execute;
		viewConfigCopy.write = this.write;
		viewConfigCopy.insert = this.insert;
		viewConfigCopy.update = this.update;
		viewConfigCopy.delete = this.delete;
		viewConfigCopy.metadata = this.metadata;
		// The Boolean is copied directly, so null stays null rather than turning into false.
		viewConfigCopy.indirectAccess = this.isIndirectAccessPrivilege();

		// Nested privilege objects are copied through their own copy() only when present. Null
		// fields remain null in the copy.
		if (this.columnPrivileges != null) {
			viewConfigCopy.columnPrivileges = this.columnPrivileges.copy();
		}
		if (this.rowPrivileges != null) {
			viewConfigCopy.rowPrivileges = this.rowPrivileges.copy();
		}
		if (this.customPrivileges != null) {
			viewConfigCopy.customPrivileges = this.customPrivileges.copy();
		}

		return viewConfigCopy;
	}

	/**
	 * Evaluate the existence of some privilege granted by the view configuration
	 */
	public boolean hasSomePrivilege() {
		// True if any of the six flags is set or indirectAccess is explicitly true. A null
		// indirectAccess counts as not granted and is checked before unboxing.
		return (this.execute || this.write || this.metadata || this.insert || this.delete || this.update 
				|| (this.indirectAccess != null && this.indirectAccess));
	}
}
