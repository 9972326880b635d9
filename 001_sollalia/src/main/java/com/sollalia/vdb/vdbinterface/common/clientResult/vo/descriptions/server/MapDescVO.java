/*
 * Holds a name together with a version-control status object, a single local-repository sync
 * status that starts as OK, and an ordered map of sync statuses keyed by string. The constructor
 * sets all three fields, so a new instance never reports a null status or map, and the remaining
 * methods only read or replace them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.GlobalElementVcsStatusVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.VcsLocalRepoSyncStatusVO;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapDescVO extends VDBObject {

    protected static final long serialVersionUID = -5995552720713893094L;

    private GlobalElementVcsStatusVO vcsStatus;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus;
    private LinkedHashMap<String, VcsLocalRepoSyncStatusVO> vcsLocalRepoSyncStatusMap;

    /**
     * Assigns the name through the inherited setter, then installs a new status object, OK and an
     * empty map.
     */
    public MapDescVO(String strName)
    {
        super();
        this.setName(strName);
        this.vcsStatus = new GlobalElementVcsStatusVO();
        this.vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
        this.vcsLocalRepoSyncStatusMap = new LinkedHashMap<String, VcsLocalRepoSyncStatusVO>();
    }

    public GlobalElementVcsStatusVO getVcsStatus() {
        return vcsStatus;
    }

    public void setVcsStatus(GlobalElementVcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }

    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    /**
     * Hands back the live map, not a copy; if the field is null, a new empty map is returned but
     * not stored, so writes to it are lost.
     */
    public Map<String, VcsLocalRepoSyncStatusVO> getVcsLocalRepoSyncStatusMap() {
        if (this.vcsLocalRepoSyncStatusMap==null)
        {
            return new HashMap<String, VcsLocalRepoSyncStatusVO>();
        }
        return this.vcsLocalRepoSyncStatusMap;
    }

    public void setVcsLocalRepoSyncStatusMap(Map<String, VcsLocalRepoSyncStatusVO> map) {
        // The copy keeps the order of the given map and does not follow later changes to it;
        // passing null throws NullPointerException.
        this.vcsLocalRepoSyncStatusMap = new LinkedHashMap<String, VcsLocalRepoSyncStatusVO>(map);
    }

    @Override
    public String toString()
    {
        return "MapDescVO [name = " + this.getName() + " ]";
    }
}
