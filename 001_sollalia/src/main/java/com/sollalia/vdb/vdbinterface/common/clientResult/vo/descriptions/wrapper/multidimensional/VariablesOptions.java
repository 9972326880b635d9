package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.util.Collections;
import java.util.Set;

/**
 * Class used to configure the parsing of Variables in MDB wrappers.
 */
public class VariablesOptions {

    /**
     * If a variable appears more than once and its name looks like a technical name, with upper case letters and
     * non-alphanumeric characters, the first occurrence is considered to be the name of the variable and the following
     * occurrence(s) is considered to be the unique name of the variable/combination of variables/tags.
     * <p/>
     * Usually this corresponds to variables that are mapped to combinations of characteristics and/or structural
     * components.
     */
    protected Set<String> singularVariablesWithVariableAsTechnicalName;

    /**
     * Private, so instances come only from Builder.
     */
    private VariablesOptions() {
    }

    /**
     * Gets the names (not the technical names) of the singular (non-multiple entry) variables that can be given in text
     * mode. Singular variables that are not in this set are not required to have the variable name given.
     *
     * @return the names (not the technical names) of the singular (non-multiple entry) variables that can be given in
     * text mode.
     */
    public Set<String> getSingularVariablesWithVariableAsTechnicalName() {
        // Returns an empty set rather than null when nothing was configured, so callers can test
        // membership directly.
        return singularVariablesWithVariableAsTechnicalName != null ? singularVariablesWithVariableAsTechnicalName
                : Collections.<String>emptySet();
    }

    public static class Builder {

        private VariablesOptions options;

        public Builder() {
            options = new VariablesOptions();
        }

        /**
         * Sets the names (not the technical names) of the singular (non-multiple entry) variables that can be given in
         * text
         * mode. Singular variables that are not in this set are not required to have the variable name given.
         * <p/>
         * If a variable appears more than once and its name looks like a technical name, with upper case letters and
         * non-alphanumeric characters, the first occurrence is considered to be the name of the variable and the
         * following
         * occurrence(s) is considered to be the unique name of the variable/combination of variables/tags.
         * <p/>
         * Usually this corresponds to variables that are mapped to combinations of characteristics and/or structural
         * components.
         *
         * @param singularVariablesWithVariableAsTechnicalName the names (not the technical names) of the singular
         *                                                     (non-multiple entry) variables that can be given in text
         *                                                     mode.
         */
        public Builder setSingularVariablesWithVariableAsTechnicalName(Set<String> singularVariablesWithVariableAsTechnicalName) {
            // Stores the caller's set as given, without copying it, so later changes to that set
            // show up in the options.
            this.options.singularVariablesWithVariableAsTechnicalName = singularVariablesWithVariableAsTechnicalName;
            return this;
        }

        public VariablesOptions build() {
            // Hands over the options built so far and starts a fresh instance. Setters called
            // after build() therefore leave options already returned untouched. A build() with no
            // setters in between yields options whose set is unset.
            VariablesOptions options = this.options;
            this.options = new VariablesOptions();
            return options;
        }
    }
}
