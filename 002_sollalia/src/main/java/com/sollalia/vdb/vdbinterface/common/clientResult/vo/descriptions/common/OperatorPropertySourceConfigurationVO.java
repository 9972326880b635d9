/*
 * Holds the capability settings of one operator: its name and eighteen tri-state Boolean flags,
 * all set through setters after construction. A null flag means the capability was not specified.
 * toString turns the object into a bracketed, multi-line summary that lists only the non-null
 * flags, each through booleanProperty. getName and setName override methods of VDBObject but read
 * and write this class's own name field.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class OperatorPropertySourceConfigurationVO extends VDBObject {

    protected static final long serialVersionUID = 5673749949566948364L;
    /**
     * Calls to getName or setName on this object, even through a VDBObject reference, reach this
     * field because of the overrides below.
     */
    private String name;
    /**
     * The three logical-operator flags; toString prints them first, in the order And, Or, Not.
     */
    private Boolean supportsAnd;
    private Boolean supportsOr;
    private Boolean supportsNot;
    private Boolean supportsExactSearch;
    /**
     * Wildcard flags come in first-position and rest-position pairs for the One and Multi
     * variants; toString keeps the order One first, One rest, Multi first, Multi rest.
     */
    private Boolean supportsOneWildcardsFirstPosition;
    private Boolean supportsOneWildcardsRestPosition;
    private Boolean supportsMultiWildcardsFirstPosition;
    private Boolean supportsMultiWildcardsRestPosition;
    /**
     * The fuzzy, proximity and boosting flags each come as a without/with pair, and toString
     * prints the without variant of each pair before the with variant.
     */
    private Boolean supportsFuzzyTermsWithoutMaximumDistance;
    private Boolean supportsFuzzyTermsWithMaximumDistance;
    private Boolean supportsProximityTermsWithoutMinimumRelevance;
    private Boolean supportsProximityTermsWithMinimumRelevance;
    private Boolean supportsBoostingTermsWithoutBoostingFactor;
    private Boolean supportsBoostingTermsWithBoostingFactor;
    /**
     * Range flags for inclusive and exclusive searches; in toString the labels are singular
     * ("Range Search") although the fields are plural.
     */
    private Boolean supportsInclusiveRangeSearches;
    private Boolean supportsExclusiveRangeSearches;
    /**
     * These two accessor pairs sit before the constructors but are printed last by toString, after
     * the range flags.
     */
    private Boolean supportsGrouping;
    private Boolean supportsFieldGrouping;

    /**
     * Returns the wrapper, so unboxing it while the flag is unset throws NullPointerException; the
     * same holds for every getter here.
     */
    public Boolean getSupportsFieldGrouping() {
        return supportsFieldGrouping;
    }

    /**
     * Stores the wrapper as given; null is allowed and is treated by toString the same as never
     * having set the flag.
     */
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
     * Leaves name and all flags null, so toString of a fresh instance yields "[ operator name :
     * null ]".
     */
    public OperatorPropertySourceConfigurationVO() {
    }

    /**
     * Stores the name untrimmed, unlike setName, and leaves every flag null.
     */
    public OperatorPropertySourceConfigurationVO(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    @Override
    public void setName(String name) {
        this.name = name.trim();
    }

    /**
     * @return the supportsAnd
     */
    public Boolean getSupportsAnd() {
        return supportsAnd;
    }

    /**
     * @param supportsAnd
     *            the supportsAnd to set
     */
    public void setSupportsAnd(Boolean supportsAnd) {
        this.supportsAnd = supportsAnd;
    }

    /**
     * @return the supportsBoostingTermsWithBoostingFactor
     */
    public Boolean getSupportsBoostingTermsWithBoostingFactor() {
        return supportsBoostingTermsWithBoostingFactor;
    }

    /**
     * @param supportsBoostingTermsWithBoostingFactor
     *            the supportsBoostingTermsWithBoostingFactor to set
     */
    public void setSupportsBoostingTermsWithBoostingFactor(Boolean supportsBoostingTermsWithBoostingFactor) {
        this.supportsBoostingTermsWithBoostingFactor = supportsBoostingTermsWithBoostingFactor;
    }

    /**
     * @return the supportsBoostingTermsWithoutBoostingFactor
     */
    public Boolean getSupportsBoostingTermsWithoutBoostingFactor() {
        return supportsBoostingTermsWithoutBoostingFactor;
    }

    /**
     * @param supportsBoostingTermsWithoutBoostingFactor
     *            the supportsBoostingTermsWithoutBoostingFactor to set
     */
    public void setSupportsBoostingTermsWithoutBoostingFactor(Boolean supportsBoostingTermsWithoutBoostingFactor) {
        this.supportsBoostingTermsWithoutBoostingFactor = supportsBoostingTermsWithoutBoostingFactor;
    }

    /**
     * @return the supportsExactSearch
     */
    public Boolean getSupportsExactSearch() {
        return supportsExactSearch;
    }

    /**
     * @param supportsExactSearch
     *            the supportsExactSearch to set
     */
    public void setSupportsExactSearch(Boolean supportsExactSearch) {
        this.supportsExactSearch = supportsExactSearch;
    }

    /**
     * @return the supportsExclusiveRangeSearches
     */
    public Boolean getSupportsExclusiveRangeSearches() {
        return supportsExclusiveRangeSearches;
    }

    /**
     * @param supportsExclusiveRangeSearches
     *            the supportsExclusiveRangeSearches to set
     */
    public void setSupportsExclusiveRangeSearches(Boolean supportsExclusiveRangeSearches) {
        this.supportsExclusiveRangeSearches = supportsExclusiveRangeSearches;
    }

    /**
     * @return the supportsFuzzyTermsWithMaximumDistance
     */
    public Boolean getSupportsFuzzyTermsWithMaximumDistance() {
        return supportsFuzzyTermsWithMaximumDistance;
    }

    /**
     * @param supportsFuzzyTermsWithMaximumDistance
     *            the supportsFuzzyTermsWithMaximumDistance to set
     */
    public void setSupportsFuzzyTermsWithMaximumDistance(Boolean supportsFuzzyTermsWithMaximumDistance) {
        this.supportsFuzzyTermsWithMaximumDistance = supportsFuzzyTermsWithMaximumDistance;
    }

    /**
     * @return the supportsFuzzyTermsWithoutMaximumDistance
     */
    public Boolean getSupportsFuzzyTermsWithoutMaximumDistance() {
        return supportsFuzzyTermsWithoutMaximumDistance;
    }

    /**
     * @param supportsFuzzyTermsWithoutMaximumDistance
     *            the supportsFuzzyTermsWithoutMaximumDistance to set
     */
    public void setSupportsFuzzyTermsWithoutMaximumDistance(Boolean supportsFuzzyTermsWithoutMaximumDistance) {
        this.supportsFuzzyTermsWithoutMaximumDistance = supportsFuzzyTermsWithoutMaximumDistance;
    }

    /**
     * @return the supportsInclusiveRangeSearches
     */
    public Boolean getSupportsInclusiveRangeSearches() {
        return supportsInclusiveRangeSearches;
    }

    /**
     * @param supportsInclusiveRangeSearches
     *            the supportsInclusiveRangeSearches to set
     */
    public void setSupportsInclusiveRangeSearches(Boolean supportsInclusiveRangeSearches) {
        this.supportsInclusiveRangeSearches = supportsInclusiveRangeSearches;
    }

    /**
     * @return the supportsMultiWildcardsFirstPosition
     */
    public Boolean getSupportsMultiWildcardsFirstPosition() {
        return supportsMultiWildcardsFirstPosition;
    }

    /**
     * @param supportsMultiWildcardsFirstPosition
     *            the supportsMultiWildcardsFirstPosition to set
     */
    public void setSupportsMultiWildcardsFirstPosition(Boolean supportsMultiWildcardsFirstPosition) {
        this.supportsMultiWildcardsFirstPosition = supportsMultiWildcardsFirstPosition;
    }

    /**
     * @return the supportsMultiWildcardsRestPosition
     */
    public Boolean getSupportsMultiWildcardsRestPosition() {
        return supportsMultiWildcardsRestPosition;
    }

    /**
     * @param supportsMultiWildcardsRestPosition
     *            the supportsMultiWildcardsRestPosition to set
     */
    public void setSupportsMultiWildcardsRestPosition(Boolean supportsMultiWildcardsRestPosition) {
        this.supportsMultiWildcardsRestPosition = supportsMultiWildcardsRestPosition;
    }

    /**
     * @return the supportsNot
     */
    public Boolean getSupportsNot() {
        return supportsNot;
    }

    /**
     * @param supportsNot
     *            the supportsNot to set
     */
    public void setSupportsNot(Boolean supportsNot) {
        this.supportsNot = supportsNot;
    }

    /**
     * @return the supportsOneWildcardsFirstPosition
     */
    public Boolean getSupportsOneWildcardsFirstPosition() {
        return supportsOneWildcardsFirstPosition;
    }

    /**
     * @param supportsOneWildcardsFirstPosition
     *            the supportsOneWildcardsFirstPosition to set
     */
    public void setSupportsOneWildcardsFirstPosition(Boolean supportsOneWildcardsFirstPosition) {
        this.supportsOneWildcardsFirstPosition = supportsOneWildcardsFirstPosition;
    }

    /**
     * @return the supportsOneWildcardsRestPosition
     */
    public Boolean getSupportsOneWildcardsRestPosition() {
        return supportsOneWildcardsRestPosition;
    }

    /**
     * @param supportsOneWildcardsRestPosition
     *            the supportsOneWildcardsRestPosition to set
     */
    public void setSupportsOneWildcardsRestPosition(Boolean supportsOneWildcardsRestPosition) {
        this.supportsOneWildcardsRestPosition = supportsOneWildcardsRestPosition;
    }

    /**
     * @return the supportsOr
     */
    public Boolean getSupportsOr() {
        return supportsOr;
    }

    /**
     * @param supportsOr
     *            the supportsOr to set
     */
    public void setSupportsOr(Boolean supportsOr) {
        this.supportsOr = supportsOr;
    }

    /**
     * @return the supportsProximityTermsWithMinimumRelevance
     */
    public Boolean getSupportsProximityTermsWithMinimumRelevance() {
        return supportsProximityTermsWithMinimumRelevance;
    }

    /**
     * @param supportsProximityTermsWithMinimumRelevance
     *            the supportsProximityTermsWithMinimumRelevance to set
     */
    public void setSupportsProximityTermsWithMinimumRelevance(Boolean supportsProximityTermsWithMinimumRelevance) {
        this.supportsProximityTermsWithMinimumRelevance = supportsProximityTermsWithMinimumRelevance;
    }

    /**
     * @return the supportsProximityTermsWithoutMinimumRelevance
     */
    public Boolean getSupportsProximityTermsWithoutMinimumRelevance() {
        return supportsProximityTermsWithoutMinimumRelevance;
    }

    /**
     * @param supportsProximityTermsWithoutMinimumRelevance
     *            the supportsProximityTermsWithoutMinimumRelevance to set
     */
    public void setSupportsProximityTermsWithoutMinimumRelevance(Boolean supportsProximityTermsWithoutMinimumRelevance) {
        this.supportsProximityTermsWithoutMinimumRelevance = supportsProximityTermsWithoutMinimumRelevance;
    }
    
    @Override
    public String toString() {
            
    		StringBuffer sb = new StringBuffer();

    		// Worked example: with name "contains", supportsAnd TRUE, supportsNot FALSE and all
    		// other flags null, the result is "[ operator name : contains,\n\tsupports And
    		// (true),\n\tsupports Not (false) ]".
    		sb.append("[ operator name : ").append(name);
    		// Each call adds an entry only for a non-null flag, so the order of these lines is the
    		// order of entries in the text; moving a line moves its entry.
    		sb.append(booleanProperty("supports And", supportsAnd, ",\n\t"));
    		sb.append(booleanProperty("supports Or", supportsOr, ",\n\t"));
    		sb.append(booleanProperty("supports Not", supportsNot, ",\n\t"));
    		sb.append(booleanProperty("supports Exact Search", supportsExactSearch, ",\n\t"));
    		// The wildcard labels follow the field names word by word: "One Wildcards" or "Multi
    		// Wildcards", then "First Position" or "Rest Position".
    		sb.append(booleanProperty("supports One Wildcards First Position", supportsOneWildcardsFirstPosition, ",\n\t"));
    		sb.append(booleanProperty("supports One Wildcards Rest Position", supportsOneWildcardsRestPosition, ",\n\t"));
    		sb.append(booleanProperty("supports Multi Wildcards First Position", supportsMultiWildcardsFirstPosition, ",\n\t"));
    		sb.append(booleanProperty("supports Multi Wildcards Rest Position", supportsMultiWildcardsRestPosition, ",\n\t"));
    		// With supportsFuzzyTermsWithoutMaximumDistance TRUE and
    		// supportsFuzzyTermsWithMaximumDistance FALSE the two entries read ",\n\tsupports
    		// Fuzzy Terms Without Maximum Distance (true),\n\tsupports Fuzzy Terms With Maximum
    		// Distance (false)".
    		sb.append(booleanProperty("supports Fuzzy Terms Without Maximum Distance", supportsFuzzyTermsWithoutMaximumDistance, ",\n\t"));
    		sb.append(booleanProperty("supports Fuzzy Terms With Maximum Distance", supportsFuzzyTermsWithMaximumDistance, ",\n\t"));
    		sb.append(booleanProperty("supports Proximity Terms Without Minimum Relevance", supportsProximityTermsWithoutMinimumRelevance, ",\n\t"));
    		sb.append(booleanProperty("supports Proximity Terms With Minimum Relevance", supportsProximityTermsWithMinimumRelevance, ",\n\t"));
    		sb.append(booleanProperty("supports Bootsting Terms Without Boosting Factor", supportsBoostingTermsWithoutBoostingFactor, ",\n\t"));
    		sb.append(booleanProperty("supports Bootsting Terms With Boosting Factor", supportsBoostingTermsWithBoostingFactor, ",\n\t"));
    		sb.append(booleanProperty("supports Inclusive Range Search", supportsInclusiveRangeSearches, ",\n\t"));
    		sb.append(booleanProperty("supports Exclusive Range Search", supportsExclusiveRangeSearches, ",\n\t"));
    		// Grouping entries come last, so a summary with only supportsFieldGrouping TRUE ends
    		// with ",\n\tsupports Field Grouping (true) ]".
    		sb.append(booleanProperty("supports Grouping", supportsGrouping, ",\n\t"));
    		sb.append(booleanProperty("supports Field Grouping", supportsFieldGrouping, ",\n\t"));
    		// The closing " ]" is appended whether or not any flag was printed.
    		sb.append(" ]");
    	
    	return sb.toString();
    }
    
    /**
     * Null yields "" so unset flags vanish from the text; otherwise returns separator, label, and
     * "(true)" or "(false)", e.g. ",\n\tsupports Or (true)".
     */
    private String booleanProperty(String name, Boolean value, String separator){
    	if(value==null)
    		return "";
    	return separator+name+" ("+value.toString()+")";
    }
}
