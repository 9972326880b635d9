/*
 * Holds the description of one view as plain fields with getters and setters: the views, web
 * services and widgets that refer to it, its associations, status, folder, version-control states,
 * data source name and type, and two flags. Web service references map each reference to a list of
 * strings. The constructor sets the status to OK, the version-control status to UNVERSIONED and
 * the local repository status to OK, so a new object reads as a valid, unversioned view. toString
 * builds a one-line summary from these fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * ViewDescVO contains information about a view/wrapper (foldable element)
 *
 */
public class ViewDescVO extends FoldableDescVO {

	/** Auto-Generated */
	protected static final long serialVersionUID = 3257570602775885109L;

	private LinkedList<ElementReferenceVO> viewRefs;
	private LinkedHashMap<ElementReferenceVO, List<String>> webServiceRefs;
	private LinkedList<ElementReferenceVO> widgetRefs;
	/**
	 * Unlike the other reference lists, this one is protected and may stay null until
	 * getAssociationRefs is first called.
	 */
	protected LinkedList<ElementReferenceVO> associationRefs;
	private ViewStatusVO viewStatus;
	private Integer folderId;

	/**
	 * The vcsStatus marks the source version control status for the object
	 */
	private VcsStatusVO vcsStatus;

	/**
	 * vcsStatus of the local repository
	 */
	private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus;

	private String datasourceName;
	private String datasourceType;
	private boolean hasViewStats;
	private boolean isHidden = false;

	private String viewType;

	/**
	 * This attribute is used to know the status of the view
	 *
	 */
	public static enum ViewStatusVO {
		OK,
		INTERFACE_NOT_IMPLEMENTED,
		INVALID,
		INCOMPLETE
	}

	public ViewDescVO() {
		// Starting at OK keeps the status out of toString until another status is set.
		this.viewStatus = ViewStatusVO.OK;
		this.vcsStatus = VcsStatusVO.UNVERSIONED;
		this.setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO.OK);
	}

	/**
	 * @see ViewDescVO#ViewStatusVO
	 * @return the status of the view (OK, INTERFACE_NOT_IMPLEMENTED, INVALID, INCOMPLETE)
	 */
	public ViewStatusVO getViewStatus() {
		return viewStatus;
	}

	/**
	 * @see ViewDescVO#ViewStatusVO
	 */
	public void setViewStatus(ViewStatusVO viewStatus) {
		this.viewStatus = viewStatus;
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

	public void setVcsLocalRepoSyncStatus(
			VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
		this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
	}

	public LinkedList<ElementReferenceVO> getViewRefs() {
		return viewRefs;
	}

	public void setViewRefs(LinkedList<ElementReferenceVO> viewRefs) {
		this.viewRefs = viewRefs;
	}

	public LinkedHashMap<ElementReferenceVO, List<String>> getWebServiceRefs() {
		return webServiceRefs;
	}

	public void setWebServiceRefs(LinkedHashMap<ElementReferenceVO, List<String>> webServiceRefs) {
		this.webServiceRefs = webServiceRefs;
	}

	public LinkedList<ElementReferenceVO> getWidgetRefs() {
		return widgetRefs;
	}

	public void setWidgetRefs(LinkedList<ElementReferenceVO> widgetRefs) {
		this.widgetRefs = widgetRefs;
	}

	/**
	 * Returns this class's own folderId, which stays null until setFolderId is called.
	 */
	@Override
	public Integer getFolderId() {
		return folderId;
	}

	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	/**
	 * @return the associations
	 */
	public LinkedList<ElementReferenceVO> getAssociationRefs() {
		// Creates an empty list on first access, so this getter never returns null and callers can
		// add associations to the result directly.
		if (this.associationRefs == null){
			this.associationRefs = new LinkedList<ElementReferenceVO>();
		}
		return associationRefs;
	}

	/**
	 * @param associationRefs the associations to set
	 */
	public void setAssociationRefs(LinkedList<ElementReferenceVO> associationRefs) {
		this.associationRefs = associationRefs;
	}

	public String getDatasourceName() {
		return datasourceName;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}

	public String getDatasourceType() {
		return datasourceType;
	}

	public void setDatasourceType(String datasourceType) {
		this.datasourceType = datasourceType;
	}

	public void setHasViewStats(boolean hasViewStats) {
		this.hasViewStats = hasViewStats;
	}

	public boolean hasViewStats() {
		return this.hasViewStats;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("name: ").append(getName());
		// The status is printed only when it differs from OK; for example an INVALID view named v
		// gives "name: v status: INVALID viewRefs: ...".
		if (!ViewStatusVO.OK.equals(this.viewStatus)) {
			buffer.append(" status: " + this.viewStatus.toString());
		}
		// View references are always printed, so a missing list shows as "null" and an empty one
		// as "[]".
		buffer.append(" viewRefs: ").append(getViewRefs());
		if (getWebServiceRefs() != null && !getWebServiceRefs().isEmpty()) {
			buffer.append(" webServiceRefs: ").append(getWebServiceRefs());
		}
		if (getWidgetRefs() != null && !getWidgetRefs().isEmpty()) {
			buffer.append(" widgetRefs: ").append(getWidgetRefs());
		}
		// Calling getAssociationRefs here creates the empty list if the field was null, so
		// toString can change the object's state.
		if (getAssociationRefs() != null && !getAssociationRefs().isEmpty()) {
			buffer.append(" associationRefs: ").append(getAssociationRefs());
		}
		return buffer.toString();
	}
}
