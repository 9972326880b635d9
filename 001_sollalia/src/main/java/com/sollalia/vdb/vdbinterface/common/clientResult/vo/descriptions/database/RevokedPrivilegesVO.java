/*
 * Holds the views and procedures whose custom privileges a change affects, each as a map from a
 * string key to a list of names, and renders them as a report. Both maps start empty and are
 * returned directly, so callers fill them through the getters; failOnDelete only changes the
 * report wording.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RevokedPrivilegesVO extends VDBObject {

    protected static final long serialVersionUID = 4456836774134193318L;

    private Map<String,List<String>> viewsToRevoke;
    private Map<String,List<String>> proceduresToRevoke;

    private boolean failOnDelete = false;

    public RevokedPrivilegesVO() {
        this.viewsToRevoke = new LinkedHashMap<String, List<String>>();
        this.proceduresToRevoke = new LinkedHashMap<String, List<String>>();
    }

    public Map<String, List<String>> getViewsToRevoke() {
        return viewsToRevoke;
    }

    public Map<String, List<String>> getProceduresToRevoke() {
        return this.proceduresToRevoke;
    }

    public boolean isFailOnDelete() {
        return this.failOnDelete;
    }
    public void setFailOnDelete(boolean failOnDelete) {
        this.failOnDelete = failOnDelete;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Custom privileges ");
        // The heading reads "Custom privileges not deleted from:" when failOnDelete is true, and
        // "Custom privileges deleted from:" otherwise.
        if (this.failOnDelete) {
            sb.append("not ");
        }
        sb.append("deleted from:\n");
        sb.append("\tviews: ").append(this.viewsToRevoke).append('\n');
        sb.append("\tprocedures: ").append(this.proceduresToRevoke).append('\n');
        return sb.toString();
    }
}
