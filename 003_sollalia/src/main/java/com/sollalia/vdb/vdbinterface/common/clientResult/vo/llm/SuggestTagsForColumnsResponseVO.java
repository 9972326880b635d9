/*
 * Carries tag suggestions for the columns of a view, together with a view information exclusion
 * flag. The outer object holds a set of per-column entries. Each entry pairs a column name with a
 * set of tag-and-explanation items whose type is the nested class of SuggestTagsForViewResponseVO,
 * so view-level and column-level suggestions share one item shape.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.llm;

import java.io.Serializable;
import java.util.Set;

public class SuggestTagsForColumnsResponseVO implements Serializable {

    private static final long serialVersionUID = 6046181593537255837L;

    private final Set<SuggestColumnTagsVO> columnTagsSet;

    private final boolean withViewInformationExclusion;

    /**
     * The set is kept by reference, not copied, so later changes to the caller's set show through
     * getColumnTagsSet.
     */
    public SuggestTagsForColumnsResponseVO(final Set<SuggestColumnTagsVO> columnTagsSet,
        final boolean withViewInformationExclusion) {

        super();
        this.columnTagsSet = columnTagsSet;
        this.withViewInformationExclusion = withViewInformationExclusion;
    }

    public boolean isWithViewInformationExclusion() {
        return this.withViewInformationExclusion;
    }

    public Set<SuggestColumnTagsVO> getColumnTagsSet() {
        return this.columnTagsSet;
    }

    /**
     * Does not override equals or hashCode, so a Set keeps two entries with the same column name
     * as separate elements.
     */
    public static class SuggestColumnTagsVO implements Serializable {

        private static final long serialVersionUID = 251809313079837236L;

        private final String columnName;

        private final Set<SuggestTagsForViewResponseVO.SuggestedTagAndExplanationVO> columnTagsAndExplanations;

        public SuggestColumnTagsVO(final String columnName,
            final Set<SuggestTagsForViewResponseVO.SuggestedTagAndExplanationVO> columnTagsAndExplanations) {

            super();

            this.columnName = columnName;
            this.columnTagsAndExplanations = columnTagsAndExplanations;
        }

        public String getColumnName() {
            return this.columnName;
        }

        public Set<SuggestTagsForViewResponseVO.SuggestedTagAndExplanationVO> getColumnTagsAndExplanations() {
            return this.columnTagsAndExplanations;
        }
    }

}
