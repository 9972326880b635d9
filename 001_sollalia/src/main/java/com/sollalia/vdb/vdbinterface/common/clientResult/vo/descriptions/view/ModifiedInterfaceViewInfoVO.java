/*
 * Records why an implementation view does not match its interface as three collections of field
 * names (extra, missing, incompatibly typed), on top of the change data inherited from
 * ModifiedViewInfoVO. toString turns the non-empty collections into a message, and fill copies the
 * inherited change data from another ModifiedViewInfoVO so one object carries both.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

public class ModifiedInterfaceViewInfoVO extends ModifiedViewInfoVO {

    protected static final long serialVersionUID = 4738411000743830459L;

    private Collection<String> extraFields;
    private Collection<String> missingFields;
    private Collection<String> fieldsWithIncompatibleTypes;

    public ModifiedInterfaceViewInfoVO() {
        // Starts with three empty lists, so toString returns an empty string until fields are
        // added or new collections are set.
        this(new ArrayList<String>(0), new ArrayList<String>(0),
                new ArrayList<String>(0));
    }

    public ModifiedInterfaceViewInfoVO(final Collection<String> extraFields,
            final Collection<String> missingFields,
            final Collection<String> fieldsWithIncompatibleTypes) {
        // The collections are kept by reference, so later changes made through the caller's
        // reference show up here.
        this.extraFields = extraFields;
        this.missingFields = missingFields;
        this.fieldsWithIncompatibleTypes = fieldsWithIncompatibleTypes;
    }

    public Collection<String> getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(final Collection<String> extraFields) {
        this.extraFields = extraFields;
    }

    public Collection<String> getMissingFields() {
        return missingFields;
    }

    public void setMissingFields(final Collection<String> missingFields) {
        this.missingFields = missingFields;
    }

    public Collection<String> getFieldsWithIncompatibleTypes() {
        return fieldsWithIncompatibleTypes;
    }

    public void setFieldsWithIncompatibleTypes(
            final Collection<String> fieldsWithIncompatibleTypes) {
        this.fieldsWithIncompatibleTypes = fieldsWithIncompatibleTypes;
    }

    @Override
    public String toString() {
        // A null collection counts as empty, so any of the three may be null; when all are empty
        // the message is the empty string.
        if (CollectionUtils.isNotEmpty(extraFields)
                || CollectionUtils.isNotEmpty(missingFields)
                || CollectionUtils.isNotEmpty(fieldsWithIncompatibleTypes)) {
            StringBuilder sb = new StringBuilder(
                    "The implementation view is not compatible with this interface:");
            // Sections come in fixed order: missing, extra, incompatible. Each joins its names
            // with comma and space, so missingFields [a, b] adds a line ending in "a, b.".
            if (CollectionUtils.isNotEmpty(missingFields)) {
                sb.append("\nThe implementation view misses the following fields: ")
                .append(StringUtils.join(missingFields, ", ")).append(".");
            }
            if (CollectionUtils.isNotEmpty(extraFields)) {
                sb.append("\nThe implementation view has fields that are not present in the interface: ")
                .append(StringUtils.join(extraFields, ", ")).append(".");
            }
            if (CollectionUtils.isNotEmpty(fieldsWithIncompatibleTypes)) {
                sb.append("\nThe following fields have types that are not compatible with the interface: ")
                .append(StringUtils.join(fieldsWithIncompatibleTypes, ", ")).append(".");
            }
            return sb.toString();
        }
        return "";
    }

    public void fill(ModifiedViewInfoVO other) {
        // Only inherited state is copied; the three field collections of this object stay as they
        // are, and a null other throws NullPointerException here.
        super.setAddedFields(other.getAddedFields());
        super.setAffectedViews(other.hasAffectedViews());
        super.setErroneousViews(other.getErroneousViews());
        super.setModifiedViews(other.getModifiedViews());
        super.setModifiedWSOperations(other.getModifiedWSOperations());
        super.setModifiedAssociatons(other.getModifiedAssociatons());
        super.setErroneousAssociatons(other.getErroneousAssociatons());
    }
}
