/*
 * Carries the input to a tagging operation: an incremental flag, the databases present in the
 * system, views and columns grouped by string keys, the views that should end with no tag, and tag
 * descriptions by tag name. The constructor swaps each null argument for an empty collection, so
 * no getter returns null. Arguments that are not null are stored and returned as given, so later
 * changes made by the caller show through.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.SubElementRefVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TaggingVO
{

    private final Map<String, Set<ElementReferenceVO>> views;
    private final Map<String, Set<SubElementRefVO>> columns;
    private final Collection<String> databasesAtSystem;
    /**
     * This class only stores the flag and returns it from incremental(); nothing here acts on it.
     */
    private final boolean incremental;
    private final Collection<ElementReferenceVO> noTaggedViews;
    private final Map<String, String> tagsDescriptions;

    public TaggingVO(boolean incremental, Collection<String> databasesAtSystem, Map<String, Set<ElementReferenceVO>> views,
                     Map<String, Set<SubElementRefVO>> columns, Collection<ElementReferenceVO> noTaggedViews,
                     Map<String, String> tagsDescriptions)
    {
        this.incremental = incremental;
        // Null becomes an empty HashMap; the same defaulting is applied to every collection
        // argument below.
        this.views = views != null ? views : new HashMap<String, Set<ElementReferenceVO>>();
        this.columns = columns != null ? columns : new HashMap<String, Set<SubElementRefVO>>();
        this.databasesAtSystem = databasesAtSystem != null ? databasesAtSystem : new HashSet<String>();
        // A null collection defaults to an empty HashSet.
        this.noTaggedViews = noTaggedViews != null ? noTaggedViews : new HashSet<ElementReferenceVO>();
        this.tagsDescriptions = tagsDescriptions != null ? tagsDescriptions : new HashMap<String, String>();
    }

    public boolean incremental()
    {
        return this.incremental;
    }

    public Map<String, Set<ElementReferenceVO>> getViews()
    {
        return this.views;
    }

    public Map<String, Set<SubElementRefVO>> getColumns()
    {
        return this.columns;
    }

    public Collection<String> getDatabasesAtSystem()
    {
        return this.databasesAtSystem;
    }

    /**
     * <p>Returns all the views that will remain without tags.</p>
     * @return a collection of view that will remain without tags at all.
     */
    public Collection<ElementReferenceVO> getNotTaggedViews()
    {
        return this.noTaggedViews;
    }

    /**
     * Descriptions of the tags.
     *
     * @return A map from tag name to tag description.
     */
    public Map<String, String> getTagsDescriptions()
    {
        return this.tagsDescriptions;
    }
}
