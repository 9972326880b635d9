package com.sollalia.shaded.org.apache.commons.lang3.builder;

/**
 * Builds an object.
 *
 * @param <T> the type of object to be built by this builder.
 */
public interface Builder<T> {

    /**
     * Returns a built object.
     *
     * @return The built object.
     */
    T build();

}
