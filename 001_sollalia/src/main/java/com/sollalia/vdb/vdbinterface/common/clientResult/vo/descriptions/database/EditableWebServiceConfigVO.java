/*
 * Holds the editable privileges of a web service: two nullable flags, metadata and write, plus the
 * inherited name. toString prints each flag or "unknown" when it is null. copy returns a new
 * instance with the same name and flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * VO for web service editable values
 */
public class EditableWebServiceConfigVO extends VDBObject implements
        ICloneable<EditableWebServiceConfigVO> {

    protected static final long serialVersionUID = -578513907720003221L;

    private static final String UNKNOWN = "unknown";

    /**
     * Null means the privilege is not set; toString prints it as "unknown".
     */
    private Boolean metadata;
    private Boolean write;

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

        // Metadata is printed before write. For example, write true and metadata null give
        // "METADATA: unknown WRITE: true".
        final StringBuilder builder = new StringBuilder();

        builder.append("METADATA: ");
        builder.append(this.metadata != null ? this.metadata.toString()
                : UNKNOWN);
        builder.append(" WRITE: ");
        builder.append(this.write != null ? this.write.toString() : UNKNOWN);

        return builder.toString();
    }

    /**
     * {@inheritDoc}
     */
    public EditableWebServiceConfigVO copy() {

        // The name and both flags are immutable values, so sharing them leaves original and copy
        // independent.
        final EditableWebServiceConfigVO copy = new EditableWebServiceConfigVO();

        copy.setName(this.getName());
        copy.setWritePrivilege(getWritePrivilege());
        copy.setMetadataPrivilege(getMetadataPrivilege());

        return copy;
    }

}
