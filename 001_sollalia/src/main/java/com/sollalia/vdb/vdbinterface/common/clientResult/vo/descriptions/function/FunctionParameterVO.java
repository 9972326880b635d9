/*
 * Common base for the nodes of a function expression tree. It gives each node a type code, visitor
 * dispatch through accept, VQL rendering as its toString, and a deep-copy contract.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

public abstract class FunctionParameterVO
	extends VDBObject implements ICloneable<FunctionParameterVO> {
	
	protected static final long serialVersionUID = -8228477841503539859L;
	
	public static final int FUNCTION = 0;
	public static final int FIELD = 1;
	public static final int SIMPLELITERAL = 2;
	/**
	 * The register, array and contains literal codes all equal SIMPLELITERAL, which is 2, so
	 * getType alone can't tell these kinds apart.
	 */
	public static final int REGISTERLITERAL = SIMPLELITERAL;
	public static final int ARRAYLITERAL = SIMPLELITERAL;
	public static final int CONTAINSLITERAL = SIMPLELITERAL;	
	public static final int NUMBER = 3;
	public static final int BOOLEAN = 4;
	
	public abstract int getType();
	
	public abstract void accept(FunctionVisitor visitor);  
	
	@Override
	public String toString(){ // default to_vql
		// Each call builds a new visitor, so rendering keeps no state between calls.
		return (new Function2VQLVisitor()).toVQL(this);
	}
	
	public String toString(boolean includeAlias){
		return (new Function2VQLVisitor(true, includeAlias)).toVQL(this);
	}
	
	public String toString(boolean includeAlias, boolean includeHints){
		return (new Function2VQLVisitor(true, includeAlias, includeHints)).toVQL(this);
	}
	
	@Override
	public abstract FunctionParameterVO copy();
}
