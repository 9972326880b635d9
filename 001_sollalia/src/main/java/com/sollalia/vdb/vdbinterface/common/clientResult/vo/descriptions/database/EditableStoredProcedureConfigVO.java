/*
 * Holds the editable privileges of a stored procedure. These are three nullable flags (execute,
 * write, metadata) plus optional row, column and custom privilege objects. toString reports only
 * the three flags. copy shares the flag values and duplicates each non-null nested privilege
 * object through that object's own copy method, so later edits to a nested object on the copy do
 * not reach the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * VO for stored procedure editable values
 */
public class EditableStoredProcedureConfigVO extends VDBObject implements
        ICloneable<EditableStoredProcedureConfigVO> {

    protected static final long serialVersionUID = 2679996503850235029L;

    private static final String UNKNOWN = "unknown";

    /**
     * Null means the privilege is unset; toString prints it as "unknown".
     */
    private Boolean execute;
    private Boolean write;
    private Boolean metadata;
    /**
     * Null by default; when a nested privilege object is null here, copy leaves the corresponding
     * field of the copy at this same null default.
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

        // Only the three flags are printed; the row, column and custom privilege objects never
        // appear in the output.
        final StringBuilder builder = new StringBuilder();

        builder.append("METADATA: ");
        builder.append(this.metadata != null ? this.metadata.toString()
                : UNKNOWN);
        builder.append(" EXECUTE: ");
        builder.append(this.execute != null ? this.execute.toString() : UNKNOWN);
        builder.append(" WRITE: ");
        builder.append(this.write != null ? this.write.toString() : UNKNOWN);

        return builder.toString();
    }

    /**
     * {@inheritDoc}
     */
    public EditableStoredProcedureConfigVO copy() {

        // The name and flags are carried over directly because Boolean and String values are
        // immutable; the nested objects below need copies of their own.
        final EditableStoredProcedureConfigVO copy = new EditableStoredProcedureConfigVO();

        copy.setName(this.getName());
        copy.setExecutePrivilege(getExecutePrivilege());
        copy.setWritePrivilege(getWritePrivilege());
        copy.setMetadataPrivilege(getMetadataPrivilege());

        // Each nested copy() is called only on a non-null value, which avoids a
        // NullPointerException. Sharing the reference instead would let a change to the copy's
        // column privileges also change the original.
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
