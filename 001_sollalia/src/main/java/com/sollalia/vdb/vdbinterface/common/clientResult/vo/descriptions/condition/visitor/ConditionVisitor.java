/*
 * Condition nodes use double dispatch: each node passes itself back to the overload for its class.
 * The overload is chosen from the argument's declared type at compile time, so a new node type
 * needs a new overload here and in every implementation.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;

/**
 * Visitor of the condition tree; each ConditionVO calls the method for its own type.
 */
public interface ConditionVisitor {

    void visite(SimpleConditionVO simpleCondition);

    void visite(ANDConditionVO andCondition);

    void visite(ORConditionVO orCondition);

    void visite(NOTConditionVO notCondition);
}
