/*
 * Checked exception naming an unsupported operation; the name goes into its message and stays
 * readable through the getter, so callers must catch or declare it.
 */
package com.sollalia.util.exceptions;

public class UnsupportedOperationException extends Exception {


    private static final long serialVersionUID = 3976739159799181618L;

    private String operation;


    public UnsupportedOperationException(String operation) {

        // For example, "save" becomes "Unsupported operation 'save'", and a null name gives
        // "'null'".
        super("Unsupported operation '" + operation + "'");

        this.operation = operation;
    }


    public String getOperation() {
        return this.operation;
    }
}
