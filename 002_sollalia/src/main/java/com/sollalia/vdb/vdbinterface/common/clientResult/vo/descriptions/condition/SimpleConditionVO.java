package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Representa una condicion simple como operador(left,right).
 */
public class SimpleConditionVO extends ConditionVO {
	/** Serial id. */
	protected static final long serialVersionUID = 3977859592078570036L;

	private FunctionParameterVO left;

	private String operatorName;

	private List<FunctionParameterVO> rigths;

	/** Indicates if this condition represents a boolean value-expression. */
	private boolean booleanValueExpr = false;

	public SimpleConditionVO() {
		super();
	}

	public SimpleConditionVO(FunctionParameterVO left, String operatorName,
			List<FunctionParameterVO> rigth) {
		super();

		this.left = left;
		// The list is kept as given, not copied, so later changes by the caller show here.
		this.rigths = rigth;
		this.operatorName = operatorName;
	}

	public SimpleConditionVO(FunctionParameterVO left, String operatorName,
			FunctionParameterVO rigth) {
		// Arrays.asList gives a fixed-size list, so add or remove on getRigths() then throws
		// UnsupportedOperationException. A null rigth yields a one-element list holding null, not
		// a null list.
		this(left, operatorName, Arrays.asList(rigth));
	}

	/** @param booleanValueExpr the booleanValueExpr to set */
	public void setBooleanValueExpr(boolean booleanValueExpr) {
		this.booleanValueExpr = booleanValueExpr;
	}

	/** @return the booleanValueExpr */
	public boolean isBooleanValueExpr() {
		return booleanValueExpr;
	}

	/** {@inheritDoc ConditionVO} */
	public int getType() {
		return ConditionVO.SIMPLE;
	}

	/** {@inheritDoc ConditionVO} */
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);
	}

	/** @return the left */
	public FunctionParameterVO getLeft() {
		return left;
	}

	/** @param leftExpr the left to set */
	public void setLeft(FunctionParameterVO leftExpr) {
		this.left = leftExpr;
	}

	/** @return the operatorName */
	public String getOperatorName() {
		return operatorName;
	}

	/** @param operatorName the operatorName to set */
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	/** @return the rigths */
	public List<FunctionParameterVO> getRigths() {
		return rigths;
	}

	/** @param rigths the rigths to set */
	public void setRigths(List<FunctionParameterVO> rigths) {
		this.rigths = rigths;
	}

	/** {@inheritDoc} */
	public Object clone() {
		// Left and each right operand are cloned, while the name strings are shared. A null left
		// or null rights stay null. The copied rights are a LinkedList, so they can grow even when
		// the original came from the single-operand constructor.
		SimpleConditionVO result = new SimpleConditionVO();

		if (getLeft() != null) {
			result.setLeft((FunctionParameterVO)getLeft().clone());
		}
		
		result.setName(getName());
		result.setOperatorName(getOperatorName());
		result.setBooleanValueExpr(isBooleanValueExpr());
		
		if (getRigths() != null) {
			List<FunctionParameterVO> rs = new LinkedList<FunctionParameterVO>();
			for(FunctionParameterVO param : getRigths()) {
				rs.add((FunctionParameterVO)param.clone());
			}
			
			result.setRigths(rs);
		}

		return result;
	}
}
