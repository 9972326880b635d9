/*
 * Extends a cube description with an optional query flag, a set of variables, a technical query
 * name and a lazily created sorted set of child queries of the same type. Its toString prints only
 * the query details that are present.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.util.TreeSet;

public class SAPBWCubeVO extends CubeVO implements IMultidimensionalCubeVO {
    private static final long serialVersionUID = -3102073242715511486L;
    private Boolean isQuery = null;
    private TreeSet<VariableVO> variables;

    /**
     * Null until addQuery or setQueries is called. Elements follow SAPBWCubeVO's natural ordering,
     * and one that compares equal to an existing query is not added.
     */
    private TreeSet<SAPBWCubeVO> queries = null;
    private String queryTechnicalName = null;

    public SAPBWCubeVO() {

    }

    @Override
    public TreeSet<VariableVO> getVariables() {
        return variables;
    }

    public void setVariables(final TreeSet<VariableVO> variables) {
        this.variables = variables;
    }

    /**
     * @return the isQuery
     */
    public Boolean getIsQuery() {
        return isQuery;
    }

    /**
     * 
     * @param isQuery
     *            the isQuery to set
     */
    public void setIsQuery(final Boolean isQuery) {
        this.isQuery = isQuery;
    }

    public TreeSet<SAPBWCubeVO> getQueries() {
        return queries;
    }

    public void setQueries(final TreeSet<SAPBWCubeVO> queries) {
        this.queries = queries;
    }

    public void addQuery(final SAPBWCubeVO cube) {
        if (queries == null) {
            queries = new TreeSet<SAPBWCubeVO>();
        }

        this.queries.add(cube);
    }

    public String getQueryTechnicalName() {
        return queryTechnicalName;
    }

    public void setQueryTechnicalName(final String queryTechnicalName) {
        this.queryTechnicalName = queryTechnicalName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("");

        // Queries and the technical name are appended only when present, each prefixed with ", "
        // so they follow the variables entry; the superclass text goes after the closing bracket.
        if ((queries != null) && (!queries.isEmpty())) {
            sb.append(", queries=").append(queries);
        }
        if (queryTechnicalName != null) {
            sb.append(", queryTechnicalName=").append(queryTechnicalName);
        }

        return "SAPBWCubeVO [variables=" + variables + sb + "]" + super.toString();
    }
}
