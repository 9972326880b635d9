/*
 * Carries three boolean privileges, execute, write and metadata, for a named data source
 * configuration. It prints them on one line and copies them with the name into a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
* Datasource configuration visual object.
*
*/
public class DataSourceConfigVO extends VDBObject implements ICloneable<DataSourceConfigVO> {
    
    protected static final long serialVersionUID = -5583562248425337102L;
    
    /**
     * All three flags are false until set.
     */
    private boolean execute;
    private boolean write;    
    private boolean metadata;
    
    /**
     * @return the executePrivilege
     */
    public boolean isExecutePrivilege() {
        return execute;
    }
    /**
     * @param execute the executePrivilege to set
     */
    public void setExecutePrivilege(boolean execute) {
        this.execute = execute;
    }
    /**
     * @return the writePrivilege
     */
    public boolean isWritePrivilege() {
        return write;
    }
    /**
     * @param write the writePrivilege to set
     */
    public void setWritePrivilege(boolean write) {
        this.write = write;
    }
    /**
     * @return the metadataPrivilege
     */
    public boolean isMetadataPrivilege() {
        return metadata;
    }
    /**
     * @param metadata the metadataPrivilege to set
     */
    public void setMetadataPrivilege(boolean metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
      // The order is METADATA, EXECUTE, WRITE, so with only execute granted the output is
      // "METADATA: false EXECUTE: true WRITE: false".
      return "METADATA: " + this.isMetadataPrivilege() + " EXECUTE: " + this.isExecutePrivilege() + " WRITE: " + this.isWritePrivilege();
    }
    
    @Override
    public DataSourceConfigVO copy() {
        // The copy goes through the getters and setters and carries the name plus the three flags.
        DataSourceConfigVO copy = new DataSourceConfigVO();
        copy.setName(getName());
        copy.setExecutePrivilege(isExecutePrivilege());
        copy.setWritePrivilege(isWritePrivilege());
        copy.setMetadataPrivilege(isMetadataPrivilege());
        return copy;
    }
    
}
