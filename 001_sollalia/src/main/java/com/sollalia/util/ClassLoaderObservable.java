package com.sollalia.util;

/**
 * A ClassLoaderObservable is an object whose state can be observed when a ClassLoader event occurs
 *
 */
public interface ClassLoaderObservable {
	
	/**
	 * Kinds of class loader events an observer can be notified of.
	 */
	public enum Event {
		INIT_CLOSE,
		CLOSE;
	}	
	

	/**
	 * Registers the given observer.
	 *
	 * @param o observer to register.
	 */
	public void registerForEvents(ClassLoaderListener o);

	/**
	 * Unregisters the given observer.
	 *
	 * @param o observer to unregister.
	 */
	public void unRegisterForEvents(ClassLoaderListener o);

}
