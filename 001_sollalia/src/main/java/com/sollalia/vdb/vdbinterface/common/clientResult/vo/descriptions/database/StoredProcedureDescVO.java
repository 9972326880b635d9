package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Provide information about a stored procedure
 *
 */
public class StoredProcedureDescVO extends FoldableDescVO {

	/** Auto-Generated */
	protected static final long serialVersionUID = -5575872179865964488L;

	/**
	 * The reference collections stay null until set. toString prints viewRefs even when null but
	 * skips null or empty web service and widget refs.
	 */
	private LinkedList<ElementReferenceVO> viewRefs;
	private LinkedHashMap<ElementReferenceVO, List<String>> webServiceRefs;
	private LinkedList<ElementReferenceVO> widgetRefs;
	private boolean erroneous;
	private boolean predefined;

	private Integer folderId;

	/**
	 * The vcsStatus marks the source version control status for the object
	 */
	private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;

	/**
	 * vcsStatus of the local repository
	 */
	private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

	private String procedureTypeText;

	/**
	 * Not serialized; getProcedureType() derives the type from procedureTypeCode.
	 */
	private transient StoredProcedureVO.StoredProcedureVOType procedureType;

	/**
	 * Defaults to 0 until set. getProcedureType() maps this code through
	 * StoredProcedureVO.toProcedureType on every call.
	 */
	private int procedureTypeCode;
	/**
	 * 
	 * @return the internal representation of the procedure type according to the list defined in StoredProcedureVOType
	 */
	public int getProcedureTypeCode() {
		return procedureTypeCode;
	}

	/**
	 * Writes the same field as setProcedureType(int). Both setters are interchangeable.
	 */
	public void setProcedureTypeCode(int procedureTypeCode) {
		this.procedureTypeCode = procedureTypeCode;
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

	public void setVcsLocalRepoSyncStatus(
			VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
		this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
	}

	/**
	 * Derived on each call from procedureTypeCode, so the result stays consistent after
	 * deserialization even though the cached procedureType field is transient.
	 */
	public StoredProcedureVO.StoredProcedureVOType getProcedureType() {
		return StoredProcedureVO.toProcedureType(this.procedureTypeCode);
	}
	/**
	 * Derived on each call from procedureTypeCode, like getProcedureType().
	 */
	public String getProcedureTypeName() {
		return getProcedureType().name();
	}

	/**
	 *  Sets the internal numeric representation of the procedure type (see StoredProcedureVOType)
	 *  
	 * @param procedureTypeCode is the internal numeric representation of the procedure type according to the list defined in StoredProcedureVOType
	 */
	public void setProcedureType(int procedureTypeCode) {
		this.procedureTypeCode = procedureTypeCode;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("name: ").append(getName());
		if (this.isPredefined()) {
			buffer.append(" (predefined)");
		}
		// Printed unconditionally, so a null list shows as "null".
		buffer.append(" viewRefs: ").append(getViewRefs());
		if (getWebServiceRefs() != null && !getWebServiceRefs().isEmpty()) {
			buffer.append(" webServiceRefs: ").append(getWebServiceRefs());
		}
		if (getWidgetRefs() != null && !getWidgetRefs().isEmpty()) {
			buffer.append(" widgetRefs: ").append(getWidgetRefs());
		}
		return buffer.toString();
	}
}
