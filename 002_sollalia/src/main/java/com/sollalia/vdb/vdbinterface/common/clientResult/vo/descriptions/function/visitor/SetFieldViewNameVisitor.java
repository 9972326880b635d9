/*
 * Walks a condition tree and the function expressions inside it, writing one fixed view name into
 * every FieldVO it reaches. Each visite method that has children calls accept(this) on them, so
 * dispatch moves back and forth between the nodes and this visitor until leaves are reached.
 * Literals, numbers, booleans and sub-field nodes end the recursion unchanged. Within a simple
 * condition the left side is visited before each right-hand value, and child lists are walked in
 * iteration order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor;

import java.util.Iterator;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ContainsLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;

public class SetFieldViewNameVisitor implements ConditionVisitor,FunctionVisitor
{
	/**
	 * The value written into fields. The no-argument constructor leaves it null, and then every
	 * visited field gets a null view name.
	 */
	private String viewName = null;
	
	public SetFieldViewNameVisitor()
	{ 
		
	}
	
	public SetFieldViewNameVisitor(String viewName)
	{ 
		this.viewName = viewName;
	}


	public void visite(SimpleConditionVO simpleConditionVO) {
			
			// getLeft() and getRigths() are used without checks, so both must be non-null.
			simpleConditionVO.getLeft().accept(this);
			Iterator<FunctionParameterVO> it = simpleConditionVO.getRigths().iterator();
			
			while(it.hasNext()){
				FunctionParameterVO sgfVO = it.next();
				sgfVO.accept(this);
				
			}
		}	

	public void visite(ANDConditionVO andConditionVO) {
		
		// A null sub-condition list is treated like an empty one and visits nothing.
		if(andConditionVO.getSubConditions()!=null){
			Iterator<ConditionVO> it = andConditionVO.getSubConditions().iterator();
			while(it.hasNext()){
				ConditionVO c = it.next();
				c.accept(this);
			}
		}
		
	}
	public void visite(NOTConditionVO notConditionVO) {
		// The single child is used without a check and must be non-null.
		notConditionVO.getSubCondition().accept(this);
	}

	public void visite(ORConditionVO orConditionVO) {
		if(orConditionVO.getSubConditions()!=null){
			Iterator<ConditionVO> it = orConditionVO.getSubConditions().iterator();
			while(it.hasNext()){
				ConditionVO c = it.next();
				c.accept(this);
			}
		}
		
	}

	public void visite(FunctionVO functionVO) {
		// Each parameter dispatches back to visite(FunctionParameterValueVO), which walks that
		// parameter's values. Unlike the AND and OR condition lists, neither list here is
		// null-checked.
		Iterator<FunctionParameterValueVO> it = functionVO.getParameters().iterator();
		while(it.hasNext()){
			FunctionParameterValueVO fV = it.next();
			fV.accept(this);
		}
		
	}


	public void visite(FunctionParameterValueVO functionParameterValueVO) {
		Iterator<FunctionParameterVO> it = functionParameterValueVO.getValues().iterator();
		while(it.hasNext()){
			FunctionParameterVO sF = it.next();
			sF.accept(this);
		}		
	}

	/**
	 * A leaf for this visitor: nothing is renamed and no children are visited.
	 */
	public void visite(BooleanVO booleanVO) {
		// Nothing to do		
	}

	public void visite(SimpleLiteralVO simpleLiteralVO) {
		// Nothing to do			
	}
	
	public void visite(ContainsLiteralVO containsLiteralVO) {
		// Nothing to do			
	}

	public void visite(RegisterLiteralVO registerLiteralVO) {
		// Nothing to do			
	}
	public void visite(ArrayLiteralVO arrayLiteralVO) {
		// Nothing to do			
	}

	public void visite(NumberVO numberVO) {
		// Nothing to do		
	}

	public void visite(FieldVO fieldVO) {
		// The only place this visitor changes anything. It overwrites whatever view name the field
		// held, even when viewName is null.
		fieldVO.setViewName(viewName);		
	}

	/**
	 * Sub-field nodes are neither changed nor descended into.
	 */
	public void visite(SubFieldIndexVO subFieldIndexVO) {
		// Nothing to do					
	}

	public void visite(SubFieldNameVO subFieldNameVO) {
		// Nothing to do					
	}

}
