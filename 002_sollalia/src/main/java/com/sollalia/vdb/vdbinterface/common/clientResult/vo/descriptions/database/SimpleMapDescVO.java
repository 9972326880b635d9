/*
 * Carries a map's name together with its version control status and local repository sync status,
 * which start as UNVERSIONED and OK until a setter changes them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Simplified description of a map
 * 
 * SimpleMapDescVO is composed of name and version control status
 * 
 */
public class SimpleMapDescVO extends VDBObject {
    
    protected static final long serialVersionUID = -6239448440887045304L;
    
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
    
    public SimpleMapDescVO() {
        super();
    }
    
    public VcsStatusVO getVcsStatus() {
        return vcsStatus;
    }
    
    /**
     * Accepts null without a check, which replaces the UNVERSIONED default.
     */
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
    public String toString() {
        // Prints only the inherited name; the two status fields are left out.
        return "name: " + this.getName();
    }
    
}
