package com.sollalia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This class allows you to manage the association between a key and a list of
 * 'n' elements.
 * </p>
 * 
 * @param <E>
 *            Map key type.
 * @param <K>
 *            Map value type.
 */
public class MapList<E, K> {
	// variables de la clase
	private Map<E, Collection<K>> _map = new HashMap<>();

	// metodos de la clase
	/**
	 * Get the key collection
	 * 
	 * @return Set<E> Set of keys.
	 */
	public Set<E> keySet() {
		// A live view. Removing a key here also drops its values.
		return _map.keySet();
	}

	/**
	 * Put key and value to the map.
	 */
	public void setValue(E _key, K _value) {
		Collection<K> listValues = _map.get(_key);

		// The list is created on the first value for a key. Later values, duplicates included, are
		// appended in insertion order.
		if (listValues == null) {
			// Do not exists the key in the Map
			listValues = new ArrayList<>();
			_map.put(_key, listValues);
		}

		listValues.add(_value);
	}

	public Collection<K> getValues(E _key) {
		// Returns the live list, or null for an unknown key. Edits through it change the stored
		// values.
		return _map.get(_key);
	}

	/**
	 * Get the first value as String.
	 */
	public String getValueAsString(E _key) {
		String ret = null;

		Collection<K> values = this.getValues(_key);

		if (values != null) {
			// this would get the first element of the set ...
			Iterator<K> iterator = values.iterator();

			if (iterator.hasNext()) {
				K o = iterator.next();

				// Null is returned both for a missing key and for a first value that is null.
				if (o != null) {
					ret = o.toString();
				}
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
			Collection<K> set = _map.get(o);

			sb.append("{" + o + ", " + set + "} ");
		}

		return sb.toString();
	}

	/**
	 * Remove key/value from the map.
	 * 
	 * @param _key
	 *            Key of the array to be removed.
	 * @return the removed value.
	 */
	public Collection<K> removeValues(E _key) {
		// Returns null when the key was absent.
		return _map.remove(_key);
	}
}
