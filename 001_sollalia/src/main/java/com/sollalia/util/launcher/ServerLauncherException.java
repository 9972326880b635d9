/*
 * Checked exception thrown by the getValues and configureServer hooks; boot shows its message and
 * exits.
 */
package com.sollalia.util.launcher;

public class ServerLauncherException extends Exception {

    protected static final long serialVersionUID = -9055636853457303982L;

    public ServerLauncherException() {
    }

    public ServerLauncherException(final String message) {
        super(message);
    }
    
}
