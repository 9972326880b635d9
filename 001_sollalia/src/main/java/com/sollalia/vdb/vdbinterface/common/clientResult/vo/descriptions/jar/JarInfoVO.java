/*
 * Collects the names of functions, wrappers, stored procedures, policies and filters found in a
 * jar, plus a map of extension properties, and turns them into a multi-line report. Each name set
 * is filled one entry at a time through its add method, while the property map is replaced
 * wholesale by its setter. toString starts from the inherited name and calls one of two private
 * overloads per category in a fixed order, so empty categories drop out and the rest each get an
 * indented heading.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class JarInfoVO extends VDBObject {

    protected static final long serialVersionUID = 2291306872703265108L;

    /**
     * Tree sets keep each category sorted in natural string order with duplicates dropped, so the
     * report lists names alphabetically and adding the same name twice has no effect; adding null
     * to one throws NullPointerException.
     */
    public Set<String> conditionFunctions = new TreeSet<>();

    public Set<String> aggregateFunctions = new TreeSet<>();

    public Set<String> itpFunctions = new TreeSet<>();

    private Set<String> customWrappers = new TreeSet<>();

    private Set<String> storedProcedures = new TreeSet<>();

    private Set<String> customPolicies = new TreeSet<>();

    private Set<String> customFilters = new TreeSet<>();

    /**
     * A HashMap has no fixed iteration order, so extension properties may appear in any order in
     * toString.
     */
    private Map<String, String> extensionProperties = new HashMap<>();

    public Set<String> getConditionFunctions() {
        return this.conditionFunctions;
    }

    public void addConditionFunction(String conditionFunction) {
        this.conditionFunctions.add(conditionFunction);
    }

    public Set<String> getAggregateFunctions() {
        return this.aggregateFunctions;
    }

    public void addAggregateFunction(String aggregateFunction) {
        this.aggregateFunctions.add(aggregateFunction);
    }

    public Set<String> getItpFunctions() {
        return itpFunctions;
    }

    public void addItpFunction(String itpFunction) {
        this.itpFunctions.add(itpFunction);
    }

    public Map<String, String> getExtensionProperties() {
        return this.extensionProperties;
    }

    /**
     * Replaces the map reference rather than merging into it; a null map is tolerated by toString,
     * which then skips the section.
     */
    public void setExtensionProperties(Map<String, String> extensionProperties) {
        this.extensionProperties = extensionProperties;
    }

    public Set<String> getCustomWrappers() {
        return customWrappers;
    }

    public void addCustomWrapper(String wrapper) {
        this.customWrappers.add(wrapper);
    }

    public Set<String> getCustomFilters() {
        return customFilters;
    }

    public void addCustomFilter(String filter) {
        this.customFilters.add(filter);
    }

    public Set<String> getStoredProcedures() {
        return storedProcedures;
    }

    public void addStoredProcedure(String procedure) {
        this.storedProcedures.add(procedure);
    }

    public Set<String> getCustomPolicies() {
        return customPolicies;
    }

    public void addCustomPolicy(String procedure) {
        this.customPolicies.add(procedure);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getName());

        toPartialString(builder, "condition functions", conditionFunctions);
        toPartialString(builder, "aggregate functions", aggregateFunctions);
        toPartialString(builder, "itp functions", itpFunctions);
        toPartialString(builder, "custom wrappers", customWrappers);
        toPartialString(builder, "stored procedures", storedProcedures);
        toPartialString(builder, "custom policies", customPolicies);
        toPartialString(builder, "custom connection filters", customFilters);
        toPartialString(builder, "extension properties", extensionProperties);

        return builder.toString();
    }

    /**
     * Writes the heading, then each key: value pair on its own line indented by two tabs; a null
     * or empty map writes nothing at all.
     */
    private static void toPartialString(StringBuilder builder, String title, Map<String, String> collection) {
        if (collection != null && !collection.isEmpty()) {
            builder.append("\n\t ").append(title).append(": ");

            for (Map.Entry<String, String> entry: collection.entrySet()) {
                builder.append("\n\t\t ").append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
    }

    /**
     * Joins the set on one line after the heading, e.g. a set holding max and avg gives a new
     * line, a tab, then "aggregate functions: avg, max"; a null or empty set writes nothing.
     */
    private static void toPartialString(StringBuilder builder, String title, Set<String> collection) {
        if (CollectionUtils.isNotEmpty(collection)) {
            builder.append("\n\t ").append(title).append(": ");
            // The flag suppresses the separator before the first entry, so no leading comma
            // appears and a single entry prints alone.
            boolean isFirst = true;

            for (String entry: collection) {
                // Write comma
                if(isFirst) {
                    isFirst = false;
                } else {
                    builder.append(", ");
                }

                builder.append(entry);
            }
        }
    }

}
