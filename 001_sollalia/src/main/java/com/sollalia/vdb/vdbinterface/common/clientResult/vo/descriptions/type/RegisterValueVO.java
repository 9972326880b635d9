package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * VO class for elements of a register type
 *
 */
public class RegisterValueVO extends VDBObject
{

    protected static final long serialVersionUID = 3258411716286231601L;

    private TypeVO _typeVO = null;

    /**
     * Previous name of the element
     */
    private String previousName;

    /**
     * Original name of the element
     */
    private String mapping;

    /**
     * To store field properties (contenttype)
     */
    private Map<String, TableFieldPropertyVO> properties = null;

    public RegisterValueVO(String name)
    {
        this(name, (TypeVO)null);
    }

    public RegisterValueVO(String name, TypeVO typeVO)
    {
        this(name, typeVO, null);
    }

    /**
     * The properties map is stored as passed, not copied, so later changes made by the caller show
     * here.
     */
    public RegisterValueVO(String name, TypeVO typeVO, Map<String, TableFieldPropertyVO> properties)
    {
        this.setName(name);
        this.setTypeVO(typeVO);
        this.setProperties(properties);
    }

    public void setTypeVO(TypeVO typeVO)
    {
        _typeVO = typeVO;
    }

    public TypeVO getTypeVO()
    {
        return _typeVO;
    }

    public String getPreviousName()
    {
        return previousName;
    }

    public void setPreviousName(String previousName)
    {
        this.previousName = previousName;
    }


    public String getMapping()
    {
        return mapping;
    }

    public void setMapping(String mapping)
    {
        this.mapping = mapping;
    }

    /**
     *
     * @param useMapping   if true use the mapping
     * @return  the element name
     */
    private String getName(boolean useMapping)
    {
        if (useMapping)
        {
            return this.getMapping();
        }
        else
        {
            return this.getName();
        }
    }

    public String toString()
    {
        String value = getName() + ":{" + this._typeVO + "}";

        if (MapUtils.isNotEmpty(this.properties))
        {
            value = value + "properties: " +  PrintUtils.printMap(this.properties);
        }

        return value;
    }

    /**
     * Checks whether the structure of two objects is the same or not
     *
     * @param object
     * @return true if they have the same structure
     */
    public boolean equalsByStructure(Object object)
    {
        return equalsByStructure(object,false);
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
        if (object instanceof RegisterValueVO)
        {
            RegisterValueVO registerValueVO = (RegisterValueVO)object;

            if (this.getName(mapping)!=null && registerValueVO.getName(mapping)!=null)
            {
                if (!equalProperties(registerValueVO.getProperties()))
                    return false;

                return this.getName(mapping).equals(registerValueVO.getName(mapping)) &&
                       this.getTypeVO().equalsByStructure(registerValueVO.getTypeVO(),mapping) ;
            }
            else
                return false;
        }
        else
            return false;
    }

    /**
     * The argument is the other element's properties. Null and empty maps count as equal.
     * Otherwise the key sets must match and each value must be equal, a null value matching only a
     * null value.
     */
    public boolean equalProperties(Map<String, TableFieldPropertyVO> myProperties)
    {
        if (MapUtils.isEmpty(myProperties) && MapUtils.isEmpty(this.properties))
        {
            return true;
        }
        else if (MapUtils.isNotEmpty(myProperties) && MapUtils.isNotEmpty(this.properties))
        {
            if (!myProperties.keySet().equals(this.properties.keySet()))
                return false;

            boolean equals = true;
            for (Map.Entry<String, TableFieldPropertyVO> entry: myProperties.entrySet())
            {
                if (entry.getValue() == null)
                {
                    equals = equals && this.properties.get(entry.getKey()) == null;
                }
                else
                {
                    equals = equals && entry.getValue().equals(this.properties.get(entry.getKey()));
                }

                if (!equals)
                    return false;
            }

            return equals;

        }
        else
        {
            return false;
        }
    }


    /**
     *
     * @return a copy of this object
     */
    public Object copy()
    {
        // The name, type and properties are copied, with each property copied deeply.
        RegisterValueVO copy = new RegisterValueVO(this.getName());

        // The type must be set, because copy() is called on it.
        copy.setTypeVO(this.getTypeVO().copy());

        if (this.properties != null) {
            // addProperty re-keys each copied property by its own name into an insertion-ordered
            // map.
            for (Map.Entry<String, TableFieldPropertyVO> entry : this.getProperties().entrySet()) {
                copy.addProperty(entry.getValue().copy());
            }
        }

        return copy;
    }

    /**
     * Checks whether this object could be a detination type of a cast
     *
     * @param object
     * @return true if implicit cast is allowed
     */
    public boolean castAllowedStructure(Object object)
    {
        // Names must match exactly and mappings are ignored. A null name on this element throws
        // NullPointerException.
        if (object instanceof RegisterValueVO)
        {
            RegisterValueVO registerValueVO = (RegisterValueVO)object;
            return this.getName().equals(registerValueVO.getName()) &&
                   this.getTypeVO().castAllowedStructure(registerValueVO.getTypeVO()) ;
        }
        else
        {
            return false;
        }
    }

    public void setProperties(Map<String, TableFieldPropertyVO> list)
    {
        this.properties = list;
    }

    public Map<String, TableFieldPropertyVO> getProperties()
    {
        return this.properties;
    }

    public void removeProperty(String name)
    {
        if (this.properties!=null){
            this.properties.remove(name);
        }
    }

    /**
     * Keyed by the property's own name, so a property with the same name replaces the old one. The
     * map keeps insertion order.
     */
    public void addProperty(TableFieldPropertyVO field)
    {
        if (this.properties==null){
            this.properties = new LinkedHashMap<String, TableFieldPropertyVO>();
        }

        this.properties.put(field.getName(), field);
    }

    /**
     * Gets the content type
     * @return the content type
     */
    public FunctionParameterVO getContentType(){
        if (this.properties==null)
            return null;
        // The "contenttype" property's value must be a FunctionParameterVO, or the cast throws
        // ClassCastException.
        TableFieldPropertyVO property = this.properties.get("contenttype");
        if (property==null)
            return null;
        return (FunctionParameterVO)property.getValue();
    }

    /**
     * Sets the content type
     * @param name
     */
    public void setContentType(FunctionParameterVO name){
        // Unlike addProperty, this creates an unordered map. Any existing "contenttype" property
        // is replaced.
        if (this.properties==null){
            this.properties = new HashMap<String, TableFieldPropertyVO>();
        }

        TableFieldPropertyVO contentTypeProperty = new TableFieldPropertyVO();
        contentTypeProperty.setName("contenttype");
        contentTypeProperty.setValue(name);
        this.properties.put("contenttype", contentTypeProperty);
    }

}
