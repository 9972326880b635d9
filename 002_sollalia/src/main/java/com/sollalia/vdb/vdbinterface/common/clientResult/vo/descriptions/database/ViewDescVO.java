/*
 * Describes one view for client results: its status, the names of the views, web services, widgets
 * and associations it refers to, its folder, version-control states, datasource name and type,
 * view type, and whether statistics exist for it. Almost all of this is plain get/set state. The
 * exceptions are getAssociationRefs, which creates an empty list on first access, and toString.
 * toString builds a one-line summary that leaves out the status when it is OK and leaves out most
 * reference collections when they are null or empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ViewDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 3257570602775885109L;

    /**
     * New descriptions start as OK; toString prints the status only when it differs from this
     * value.
     */
    private ViewStatusVO viewStatus = ViewStatusVO.OK;

    private LinkedList<String> viewRefs;

    /**
     * Maps a key to a list of strings; the LinkedHashMap keeps insertion order, so toString prints
     * entries in the order they were put.
     */
    private LinkedHashMap<String, List<String>> webServiceRefs;
    
    private LinkedList<String> widgetRefs;


    private Integer folderId;
    /**
     * Versioning defaults to UNVERSIONED here, while the local sync status is set to OK by the
     * constructor rather than at its declaration.
     */
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus;
    
    private String datasourceName;
    private String datasourceType;
    
    private boolean hasViewStats;
    
    private String viewType;
    
    /**
     * Protected, so subclasses can read this field directly and see null before getAssociationRefs
     * has been called.
     */
    protected LinkedList<String> associationRefs;
    
    public ViewDescVO() {
        this.setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO.OK);
    }

    public ViewStatusVO getViewStatus() {
        return this.viewStatus;
    }

    public void setViewStatus(ViewStatusVO viewStatus) {
        this.viewStatus = viewStatus;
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

    public LinkedList<String> getViewRefs() {
        return this.viewRefs;
    }

    public void setViewRefs(LinkedList<String> viewRefs) {
        this.viewRefs = viewRefs;
    }

    public LinkedHashMap<String, List<String>> getWebServiceRefs() {
        return this.webServiceRefs;
    }

    public void setWebServiceRefs(LinkedHashMap<String, List<String>> webServiceRefs) {
        this.webServiceRefs = webServiceRefs;
    }

    
    
    public LinkedList<String> getWidgetRefs() {
        return this.widgetRefs;
    }
    
    public void setWidgetRefs(LinkedList<String> widgetRefs) {
        this.widgetRefs = widgetRefs;
    }

    @Override
    public Integer getFolderId() {
        return this.folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    /**
     * Gets the view type
     */
    public String getViewType() {
    	return viewType;
    }
    
    /**
     * Sets the view type
     */
    public void setViewType(String viewType) {
    	this.viewType = viewType;
    }
    
    /**
     * Returns the association references, creating an empty list if none is set.
     */
    public LinkedList<String> getAssociationRefs() 
    {
        // Lazily creates and stores an empty list, so this getter never returns null and callers
        // may add to the returned list in place.
        if (associationRefs == null ) {
            associationRefs = new LinkedList<String>();
        }
        return associationRefs;
    }

    public void setAssociationRefs(LinkedList<String> associationRefs) {
        this.associationRefs = associationRefs;
    }
    
    /**
     * Gets the name of the datasource
     */
    public String getDatasourceName() {
		return datasourceName;
	}
    
    /**
     * Sets the name of the datasource
     */
    public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}
    
    /**
     * Gets the type of the datasource
     */
    public String getDatasourceType() {
		return datasourceType;
	}
    
    /**
     * Sets the type of the datasource
     */
    public void setDatasourceType(String datasourceType) {
		this.datasourceType = datasourceType;
	}
    
    
    
    public void setHasViewStats(boolean hasViewStats)
    {
    	this.hasViewStats = hasViewStats;
    }
    
    public boolean hasViewStats()
    {
    	return hasViewStats;
    }

    /**
     * Example: name v1, status INVALID, viewRefs [a] and no other references gives "name: v1
     * status: INVALID viewRefs: [a]".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("name: ").append(this.getName());

        // we only print the status if it's different from OK.
        if (!ViewStatusVO.OK.equals(this.viewStatus)) {
            buffer.append(" status: " + this.viewStatus.toString());
        }

        // viewRefs is always printed, showing "null" when unset, unlike the collections below that
        // are skipped when null or empty.
        buffer.append(" viewRefs: ").append(this.getViewRefs());
        if (this.getWebServiceRefs() != null && !this.getWebServiceRefs().isEmpty()) {
            buffer.append(" webServiceRefs: ").append(this.getWebServiceRefs());
        }
        
        if (this.getWidgetRefs() != null && !this.getWidgetRefs().isEmpty()) {
            buffer.append(" widgetRefs: ").append(this.getWidgetRefs());
        }

        // Calling getAssociationRefs here stores an empty list in a null field, so printing the
        // object has that side effect.
        if (this.getAssociationRefs() != null && !this.getAssociationRefs().isEmpty()) {
            buffer.append(" associationRefs: ").append(this.getAssociationRefs());
        }

        return buffer.toString();
    }

    public enum ViewStatusVO {
        OK, INTERFACE_NOT_IMPLEMENTED, INVALID;
    }

}
