package com.sollalia.shaded.org.apache.commons.lang3.concurrent;

/**
 * <p>
 * Definition of an interface that allows the asynchronous initialization of
 * an object.
 * </p>
 * <p>
 * This interface defines a generic mechanism for dealing with objects that
 * need to be initialized in a separate thread (using threading mechanisms
 * like <code>Future</code> or in a background thread loading some
 * data from a database). Code using such an object may need to wait until
 * the object's initialization is complete. There may also be the necessity
 * to retrieve the exception occurred during initialization.
 * </p>
 * <p>
 * Note that this interface does not make any specific assumptions about the
 * way initialization is performed. This is left to concrete implementations.
 * This means that the methods defined by this interface can be implemented
 * without dependencies to a specific framework.
 * </p>
 * <p>
 * Implementations of this interface must be thread-safe.
 * </p>
 *
 * @param <T> the type of the object managed by this initializer
 */
public interface ConcurrentInitializer<T> {
    /**
     * Returns the (initialized) object managed by this initializer. This method
     * uses a {@link ConcurrentException} to wrap any checked exception that
     * occurred while the instance was initialized.
     *
     * @return the object managed by this initializer
     * @throws ConcurrentException if an exception occurred during initialization
     * of the managed object
     */
    T get() throws ConcurrentException;
}
