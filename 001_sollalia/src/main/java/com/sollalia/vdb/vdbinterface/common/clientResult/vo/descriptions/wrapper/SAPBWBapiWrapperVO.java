/*
 * Wrapper settings for reading a cube or a query: schema, cube and query names, an MDX sentence,
 * and five boolean output options. It is a superset of SAPBWWrapperVO, which lacks the query name
 * and the last three options.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Wrapper over an SAP BW cube or query read through BAPI.
 */
public class SAPBWBapiWrapperVO extends WrapperVO {

    private static final long serialVersionUID = 1L;

    private String schemaName;
    private String cubeName;
    private String queryName;
    private String mdxSentence;
    /**
     * These are primitive booleans, so unset options read as false. The first two match
     * SAPBWWrapperVO, and the last three also appear per field in SAPBWBapiWrapperMetaSimpleRawVO.
     */
    private boolean includeEmptyRows;
    private boolean leafLevelsOnly;
    private boolean currentDimensionMembers;
    private boolean dimensionKeyFields;
    private boolean technicalKeysValues;

    public String getSchemaName() {
        return schemaName;
    }

    public String getCubeName() {
        return cubeName;
    }

    public String getQueryName() {
        return queryName;
    }

    public String getMdxSentence() {
        return mdxSentence;
    }

    public boolean isIncludeEmptyRows() {
        return includeEmptyRows;
    }

    public boolean isLeafLevelsOnly() {
        return leafLevelsOnly;
    }

    public boolean isCurrentDimensionMembers() {
        return currentDimensionMembers;
    }

    public boolean isDimensionKeyFields() {
        return dimensionKeyFields;
    }

    public boolean isTechnicalKeysValues() {
        return technicalKeysValues;
    }
}
