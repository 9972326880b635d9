/*
 * Carries three nullable privilege flags for a data source, execute, write and metadata, alongside
 * the inherited name; null means the value is not set. toString renders each flag as its value or
 * "unknown". copy builds a new instance with the same name and flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * VO for data source editable values
 */
public class EditableDataSourceConfigVO extends VDBObject implements
        ICloneable<EditableDataSourceConfigVO> {

    protected static final long serialVersionUID = -6101617134813246234L;

    private static final String UNKNOWN = "unknown";

    /**
     * Boxed Booleans give each privilege a third, null state, which toString prints as "unknown".
     */
    private Boolean execute;
    private Boolean write;
    private Boolean metadata;
    
    /**
     * Returns if user has execute privilege
     * 
     * @return
     */
    public Boolean getExecutePrivilege() {
        return this.execute;
    }

    /**
     * Sets execute privilege
     * 
     * @param execute
     */
    public void setExecutePrivilege(final Boolean execute) {
        this.execute = execute;
    }

    /**
     * Returns if user has write privilege
     * 
     * @return
     */
    public Boolean getWritePrivilege() {
        return this.write;
    }

    /**
     * Sets write privilege
     * 
     * @param write
     */
    public void setWritePrivilege(final Boolean write) {
        this.write = write;
    }

    /**
     * Returns if user has metadata privilege
     * 
     * @return
     */
    public Boolean getMetadataPrivilege() {
        return this.metadata;
    }

    /**
     * Sets metadata privilege
     * 
     * @param metadata
     */
    public void setMetadataPrivilege(final Boolean metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {

        // Flags are printed in the order metadata, execute, write. For example, metadata true,
        // execute null and write false give "METADATA: true EXECUTE: unknown WRITE: false".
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
    public EditableDataSourceConfigVO copy() {

        // Boolean values are immutable, so the copy can share them with the original and the two
        // still change independently through their setters.
        final EditableDataSourceConfigVO copy = new EditableDataSourceConfigVO();

        copy.setName(this.getName());
        copy.setExecutePrivilege(getExecutePrivilege());
        copy.setWritePrivilege(getWritePrivilege());
        copy.setMetadataPrivilege(getMetadataPrivilege());

        return copy;
    }

}
