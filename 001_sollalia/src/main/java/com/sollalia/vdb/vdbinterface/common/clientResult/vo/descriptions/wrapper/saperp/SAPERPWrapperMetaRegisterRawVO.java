package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class SAPERPWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements SAPERPWrapperMetaRawValueVO {
	
	
    /** Identifies this class */
    protected static final long serialVersionUID = 6127842532193659171L;

    private SAPERPWrapperMetaSimpleRawVO internalValue = null;
	
	
	/**
	 * Default constructor. It is declared
	 * because is necesary to use this metadata as a parameter.  
	 */
	public SAPERPWrapperMetaRegisterRawVO() {
		super();
	}
	
	public SAPERPWrapperMetaRegisterRawVO(String name, String mapping) {
		// Defaults: enabled, size 0, not external.
		this(name, mapping, true, 0, false);
	}
	
	public SAPERPWrapperMetaRegisterRawVO(String name, String mapping, boolean enabled, int size, boolean external) {
		super(name, mapping, enabled, size, external);
	}
	
	
	public SAPERPWrapperMetaRegisterRawVO(String name, String mapping, boolean enabled, boolean nullable, int size, boolean unique, boolean hidden) {
		super(name, mapping, enabled, nullable, size, unique, hidden);
	}
	
	@Override
	public WrapperMetaRegisterRawVO newInstance() {
		return new SAPERPWrapperMetaRegisterRawVO();
	}
	
	public SAPERPWrapperMetaSimpleRawVO getInternalValue() {
		return internalValue;
	}
	
	/**
	 * Keeps the existing values and appends the new ones, creating the map on first use. A null
	 * list adds nothing.
	 */
	public void addMetaRawValues(List metaRawValues) {
		if(this.metaRawValues==null){
			this.metaRawValues = new LinkedHashMap();
		}
		if (metaRawValues!=null) {
			Iterator it=metaRawValues.iterator();
			while (it.hasNext()) {
			    WrapperMetaRawValueVO metaRawValueEl=(WrapperMetaRawValueVO)it.next();
			    super.add(metaRawValueEl);
			}
		}
	}
	
	/**
	 * Replaces both the map and the list before adding. A null argument leaves the register empty.
	 */
	public void setMetaRawValues(List metaRawValues) {
		this.metaRawValues = new LinkedHashMap();
		this.metaRawValueList=new LinkedList();
		if (metaRawValues!=null) {
			Iterator it=metaRawValues.iterator();
			while (it.hasNext()) {
			    WrapperMetaRawValueVO metaRawValueEl=(WrapperMetaRawValueVO)it.next();
			    super.add(metaRawValueEl);
			}
		}
	}
	
	public void setInternalValue(SAPERPWrapperMetaSimpleRawVO internalValue) {
		this.internalValue = internalValue;
	}
	

	// TODO  mirar si es necesario en anidamientos profundos....
	//TODO pensar si se puede genealizar para los wrapper en la clase padre
	public WrapperMetaRawValueVO getMetaRawValue(String name) {
		// Match rules, in order. An element whose name equals name, ignoring case. An array whose
		// register name equals name exactly. An array whose unnamed register holds a single simple
		// element with that exact name. For arrays, the array itself is returned, not the inner
		// element. name must not be null. Returns null when nothing matches.
		List values=this.getMetaRawValues();
		Iterator it=values.iterator();
		SAPERPWrapperMetaRegisterRawVO auxRegister;
		SAPERPWrapperMetaRawValueVO metaEl, aux;
		
		while (it.hasNext()) {
			metaEl = (SAPERPWrapperMetaRawValueVO)it.next();
			// Every element must be a SAP ERP raw value, or the cast above fails.
			if (name.equalsIgnoreCase(metaEl.getName())) {
				return metaEl;
			} else if(metaEl instanceof SAPERPWrapperMetaArrayRawVO){
				auxRegister=(SAPERPWrapperMetaRegisterRawVO)((SAPERPWrapperMetaArrayRawVO)metaEl).getMetaRegister();
				if (name.equals(auxRegister.getName())) {
					// Es el caso X1.table1, que compara name con el nombre del Array
					return metaEl;  
				} else if ((auxRegister.getName() == null) &&
						   (auxRegister.getMetaRawValues().size() == 1)) {
					/* El Registro no tiene nombre porque es realmente un simple.
					 * Entonces, comparar name con el nombre de este único elemento
					 * Es el caso table1.col1 */
					aux=(SAPERPWrapperMetaRawValueVO)auxRegister.getMetaRawValues().get(0);
					if ((aux instanceof SAPERPWrapperMetaSimpleRawVO) &&
					    (name.equals(aux.getName()))) {
						return metaEl;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * This method returns a representation of the metadata as a String.  
	 */
	public String toString(String buf, boolean isTopLevel) {
		String desc = new String();
		if (this.getName()==null){
			// At top level the caller has already written the prefix on this line, so it is not
			// repeated. The closing brace still uses buf.
			desc +=(isTopLevel?new String():buf)+"REGISTER(){\n";
		}else {
			desc  +=(isTopLevel?new String():buf)+"REGISTER("+this.getName()+ (this.getMapping()==null?"":" = \""+this.getMapping()+"\"") +"){\n";			
		}
		List metaElements = this.getMetaRawValues();
		for (int i=0; i<metaElements.size(); i++) {
			// Each child is indented two spaces more than this register. For example, buf "  "
			// gives "    " for its elements.
			desc += ((SAPERPWrapperMetaRawValueVO)metaElements.get(i)).toString(buf + "  ") + "\n" ;
		}
		desc += buf+"}";
		return desc;
	}
	
	
	public Object copy(){
		SAPERPWrapperMetaRegisterRawVO registerRawVO = (SAPERPWrapperMetaRegisterRawVO)super.copy();
		
		// The internal value is shared with the copy by reference, not duplicated.
		registerRawVO.setInternalValue(this.internalValue);
		
		return registerRawVO;
	}
	/**
	 * This method returns a representation of the metadata as a String.  
	 */	
	public String toString(String buf) {
		return this.toString(buf, false); 
	}
	
	public String toString(){
			return this.toString(new String());}
}
