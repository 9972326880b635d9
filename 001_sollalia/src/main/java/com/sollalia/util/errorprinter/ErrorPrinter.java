package com.sollalia.util.errorprinter;

/**
 * Shows an error message to the user, each subclass through its own medium.
 */
public abstract class ErrorPrinter {

    public abstract void printMessage(String message);
}
