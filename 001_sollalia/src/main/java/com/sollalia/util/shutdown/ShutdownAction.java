package com.sollalia.util.shutdown;

/**
 * Step run by {@link ShutdownHandler} once it stops listening. The steps run in the order they
 * were added; one that returns false stops the ones after it.
 */
public interface ShutdownAction {

    /**
     * @return true to go on with the next action
     */
    boolean execute();
}
