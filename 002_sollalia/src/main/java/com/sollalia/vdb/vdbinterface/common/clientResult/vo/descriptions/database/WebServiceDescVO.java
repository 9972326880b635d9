/*
 * Describes one web service: its folder, version-control status, local sync status and
 * configuration type, each with a getter and setter. Unset values start as a null folder,
 * UNVERSIONED, OK and SOAP_REST_TYPE respectively. toString reports only the name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO;

/**
 * Web Service description info.
 */
public class WebServiceDescVO extends FoldableDescVO {

    private static final long serialVersionUID = 8961248708197078950L;

    /**
     * Returned by the getFolderId override; stays null until setFolderId is called.
     */
    private Integer folderId;
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

    private WSConfigVO.WSConfigTypeVO wsConfigType = WSConfigVO.WSConfigTypeVO.SOAP_REST_TYPE;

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
     * @return the wsConfigType
     */
    public WSConfigVO.WSConfigTypeVO getWSConfigType() {
        return this.wsConfigType;
    }

    /**
     * @param wsConfigType the wsConfigType to set
     */
    public void setWSConfigType(WSConfigVO.WSConfigTypeVO wsConfigType) {
        this.wsConfigType = wsConfigType;
    }

    /**
     * Only the name is printed, e.g. "name: ws1"; folder, statuses and config type are left out.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("name: ").append(this.getName());
        return buffer.toString();
    }
}
