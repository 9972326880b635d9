package com.sollalia.util;

/**
 * Observer of a {@link ClassLoaderObservable}, notified of its class loader events.
 */
public interface ClassLoaderListener {

    /**
     * Called by the observed object when a class loader event occurs.
     *
     * @param event the event that occurred
     */
    void notifyEvent(ClassLoaderObservable.Event event);
}
