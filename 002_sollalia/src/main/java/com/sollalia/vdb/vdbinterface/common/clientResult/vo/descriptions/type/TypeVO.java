package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.List;
import java.util.Map;

/**
 * TypeVO.java
 */

/**
 * TypeVO: representa a un tipo de datos cualquiera.
 * <p>
 * Cada variante del tipo de dato se representara por una clase (STextVO, ...) que heredara de este clase, por tanto
 * en este caso se trata de una clase 'abstracta', pues no se pueden crear objetos de este tipo.
 * <p>
 * En realidad no se trata de una clase abstracta, sino que contiene una implementacion 'en general' de todos los metodos,
 * que sera comun a todos los objetos que heredan de esta clase. de esta manera al heredar en las clases especificas solo
 * habra que reescribir este metodo si pide una implementacion especifica.
 * 
 *
 */
public class TypeVO extends VDBObject {
    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Hace que los objetos serializables tengan una serializacion compatible en diferentes maquinas virtuales de
     * java (Indica cuál es su versión de su serialización).
     */
    protected static final long serialVersionUID = 3258126938496251446L;
    
    // estatico para que todos los tipos contrasten contra el mismo mapa de casts
    private static Map<String,List<String>> implicitCasts = null;
    
    // diferentes tipos de datos primitivos
    public static final String BLOB = "blob";
    public static final String BOOLEAN = "boolean";
    public static final String TEXT = "text";
    public static final String ARRAY = "array";
    public static final String REGISTER = "register";
    public static final String XML = "xml";
    public static final String MONEY = "money";
    public static final String LONG = "long";
    public static final String INT = "int";
    public static final String FLOAT = "float";
    public static final String ENUMERATED = "enumerated";
    public static final String DOUBLE = "double";
    public static final String DECIMAL = "decimal";
    public static final String DATE = "date";

    public TypeVO() {
    }

    public TypeVO(String name) {
        setName(name);
    }

    //------------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Devuelve el tipo de datos en funcion del campo pasado como parametro
     * @param field FieldVO con el campo cuyo tipo se busca
     * @return TypeVO obtenido
     */
    public TypeVO getType(FieldVO field) {
        // The base type resolves only a field with no subfields, and a null field gives null.
        // ArrayVO and RegisterVO return themselves for a null field instead.
        if (field != null && !field.hasSubFields()){
            return this;
        }
        else{
            return null;
        }
    }
    
    /**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "type name: '" + getName() + "'";
    }

    /**
     * Establece el mapa de casts implicitos globales.
     */
    public static void setImplicitCastsMap(Map<String,List<String>> castsMap){
        // The map is stored by reference in a static field, so the new map applies to every TypeVO
        // at once.
        implicitCasts = castsMap;
    }

    /**
     * @return true si todavia no se ha inizializado el mapa de casts.
     */
    public static boolean castMapIsEmpty(){
        // Only null counts as not set. An empty map counts as initialised and allows no casts
        // between different names.
        return ( implicitCasts == null );
    }
    
	/**
	 * La jerga VDBInterface reserva el termino "cast" y sus derivados solo para las conversiones de tipo
	 * de datos que pueden ser realizadas al vuelo sin incumplir el estandar ODBC-SQL.
	 * Estas conversiones estan expresadas en forma de un mapa de cast donde se indican para un tipo de
	 * datos dado, a que otros tipos de datos se puede convertir directamente (los datos que se puede convertir).
	 * 
	 * En definitiva, esta funcion indica si a un tipo de datos determinado se le puede cambiar el tipo a otro 
	 * tipo de datos.
	 * 
	 * @param object TypeVO del tipo al que se quiere transformar.
	 * @return Booleano que indica si la conversion es valida o no
	 */
    public boolean castAllowedStructure(Object object){
    	if(!(object instanceof TypeVO)) return false;    		

		// When the two names differ, the global map must already be set, because castAllowed reads
		// it.
		return castAllowed(this.getName(), ((TypeVO)object).getName(),implicitCasts);

    }

    /**
     * <p>
     * Método que compara dos tipos de datos (TypeVO) en base a su definición.
     * </p>
     * 
     * @param object
     * @return true, si los objetos TypeVO entre los que se está llamando al método tienen el mismo nombre.
     */
    public boolean equalsByStructure(Object object){
    	// Only names are compared, and this type's name must be non-null.
    	return (object instanceof TypeVO && getName().equals(((TypeVO)object).getName()));
    }
    
    
	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#equalsByStructureWithMapping(java.lang.Object)
	 */
	public boolean equalsByStructureWithMapping(Object object){
		// Base types ignore the mapping flag. It only matters for registers and their elements.
		return this.equalsByStructure(object, true);
	}
	
	
	public boolean equalsByStructure(Object object, boolean mapping){
		return this.equalsByStructure(object);
	}
    
    /**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#accept(com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor)
     */
	public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException {
		visitor.visite(this);		
	}
	
	/**
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#clone()
     */
    public Object clone() {
        // Only the name is copied, so any subclass with its own state must override clone.
        return new TypeVO(this.getName());
    }

	/**
	 * Only direct entries count, and casts do not chain. For example, with {"int": ["long"],
	 * "long": ["double"]}, int to long is allowed, int to double is not, and int to int is allowed
	 * without a lookup. A null name on either side gives false.
	 */
	public static boolean castAllowed(String actualTypeName, String asTypeName, Map<String,List<String>> castsMap) {
		boolean allowed = false;
		if( (actualTypeName != null) && (asTypeName != null) ){
			// primero contrastamos si se trata del mismo tipo
			if( actualTypeName.equals(asTypeName) ) allowed = true;
			// en otro caso, voy a buscar el tipo actual al mapa
			else{
				List<String> castTarget = castsMap.get(actualTypeName);
				if( castTarget != null ){
					allowed = castTarget.contains(asTypeName);
				}
			}
		}
		return allowed;
	}


}
