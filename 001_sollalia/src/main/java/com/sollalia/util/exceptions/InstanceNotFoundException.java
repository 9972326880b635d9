package com.sollalia.util.exceptions;

/**
 * Exception launched when an instance to be changed is not defined.
 */
public class InstanceNotFoundException extends InstanceException {

	private static final long serialVersionUID = 3256442508123780661L;

	/**
	 * Instantiates a new instance not found exception.
	 * 
	 * @param instance
	 *            the instance not found
	 * @param type
	 *            the type of the instance
	 */
	public InstanceNotFoundException(Object instance, String type) {
		// Every instance of this exception carries the fixed text "Instance not found".
		super("Instance not found", instance, type);
	}

	/**
	 * Instantiates a new instance not found exception.
	 * 
	 * @param instance
	 *            the instance not found
	 * @param type
	 *            the type of the instance
	 */
	public InstanceNotFoundException(Object instance, Class type) {
		// The fully qualified class name is used as the type. A null class throws
		// NullPointerException before any exception is built.
		this(instance, type.getName());
	}

}
