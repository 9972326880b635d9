/*
 * Holds the privilege settings for one view: five independent boolean flags for read, write,
 * insert, update and delete access, plus optional row, column and custom privilege objects. The
 * three nested objects stay null until set. Callers fill the object through setters. clone
 * produces a separate copy, calling clone on each nested privilege object that is not null.
 * toString reports only the five flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ViewConfigVO extends VDBObject implements Cloneable {
	
	protected static final long serialVersionUID = 3257291339841681716L;
	private boolean readPrivilege;
	private boolean writePrivilege;
	private boolean insertPrivilege;
	private boolean updatePrivilege;
	private boolean deletePrivilege;
	/**
	 * The three nested privilege objects default to null, meaning none were supplied, so clone and
	 * any caller must check for null before using them.
	 */
	private RowPrivilegesVO rowPrivileges = null;
	private ColumnPrivilegesVO columnPrivileges = null;
	private CustomPrivilegesVO customPrivileges = null; 

	public ViewConfigVO() {
		super();
	}

	public boolean isReadPrivilege() {
		return readPrivilege;
	}

	public void setReadPrivilege(boolean readPrivilege) {
		this.readPrivilege = readPrivilege;
	}

	public boolean isWritePrivilege() {
		return writePrivilege;
	}

	public void setWritePrivilege(boolean writePrivilege) {
		this.writePrivilege = writePrivilege;
	}

	public boolean isInsertPrivilege() {
		return insertPrivilege;
	}

	public void setInsertPrivilege(boolean insertPrivilege) {
		this.insertPrivilege = insertPrivilege;
	}

	public boolean isUpdatePrivilege() {
		return updatePrivilege;
	}

	public void setUpdatePrivilege(boolean updatePrivilege) {
		this.updatePrivilege = updatePrivilege;
	}

	public boolean isDeletePrivilege() {
		return deletePrivilege;
	}

	public void setDeletePrivilege(boolean deletePrivilege) {
		this.deletePrivilege = deletePrivilege;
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

	/**
	 * Only the five boolean flags appear, e.g. "READ: true WRITE: false INSERT: false UPDATE:
	 * false DELETE: false"; row, column and custom privileges are left out even when set.
	 */
	public String toString() {
		return "READ: " + this.isReadPrivilege() + " WRITE: "
				+ this.isWritePrivilege() + " INSERT: " + this.isInsertPrivilege() + 
				" UPDATE: " + this.isUpdatePrivilege() + " DELETE: "  + this.isDeletePrivilege();
	}
	
	
    /**
     * Builds a new ViewConfigVO through its constructor instead of super.clone, so only the name
     * and the fields copied below reach the copy. A field added to this class must also be copied
     * here, or the clone will carry its default.
     */
    public Object clone() {
        ViewConfigVO vo = new ViewConfigVO();
        vo.setName(this.getName());
        vo.setReadPrivilege(this.isReadPrivilege());
        vo.setWritePrivilege(this.isWritePrivilege());
        vo.setInsertPrivilege(this.isInsertPrivilege());
        vo.setUpdatePrivilege(this.isUpdatePrivilege());
        vo.setDeletePrivilege(this.isDeletePrivilege());
        // Each nested privilege object that is not null is replaced on the copy by the result of
        // its own clone call; null ones are skipped and stay null on the copy.
        if (this.getColumnPrivileges() != null) {
            vo.setColumnPrivileges((ColumnPrivilegesVO) this.getColumnPrivileges().clone());
        }
        if (this.getRowPrivileges() != null) {
            vo.setRowPrivileges((RowPrivilegesVO) this.getRowPrivileges().clone());
        }
        if (this.getCustomPrivileges() != null) {
            vo.setCustomPrivileges((CustomPrivilegesVO) this.getCustomPrivileges().clone());
        }
        return vo;
    }

}
