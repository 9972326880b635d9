package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * VO class for RSS Output type mappings.
 * 
 */
public class RSSOutputTypeMappingVO extends VDBObject {

    /**
     * Any access modifier is allowed on serialVersionUID; Java serialization still reads it from
     * this class.
     */
    protected static final long serialVersionUID = -1249950685550591667L;

    /**
     * Constant for VIEW RSS Feed mappings
     */
    public static final int VIEW_SCHEMA = 20;

    /**
     * Constant for STORED PROCEDURE RSS Feed mappings
     */
    public static final int STOREDPROCEDURE_SCHEMA = 21;

    /**
     * Constant for WRAPPER RSS Feed mappings
     */
    public static final int WRAPPER_SCHEMA = 22;

    /**
     * Constant for QUERY RSS Feed mappings
     */
    public static final int QUERY_SCHEMA = 23;

    /**
     * Stores the schema this RSS output mapping is configured for
     */
    private int schemaType;

    /**
     * Stores the name of the schema this RSS output mapping is configured for.
     */
    private String schemaName;

    /**
     * Stores the mapping of channel's columns; the key of the Map will be the name of the output column for the Channel
     * in the RSS Feed, and its value will be the value to assign to the column.
     */
    private Map<String, String> channelMapping = new LinkedHashMap<>();

    /**
     * Stores the mapping of item's columns; the key of the Map will be the name of the output column for the Item
     * in the RSS Feed, and its value will be the value to assign to the column.
     */
    private Map<String, String> itemMapping = new LinkedHashMap<>();

    /**
     * schemaType is not checked against the *_SCHEMA constants, so any int is stored. Both
     * mappings start empty and keep insertion order.
     */
    public RSSOutputTypeMappingVO(String schemaName, int schemaType) {
        this.schemaName = schemaName;
        this.schemaType = schemaType;
    }

    /**
     * Returns the channel mapping
     * 
     * @return
     */
    public Map<String, String> getChannelMapping() {
        return channelMapping;
    }

    /**
     * Sets the channel mapping for this configuration
     * 
     * @param channelMapping
     */
    public void setChannelMapping(Map<String, String> channelMapping) {
        // Replaces the map with the caller's own instance. From then on, iteration order is that
        // map's order, and addChannelMapping writes into it.
        this.channelMapping = channelMapping;
    }

    /**
     * Adds a mapping to the channel configuration
     * 
     * @param mappingName
     * @param mappingValue
     */
    public void addChannelMapping(String mappingName, String mappingValue) {
        // With the default LinkedHashMap, adding a name that already exists replaces its value and
        // keeps its original position.
        this.channelMapping.put(mappingName, mappingValue);
    }

    /**
     * Return the item mapping
     * 
     * @return
     */
    public Map<String, String> getItemMapping() {
        return itemMapping;
    }

    /**
     * Sets the item mapping for this configuration
     * 
     * @param itemMapping
     */
    public void setItemMapping(Map<String, String> itemMapping) {
        // Replaces the map with the caller's own instance. From then on, iteration order is that
        // map's order, and addItemMapping writes into it.
        this.itemMapping = itemMapping;
    }

    /**
     * Adds a mapping to the item configuration
     * 
     * @param mappingName
     * @param mappingValue
     */
    public void addItemMapping(String mappingName, String mappingValue) {
        // Follows the same replacement rule as addChannelMapping.
        this.itemMapping.put(mappingName, mappingValue);
    }

    /**
     * Return the schema type for this RSSOutputTypeMappingVO
     * 
     * @return
     */
    public int getSchemaType() {
        return schemaType;
    }

    /**
     * Return the schema name of this RSSOutputTypeMappingVO
     * 
     * @return
     */
    public String getSchemaName() {
        return this.schemaName;
    }

    /**
     * Map hash codes ignore entry order. Two configurations with the same entries in a different
     * order therefore get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.channelMapping == null) ? 0 : this.channelMapping.hashCode());
        result = prime * result + ((this.itemMapping == null) ? 0 : this.itemMapping.hashCode());
        result = prime * result + ((this.schemaName == null) ? 0 : this.schemaName.hashCode());
        result = prime * result + this.schemaType;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Map.equals compares entries only, so insertion order never affects equality even though
        // it sets output order.
        RSSOutputTypeMappingVO other = (RSSOutputTypeMappingVO) obj;
        if (this.channelMapping == null) {
            if (other.channelMapping != null) {
                return false;
            }
        } else if (!this.channelMapping.equals(other.channelMapping)) {
            return false;
        }
        if (this.itemMapping == null) {
            if (other.itemMapping != null) {
                return false;
            }
        } else if (!this.itemMapping.equals(other.itemMapping)) {
            return false;
        }
        if (this.schemaName == null) {
            if (other.schemaName != null) {
                return false;
            }
        } else if (!this.schemaName.equals(other.schemaName)) {
            return false;
        }
        if (this.schemaType != other.schemaType) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the schema name is shown; the type and both mappings are left out. An unset name
        // prints as "null".
        StringBuilder output = new StringBuilder();

        output.append(" Mapping for schema '" + this.schemaName + "'");

        return output.toString();
    }

    @Override
    public RSSOutputTypeMappingVO clone() {

        // Both maps are copied into new LinkedHashMaps that keep the source iteration order, so
        // the clone can change without affecting this instance. Keys and values are immutable
        // strings, so nothing else is shared.
        RSSOutputTypeMappingVO clone = new RSSOutputTypeMappingVO(this.schemaName, this.schemaType);
        clone.setChannelMapping(new LinkedHashMap<>(this.channelMapping));
        clone.setItemMapping(new LinkedHashMap<>(this.itemMapping));

        return clone;
    }
}
