package com.sollalia.util.exceptions;

/**
 * Base class for model exceptions.
 */
public abstract class ModelException extends Exception {

	/**
	 * Instantiates a new model exception.
	 */
	protected ModelException() {
		// The class is abstract and its constructors are protected, so only subclasses can be
		// instantiated.
		super();
	}

	/**
	 * Instantiates a new model exception.
	 * 
	 * @param msg
	 *            the detailed message
	 */
	protected ModelException(String msg) {
		super(msg);
	}

}
