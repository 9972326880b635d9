/*
 * Collects the result of a change to a view: a flag for whether other views are affected, plus the
 * names of modified and erroneous views, modified web service operations, modified and erroneous
 * associations, and added fields. Every collection starts null. Each setter stores the given
 * reference as is, and the two add methods append to a view list once one has been set. The
 * has-methods answer from these fields, and toString prints all of them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class ModifiedViewInfoVO extends VDBObject {

	protected static final long serialVersionUID = 4323235779821510048L;

	/**
	 * Changed only through setAffectedViews and never derived from modifiedViews or
	 * erroneousViews, so callers must keep it in step with those lists.
	 */
	private boolean affectedViews = false;
	private List<String> modifiedViews;
	private Map<String, Set<String>> modifiedWSOperations;
	private Set<String> modifiedAssociations;
	private Set<String> erroneousAssociations;
	private List<String> erroneousViews;
	private List<String> addedFields;

	
	/**
	 * @param modifiedView the modifiedView to add
	 */
	public void addModifiedView(String modifiedView) {
		// modifiedViews starts null, so setModifiedViews must first be given a list that accepts
		// adds; otherwise this throws NullPointerException.
		modifiedViews.add(modifiedView);
	}

	/**
	 * @param erroneousView the erroneousView to add
	 */
	public void addErroneousView(String erroneousView) {
		// Same precondition as addModifiedView, but the list must come from setErroneousViews.
		erroneousViews.add(erroneousView);
	}
	
	public void setModifiedViews(List<String> modifiedViews) {
		this.modifiedViews = modifiedViews;
	}

	public void setErroneousViews(List<String> erroneousViews) {
		this.erroneousViews = erroneousViews;
	}

	/**
	 * @return the modifiedAssociations
	 */
	public Set<String> getModifiedAssociatons() {
		return modifiedAssociations;
	}

	/**
	 * @param modifiedAssociations the modifiedAssociations to set
	 */
	public void setModifiedAssociatons(Set<String> modifiedAssociations) {
		this.modifiedAssociations = modifiedAssociations;
	}

	/**
	 * @return the erroneousAssociations
	 */
	public Set<String> getErroneousAssociatons() {
		return erroneousAssociations;
	}

	/**
	 * @param erroneousAssociations the erroneousAssociations to set
	 */
	public void setErroneousAssociatons(Set<String> erroneousAssociations) {
		this.erroneousAssociations = erroneousAssociations;
	}

	/**
	 * Answers if there are erroneous or modified associations 
	 * @return true iff there are modified or erroneous associations
	 */
	public boolean hasAffectedAssociations() {
		// Null and empty sets both count as empty. For example, modified null and erroneous {"a"}
		// gives true.
		return CollectionUtils.isNotEmpty(this.erroneousAssociations) || CollectionUtils.isNotEmpty(this.modifiedAssociations);
	}

	/**
	 * @return the modifiedViews
	 */
	public List<String> getModifiedViews() {
		return modifiedViews;
	}

	/**
	 * @return the erroneousViews
	 */
	public List<String> getErroneousViews() {
		return erroneousViews;
	}

	public void setAddedFields(List<String> addedFields) {
		this.addedFields = addedFields;
	}

	/**
	 * @return the fields added in the original view
	 */
	public List<String> getAddedFields() {
		return this.addedFields;
	}

	public void setAffectedViews(boolean affectedViews) {
		this.affectedViews = affectedViews;
	}

	public boolean hasAffectedViews() {
		// Returns only the stored flag, even when modifiedViews has entries.
		return this.affectedViews;
	}

	/**
	 * @return true when the view has new fields 
	 */
	public boolean hasAddedFields() {
		// False both when the list was never set and when it is empty.
		return this.addedFields != null && !this.addedFields.isEmpty();
	}

	/**
	 * @return the modifiedWSOperations
	 */
	public Map<String, Set<String>> getModifiedWSOperations() {
		return modifiedWSOperations;
	}

	/**
	 * @param modifiedWSOperations the modifiedWSOperations to set
	 */
	public void setModifiedWSOperations(Map<String, Set<String>> modifiedWSOperations) {
		this.modifiedWSOperations = modifiedWSOperations;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("Affected views: ").append(this.hasAffectedViews());
		sb.append("\n");
		// A null collection prints as "-", while an empty one prints as "[]", so the output
		// separates unset values from set but empty ones.
		sb.append("Modified views: ").append(this.getModifiedViews() != null ? this.getModifiedViews() : "-");
		sb.append("\n");
		sb.append("Modified web service operations: ").append(this.getModifiedWSOperations() != null ? this.getModifiedWSOperations() : "-");
		sb.append("\n");
		sb.append("Erroneous views: ").append(this.getErroneousViews() != null ? this.getErroneousViews() : "-");
		sb.append("\n");
		sb.append("Modified associations: ").append(this.getModifiedAssociatons() != null ? this.getModifiedAssociatons() : "-");
		sb.append("\n");
		sb.append("Erroneous associations: ").append(this.getErroneousAssociatons() != null ? this.getErroneousAssociatons() : "-");
		sb.append("\n");
		sb.append("Added fields: ").append(this.getAddedFields() != null ? this.getAddedFields() : "-");
		sb.append("\n");
		return sb.toString();
	}

}
