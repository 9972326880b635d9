/*
 * Carries the tags suggested for a whole view, each paired with an explanation, plus a view
 * information exclusion flag. Its nested tag-and-explanation class is also the element type of the
 * per-column sets in SuggestTagsForColumnsResponseVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.llm;

import java.io.Serializable;
import java.util.Set;

public class SuggestTagsForViewResponseVO implements Serializable {

    private static final long serialVersionUID = 6046181593537255837L;

    private final Set<SuggestedTagAndExplanationVO> viewTagsAndExplanationSet;

    private final boolean withViewInformationExclusion;

    /**
     * The set is stored by reference, so getViewTagsAndExplanationSet returns the caller's own set
     * rather than a copy.
     */
    public SuggestTagsForViewResponseVO(final Set<SuggestedTagAndExplanationVO> viewTagsAndExplanationSet,
        final boolean withViewInformationExclusion) {

        super();

        this.viewTagsAndExplanationSet = viewTagsAndExplanationSet;
        this.withViewInformationExclusion = withViewInformationExclusion;
    }

    public boolean isWithViewInformationExclusion() {
        return this.withViewInformationExclusion;
    }

    public Set<SuggestedTagAndExplanationVO> getViewTagsAndExplanationSet() {
        return this.viewTagsAndExplanationSet;
    }

    /**
     * Holds one tag name and its explanation. With no equals or hashCode override, a Set keeps two
     * items with equal text as distinct elements.
     */
    public static class SuggestedTagAndExplanationVO implements Serializable {

        private static final long serialVersionUID = -8770817039176887411L;

        private final String tagName;

        private final String explanation;

        public SuggestedTagAndExplanationVO(final String tagName, final String explanation) {
            super();

            this.tagName = tagName;
            this.explanation = explanation;
        }

        public String getTagName() {
            return this.tagName;
        }

        public String getExplanation() {
            return this.explanation;
        }
    }

}
