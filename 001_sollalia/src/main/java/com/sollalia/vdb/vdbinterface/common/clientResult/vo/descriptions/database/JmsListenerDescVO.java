/*
 * Describes a JMS listener as a foldable element with a containing folder id, a description and
 * two version-control status values. compareTo orders listeners by name in reverse.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * JMS listener description VO
 */
public class JmsListenerDescVO extends FoldableDescVO {

    private static final long serialVersionUID = -6901841359898106453L;

    /**
     * Defaults to unversioned with local repository sync status OK until the setters change them.
     */
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
    /**
     * Reported through the overridden getFolderId to place the listener in its folder; stays null
     * until setFolderId is called.
     */
    private Integer folderId;
    private String description;

    public VcsStatusVO getVcsStatus() {
        return this.vcsStatus;
    }

    public void setVcsStatus(final VcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }

    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return this.vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(
            final VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    @Override
    public Integer getFolderId() {
        return this.folderId;
    }

    public void setFolderId(final Integer folderId) {
        this.folderId = folderId;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "JmsListenerDescVO [name=" + getName() + "]";
    }

    /**
     * Compares by name in reverse order; missing names compare as equal.
     */
    public int compareTo(final JmsListenerDescVO listener) {
        if (listener == null || listener.getName() == null
                || this.getName() == null) {
            return 0;
        }
        // The comparison runs the other listener's name against this one's, which reverses the
        // natural order. For example, this name "a" and other name "b" give "b".compareTo("a") =
        // 1, so "a" sorts after "b".
        return (listener.getName().compareTo(this.getName()));
    }
}
