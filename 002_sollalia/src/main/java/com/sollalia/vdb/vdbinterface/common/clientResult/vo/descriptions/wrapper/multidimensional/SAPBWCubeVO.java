/*
 * Extends the cube description with a set of variables, a nullable isQuery flag and a set of child
 * query cubes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.util.TreeSet;

import lombok.Getter;
import lombok.Setter;

public class SAPBWCubeVO extends CubeVO {

    protected static final long serialVersionUID = -3102073242715511486L;

    @Getter @Setter private TreeSet<VariableVO> variables;
    @Getter @Setter private Boolean isQuery = null;
    @Getter @Setter private TreeSet<SAPBWCubeVO> queries = null;

    /**
     * Creates the queries set on first use. Its ordering and duplicate checks come from the
     * natural ordering TreeSet uses for cubes.
     */
    public void addQuery(SAPBWCubeVO query) {
        if (this.queries == null) {
            this.queries = new TreeSet<>();
        }
        this.queries.add(query);
    }

    @Override
    public String toString() {
        return "SAPBWCubeVO [variables=" + variables + "]" + super.toString();
    }

}
