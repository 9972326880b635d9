package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.util.LinkedList;

/**
 * Description of a data source: its type, owner, error flag, the names of related wrappers and its
 * containing folder. A new instance starts UNVERSIONED with sync status OK.
 */
public class DatasourceDescVO extends FoldableDescVO {

    /**
     * Serialization version id. Changing it breaks compatibility with instances already
     * serialized.
     */
    protected static final long   serialVersionUID = 3258691000929956401L;

    // Boolean for indicating whether there is something wrong with the data source
    private boolean               erroneous;
    // Owner of the data source
    private String                owner;
    // Type of the data source
    private String                type;
    // List of the wrappers that are related to this data source
    private LinkedList<String>    wrapperRefs;
    // The id of a folder which contains Data Source
    private Integer               folderId;
    // VCS status of the data source
    private VcsStatusVO            vcsStatus = VcsStatusVO.UNVERSIONED;
    // VCS local repository sync status of the data source
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

    public boolean isErroneous() {
        return erroneous;
    }

    public void setErroneous(boolean erroneous) {
        this.erroneous = erroneous;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy. Null until setWrapperRefs is called.
     */
    public LinkedList<String> getWrapperRefs() {
        return wrapperRefs;
    }

    public void setWrapperRefs(LinkedList<String> wrapperRefs) {
        this.wrapperRefs = wrapperRefs;
    }

    /**
     * Id of the containing folder. Null until setFolderId is called.
     */
    @Override
    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    public VcsStatusVO getVcsStatus() {
        return vcsStatus;
    }

    public void setVcsStatus(VcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }

    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return this.vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    @Override
    public String toString() {
        // Prints only name, type and wrapperRefs. An unset list prints as "null".
        return "name: " + getName() + " type: " + this.type + " wrapperRefs: " + getWrapperRefs();
    }
}
