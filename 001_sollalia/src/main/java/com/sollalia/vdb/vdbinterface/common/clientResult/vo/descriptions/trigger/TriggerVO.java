package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Trigger that calls a stored procedure when an operation runs on a view.
 */
public class TriggerVO extends VDBObject {

    private static final long serialVersionUID = 1L;

    /** Trigger that runs instead of the operation, for every query. */
    public static final String TYPE_INSTEAD_OF_GLOBAL = "INSTEAD_OF_GLOBAL";

    /** Operation: SELECT. */
    public static final String OPERATION_SELECT = "SELECT";

    private String triggerType;
    private String affectedOperation;
    private String viewName;
    private String procedureName;

    public String getTriggerType() {
        return triggerType;
    }

    public String getAffectedOperation() {
        return affectedOperation;
    }

    public String getViewName() {
        return viewName;
    }

    public String getProcedureName() {
        return procedureName;
    }
}
