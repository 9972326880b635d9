package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Contains the information for field group delegation configuration.
 *
 */
public class FieldGroupPropertySourceConfigurationVO extends VDBObject{

	protected static final long serialVersionUID = 5573952932027948635L;

	/**
	 * Raw lists. Their element types are not checked here.
	 */
	protected LinkedList fieldsName;
	
	/**
	 * The delegate flags are tri-state. A null flag is left out of toString, while false is
	 * printed.
	 */
	protected Boolean delegateAllOperators;
	
	protected Boolean delegateArrayLiteral;
	
	protected Boolean delegateLeftFunction;
	
	protected Boolean delegateLeftLiteral;
	
    protected Boolean delegateRegisterLiteral;
	
	protected Boolean delegateRightFunction;
	
	protected Boolean delegateInForNonLiterals;
	
	protected Boolean delegateRightField;
	
	protected Boolean delegateRightLiteral;
	
	protected LinkedList delegateScalarFunctionsList;
	
	protected LinkedList delegateOperatorsList;
	
	protected LinkedList operatorProperties;

	/**
	 * boolean field that say if can delegate an expressions that has all the operators are in
	 * {@link #getDelegateOperatorsList()} 
	 *  
	 * @return the delegateAllOperators
	 */
	public Boolean isDelegateAllOperators() {
		return delegateAllOperators;
	}

	/**
	 * @param delegateAllOperators the delegateAllOperators to set
	 */
	public void setDelegateAllOperators(Boolean delegateAllOperators) {
		this.delegateAllOperators = delegateAllOperators;
	}

	/**
	 * @return the delegateArrayLiteral
	 */
	public Boolean isDelegateArrayLiteral() {
		return delegateArrayLiteral;
	}

	/**
	 * @param delegateArrayLiteral the delegateArrayLiteral to set
	 */
	public void setDelegateArrayLiteral(Boolean delegateArrayLiteral) {
		this.delegateArrayLiteral = delegateArrayLiteral;
	}

	/**
	 * @return the delegateLeftFunction
	 */
	public Boolean isDelegateLeftFunction() {
		return delegateLeftFunction;
	}

	/**
	 * @param delegateLeftFunction the delegateLeftFunction to set
	 */
	public void setDelegateLeftFunction(Boolean delegateLeftFunction) {
		this.delegateLeftFunction = delegateLeftFunction;
	}

	/**
	 * @return the delegateLeftLiteral
	 */
	public Boolean isDelegateLeftLiteral() {
		return delegateLeftLiteral;
	}

	/**
	 * @param delegateLeftLiteral the delegateLeftLiteral to set
	 */
	public void setDelegateLeftLiteral(Boolean delegateLeftLiteral) {
		this.delegateLeftLiteral = delegateLeftLiteral;
	}

    /**
     * Expressions that have only delegated operators can be delegated ({@link #isDelegateAllOperators()}) 
     * @return the delegateOperatorsList
     */
    public LinkedList getDelegateOperatorsList() {
        return delegateOperatorsList;
    }

    /**
     * @param delegateOperatorsList the delegateOperatorsList to set
     */
    public void setDelegateOperatorsList(LinkedList delegateOperatorsList) {
        this.delegateOperatorsList = delegateOperatorsList;
    }

    /**
	 * @return the delegateRegisterLiteral
	 */
	public Boolean isDelegateRegisterLiteral() {
		return delegateRegisterLiteral;
	}

	/**
	 * @param delegateRegisterLiteral the delegateRegisterLiteral to set
	 */
	public void setDelegateRegisterLiteral(Boolean delegateRegisterLiteral) {
		this.delegateRegisterLiteral = delegateRegisterLiteral;
	}

	/**
	 * @return the delegateRightField
	 */
	public Boolean isDelegateRightField() {
		return delegateRightField;
	}

	/**
	 * @param delegateRightField the delegateRightField to set
	 */
	public void setDelegateRightField(Boolean delegateRightField) {
		this.delegateRightField = delegateRightField;
	}

	/**
	 * @return the delegateRightFunction
	 */
	public Boolean isDelegateRightFunction() {
		return delegateRightFunction;
	}

	/**
	 * @param delegateRightFunction the delegateRightFunction to set
	 */
	public void setDelegateRightFunction(Boolean delegateRightFunction) {
		this.delegateRightFunction = delegateRightFunction;
	}

