package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Extension of {@link ModifiedViewInfoVO} that contains information about a modification of an interface view <br />
 * It contains information about modifications in the fields that changes the view signature.<br />
 *
 *
 */
public class ModifiedInterfaceViewInfoVO extends ModifiedViewInfoVO {

	protected static final long serialVersionUID = 4738411000743830459L;

	/**
	 * Extra fields of the view not present in the interface view. 
	 */
	private Collection<String> extraFields;

	/**
	 * Fields present in the interface that are missing in the implementation
	 */
	private Collection<String> missingFields;

	/**
	 * Fields whose types are differents in the interface and the implementation
	 */
	private Collection<String> fieldsWithIncompatibleTypes;
	
	/**
	 * Default constructor
	 */
	public ModifiedInterfaceViewInfoVO () {
		// Starts with empty lists so the getters never return null and toString reports no issues.
		this(new ArrayList<String>(0), new ArrayList<String>(0), new ArrayList<String>(0));
	}

	/**
	 * Full constructor
	 * @param extraFields list of fields added
	 * @param missingFields list of fields removed
	 * @param fieldsWithIncompatibleTypes list of mismatched fields
	 */
	public ModifiedInterfaceViewInfoVO (Collection<String> extraFields, Collection<String> missingFields, Collection<String> fieldsWithIncompatibleTypes) {
		// The collections are kept by reference, so later changes made by the caller show through.
		// Null is accepted, and toString treats it as empty.
		this.extraFields = extraFields;
		this.missingFields = missingFields;
		this.fieldsWithIncompatibleTypes = fieldsWithIncompatibleTypes;
	}
	/**
	 * @return the extraFields
	 */
	public Collection<String> getExtraFields() {
		return extraFields;
	}
	/**
	 * @param extraFields the extraFields to set
	 */
	public void setExtraFields(Collection<String> extraFields) {
		this.extraFields = extraFields;
	}
	/**
	 * @return the missingFields
	 */
	public Collection<String> getMissingFields() {
		return missingFields;
	}
	/**
	 * @param missingFields the missingFields to set
	 */
	public void setMissingFields(Collection<String> missingFields) {
		this.missingFields = missingFields;
	}
	/**
	 * @return the fieldsWithIncompatibleTypes
	 */
	public Collection<String> getFieldsWithIncompatibleTypes() {
		return fieldsWithIncompatibleTypes;
	}
	/**
	 * @param fieldsWithIncompatibleTypes the fieldsWithIncompatibleTypes to set
	 */
	public void setFieldsWithIncompatibleTypes(
			Collection<String> fieldsWithIncompatibleTypes) {
		this.fieldsWithIncompatibleTypes = fieldsWithIncompatibleTypes;
	}

	/**
	 * Return the human-readable message of the issues found by the interface analysis<br />
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// An empty string means no issues were found. Any non-empty collection produces a message.
		if (CollectionUtils.isNotEmpty(extraFields) || 
			CollectionUtils.isNotEmpty(missingFields) ||
			CollectionUtils.isNotEmpty(fieldsWithIncompatibleTypes)) {
			

			StringBuilder sb = new StringBuilder("The implementation view is not compatible with this interface:");

			
			// Sections print in a fixed order: missing, extra, then incompatible types. Each is a
			// comma-separated list ending with a period, e.g. missing [a, b] gives "...following
			// fields: a, b."
			if (CollectionUtils.isNotEmpty(missingFields)) {
				sb.append("\nThe implementation view misses the following fields: ");
				sb.append(StringUtils.join(missingFields, ", ")).append(".");
			}
			
			if (CollectionUtils.isNotEmpty(extraFields)) {
				sb.append("\nThe implementation view has fields that are not present in the interface: ");
				sb.append(StringUtils.join(extraFields, ", ")).append(".");
			}
			
			if (CollectionUtils.isNotEmpty(fieldsWithIncompatibleTypes)) {
				sb.append("\nThe following fields have types that are not compatible with the interface: ");
				sb.append(StringUtils.join(fieldsWithIncompatibleTypes, ", ")).append(".");
			}

			return sb.toString();
		} 
		else {
			return "";
		}
	}

	/**
	 * Fills all parameters of the VO with the same of the parent class, since they represent the same concept<br />
	 * Useful for converting a parent instance to child.
	 *
	 * @param parent
	 */
	public void fill(ModifiedViewInfoVO parent) {
	
		// The parent's references are copied, not its collections, so both objects share the same
		// lists, sets and map. hasAffectedViews feeds the boolean flag.
		super.setAddedFields(parent.getAddedFields());
		super.setAffectedViews(parent.hasAffectedViews());
		super.setErroneousViews(parent.getErroneousViews());
		super.setModifiedViews(parent.getModifiedViews());
		super.setModifiedWSOperations(parent.getModifiedWSOperations());
		super.setModifiedAssociatons(parent.getModifiedAssociatons());
		super.setErroneousAssociatons(parent.getErroneousAssociatons());
	}
	
	

}
