package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RegisterVO.java
 */

/**
 * RegisterVO: Represents the type register
 * 
 *
 */
public class RegisterVO extends TypeVO {
    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------	
    /**
     * Hace que los objetos serializables tengan una serializacion compatible en diferentes maquinas virtuales de
     * java (Indica cuál es su versión de su serialización).
     */
    protected static final long serialVersionUID = 3833186921576150071L;
    
    /**
     * Id del register_map que hay dentro del PRIMARY KEY
     */
    public static final String PRIMARY_KEY_COLUMN_NAME = "_primary_key";
    
    //Constantes para distinguir el tipo especial de RegisterVO: Link (relation_link)
    /**
     * Nombre del registro de una relación Link
     */
    public static final String RELATION_LINK_REGISTER_NAME = "relation_link";
    /**
     * Etiqueta de la columna rel del registro relation_link
     */
    public static final String RELATION_LINK_REL_COLUMN_NAME = "rel";
    /**
     * Etiqueta de la columna title del registro relation_link
     */
    public static final String RELATION_LINK_TITLE_COLUMN_NAME = "title";
    /**
     * Etiqueta de la columna href del registro relation_link
     */
    public static final String RELATION_LINK_HREF_COLUMN_NAME = "href";

    
    /**
     * Lista ordenada de los elementos
     */
    private List<RegisterValueVO> elements = null;
    /**
     * Mapa con las parejas <name_elmento,elemento>
     */
    private Map<String, RegisterValueVO> elementsMap = null;
    /**
     * Mapa con las parejas <mapping_elmento,elemento>
     */
    private Map<String, RegisterValueVO> mappingMap = null;

    
    
    //------------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------------------------------------------------------	
    /**
     * Establece los campos del register
     * @param elements List con los campos (RegisterValueVO)
     */
    public void setElements(List<RegisterValueVO> elements){
        // Each entry goes through addElement, so existing elements are kept and duplicate names
        // are skipped. A null list throws.
        for(RegisterValueVO e : elements){
            this.addElement(e);            
        }
    }
    
    /**
     * Devuelve los campos del register, si existen
     * @return List con los campos (RegisterValueVO) o null
     */
    public List<RegisterValueVO> getElements(){
        return this.elements;
    }

    /**
     * Devuelve el mapa de elementos, si existen
     * @return el mapa de elementos
     */
    public Map<String, RegisterValueVO> getElementsMap() {
        return this.elementsMap;
    }

    /**
     * Añade un campo
     * @param e RegisterValueVO campo a añadir
     */
    public void addElement(RegisterValueVO e){
        // All three collections are created together on the first add. Before that they are all
        // null, so setElement and getElementByMapping need at least one element to
        // have been added.
        if (this.elements == null) {
            this.elements = new LinkedList<RegisterValueVO>();
            this.elementsMap = new HashMap<String, RegisterValueVO>();
            this.mappingMap = new HashMap<String, RegisterValueVO>();
        }

        // The first element with a given name wins. Later ones with that name are dropped along
        // with their mapping. Mappings are not checked: a later element with the same mapping
        // replaces the earlier one in mappingMap.
        if (!this.elementsMap.keySet().contains(e.getName())) {
            this.elements.add(e);
            this.elementsMap.put(e.getName(), e);
            if (e.getMapping()!=null){
                this.mappingMap.put(e.getMapping(), e);
            }
        }
    }
    
    
    /**
     * Obtiene un elemento a partir de su nombre
     * @param elementName nombre del elemento a recuperar
     * @return RegisterValueVO elemento (null si no existe)
     */
    public RegisterValueVO getElement(String elementName) {
        return this.elementsMap == null ? null : this.elementsMap.get(elementName);
    } 
    
    /**
     * Establece un elemento con un nombre
     * @param elementName nombre del elemento a establecer
     * @param element elemento 
     */
    public void setElement(String elementName, RegisterValueVO element) {
        
        // Only elementsMap changes here. The ordered list and mappingMap keep whatever they held,
        // so getElements and getElementsMap can differ after this call.
        this.elementsMap.put(elementName, element);
        
    } 
    
    /**
     * Obtiene un elemento a partir de su mapping
     * @param mapping nombre de mapping a partir del que obtener el elemento
     * @return RegisterValueVO elemento (null si no existe)
     */
    public RegisterValueVO getElementByMapping(String mapping) {
        return this.mappingMap.get(mapping);
    }
    
    
    /**
     * Metodo local que devuelve el conjunto de nombre de los elmentos que contiene la descripcion del register.
     * @return Set
     */
    private Set<String> elementNames(){
    	// Returns the live key set of elementsMap, or null before the first element is added.
    	Set<String> names = null;
    	
    	if (elementsMap != null) {
    		names = elementsMap.keySet();
    	}
    	
		return names;
    }
    
    
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#getType(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO)
     */
    public TypeVO getType(FieldVO field) {
        if (field == null || !field.hasSubFields()) {
            return this;
        }
        else { // field != null && field.hasSubFields()
            SubFieldVO firstSubField = field.getFstSubField();
            // Only subfield type 1 selects an element by name. The remaining subfields are then
            // resolved against that element's type. Any other type, or an unknown name, gives
            // null.
            if (firstSubField.getType() == 1) {
                RegisterValueVO element = this.getElement(firstSubField.getName());
                if (element != null) {
                    FieldVO newField = new FieldVO(null, null, field.getSubFields());
                    newField.removeFstSubField();
                    return element.getTypeVO().getType(newField);
                }
            }
            return null;
        }
    }
    
