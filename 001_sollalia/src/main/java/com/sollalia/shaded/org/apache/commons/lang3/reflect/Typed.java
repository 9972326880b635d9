package com.sollalia.shaded.org.apache.commons.lang3.reflect;

import java.lang.reflect.Type;

/**
 * An object with a generic type.
 *
 * @param <T> The generic type.
 */
public interface Typed<T> {

    /**
     * Gets the object type, most derived class, interface, primitive type, etc.
     *
     * @return The object type, most derived class, interface, primitive type, etc.
     */
    Type getType();
}
