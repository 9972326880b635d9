package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.List;
import java.util.Map;

/**
 * VO class for types
 */
public class TypeVO extends VDBObject implements ICloneable<TypeVO>
{
    protected static final long serialVersionUID = 3258126938496251446L;

    /**
     * Static, so one map is shared by every type instance. It stays null until setImplicitCastsMap
     * is called.
     */
    private static Map<String, List<String>> _implicitCastsMap = null;

    //built-in type names
    public static final String BLOB = "blob";
    public static final String BOOLEAN = "boolean";
    public static final String TEXT = "text";
    public static final String ARRAY = "array";
    public static final String REGISTER = "register";
    public static final String XML = "xml";

    public static final String LONG = "long";
    public static final String INT = "int";
    public static final String FLOAT = "float";
    public static final String DOUBLE = "double";
    public static final String DECIMAL = "decimal";

    public static final String LOCALDATE = "localdate";
    public static final String TIME = "time";
    public static final String TIMESTAMP = "timestamp";
    public static final String TIMESTAMPTZ = "timestamptz";
    public static final String DATE = "date";

    public static final String INTERVAL_YEAR_MONTH = "intervalyearmonth";
    public static final String INTERVAL_DAY_SECOND = "intervaldaysecond";

    
    /**
     * name of the database which owns this type
     */
    private String database;

    public TypeVO()
    {
        super();
    }

    public TypeVO(String name)
    {
        super();

        this.setName(name);
    }
    
    public TypeVO(String name, String database)
    {
        super();

        this.setName(name);
        this.database=database;
    }


    /**
     *
     * @param field
     * @return the type of the field
     */
    public TypeVO getType(FieldVO field)
    {
        // this is a scalar so there are no more levels
        if (field != null && !field.hasSubFields())
            return this;
        else
            return null;
    }

    public String toString()
    {
        return "type name: '" + this.getName() + "'";
    }

    /**
     * Stores the implicit cast map
     * @param implicitCastsMap
     * map whose key is a type name and the value a list of type names with implicit cast allowed (from key type)
     */
    public static void setImplicitCastsMap(Map<String, List<String>> implicitCastsMap)
    {
        _implicitCastsMap = implicitCastsMap;
    }

    /**
     * True only while no map is set; a set but empty map counts as present.
     */
    public static boolean castMapIsEmpty()
    {
        return _implicitCastsMap == null;
    }

    /**
     * Checks whether this object could be a detination type of a cast
     *
     * @param object
     * @return true if implicit cast is allowed
     */
    public boolean castAllowedStructure(Object object)
    {
        if (!(object instanceof TypeVO))
        {
            return false;
        }
       
        return castAllowed(this.getName(),((TypeVO)object).getName(),_implicitCastsMap);
    }


    /**
     * Checks whether the structure of two objects is the same or not
     *
     * @param object
     * @return true if they have the same structure
     */
    public boolean equalsByStructure(Object object)
    {
        // Compares names only; the database is ignored. A null name on this type throws
        // NullPointerException.
        return object instanceof TypeVO && this.getName().equals(((TypeVO)object).getName());
    }

    /**
     * Checks whether the structure of two objects is the same or not
     * using name mapping
     *
     * @param object
     * @return true if the objects have the same structure
     */
    public boolean equalsByStructureWithMapping(Object object)
    {
        return equalsByStructure(object,true);
    }

    /**
     * Checks whether the structure of two objects is the same or not
     * using the mapping if indicated
     *
     * @param object   object to compare to
     * @param mapping  if true uses the mapping
     * @return boolean true if they have the same structure
     */
    public boolean equalsByStructure(Object object, boolean mapping)
    {
        // The mapping flag has no effect on scalar types.
        return this.equalsByStructure(object);
    }

    public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException
    {
        visitor.visite(this);
    }

    /**
     * @return the copy of this typeVO
     */
    @Override
    public TypeVO copy()
    {
        TypeVO copy = new TypeVO(this.getName());
        copy.database=this.database;
        return copy;
    }


    /**
     *
     * @param sourceType       source type name
     * @param destinationType  destination type name
     * @param implicitCastsMap Map whose key is a type name and the value a list of type names with cast allowed (from key type)
     * @return true if a cast is allowed  between source type to destination type
     */
    public static boolean castAllowed(String sourceType, String destinationType, Map<String, List<String>> implicitCastsMap)
    {
        // Null names give false, and identical names give true without consulting the map.
        // Otherwise the map must be non-null. Example: source "text", destination "date" is
        // allowed if map["text"] lists "date", or failing that if map["date"] lists "text".
        boolean result = false;

        if (sourceType==null || destinationType==null)
        {
           return result;
        }

        //same type
        if (sourceType.equals(destinationType))
        {
            result = true;
        }
        else
        {
            List<String> destinationTypes = implicitCastsMap.get(sourceType);

            if (destinationTypes!=null)
            {
                result = destinationTypes.contains(destinationType);
            }


            // when the destination is date, also check the reverse direction
            if (!result && destinationType.equalsIgnoreCase(DATE))
            {
                result = castAllowed(destinationType,sourceType,implicitCastsMap);
            }
        }

        return result;
    }

    public String getDatabase()
    {
        return database;
    }

    public void setDatabase(String database)
    {
        this.database = database;
    }

    public boolean isNumber() {
    	return LONG.equals(getName()) || INT.equals(getName()) || FLOAT.equals(getName()) || DOUBLE.equals(getName()) || DECIMAL.equals(getName());
    }
    
    /**
     * The interval types are not counted as date/time types here.
     */
    public static boolean isDateTimeType(String typeName) {
        return DATE.equals(typeName) || LOCALDATE.equals(typeName) || TIMESTAMPTZ.equals(typeName) || TIMESTAMP.equals(typeName) || TIME.equals(typeName);
    }
    
    public boolean isTime() {
        return TIME.equals(getName());
    }
    
    public boolean isBoolean() {
    	return BOOLEAN.equals(getName());
    }
    
    public boolean isBlob() {
    	return BLOB.equals(getName());
    }
    
    public boolean isText() {
    	return TEXT.equals(getName());
    }

	public boolean isDateTimeType() {
		return isDateTimeType(this.getName());
	}

}
