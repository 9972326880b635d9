package com.sollalia.util.clone;

/**
 * An object that gives a deep copy of itself. See {@link CloneUtils}.
 *
 * @param <T> the type of the copy
 */
public interface ICloneable<T> {

    T copy();
}
