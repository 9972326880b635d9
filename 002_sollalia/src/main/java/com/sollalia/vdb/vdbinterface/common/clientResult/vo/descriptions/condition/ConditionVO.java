package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

/**
 * Clase base para condiciones. Distinguiremos entre condiciones simples y
 * compuestas. Una condicion simple puede ser una propiedad a igual que un
 * valor. Una condicion compuesta es un and o un or entre mas condiciones.
 */
public abstract class ConditionVO extends VDBObject {
	/** Serial id. */
	protected static final long serialVersionUID = -3161437868237117622L;

	/** Tipo simple. */
	public static final int SIMPLE = 0;
	
	/** Tipo AND. */
	public static final int AND = 1;
	
	/** Tipo OR. */
	public static final int OR = 2;
	
	/** Tipo NOT. */
	public static final int NOT = 3;
	
	/**
	 * Retrieves the condition's type. I.e.: AND or OR
	 * @return the type.
	 */
	public abstract int getType();
	
	/**
	 * Conector.
	 * 
	 * @param visitor
	 *            Conector.
	 */
	public abstract void accept(ConditionVisitor visitor);
	
	/**
	 * Renders the condition as VQL through a new Condition2VQLVisitor on every call. The output
	 * depends on each subclass sending accept to its own visite overload, and the whole tree is
	 * walked each time.
	 */
	@Override
	public String toString() {
		return new Condition2VQLVisitor().toVQL(this);
	}

	/** {@inheritDoc} */
	public abstract Object clone();
}
