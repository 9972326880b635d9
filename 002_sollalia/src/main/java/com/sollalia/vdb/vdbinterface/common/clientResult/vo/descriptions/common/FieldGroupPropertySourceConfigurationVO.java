/*
 * Holds the delegation settings of a field group: the field names it covers, eight tri-state
 * Boolean flags and three lists, all filled through setters after construction and read back
 * through getters. Each flag and list may stay null, which toString treats as not set and leaves
 * out of its text. toString builds a bracketed, multi-line summary by passing every member to
 * booleanProperty or listProperty, which share the same separator rule.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

public class FieldGroupPropertySourceConfigurationVO extends VDBObject {


    protected static final long serialVersionUID = 5573952932027948635L;
    /**
     * Raw list with no element type; its elements are printed through PrintUtils.printList, so
     * their own toString decides the text.
     */
    protected LinkedList fieldsName;
    
    /**
     * Boolean wrappers rather than primitives, so null can mean the setting was never given; the
     * is-methods below return that null as is.
     */
    protected Boolean delegateAllOperators;
    protected Boolean delegateArrayLiteral;
    protected Boolean delegateLeftFunction;
    protected Boolean delegateLeftLiteral;
    protected Boolean delegateRegisterLiteral;
    protected Boolean delegateRightFunction;
    protected Boolean delegateRightField;
    protected Boolean delegateRightLiteral;
    
    /**
     * Like fieldsName these lists are raw; the setters store the caller's reference, so later
     * changes to the passed list show up here and in toString.
     */
    protected LinkedList delegateScalarFunctionsList;
    protected LinkedList delegateOperatorsList;
    protected LinkedList operatorProperties;

    /**
     * @return the delegateAllOperators
     */
    public Boolean isDelegateAllOperators() {
        return delegateAllOperators;
    }

    /**
     * @param delegateAllOperators
     *            the delegateAllOperators to set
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
     * @param delegateArrayLiteral
     *            the delegateArrayLiteral to set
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
     * @param delegateLeftFunction
     *            the delegateLeftFunction to set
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
     * @param delegateLeftLiteral
     *            the delegateLeftLiteral to set
     */
    public void setDelegateLeftLiteral(Boolean delegateLeftLiteral) {
        this.delegateLeftLiteral = delegateLeftLiteral;
    }

    /**
     * @return the delegateOperatorsList
     */
    public LinkedList getDelegateOperatorsList() {
        return delegateOperatorsList;
    }

    /**
     * @param delegateOperatorsList
     *            the delegateOperatorsList to set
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
     * @param delegateRegisterLiteral
     *            the delegateRegisterLiteral to set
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
     * @param delegateRightField
     *            the delegateRightField to set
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
     * @param delegateRightFunction
     *            the delegateRightFunction to set
     */
    public void setDelegateRightFunction(Boolean delegateRightFunction) {
        this.delegateRightFunction = delegateRightFunction;
    }

    /**
     * @return the delegateRightLiteral
     */
    public Boolean isDelegateRightLiteral() {
        return delegateRightLiteral;
    }

    /**
     * @param delegateRightLiteral
     *            the delegateRightLiteral to set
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
     * @param delegateScalarFunctionsList
     *            the delegateScalarFunctionsList to set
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
     * @param fieldsName
     *            the fieldsName to set
     */
    public void setFieldsName(LinkedList fieldsName) {
        this.fieldsName = fieldsName;
    }

    /**
     * @return the operatorProperties
     */
    public LinkedList getOperatorProperties() {
        return operatorProperties;
    }

    /**
     * @param fgOperatorPropertiesList
     *            the operatorProperties to set
     */
    public void setOperatorProperties(LinkedList fgOperatorPropertiesList) {
        this.operatorProperties = fgOperatorPropertiesList;
    }
    
    @Override
    public String toString() {
            
            
    		StringBuffer sb = new StringBuffer();
    		
    		// Every entry starts with ",\n\t", including the first, so the text begins with "["
    		// followed directly by ",\n\t" and the fields entry; with fieldsName null that entry
    		// is skipped and the next non-null entry follows the bracket instead.
    		sb.append("[").append(listProperty("fields ", fieldsName, ",\n\t"));
    		// Worked example: with only delegateAllOperators set to TRUE the result is
    		// "[,\n\tdelegates All Operators  (true) ]", the double space coming from the trailing
    		// blank in this label.
    		sb.append(booleanProperty("delegates All Operators ", delegateAllOperators, ",\n\t"));
    		sb.append(booleanProperty("delegates Array Literal", delegateArrayLiteral, ",\n\t"));
    		sb.append(booleanProperty("delegates Left Function", delegateLeftFunction, ",\n\t"));
    		sb.append(booleanProperty("delegates Left Literal", delegateLeftLiteral, ",\n\t"));
    		sb.append(booleanProperty("delegates Register Literal", delegateRegisterLiteral, ",\n\t"));
    		// The right-hand entries print in the order Field, Literal, Function, which differs
    		// from the declaration order of the fields.
    		sb.append(booleanProperty("delegates Right Field", delegateRightField, ",\n\t"));
    		sb.append(booleanProperty("delegates Right Literal", delegateRightLiteral, ",\n\t"));
    		sb.append(booleanProperty("delegates Right Function", delegateRightFunction, ",\n\t"));
    		
    		sb.append(listProperty("delegates Scalar Functions", delegateScalarFunctionsList, ",\n\t"));
    		sb.append(listProperty("delegates Operators", delegateOperatorsList, ",\n\t"));
    		
    		sb.append(listProperty("field group properties", operatorProperties, ",\n\t"));
    		sb.append(" ]");
    		
    		
    		
    	
    	return sb.toString();
    }
    
    /**
     * Returns "" for a null flag so unset settings leave no trace; otherwise yields separator,
     * label and the value as "(true)" or "(false)", e.g. ",\n\tdelegates Left Literal (false)".
     */
    private String booleanProperty(String name, Boolean value, String separator){
    	if(value==null)
    		return "";
    	return separator+name+" ("+value.toString()+")";
    }
    
    /**
     * Same null rule for lists; a non-null list, even an empty one, is written as separator,
     * label, " : { ", the elements joined by PrintUtils.printList with PrintUtils.COMMA plus a
     * space, then " }".
     */
    private String listProperty(String name, List list, String separator){
    	if(list==null)
    		return "";
    	return separator+name+" : { "+PrintUtils.printList(list, PrintUtils.COMMA+" ")+" }";
    }
    
}
