/*
 * Holds the editable privileges of a view. These are six nullable flags (execute, write, insert,
 * update, delete, metadata) plus optional row, column and custom privilege objects. toString
 * prints all six flags, using "unknown" for null, but never the nested objects. copy carries over
 * the name and flags and duplicates each non-null nested object through its own copy method, so
 * the result can be edited without touching the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * VO for view editable values
 */
public class EditableViewConfigVO extends VDBObject implements
        ICloneable<EditableViewConfigVO> {

    protected static final long serialVersionUID = -8426318233312178833L;

    private static final String UNKNOWN = "unknown";

    /**
     * Each flag is a nullable Boolean; null means the privilege is not set, and toString prints it
     * as "unknown".
     */
    private Boolean execute;
    private Boolean write;
    private Boolean insert;
    private Boolean update;
    private Boolean delete;
    private Boolean metadata;
    /**
     * These stay null unless set; copy duplicates them only when present.
     */
    private RowPrivilegesVO rowPrivileges = null;
    private ColumnPrivilegesVO columnPrivileges = null;
    private CustomPrivilegesVO customPrivileges = null;

    public Boolean getExecutePrivilege() {
        return this.execute;
    }

    public void setExecutePrivilege(final Boolean execute) {
        this.execute = execute;
    }

    public Boolean getWritePrivilege() {
        return this.write;
    }

    public void setWritePrivilege(final Boolean write) {
        this.write = write;
    }

    public Boolean getInsertPrivilege() {
        return this.insert;
    }

    public void setInsertPrivilege(final Boolean insert) {
        this.insert = insert;
    }

    public Boolean getUpdatePrivilege() {
        return this.update;
    }

    public void setUpdatePrivilege(final Boolean update) {
        this.update = update;
    }

    public Boolean getDeletePrivilege() {
        return this.delete;
    }

    public void setDeletePrivilege(final Boolean delete) {
        this.delete = delete;
    }

    public Boolean getMetadataPrivilege() {
        return this.metadata;
    }

    public void setMetadataPrivilege(final Boolean metadata) {
        this.metadata = metadata;
    }

    public RowPrivilegesVO getRowPrivileges() {
        return rowPrivileges;
    }

    public void setRowPrivileges(final RowPrivilegesVO rowPrivileges) {
        this.rowPrivileges = rowPrivileges;
    }

    public ColumnPrivilegesVO getColumnPrivileges() {
        return columnPrivileges;
    }

    public void setColumnPrivileges(final ColumnPrivilegesVO columnPrivileges) {
        this.columnPrivileges = columnPrivileges;
    }
    
    public CustomPrivilegesVO getCustomPrivileges() {
        return this.customPrivileges;
    }

    public void setCustomPrivileges(final CustomPrivilegesVO customPrivileges) {
        this.customPrivileges = customPrivileges;
    }

    @Override
    public String toString() {

        // The order is metadata, execute, write, insert, update, delete. For example, metadata
        // true with every other flag null gives "METADATA: true EXECUTE: unknown WRITE: unknown
        // INSERT: unknown UPDATE: unknown DELETE: unknown".
        final StringBuilder builder = new StringBuilder();

        builder.append("METADATA: ");
        builder.append(this.metadata != null ? this.metadata.toString()
                : UNKNOWN);
        builder.append(" EXECUTE: ");
        builder.append(this.execute != null ? this.execute.toString() : UNKNOWN);
        builder.append(" WRITE: ");
        builder.append(this.write != null ? this.write.toString() : UNKNOWN);

        builder.append(" INSERT: ");
        builder.append(this.insert != null ? this.insert.toString() : UNKNOWN);

        builder.append(" UPDATE: ");
        builder.append(this.update != null ? this.update.toString() : UNKNOWN);

        builder.append(" DELETE: ");
        builder.append(this.delete != null ? this.delete.toString() : UNKNOWN);

        return builder.toString();
    }

    /**
     * {@inheritDoc}
     */
    public EditableViewConfigVO copy() {

        // All six flags are copied as shared immutable Boolean values, including any nulls, so an
        // unset privilege stays unset on the copy.
        final EditableViewConfigVO copy = new EditableViewConfigVO();

        copy.setName(this.getName());
        copy.setExecutePrivilege(this.getExecutePrivilege());
        copy.setWritePrivilege(this.getWritePrivilege());

        copy.setInsertPrivilege(this.getInsertPrivilege());
        copy.setUpdatePrivilege(this.getUpdatePrivilege());
        copy.setDeletePrivilege(this.getDeletePrivilege());

        copy.setMetadataPrivilege(getMetadataPrivilege());

        // Nested privilege objects are duplicated rather than shared, and only when non-null. A
        // null field on this object leaves the copy's field at its null default.
        if (this.getColumnPrivileges() != null) {
            copy.setColumnPrivileges(this.getColumnPrivileges().copy());
        }

        if (this.getRowPrivileges() != null) {
            copy.setRowPrivileges(this.getRowPrivileges().copy());
        }

        if (this.getCustomPrivileges() != null) {
            copy.setCustomPrivileges(this.getCustomPrivileges().copy());
        }

        return copy;
    }

}
