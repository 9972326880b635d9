/*
 * Fallback action that ends the JVM with status 0.
 */
package com.sollalia.util.shutdown;

public class DefaultShutdownAction implements ShutdownAction {

    @Override
    public boolean execute() {
        System.exit(0);
        return false;
    }
}
