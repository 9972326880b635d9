/*
 * Pairs a tag name with its global VCS status and a map of local-repository sync statuses keyed by
 * string. toString visits every inner map of the status's VCS status map and writes one indented
 * line per entry. Each line holds the entry's key, the entry's value and the sync status stored
 * under the same key.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.GlobalElementVcsStatusVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.VcsLocalRepoSyncStatusVO;

import java.util.Iterator;
import java.util.Map;

/**
 *     VCS information of a tag.
 *
 *     Includes the VcsStatus and state of synchronization with the VcsLocalRepositories.
 */
public class TagVcsInfoVO extends VDBObject
{
    protected static final long serialVersionUID = 2720255403685207863L;

    private GlobalElementVcsStatusVO vcsStatus;
    private Map<String, VcsLocalRepoSyncStatusVO> vcsLocalRepoSyncStatusMap;

    public TagVcsInfoVO(String tagName, GlobalElementVcsStatusVO status, Map<String, VcsLocalRepoSyncStatusVO> localRepoSyncStatusMap)
    {
        // The name is kept through the inherited setName, not in a field of this class.
        setName(tagName);
        this.vcsStatus = status;
        this.vcsLocalRepoSyncStatusMap = localRepoSyncStatusMap;
    }

    public GlobalElementVcsStatusVO getVcsStatus()
    {
        return this.vcsStatus;
    }

    public Map<String, VcsLocalRepoSyncStatusVO> getVcsLocalRepoSyncStatusMap()
    {
        return this.vcsLocalRepoSyncStatusMap;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("VCS:\n");
        boolean firstEntry = true;
        // toString needs both vcsStatus and the sync map to be non-null, and every inner-map key
        // must be a String because of the cast below.
        for(Map<?, ?> map: this.vcsStatus.getVcsStatusMap().values()){
            Iterator<? extends Map.Entry<?, ?>> it = map.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<?, ?> entry = it.next();
                // A line break goes between consecutive entries, including entries of different
                // inner maps.
                if(!firstEntry){
                    sb.append('\n');
                }
                firstEntry = false;
                // Example: entry k with value S and sync status Y prints "        k (S,Y)". A key
                // with no sync entry prints "null" after the comma.
                sb.append("        ").append((String) entry.getKey()).append(" (").append(entry.getValue()).append(',').append(this.vcsLocalRepoSyncStatusMap.get(entry.getKey())).append(')');
            }
        }
        // With no entries at all, the result is just "VCS:" followed by a newline.
        return sb.toString();
    }

}
