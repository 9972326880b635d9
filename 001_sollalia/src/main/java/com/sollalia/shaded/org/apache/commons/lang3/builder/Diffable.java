package com.sollalia.shaded.org.apache.commons.lang3.builder;

/**
 * Defines the minimal API to difference two objects.
 *
 * @param <T> the type of object to be differenced by this differ.
 */
public interface Diffable<T> {

    /**
     * Computes the difference between this and the given object.
     *
     * @param obj the other object.
     * @return the difference between this and the given object.
     */
    DiffResult diff(T obj);

}
