/*
 * Describes one widget by its folder and two version-control states, each held in a field with a
 * getter and setter. The versioning status starts as UNVERSIONED and the local sync status as OK,
 * while the folder stays null until set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Widget description info.
 */
public class WidgetDescVO extends FoldableDescVO {

    private Integer folderId;
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
    
    public WidgetDescVO() {
    }

    @Override
    public Integer getFolderId() {
        return this.folderId;
    }
    
    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }
    
    public VcsStatusVO getVcsStatus() {
        return this.vcsStatus;
    }

    public void setVcsStatus(VcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }
    
    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return vcsLocalRepoSyncStatus;
    }
    
    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }


    /**
     * Prints only the name, e.g. "name: w1", so folder and statuses do not show in the string.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("name: ").append(this.getName());
        return buffer.toString();
    }
}
