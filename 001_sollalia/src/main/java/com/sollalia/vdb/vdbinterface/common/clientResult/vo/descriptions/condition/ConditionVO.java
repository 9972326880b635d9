/*
 * Abstract base for condition value objects: each subclass reports its kind as one of the integer
 * codes below, accepts a ConditionVisitor, and can produce a copy of itself. Its text form is VQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

public abstract class ConditionVO extends VDBObject{
	
    private static final long serialVersionUID = -3161437868237117622L;
	
	
	public static final int SIMPLE = 0;
	public static final int AND = 1;
	public static final int OR = 2;
	public static final int NOT = 3;
	
	
	public abstract int getType();
	
	public abstract void accept(ConditionVisitor visitor);
	
	@Override
	public String toString(){
	   // The text comes from a new Condition2VQLVisitor built with a null argument, so every
	   // toString call runs a full VQL conversion.
	   return new Condition2VQLVisitor(null).toVQL(this);
	}
	
	public abstract Object copy();


}
