package com.sollalia.util.shutdown;

/**
 * Like {@link AsyncShutdownAction}, with a timeout that the client sends after the request.
 */
public interface AsyncTimeoutShutdownAction {

    /**
     * @param timeout the timeout the client sent
     */
    void execute(Long timeout) throws Exception;
}
