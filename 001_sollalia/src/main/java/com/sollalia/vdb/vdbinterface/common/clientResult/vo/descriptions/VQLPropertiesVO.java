/*
 * Groups Properties objects under string keys and can merge every group into one. Single
 * properties go through addProperty, which creates a group on first use. getAllProperties flattens
 * all groups into an OrderedProperties, whose entry and key views come back in sorted key order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class VQLPropertiesVO implements Serializable {

    protected static final long serialVersionUID = -1120698881118568553L;

    private Map<String, Properties> propertiesMap;

    public VQLPropertiesVO() {
        this.propertiesMap = new HashMap<String, Properties>();
    }

    public Map<String,Properties> getPropertiesMap() {
        return this.propertiesMap;
    }

    public void addProperty(String key, String name, String value) {
        Properties prop = this.propertiesMap.get(key);
        if (prop == null) {
            // The first property for a key creates a sorted group. The put below registers that
            // group, and repeating the put for an existing group does no harm.
            prop = new OrderedProperties();
        }

        // Properties rejects null values, so a null value is stored as an empty string.
        prop.put(name, (value != null) ? value : "");
        this.propertiesMap.put(key, prop);
    }

    public void addProperty(String key,Properties prop) {
        // Replaces any existing group for the key as a whole.
        this.propertiesMap.put(key, prop);
    }

    public void setPropertiesMap(Map<String,Properties> propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

    public Properties getAllProperties(){
        Properties allProperties = new OrderedProperties();
        for(Properties prop : this.propertiesMap.values()) {
            // When a name appears in several groups, the group visited last wins, and HashMap
            // defines no visiting order.
            allProperties.putAll(prop);
        }
        return allProperties;
    }

    public static class OrderedProperties extends Properties {

        protected static final long serialVersionUID = -3937156435942170779L;

        @Override
        public Set<Map.Entry<Object, Object>> entrySet() {
            // Copies the entries into a TreeMap so iteration follows the keys' natural order. The
            // returned set is a sorted copy, and the keys must be mutually comparable.
            TreeMap<Object, Object> treeMap = new TreeMap();
            Set<Map.Entry<Object,Object>> properties = super.entrySet();

            for (Map.Entry<Object,Object> entry : properties) {
                treeMap.put(entry.getKey(), entry.getValue());
            }
            return Collections.synchronizedSet(treeMap.entrySet());
        }

        @Override
        public synchronized Enumeration<Object> keys() {
            // Returns a sorted snapshot list of the keys; sort(null) means natural ordering.
            ArrayList<Object> arrayList = new ArrayList<Object>(this.keySet());
            arrayList.sort(null);
            return Collections.enumeration(arrayList);
        }

    }

}
