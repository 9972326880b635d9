package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Description VO class for Kafka Listener object.
 */
public class KafkaListenerDescVO extends FoldableDescVO {

    /**
     * The version-control status defaults to UNVERSIONED and the local repository sync status to
     * OK until the setters are called.
     */
    private static final long serialVersionUID = -6901841359898106453L;

    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

    private String description;

    private Integer folderId;

    /**
     * Returns the object version status.
     * @return the object version status.
     */
    public VcsStatusVO getVcsStatus() {
        return this.vcsStatus;
    }

    public void setVcsStatus(final VcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }

    /**
     * Returns the object sync status.
     * @return the object sync status.
     */
    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return this.vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(final VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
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
     * Returns the description of the kafka listener.
     * 
     * @return the description of the kafka listener.
     */
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "KafkaListenerDescVO [name=" + this.getName() + "]";
    }

    /**
     * compares two KafkaListenerDescVOs
     * 
     * @param vo the listener to compare with
     * @return an int indicating whether object is less than, equal to, or greater
     *         than specified object
     */
    public int compareTo(KafkaListenerDescVO vo) {
        // Compares the argument's name to this one's, so sorting with this method gives descending
        // name order. A null argument, or a null name on either side, counts as equal.
        if(vo != null && vo.getName() != null && this.getName() != null) {
            return vo.getName().compareTo(this.getName());
        }

        return 0;
    }

}
