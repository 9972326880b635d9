package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.io.Serializable;
import java.util.List;

/**
 * WHEN branch of a CASE command: its conditions and the commands run when they hold.
 */
public class StoredProcedureCommandWhenVqlVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ConditionVO conditions;
    private List<StoredProcedureCommandVqlVO> commands;

    public ConditionVO getConditions() {
        return conditions;
    }

    public List<StoredProcedureCommandVqlVO> getCommands() {
        return commands;
    }
}
