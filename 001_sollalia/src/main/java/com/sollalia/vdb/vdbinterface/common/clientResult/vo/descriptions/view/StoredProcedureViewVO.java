package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO.StoredProcedureVOType;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a Stored Procedure View<br/>
 * 
 *
 */
public class StoredProcedureViewVO extends ViewVO {
	
	
	protected static final long serialVersionUID = -7750828476080088356L;
	private String procedureName = null;
	private List parameters = null;
	/**
	 * Both parameter flags default to false until set.
	 */
	private boolean useParameters;
	private boolean canUseParameters;
	/**
	 * Marked transient, so it is not serialized and is null after deserialization.
	 */
	private transient StoredProcedureVOType procedureSubType;

	public StoredProcedureVOType getProcedureSubType() {
		return procedureSubType;
	}

	public void setProcedureSubType(StoredProcedureVOType procedureSubType) {
		this.procedureSubType = procedureSubType;
	}

	/*
	 * (non-javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO#getType()
	 */
	public String getType() {
		return ViewWrapperVO.ViewType.STOREDPROCEDURE.name();
	}

	public ViewWrapperVO.ViewType getViewType() {
		return ViewType.STOREDPROCEDURE;
	}

	public List<ViewWrapperVO> getBaseTableWrappers() {
		// Returns null rather than an empty list, unlike getSubViewWrapperNames.
		return null;
	}
	
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		return new ArrayList<ViewWrapperVO>(); //no subviews
	}
	
	/**
	 * Get the stored procedure name
	 * @return the stored procedure name
	 */
	public String getProcedureName() {
		return procedureName;
	}
	
	/**
	 * Set the stored procedure name
	 * @param procedureName the procedure name
	 */
	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}
	
	/**
	 * The parameter list
	 * @return the list of stored procedure parameters
	 */	
	public List getParameterVOs() {
		return this.parameters;
	}
	
	/** 
	 * {@inheritDoc}
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO#getParameters()
	 */
	public List getParameters() {
		
		List strParameters = new LinkedList();
		
		// The parameters must have been set before this call, and every element must be a
		// FunctionParameterVO. The result is a new list of their toString values, in the original
		// order.
		for (Iterator iter = this.parameters.iterator(); iter.hasNext();) {
			FunctionParameterVO element = (FunctionParameterVO) iter.next();
			strParameters.add(element.toString());
		}
		
		return strParameters;
		
	}

	/**
	 * Returns the parameters of the stored procedure as string,
	 * or as {@link FunctionParameterVO}.
	 * 
	 * @param str
	 *            true if you get parameter strings, false if you get
	 *            ParameterVO's
	 * @return the parameter list
	 */
	public List getParameters(boolean str) {
		if (str) {
			return getParameters();
		} else {
			// Returns the internal list itself, possibly null.
			return parameters;
		}
	}
	
	
	/**
	 * Set the parameters of the current stored procedure view
	 * @param parameters the parameter list
	 * @see ViewVO#setParameters(List)
	 */
	public void setParameters(List parameters) {
		this.parameters = parameters;
	}
	
	/**
	 * Define whether the current stored procedure view should
	 * use the parameters
	 * @param use true will make the stored procedure view use the parameters
	 * 			  any other value will make the stored procedure view ignore the parameters
	 */
	public void setUseParameters(boolean use){
		this.useParameters = use;
	}

	/**
	 * Check if the current stored procedure view uses the parameters
	 * @return if the current stored procedure view uses parameters
	 */
	public boolean useParameters() {
		return this.useParameters;
	}

	/**
	 * Define if the current stored procedure view can use the parameters
	 * @param canUse if the current stored procedure view can use parameters
	 */
	public void setCanUseParameters(boolean canUse) {
		this.canUseParameters = canUse;
	}
	

	/** 
	 * Check if the current stored procedure view can use the parameters
	 * @return if the current stored procedure view can use parameters
	 */
	public boolean canUseParameters() {
		return this.canUseParameters;
	}

	
	public String toString() {
		return getType() + " view \n" +
			   super.toString() +
			   "\nstored procedure name: '"+ procedureName + "'\n" +
			   "stored procedure parameters: '" +parameters +"'\n"
			   ;		
	}
}
