/*
 * Holds, for each of six display options, the set of singular hierarchy names that option applies
 * to. Only the nested Builder writes the values: it fills a private instance field by field and
 * hands that instance over on build. The getters turn any unset option into an empty set, so
 * callers can test membership without null checks.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.util.Collections;
import java.util.Set;

/**
 * <p>
 * Sets of singular hierarchy names grouped by the option they use. Instances
 * are created through {@link Builder}; unset options read as empty sets.
 */
public class HierarchiesOptions {

    /**
     * Names of singular hierarchies showing only leaf labels members.
     */
    protected Set<String> singularHierarchiesWithOnlyLeafLabelsMembers;
    /**
     * Names of singular hierarchies showing only leaf members with ancestors.
     *
     */
    protected Set<String> singularHierarchiesWithOnlyLeafMembersWithAncestors;
    /**
     * Names of singular hierarchies using key fields.
     */
    protected Set<String> singularHierarchiesWithKeyFields;

    /**
     * Names of singular hierarchies using current members.
     */
    protected Set<String> singularHierarchiesWithCurrentMembers;

    /**
     * Names of singular hierarchies using technical names.
     */
    protected Set<String> singularHierarchiesWithTechnicalNames;

    /**
     * Names of singular hierarchies using technical key fields.
     */
    protected Set<String> singularHierarchiesWithTechnicalKeyFields;

    /**
     * Private, so instances come only from Builder, which as a nested class also writes the
     * protected fields directly.
     */
    private HierarchiesOptions() {

    }

    public Set<String> getSingularHierarchiesWithOnlyLeafLabelsMembers() {
        // A null field, whether never set or set to null, reads as Collections.emptySet(), which
        // throws UnsupportedOperationException on add; a supplied set is returned as the same
        // object.
        return singularHierarchiesWithOnlyLeafLabelsMembers != null ? singularHierarchiesWithOnlyLeafLabelsMembers : Collections.emptySet();
    }

    public Set<String> getSingularHierarchiesWithOnlyLeafMembersWithAncestors() {
        return singularHierarchiesWithOnlyLeafMembersWithAncestors != null ? singularHierarchiesWithOnlyLeafMembersWithAncestors : Collections.emptySet();
    }

    public Set<String> getSingularHierarchiesWithKeyFields() {
        return singularHierarchiesWithKeyFields != null ? singularHierarchiesWithKeyFields : Collections.emptySet();
    }

    public Set<String> getSingularHierarchiesWithCurrentMembers() {
        return singularHierarchiesWithCurrentMembers != null ? singularHierarchiesWithCurrentMembers : Collections.emptySet();
    }

    public Set<String> getSingularHierarchiesWithTechnicalNames() {
        return singularHierarchiesWithTechnicalNames != null ? singularHierarchiesWithTechnicalNames : Collections.emptySet();
    }

    public Set<String> getSingularHierarchiesWithTechnicalKeyFields() {
        return singularHierarchiesWithTechnicalKeyFields != null ? singularHierarchiesWithTechnicalKeyFields : Collections.emptySet();
    }

    public static class Builder {

        /**
         * The instance under construction; each setter writes straight into it, and build swaps it
         * for a fresh one.
         */
        private HierarchiesOptions options = new HierarchiesOptions();

        public Builder setSingularHierarchiesWithOnlyLeafLabelsMembers(Set<String> singularHierarchiesWithOnlyLeafLabelsMembers) {
            // Keeps the caller's set by reference, so later changes to that set show through the
            // built options; passing null makes the option read as empty.
            options.singularHierarchiesWithOnlyLeafLabelsMembers = singularHierarchiesWithOnlyLeafLabelsMembers;
            return this;
        }

        public Builder setSingularHierarchiesWithOnlyLeafMembersWithAncestors(Set<String> singularHierarchiesWithOnlyLeafMembersWithAncestors) {
            options.singularHierarchiesWithOnlyLeafMembersWithAncestors = singularHierarchiesWithOnlyLeafMembersWithAncestors;
            return this;
        }

        public Builder setSingularHierarchiesWithKeyFields(Set<String> singularHierarchiesWithKeyFields) {
            options.singularHierarchiesWithKeyFields = singularHierarchiesWithKeyFields;
            return this;
        }

        public Builder setSingularHierarchiesWithCurrentMembers(Set<String> singularHierarchiesWithCurrentMembers) {
            options.singularHierarchiesWithCurrentMembers = singularHierarchiesWithCurrentMembers;
            return this;
        }

        public Builder setSingularHierarchiesWithTechnicalNames(Set<String> singularHierarchiesWithTechnicalNames) {
            options.singularHierarchiesWithTechnicalNames = singularHierarchiesWithTechnicalNames;
            return this;
        }

        public Builder setSingularHierarchiesWithTechnicalKeyFields(Set<String> singularHierarchiesWithTechnicalKeyFields) {
            options.singularHierarchiesWithTechnicalKeyFields = singularHierarchiesWithTechnicalKeyFields;
            return this;
        }

        /**
         * Hands out the instance filled so far and starts a fresh one, so setter calls after build
         * never touch an object already returned, and a second build with no setters in between
         * gives options whose getters all return empty sets.
         */
        public HierarchiesOptions build() {
            HierarchiesOptions options = this.options;
            this.options = new HierarchiesOptions();
            return options;
        }

    }

}