    /**
     * @return the delegateInForNonLiterals
     */
    public Boolean isDelegateInForNonLiterals() {
        return delegateInForNonLiterals;
    }

    /**
     * @param delegateInForNonLiterals if the IN operator includes non literal arguments
     */
    public void setDelegateInForNonLiterals(Boolean delegateInForNonLiterals) {
        this.delegateInForNonLiterals = delegateInForNonLiterals;
    }

    
	/**
	 * @return the delegateRightLiteral
	 */
	public Boolean isDelegateRightLiteral() {
		return delegateRightLiteral;
	}

	/**
	 * @param delegateRightLiteral the delegateRightLiteral to set
	 */
	public void setDelegateRightLiteral(Boolean delegateRightLiteral) {
		this.delegateRightLiteral = delegateRightLiteral;
	}

	/**
	 * @return the delegateScalarFunctionsList
	 */
	public LinkedList getDelegateScalarFunctionsList() {
		return delegateScalarFunctionsList;
	}

	/**
	 * give the informnation that scalar function can delegate.
	 * The list contains properties objects.
	 * 
	 * @param delegateScalarFunctionsList the delegateScalarFunctionsList to set
	 */
	public void setDelegateScalarFunctionsList(LinkedList delegateScalarFunctionsList) {
		this.delegateScalarFunctionsList = delegateScalarFunctionsList;
	}

	/**
	 * @return the fieldsName
	 */
	public LinkedList getFieldsName() {
		return fieldsName;
	}

	/**
	 * @param fieldName the fieldsName to set
	 */
	public void setFieldsName(LinkedList fieldName) {
		this.fieldsName = fieldName;
	}

    /**
     * @return the operatorProperties
     */
    public LinkedList getOperatorProperties() {
        return operatorProperties;
    }

    /**
     * @param operatorProperties the operatorProperties to set
     */
    public void setOperatorProperties(LinkedList operatorProperties) {
        this.operatorProperties = operatorProperties;
    }
	
    /**
     * Every entry, including the first, starts with ",\n\t", so a set value directly follows "["
     * with that separator. Null fields add nothing, so when nothing is set the result is "[ ]".
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        
        // These lists are declared as LinkedList, so the compiler picks the List overload of
        // getFieldText; the Boolean flags get the Boolean overload. Changing a field's declared
        // type changes which format it is printed in.
        sb.append("[").append(getFieldText("fields ", this.fieldsName, ",\n\t"));
        
        sb.append(getFieldText ("delegates All Operators ", this.delegateAllOperators, ",\n\t"));
        
        sb.append(getFieldText("delegates Array Literal", this.delegateArrayLiteral, ",\n\t"));
        
        sb.append(getFieldText("delegates Left Function", this.delegateLeftFunction, ",\n\t"));
        
        sb.append(getFieldText("delegates Left Literal", this.delegateLeftLiteral, ",\n\t"));
        
        sb.append(getFieldText( "delegates Register Literal", this.delegateRegisterLiteral, ",\n\t"));

        sb.append(getFieldText( "delegates Right Field", this.delegateRightField, ",\n\t"));
        
        sb.append(getFieldText( "delegates Right Literal", this.delegateRightLiteral, ",\n\t"));
        
        sb.append(getFieldText( "delegates Right Function", this.delegateRightFunction, ",\n\t"));
        
        sb.append(getFieldText( "Delegates In operator when includes non literal arguments", this.delegateInForNonLiterals, ",\n\t"));

        sb.append(getFieldText( "delegates Scalar Functions", this.delegateScalarFunctionsList, ",\n\t"));
        
        sb.append(getFieldText( "delegates Operators", this.delegateOperatorsList, ",\n\t"));
        
        sb.append(getFieldText( "field group properties", this.operatorProperties, ",\n\t"));
        
        sb.append(" ]");
        return sb.toString();
    }

    /**
     * Example: label "delegates Left Literal", value TRUE and separator ",\n\t" give
     * ",\n\tdelegates Left Literal (true)".
     */
    private String getFieldText(String label, Boolean value, String separator){
        if (value != null) {
            return separator + label + " (" + value.toString() + ")";
        }
        return "";
    }

    /**
     * A list prints as the label, then " : { ", the items joined by ", ", then " }". A non-null
     * empty list is still printed with its braces.
     */
    private String getFieldText(String label, List value, String separator){
        if (value != null) {
            return separator + label + " : { " + PrintUtils.printList(value, ", ") + " }";
        }
        return "";
    }
}
