package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Describe a field in a recordset
 */
public class MetadataField implements Serializable {
    protected static final long serialVersionUID = 3545511794584858929L;
    private String _name = null;
    private TypeVO _type = null;
    /**
     * Null until addProperty or setProperties gives it a map; getProperty treats null as no
     * properties.
     */
    private HashMap<String, Object> properties = null;


    /**
     * Sole constructor
     *
     * @param name the field name
     * @param type the field type
     */
    public MetadataField(String name, TypeVO type) {
        _name = name;
        _type = type;
    }


    /**
     * Sets the field name
     *
     * @param name the field name
     */
    public void setName(String name) {
        _name = name;
    }


    /**
     * Gets the field name
     *
     * @return the field name
     */
    public String getName() {
        return _name;
    }


    /**
     * Sets the field type
     *
     * @param type the field type
     */
    public void setType(TypeVO type) {
        _type = type;
    }


    /**
     * Gets the field type
     *
     * @return the field type
     */
    public TypeVO getType() {
        return _type;
    }

    /**
     * Get a map with properties. Null of there's no properties
     * 
     * @return a map with properties. Null of there's no properties
     */
    public HashMap<String, Object> getProperties() {
        // Returns the live map, not a copy, or null when there are no properties.
        return this.properties;
    }
    
    /**
     * Obtains the object associated with a key.
     * 
     * @param key the key to get
     * @return the object
     */
    public Object getProperty(String key) {
        if (properties == null) {
            return null;
        }
        return properties.get(key);
    }
    
    /**
     * Sets an property
     * 
     * @param properties
     *            set of properties
     */
    public void setProperties(HashMap<String, Object> properties) {
        // The map is kept by reference; passing null clears all properties.
        this.properties = properties;
    }

    /**
     * This add a map value to this MetadataField. If the MetadataField's properties was empty, 
     * it creates a new HashMap into objects
     * 
     * @param key the final key to add. 
     * @param value the value of the key to add. If the the value already exists, the previous value
     * will be replaced with the new one
     */
    public void addProperty(String key, Object value) {
        if (properties == null) {
            // The map is created on the first addProperty, so fields without properties carry no
            // map.
            properties = new HashMap<>();
        }
        this.properties.put(key, value);
    }


    @Override
    public String toString() {
        // Throws NullPointerException if the type was left null.
        return _name + ": " + _type.getName();
    }

}
