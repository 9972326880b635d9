/*
 * Pairs a projected function parameter with an optional alias, as one item in the field list of a
 * projection. toString renders the parameter followed by " AS " and the alias when one is set:
 * parameter text f(a) with alias x gives "f(a) AS x", and with a null alias just "f(a)". copy
 * builds a new instance through the constructor, with the same alias and a copy of the parameter
 * made by the parameter's own copy method.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

public class ProjectFunctionVO extends VDBObject
{

    //--------------------------------------------------------------------------
    // Variables
    //--------------------------------------------------------------------------

    protected static final long serialVersionUID = 4051327820913259825L;

    private String alias; // optional "as" of projection function

    // Projected function parameter
    private FunctionParameterVO function;


    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------

    public ProjectFunctionVO(String alias, FunctionParameterVO functionParameter) {
		this.setAlias(alias);
		this.setFunctionParameter(functionParameter);
	}

    //--------------------------------------------------------------------------
    // Setters & Getters
    //--------------------------------------------------------------------------
    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setFunctionParameter(FunctionParameterVO function){
    	this.function = function;
    }
    
    public FunctionParameterVO getFunctionParameter(){
		return this.function;
    }
    
	//--------------------------------------------------------------------------
    // Other functions
    //--------------------------------------------------------------------------
    @Override
    public String toString()
    {
        // The parameter is dereferenced without a check, so both toString and copy need a non-null
        // function parameter.
        String str = function.toString();

        if (alias != null)
        {
            str +=  " AS " + alias;
        }
        return str;
    }

	/**
	 * Declared to return Object although the result is always a ProjectFunctionVO, so callers cast
	 * it.
	 */
	public Object copy() {
		return new ProjectFunctionVO(this.alias, this.function.copy());
	}
}
