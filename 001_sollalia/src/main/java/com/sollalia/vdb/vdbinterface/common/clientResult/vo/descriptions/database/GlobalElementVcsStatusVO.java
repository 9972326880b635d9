/*
 * Serializable holder for an element's overall version-control status, which defaults to
 * unversioned. It also holds a map, keyed by two levels of strings, whose values are status
 * entries, and a set of string ids. Both collections start empty and non-null, and the setters
 * replace the references as given.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalElementVcsStatusVO implements Serializable {

    protected static final long serialVersionUID = -3798030319296462030L;

    /**
     * Defaults to UNVERSIONED until setGlobalVcsStatus replaces it.
     */
    private VcsStatusVO globalVcsStatus = VcsStatusVO.UNVERSIONED;
    
    /**
     * The outer map is keyed by one string and each inner map by a second string; a new instance
     * starts with an empty outer map.
     */
    private Map<String, Map<String, VcsStatusVO>> vcsStatusMap = new HashMap<String, Map<String, VcsStatusVO>>();
    
    /**
     * Starts as an empty HashSet, so duplicate ids are held only once.
     */
    private Set<String> vcsIdsToBeLoaded = new HashSet<String>();

    public GlobalElementVcsStatusVO() {
        super();
    }

    /**
     * @return the globalVcsStatus
     */
    public VcsStatusVO getGlobalVcsStatus() {
        return this.globalVcsStatus;
    }

    /**
     * @param globalVcsStatus the globalVcsStatus to set
     */
    public void setGlobalVcsStatus(final VcsStatusVO globalVcsStatus) {
        this.globalVcsStatus = globalVcsStatus;
    }

    /**
     * @return the vcsStatusMap
     */
    public Map<String, Map<String, VcsStatusVO>> getVcsStatusMap() {
        return this.vcsStatusMap;
    }

    /**
     * @param vcsStatusMap the vcsStatusMap to set
     */
    public void setVcsStatusMap(final Map<String, Map<String, VcsStatusVO>> vcsStatusMap) {
        this.vcsStatusMap = vcsStatusMap;
    }

    /**
     * @return the vcsIdsToBeLoaded
     */
    public Set<String> getVcsIdsToBeLoaded() {
        return this.vcsIdsToBeLoaded;
    }

    /**
     * @param vcsIdsToBeLoaded the vcsIdsToBeLoaded to set
     */
    public void setVcsIdsToBeLoaded(final Set<String> vcsIdsToBeLoaded) {
        this.vcsIdsToBeLoaded = vcsIdsToBeLoaded;
    }

}
