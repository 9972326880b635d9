/*
 * Carries the answer to a natural-language query request: the generated query text, an explanation
 * of it, and a view information exclusion flag. All three fields are final and the class has no
 * setters, so an instance never changes after the constructor sets them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.llm;

import java.io.Serializable;

public class GenerateQueryFromNaturalLanguageResponseVO implements Serializable {

    private static final long serialVersionUID = 6256468457246370118L;

    private final String queryExplanation;

    private final String generatedQuery;

    private final boolean withViewInformationExclusion;

    /**
     * Stores the arguments as given, with no null or empty checks.
     */
    public GenerateQueryFromNaturalLanguageResponseVO(final String queryExplanation, final String generatedQuery,
        final boolean withViewInformationExclusion) {

        super();
        this.queryExplanation = queryExplanation;
        this.generatedQuery = generatedQuery;
        this.withViewInformationExclusion = withViewInformationExclusion;
    }

    public String getQueryExplanation() {
        return this.queryExplanation;
    }

    public String getGeneratedQuery() {
        return this.generatedQuery;
    }

    public boolean isWithViewInformationExclusion() {
        return this.withViewInformationExclusion;
    }

}
