package com.sollalia.util.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This exception is thrown when an unexpected error occurs and we want to
 * encapsulate some already existing exception providing also some additional
 * information about the error. NOTE: Users should provide with their own 
 * stacktraces for traceability and debugging.
 */

public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 3258129146092794423L;

	/** The encapsulated exception */
	private Exception encapsulatedException;

	/**
	 * No message or cause is passed to the superclass. The argument must be non-null, because
	 * getMessage and printStackTrace dereference it.
	 */
	public InternalErrorException(Exception encapsulatedException) {
		this.encapsulatedException = encapsulatedException;
	}
	
	@Override
	public String getMessage() {
		return this.encapsulatedException.getMessage();
	}
	
	/** Retrieves the encapsulated exception */
	public Exception getEncapsulatedException() {
		return this.encapsulatedException;
	}

	@Override
	public void printStackTrace() {
		// Routes through the PrintStream overload so the no-argument form also prints the
		// encapsulated trace.
		this.printStackTrace(System.err);
	}

	@Override
	public void printStackTrace(PrintStream stream) {
		// This exception's own trace comes first, then a marker line, then the encapsulated trace.
		// The wrapped exception is not registered as the cause, so the standard trace alone would
		// omit it.
		super.printStackTrace(stream);
		stream.println("***Information about encapsulated exception***");
		this.encapsulatedException.printStackTrace(stream);
	}

	@Override
	public void printStackTrace(PrintWriter writer) {
		super.printStackTrace(writer);
		writer.println("***Information about encapsulated exception***");
		this.encapsulatedException.printStackTrace(writer);
	}
	
}
