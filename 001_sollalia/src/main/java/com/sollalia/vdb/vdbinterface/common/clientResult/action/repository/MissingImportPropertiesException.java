package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import java.util.ArrayList;
import java.util.List;

/**
 * Exception launched when importing a file that requires properties and these properties are not provided
 */
public class MissingImportPropertiesException extends Exception {


    /**
     * Null when built with the message-only constructor, so getMissingProperties can return null.
     */
    private final ArrayList<String> missingProperties;

	/**
	 * Serial version UID
	 */
	protected static final long serialVersionUID = 6006161091392088472L;

	public MissingImportPropertiesException(final String message){
		super(message);
        this.missingProperties = null;

	}

    public MissingImportPropertiesException(final String message, final List<String> missingProperties) {
        super(message);
        // Copied, so later changes to the caller's list don't show here. A null list throws
        // NullPointerException.
        this.missingProperties = new ArrayList<String>(missingProperties);
    }

    public List<String> getMissingProperties() {
        return this.missingProperties;
    }


}
