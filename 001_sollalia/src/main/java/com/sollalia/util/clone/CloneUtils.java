package com.sollalia.util.clone;

import java.util.Collection;
import java.util.Map;

/**
 * Utility class to help those who implement {@link ICloneable}.
 */
public class CloneUtils {

    /**
     * Call the {@link ICloneable#copy()} method. Simple way of 'not to worry about if the object is null'.
     *
     * @param <T>       Same as {@link ICloneable#copy()}
     * @param cloneable object to clone
     * @return the copy of the 'cloneable' instance, or null if it's null.
     */
    public static <T extends ICloneable<T>> T clone(final T cloneable) {
        // Null in gives null out; otherwise the result is whatever copy() returns.
        return cloneable == null ? null : cloneable.copy();
    }

    /**
     * Clone a Collection instance. It adds all elements to the destination collection, making a copy of the
     * {@link ICloneable cloneable} elements.
     *
     * @param <T>               The collection type
     * @param <E>               collection element type
     * @param targetCollection  collection object to copy
     * @param clearedCollection the collection object the elements are added to
     * @return 'clearedCollection', or null if 'targetCollection' is null.
     */
    public static <T extends Collection<E>, E> T cloneCollection(final T targetCollection, final T clearedCollection) {
        // clearedCollection is left untouched and ignored when the source is null.
        if (targetCollection == null) {
            return null;
        }

        // Elements are appended, not replacing existing ones, so clearedCollection must be empty
        // for an exact copy; it must be non-null when the source has elements.
        for (E element : targetCollection) {
            if (element != null && element instanceof ICloneable) {
                // The unchecked cast assumes copy() returns a value of the element type; a
                // mismatch surfaces only where the element is later used.
                clearedCollection.add((E) ((ICloneable) element).copy());
            }
            else {
                // Not cloneable: the same reference is added
                clearedCollection.add(element);
            }
        }
        return clearedCollection;
    }

    /**
     * Clones a Map by copying its key-value pairs (cloned if it's the case) into a Map object.
     *
     * @param <E>       E map value type.
     * @param <S>       S map key type.
     * @param <T>       T copied map type.
     *
     * @param map       map to copy
     * @param destOfMap the map the entries are put into
     *
     * @return 'destOfMap', or null if 'map' is null.
     */
    public static <T extends Map<S, E>, E, S> T cloneMap(final T map, final T destOfMap) {
        // destOfMap must be non-null when map has entries; for a null or empty map it is never
        // touched.
        if (map == null) {
            return null;
        }

        for (final Map.Entry<S, E> entry : map.entrySet()) {
            final S key = entry.getKey();
            final E value = entry.getValue();

            // Keys and values are copied independently; if two copied keys are equal, the later
            // put overwrites, and entries already in destOfMap are kept or replaced.
            destOfMap.put(
                    key != null && key instanceof ICloneable ? (S) ((ICloneable<?>) key).copy() : key,
                    value != null && value instanceof ICloneable ? (E) ((ICloneable<?>) value).copy() : value
            );
        }

        return destOfMap;
    }

}
