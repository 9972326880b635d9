/*
 * Extends a plain function with an optional over clause and two flags, withinSyntax and
 * withOverClause. copy takes name, parameters, modifier and notation over through cloneValues and
 * then carries the three extra fields across.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.util.List;

public class AnalyticFunctionVO extends FunctionVO {
	
	protected static final long serialVersionUID = -7936364036959273832L;
	
	private boolean withinSyntax;
	
	private boolean withOverClause;
	
	private OverClauseVO overClause = null;

	public AnalyticFunctionVO() {
		super();
	}
	
	public AnalyticFunctionVO(String name, List<FunctionParameterValueVO> parameters, OverClauseVO overClause){
		super(name, parameters);
		// withOverClause stays false here; the flag and the overClause field are set
		// independently.
		this.overClause = overClause;
	}

	public OverClauseVO getOverClause() {
		return overClause;
	}
	
	public void setOverClause(OverClauseVO overClause) {
		this.overClause = overClause;
	}

	public boolean isWithinSyntax() {
		return withinSyntax;
	}

	public void setWithinSyntax(boolean withinSyntax) {
		this.withinSyntax = withinSyntax;
	}

	public boolean isWithOverClause() {
		return withOverClause;
	}

	public void setWithOverClause(boolean withOverClause) {
		this.withOverClause = withOverClause;
	}

	@Override
	public FunctionParameterVO copy() {
		AnalyticFunctionVO vo = new AnalyticFunctionVO();
		cloneValues(vo);
		vo.setWithinSyntax(isWithinSyntax());
		vo.setWithOverClause(isWithOverClause());
		// The over clause gets its own copy, so changes made to it through the copy don't reach
		// this function; null stays null.
		vo.setOverClause(this.overClause != null ? this.overClause.copy() : null);
		return vo;		
	}

}
