package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * RegisterValueVO.java
 * 
 * 
 */

/**
 * RegisterValueVO: represents an element as part of a register
 * 
 *
 */
public class RegisterValueVO extends VDBObject {
    
	protected static final long serialVersionUID = 3258411716286231601L;

    private TypeVO typeVO = null;
    
    private String previousName;
    
    private String mapping;

    private Map<String, TableFieldPropertyVO> properties = null;


    public RegisterValueVO(String name) {
        this(name, null);
    }

    public RegisterValueVO(String name, TypeVO typeVO) {
        this(name, typeVO, null);
    }

    /**
     * Every constructor ends here. The properties map is kept by reference and is not copied.
     */
    public RegisterValueVO(String name, TypeVO typeVO, Map<String, TableFieldPropertyVO> properties) {
        setName(name);
        setTypeVO(typeVO);
        setProperties(properties);
    }

    /**
     * Establece el tipo del elemento
     * @param typeVO DataType 
     */
    public void setTypeVO(TypeVO typeVO){
        this.typeVO = typeVO;

    }

    /**
     * Devuelve el tipo del elemento
     * @return DataType o null
     */
    public TypeVO getTypeVO(){
        return this.typeVO;
    }
    
    
    public String getPreviousName() {
    	return this.previousName;
    }

    public void setPreviousName(String previousName) {
    	this.previousName = previousName;
    }


	/**
	 * @return the mapping
	 */
	public String getMapping() {
		return mapping;
	}

	/**
	 * @param mapping the mapping to set
	 */
	public void setMapping(String mapping) {
		this.mapping = mapping;
	}
	
	/**
	 * With mapping true the mapping name is used. It may be null, and then the element equals
	 * nothing.
	 */
	private String nameFor(boolean mapping){
		if (mapping){
			return this.getMapping();
		} else {
			return this.getName();
		}
	}

    /**
     * ToString result: name:{typeVO}, followed by the properties if there are any.
     */
    public String toString(){
        String output="";
        output = this.getName() +":{"+this.typeVO+"}";
        if (!MapUtils.isEmpty(properties)) {
        	output += "properties: " + PrintUtils.printMap(properties);
        }
        return output;
    }
        

    /**
     * {@inheritDoc}
     */
    public boolean equalsByStructure(Object object) {
    	return this.equalsByStructure(object, false);
    }

    /**
     * {@inheritDoc}
     */
    public boolean equalsByStructureWithMapping(Object objectToCompare) {
    	return this.equalsByStructure(objectToCompare, true);
    }

    
    /**
     * Este método compara estructural y no nominalmente. 
     * @return true si types y names coinciden, false en caso contrario.
     */
    public boolean equalsByStructure(Object object, boolean mapping) {
    	
        if(object instanceof RegisterValueVO) {
            RegisterValueVO element = (RegisterValueVO) object;
            
            // A null name on either side gives false, so under mapping comparison two elements
            // without a mapping never match.
            if(this.nameFor(mapping) != null && element.nameFor(mapping) != null) {
            	//comprobamos si las propiedades de la tabla son iguales
            	if (!equalProperties(element.getProperties())){
            		return false;
            	}
            	// The type must be non-null here. The mapping flag is passed on so nested
            	// registers compare the same way.
            	return this.nameFor(mapping).equals(element.nameFor(mapping))
                   		   && this.getTypeVO().equalsByStructure(element.getTypeVO(), mapping);
            } else {
                return false;
            }
        }

        return false;
    }

  
    
    public boolean equalProperties(Map<String, TableFieldPropertyVO> tableFieldProperties){
    	 // Null and empty property maps count as the same. Keys must match exactly, and a null
    	 // value matches only a null value.
    	 if (MapUtils.isEmpty(tableFieldProperties) && MapUtils.isEmpty(this.properties)) {
             return true;
         }
         else if (MapUtils.isNotEmpty(tableFieldProperties) && MapUtils.isNotEmpty(this.properties)) {
         	// comprobar las claves
         	if (!tableFieldProperties.keySet().equals(this.properties.keySet())) {
 				return false;
         	}
         	else {
         		boolean allow = true;
 				// comprobar los valores
 				for (Map.Entry<String,TableFieldPropertyVO>  e : tableFieldProperties.entrySet()) {						
 					if (e.getValue() == null) {							
 						allow = allow && (this.properties.get(e.getKey()) == null);
 					} else {
 						allow = allow && e.getValue().equals(this.properties.get(e.getKey()));
 					}
 					if(!allow) break;
 				} 		
 				return allow;
 			}
         }
         return false;    	
    }
    


