/*
 * Describes a tag together with what it tags: lists of view references and lists of column
 * references, each grouped under a string key, plus per-view details and optional VCS information.
 * Most members only store and return what was set, and every field stays null until its setter is
 * called. getViewInfo and toString are the only places that read the fields, and both handle null
 * without failing.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.SubElementRefVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TagExtendedVO extends TagVO
{
    private static final long serialVersionUID = 3601675049538386197L;
    /**
     * Maps a string key to the view references filed under it; toString prints it through the
     * map's own toString, or as empty text while it is null.
     */
    private Map<String, List<ElementReferenceVO>> taggedViews;
    private Map<String, List<SubElementRefVO>> taggedColumns;
    /**
     * Per-view description and type, looked up by view reference; lookups depend on
     * ElementReferenceVO's equals and hashCode.
     */
    private Map<ElementReferenceVO, ViewInfo> viewsInfo;
    private TagVcsInfoVO tagVcsInfoVO;

    public Map<String, List<ElementReferenceVO>> getTaggedViews()
    {
        return taggedViews;
    }

    public void setTaggedViews(Map<String, List<ElementReferenceVO>> taggedViews)
    {
        this.taggedViews = taggedViews;
    }

    public Map<String, List<SubElementRefVO>> getTaggedColumns()
    {
        return taggedColumns;
    }

    public void setTaggedColumns(Map<String, List<SubElementRefVO>> taggedColumns)
    {
        this.taggedColumns = taggedColumns;
    }

    public Map<ElementReferenceVO, ViewInfo> getViewsInfo()
    {
        return viewsInfo;
    }

    public ViewInfo getViewInfo(ElementReferenceVO viewRef)
    {
        // Returns null both when no map was set and when the view has no entry, so a null result
        // does not tell these two cases apart.
        return viewsInfo == null ? null : viewsInfo.get(viewRef);
    }

    public void setViewsInfo(Map<ElementReferenceVO, ViewInfo> viewsInfo)
    {
        this.viewsInfo = viewsInfo;
    }

    public TagVcsInfoVO getTagVcsInfoVO()
    {
        return this.tagVcsInfoVO;
    }

    public void setTagVcsInfoVO(TagVcsInfoVO tagVcsInfoVO)
    {
        this.tagVcsInfoVO = tagVcsInfoVO;
    }

    @Override
    public String toString()
    {
        // The VCS block goes on its own indented line only when VCS info is present; otherwise
        // nothing is added and the text ends after the tagged columns.
        String vcsInfoText = this.tagVcsInfoVO == null ? "" : "\n    " + this.tagVcsInfoVO.toString();
        // Null values print as empty text, not "null". Example: name X with no description and no
        // maps gives "TAG: X", then the Description, Tagged views and Tagged columns lines, each
        // empty after its colon.
        return "TAG: " + getName() +
                "\n    Description: " + (getElementDescription() != null ? getElementDescription() : "") +
                "\n    Tagged views: " + (taggedViews != null ? taggedViews : "") +
                "\n    Tagged columns: " + (taggedColumns != null ? taggedColumns : "") +
                vcsInfoText;
    }

    /**
     * Serializable pair of a view's description and an int type, both stored exactly as given.
     */
    public static class ViewInfo implements Serializable
    {
        private static final long serialVersionUID = -3421501480017352180L;
        private String description;
        private int type;

        /**
         * Leaves description null and type 0 until the setters are called.
         */
        public ViewInfo()
        {
        }

        public ViewInfo(String description, int type)
        {
            this.description = description;
            this.type = type;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }
    }

}
