/*
 * Holds the editable privileges of a widget: nullable metadata and write flags plus the inherited
 * name. toString prints each flag or "unknown". copy returns a new instance with the same name and
 * flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Widget Editable VO.
 */

public class EditableWidgetConfigVO extends VDBObject implements
        ICloneable<EditableWidgetConfigVO> {

    protected static final long serialVersionUID = 2946129128877825130L;

    private static final String UNKNOWN = "unknown";

    /**
     * The accessors for these fields are named isMetadataPrivilege and isWritePrivilege but return
     * boxed Booleans, so they can return null. A caller that unboxes an unset value gets a
     * NullPointerException.
     */
    private Boolean metadata;
    private Boolean write;

    /**
     * Returns if user has write privilege
     * 
     * @return
     */
    public Boolean isWritePrivilege() {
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
    public Boolean isMetadataPrivilege() {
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

        // Metadata is printed before write. For example, both flags null give "METADATA: unknown
        // WRITE: unknown".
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
    public EditableWidgetConfigVO copy() {

        // The flags are read through the is-prefixed accessors and stored as shared immutable
        // Boolean values, nulls included.
        final EditableWidgetConfigVO copy = new EditableWidgetConfigVO();

        copy.setName(this.getName());
        copy.setWritePrivilege(isWritePrivilege());
        copy.setMetadataPrivilege(isMetadataPrivilege());

        return copy;
    }

}
