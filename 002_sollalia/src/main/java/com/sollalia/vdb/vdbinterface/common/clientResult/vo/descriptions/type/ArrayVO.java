package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;

/**
 * ArrayVO.java
 */

/**
 * ArrayVO: represents an array. 
 * 
 */
public class ArrayVO extends TypeVO {
    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------	
    /**
     * Hace que los objetos serializables tengan una serializacion compatible en diferentes maquinas virtuales de
     * java (Indica cuál es su versión de su serialización).
     */
    protected static final long serialVersionUID = 3257288019764457779L;
    
    
    private TypeVO arrayType = null;
    
	
	//------------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
	//------------------------------------------------------------------------------------------------------------------
    /**
     * Pone la descripcion del tipo de datos que almacena el array
     * @param arrayType TypeVO con la descripcion del tipo
     */
    public void setArrayTypeVO(TypeVO arrayType) {
		this.arrayType = arrayType;
	}
    
    /**
     * Devuelve la descripcion del tipo de datos que almacena el array
     * @return TypeVO con la descripcion del tipo
     */
	public TypeVO getArrayTypeVO() {
		return arrayType;
	}
	
	
    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#getType(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO)
     */
    public TypeVO getType(FieldVO field) {
    	// A null field, or one with no subfields, refers to the array itself.
    	if (field == null || !field.hasSubFields()) {
    		return this;
    	}
    	else {
    		SubFieldVO firstSubField = field.getFstSubField();
       		// Subfield type 0 is consumed here and the remaining subfields are resolved against
       		// the element type. Type 1 is passed on whole, so the element type resolves it. Any
       		// other type gives null.
       		if (firstSubField.getType() == 0) {
                FieldVO newField = new FieldVO(null, null, field.getSubFields());
                newField.removeFstSubField();
                // The element type must be set before the path is resolved, because it is
                // dereferenced here.
                return getArrayTypeVO().getType(newField);
            }
            else if (firstSubField.getType() == 1) {
                return getArrayTypeVO().getType(field);
            }
            else {
                return null;
            }
    	}
    }
    
	
	/**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return " array name: '" + getName() + "' { " + arrayType + "}";        
    }
	
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#equalsByStructure(java.lang.Object)
     */
	public boolean equalsByStructure(Object object) {
		if (object instanceof ArrayVO) {
			ArrayVO array = (ArrayVO) object;
			// Arrays are compared only by element type and the array name is ignored. This side's
			// element type must be non-null.
			return this.getArrayTypeVO().equalsByStructure(array.getArrayTypeVO());
		}
		return false;
	}
	
	/**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#equalsByStructureWithMapping(java.lang.Object)
     */
	public boolean equalsByStructureWithMapping(Object type) {
		if (type instanceof ArrayVO) {
			ArrayVO array = (ArrayVO) type;
			return this.getArrayTypeVO().equalsByStructureWithMapping(array.getArrayTypeVO());
		}
		return false;
	}
	    
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#castAllowedStructure(java.lang.Object)
     */
    public boolean castAllowedStructure(Object object) {
        if (object instanceof ArrayVO) {
            ArrayVO array = (ArrayVO) object;
            return this.getArrayTypeVO().castAllowedStructure(array.getArrayTypeVO());
        }
        return false;
    }
	
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#clone()
     */
	public Object clone() {
		ArrayVO newArray =  new ArrayVO();
        
		newArray.setName(this.getName());
        // The clone gets its own copy of the element type, so arrayType must be set before
        // cloning.
        newArray.setArrayTypeVO((TypeVO)this.getArrayTypeVO().clone());
		return newArray;
	}
	
	/**
	 * Implementacion del patron visitor
	 * @param visitor TypeVOVisitor visitor
	 * @throws TypeVOVisitorException Excepcion en caso de error en el visitor
	 */
	public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException {
		// This override gives the call a static ArrayVO argument, so a visite overload declared
		// for ArrayVO is chosen over the TypeVO one.
		visitor.visite(this);
	}


}
