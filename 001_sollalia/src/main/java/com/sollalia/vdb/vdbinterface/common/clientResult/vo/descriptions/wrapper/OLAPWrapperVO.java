/*
 * Describes a multidimensional wrapper of the OLAP kind. It adds a catalog name and a list of
 * levels to AbstractMultidimensionalWrapperVO and reports MDB_WRAPPER_TYPE.OLAP.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.LinkedList;

public class OLAPWrapperVO extends AbstractMultidimensionalWrapperVO {
    /**
     * Modify version if fields have modified
     */
    private static final long serialVersionUID = -58810817871596642L;
    private String catalogName = null;
    /**
     * Null until set. The getter and setter pass the LinkedList by reference without copying.
     */
    private LinkedList<String> levelsToGetMemberCaption = null;

    public String getCatalogName() {

        return this.catalogName;
    }

    public void setCatalogName(String catalogName) {

        this.catalogName = catalogName;
    }

    public LinkedList<String> getLevelsToGetMemberCaption() {

        return this.levelsToGetMemberCaption;
    }

    public void setLevelsToGetMemberCaption(LinkedList<String> levelsToGetMemberCaption) {

        this.levelsToGetMemberCaption = levelsToGetMemberCaption;
    }

    @Override
    public MDB_WRAPPER_TYPE getMDBWrapperType() {

        return MDB_WRAPPER_TYPE.OLAP;
    }

    @Override
    public String toString() {
        // mdxSentence, schemaName and cubeName are read straight from the inherited fields;
        // levelsToGetMemberCaption is left out.
        return "OLAPWrapperVO [mdxSentence=" + mdxSentence + ", schemaName=" + schemaName + ", catalogName="
                + catalogName + ", cubeName=" + cubeName + ']';
    }
}
