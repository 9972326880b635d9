/*
 * Carries the parts of an insert operation (two lists of FunctionParameterVO entries and a row
 * count) as a serializable wrapper-properties value that a WrapperPropertiesVisitor processes
 * through accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

public class InsertWrapperPropertiesVO extends WrapperPropertiesVO {

	private static final long serialVersionUID = -8444302388737192592L;
	/**
	 * The list is stored and returned by reference with no copy, so a caller that changes it after
	 * setNames also changes this object.
	 */
	private List<FunctionParameterVO> names;
	private List<FunctionParameterVO> values;
	/**
	 * This is a plain int, so it reads 0 when never set, and nothing keeps it in step with the
	 * sizes of the two lists.
	 */
	private int rowsCount;
	
	public List<FunctionParameterVO> getNames() {
		return names;
	}
	
	public void setNames(List<FunctionParameterVO> names) {
		this.names = names;
	}
	
	public List<FunctionParameterVO> getValues() {
		return values;
	}
	
	public void setValues(List<FunctionParameterVO> values) {
		this.values = values;
	}
	
    public int getRowsCount() {
		return rowsCount;
	}

    public void setRowsCount(int rowsCount) {
		this.rowsCount = rowsCount;
	}
    
	public void accept(WrapperPropertiesVisitor visitor) {
		visitor.visite(this);
	}

}
