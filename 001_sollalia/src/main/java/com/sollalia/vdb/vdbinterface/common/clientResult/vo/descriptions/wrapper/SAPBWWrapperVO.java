/*
 * Wrapper settings for an MDX-based cube: schema and cube names, the MDX sentence and two output
 * options. All of them are read-only here.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Wrapper over an SAP BW cube (MDX).
 */
public class SAPBWWrapperVO extends WrapperVO {

    private static final long serialVersionUID = 1L;

    private String schemaName;
    private String cubeName;
    private String mdxSentence;
    /**
     * Primitive booleans, so an option that was never set reads as false.
     */
    private boolean includeEmptyRows;
    private boolean leafLevelsOnly;

    public String getSchemaName() {
        return schemaName;
    }

    public String getCubeName() {
        return cubeName;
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
}
