/*
 * Describes one wrapper: its owner, type, an error flag, its folder, the base views it refers to,
 * its web-service references and two version-control states. All state is set and read through
 * plain accessors, and toString gives a one-line summary.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Wrapper description info.
 */
public class WrapperDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 3833182540709179696L;
    
    private String owner;
    private String type;
    
    /**
     * Primitive, so a new description reads as not erroneous until setErroneous(true) is called.
     */
    private boolean erroneous;
    
    private Integer folderId;
    private LinkedList<String> baseViewRefs;
    /**
     * Maps a key to a list of strings; LinkedHashMap keeps insertion order, which toString
     * preserves when printing.
     */
    private LinkedHashMap<String, List<String>> webServiceRefs;
    /**
     * Versioning starts as UNVERSIONED and local sync as OK; the empty constructor leaves every
     * other field null or false.
     */
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
    
    public WrapperDescVO() {
    }

    public LinkedList<String> getBaseViewRefs() {
        return this.baseViewRefs;
    }
    
    public void setBaseViewRefs(LinkedList<String> baseViewRefs) {
        this.baseViewRefs = baseViewRefs;
    }

    public LinkedHashMap<String, List<String>> getWebServiceRefs() {
        return this.webServiceRefs;
    }
    
    public void setWebServiceRefs(LinkedHashMap<String, List<String>> webServiceRefs) {
        this.webServiceRefs = webServiceRefs;
    }

    
	public boolean isErroneous()
	{
		return erroneous;
	}
	
	public void setErroneous(boolean erroneous)
	{
		this.erroneous = erroneous;
	}
	
    public String getOwner() {
        return this.owner;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    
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
     * name, type and baseViewRefs are always printed, as "null" when unset, while webServiceRefs
     * is added only when it is neither null nor empty. For example, name w, type t1, baseViewRefs
     * [b1] and an empty map give "name: w type: t1 baseViewRefs: [b1]".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("name: ").append(this.getName()).append(" type: ").append(this.type).append(" baseViewRefs: ").append(this.getBaseViewRefs());
        if (this.getWebServiceRefs() != null && !this.getWebServiceRefs().isEmpty()) {
            buffer.append(" webServiceRefs: ").append(this.getWebServiceRefs());
        }
        return buffer.toString();
    }

}
