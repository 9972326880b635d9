/*
 * Collects the outcome of a tagging run in eight maps, four for views and four for columns:
 * tagged, failed to tag, untagged and failed to untag. Each map goes from a database name to a set
 * that keeps insertion order, and getValues creates that set the first time it is needed. The
 * success adds exclude each other within a database: tagging an item removes it from the untagged
 * set and the reverse, so the last success call wins. The error adds touch only their own map.
 * isEmpty and toString read all eight maps.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.SubElementRefVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TaggingResultVO extends VDBObject
{
    private static final long serialVersionUID = -4143870175776941598L;

    /**
     * The map fields are final, but the getters return the live maps, so callers can change them.
     */
    private final Map<String, Set<ElementReferenceVO>> taggedViews;
    private final Map<String, Set<ElementReferenceVO>> errorTaggedViews;
    private final Map<String, Set<ElementReferenceVO>> unTaggedViews;
    private final Map<String, Set<ElementReferenceVO>> errorUnTaggedViews;

    private final Map<String, Set<SubElementRefVO>> taggedColumns;
    private final Map<String, Set<SubElementRefVO>> errorTaggedColumns;
    private final Map<String, Set<SubElementRefVO>> unTaggedColumns;
    private final Map<String, Set<SubElementRefVO>> errorUnTaggedColumns;

    /**
     * Builds an empty instance.
     */
    public TaggingResultVO()
    {
        // Linked maps and sets keep the order in which databases and items were first added, and
        // toString output follows that call order.
        this.taggedViews = new LinkedHashMap<>();
        this.errorTaggedViews = new LinkedHashMap<>();
        this.unTaggedViews = new LinkedHashMap<>();
        this.errorUnTaggedViews = new LinkedHashMap<>();

        this.taggedColumns = new LinkedHashMap<>();
        this.errorTaggedColumns = new LinkedHashMap<>();
        this.unTaggedColumns = new LinkedHashMap<>();
        this.errorUnTaggedColumns = new LinkedHashMap<>();
    }

    public Map<String, Set<ElementReferenceVO>> getTaggedViews()
    {
        return this.taggedViews;
    }

    public void addTaggedView(String database, ElementReferenceVO view)
    {
        // Example: addUnTaggedView("d", v) followed by addTaggedView("d", v) leaves taggedViews
        // {d=[v]} and unTaggedViews {d=[]}.
        getValues(database, this.taggedViews).add(view);
        removeIfExists(this.unTaggedViews, database, view);
    }

    public Map<String, Set<ElementReferenceVO>> getErrorTaggedViews()
    {
        return this.errorTaggedViews;
    }

    public void addErrorTaggedView(String database, ElementReferenceVO view)
    {
        // Error adds leave the success maps unchanged, so a view can appear both here and in
        // taggedViews.
        getValues(database, this.errorTaggedViews).add(view);
    }

    public Map<String, Set<ElementReferenceVO>> getUnTaggedViews()
    {
        return this.unTaggedViews;
    }

    public void addUnTaggedView(String database, ElementReferenceVO view)
    {
        // Mirror of addTaggedView: the view is moved out of taggedViews for the same database.
        getValues(database, this.unTaggedViews).add(view);
        removeIfExists(this.taggedViews, database, view);
    }

    public Map<String, Set<ElementReferenceVO>> getErrorUnTaggedViews()
    {
        return this.errorUnTaggedViews;
    }

    public void addErrorUnTaggedView(String database, ElementReferenceVO view)
    {
        getValues(database, this.errorUnTaggedViews).add(view);
    }

    public Map<String, Set<SubElementRefVO>> getTaggedColumns()
    {
        return this.taggedColumns;
    }

    public void addTaggedColumn(String database, SubElementRefVO column)
    {
        // The database is passed in by the caller and not taken from the column, so removal only
        // finds the column under that same key.
        getValues(database, this.taggedColumns).add(column);
        removeIfExists(this.unTaggedColumns, database, column);
    }

    public Map<String, Set<SubElementRefVO>> getErrorTaggedColumns()
    {
        return this.errorTaggedColumns;
    }

    public void addErrorTaggedColumn(String database, SubElementRefVO column)
    {
        getValues(database, this.errorTaggedColumns).add(column);
    }

    public Map<String, Set<SubElementRefVO>> getUnTaggedColumns()
    {
        return this.unTaggedColumns;
    }

    public void addUnTaggedColumn(String database, SubElementRefVO column)
    {
        getValues(database, this.unTaggedColumns).add(column);
        removeIfExists(this.taggedColumns, database, column);
    }

    public Map<String, Set<SubElementRefVO>> getErrorUnTaggedColumns()
    {
        return this.errorUnTaggedColumns;
    }

    public void addErrorUnTaggedColumn(String database, SubElementRefVO column)
    {
        getValues(database, this.errorUnTaggedColumns).add(column);
    }

    public boolean isEmpty()
    {
        // A database key whose set became empty, for example after a tag followed by an untag,
        // makes this return false.
        return this.taggedViews.isEmpty() && this.errorTaggedViews.isEmpty() && this.unTaggedViews.isEmpty() &&
                this.errorUnTaggedViews.isEmpty() && this.taggedColumns.isEmpty() && this.errorTaggedColumns.isEmpty() &&
                this.unTaggedColumns.isEmpty() && this.errorUnTaggedColumns.isEmpty();
    }

    /**
     * Duplicate items are absorbed by the set through the items' equals and hashCode.
     */
    private static <T> Set<T> getValues(String database, Map<String, Set<T>> map)
    {
        Set<T> values = map.get(database);
        if (values == null)
        {
            values = new LinkedHashSet<>();
            map.put(database, values);
        }
        return values;
    }

    /**
     * Does nothing when the database has no set, and never removes the key even when its set
     * becomes empty.
     */
    private static <T> void removeIfExists(Map<String, Set<T>> map, String database, T object)
    {
        Set<T> objects = map.get(database);
        if (objects != null)
        {
            objects.remove(object);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Prints all eight maps, including empty ones as "{}", using each map's own toString.
        sb.append("Tagging result:")
                .append("\n\t")
                .append("taggedViews=")
                .append(this.taggedViews)
                .append(",\n\t")
                .append("errorTaggedViews=")
                .append(this.errorTaggedViews)
                .append(",\n\t")
                .append("unTaggedViews=")
                .append(this.unTaggedViews)
                .append(",\n\t")
                .append("errorUnTaggedViews=")
                .append(this.errorUnTaggedViews)
                .append(",\n\t")
                .append("taggedColumns=")
                .append(this.taggedColumns)
                .append(",\n\t")
                .append("errorTaggedColumns=")
                .append(this.errorTaggedColumns)
                .append(",\n\t")
                .append("unTaggedColumns=")
                .append(this.unTaggedColumns)
                .append(",\n\t")
                .append("errorUnTaggedColumns=")
                .append(this.errorUnTaggedColumns);
        return sb.toString();
    }
}
