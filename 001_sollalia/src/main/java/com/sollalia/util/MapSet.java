package com.sollalia.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class allows you to manage the association between a key and a set of
 * 'n' elements.
 */
public class MapSet {
	// variables de la clase
	private Map _map = new HashMap();

	// metodos de la clase
	public Set keySet() {
		return _map.keySet();
	}

	/**
	 * Put key and value to the map.
	 */
	public void setValue(Object _key, Object _value) {
		Set setValues = (Set) _map.get(_key);

		if (setValues == null) {
			// Do not exists the key in the Map
			setValues = new HashSet<>();
			_map.put(_key, setValues);
		}

		// Duplicate values for a key collapse into one entry.
		setValues.add(_value);
	}

	public Set getValues(Object _key) {
		return (Set) _map.get(_key);
	}

	/**
	 * Get the first value as String.
	 */
	public String getValueAsString(Object _key) {
		String ret = null;
		Set values = this.getValues(_key);

		if (values != null) {
			// this would get the first element of the set ...
			Iterator iterator = values.iterator();

			// A HashSet has no insertion order, so "first" is whichever value the iterator yields.
			// The values read here must be Strings.
			if (iterator.hasNext()) {
				ret = (String) iterator.next();
			}
		}

		return ret;
	}

	/**
	 * For debugging only
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		for (Object o : _map.keySet()) {
			Set set = (Set) _map.get(o);

			sb.append("{" + o + ", " + set + "} ");
		}
		return sb.toString();
	}
}
