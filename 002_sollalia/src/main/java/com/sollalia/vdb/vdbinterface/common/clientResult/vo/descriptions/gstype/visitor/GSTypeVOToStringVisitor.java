/*
 * Builds a short display name for a type into the public result field. A simple type gives its
 * Java class's fully qualified name, a register gives its own name, and an array gives "Array of "
 * followed by its element type. Each visit replaces the previous result, so read it right after
 * the accept call.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.GSArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.GSRegisterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.GSSimpleTypeVO;

public class GSTypeVOToStringVisitor implements GSTypeVOVisitor
{
	public String result;
	/**
	 * @return Returns the result.
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param result The result to set.
	 */
	public void setResult(String result) {
		this.result = result;
	}

	public void visite(GSSimpleTypeVO simpleTypeVO) {
		result = simpleTypeVO.getClazz().getName();		
	}

	public void visite(GSRegisterTypeVO registerTypeVO) {
		result = registerTypeVO.getName();		
	}

	public void visite(GSArrayTypeVO arrayTypeVO) {
		GSSimpleTypeVO t;
		
		result = "Array of ";
		
		if(arrayTypeVO.isSimpleType())
		{
			// For arrays of simple elements, the first entry of the register's field list must be
			// a GSSimpleTypeVO; for example, one named "int" yields "Array of int". This branch
			// uses the type's name, not its class name.
			t = ((GSSimpleTypeVO)arrayTypeVO.getRegister().getFieldsList().get(0));
			result = result + t.getName();
		}
		else
		{
			result = result + arrayTypeVO.getRegister().getName();
		}		
	
	}

}
