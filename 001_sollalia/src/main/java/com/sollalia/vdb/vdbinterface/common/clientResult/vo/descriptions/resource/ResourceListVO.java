/*
 * Indexes resources by their type string and, alongside, gathers the distinct versions seen for
 * each type. Both maps start null and are created on the first add, so the getters return null
 * until something has been added. addResource calls addResourceVersion, which records each added
 * resource's version when it is not null. removeResource only drops the resource and leaves its
 * recorded version in place. Types keep the order in which they were first added, while the
 * versions for each type are sorted as strings.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ResourceListVO extends VDBObject {

    protected  static final long serialVersionUID = -6964069649226295531L;

    /**
     * A two-space indent; TAB2 is four spaces and is used for the lines of each collection.
     */
    private static final String TAB1 = "  ";
    private static final String TAB2 = TAB1 + TAB1;

    protected Map<String, Set<ResourceVO>> resourcesByType;

    protected Map<String, Set<String>> resourceVersionsByType;


    public Map<String, Set<ResourceVO>> getResourcesByType() {
        return resourcesByType;
    }

    public Map<String, Set<String>> getResourceVersionsByType() {
        return resourceVersionsByType;
    }

    /**
     * A resource that ResourceVO's equals finds already present is kept only once, because each
     * type bucket is a set. The method returns this so that calls can be chained.
     */
    public ResourceListVO addResource(ResourceVO resource) {
        if (this.resourcesByType == null) {
            this.resourcesByType = new LinkedHashMap<>();
        }

        Set<ResourceVO> resourcesByType = this.resourcesByType.get(resource.getType());
        if (resourcesByType == null) {
            resourcesByType = new LinkedHashSet<>();
            this.resourcesByType.put(resource.getType(), resourcesByType);
        }

        resourcesByType.add(resource);

        addResourceVersion(resource.getType(), resource.getVersion());

        return this;
    }

    /**
     * Needs at least one earlier addResource, because resourcesByType is still null before that.
     * It first tries removal by equals. If that fails, it removes the first resource in the same
     * type bucket with an equal internal id.
     */
    public void removeResource(ResourceVO resource) {
        Set<ResourceVO> resourcesByType = this.resourcesByType.get(resource.getType());

        if (resourcesByType != null) {
            if (!resourcesByType.remove(resource)) {
                // Fall back to matching by internal id
                Iterator<ResourceVO> iterator = resourcesByType.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getInternalId().equals(resource.getInternalId())) {
                        iterator.remove();
                        return;
                    }
                }
            }
        }
    }

    public ResourceListVO addResourceVersion(String resourceType, String version) {
        // A null version records nothing, so a type whose resources carry no versions gets no
        // entry in this map.
        if (version == null) {
            return this;
        }

        if (this.resourceVersionsByType == null) {
            this.resourceVersionsByType = new LinkedHashMap<>();
        }

        Set<String> resourceVersionsByType = this.resourceVersionsByType.get(resourceType);
        if (resourceVersionsByType == null) {
            // A TreeSet orders the versions as strings: "10" comes before "9", and "1.2" comes
            // before "1.10" is false because '2' is greater than '1'.
            resourceVersionsByType = new TreeSet<>();
            this.resourceVersionsByType.put(resourceType, resourceVersionsByType);
        }

        resourceVersionsByType.add(version);

        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResourceListVO").append('{');

        sb.append('\n').append(TAB1).append("resourceVersionsByType={");
        if (this.resourceVersionsByType != null && !this.resourceVersionsByType.isEmpty()) {
            // Only the values are printed, one per line, and the type keys are not written, so the
            // output does not show which type a line belongs to.
            for (Map.Entry<String, Set<String>> resources : this.resourceVersionsByType.entrySet()) {
                appendCollectionString(sb, TAB2, resources.getValue());
            }
        }

        sb.append('\n').append('\n').append(TAB1).append("},");


        sb.append('\n').append(TAB1).append("resourcesByType={");
        if (this.resourcesByType != null && !this.resourcesByType.isEmpty()) {
            for (Map.Entry<String, Set<ResourceVO>> resources : this.resourcesByType.entrySet()) {
                appendCollectionString(sb, TAB2, resources.getValue());
            }
        }

        sb.append('\n').append(TAB1).append('}');

        sb.append("\n}");

        return sb.toString();
    }

    /**
     * Writes each element's toString on its own new line after the given indent; a null collection
     * adds nothing.
     */
    private static <T> void appendCollectionString(StringBuilder sb, String tab, Collection<T> collectionToAppend) {
        if (collectionToAppend != null) {
            for (Object o : collectionToAppend) {
                sb.append('\n').append(tab).append(o);
            }
        }
    }

}