     /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#clone()
     */
    public Object clone() {
             
            RegisterValueVO newRV = new RegisterValueVO(this.getName());
            // Only the name, the type and the properties are copied; mapping and previousName are
            // not. The type must be non-null. Properties are re-keyed by each property's own name
            // into an insertion-ordered map.
            newRV.setTypeVO((TypeVO)this.getTypeVO().clone());

            if (this.properties != null) {
            	for (Map.Entry<String, TableFieldPropertyVO> e : this.getProperties().entrySet()) {
            		newRV.addProperty(e.getValue().clone());
                }
            }
                       
            return newRV;
    }

    
    
    /**
      * {@inheritDoc}
      */
     public boolean castAllowedStructure(Object object) {
         boolean allow = false;
         if(object instanceof RegisterValueVO) {
             RegisterValueVO element = (RegisterValueVO) object;             
             // Mapping is ignored here. Names must be identical and the type must allow the cast.
             // Both names and this type must be non-null.
             allow = this.getName().equals(element.getName()) && this.getTypeVO().castAllowedStructure(element.getTypeVO());         
         }
         return allow;
     }    
     
 

     /**
      * Pone las propiedades del campo del register
      * @param properties 
      * 
      */
     public void setProperties(Map<String,TableFieldPropertyVO> properties){
    	
         this.properties = properties;
     }

     /**
      * Devuelve las propiedades del campo del register, si existen
      * @return Map con las propiedades (TableFieldPropertyVO) o null
      */
     public Map<String,TableFieldPropertyVO> getProperties(){
         return this.properties;
     }
     
     /**
      * Quita una propiedad del vo.
      * @param name
      */
     public void removeProperty(String name){
     	if (properties != null) {
     		properties.remove(name);
     	}
     }
     
     /**
      * Añade la propiedad.
      * @param property propiedad a añadir
       */
     public void addProperty(TableFieldPropertyVO property) {
        if (this.properties == null) {
            this.properties = new LinkedHashMap<String, TableFieldPropertyVO>();
        }
        // Keys come from the property name, so a property with the same name replaces the old one.
        properties.put(property.getName(), property);
    }

    /**
     * 	Devuelve el parámetro de tipo de contenido HTML.
     * @return parámetro o null
     */
    public FunctionParameterVO getContentType(){
    	if(this.properties==null){
    		return null;
    	}    	
    	
    	// The "contenttype" entry's value is cast to FunctionParameterVO. A value of any other
    	// class there throws ClassCastException.
    	if(this.properties.get("contenttype")==null){
    		return null;
    	}
    	
    
    	return (FunctionParameterVO)this.properties.get("contenttype").getValue();
    	
    }
    
    /**
     * <p>
     * Método para añadir el parámetro de tipo de contenido HTML a un <code>RegisterValueVO</code>,
     * mediante una <code>FunctionParameterVO</code>.
     * </p>
     * 
     * @param contentType - parameter contentType.
     */
    public void setContentType(FunctionParameterVO contentType){
    	if(this.properties==null){
    		// This map does not keep insertion order, unlike the one addProperty creates. Which
    		// kind is used depends on which method first found properties null.
    		properties = new HashMap<String, TableFieldPropertyVO>();
    	}
    	
    	TableFieldPropertyVO contentTypeProperty = new TableFieldPropertyVO();
    	contentTypeProperty.setName("contenttype");
    	contentTypeProperty.setValue(contentType);
    	properties.put("contenttype", contentTypeProperty);
    }
    
    
}
