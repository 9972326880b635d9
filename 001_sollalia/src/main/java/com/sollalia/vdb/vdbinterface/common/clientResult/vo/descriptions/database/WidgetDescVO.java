/*
 * Extends FoldableDescVO with a folder id and two version-control status values, which start at
 * UNVERSIONED and OK, and prints itself by name alone.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

public class WidgetDescVO extends FoldableDescVO {

    private static final long serialVersionUID = 4546538827539934910L;

    /**
     * No initializer, so null until set; getFolderId overrides the parent's accessor and returns
     * this field.
     */
    private Integer folderId;
    /**
     * Both statuses have defaults, but the setters accept any value, including null, which the
     * getters then return as is.
     */
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

    @Override
    public Integer getFolderId() {
        return this.folderId;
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
        return vcsLocalRepoSyncStatus;
    }
    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    @Override
    public String toString () {
        // Folder id and statuses are left out, so two descriptions with the same name print
        // identically.
        StringBuffer result = new StringBuffer();
        result.append("name: ").append(this.getName());
        return result.toString();
    }
}
