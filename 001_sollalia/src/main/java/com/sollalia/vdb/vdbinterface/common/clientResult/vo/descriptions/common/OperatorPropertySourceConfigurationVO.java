/*
 * Holds the query features one operator property source supports, as a name plus a set of Boolean
 * flags, carried as a VDBObject. Each flag is a wrapper Boolean with its own getter and setter, so
 * a flag can be true, false or null when it was never set. toString renders the name and then, in
 * a fixed order, each flag that is not null, using getFieldText for each one so that unset flags
 * leave no trace in the text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class OperatorPropertySourceConfigurationVO extends VDBObject {

    /**
     * Serialization checks this value when an instance is read back, so changing it makes
     * previously serialized objects unreadable.
     */
    protected static final long serialVersionUID = 5673749949566948364L;

    /**
     * Stored untrimmed by the one-argument constructor but trimmed by setName, so the same input
     * can give two different stored names depending on the path.
     */
    private String name;

    /**
     * Every flag uses Boolean rather than boolean so that null can mean "not stated"; toString
     * skips null flags entirely instead of printing false.
     */
    private Boolean supportsAnd;
    private Boolean supportsOr;
    private Boolean supportsNot;
    private Boolean supportsExactSearch;
    private Boolean supportsOneWildcardsFirstPosition;
    private Boolean supportsOneWildcardsRestPosition;
    private Boolean supportsMultiWildcardsFirstPosition;
    private Boolean supportsMultiWildcardsRestPosition;
    private Boolean supportsFuzzyTermsWithoutMaximumDistance;
    private Boolean supportsFuzzyTermsWithMaximumDistance;
    private Boolean supportsProximityTermsWithoutMinimumRelevance;
    private Boolean supportsProximityTermsWithMinimumRelevance;
    private Boolean supportsBoostingTermsWithoutBoostingFactor;
    private Boolean supportsBoostingTermsWithBoostingFactor;
    private Boolean supportsInclusiveRangeSearches;
    private Boolean supportsExclusiveRangeSearches;

    /**
     * Printed by toString after all the search flags and before supportsFieldGrouping.
     */
    private Boolean supportsGrouping;

    private Boolean supportsFieldGrouping;

    
    /*
     * Getters and setters of supportsFieldGrouping and supportsGrouping
     */
    
    public Boolean getSupportsFieldGrouping() {
        return supportsFieldGrouping;
    }

    public void setSupportsFieldGrouping(Boolean supportsFieldGrouping) {
        this.supportsFieldGrouping = supportsFieldGrouping;
    }
    
    public Boolean getSupportsGrouping() {
        return supportsGrouping;
    }

    public void setSupportsGrouping(Boolean supportsGrouping) {
        this.supportsGrouping = supportsGrouping;
    }

    /**
     * Leaves the name and every flag null, so toString prints only "[ operator name : null ]"
     * until setters are called.
     */
    public OperatorPropertySourceConfigurationVO() {
    }

    /**
     * Unlike setName, this stores the argument as given, without trimming and without rejecting
     * null.
     */
    public OperatorPropertySourceConfigurationVO(String name) {
        this.name = name;
    }

    /**
     * Overrides the VDBObject accessor, so code holding this only as a VDBObject still reads this
     * class's name field.
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Callers must pass a non-null name, because trim() on null throws NullPointerException before
     * anything is stored.
     */
    @Override
    public void setName(String newName) {
        // Trimming strips leading and trailing whitespace, so "  and " is stored as "and".
        this.name = newName.trim();
    }

    public Boolean getSupportsAnd() {
        return this.supportsAnd;
    }

    public void setSupportsAnd(Boolean supportsAnd) {
        this.supportsAnd = supportsAnd;
    }

    public Boolean getSupportsBoostingTermsWithBoostingFactor() {
        return this.supportsBoostingTermsWithBoostingFactor;
    }

    public void setSupportsBoostingTermsWithBoostingFactor(Boolean supportsBoostingTermsWithBoostingFactor) {
        this.supportsBoostingTermsWithBoostingFactor = supportsBoostingTermsWithBoostingFactor;
    }

    public Boolean getSupportsBoostingTermsWithoutBoostingFactor() {
        return this.supportsBoostingTermsWithoutBoostingFactor;
    }

    public void setSupportsBoostingTermsWithoutBoostingFactor(Boolean supportsBoostingTermsWithoutBoostingFactor) {
        this.supportsBoostingTermsWithoutBoostingFactor = supportsBoostingTermsWithoutBoostingFactor;
    }

    public Boolean getSupportsExactSearch() {
        return this.supportsExactSearch;
    }

    public void setSupportsExactSearch(Boolean supportsExactSearch) {
        this.supportsExactSearch = supportsExactSearch;
    }

    public Boolean getSupportsExclusiveRangeSearches() {
        return this.supportsExclusiveRangeSearches;
    }

    public void setSupportsExclusiveRangeSearches(Boolean supportsExclusiveRangeSearches) {
        this.supportsExclusiveRangeSearches = supportsExclusiveRangeSearches;
    }

    public Boolean getSupportsFuzzyTermsWithMaximumDistance() {
        return this.supportsFuzzyTermsWithMaximumDistance;
    }

    public void setSupportsFuzzyTermsWithMaximumDistance(Boolean supportsFuzzyTermsWithMaximumDistance) {
        this.supportsFuzzyTermsWithMaximumDistance = supportsFuzzyTermsWithMaximumDistance;
    }

    public Boolean getSupportsFuzzyTermsWithoutMaximumDistance() {
        return this.supportsFuzzyTermsWithoutMaximumDistance;
    }

    public void setSupportsFuzzyTermsWithoutMaximumDistance(Boolean supportsFuzzyTermsWithoutMaximumDistance) {
        this.supportsFuzzyTermsWithoutMaximumDistance = supportsFuzzyTermsWithoutMaximumDistance;
    }

    public Boolean getSupportsInclusiveRangeSearches() {
        return this.supportsInclusiveRangeSearches;
    }

    public void setSupportsInclusiveRangeSearches(Boolean supportsInclusiveRangeSearches) {
        this.supportsInclusiveRangeSearches = supportsInclusiveRangeSearches;
    }

    public Boolean getSupportsMultiWildcardsFirstPosition() {
        return this.supportsMultiWildcardsFirstPosition;
    }

    public void setSupportsMultiWildcardsFirstPosition(Boolean supportsMultiWildcardsFirstPosition) {
        this.supportsMultiWildcardsFirstPosition = supportsMultiWildcardsFirstPosition;
    }

    public Boolean getSupportsMultiWildcardsRestPosition() {
        return this.supportsMultiWildcardsRestPosition;
    }

    public void setSupportsMultiWildcardsRestPosition(Boolean supportsMultiWildcardsRestPosition) {
        this.supportsMultiWildcardsRestPosition = supportsMultiWildcardsRestPosition;
    }

    public Boolean getSupportsNot() {
        return this.supportsNot;
    }

    public void setSupportsNot(Boolean supportsNot) {
        this.supportsNot = supportsNot;
    }

    public Boolean getSupportsOneWildcardsFirstPosition() {
        return this.supportsOneWildcardsFirstPosition;
    }

    public void setSupportsOneWildcardsFirstPosition(Boolean supportsOneWildcardsFirstPosition) {
        this.supportsOneWildcardsFirstPosition = supportsOneWildcardsFirstPosition;
    }

    public Boolean getSupportsOneWildcardsRestPosition() {
        return this.supportsOneWildcardsRestPosition;
    }

    public void setSupportsOneWildcardsRestPosition(Boolean supportsOneWildcardsRestPosition) {
        this.supportsOneWildcardsRestPosition = supportsOneWildcardsRestPosition;
    }

    public Boolean getSupportsOr() {
        return this.supportsOr;
    }

    public void setSupportsOr(Boolean supportsOr) {
        this.supportsOr = supportsOr;
    }

    public Boolean getSupportsProximityTermsWithMinimumRelevance() {
        return this.supportsProximityTermsWithMinimumRelevance;
    }

    public void setSupportsProximityTermsWithMinimumRelevance(Boolean supportsProximityTermsWithMinimumRelevance) {
        this.supportsProximityTermsWithMinimumRelevance = supportsProximityTermsWithMinimumRelevance;
    }

    public Boolean getSupportsProximityTermsWithoutMinimumRelevance() {
        return this.supportsProximityTermsWithoutMinimumRelevance;
    }

    public void setSupportsProximityTermsWithoutMinimumRelevance(Boolean supportsProximityTermsWithoutMinimumRelevance) {
        this.supportsProximityTermsWithoutMinimumRelevance = supportsProximityTermsWithoutMinimumRelevance;
    }

    /**
     * Builds the text in one fixed order: name, the three boolean operators, exact search, the
     * wildcard, fuzzy, proximity, boosting and range flags, then the two grouping flags. With name
     * "and", supportsAnd true and supportsNot false and nothing else set, the result is "[
     * operator name : and,\n\tsupports And (true),\n\tsupports Not (false) ]".
     */
    @Override
    public String toString() {

        // The buffer is local to this call, so the appends below produce a single string per call,
        // and their order is the order of the output.
        StringBuffer expressionString = new StringBuffer();
        // The name is concatenated directly, so a null name prints as the word null rather than
        // being skipped like the flags.
        expressionString.append("[ operator name : " + this.name);
        // Each flag gets the same ",\n\t" separator as a prefix, so every printed flag starts on
        // its own tab-indented line after a comma and nothing trails the last one.
        expressionString.append(getFieldText("supports And", this.supportsAnd, ",\n\t"));
        expressionString.append(getFieldText("supports Or", this.supportsOr, ",\n\t"));
        expressionString.append(getFieldText("supports Not", this.supportsNot, ",\n\t"));
        expressionString.append(getFieldText("supports Exact Search", this.supportsExactSearch, ",\n\t"));
        expressionString.append(getFieldText("supports One Wildcards First Position",
                this.supportsOneWildcardsFirstPosition, ",\n\t"));
        expressionString.append(getFieldText("supports One Wildcards Rest Position",
                this.supportsOneWildcardsRestPosition, ",\n\t"));
        expressionString.append(getFieldText("supports Multi Wildcards First Position",
                this.supportsMultiWildcardsFirstPosition, ",\n\t"));
        expressionString.append(getFieldText("supports Multi Wildcards Rest Position",
                this.supportsMultiWildcardsRestPosition, ",\n\t"));
        expressionString.append(getFieldText("supports Fuzzy Terms Without Maximum Distance",
                this.supportsFuzzyTermsWithoutMaximumDistance, ",\n\t"));
        expressionString.append(getFieldText("supports Fuzzy Terms With Maximum Distance",
                this.supportsFuzzyTermsWithMaximumDistance, ",\n\t"));
        expressionString.append(getFieldText("supports Proximity Terms Without Minimum Relevance",
                this.supportsProximityTermsWithoutMinimumRelevance, ",\n\t"));
        expressionString.append(getFieldText("supports Proximity Terms With Minimum Relevance",
                this.supportsProximityTermsWithMinimumRelevance, ",\n\t"));
        expressionString.append(getFieldText("supports Bootsting Terms Without Boosting Factor",
                this.supportsBoostingTermsWithoutBoostingFactor, ",\n\t"));
        expressionString.append(getFieldText("supports Bootsting Terms With Boosting Factor",
                this.supportsBoostingTermsWithBoostingFactor, ",\n\t"));
        expressionString.append(getFieldText("supports Inclusive Range Search", this.supportsInclusiveRangeSearches,
                ",\n\t"));
        expressionString.append(getFieldText("supports Exclusive Range Search", this.supportsExclusiveRangeSearches,
                ",\n\t"));
        
        expressionString.append(getFieldText("supports Grouping", this.supportsGrouping, ",\n\t"));
        expressionString.append(getFieldText("supports Field Grouping", this.supportsFieldGrouping, ",\n\t"));
        // Closes the bracket opened with the name; it follows the last printed flag, or the name
        // itself when no flag is set.
        expressionString.append(" ]");
        return expressionString.toString();
    }

    /**
     * Returns an empty string for a null value, so an unset flag adds nothing; otherwise returns
     * the separator, the label and the value in parentheses.
     */
    private String getFieldText(String text, Boolean value, String suffixSeparator) {
        String convertion = "";
        // The null check is what keeps unset flags out of toString; without it, value.toString()
        // would throw.
        if (value != null) {
            StringBuilder sb = new StringBuilder(value.toString());
            // For text "supports Or", value false and separator ",\n\t", this yields
            // ",\n\tsupports Or (false)".
            convertion = suffixSeparator + text + " (" + sb.toString() + ")";
        }
        return convertion;
    }
}
