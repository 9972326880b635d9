package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Stored procedure privileges and restrictions
 */
public class StoredProcedureConfigVO extends VDBObject implements ICloneable<StoredProcedureConfigVO> {

	/** Auto-Generated */
	protected static final long serialVersionUID = -5583562248425337102L;

	/**
	 * The plain flags default to false. indirectAccess is a Boolean so that null can mean the
	 * privilege does not exist, which is distinct from false (not granted).
	 */
	private boolean execute;
	private boolean write;
	private boolean metadata;
	private Boolean indirectAccess;

	/**
	 * Stored procedure configured row conditions
	 */
	private RowPrivilegesVO rowPrivileges = null;

	/**
	 * Stored procedure configured columns
	 */
	private ColumnPrivilegesVO columnPrivileges = null;

	/**
	 * Stored procedure custom privileges object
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
		// Null is mapped to false here, so callers never unbox a null Boolean.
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
		// INDIRECT_ACCESS appears in the text only when the value is non-null.
		return "METADATA: " + this.metadata + " EXECUTE: " + this.execute + " WRITE: " + this.write + (null != isIndirectAccessPrivilege()? " INDIRECT_ACCESS: "+ isIndirectAccessPrivilege(): "" );
	}

	@Override
	public StoredProcedureConfigVO copy() {
		StoredProcedureConfigVO procedureConfigCopy = new StoredProcedureConfigVO();
		procedureConfigCopy.setName(this.getName());

		procedureConfigCopy.execute = this.execute;
		procedureConfigCopy.write = this.write;
		procedureConfigCopy.metadata = this.metadata;
		// Copies the Boolean as is, so an absent privilege (null) stays absent instead of becoming
		// false.
		procedureConfigCopy.indirectAccess = this.isIndirectAccessPrivilege();

		// Nested privilege objects are copied only when present. A null field stays null in the
		// copy.
		if (this.columnPrivileges != null) {
			procedureConfigCopy.columnPrivileges = this.columnPrivileges.copy();
		}
		if (this.rowPrivileges != null) {
			procedureConfigCopy.rowPrivileges = this.rowPrivileges.copy();
		}
		if (this.customPrivileges != null) {
			procedureConfigCopy.customPrivileges = this.customPrivileges.copy();
		}

		return procedureConfigCopy;
	}

	/**
	 * Evaluate the existence of some privilege granted by the stored procedure configuration
	 */
	public boolean hasSomePrivilege() {
		// A null indirectAccess is treated as not granted. The null test runs before unboxing.
		return (this.execute || this.write || this.metadata || (this.indirectAccess != null && this.indirectAccess));
	}
}