	/**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {    	
    	return "register name: '" + getName() + "'" + " elements: " + PrintUtils.printList(elements);
    }
    
    
    private Map<String, RegisterValueVO> refreshMappingMap() {
    	// The map is rebuilt only when it is null or empty and elements exist, and a non-empty map
    	// is returned unchanged. For example, elements a (mapping "m") and b (no mapping) rebuild
    	// to {"m" -> a}.
    	if (this.isNullOrEmpty(this.mappingMap) && !this.isNullOrEmpty(this.elementsMap)) {
    		this.mappingMap = new HashMap<String, RegisterValueVO>();
    		for (Map.Entry<String, RegisterValueVO> entry : this.elementsMap.entrySet()) {
    			if (entry.getValue().getMapping()!= null) {
    				this.mappingMap.put(entry.getValue().getMapping(), entry.getValue());
    			}
    		}
    	}
    	return this.mappingMap;
    }
    
    private boolean isNullOrEmpty(Map targetMap) {    	
		if (targetMap == null) {
			return true;
		} else if (targetMap.keySet().size() == 0) {
			return true;
		} else
			return false;
    }
    
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#equalsByStructure(java.lang.Object)
     */
    public boolean equalsByStructure(Object object) {
    	return this.equalsByStructure(object, false);
    } 
    
    
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#equalsByStructureWithMapping(java.lang.Object)
     */
    public boolean equalsByStructureWithMapping(Object register) {
    	return equalsByStructure(register, true);
    }

    
    /**
     * With mapping true, elements are matched by their mapping names and elements without a
     * mapping are left out. Register names are never compared.
     */
    public boolean equalsByStructure(Object object, boolean mapping) {
    	boolean equals = false;
    	
    	if (object instanceof RegisterVO) {    		
    		RegisterVO register = (RegisterVO) object;    		
        	Map<String, RegisterValueVO> elementsMap1 = elementsMapFor(mapping); 
    			    		
    		Map<String, RegisterValueVO> elementsMap2 = register.elementsMapFor(mapping);
    		    		    		   		
    		// Two registers with no elements are equal, but one with none and one with some are
    		// not. With mapping true, two non-empty registers whose elements all lack mappings
    		// both give empty maps and compare equal.
    		if ((elementsMap1 != null) && (elementsMap2 != null)) {
    			if (elementsMap1.size() == elementsMap2.size() && elementsMap1.keySet().equals(elementsMap2.keySet())) {
            		equals = true;
	                Iterator<String> it = elementsMap1.keySet().iterator(); 
	                RegisterValueVO elem1 = null;
	                RegisterValueVO elem2 = null;
	                String name;
	                while (it.hasNext() && equals) {
	                	name = it.next();
	                    elem1 = elementsMap1.get(name);
	                	elem2 = elementsMap2.get(name);                      
	                    // The loop stops at the first pair that differs. The same mapping flag is
	                    // passed down, so nested registers are matched the same way.
	                    equals = (elem2 != null) && elem1.equalsByStructure(elem2, mapping);
	                }
	        } else {
	            equals = false;
	        }
    		}
    		else {
    			if (elementsMap1 == null && elementsMap2 == null) {
    				equals = true;
    			}
        		else {
        			equals = false;
        		}
    		}		            
    	}    	
        return equals;
    }
    
    private Map<String, RegisterValueVO> elementsMapFor(boolean mapping) {
    	if (mapping) {
    		return this.refreshMappingMap();
    	} else {
    		return this.elementsMap;
    	}
    }
    

    
/**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#castAllowedStructure(java.lang.Object)
     */
    public boolean castAllowedStructure(Object object) {
        boolean allow = false;
        if (object instanceof RegisterVO) {
            
            RegisterVO register = (RegisterVO) object;
            
            if ((this.getElements() != null) && (register.getElements() != null)) {

            	// The element count is compared as well as the set of names. Iteration follows
            	// HashMap key order, so the order of elements does not matter.
            	if (this.getElements().size() == register.getElements().size() && this.elementNames().equals(register.elementNames())) {
        			allow = true;
        	        Iterator<String> it = this.elementNames().iterator(); 
        	        RegisterValueVO elem1 = null;
        	        RegisterValueVO elem2 = null;
        	        String name;
        	        while (it.hasNext() && allow){
        	        	name = (String) it.next();
        	            elem1 = this.getElement(name);
        	        	elem2 = register.getElement(name);                      
        	            // Each pair must have equal names and a type that can be cast, as
        	            // RegisterValueVO decides.
        	            allow = (elem2 != null) && elem1.castAllowedStructure(elem2);
        	        }     
        	    } else {
        	        allow = false;
        	    }
            }
            else {
            	if ((this.getElements() == null) && (register.getElements() == null)) {
            		allow = true;
            	}
            	else {
            		allow = false;
            	}
            }
        }
        return allow;
    }
    
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#clone()
     */
    public Object clone() {
        RegisterVO newReg = new RegisterVO();
        
        newReg.setName(this.getName());

        if(this.getElements() != null){

        	for(RegisterValueVO e : this.getElements()){
                // Cloned elements are added through addElement, which rebuilds both maps. The
                // element clones carry no mapping, so the cloned register's mappingMap stays
                // empty.
                newReg.addElement((RegisterValueVO)e.clone());
            }
        }
                
        return newReg;
    }
    
    /**
	 * Implementacion del patron visitor
	 * @param visitor TypeVOVisitor visitor
	 * @throws TypeVOVisitorException Excepcion en caso de error en el visitor
	 */
	public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException {
		visitor.visite(this);
	}
        
}
