package com.sollalia.util.exceptions;

/**
 * Exception launched when an instance to be changed is already defined.
 */
public class DuplicateInstanceException extends InstanceException {

	private static final long serialVersionUID = 3257848796414227506L;

	/**
	 * Instantiates a new duplicate instance exception.
	 * 
	 * @param instance
	 *            the instance that is duplicated
	 * @param type
	 *            the type of the instance
	 */
	public DuplicateInstanceException(Object instance, String type) {
		// Every instance of this exception carries the fixed text "Duplicate instance".
		super("Duplicate instance", instance, type);
	}

	/**
	 * Instantiates a new duplicate instance exception.
	 * 
	 * @param instance
	 *            the instance that is duplicated
	 * @param type
	 *            the type of the instance
	 */
	public DuplicateInstanceException(Object instance, Class type) {
		// The fully qualified class name is used as the type. A null class throws
		// NullPointerException before any exception is built.
		this(instance, type.getName());
	}

}
