/*
 * Adds to a foldable description a folder id, a VcsStatusVO, a VcsLocalRepoSyncStatusVO and an
 * invalid flag, while its text output shows only the name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

public class AssociationDescVO extends FoldableDescVO {

	private static final long serialVersionUID = 1274220789408029570L;

	private Integer               folderId;
	/**
	 * Until a setter is called, these defaults hold: UNVERSIONED, OK and not invalid.
	 */
	private VcsStatusVO           vcsStatus               = VcsStatusVO.UNVERSIONED;
	private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
	private boolean                  inValid                = false;

	/**
	 * Returns null until setFolderId is called.
	 */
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
		return this.vcsLocalRepoSyncStatus;
	}

	public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
		this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
	}

	public boolean isInValid() {
		return this.inValid;
	}

	/**
	 * The setter is spelled setInvalid while the getter is isInValid; both use the same field.
	 */
	public void setInvalid(boolean inValid) {
		this.inValid = inValid;
	}

	@Override
	public String toString() {
		// The output is "name: " plus the name, so a null name prints as "name: null".
		StringBuffer descriptionFormatted = new StringBuffer();

		descriptionFormatted.append("name: ").append(getName());

		return descriptionFormatted.toString();
	}

}
