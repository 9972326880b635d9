package com.sollalia.util.errorprinter;

/**
 * Prints the message in the standard output
 */
public class StandardErrorPrinter extends ErrorPrinter {

	/* (non-Javadoc)
	 * @see com.sollalia.util.errorprinter.ErrorPrinter#printMessage(java.lang.String)
	 */
	@Override
	public void printMessage(String message) {
		// Writes to standard output, not standard error, one line per message.
		System.out.println(message);
	}

}
