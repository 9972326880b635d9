package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * A named map whose entries are MapValueVO key/value pairs, kept in insertion order.
 */
public class MapVO extends VDBObject {

    protected static final long serialVersionUID = 3546360651921698873L;

    /** Constants for the map types. */
    public static final String SIMPLE = "simple";
    /**
     * setMapType accepts any string; nothing checks that it is one of these constants.
     */
    public static final String I18N = "i18n";

    /** The values. */
    private List<MapValueVO> _values = null;

    /** The map type. */
    private String _mapType = null;


    /**
     * Sets the map type.
     *
     * @param mapType
     *            the map type
     */
    public void setMapType(String mapType) {
        this._mapType = mapType;
    }


    /**
     * Gets the map type.
     *
     * @return the map type
     */
    public String getMapType() {
        return _mapType;
    }


    /**
     * Sets the values of the map.
     *
     * @param values
     *            the values
     */
    public void setValues(List<MapValueVO> values) {
        // Stores the caller's list by reference. A later addValue appends to that same list, so
        // the list must support add.
        this._values = values;
    }


    /**
     * Gets the values.
     *
     * @return the values
     */
    public List<MapValueVO> getValues() {
        return _values;
    }


    /**
     * Adds a value.
     *
     * @param value
     *            the value
     */
    public void addValue(MapValueVO value) {
        // Created lazily, so getValues returns null until the first addValue or setValues.
        if (_values == null) {
            _values = new LinkedList<MapValueVO>();
        }
        _values.add(value);
    }


    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        return "map name: '" + getName() + "' of type: '" + getMapType()
            + "'\nvalues: \n" + PrintUtils.printList(_values, "\n");
    }

}
