/*
 * Describes a stored procedure for listing: its name, erroneous and predefined flags, the folder
 * it belongs to, its version control statuses and the views, web services and widgets that refer
 * to it. The reference collections start null, are set as whole objects and are returned as those
 * same objects. toString builds a one-line summary and adds the web service and widget references
 * only when they are non-null and non-empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A Simplified view of a stored procedure description
 * 
 * 
 */
public class StoredProcedureDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = -5575872179865964488L;

    /**
     * Stays null until setViewRefs is called; toString prints it even then.
     */
    private LinkedList<String> viewRefs;
    private LinkedHashMap<String, List<String>> webServiceRefs;
    private LinkedList<String> widgetRefs;
    private boolean erroneous;
    private boolean predefined;
    /**
     * Boxed so it can be null when no folder is set; getFolderId overrides the parent's getter and
     * returns this field.
     */
    private Integer folderId;
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;



    public StoredProcedureDescVO() {
        super();
    }

    public boolean isErroneous() {
        return erroneous;
    }

    public void setErroneous(boolean erroneous) {
        this.erroneous = erroneous;
    }

    public boolean isPredefined() {
        return predefined;
    }

    public void setPredefined(boolean predefined) {
        this.predefined = predefined;
    }

    public LinkedList<String> getViewRefs() {
        return viewRefs;
    }

    public void setViewRefs(LinkedList<String> viewRefs) {
        this.viewRefs = viewRefs;
    }
    public LinkedHashMap<String, List<String>> getWebServiceRefs() {
        return webServiceRefs;
    }

    public void setWebServiceRefs(LinkedHashMap<String, List<String>> webServiceRefs) {
        this.webServiceRefs = webServiceRefs;
    }

    public LinkedList<String> getWidgetRefs() {
        return widgetRefs;
    }

    public void setWidgetRefs(LinkedList<String> widgetRefs) {
        this.widgetRefs = widgetRefs;
    }

    @Override
    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    public VcsStatusVO getVcsStatus() {
        return vcsStatus;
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

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("name: ").append(this.getName());
        // Marks built-in procedures, for example "name: p (predefined) viewRefs: null".
        if (isPredefined())
            sb.append(" (predefined)");
        // Always printed, as "viewRefs: null" when unset, unlike the two optional parts below.
        sb.append(" viewRefs: ").append(this.getViewRefs());
        // Both null and empty are skipped, so an empty map adds nothing to the line.
        if ((getWebServiceRefs()!=null) &&  !getWebServiceRefs().isEmpty()){
            sb.append(" webServiceRefs: ").append(this.getWebServiceRefs());
        }
        if ((getWidgetRefs()!=null) &&  !getWidgetRefs().isEmpty()){
            sb.append(" widgetRefs: ").append(this.getWidgetRefs());
        }
        return sb.toString();
    }
}
