/*
 * Extends the name-and-description information with a list of related element references and a
 * filter condition, and appends those to the parent's text form when they are present.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Value object for storing information about a view, an association, etc.
 */
public class NavigationalElementInformationVO extends ElementInformationVO {

    protected static final long serialVersionUID = -4841622667760668098L;


    private List<ElementReferenceVO> relatedViews;
    private String filterCondition;

    public NavigationalElementInformationVO(String viewName, String elementDescription,
            List<ElementReferenceVO> relatedViews, String filterCondition) {
        super(viewName, elementDescription);
        // A null list is replaced with an empty one, so getRelatedViews never returns null and
        // toString's isEmpty call cannot hit null. A non-null list is kept by reference.
        if (relatedViews == null) {
            this.relatedViews = new ArrayList<ElementReferenceVO>();
        } else {
            this.relatedViews = relatedViews;
        }
        this.filterCondition = filterCondition;
    }


    public List<ElementReferenceVO> getRelatedViews() {
        return this.relatedViews;
    }


    public String getFilterCondition() {
        return this.filterCondition;
    }

    @Override
    public String toString() {
        // Each extra part appears only when it has content. For example, no related views and
        // filter "a > 1" give the parent text followed by ", filter condition: a > 1".
        return super.toString()
                + (!this.relatedViews.isEmpty() ? ", associated views: " + this.relatedViews.toString() : "")
                + (StringUtils.isNotEmpty(this.filterCondition) ? ", filter condition: " + this.filterCondition : "");
    }



}
