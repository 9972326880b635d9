/*
 * Holds two boolean privilege flags, metadata and write, alongside the name inherited from
 * VDBObject. It can print both flags or build a separate instance carrying the same name and
 * flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class WidgetConfigVO extends VDBObject implements ICloneable<WidgetConfigVO> {

    private static final long serialVersionUID = 8946910835698152767L;

    /**
     * Both flags default to false, so a new instance reports neither privilege until a setter is
     * called.
     */
    private boolean metadata;
    private boolean write;

    /**
     * @return the write privilege
     */
    public boolean isWritePrivilege() {
        return this.write;
    }

    /**
     * @param write the write privilege to set
     */
    public void setWritePrivilege(boolean write) {
        this.write = write;
    }

    /**
     * @return the metadata privilege
     */
    public boolean isMetadataPrivilege() {
        return this.metadata;
    }

    /**
     * @param metadata the metadata privilege to set
     */
    public void setMetadataPrivilege(boolean metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        // The name is not printed; metadata true and write false gives "METADATA: true WRITE:
        // false".
        return "METADATA: "+this.isMetadataPrivilege()+" WRITE: "+this.isWritePrivilege();
    }

    @Override
    public WidgetConfigVO copy() {
        // Only the name and the two flags are carried over, each through its setter; nothing else
        // from VDBObject is copied here.
        WidgetConfigVO wsConfig = new WidgetConfigVO();
        wsConfig.setName(this.getName());
        wsConfig.setWritePrivilege(this.isWritePrivilege());
        wsConfig.setMetadataPrivilege(this.isMetadataPrivilege());
        return wsConfig;
    }

}
