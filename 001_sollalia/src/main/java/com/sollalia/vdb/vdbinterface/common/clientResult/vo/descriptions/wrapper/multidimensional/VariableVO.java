/*
 * Describes one variable of a multidimensional cube: its names, owning cube name, mandatory flag,
 * a Java type, source type details, and reference dimension and hierarchy fields. Apart from the
 * display-name fallback and compareTo, all members are plain getters and setters. Ordering and
 * duplicate detection in sorted sets come only from compareTo, since equals and hashCode are not
 * overridden here.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.io.Serializable;

public class VariableVO implements Serializable, Comparable<VariableVO>, MDBObject {
    /**
     * Serial UID
     */
    private static final long serialVersionUID = 6889841140393063164L;

    private String name;
    private String prettyName;
    private String cubeName;
    private boolean mandatory;
    /**
     * Raw Class exposed through getType and setType rather than through a getter named after the
     * field.
     */
    private Class clazz;
    private Integer sourceTypeId;
    private String sourceType;
    private Integer sourceTypeSize;

    private String parameterSelection;
    private String referenceDimension;
    private String referenceHierarchy;

    public Class getType() {
        return clazz;
    }

    public void setType(final Class clazz) {
        this.clazz = clazz;
    }

    /**
     * @return the sourceTypeId
     */
    public Integer getSourceTypeId() {
        return sourceTypeId;
    }

    /**
     * @param sourceTypeId
     *            the sourceTypeId to set
     */
    public void setSourceTypeId(final Integer sourceTypeId) {
        this.sourceTypeId = sourceTypeId;
    }

    /**
     * @return the sourceType
     */
    public String getSourceType() {
        return sourceType;
    }

    /**
     * @param sourceType
     *            the sourceType to set
     */
    public void setSourceType(final String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * @return the sourceTypeSize
     */
    public Integer getSourceTypeSize() {
        return sourceTypeSize;
    }

    /**
     * @param sourceTypeSize
     *            the sourceTypeSize to set
     */
    public void setSourceTypeSize(final Integer sourceTypeSize) {
        this.sourceTypeSize = sourceTypeSize;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getPrettyName() {
        // Uses the explicit pretty name, else the raw name, else the empty string, so the result
        // is never null.
        return (null != prettyName ? prettyName : (null != getName() ? getName() : ""));
    }

    public void setPrettyName(final String prettyName) {
        this.prettyName = prettyName;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(final boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * @return the cubeName
     */
    public String getCubeName() {
        return cubeName;
    }

    /**
     * @param cubeName
     *            the cubeName to set
     */
    public void setCubeName(final String cubeName) {
        this.cubeName = cubeName;
    }

    public String getParameterSelection() {
        return parameterSelection;
    }

    public void setParameterSelection(final String parameterSelection) {
        this.parameterSelection = parameterSelection;
    }

    public String getReferenceDimension() {
        return referenceDimension;
    }

    public void setReferenceDimension(final String referenceDimension) {
        this.referenceDimension = referenceDimension;
    }

    public String getReferenceHierarchy() {
        return referenceHierarchy;
    }

    public void setReferenceHierarchy(final String referenceHierarchy) {
        this.referenceHierarchy = referenceHierarchy;
    }

    @Override
    public int compareTo(final VariableVO vvo) {
        // Compares display names first and returns that result when it is non-zero; on a tie it
        // compares raw names. For example, pretty names "A" and "B" give a negative value, while
        // two variables both shown as "A" with names "x" and "y" are ordered by those names.
        int equality;

        if (vvo != null) {
            if (vvo.getPrettyName() != null && getPrettyName() != null) {

                equality = getPrettyName().compareTo(vvo.getPrettyName());
                if (equality != 0) {
                    return equality;
                }
            }

            // Reached when display names tie; name and getName() read the same field here.
            if (vvo.getName() != null && this.name != null) {
                return name.compareTo(vvo.getName());
            }
        }

        // Returned when the argument is null, or when display names tie and either raw name is
        // null, so such a pair never compares as 0 and a TreeSet does not treat them as
        // duplicates.
        return -1;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the string fields; null values appear as null inside the
        // quotes.
        return "VariableVO{"
                + "name='" + name + '\''
                + ", prettyName='" + prettyName + '\''
                + ", cubeName='" + cubeName + '\''
                + ", mandatory=" + mandatory
                + ", clazz=" + clazz
                + ", sourceTypeId=" + sourceTypeId
                + ", sourceType='" + sourceType + '\''
                + ", sourceTypeSize=" + sourceTypeSize
                + ", parameterSelection='" + parameterSelection + '\''
                + ", referenceDimension='" + referenceDimension + '\''
                + ", referenceHierarchy='" + referenceHierarchy + '\''
                + '}';
    }
}
