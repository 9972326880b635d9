package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class has the information of which custom privileges were removed after a delete.
 * 
 */
public class RevokedPrivilegesVO extends VDBObject {

    protected static final long serialVersionUID = 4456836774134193318L;

    /**
     * Map of <code>view name -> view privilege names</code> that were removed due an element delete.
     */
    private Map<String, List<String>> viewsToRevoke = new LinkedHashMap<String, List<String>>();

    /**
     * Map of <code>procedure name -> privilege names</code> that were removed due an element delete.
     */
    private Map<String, List<String>> proceduresToRevoke = new LinkedHashMap<String, List<String>>();

    /**
     * Boolean to check if the fail on delete flag is present.
     */
    private boolean failOnDelete = false;

    /**
     * Return a Map with <code>view names -> custom privileges</code> to revoke
     */
    public Map<String, List<String>> getViewsToRevoke() {
        // Returns the live map. This class has no add methods, so callers fill it through this
        // reference.
        return viewsToRevoke;
    }

    /**
     * Return a Map with <code>procedure names -> custom privileges</code> to revoke
     */
    public Map<String, List<String>> getProceduresToRevoke() {
        return proceduresToRevoke;
    }

    /**
     * @return indicates if the delete resulted in a failure
     */
    public boolean isFailOnDelete() {
        return failOnDelete;
    }

    /**
     * sets value to failOnDelete
     * 
     * @param failOnDelete
     */
    public void setFailOnDelete(boolean failOnDelete) {
        this.failOnDelete = failOnDelete;
    }

    @Override
    public String toString() {
        StringBuilder rtn = new StringBuilder();
        rtn.append("Custom privileges ");
        // Within this class the flag only changes this wording: when set, the header reads "Custom
        // privileges not deleted from:".
        if (this.failOnDelete) {
            rtn.append("not ");
        }
        rtn.append("deleted from:\n");
        rtn.append("\tviews: ").append(this.viewsToRevoke).append('\n');
        rtn.append("\tprocedures: ").append(this.proceduresToRevoke).append('\n');
        return rtn.toString();
    }

}
