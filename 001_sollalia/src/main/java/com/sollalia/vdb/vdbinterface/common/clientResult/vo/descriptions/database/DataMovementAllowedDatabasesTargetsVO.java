/*
 * Allowed-targets description that adds a list of database names to the target kind held by its
 * superclass. The list stays null until setDatabasesAllowed is called.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.util.List;

public class DataMovementAllowedDatabasesTargetsVO extends
        DataMovementAllowedTargetsVO {

    private static final long serialVersionUID = -8538499200224256553L;

    private List<String> databasesAllowed;

    public DataMovementAllowedDatabasesTargetsVO(
            DataMovementAllowedTargetTypeVO targetType) {
        super(targetType);

    }

    public List<String> getDatabasesAllowed() {
        return databasesAllowed;
    }

    public void setDatabasesAllowed(List<String> databasesAllowed) {
        this.databasesAllowed = databasesAllowed;
    }
}
