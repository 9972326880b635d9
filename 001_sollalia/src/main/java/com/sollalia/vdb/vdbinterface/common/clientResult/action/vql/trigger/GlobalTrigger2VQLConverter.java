/*
 * Builds the VQL for a global trigger. A single clause holds the trigger name, the optional
 * INSTEAD OF GLOBAL and SELECT markers, and an ON ANY or ON USER_AGENT target. That clause is
 * reused by the optional DROP sentence and the CREATE sentence, so both name the trigger the same
 * way.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.trigger;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.GlobalTriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalTrigger2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropElementIfExists, boolean createOrReplaceElement, boolean mergeOwner,
        HashMap<String, String> params) throws InvalidVDBObjectException {
        List<String> vqlSentences = new ArrayList<String>();


        // Trigger type and affected operation must be non-null, because equals is called on them
        // directly. The name, procedure name and database are inserted as given, without
        // identifier handling.
        GlobalTriggerVO glTrigger = (GlobalTriggerVO)vdbObject;

        StringBuilder nameSb = new StringBuilder(glTrigger.getName());

        if (glTrigger.getTriggerType().equals(TriggerVO.TYPE_INSTEAD_OF_GLOBAL)) {
            nameSb.append(" INSTEAD OF GLOBAL");
        }
        if (glTrigger.getAffectedOperation().equals(TriggerVO.OPERATION_SELECT)) {
            nameSb.append(" SELECT");
        }
        nameSb.append(" ON ");
        // A null user agent means the trigger applies to any agent; otherwise the agent is written
        // as an escaped literal.
        if (glTrigger.getUserAgent() == null) {
            nameSb.append("ANY");
        } else {
            nameSb.append("USER_AGENT ").append(UtilConverter.surroundAndEscapeLiteral(glTrigger.getUserAgent()));
        }

        String triggerName = nameSb.toString();

        // The DROP comes first in the list, so it runs before the CREATE. Example: name t,
        // instead-of type, SELECT, no agent, procedure p, database d gives "DROP TRIGGER t INSTEAD
        // OF GLOBAL SELECT ON ANY" then "CREATE TRIGGER t INSTEAD OF GLOBAL SELECT ON ANY CALL p
        // ON d".
        if (dropElementIfExists) {
            vqlSentences.add("DROP TRIGGER " + triggerName);
        }

        vqlSentences.add("CREATE TRIGGER " + triggerName + " CALL " + glTrigger.getProcedureName()
            + " ON " + glTrigger.getDatabase());

        return vqlSentences;
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropElementIfExists, boolean createOrReplaceElement, boolean mergeOwner,
        HashMap<String, String> params, VQLPropertiesVO drivers, String routerHost) throws InvalidVDBObjectException {
        // Drivers and router host play no part in trigger VQL, so this form simply delegates.
        return toVQL(vdbObject, dropElementIfExists, createOrReplaceElement, mergeOwner, params);
    }

}
