package com.sollalia.util;

/**
 * Observer that registers with a {@link ClassLoaderObservable} to be told of its class loader
 * events.
 */
public interface ClassLoaderListener {
}
