/*
 * Records pending tag changes: views and columns that should receive the tag and those it should
 * be removed from. Each of the four maps goes from a database name to a list. The single-item
 * methods append through addToMap, which files a view under its own database and a column under
 * its parent element's database. The setters replace a whole map, and hasChanges reports whether
 * any map holds a key.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.SubElementRefVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagWithAssignationsVO extends TagVO
{

    private static final long serialVersionUID = 1794940588388698380L;
    private Map<String, List<ElementReferenceVO>> assignToViews;
    private Map<String, List<ElementReferenceVO>> removeFromViews;
    private Map<String, List<SubElementRefVO>> assignToColumns;
    private Map<String, List<SubElementRefVO>> removeFromColumns;

    public TagWithAssignationsVO()
    {
        // All four maps start empty, so the add methods and hasChanges work without any setter
        // being called.
        this.assignToViews = new HashMap<>();
        this.removeFromViews = new HashMap<>();
        this.assignToColumns = new HashMap<>();
        this.removeFromColumns = new HashMap<>();
    }

    public void setAssignToViews(Map<String, List<ElementReferenceVO>> assignToViews)
    {
        this.assignToViews = assignToViews;
    }

    public void setRemoveFromViews(Map<String, List<ElementReferenceVO>> removeFromViews)
    {
        this.removeFromViews = removeFromViews;
    }

    public void setAssignToColumns(Map<String, List<SubElementRefVO>> assignToColumns)
    {
        this.assignToColumns = assignToColumns;
    }

    public void setRemoveFromColumns(Map<String, List<SubElementRefVO>> removeFromColumns)
    {
        this.removeFromColumns = removeFromColumns;
    }

    public void assignToView(ElementReferenceVO view)
    {
        // Nothing is checked: the same view can be added twice, and it can sit in both the assign
        // and the remove maps at once.
        addToMap(view, this.assignToViews);
    }

    public void assignToColumn(SubElementRefVO column)
    {
        addToMap(column, this.assignToColumns);
    }

    public void removeFromView(ElementReferenceVO view)
    {
        addToMap(view, this.removeFromViews);
    }

    public void removeFromColumn(SubElementRefVO column)
    {
        addToMap(column, this.removeFromColumns);
    }

    public Map<String, List<ElementReferenceVO>> getAssignToViews()
    {
        return this.assignToViews;
    }

    public Map<String, List<ElementReferenceVO>> getRemoveFromViews()
    {
        return this.removeFromViews;
    }

    public Map<String, List<SubElementRefVO>> getAssignToColumns()
    {
        return this.assignToColumns;
    }

    public Map<String, List<SubElementRefVO>> getRemoveFromColumns()
    {
        return this.removeFromColumns;
    }

    public boolean hasChanges()
    {
        // Tests only whether each map has keys, so a key mapped to an empty list, for example one
        // passed in through a setter, still counts as a change.
        return !this.assignToViews.isEmpty() || !this.removeFromViews.isEmpty() || !this.assignToColumns.isEmpty()
                || !this.removeFromColumns.isEmpty();
    }

    private static void addToMap(ElementReferenceVO viewRef, Map<String, List<ElementReferenceVO>> map)
    {
        // The list for a database is created on first use. Example: views a and b in database d1
        // give {d1=[a, b]}.
        List<ElementReferenceVO> viewRefList = map.get(viewRef.getDatabase());
        if (viewRefList == null)
        {
            viewRefList = new ArrayList<>();
            map.put(viewRef.getDatabase(), viewRefList);
        }
        viewRefList.add(viewRef);
    }

    private static void addToMap(SubElementRefVO column, Map<String, List<SubElementRefVO>> map)
    {
        // A column is grouped by its parent element's database, read through
        // getParentElement().getDatabase().
        List<SubElementRefVO> viewRefList = map.get(column.getParentElement().getDatabase());
        if (viewRefList == null)
        {
            viewRefList = new ArrayList<>();
            map.put(column.getParentElement().getDatabase(), viewRefList);
        }
        viewRefList.add(column);
    }
}
