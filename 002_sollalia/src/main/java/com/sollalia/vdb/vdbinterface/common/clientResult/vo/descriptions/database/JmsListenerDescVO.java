/*
 * Describes one JMS listener: the id of the folder that contains it, a description, and VCS state
 * that starts as UNVERSIONED with local repository sync OK. The accessors simply store and return
 * these values, and the class adds a name comparison that orders listeners in reverse.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

public class JmsListenerDescVO extends FoldableDescVO {

    private static final long serialVersionUID = -6901841359898106453L;

    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    // VCS local repository sync status of the JMS listener
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
    // The id of a folder which contains JMS Listener
    private Integer folderId;
    // Description of JMS Listener
    private String description;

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
    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "JmsListenerDescVO [name=" + getName() + "]";
    }

    /**
     * Compares o's name against this name, so ordering by it puts names in descending order; for
     * this "b" and o "a", "a".compareTo("b") is negative and "b" comes first. Returns 0 when o or
     * either name is null.
     */
    public int compareTo(JmsListenerDescVO o){
        if(o != null && o.getName() != null && this.getName() != null) {
            return o.getName().compareTo(this.getName());
        } else {
            return 0;
        }
    }
}
