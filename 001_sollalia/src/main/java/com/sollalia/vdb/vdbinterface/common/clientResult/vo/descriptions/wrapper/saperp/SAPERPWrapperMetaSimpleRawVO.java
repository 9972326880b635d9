/*
 * Describes a simple element of SAP ERP wrapper metadata, which adds an optional list of text
 * values to the inherited simple metadata. The shorter constructors chain into the eleven-argument
 * one, which passes false as the last superclass argument. copy casts the superclass copy to this
 * type and then sets the default value, the extern flag and a new list of the text values on it.
 * toString prints a one-line SIMPLE description.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SAPERPWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements SAPERPWrapperMetaRawValueVO {
	
	/** Version id for serialization */
	protected static final long serialVersionUID = 2291681830064311525L;
	
	protected LinkedList textValues = null;
	
	/**
	 * Default constructor. It is declared
	 * because is necesary to use this metadata as a parameter.  
	 */
	private SAPERPWrapperMetaSimpleRawVO() {
		super();
	}	
	
	/**
	 * @param type Class representing the value's type  
	 */
	public SAPERPWrapperMetaSimpleRawVO(Class type) {
		this(null, null, type);
	}
	
	public SAPERPWrapperMetaSimpleRawVO(String name, String mapping, Class type) {
		// Defaults: enabled, size 0, not nullable, not unique, not hidden, no attributes, not
		// extern and no text values.
		this(name, mapping, true, 0 , false, type, false, false, null, false, null);
	}

	public SAPERPWrapperMetaSimpleRawVO(String name, String mapping, boolean enabled, int size, boolean nullable, Class type, boolean unique, boolean hidden, HashMap<String, String> attributes, boolean extern, LinkedList textValues){
		super(name, mapping, enabled, size, nullable, type, unique, hidden, attributes, extern, false);
		// Unlike setTextValues, this constructor keeps the caller's list itself instead of copying
		// it.
		this.textValues=textValues;
	}
	
	@Override
	protected WrapperMetaSimpleRawVO getCloneInstance() {		
		return new SAPERPWrapperMetaSimpleRawVO();		
	}	
	
	public List getTextValues(){
		return textValues;
	}

	public void setTextValues(final List textValues){
		if(textValues!=null){
			// The list is copied, so later changes to the caller's list do not reach this object.
			// A null argument clears the field.
			this.textValues = new LinkedList(textValues);
		} else{
			this.textValues=null;
		}
	}
		
	
	public Object copy() {
		
		SAPERPWrapperMetaSimpleRawVO simpleRawVO =  (SAPERPWrapperMetaSimpleRawVO) super.copy();
		
		simpleRawVO.setDefaultValue(this.getDefaultValue());
		  
		simpleRawVO.setExtern(this.isExtern());
		
		if(this.getTextValues()!=null){
			LinkedList cloneList = new LinkedList();
			Iterator it=this.getTextValues().iterator();
			while(it.hasNext()){
				// Each element is cast to String, so a non-String entry throws ClassCastException.
				// A null entry makes new String throw NullPointerException.
				String element=(String)it.next();
				cloneList.add(new String(element));
			}
			simpleRawVO.setTextValues(cloneList);
		}
		return simpleRawVO;
		
	}
	
	public String toString(String buf){		
		// Example: name "C", no mapping, type String and no default, with buf "", give SIMPLE(C :
		// java.lang.String). A null name is printed as "null".
		return buf+"SIMPLE("+this.getName()+ (this.getMapping()==null?"":" = \""+this.getMapping()+"\"") +" : "+ type.getName() + (this.getDefaultValue()==null ? "":" ["+this.getDefaultValue()+"]")+ ")";
	}
	
	public String toString(){
		return this.toString(new String());}
}
