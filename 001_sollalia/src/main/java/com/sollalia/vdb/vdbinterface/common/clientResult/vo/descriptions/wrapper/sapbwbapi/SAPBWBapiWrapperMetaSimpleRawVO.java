/*
 * Extends a simple output field with what a BAPI read needs per field. This covers its dimension,
 * hierarchy and level position, and flags marking it as an attribute, key field or technical key
 * field. It also holds field-level copies of the wrapper's output options, a no-aggregate flag, a
 * parameter selection string and reference dimension and hierarchy names. All members are
 * read-only getters, and the primitive flags read as false when unset.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Simple field of the output schema of an SAP BW BAPI wrapper: a dimension level, an attribute or a key figure.
 */
public class SAPBWBapiWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO {

    private static final long serialVersionUID = 1L;

    private String dimensionName;
    private String hierarchyName;
    /**
     * A boxed Integer, so it may be null, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer levelPosition;
    private boolean attribute;
    private boolean dimensionKeyField;
    private boolean currentDimensionMember;
    /**
     * Field-level counterparts of the leaf-levels, current-dimension-members and technical-keys
     * options of SAPBWBapiWrapperVO.
     */
    private boolean hierarchyLeafLevelsOnly;
    private boolean technicalKeysValues;
    private boolean technicalKeyField;
    private boolean noAggregate;
    private String parameterSelection;
    /**
     * Plain strings; nothing here checks that they name an existing dimension or hierarchy.
     */
    private String referenceDimension;
    private String referenceHierarchy;

    public String getDimensionName() {
        return dimensionName;
    }

    public String getHierarchyName() {
        return hierarchyName;
    }

    public Integer getLevelPosition() {
        return levelPosition;
    }

    public boolean isAttribute() {
        return attribute;
    }

    public boolean isDimensionKeyField() {
        return dimensionKeyField;
    }

    public boolean isCurrentDimensionMember() {
        return currentDimensionMember;
    }

    public boolean isHierarchyLeafLevelsOnly() {
        return hierarchyLeafLevelsOnly;
    }

    public boolean isTechnicalKeysValues() {
        return technicalKeysValues;
    }

    public boolean isTechnicalKeyField() {
        return technicalKeyField;
    }

    public boolean isNoAggregate() {
        return noAggregate;
    }

    public String getParameterSelection() {
        return parameterSelection;
    }

    public String getReferenceDimension() {
        return referenceDimension;
    }

    public String getReferenceHierarchy() {
        return referenceHierarchy;
    }
}
