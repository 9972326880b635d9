package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * This class represents a key/value pair of a map.
 */
public class MapValueVO extends VDBObject {

    /**
     * Changing this value breaks deserialization of previously serialized pairs.
     */
    protected static final long serialVersionUID = 3257285829364625972L;

    /**
     * The value.
     */
    private String _value = null;


    /**
     * Instantiates a new map value vo.
     * 
     * @param name
     *            the name of the key
     * @param value
     *            the value of the key
     */
    public MapValueVO(final String name, final String value) {
        // The key is kept as the inherited name. Both the name and the value may be null.
        this.setName(name);
        this.setValue(value);
    }


    /**
     * Sets the value of the Key.
     * 
     * @param value
     *            the value
     */
    public void setValue(String value) {
        this._value = value;
    }


    /**
     * Gets the value.
     * 
     * @return the value
     */
    public String getValue() {
        return this._value;
    }


    /**
     * To string.
     * 
     * @return the string representing a key, value pair
     */
    @Override
    public String toString() {
        // For example, key "a" with value "1" prints "a:1", and a null value prints "a:null".
        return this.getName() + ":" + this._value;
    }
}
